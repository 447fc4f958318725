/*
 * Robolectric tests of the decorate screen reached through AppDriver.toDecorate: the text panel
 * with its fonts, styles and colour, the frame gallery and its mirrored corners, and the next and
 * back buttons. Colours are set through the latest AlertDialog's ColorPicker, and corner images
 * are read back as bitmaps.
 */
package com.galrovel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DecorateTest {

    /**
     * Assumes the corner ImageView holds a BitmapDrawable; the cast fails otherwise.
     */
    static Bitmap corner(AppDriver app, int id) {
        return ((BitmapDrawable) ((ImageView) app.view(id)).getDrawable()).getBitmap();
    }

    /** Picks the colour in the dialog's picker and presses Apply. */
    static void applyColor(AppDriver app, int color) {
        // Relies on the colour button having just opened its dialog, since only the most recent
        // dialog is used.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    @Test
    public void doneAddsTheTypedTextInItsColourAndCancelAddsNone() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        ViewGroup picture = (ViewGroup) app.view(R.id.parent);
        // Counted beforehand, so the new text is the child at this index afterwards.
        int children = picture.getChildCount();

        app.click(R.id.text);
        assertEquals(View.VISIBLE, app.view(R.id.textLay).getVisibility());
        // the toolbar is off while the panel is open
        assertTrue(!app.view(R.id.next).hasOnClickListeners());
        EditText edit = (EditText) app.view(R.id.edit_text);
        edit.setText("Hello");
        ListView fonts = (ListView) app.view(R.id.fontlist);
        assertEquals(6, fonts.getAdapter().getCount());
        // Position 2 is the third font, font3.ttf; its typeface is kept to check later that bold
        // is added on top of it.
        fonts.performItemClick(null, 2, 2);
        Typeface font = edit.getTypeface();
        app.click(R.id.bold);
        assertTrue(edit.getTypeface().isBold());
        app.click(R.id.color);
        applyColor(app, Color.GREEN);
        app.click(R.id.done);

        assertEquals(View.GONE, app.view(R.id.textLay).getVisibility());
        assertEquals(children + 1, picture.getChildCount());
        TextView added = (TextView) picture.getChildAt(children);
        assertEquals("Hello", added.getText().toString());
        assertEquals(Color.GREEN, added.getCurrentTextColor());
        assertEquals(Typeface.create(font, Typeface.BOLD), added.getTypeface());
        assertTrue(app.view(R.id.next).hasOnClickListeners());

        // a finger drags the text
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10) then a one-finger move to (40, 25) should shift the text by 40 - 10 =
        // 30 and 25 - 10 = 15.
        added.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        added.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        assertEquals(30f, added.getTranslationX(), 0.01);
        assertEquals(15f, added.getTranslationY(), 0.01);

        app.click(R.id.text);
        edit.setText("Nothing");
        // Cancel drops the typed "Nothing", so the count stays at one added child.
        app.click(R.id.cancel);
        assertEquals(children + 1, picture.getChildCount());
    }

    @Test
    public void normalClearsBoldOnTheDefaultFontAndAFontPickKeepsTheStyle() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        app.click(R.id.text);
        EditText edit = (EditText) app.view(R.id.edit_text);
        app.click(R.id.bold);
        // Bold then normal must not leave bold; a null typeface, the default, also passes.
        app.click(R.id.normal);
        // the default font in the normal style
        assertFalse(edit.getTypeface() != null && edit.getTypeface().isBold());
        app.click(R.id.bold);
        ((ListView) app.view(R.id.fontlist)).performItemClick(null, 1, 1);
        // Row 1 picked after bold keeps the bold style on the new font.
        assertTrue(edit.getTypeface().isBold());
    }

    @Test
    public void aFrameGlyphFillsTheFourCornersMirrored() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        app.click(R.id.frame);
        assertEquals(View.VISIBLE, app.view(R.id.frameLay).getVisibility());
        ViewGroup cells = app.cells(R.id.frameGallery);
        // More than 19 cells means the gallery reaches the glyphs drawn with the second frame
        // font.
        assertTrue(cells.getChildCount() > 19);
        // Cell 3 is the glyph "d" in cornpop.
        assertTrue(cells.getChildAt(3).performClick());
        app.idle();
        Bitmap tr = corner(app, R.id.tr), tl = corner(app, R.id.tl), bl = corner(app, R.id.bl),
                br = corner(app, R.id.br);
        int w = tr.getWidth(), h = tr.getHeight(), drawn = 0;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int c = tr.getPixel(x, y);
                if (Color.alpha(c) > 0)
                    drawn++;
                // For each top-right pixel (x, y), top-left holds it at (w - 1 - x, y),
                // bottom-right at (x, h - 1 - y) and bottom-left at both mirrored; with w = 10,
                // (2, 0) matches top-left (7, 0).
                assertEquals(c, tl.getPixel(w - 1 - x, y));
                assertEquals(c, br.getPixel(x, h - 1 - y));
                assertEquals(c, bl.getPixel(w - 1 - x, h - 1 - y));
            }
        // Without this, four blank corners would pass the mirror checks.
        assertTrue(drawn > 0);
        // The first fully opaque pixel is white before any frame colour is chosen.
        assertEquals(Color.WHITE, firstDrawn(tr));

        // frame colour redraws the same glyph in the picked colour
        app.click(R.id.frameColor);
        applyColor(app, Color.RED);
        assertEquals(Color.RED, firstDrawn(corner(app, R.id.tr)));

        // next closes the panel before it leaves the screen
        app.click(R.id.next);
        assertEquals(View.GONE, app.view(R.id.frameLay).getVisibility());
        assertTrue(app.screen() instanceof Decorate_Fragment);
    }

    /**
     * Scans column by column for the first fully opaque pixel; returns 0, transparent black, when
     * there is none, which matches neither white nor red.
     */
    static int firstDrawn(Bitmap bmp) {
        for (int x = 0; x < bmp.getWidth(); x++)
            for (int y = 0; y < bmp.getHeight(); y++)
                if (Color.alpha(bmp.getPixel(x, y)) == 255)
                    return bmp.getPixel(x, y);
        return 0;
    }

    @Test
    public void nextStoresThePictureAndOpensTheShareScreen() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        View picture = app.view(R.id.parent);
        app.click(R.id.next);
        assertTrue(app.screen() instanceof ShareFragment);
        assertNotNull(app.activity.bitmap);
        // The stored picture has the size of the parent view, the layout that the added texts
        // join.
        assertEquals(picture.getWidth(), app.activity.bitmap.getWidth());
        assertEquals(picture.getHeight(), app.activity.bitmap.getHeight());
        // A width above 0 keeps a view that was never laid out from passing with 0 equal to 0.
        assertTrue(picture.getWidth() > 0);
    }

    @Test
    public void backReturnsToTheCropScreen() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        // Back goes straight to the crop screen, not to the editor.
        app.click(R.id.back);
        assertTrue(app.screen() instanceof Cropper_Fragment);
    }
}
