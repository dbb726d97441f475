/*
 * Gives the image picker an ImageEngine that decodes each picked file at full size, on the calling
 * thread, and sets the bitmap directly on the view.
 */
package com.welromex.ocrproject.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Makes the engine the picker draws picked images with.
 */
public class ImageEngineFactory {

    public static ImageEngine createEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String path, ImageView imageView) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        };
    }
}
