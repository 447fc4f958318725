/*
 * Defines a single-pass fragment filter that turns each pixel gray and then lays a fixed warm tint
 * over it.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrighter extends GPUImageFilter {
    /**
     * With H and S fixed at 0, the hue matrix sets every output channel to 0.299r+0.587g+0.114b
     * and keeps alpha. Blending with the tint (0.6745,0.4784,0.2) at alpha 0.3 then lifts
     * midtones: for an opaque gray of 0.5, red becomes 0.5*(0.3*0.5+2*0.6745*0.5)+0.5*0.7 ≈ 0.762.
     */
    static String BRIGHTER = "varying highp vec2 textureCoordinate;\r\n"
            + "precision mediump float;\r\n"
            + "uniform sampler2D inputImageTexture;\r\n"
            + "void main(){\r\n"
            + "      vec4 color;\r\n"
            + "      mat4 transform;\r\n"
            + "      float H=0.0;\r\n"
            + "      float S=0.0;\r\n"
            + "      float V=1.0;\r\n"
            + "      float gray;\r\n"
            + "      float r,g,b,a;\r\n"
            + "      const float PI=3.14159265;\r\n"
            + "      float VSU=V*S*cos(H*PI/180.0);\r\n"
            + "      float VSW=V*S*sin(H*PI/180.0);\r\n"
            + "      color=texture2D(inputImageTexture,textureCoordinate);\r\n"
            + "      gray=dot(color.rgb,vec3(0.299,0.587,0.114));\r\n"
            + "      r=0.6745;\r\n"
            + "      g=0.4784;\r\n"
            + "      b=0.2;\r\n"
            + "      transform=mat4(vec4(0.299*V+0.701*VSU+0.168*VSW,0.299*V-0.299*VSU-0.328*VSW,0.299*V-0.3*VSU+1.25*VSW,0.0),vec4(0.587*V-0.587*VSU+0.330*VSW,0.587*V+0.413*VSU+0.035*VSW,0.587*V-0.588*VSU-1.05*VSW,0.0),vec4(0.114*V-0.114*VSU-0.497*VSW,0.114*V-0.114*VSU+0.292*VSW,0.114*V+0.886*VSU-0.203*VSW,0.0),vec4(0,0,0,1.0));\r\n"
            + "      color=transform*color;\r\n"
            + "      vec4 base=color;\r\n"
            + "      vec4 overlay=vec4(r,g,b,0.3);\r\n"
            + "      gl_FragColor=base*(overlay.a*(base/base.a)+(2.0*overlay*(1.0-(base/base.a))))+overlay*(1.0-base.a)+base*(1.0-overlay.a);\r\n"
            + "      }";

    /**
     * Uses the pass-through vertex shader; no uniform besides the input texture needs setting.
     */
    public GPUImageBrighter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, BRIGHTER);
    }

}
