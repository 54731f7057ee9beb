/*
 * Creates the renderer for a group avatar; nothing is drawn until render is called.
 */
package com.ixbebex.ZHChat.utils.avatar;

import android.graphics.Bitmap;

public class AvatarFactory {

    public static BitmapRenderer create(Bitmap[] bitmaps, int size) {
        return new GroupAvatar(bitmaps, size);
    }
}
