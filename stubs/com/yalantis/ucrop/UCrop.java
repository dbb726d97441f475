// Stand-in for the image cropper UI (its builds are not served here): it starts the system's crop
// action for result with the source and destination URIs and the options as extras; the answer
// carries the output URI under EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        /**
         * Options go in under bare names such as ToolbarColor, while the library prefixes each key
         * with com.yalantis.ucrop.
         */
        private final Bundle bundle = new Bundle();

        public void setToolbarColor(int color) {
            bundle.putInt("ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("StatusBarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("ToolbarWidgetColor", color);
        }

        public void setScaleEnabled(boolean enabled) {
            bundle.putBoolean("ScaleEnabled", enabled);
        }

        public void setRotateEnabled(boolean enabled) {
            bundle.putBoolean("RotateEnabled", enabled);
        }

        public void setCompressionQuality(int quality) {
            bundle.putInt("CompressionQuality", quality);
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean("FreeStyleCropEnabled", enabled);
        }
    }
}
