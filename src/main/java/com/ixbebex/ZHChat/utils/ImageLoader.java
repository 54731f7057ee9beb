package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loaders under the name these callers use; they are ImageLoadHelper's.
 */
public class ImageLoader extends ImageLoadHelper {

    public static void loadImage(Context context, String url, ImageView view) {
        loadImageFit(context, url, view);
    }

    public static void displayAvatar(Context context, String url, ImageView view) {
        loadAvatarPrefixed(context, url, view);
    }

    public static void loadUserAvatar(Context context, String url, ImageView view) {
        loadAvatarPrefixed(context, url, view);
    }

    public static void loadRoundAvatar(Context context, String url, ImageView view) {
        loadImageCircle(context, url, view);
    }

    public static void displayGroupAvatar(Context context, String url, ImageView view) {
        loadGroupAvatar(context, url, view);
    }
}
