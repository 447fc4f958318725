/*
 * Robolectric tests cover the home screen and the two ways into the crop screen, a gallery pick
 * and a camera shot. Gallery is a content provider that answers any query with one row holding a
 * file path, so a picked content Uri resolves to a JPEG written by AppDriver. Both paths must end
 * with StaticItems.mImageCapturePath set to the photo's file and Cropper_Fragment giving a
 * non-null cropped image.
 */
package com.galrovel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.galrovel.photoeditor.util.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A gallery that answers a picked image's file path, as the phone's media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so a test sets it before the app queries; every Gallery instance shares it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Arguments are ignored: every Uri gets a single-row cursor whose DATA column is path,
         * which is null if no test set it.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static Bitmap cropImage(AppDriver app) {
        assertTrue(app.screen() instanceof Cropper_Fragment);
        return ((CropImageView) app.view(R.id.cropImageView)).getCroppedImage();
    }

    @Test
    public void startsOnTheHomeScreenWithTheDisplaySizeSet() {
        AppDriver app = new AppDriver();
        assertTrue(app.screen() instanceof MainFragment);
        assertEquals(View.VISIBLE, app.view(R.id.gallery).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.camera).getVisibility());
        assertEquals(View.GONE, app.activity.findViewById(R.id.ad).getVisibility());
        assertEquals(app.activity.getResources().getDisplayMetrics().widthPixels, StaticItems.defDisplayW);
        assertEquals(app.activity.getResources().getDisplayMetrics().heightPixels, StaticItems.defDisplayH);
    }

    @Test
    public void aGalleryPickOpensTheCropScreenWithThatPhoto() throws Exception {
        File photo = AppDriver.writeJpeg(400, 300);
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        AppDriver app = new AppDriver();
        Intent pick = app.pick(Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/7")));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(photo.getAbsolutePath(), StaticItems.mImageCapturePath);
        Bitmap shown = cropImage(app);
        assertNotNull(shown);
        // red on the left, blue on the right, as written
        assertTrue(redOf(shown.getPixel(2, shown.getHeight() / 2)) > 200);
        assertTrue(blueOf(shown.getPixel(shown.getWidth() - 3, shown.getHeight() / 2)) > 200);
    }

    @Test
    public void aCameraShotOpensTheCropScreenWithTheCapturedFile() throws Exception {
        AppDriver app = new AppDriver();
        app.click(R.id.camera);
        Intent capture = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its photo where it was told to
        Bitmap shot = BitmapFactory.decodeFile(AppDriver.writeJpeg(300, 200).getAbsolutePath());
        // The result below carries no data intent, so the photo reaches the app through the
        // EXTRA_OUTPUT file, which must exist before the result is delivered.
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        shadowOf(app.activity).receiveResult(capture, Activity.RESULT_OK, null);
        app.idle();
        assertEquals(out.getPath(), StaticItems.mImageCapturePath);
        assertNotNull(cropImage(app));
    }

    @Test
    public void aCancelledPickStaysHome() {
        AppDriver app = new AppDriver();
        // A cancelled result with no data must leave the home screen in place.
        app.pick(Activity.RESULT_CANCELED, null);
        assertTrue(app.screen() instanceof MainFragment);
    }

    /**
     * Moves the red byte of an ARGB int to the bottom: 0xFFFF0000 >> 16 is 0xFFFF, masked to 255.
     */
    static int redOf(int c) { return (c >> 16) & 0xff; }
    /**
     * Blue is the lowest byte, so 0xFF0000FF & 0xff is 255.
     */
    static int blueOf(int c) { return c & 0xff; }
}
