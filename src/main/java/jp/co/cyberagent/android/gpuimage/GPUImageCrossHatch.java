/*
 * Draws a black-on-white cross-hatch whose density grows as pixel luminance falls, with line
 * spacing and width passed to the shader as uniforms. setValues stores both numbers and sends
 * them. onInit looks up the uniform locations after the program links. onInitialized then re-sends
 * the stored values, so numbers given to the constructor, first sent while the location fields
 * still held their default 0, reach the right uniforms.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageCrossHatch extends GPUImageFilter {
    /**
     * Both uniforms are in texture-coordinate units, 0 to 1 across the image. Each band below 1.0,
     * 0.75, 0.5 and 0.3 adds one more diagonal set, and a pixel turns black where the mod result
     * is at most lineWidth; with spacing 0.01 and width 0.001, that is about a tenth of each
     * period. Pure white, with luminance 1.0, gets no lines.
     */
    static String CROSS_HATCH = "varying highp vec2 textureCoordinate;\r\n"
            + " \r\n"
            + " uniform sampler2D inputImageTexture;\r\n"
            + "\r\n"
            + " uniform highp float crossHatchSpacing;\r\n"
            + " uniform highp float lineWidth;\r\n"
            + " \r\n"
            + " const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\r\n"
            + "\r\n"
            + " void main()\r\n"
            + " {\r\n"
            + "     highp float luminance = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\r\n"
            + "     \r\n"
            + "     lowp vec4 colorToDisplay = vec4(1.0, 1.0, 1.0, 1.0);\r\n"
            + "     if (luminance < 1.00) \r\n" + "     {\r\n"
            + "         if (mod(textureCoordinate.x + textureCoordinate.y, crossHatchSpacing) <= lineWidth) \r\n"
            + "         {\r\n"
            + "             colorToDisplay = vec4(0.0, 0.0, 0.0, 1.0);\r\n"
            + "         }\r\n" + "     }\r\n"
            + "     if (luminance < 0.75) \r\n" + "     {\r\n"
            + "         if (mod(textureCoordinate.x - textureCoordinate.y, crossHatchSpacing) <= lineWidth) \r\n"
            + "         {\r\n"
            + "             colorToDisplay = vec4(0.0, 0.0, 0.0, 1.0);\r\n"
            + "         }\r\n" + "     }\r\n"
            + "     if (luminance < 0.50) \r\n" + "     {\r\n"
            + "         if (mod(textureCoordinate.x + textureCoordinate.y - (crossHatchSpacing / 2.0), crossHatchSpacing) <= lineWidth) \r\n"
            + "         {\r\n"
            + "             colorToDisplay = vec4(0.0, 0.0, 0.0, 1.0);\r\n"
            + "         }\r\n" + "     }\r\n"
            + "     if (luminance < 0.3) \r\n" + "     {\r\n"
            + "         if (mod(textureCoordinate.x - textureCoordinate.y - (crossHatchSpacing / 2.0), crossHatchSpacing) <= lineWidth) \r\n"
            + "         {\r\n"
            + "             colorToDisplay = vec4(0.0, 0.0, 0.0, 1.0);\r\n"
            + "         }\r\n" + "     }\r\n" + "\r\n"
            + "     gl_FragColor = colorToDisplay;\r\n" + " }\r\n" + "";
    int mSpacingLocation, mLineWidthLocation;
    float spacing = 0.01f, linewidth = 0.001f;

    public GPUImageCrossHatch(float s, float l) {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, CROSS_HATCH);
        setValues(s, l);
    }

    @Override
    public void onInit() {
        super.onInit();
        mSpacingLocation = GLES20.glGetUniformLocation(getProgram(),
                "crossHatchSpacing");
        mLineWidthLocation = GLES20.glGetUniformLocation(getProgram(), "lineWidth");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setValues(spacing, linewidth);
    }

    /**
     * May be called at any time; the values are kept in fields so they can be sent again after
     * initialization.
     */
    public void setValues(float s, float l) {
        this.spacing = s;
        this.linewidth = l;
        setFloat(mSpacingLocation, spacing);
        setFloat(mLineWidthLocation, linewidth);
    }

}
