// Stand-in for the image cropper's MIME helper (see UCrop).
package com.yalantis.ucrop.util;

import java.util.Locale;

public final class MimeType {
    /** The suffix of a path's file name, such as ".png"; ".jpg" when it has none. */
    public static String getLastImgType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? ".jpg" : name.substring(dot).toLowerCase(Locale.ROOT);
    }
}
