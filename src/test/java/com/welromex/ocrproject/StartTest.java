/*
 * Checks what starting MainActivity does: the permission request, an answer from custome_plugin
 * and from each ad channel, and the splash colour. splashColor reads the top-left pixel of the
 * bitmap in the ImageView that is the first child of the content view, so it depends on that
 * layout.
 */
package com.welromex.ocrproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static int splashColor(DartSide dart) {
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void startsAsksPermissionAndAllChannelsAnswer() throws Exception {
        DartSide dart = new DartSide();
        ShadowActivity.PermissionsRequest request = shadowOf(dart.activity).getLastRequestedPermission();
        // The start is expected to ask only for the phone state permission, with request code
        // 1024.
        assertEquals(1024, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        // getUUID is expected to reply a string made only of digits.
        assertTrue(((String) dart.call("custome_plugin", "getUUID", null).await()).matches("\\d+"));
        // Listeners are set before the loads, and idle runs the posted callbacks so the events can
        // arrive.
        List<Object> bannerEvents = dart.listen("banner_event_plugin");
        List<Object> iadEvents = dart.listen("iad_event_plugin");
        dart.call("banner_plugin", "load", DartSide.args("appID", "app", "posID", "banner"));
        dart.call("iad_plugin", "loadIAD", DartSide.args("appID", "app", "posID", "iad"));
        DartSide.idle(0);
        // A banner load is expected to send 1 then 2, the interstitial 0, and before any video
        // load isAdValid replies 0.
        assertEquals(Arrays.asList(1, 2), bannerEvents);
        assertEquals(Arrays.asList(0), iadEvents);
        assertEquals(0, dart.call("video_ad_plugin", "isAdValid", null).await());

        // The day splash is expected to have this opaque colour, and the night one 0xFF121212.
        assertEquals(0xFFF5F5F5, splashColor(dart));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeShowsTheDarkSplash() {
        assertEquals(0xFF121212, splashColor(new DartSide()));
    }
}
