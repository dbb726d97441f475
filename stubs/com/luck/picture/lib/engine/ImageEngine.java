// Stand-in for the image picker's image loader type (see PictureSelector): what the picker draws a
// picked image with.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Declares only loadImage of the library's several image loading methods.
 */
public interface ImageEngine {
    void loadImage(Context context, String path, ImageView imageView);
}
