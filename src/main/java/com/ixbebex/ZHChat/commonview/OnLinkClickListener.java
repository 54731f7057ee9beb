package com.ixbebex.ZHChat.commonview;

import android.view.View;

/**
 * Receives a tap on a link found in a text, with the view tapped and the link's URL.
 */
public interface OnLinkClickListener {
    void onLinkClick(View view, String url);
}
