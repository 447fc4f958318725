/*
 * Robolectric tests of the crop screen, the editor's brightness, contrast and effect tools, and
 * the Util and JhLabsEffects helpers behind them. Screen tests go through AppDriver from a
 * generated 400 x 300 red and blue JPEG, while helper tests call the static methods directly and
 * check worked numbers.
 */
package com.galrovel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galrovel.photoeditor.util.JhLabsEffects;
import com.galrovel.photoeditor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropAdjustTest {

    /**
     * Assumes the view shows a BitmapDrawable; any other drawable fails the cast.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cropAtOneToOneThenNextShowsASquareInTheEditor() throws Exception {
        AppDriver app = new AppDriver();
        app.pick(Uri.fromFile(AppDriver.writeJpeg(400, 300)));
        app.click(R.id.ratio1_1);
        app.click(R.id.next);
        assertTrue(app.screen() instanceof Editor_Fragment);
        Bitmap crop = app.activity.bitmap;
        // One pixel of slack allows for rounding; a crop that kept the 400 x 300 shape would fail.
        assertEquals(crop.getWidth(), crop.getHeight(), 1);
        Bitmap shown = shown((ImageView) app.view(R.id.gpu_imageview));
        assertEquals(shown.getWidth(), shown.getHeight(), 1);
    }

    @Test
    public void retryGoesHome() throws Exception {
        AppDriver app = new AppDriver();
        app.pick(Uri.fromFile(AppDriver.writeJpeg(400, 300)));
        app.click(R.id.retry);
        assertTrue(app.screen() instanceof MainFragment);
    }

    @Test
    public void brightnessAtFiftyThenNextStoresALighterPicture() throws Exception {
        AppDriver app = new AppDriver().toEditor();
        // Copied into a separate bitmap so the baseline stays fixed whatever the editor later does
        // to the shown one.
        Bitmap before = shown((ImageView) app.view(R.id.gpu_imageview)).copy(Bitmap.Config.ARGB_8888, false);
        app.click(R.id.brightness);
        ((SeekBar) app.view(R.id.seek_bar)).setProgress(50);
        // Next carries the edited picture into activity.bitmap; the loop samples every seventh
        // pixel in each direction.
        app.click(R.id.next);
        assertTrue(app.screen() instanceof Decorate_Fragment);
        Bitmap after = app.activity.bitmap;
        assertEquals(before.getWidth(), after.getWidth());
        for (int x = 0; x < before.getWidth(); x += 7)
            for (int y = 0; y < before.getHeight(); y += 7) {
                int b = before.getPixel(x, y), a = after.getPixel(x, y);
                // Shifts 0, 8 and 16 pick blue, green and red, leaving alpha out; a channel
                // already at 255 can only stay there, any other must rise.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int was = (b >> shift) & 0xff, is = (a >> shift) & 0xff;
                    assertTrue(was == 255 ? is == 255 : is > was);
                }
            }
    }

    @Test
    public void contrastIsKeptWhenTheBrightnessSliderOpens() throws Exception {
        AppDriver app = new AppDriver().toEditor();
        SeekBar seek = (SeekBar) app.view(R.id.seek_bar);
        app.click(R.id.contrast);
        seek.setProgress(50);
        // Ends the drag as lifting the finger would, before the brightness slider opens.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        app.click(R.id.brightness);
        int dark = Color.rgb(40, 40, 40);
        // With contrast 50 the matrix scale is 2 and the shift -127.5, so grey 40 becomes 80 -
        // 127.5, clamped to 0; had the contrast been lost, the filter would leave 40.
        assertEquals(filtered(JhLabsEffects.adjustBrightness(0, 50), dark),
                filtered(((ImageView) app.view(R.id.gpu_imageview)).getColorFilter(), dark));
    }

    @Test
    public void theEffectGalleryHolds36CellsAndATapShowsTheResult() throws Exception {
        AppDriver app = new AppDriver().toEditor();
        ImageView image = (ImageView) app.view(R.id.gpu_imageview);
        Bitmap before = shown(image);
        app.click(R.id.effect);
        ViewGroup cells = app.cells(R.id.effectGallery);
        assertEquals(36, cells.getChildCount());
        // each cell got its preview
        assertNotNull(((ImageView) cells.getChildAt(35).findViewById(R.id.imageView1)).getDrawable());
        // After cell 20 is tapped, the image must show a different Bitmap object, compared by
        // reference rather than by pixels.
        assertTrue(cells.getChildAt(20).performClick());
        app.idle();
        assertNotNull(shown(image));
        assertTrue(shown(image) != before);
        // back closes the gallery and stays in the editor
        app.click(R.id.back);
        assertTrue(app.screen() instanceof Editor_Fragment);
        // A second back, with the gallery closed, leaves the editor for the crop screen.
        app.click(R.id.back);
        assertTrue(app.screen() instanceof Cropper_Fragment);
    }

    @Test
    public void exifOrientationGivesTheTurn() throws Exception {
        File photo = AppDriver.writeJpeg(40, 30);
        // A fresh JPEG has no orientation tag, so the default ORIENTATION_NORMAL maps to 0.
        assertEquals(0, Util.getExifOrientation(photo.getAbsolutePath()));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertEquals(90, Util.getExifOrientation(photo.getAbsolutePath()));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
        exif.saveAttributes();
        assertEquals(180, Util.getExifOrientation(photo.getAbsolutePath()));
    }

    @Test
    public void decodingSamplesDownAndRefusesWhatIsNoImage() throws Exception {
        File photo = AppDriver.writeJpeg(400, 300);
        // From sample 1 the loop doubles to 2 (200 x 150) and to 4 (100 x 75, still at least 100 x
        // 70), then stops since 400 / 8 = 50 is below 100.
        Bitmap small = Util.customDecodeFile(photo.getAbsolutePath(), 100, 70);
        // a quarter on each side is still at least the bound; an eighth would not be
        assertEquals(100, small.getWidth());
        assertEquals(75, small.getHeight());
        File text = File.createTempFile("note", ".jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // The bounds decode of text bytes fails, so the loop stays at sample 1 and the second
        // decode returns null.
        assertNull(Util.customDecodeFile(text.getAbsolutePath(), 100, 100));
    }

    @Test
    public void ratioKeepsTheAspectInsideTheBound() {
        Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        float[] v = new float[9];
        // min(200 / 400, 200 / 100) = min(0.5, 2) gives 0.5 on both axes, so the longer side
        // decides.
        Util.ratio(wide, 200, 200).getValues(v);
        assertEquals(0.5f, v[Matrix.MSCALE_X], 1e-6);
        assertEquals(0.5f, v[Matrix.MSCALE_Y], 1e-6);
        // a small bitmap is scaled up to the bound
        Util.ratio(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 100, 100).getValues(v);
        // min(100 / 10, 100 / 20) = 5, the taller side deciding.
        assertEquals(5f, v[Matrix.MSCALE_X], 1e-6);
    }

    /**
     * Runs one opaque pixel of the colour through the filter onto a blank 1 x 1 bitmap and returns
     * what was drawn, so a filter can be checked without a view.
     */
    static int filtered(ColorFilter filter, int color) {
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        src.eraseColor(color);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(bmp).drawBitmap(src, 0, 0, paint);
        return bmp.getPixel(0, 0);
    }

    @Test
    public void brightnessAndContrastRules() {
        int grey = Color.rgb(100, 100, 100), dark = Color.rgb(40, 40, 40), light = Color.rgb(200, 200, 200);
        // Slider values 0 and 0 give scale 1 and shift 0, the identity.
        assertEquals(grey, filtered(JhLabsEffects.adjustBrightness(0, 0), grey));
        // Brightness 25 adds 63.75, so 100 becomes about 164.
        assertTrue(Color.red(filtered(JhLabsEffects.adjustBrightness(25, 0), grey)) > 150);
        // contrast pushes tones away from the middle
        assertTrue(Color.red(filtered(JhLabsEffects.adjustBrightness(0, 50), dark)) < 40);
        // Scale 2 and shift -127.5 send 40 below 0, clamped to 0, and 200 to 272.5, clamped to
        // 255.
        assertTrue(Color.red(filtered(JhLabsEffects.adjustBrightness(0, 50), light)) > 200);
    }
}
