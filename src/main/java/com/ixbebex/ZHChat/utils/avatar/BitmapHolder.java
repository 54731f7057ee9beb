/*
 * Wraps a renderer and calls its render on every getBitmap call, so each call renders again
 * instead of returning a stored bitmap.
 */
package com.ixbebex.ZHChat.utils.avatar;

import android.graphics.Bitmap;

public class BitmapHolder {
    private BitmapRenderer source;

    public BitmapHolder(BitmapRenderer source){
        this.source = source;
    }

    public Bitmap getBitmap() {
        return source.render();
    }
}
