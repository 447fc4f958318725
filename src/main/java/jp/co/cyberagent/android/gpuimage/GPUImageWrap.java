/*
 * Fragment shader that bends the image with a fixed sine warp, applied to each axis separately.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWrap extends GPUImageFilter {
	/**
	 * In [-1,1] space, xy += 0.2*sin(PI*xy) leaves 0 and ±1 in place. xy 0.5 moves to 0.7, so
	 * texture coordinate 0.75 samples 0.85.
	 */
	static String WRAP = "precision mediump float;       \t// Set the default precision to medium. We don't need as high of a \r\n"+ 
	"\t\t\t\t\t\t\t\t// precision in the fragment shader.\r\n"+ 
	"\r\n"+ 
	"uniform sampler2D inputImageTexture;    // The input texture.\r\n"+ 
	"  \r\n"+
	"varying vec2 textureCoordinate;   // Interpolated texture coordinate per fragment\r\n"+
	"const float PI = 3.14159265;\r\n"+ 
	"\r\n"+
	"void main()\r\n"+
	"{\r\n"+
	"\tfloat T = 0.2;\r\n"+
	"\tvec2 st = textureCoordinate.st;\r\n"+
	"\tvec2 xy = st;\r\n"+
	"\txy = 2.*xy - 1.;\r\n"+
	"\txy += T*sin(PI*xy);\r\n"+
	"\tst = (xy + 1.)/2.;\r\n"+
	"\t\r\n"+
	"\tvec3 irgb = texture2D(inputImageTexture, st).rgb;\r\n"+
	"\tgl_FragColor = vec4(irgb, 1.);\r\n"+
	"}";
	public GPUImageWrap(){
		super(GPUImageFilter.NO_FILTER_VERTEX_SHADER,WRAP);
	}
}
