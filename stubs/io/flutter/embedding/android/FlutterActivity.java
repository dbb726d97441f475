// Stand-in for the Flutter engine's host activity (the engine itself is not here): it makes the
// engine, attaches itself, lets the app configure it and shows the splash screen's view.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        SplashScreen splashScreen = provideSplashScreen();
        if (splashScreen != null) {
            setContentView(splashScreen.createSplashView(this, savedInstanceState));
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Empty here, while the library's default registers the app's generated plugins with the
     * engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }
}
