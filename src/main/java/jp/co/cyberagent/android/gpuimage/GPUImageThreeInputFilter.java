package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * For shaders that read the photo from videoFrame, a one-row curve from inputImageTexture and an
 * overlay from inputImageTexture2. setBitmap gives the overlay and setCurveBitmap the curve.
 */
public class GPUImageThreeInputFilter extends GPUImageTwoInputFilter {
    int mCurveUniform;
    int mCurveTexture = OpenGlUtils.NO_TEXTURE;
    Bitmap mCurveBitmap;

    public GPUImageThreeInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The photo, which the base class binds to texture unit 0, goes to videoFrame.
        mCurveUniform = mGLUniformTexture;
        mGLUniformTexture = GLES20.glGetUniformLocation(getProgram(), "videoFrame");
        // A curve set before init is uploaded now that the program exists.
        if (mCurveBitmap != null)
            setCurveBitmap(mCurveBitmap);
    }

    public void setCurveBitmap(final Bitmap bitmap) {
        mCurveBitmap = bitmap;
        runOnDraw(new Runnable() {
            public void run() {
                // Uploaded only while no texture exists. onDestroy clears the handle, so the next
                // init uploads again.
                if (mCurveTexture == OpenGlUtils.NO_TEXTURE) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    mCurveTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // This unit and the 4 in glUniform1i must agree.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCurveTexture);
        GLES20.glUniform1i(mCurveUniform, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so a later init uploads the curve again.
        GLES20.glDeleteTextures(1, new int[] { mCurveTexture }, 0);
        mCurveTexture = OpenGlUtils.NO_TEXTURE;
    }
}
