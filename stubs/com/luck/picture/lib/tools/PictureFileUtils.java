// Stand-in for the image picker's file helpers (see PictureSelector).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    /** The app's external cache folder, or its internal one when there is no external storage. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }
}
