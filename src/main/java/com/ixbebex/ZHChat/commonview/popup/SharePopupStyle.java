package com.ixbebex.ZHChat.commonview.popup;

import com.ixbebex.ZHChat.commonview.share.ShareFlags;

/**
 * Which options a {@link SharePopupWindow} offers, as {@link ShareFlags}.
 */
public final class SharePopupStyle {
    /** The annual bill: forward, refresh and both WeChat shares. */
    public static final int ANNUAL_BILL = ShareFlags.ALL_FLAGS;

    private SharePopupStyle() {
    }
}
