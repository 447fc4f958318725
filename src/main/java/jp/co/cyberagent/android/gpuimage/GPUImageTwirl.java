/*
 * Fragment shader that swirls a disc around the image center by rotating sample positions; it has
 * no uniforms.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageTwirl extends GPUImageFilter {
	/**
	 * Res cancels out, so the disc has radius 0.3 in texture space around (0.5,0.5). The rotation
	 * is radians(-80) scaled by (Radius-r)/Radius: -80 degrees at the center, -40 at half the
	 * radius and none at the rim. Pixels outside the disc sample their own spot.
	 */
	static String TWIRL = "precision mediump float;       \t// Set the default precision to medium. We don't need as high of a \r\n"+ 
	"\t\t\t\t\t\t\t\t// precision in the fragment shader.\r\n"+ 
	"\r\n"+ 
	"uniform sampler2D inputImageTexture;    // The input texture.\r\n"+ 
	"  \r\n"+
	"varying vec2 textureCoordinate;   // Interpolated texture coordinate per fragment\r\n"+ 
	"\r\n"+
	"\r\n"+
	"void main()\r\n"+
	"{\r\n"+
	"\tfloat Res = 720.;\r\n"+
	"\tfloat D = -80.;\r\n"+
	"\tfloat R = 0.3;\r\n"+
	"\t\r\n"+
	"\tvec2 st = textureCoordinate.st;\r\n"+
	"\tfloat Radius = Res * R;\r\n"+
	"\tvec2 xy = Res * st;\r\n"+
	"\t\r\n"+
	"\tvec2 dxy = xy - Res/2.;\r\n"+
	"\tfloat r = length(dxy);\r\n"+
	"\tfloat beta = atan(dxy.y, dxy.x) + radians(D)*(Radius - r)/Radius;\r\n"+
	"\t\r\n"+
	"\tvec2 xy1 = xy;\r\n"+
	"\tif(r <= Radius)\r\n"+
	"\t{\r\n"+
	"\t\txy1.s = Res/2. + r*vec2(cos(beta)).s;\r\n"+
	"\t\txy1.t = Res/2. + r*vec2(sin(beta)).t;\r\n"+
	"\t}\r\n"+
	"\tst = xy1/Res;\r\n"+
	"\t\r\n"+
	"\tvec3 irgb = texture2D(inputImageTexture, st).rgb;\r\n"+
	"\tgl_FragColor = vec4(irgb, 1.);\r\n"+
	"}";
	public GPUImageTwirl(){
		super(GPUImageFilter.NO_FILTER_VERTEX_SHADER,TWIRL);
	}
}
