/*
 * Robolectric tests drive the mask and bokeh screens opened from Decorate_Fragment, then check
 * pixels, button icons and which bitmap the activity holds. Each test starts on the decorate
 * screen with a fresh AppDriver. Done must store a new bitmap that the decorate image then shows,
 * while cancel must keep the very same object, so assertSame and assertNotSame carry most checks.
 * A last test exercises Util.adjustOpacity on its own.
 */
package com.galrovel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.galrovel.photoeditor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    static Bitmap decorateImage(AppDriver app) {
        // The cast holds only while the view's drawable is a BitmapDrawable; any other drawable
        // throws ClassCastException and fails the test.
        return ((BitmapDrawable) ((ImageView) app.view(R.id.imageView)).getDrawable()).getBitmap();
    }

    static void tap(AppDriver app, int gallery, int cell) {
        // performClick returns true only when the cell has a click listener, so a cell that
        // ignores taps fails here; idle then runs the work the tap queued.
        assertTrue(app.cells(gallery).getChildAt(cell).performClick());
        app.idle();
    }

    static MaskFragment openMask(AppDriver app) {
        app.click(R.id.mask);
        assertTrue(app.screen() instanceof MaskFragment);
        return (MaskFragment) app.screen();
    }

    @Test
    public void aTappedMaskIsLaidOnTheColourAndDoneHandsTheResultToDecorate() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        Decorate_Fragment decorate = (Decorate_Fragment) app.screen();
        MaskFragment mask = openMask(app);
        tap(app, R.id.maskGallery, 0);
        // the layer: the colour at its corners, the white mask at its centre
        Bitmap layer = mask.maskLayer;
        // The same colour value at two opposite corners shows the mask left the border of the
        // layer as the chosen colour.
        assertEquals(0x90FF0000, layer.getPixel(0, 0));
        assertEquals(0x90FF0000, layer.getPixel(layer.getWidth() - 1, layer.getHeight() - 1));
        assertEquals(Color.WHITE, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
        // Matching widths show the layer is built at the picture's size.
        assertEquals(layer.getWidth(), app.activity.bitmap.getWidth());
        // Before any blend button is pressed, the overlay button already shows its lit icon.
        assertEquals(shadowOf(((ImageButton) app.view(R.id.overlay)).getDrawable()).getCreatedFromResId(),
                R.drawable.overlay_c);
        // a blend button selects its mode and lights its icon alone
        app.click(R.id.screen);
        assertEquals(6, mask.clickId);
        assertEquals(R.drawable.screen_c, shadowOf(((ImageButton) app.view(R.id.screen)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.overlay, shadowOf(((ImageButton) app.view(R.id.overlay)).getDrawable()).getCreatedFromResId());

        Bitmap before = app.activity.bitmap;
        app.click(R.id.done);
        // Done must store a new bitmap object rather than draw into the old one, and the decorate
        // screen must show that same object.
        assertNotSame(before, app.activity.bitmap);
        assertSame(app.activity.bitmap, decorateImage(app));
        assertSame(decorate, app.screen());
        // One child in the container shows the mask screen was removed rather than left stacked
        // under decorate.
        assertEquals(1, ((ViewGroup) app.activity.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void everyMaskCellShowsAWhiteShapeWithTheDarkGroundAroundIt() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        openMask(app);
        ViewGroup cells = app.cells(R.id.maskGallery);
        assertEquals(4, cells.getChildCount());
        for (int i = 0; i < cells.getChildCount(); i++) {
            Bitmap mask = ((BitmapDrawable) ((ImageView) cells.getChildAt(i)
                    .findViewById(R.id.imageView1)).getDrawable()).getBitmap();
            // Corner alpha 0 means a transparent ground; the label is one-based so a failure names
            // the mask as counted from 1.
            assertEquals("mask " + (i + 1), 0, Color.alpha(mask.getPixel(0, 0)));
            assertEquals("mask " + (i + 1), Color.WHITE, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));
        }
    }

    @Test
    public void cancellingTheMaskLeavesThePictureUntouched() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        Bitmap before = app.activity.bitmap;
        openMask(app);
        tap(app, R.id.maskGallery, 1);
        app.click(R.id.cancel);
        // A mask that was tapped and then cancelled must neither replace nor redraw the activity's
        // bitmap.
        assertSame(before, app.activity.bitmap);
        assertSame(before, decorateImage(app));
        assertTrue(app.screen() instanceof Decorate_Fragment);
    }

    @Test
    public void aGlareAndABokehThenDoneHandANewPictureToDecorate() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        Bitmap before = app.activity.bitmap;
        app.click(R.id.bokeh);
        assertTrue(app.screen() instanceof BokehFragment);
        BokehFragment bokeh = (BokehFragment) app.screen();
        assertEquals(5, ((Spinner) app.view(R.id.glareSpinner)).getAdapter().getCount());
        ((Spinner) app.view(R.id.bokehSpinner)).setSelection(2);
        // Idling lets the new spinner selection take effect before the galleries are tapped.
        app.idle();
        tap(app, R.id.glareGallery, 3);
        tap(app, R.id.bokehgallery, 5);
        assertEquals(255, ((SeekBar) app.view(R.id.glareOpacity)).getProgress());
        assertTrue(bokeh.bokehFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter);
        // a slider redraws the picked layer at its opacity
        SeekBar opacity = (SeekBar) app.view(R.id.bokehOpacity);
        opacity.setProgress(100);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly to
        // make the screen redraw at the new opacity and record it in opacitybokeh.
        bokeh.onStopTrackingTouch(opacity);
        assertEquals(100, bokeh.opacitybokeh);
        app.click(R.id.done);
        assertTrue(app.screen() instanceof Decorate_Fragment);
        assertNotSame(before, app.activity.bitmap);
        assertSame(app.activity.bitmap, decorateImage(app));
        assertEquals(before.getWidth(), app.activity.bitmap.getWidth());
    }

    @Test
    public void adjustOpacityScalesAlpha() {
        Bitmap opaque = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.BLUE);
        // An opaque pixel has alpha 255; passing 128 gives alpha 128 and 0 gives a fully
        // transparent pixel, so for an opaque input the value becomes its alpha.
        assertEquals(128, Color.alpha(Util.adjustOpacity(opaque, 128).getPixel(1, 1)));
        assertEquals(0, Color.alpha(Util.adjustOpacity(opaque, 0).getPixel(1, 1)));
    }
}
