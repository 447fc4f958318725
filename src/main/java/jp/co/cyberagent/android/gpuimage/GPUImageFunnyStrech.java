/*
 * Fragment shader that magnifies the area around a movable center. The center is kept in two Java
 * fields and sent to the shader's center uniform. The constructor and onInitialized both call
 * setCenter, which stores the pair and forwards it through setFloatVec2.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageFunnyStrech extends GPUImageFilter{
	/**
	 * Per axis, the distance d from the center in [-1,1] space is remapped to 0.5d +
	 * 0.5*smoothstep(0.25,0.5,d)*d. So d=0.2 samples 0.1 (2x zoom), and d=0.6 samples 0.6
	 * unchanged; the sign is restored afterward.
	 */
	static String FUNNY_STRETCH="varying highp vec2 textureCoordinate;\r\n"+
			" \r\n"+
			" uniform sampler2D inputImageTexture;\r\n"+
			" \r\n"+
			" uniform highp vec2 center;\r\n"+
		 " \r\n"+
		 " void main()\r\n"+
		 " {\r\n"+
		 "     highp vec2 normCoord = 2.0 * textureCoordinate - 1.0;\r\n"+
		 "     highp vec2 normCenter = 2.0 * center - 1.0;\r\n"+
		 "     \r\n"+
		 "     normCoord -= normCenter;\r\n"+
		 "     mediump vec2 s = sign(normCoord);\r\n"+
		 "     normCoord = abs(normCoord);\r\n"+
		 "     normCoord = 0.5 * normCoord + 0.5 * smoothstep(0.25, 0.5, normCoord) * normCoord;\r\n"+
		 "     normCoord = s * normCoord;\r\n"+
		"     \r\n"+
		 "     normCoord += normCenter;\r\n"+
		 "        \r\n"+
		"     mediump vec2 textureCoordinateToUse = normCoord / 2.0 + 0.5;\r\n"+
		"     \r\n"+
		 "     \r\n"+
		"     gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );\r\n"+
		 "     \r\n"+
		" }\r\n";
	int mCenterLocation;
	float center_x=0.5f;
	float center_y=0.5f;
	public GPUImageFunnyStrech(float center_x,float center_y){
		super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, FUNNY_STRETCH);
		setCenter(center_x, center_y);
	}
	@Override
	  public void onInit() {
	    super.onInit();
	    mCenterLocation = GLES20.glGetUniformLocation(getProgram(), "center");
	  }
	  
	  @Override
	  public void onInitialized() {
	    // Re-sends the stored center so that a value set in the constructor, when mCenterLocation
	    // was still 0, reaches the location fetched in onInit.
	    super.onInitialized();
	    setCenter(center_x, center_y);
	  }

	  public void setCenter(final float x,final float y) {
	    center_x = x;
	    center_y= y;
	    setFloatVec2(mCenterLocation, new float[] {center_x, center_y});
	  }
}
