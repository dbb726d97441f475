/*
 * Hosts the Flutter UI and connects native code to it. Startup registers the generated plugins and
 * then four custom plugins, asks for phone-state permission, and starts the crash-reporting, Mob
 * and ad SDKs. The activity then sends picker and cropper results back to Flutter as maps. The two
 * static result fields link a pending Flutter call to the later onActivityResult callback that
 * answers it.
 */
package com.welromex.ocrproject;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.Bugly;
import com.welromex.ocrproject.ads.BannerPlugin;
import com.welromex.ocrproject.ads.InterstitialPlugin;
import com.welromex.ocrproject.ads.RewardVideoPlugin;
import com.yalantis.ucrop.UCrop;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FlutterActivity {

    /**
     * Pending replies for a pick or crop call. Non-null means Flutter is still waiting;
     * onActivityResult answers the reply once and then nulls the field, so a later result cannot
     * reply twice.
     */
    public static MethodChannel.Result pickResult;
    public static MethodChannel.Result cropResult;

    /**
     * Requests only the permissions not yet granted, using request code 1024. checkSelfPermission
     * and requestPermissions need API 23, which is why onCreate calls this only on M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhoneStatePermission() {
        List<String> perms = new ArrayList<>();
        int permissionState = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.READ_PHONE_STATE); //自己需要请求的权限
        }
        // An empty list means everything is already granted, so no system dialog is shown.
        if (perms.size() != 0) {
            String[] arr = new String[perms.size()];
            perms.toArray(arr);
            this.requestPermissions(arr, 1024);
        }
    }

    /**
     * Adds the app's own plugins to the engine's registry so their channels exist before the Dart
     * side calls them.
     */
    private void registerPlugins(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new CustomPlugin());
        flutterEngine.getPlugins().add(new BannerPlugin());
        flutterEngine.getPlugins().add(new InterstitialPlugin());
        flutterEngine.getPlugins().add(new RewardVideoPlugin());
    }

    /**
     * Passes the debug flag straight to the Mob SDK's initializer; onCreate passes true.
     */
    private void initMobSdk(boolean isDebugMode) {
        // Both SDK callbacks are ignored
        com.mob.b.a(isDebugMode, new com.mob.c_2<Void>() {

            @Override
            public void a(Throwable throwable) {

            }

            @Override
            public void a(Void aVoid) {

            }
        });

    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Generated plugins are registered first and the custom ones after them, in the same
        // engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        registerPlugins(flutterEngine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick results come back under request code 1024 and crop results under 2048. A result is
        // delivered only while a Flutter call is waiting; any other result code answers it as well,
        // with an empty list for the picker and null for the cropper.
        if (pickResult != null && resultCode == RESULT_OK && requestCode == 1024) {
            // Each selected item becomes one map. For example, two selected photos give a list of
            // two maps, each holding its compressed path, width, height and media id.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            List<Map<String, Object>> list = new ArrayList<>();
            for (LocalMedia media : result) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", media.getCompressPath());
                map.put("imageWidth", media.getWidth());
                map.put("imageHeight", media.getHeight());
                map.put("imageId", media.getId());
                list.add(map);
            }

            pickResult.success(list);
            pickResult = null;
        } else if (cropResult != null && resultCode == RESULT_OK && requestCode == 2048) {
            // The cropper reports no image size, so width and height are sent as 0.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String resultPath = resultUri.getPath();
                Map<String, Object> map = new HashMap<>();
                map.put("path", resultPath);
                map.put("imageWidth", 0);
                map.put("imageHeight", 0);
                // The id is the path's hash, so the same output path always yields the same id.
                // Different paths can still share a hash.
                map.put("imageId", resultPath.hashCode());
                if (cropResult != null) {
                    cropResult.success(map);
                    cropResult = null;
                }
            }
        } else if (pickResult != null && requestCode == 1024) {
            pickResult.success(new ArrayList<>());
            pickResult = null;
        } else if (cropResult != null && requestCode == 2048) {
            cropResult.success(null);
            cropResult = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is skipped below API 23, where permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhoneStatePermission();
        }
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The Mob SDK is always started in debug mode here.
        initMobSdk(true);
        GDTADManager.getInstance().initWith(getApplicationContext(), "YOUR_GDT_APP_ID");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results are not inspected; the call only defers to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // Day mode uses the light launch background, night mode the dark one
        boolean isBgWhite = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        Drawable splashDrawable = isBgWhite ? getResources().getDrawable(R.drawable.launch_background) : getResources().getDrawable(R.drawable.launch_night_background);
        return new DrawableSplashScreen(splashDrawable);
    }
}
