// Stand-in for the class Flutter's tool writes from the Dart app's pubspec (not in this repo): the
// pubspec's plugins are not here, so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
