/*
 * Brightens darker pixels by up to 1.5 times according to their luma, remixes the channels through
 * a fixed matrix, scales the result by 1.1 and forces alpha to 1.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageXmin extends GPUImageFilter {

    /**
     * GLSL mat4 vectors are columns, so output red is 0.85r+0.10g+0.05b; gray 0.2 gives factor
     * 1.3, and gray at or above 0.5 gives factor 1.
     */
    static String XMIN = "varying highp vec2 textureCoordinate;\r\n" +
            "precision mediump float;\r\n" +
            "uniform sampler2D inputImageTexture;\r\n" +
            "void main(){\r\n" +

            "   vec4 color;\r\n" +
            "   mat4 transform;\r\n" +

            "   color=texture2D(inputImageTexture,textureCoordinate);\r\n" +

            "   float gray=dot(color.rgb,vec3(0.299,0.587,0.114));\r\n" +
            "   float bright=0.5-gray;\r\n" +

            "   if(bright<0.0){\r\n" +
            "      bright=0.0;\r\n" +
            "      }\r\n" +
            "      bright=bright+1.0;\r\n" +

            "      color=vec4(color.rgb*bright,1.0);\r\n" +

            "      transform=mat4(vec4(0.85,0.17,0.15,0.0),vec4(0.10,0.85,0.35,0.0),vec4(0.05,0.0,0.5,0.0),vec4(0.0,0.0,0.0,1.0));\r\n" +

            "      color=transform*color;\r\n" +
            "      color=color*1.1;\r\n" +

            "      gl_FragColor=vec4(color.rgb,1.0);\r\n" +
            "      }";

    public GPUImageXmin() {

        // Uses the base class's pass-through vertex shader with this fragment shader.
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, XMIN);
    }

}
