/*
 * Wraps a two-texture luminosity blend shader in a GPUImage filter whose only shader inputs are
 * the two samplers.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * setlum shifts the overlay color so its luminance matches the base, and clipcolor pulls any
 * channel outside 0 to 1 back toward that luminance while keeping it. For overlay red (1,0,0),
 * luminance 0.3, on a base of luminance 0.6, the shift gives (1.3,0.3,0.3) and clipping gives
 * (1.0,0.4286,0.4286), whose luminance is still 0.6. Overlay alpha 0 leaves the base pixel
 * unchanged, and output alpha is always the base's.
 */
public class GPUImageDistort extends GPUImageTwoInputFilter {
    /**
     * Keeps the base image's luminance while taking hue and saturation from the overlay, weighted
     * by overlay alpha; the overlay is the second texture (setBitmap), and the two-input vertex
     * shader supplies textureCoordinate2.
     */
    static String DISTORTSHADER = "varying highp vec2 textureCoordinate;\r\n"
            + " varying highp vec2 textureCoordinate2;\r\n"
            + " \r\n"
            + " uniform sampler2D inputImageTexture;\r\n"
            + " uniform sampler2D inputImageTexture2;\r\n"
            + " \r\n"
            + " highp float lum(lowp vec3 c) {\r\n"
            + "     return dot(c, vec3(0.3, 0.59, 0.11));\r\n"
            + " }\r\n"
            + " \r\n"
            + " lowp vec3 clipcolor(lowp vec3 c) {\r\n"
            + "     highp float l = lum(c);\r\n"
            + "     lowp float n = min(min(c.r, c.g), c.b);\r\n"
            + "     lowp float x = max(max(c.r, c.g), c.b);\r\n"
            + "     \r\n"
            + "     if (n < 0.0) {\r\n"
            + "         c.r = l + ((c.r - l) * l) / (l - n);\r\n"
            + "         c.g = l + ((c.g - l) * l) / (l - n);\r\n"
            + "         c.b = l + ((c.b - l) * l) / (l - n);\r\n"
            + "     }\r\n"
            + "     if (x > 1.0) {\r\n"
            + "         c.r = l + ((c.r - l) * (1.0 - l)) / (x - l);\r\n"
            + "         c.g = l + ((c.g - l) * (1.0 - l)) / (x - l);\r\n"
            + "         c.b = l + ((c.b - l) * (1.0 - l)) / (x - l);\r\n"
            + "     }\r\n"
            + "     \r\n"
            + "     return c;\r\n"
            + " }\r\n"
            + "\r\n"
            + " lowp vec3 setlum(lowp vec3 c, highp float l) {\r\n"
            + "     highp float d = l - lum(c);\r\n"
            + "     c = c + vec3(d);\r\n"
            + "     return clipcolor(c);\r\n"
            + " }\r\n"
            + " \r\n"
            + " void main()\r\n"
            + " {\r\n"
            + "\t highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\r\n"
            + "\t highp vec4 overlayColor = texture2D(inputImageTexture2, textureCoordinate2);\r\n"
            + "\r\n"
            + "     gl_FragColor = vec4(baseColor.rgb * (1.0 - overlayColor.a) + setlum(overlayColor.rgb, lum(baseColor.rgb)) * overlayColor.a, baseColor.a);\r\n"
            + " }\r\n" + "";
    int mLocation, mLocation2, mLocation3, mLocation4;

    public GPUImageDistort() {
        super(DISTORTSHADER);
    }

    @Override
    public void onInit() {
        // No uniform locations are looked up here, since the shader reads nothing but the two
        // samplers.
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHue();
    }

    private void setHue() {
    }

}
