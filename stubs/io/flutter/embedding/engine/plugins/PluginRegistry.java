// Stand-in for the Flutter engine's plugin registry: attaches each plugin to the engine and, while
// one is attached, to the activity.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private Activity activity;

    public PluginRegistry(Context applicationContext, BinaryMessenger messenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
    }

    public void attachToActivity(Activity activity) {
        // Unlike the engine, plugins added before this call never get onAttachedToActivity; only
        // later add calls do.
        this.activity = activity;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }
    }
}
