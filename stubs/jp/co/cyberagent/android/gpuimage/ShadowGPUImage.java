package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's GPU under Robolectric, which has no OpenGL ES: GPUImage is built and
 * given its filters by the app's own code as on a phone, but the drawing is skipped and the
 * "filtered" bitmap is a mutable ARGB_8888 copy of the input.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        // Always true; real GPUImage queries the device.
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
