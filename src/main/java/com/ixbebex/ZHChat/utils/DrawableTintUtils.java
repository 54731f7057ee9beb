package com.ixbebex.ZHChat.utils;

import android.graphics.Bitmap;

/**
 * The drawable helpers under the name these callers import; they are DrawableUtils'.
 */
public class DrawableTintUtils extends DrawableUtils {

    public static Bitmap toGrayscale(Bitmap bitmap) {
        return toDisabledBitmap(bitmap);
    }
}
