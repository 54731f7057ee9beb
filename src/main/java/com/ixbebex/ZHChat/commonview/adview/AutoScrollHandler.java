/*
 * Plain Handler used to time banner scrolling; the context argument is ignored, so it binds to the
 * creating thread's Looper.
 */
package com.ixbebex.ZHChat.commonview.adview;

import android.content.Context;
import android.os.Handler;

/**
 * 自动轮播使用的Handler
 */
public class AutoScrollHandler extends Handler {

    public AutoScrollHandler(Context context) {

    }
}
