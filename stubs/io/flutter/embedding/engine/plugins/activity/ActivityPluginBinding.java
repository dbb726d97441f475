// Stand-in for the Flutter engine's binding of a plugin to the activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
