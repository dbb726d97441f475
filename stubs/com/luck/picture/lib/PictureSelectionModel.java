// Stand-in for the image picker's settings chain (see PictureSelector): each setting goes into the
// picker's intent as an extra of the setter's name.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;
    private ImageEngine imageEngine;

    PictureSelectionModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public PictureSelectionModel imageEngine(ImageEngine imageEngine) {
        // The engine is only kept: nothing here draws with it, unlike the library, whose picker
        // loads its thumbnails through it.
        this.imageEngine = imageEngine;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra("selectionMode", selectionMode);
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        intent.putExtra("isSingleDirectReturn", singleDirectReturn);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra("maxSelectNum", maxSelectNum);
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        intent.putExtra("isCompress", compress);
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        intent.putExtra("compressQuality", quality);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        intent.putExtra("minimumCompressSize", sizeKb);
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        intent.putExtra("outputCameraPath", path);
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        intent.putExtra("requestedOrientation", orientation);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
