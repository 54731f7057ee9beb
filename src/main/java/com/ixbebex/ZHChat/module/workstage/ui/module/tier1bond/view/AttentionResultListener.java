/*
 * Handles the reply to a follow or unfollow request for one receiver row. A BaseResponse3 with
 * code 0 writes the new attention flag into that row's bean and redraws the row. Any other reply,
 * and every failure, leave the row as it was.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;

class AttentionResultListener implements ICommonListener {
    final BondReceiverResponse.BondReceiver bean;
    final boolean follow;
    final SubscriptionPopup.SubscriptionAdapter adapter;
    final Object item;

    AttentionResultListener(SubscriptionPopup.SubscriptionAdapter adapter, BondReceiverResponse.BondReceiver bean, boolean follow, Object item) {
        this.adapter = adapter;
        this.bean = bean;
        this.follow = follow;
        this.item = item;
    }


    @Override
    public void onSucceed(Object data) {
        if (data instanceof BaseResponse3 && (((BaseResponse3) data).getCode() == 0)) {
            // A follow stores "1" and an unfollow stores "0". convert shows the selected icon only
            // for "1".
            bean.setAttention(follow ? "1" : "0");
            adapter.notifyItemChanged(adapter.getItemPosition(item));
        }
    }

    @Override
    public void onFailed(Object data) {

    }
}
