/*
 * Connects a Flutter app to a reward video ad, and the plugin is itself the ad's listener. "load"
 * builds a new ad and clears adLoaded; the SDK's load callback sets it again, caching sends event
 * 0 and a granted reward sends event 1. "isAdValid" and "show" apply one check: the ad is loaded,
 * not yet shown, and more than one second from its expiry. Dart is expected to load, wait for
 * event 0 or a valid check, then show.
 */
package com.welromex.ocrproject.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoPlugin
        implements FlutterPlugin, ActivityAware,
        EventChannel.StreamHandler, MethodChannel.MethodCallHandler,
        RewardVideoADListener {
    /**
     * These names must match the channels opened on the Dart side.
     */
    private static String methodChannelName = "com.welromex.ocrproject/video_ad_plugin";
    private static String eventChannelName = "com.welromex.ocrproject/video_ad_event_plugin";
    static MethodChannel methodChannel;
    static EventChannel eventChannel;

    private Activity activity;

    private EventChannel.EventSink eventSink;

    private RewardVideoAD rewardVideoAd;
    /**
     * False from each new load until onADLoad; not reset after showing, where hasShown guards
     * instead.
     */
    private boolean adLoaded;

    @Override
    public void onADLoad() {
        adLoaded = true;
    }

    @Override
    public void onVideoCached() {
        if (eventSink != null) {
            // Code 0 tells Dart the video is cached and can be shown.
            eventSink.success(0);
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (eventSink != null) {
            // Code 1 marks a granted reward; the map from the SDK is not forwarded.
            eventSink.success(1);
        }
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onError(AdError adError) {

    }

    private void setupChannels(Context context, BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, methodChannelName);
        methodChannel.setMethodCallHandler(this);

        eventChannel = new EventChannel(messenger, eventChannelName);
        eventChannel.setStreamHandler(this);
    }

    public void sendEvent(int event) {
        if (eventSink != null) {
            eventSink.success(event);
        }
    }

    public void loadRewardVideo(HashMap<String, Object> args) {
        String posID = (String) args.get("posID");
        // Unboxing cast: a missing "volumeOn" argument throws NullPointerException.
        boolean volumeOn = (boolean) args.get("volumeOn");

        rewardVideoAd = new RewardVideoAD(activity, posID, this, volumeOn);

        // Cleared before loadAD, so isAdValid answers 0 until the new ad reports its load.
        adLoaded = false;
        rewardVideoAd.loadAD();
    }

    public void isAdValid(HashMap<String, Object> args, MethodChannel.Result result) {
        if (adLoaded && rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            long delta = 1000;
            // 广告展示检查1s
            if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                result.success(1);
                return;
            }
        }
        // Reached when the ad is not loaded, already shown or within a second of expiry.
        result.success(0);
    }

    public void showRewardVideo(HashMap<String, Object> args) {
        if (adLoaded && rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            long delta = 1000;
            // 广告展示检查1s
            if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                // When the check fails nothing is shown and no event is sent; the "show" reply is
                // still null.
                rewardVideoAd.showAD(activity);
                return;
            }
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

    /**
     * "load" needs "posID" and "volumeOn". "load" and "show" reply null, "isAdValid" replies 1 or 0.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> args = call.arguments();
        if (call.method.equals("load")) {
            loadRewardVideo(args);
            result.success(null);
        } else if (call.method.equals("isAdValid")) {
            // isAdValid sends the reply itself, so no reply is sent here.
            isAdValid(args, result);
        } else if (call.method.equals("show")) {
            showRewardVideo(args);
            result.success(null);
        } else {
            // Any other method name gets a not-implemented reply.
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
