// Stand-in for the Flutter engine's splash screen that shows one drawable.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class DrawableSplashScreen implements SplashScreen {
    private final Drawable drawable;

    public DrawableSplashScreen(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }
}
