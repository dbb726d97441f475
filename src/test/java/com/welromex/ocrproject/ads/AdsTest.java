/*
 * Checks the banner, interstitial and reward video plugins through their method and event
 * channels. Each test listens on the event channel first and sends its calls. It then idles the
 * main looper so the ad callbacks run, and checks the events and the views or popup added to the
 * activity. banners collects the banner views among the direct children of the content view.
 */
package com.welromex.ocrproject.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.welromex.ocrproject.DartSide;

import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final DartSide dart = new DartSide();

    private List<View> banners() {
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof UnifiedBannerView) {
                banners.add(content.getChildAt(i));
            }
        }
        return banners;
    }

    private Object isAdValid() throws InterruptedException {
        return dart.call("video_ad_plugin", "isAdValid", null).await();
    }

    @Test
    public void bannerLoadsAtTheBottomIsReusedAndRemoved() throws Exception {
        List<Object> events = dart.listen("banner_event_plugin");
        dart.call("banner_plugin", "load", DartSide.args("appID", "app", "posID", "banner"));
        DartSide.idle(0);
        // A banner load is expected to send event 1 then event 2.
        assertEquals(Arrays.asList(1, 2), events);
        View banner = banners().get(0);
        Point display = new Point();
        dart.activity.getWindowManager().getDefaultDisplay().getSize(display);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(display.x, params.width);
        // The banner spans the display width, with a height of width / 6.4 rounded (1080 wide
        // gives 169), and sits at the bottom.
        assertEquals(Math.round(display.x / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);

        // A second load with the same posID keeps the same banner view and sends 1 and 2 again.
        dart.call("banner_plugin", "load", DartSide.args("posID", "banner"));
        DartSide.idle(0);
        assertEquals(Arrays.asList(banner), banners());
        assertEquals(Arrays.asList(1, 2, 1, 2), events);

        // remove takes the banner out of the content view at once, without idling.
        dart.call("banner_plugin", "remove", null);
        assertTrue(banners().isEmpty());
        // An empty posID is expected to create a new banner view whose load sends only 0.
        dart.call("banner_plugin", "load", DartSide.args("posID", ""));
        DartSide.idle(0);
        assertEquals(1, banners().size());
        assertNotSame(banner, banners().get(0));
        assertEquals(Arrays.asList(1, 2, 1, 2, 0), events);
    }

    @Test
    public void interstitialIsReceivedShownAndReplacedByTheNextLoad() throws Exception {
        List<Object> events = dart.listen("iad_event_plugin");
        dart.call("iad_plugin", "loadIAD", DartSide.args("appID", "app", "posID", "iad"));
        DartSide.idle(0);
        assertEquals(Arrays.asList(0), events);
        dart.call("iad_plugin", "showIAD", null);
        // The interstitial is expected to show as a popup window tracked by the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // A new load closes the popup that is showing and sends 0 again.
        dart.call("iad_plugin", "loadIAD", DartSide.args("posID", "iad"));
        DartSide.idle(0);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(0, 0), events);
    }

    @Test
    public void rewardVideoIsValidOnlyWhenLoadedUnshownAndNotAboutToExpire() throws Exception {
        List<Object> events = dart.listen("video_ad_event_plugin");
        dart.call("video_ad_plugin", "load", DartSide.args("posID", "video", "volumeOn", true));
        // The video load completes only when the looper runs, so isAdValid is 0 before idle and 1
        // after.
        assertEquals(0, isAdValid());
        DartSide.idle(0);
        assertEquals(Arrays.asList(0), events);
        assertEquals(1, isAdValid());
        dart.call("video_ad_plugin", "show", null);
        // show sends event 1 at once, and the shown ad is no longer valid.
        assertEquals(Arrays.asList(0, 1), events);
        assertEquals(0, isAdValid());

        dart.call("video_ad_plugin", "load", DartSide.args("posID", "video", "volumeOn", false));
        DartSide.idle(0);
        // The ad stays valid while less than VALID_FOR_MS - 1000 ms have passed since the load
        // completed: at VALID_FOR_MS - 1001 it is 1, and one more ms makes it 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAD.VALID_FOR_MS - 1001));
        assertEquals(1, isAdValid());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, isAdValid());
        dart.call("video_ad_plugin", "show", null);
        // Showing an expired ad is expected to send 0 rather than 1.
        assertEquals(Arrays.asList(0, 1, 0), events);
    }

    @Test
    public void everyAdCallRepliesAndLoadsBeforeAnActivityDoNothing() throws Exception {
        String[][] calls = {{"banner_plugin", "load"}, {"banner_plugin", "remove"}, {"iad_plugin", "loadIAD"},
                {"iad_plugin", "showIAD"}, {"video_ad_plugin", "load"}, {"video_ad_plugin", "show"}};
        for (String[] call : calls) {
            // Every listed call gets a null success even with extra arguments, and an unknown
            // method on the same channel gets notImplemented.
            DartSide.Reply reply = dart.call(call[0], call[1], DartSide.args("posID", "ad", "volumeOn", true));
            assertNull(reply.await());
            assertTrue(call[1], reply.done);
            assertEquals("notImplemented", dart.call(call[0], "reload", null).await());
        }

        DartSide.Reply banner = new DartSide.Reply();
        // Plugins made without an activity still reply to load calls.
        new BannerPlugin().onMethodCall(new MethodCall("load", DartSide.args("posID", "ad")), banner);
        DartSide.Reply interstitial = new DartSide.Reply();
        new InterstitialPlugin().onMethodCall(new MethodCall("loadIAD", DartSide.args("posID", "ad")), interstitial);
        assertTrue(banner.done && interstitial.done);
    }

    @Test
    public void checkNetworkMapsTheAutoplayPolicy() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        InterstitialPlugin plugin = new InterstitialPlugin();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With wifi connected, policy 0 gives 1. Without wifi, 0 gives 2, 1 gives 1, 2 gives 2,
        // and any other value, such as 3, gives 0.
        assertEquals(1, plugin.checkNetwork(0, context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(2, plugin.checkNetwork(0, context));
        assertEquals(1, plugin.checkNetwork(1, context));
        assertEquals(2, plugin.checkNetwork(2, context));
        assertEquals(0, plugin.checkNetwork(3, context));
    }
}
