/*
 * Robolectric tests reach the share screen from decorate and check that the picture is written to
 * Util.sharefile and that the share, rate and more buttons start the expected intents. toShare
 * clears activities already started, so each getNextStartedActivity sees only what the tested
 * click launched.
 */
package com.galrovel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galrovel.photoeditor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static AppDriver toShare() throws Exception {
        AppDriver app = new AppDriver().toDecorate();
        app.click(R.id.next);
        assertTrue(app.screen() instanceof ShareFragment);
        // Without this, activities started while reaching the screen would be returned first by
        // getNextStartedActivity.
        shadowOf(app.activity).clearNextStartedActivities();
        return app;
    }

    @Test
    public void reachingTheShareScreenSavesThePicture() throws Exception {
        AppDriver app = toShare();
        assertTrue(Util.sharefile.getParentFile().getName().equals("Florista"));
        // Decoding the saved file and comparing sizes shows the picture was written in full at the
        // activity bitmap's size.
        Bitmap saved = BitmapFactory.decodeFile(Util.sharefile.getAbsolutePath());
        assertEquals(app.activity.bitmap.getWidth(), saved.getWidth());
        assertEquals(app.activity.bitmap.getHeight(), saved.getHeight());
    }

    @Test
    public void whatsappGetsTheSavedFileOnlyWhenInstalled() throws Exception {
        AppDriver app = toShare();
        app.click(R.id.whtsapp);
        // With no activity registered for the send intent, the click starts nothing and only shows
        // the toast.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        assertEquals("whatsapp is not installed", ShadowToast.getTextOfLatestToast());

        Intent query = new Intent(Intent.ACTION_SEND).setType("image/*");
        // Two matching activities are registered with the other package first, so the test passes
        // only if the app picks its target by package name rather than taking the first match.
        for (String pkg : new String[] { "org.example.mail", "com.whatsapp" }) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Send";
            shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(query, info);
        }
        app.click(R.id.whtsapp);
        Intent sent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream is the same file that was saved on entering the share screen.
        assertEquals(Uri.fromFile(Util.sharefile), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherRateAndMoreStartTheirIntents() throws Exception {
        AppDriver app = toShare();
        app.click(R.id.other);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as EXTRA_INTENT, so the stream is checked on the inner
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(Util.sharefile), send.getParcelableExtra(Intent.EXTRA_STREAM));
        app.click(R.id.rate);
        assertEquals(Uri.parse("market://details?id=com.galrovel.photoeditor"),
                shadowOf(app.activity).getNextStartedActivity().getData());
        app.click(R.id.more);
        Intent more = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("market://search?q=Decoration+Apps"), more.getData());
    }
}
