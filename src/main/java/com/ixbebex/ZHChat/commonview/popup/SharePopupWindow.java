package com.ixbebex.ZHChat.commonview.popup;

import android.content.Context;
import android.view.View;

import com.ixbebex.ZHChat.commonview.share.SharePopup;

/**
 * The bottom share sheet ({@link SharePopup}) under the names the annual bill page uses.
 */
public abstract class SharePopupWindow extends SharePopup {

    public SharePopupWindow(Context context, int style) {
        super(context, style);
    }

    public abstract void onShareTimeline();

    public abstract void onShareWechatFriend();

    @Override
    public void onShareToMoment() {
        onShareTimeline();
    }

    @Override
    public void onShareToWxFriend() {
        onShareWechatFriend();
    }

    public void show(View anchor) {
        showAtBottom(anchor);
    }
}
