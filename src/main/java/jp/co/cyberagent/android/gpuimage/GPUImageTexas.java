/*
 * Color-curve filter built on GPUImageTwoInputFilter, which supplies the main image and the second
 * texture. This class adds only the shader string and points the second texture's uniform at this
 * shader's sampler name.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Maps each channel independently through the one-row lookup texture supTex1, the second texture
 * given by setBitmap.
 */
public class GPUImageTexas extends GPUImageTwoInputFilter {
	/**
	 * Each lookup samples the middle row (y = 0.5); for example, texel.r = 0.25 takes the red of
	 * the curve texel at x = 0.25.
	 */
	static String TEXAS = "varying highp vec2 textureCoordinate;\r\n"+
	"precision lowp float;\r\n"+
		"uniform sampler2D inputImageTexture;\r\n"+
		"uniform sampler2D supTex1;\r\n"+
			      "  void main(){\r\n"+
			        "    vec3 texel=texture2D(inputImageTexture,textureCoordinate).rgb;\r\n"+
			        "    vec2 lookup;\r\n"+
			        "    lookup.y=0.5;\r\n"+
			        "    lookup.x=texel.r;\r\n"+
			        "    texel.r=texture2D(supTex1,lookup).r;\r\n"+
			        "    lookup.x=texel.g;\r\n"+
			        "    texel.g=texture2D(supTex1,lookup).g;\r\n"+
			        "    lookup.x=texel.b;\r\n"+
			        "    texel.b=texture2D(supTex1,lookup).b;\r\n"+
			        "    gl_FragColor=vec4(texel,1.0);\r\n"+
			        "    }\r\n";
			        
	public	GPUImageTexas()
		{
		super(TEXAS);
		
	}

	@Override
	public void onInit() {
		super.onInit();
		// Runs after super.onInit, so it overwrites the location the parent looked up for its
		// second texture.
		mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "supTex1");
	}
}
