/*
 * Fragment shader with the same per-channel slope-and-matrix structure as the lomo shader. Here
 * s=1.0 makes every off-diagonal term (1-s)*weight zero, so channels never mix. Only green gets a
 * piecewise curve. Red and blue keep slope 1 and are only scaled by br=1.05, and alpha passes
 * unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSeventies extends GPUImageFilter {
	/**
	 * Green band edges at 42, 79, 116 and 190 on the 0–255 scale pick the slope and offset. For
	 * example, green 0.6 (153) falls in the 116–190 band and becomes 1.6486*1.05*0.6 - 0.53 ≈
	 * 0.51, with alpha 1.
	 */
	static String SEVENTIES="varying highp vec2 textureCoordinate;\r\n"+
	"precision mediump float;\r\n"+
	"uniform sampler2D inputImageTexture;\r\n"+
	"void main(){\r\n"+
	" vec4 color;\r\n"+
	" float red,green,blue;\r\n"+
	" mat4 transform;\r\n"+
	" float k_r,k_g,k_b;\r\n"+
	" float s_r,s_g,s_b;\r\n"+
	" float a,b,c,d,e,f,g,h,i;\r\n"+
	" float s;\r\n"+
	" float rwgt,gwgt,bwgt;\r\n"+
	" float br;\r\n"+
	" br=1.05;\r\n"+
	" rwgt=0.333;\r\n"+
	" gwgt=0.333;\r\n"+
	" bwgt=0.333;\r\n"+
	" color=texture2D(inputImageTexture,textureCoordinate);\r\n"+
	" red=color.r*255.0;\r\n"+
	" green=color.g*255.0;\r\n"+
	" blue=color.b*255.0;\r\n"+
	" s=1.0;\r\n"+
	" k_r=1.0;\r\n"+
	" k_g=1.0;\r\n"+
	" k_b=1.0;\r\n"+
	" s_r=0.0;\r\n"+
	" s_g=0.0;\r\n"+
	" s_b=0.0;\r\n"+
	"  if(green<42.0){\r\n"+
	"    k_g=0.04761;\r\n"+
	"    s_g=0.0;\r\n"+
	"    }\r\n"+
	"    else \r\n"+
	"    if(green<79.0){\r\n"+
	"    k_g=0.4054;\r\n"+
	"    s_g=-0.05892;\r\n"+
	"    }\r\n"+
	"    else \r\n"+
	"    if(green<116.0){\r\n"+
	"    k_g=1.054;\r\n"+
	"    s_g=-0.259883;\r\n"+
	"    }\r\n"+
	"    else \r\n"+
	"    if(green<190.0){\r\n"+
	"    k_g=1.6486;s_g=-0.53;\r\n"+
	"    }\r\n"+
	"    else{\r\n"+
	"    k_g=1.1846;s_g=-0.1846;\r\n"+
	"    }\r\n"+
	"    a=((1.0-s)*rwgt+s)*k_r;\r\n"+
	"    b=(1.0-s)*rwgt;\r\n"+
	"    c=(1.0-s)*rwgt;\r\n"+
	"    d=(1.0-s)*gwgt;\r\n"+
	"    e=((1.0-s)*gwgt+s)*k_g;\r\n"+
	"    f=(1.0-s)*gwgt;\r\n"+
	"    g=(1.0-s)*bwgt;\r\n"+
	"    h=(1.0-s)*bwgt;\r\n"+
	"    i=((1.0-s)*bwgt+s)*k_b;\r\n"+
	"    transform=mat4(vec4(a*br,d,g,0.0),vec4(b,e*br,h,0.0),vec4(c,f,i*br,0.0),vec4(s_r,s_g,s_b,1.0));\r\n"+
	"    gl_FragColor=transform*color;\r\n"+
	"    }\r\n";
	public GPUImageSeventies(){
		super(GPUImageFilter.NO_FILTER_VERTEX_SHADER,SEVENTIES);
	}
	}
