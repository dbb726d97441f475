// Stand-in for the Flutter engine: its plugin registry and the messenger that stands for Dart.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** The Dart side's end of the channels. */
    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
