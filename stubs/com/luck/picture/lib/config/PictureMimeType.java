// Stand-in for the image picker's MIME type helpers (see PictureSelector).
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static boolean isHttp(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The image MIME type of a file name's extension; image/jpeg when it has none. */
    public static String getImageMimeType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "jpeg" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return "image/" + (extension.equals("jpg") ? "jpeg" : extension);
    }

    /** The file suffix of an image MIME type: ".png" for image/png, ".jpg" for image/jpeg. */
    public static String getLastImgSuffix(String mimeType) {
        String subtype = mimeType.substring(mimeType.indexOf('/') + 1);
        return "." + (subtype.equals("jpeg") ? "jpg" : subtype);
    }
}
