/*
 * Fragment shader applying a fixed grade. Each channel picks a contrast slope and offset from its
 * own 0–255 band. Then all channels go through one 4x4 color matrix that combines a 1.3 saturation
 * boost with a 0.8 scale on the diagonal. Alpha passes through because the matrix's last row is
 * (0,0,0,1).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLomo extends GPUImageFilter {
	
	/**
	 * The bands are: below 86, slope 0.581; from 86 to below 178, slope 1.413 with offset -0.28;
	 * 178 and up, unchanged. With s=1.3 every off-diagonal term is (1-1.3)*0.333 = -0.0999. A gray
	 * 0.5 pixel with alpha 1 gives red 1.2001*1.413*0.8*0.5 - 2*0.0999*0.5 - 0.28 ≈ 0.30.
	 */
	static String LOMO = "varying highp vec2 textureCoordinate;\r\n"+
	"precision mediump float;\r\n"+
	"uniform sampler2D inputImageTexture;\r\n"+
	"void main(){\r\n"+
	" vec4 color;\r\n"+
	" float red,green,blue;\r\n"+
	" mat4 transform;\r\n"+
	" float k_r,k_g,k_b;\r\n"+
	"  float s_r,s_g,s_b;\r\n"+
	"  float a,b,c,d,e,f,g,h,i;\r\n"+
	"  float s;\r\n"+
	"  float rwgt,gwgt,bwgt;\r\n"+
	"  float br;\r\n"+
	"  br=0.8;\r\n"+
	"  rwgt=0.333;\r\n"+
	"  gwgt=0.333;\r\n"+
	"  bwgt=0.333;\r\n"+
	"  color=texture2D(inputImageTexture,textureCoordinate);\r\n"+
	"  red=color.r*255.0;\r\n"+
	"  green=color.g*255.0;\r\n"+
	"  blue=color.b*255.0;\r\n"+
	"  s=1.3;\r\n"+
	"  k_r=1.0;\r\n"+
	"  k_g=1.0;\r\n"+
	"  k_b=1.0;\r\n"+
	"  s_r=0.0;\r\n"+
	"  s_g=0.0;\r\n"+
	"  s_b=0.0;\r\n"+
	"  if(red<86.0){\r\n"+
	"   k_r=0.581;\r\n"+
	"   }\r\n"+
	"   else \r\n"+
	"   if(red<178.0){\r\n"+
	"   k_r=1.413;s_r=-0.280;\r\n"+
	"   }\r\n"+
	"   if(green<86.0){\r\n"+
	"   k_g=0.581;\r\n"+
	"   }else\r\n"+
	"    if(green<178.0){\r\n"+
	"    k_g=1.413;\r\n"+
	"    s_g=-0.280;\r\n"+
	"    }\r\n"+
	"    if(blue<86.0){\r\n"+
	"    k_b=0.581;\r\n"+
	"    }\r\n"+
	"    else \r\n"+
	"    if(blue<178.0){\r\n"+
	"    k_b=1.413;s_b=-0.280;\r\n"+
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
	public GPUImageLomo(){
		super(GPUImageFilter.NO_FILTER_VERTEX_SHADER,LOMO);
	}
	
}
