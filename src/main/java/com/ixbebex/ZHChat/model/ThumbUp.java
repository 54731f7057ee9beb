/*
 * Keeps the thumb-up state as a string; isThumbUp uses the null-safe TextUtils.equals, so only the
 * exact text 1 gives true.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ThumbUp implements Serializable {
    private String isThumbUp;

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public boolean isThumbUp() {
        return TextUtils.equals("1", isThumbUp);
    }

    public void setIsThumbUp(String isThumbUp) {
        this.isThumbUp = isThumbUp;
    }
}
