/*
 * Connects a Flutter app to a banner ad over two channels: Dart calls "load" or "remove" on the
 * method channel, and the banner's lifecycle callbacks come back as integer codes on the event
 * channel. The ActivityAware callbacks keep the current activity, which is needed to create the
 * banner, size it from the screen and attach it to the content view. The banner is held in one
 * field that "load" fills on first use and "remove" clears. Events fire only after Dart has
 * started listening; earlier ones are dropped.
 */
package com.welromex.ocrproject.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class BannerPlugin
        implements FlutterPlugin, ActivityAware,
        EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    /**
     * The channel names must match the ones the Dart side opens, or calls and events never arrive.
     */
    private static String methodChannelName = "com.welromex.ocrproject/banner_plugin";
    private static String eventChannelName = "com.welromex.ocrproject/banner_event_plugin";
    /**
     * Static, so every attach to an engine replaces the channels held here with ones bound to that
     * engine's messenger.
     */
    static MethodChannel methodChannel;
    static EventChannel eventChannel;

    /**
     * Null until onListen runs; sendEvent drops events while it is null.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Holds at most one banner; null before the first load and after "remove".
     */
    private UnifiedBannerView bannerView;
    private Activity activity;

    /**
     * Needs a non-null activity; loadBanner calls it only after checking that. Example: a screen
     * 1080 px wide gives 1080 / 6.4 = 168.75, rounded to a 169 px tall banner.
     */
    private FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams params;

        // 广告位铺满屏幕宽度，宽高比6.4:1，置于屏幕底部
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(point);

        params = new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
        params.gravity = Gravity.BOTTOM;

        return params;
    }

    private void setupChannels(Context context, BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, methodChannelName);
        methodChannel.setMethodCallHandler(this);

        eventChannel = new EventChannel(messenger, eventChannelName);
        eventChannel.setStreamHandler(this);
    }

    /**
     * The banner listener's callbacks pass their codes through here. Delivery is immediate, with
     * no queueing for a later listener.
     */
    public void sendEvent(int event) {
        if (eventSink != null) {
            eventSink.success(event);
        }
    }

    /**
     * appID is not used, and nothing is loaded while no activity is attached. An existing banner is
     * reused, so a repeated "load" reloads the same view instead of adding a second one.
     */
    public void loadBanner(String appID, String posID) {
        if (bannerView == null) {
            if (this.activity != null) {
                // Callback codes sent to Dart: 0 no ad, 1 received, 2 exposure, 3 closed, 4
                // clicked, 5 left application, 6 overlay opened, 7 overlay closed.
                bannerView = new UnifiedBannerView(this.activity, posID, new UnifiedBannerADListener() {
                    @Override
                    public void onADClicked() {
                        sendEvent(4);
                    }

                    @Override
                    public void onADCloseOverlay() {
                        sendEvent(7);
                    }

                    @Override
                    public void onADClosed() {
                        sendEvent(3);
                    }

                    @Override
                    public void onADExposure() {
                        sendEvent(2);
                    }

                    @Override
                    public void onADLeftApplication() {
                        sendEvent(5);
                    }

                    @Override
                    public void onADOpenOverlay() {
                        sendEvent(6);
                    }

                    @Override
                    public void onADReceive() {
                        sendEvent(1);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        sendEvent(0);
                    }
                });
                if (this.activity != null) {
                    // The view is attached only when it is first created; later loads reuse the
                    // attached view.
                    this.activity.addContentView(bannerView, buildLayoutParams());
                }
            }
        }
        // With no activity attached no banner was made, so there is nothing to load.
        if (bannerView != null) {
            // Runs on every "load", so each call asks for a fresh ad into the same view.
            bannerView.loadAD();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Context context = flutterPluginBinding.getApplicationContext();
        setupChannels(context, flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onCancel(Object arguments) {

    }

    @Override
    public void onDetachedFromActivity() {
        // Clearing the activity makes later loads do nothing until an activity is attached again;
        // a banner already made stays in its field.
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Same as a full detach; onReattachedToActivityForConfigChanges restores the activity
        // afterwards.
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // "remove" does not read the arguments.
        HashMap<String, Object> args = call.arguments();
        if (call.method.equals("load")) {
            loadBanner((String) args.get("appID"), (String) args.get("posID"));
            // Replies right away, before any ad arrives; the outcome reaches Dart only as events.
            result.success(null);
        } else if (call.method.equals("remove")) {
            if (bannerView != null) {
                // Clears the banner's own child views, then destroys it and nulls the field, so
                // the next "load" builds and attaches a new banner.
                bannerView.removeAllViews();
                bannerView.destroy();
                bannerView = null;
            }
            result.success(null);
        } else {
            // Any method name other than "load" or "remove" gets a not-implemented reply.
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
