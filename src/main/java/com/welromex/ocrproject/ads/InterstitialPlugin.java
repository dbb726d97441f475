/*
 * Connects a Flutter app to an interstitial ad: "loadIAD" builds a new ad for the attached
 * activity and starts loading it, and "showIAD" shows the held ad as a popup window. Each load
 * first closes and destroys the previous ad, so the single field always holds the latest one. Of
 * the ad's callbacks only receipt reaches Dart, as event 0 on the event channel. checkNetwork
 * turns the ad's autoplay policy into the video play policy set before each load. Dart should
 * load, wait for event 0, then call show.
 */
package com.welromex.ocrproject.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class InterstitialPlugin
        implements FlutterPlugin, ActivityAware,
        EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    /**
     * These names must match the channels opened on the Dart side.
     */
    private static String methodChannelName = "com.welromex.ocrproject/iad_plugin";
    private static String eventChannelName = "com.welromex.ocrproject/iad_event_plugin";
    /**
     * Static, so each attach to an engine overwrites them with channels on that engine's
     * messenger.
     */
    static MethodChannel methodChannel;
    static EventChannel eventChannel;

    private Activity activity;
    /**
     * Set by onListen; sendEvent drops events while it is null.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Null before the first successful load; replaced on every load.
     */
    private UnifiedInterstitialAD interstitialAd;

    private void setupChannels(Context context, BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, methodChannelName);
        methodChannel.setMethodCallHandler(this);

        eventChannel = new EventChannel(messenger, eventChannelName);
        eventChannel.setStreamHandler(this);
    }

    /**
     * Maps 1 to 1 and 2 to 2; for 0 it returns 1 when Wi-Fi is connected and 2 otherwise. Any
     * other input falls through all branches and returns 0. Example: policy 0 with Wi-Fi off gives
     * 2.
     */
    public int checkNetwork(int autoPlayPolicy, Context context) {
        int videoPlayPolicy = 0;
        if (autoPlayPolicy == 1) {
            videoPlayPolicy = 1;
        } else if (autoPlayPolicy == 0) {
            // 检测Wifi情况，仅在Wifi已连接时返回1
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi network entry counts as not connected.
            boolean wifiConnected = null != networkInfo && networkInfo.isConnected();
            if (wifiConnected) {
                videoPlayPolicy = 1;
            } else {
                videoPlayPolicy = 2;
            }
        } else if (autoPlayPolicy == 2) {
            videoPlayPolicy = 2;
        }
        return videoPlayPolicy;
    }

    /**
     * Does nothing, with no event, when no ad is held, no activity is attached or the activity is
     * finishing. It does not check that the ad has been received.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    interstitialAd.showAsPopupWindow(activity);
                }
            }
        }
    }

    /**
     * Only the listener's receipt callback uses this, so Dart only ever gets code 0.
     */
    public void sendEvent(int event) {
        if (eventSink != null) {
            eventSink.success(event);
        }
    }

    /**
     * Every load closes and destroys the previous ad, so at most one interstitial object is held.
     * appID is not used, and nothing is loaded while no activity is attached.
     */
    public void loadInterstitial(String appID, String posID) {
        if (interstitialAd != null) {
            // The old ad is closed before it is destroyed, so a popup still on screen is dismissed
            // too.
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (interstitialAd == null) {
            if (activity != null) {
                // Only onADReceive forwards anything; the other callbacks are empty, so Dart never
                // hears of failures, clicks or closes.
                interstitialAd = new UnifiedInterstitialAD(activity, posID, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        sendEvent(0);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onNoAD(AdError adError) {

                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {

                    }
                });
            }
        }
        // With no activity attached no ad was made, so there is nothing to load.
        if (interstitialAd == null) {
            // Without an activity the old ad has already been destroyed, so a load here leaves
            // nothing to show.
            return;
        }
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        // The ad gets muted options with autoplay policy 1.
        VideoOption videoOption = videoOptionBuilder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAd.setVideoOption(videoOption);
        // The policy read back was set to 1 just above, so checkNetwork takes its first branch and
        // yields 1, with no Wi-Fi check.
        interstitialAd.setVideoPlayPolicy(checkNetwork(videoOption.getAutoPlayPolicy(), activity));
        // Options and play policy must be set before this call so that they apply to this load.
        interstitialAd.loadAD();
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
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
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
        HashMap<String, Object> args = call.arguments();
        if (call.method.equals("loadIAD")) {
            loadInterstitial((String) args.get("appID"), (String) args.get("posID"));
            // Replies at once; whether the ad came is known only through event 0.
            result.success(null);
        } else if (call.method.equals("showIAD")) {
            showInterstitial();
            result.success(null);
        } else {
            // Any method name other than "loadIAD" or "showIAD" gets a not-implemented reply.
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
