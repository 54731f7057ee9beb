/*
 * Supplies a bitmap on demand; GroupAvatar implements it and AvatarFactory hands it out.
 */
package com.ixbebex.ZHChat.utils.avatar;

import android.graphics.Bitmap;

public interface BitmapRenderer {
    Bitmap render();
}
