// Stand-in for the image picker and camera UI (its builds that have this API are not served here):
// it starts the system's gallery or camera for result with the selection settings as extras; the
// answer carries the chosen items as LocalMedia under PictureConfig.EXTRA_RESULT_SELECTION.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, new Intent(Intent.ACTION_PICK).putExtra("chooseMode", chooseMode));
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("chooseMode", chooseMode));
    }

    /** The chosen items of a picker's answer, in the picker's order. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<>() : result;
    }
}
