/*
 * Plain data holder pairing a bitmap with a URL list and count.
 */
package com.ixbebex.ZHChat.common;

import android.graphics.Bitmap;

import java.util.List;

public class MsgBitmap {
    public Bitmap bitmap;
    public List<String> urls;
    public int count;

}
