// Stand-in for the Flutter engine's splash screen type.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Declares only createSplashView, without the library's transitionToFlutter that fades the splash
 * out.
 */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
