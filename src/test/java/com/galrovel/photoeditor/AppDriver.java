package com.galrovel.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Drives the app from its start as a person would: starts StarterActivity, hands back a picked
 * photo and clicks through the screens.
 */
class AppDriver {
    final StarterActivity activity;

    AppDriver() {
        // AsyncTasks run inline, so their work is done before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup runs create, start and resume, so MainFragment is already committed.
        activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        idle();
    }

    /** Lets posted work and layout passes run. */
    void idle() {
        // Moves the clock 100 ms, so posts delayed up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    /** The view with this id in the topmost screen that has it. */
    android.view.View view(int id) {
        android.view.ViewGroup container = activity.findViewById(R.id.container);
        // From the last child back, because screens added later lie on top.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            android.view.View v = container.getChildAt(i).findViewById(id);
            if (v != null)
                return v;
        }
        throw new AssertionError("no view " + id);
    }

    Fragment screen() {
        // The fragment most recently added to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A JPEG of w x h pixels, left half red and right half blue. */
    static File writeJpeg(int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        for (int x = w / 2; x < w; x++)
            for (int y = 0; y < h; y++)
                bmp.setPixel(x, y, Color.BLUE);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Presses Gallery and answers the pick it starts with this result; returns the pick. */
    Intent pick(int resultCode, Intent data) {
        click(R.id.gallery);
        // The pick was started on the activity, so the activity's shadow records it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, resultCode, data);
        idle();
        return pick;
    }

    /** Picks the photo in the gallery, landing on the crop screen. */
    void pick(Uri uri) {
        // RESULT_OK, so MainFragment goes on to Cropper_Fragment.
        pick(Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The cells a LockedGallery was filled with. */
    android.view.ViewGroup cells(int gallery) {
        // Child 0 of a LockedGallery is the container its cells are filled into.
        return (android.view.ViewGroup) ((android.view.ViewGroup) view(gallery)).getChildAt(0);
    }

    /** From the start through the crop screen's next to the editor. */
    AppDriver toEditor() throws Exception {
        // 400x300, so the crop ratios have a wide photo to work on.
        pick(Uri.fromFile(writeJpeg(400, 300)));
        click(R.id.next);
        return this;
    }

    AppDriver toDecorate() throws Exception {
        toEditor();
        click(R.id.next);
        return this;
    }
}
