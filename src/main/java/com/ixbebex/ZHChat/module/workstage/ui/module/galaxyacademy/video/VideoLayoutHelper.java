package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.video;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the course video area: the full width of the screen in portrait, at 16:9. init must run
 * before getVideoHeight, which reads 0 until then.
 */
public class VideoLayoutHelper {
    private static int videoHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        videoHeight = Math.min(metrics.widthPixels, metrics.heightPixels) * 9 / 16;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }
}
