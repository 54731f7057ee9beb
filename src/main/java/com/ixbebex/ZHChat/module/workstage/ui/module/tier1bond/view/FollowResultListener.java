/*
 * Receives the reply to a follow request. On code 0 it flips the row model's attention flag and
 * syncs the follow icon to it. On any other code it shows the response message as a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

class FollowResultListener implements ICommonListener {
    final FollowClickListener listener;
    final View view;

    FollowResultListener(FollowClickListener l, View view) {
        this.listener = l;
        this.view = view;
    }

    @Override
    public void onSucceed(Object result) {
        // A null view means the click had no view to report, and then the reply is dropped.
        if (view == null) return;
        // Results that are not BaseResponse3 are ignored without feedback.
        if (result != null && result instanceof BaseResponse3) {
            BaseResponse3 res = (BaseResponse3) result;
            if (res.getCode() == 0) {
                // The flip turns "0" into "1" and any other value, including null or "1", into
                // "0".
                listener.model.setAttention(TextUtils.equals("0", listener.model.getAttention()) ? "1" : "0");
                // The icon's selected state follows the value just written, so a "1" shows as
                // followed.
                listener.holder.getView(R.id.iv_follow).setSelected(TextUtils.equals(listener.model.getAttention(), "1"));
            } else {
                CustomToast.showAppToast(res.msg());
            }
        }
    }

    @Override
    public void onFailed(Object result) {
    }
}
