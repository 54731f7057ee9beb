/*
 * Handles a tap on a row's follow area by sending a request to set or clear attention on the row's
 * bond for the logged-in user. The reply goes to a FollowResultListener, which updates the row's
 * model and icon.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.text.TextUtils;
import android.view.View;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitutionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

class FollowClickListener implements View.OnClickListener {
    final UnderwriterInstitutionModel model;
    final BaseViewHolder holder;

    FollowClickListener(UnderwriterPopWindow.UnderwriterAdapter adapter, UnderwriterInstitutionModel model, BaseViewHolder holder) {
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The second argument is true only when attention is "0", so an unfollowed bond is asked
        // to be followed and any other value asks to unfollow.
        Tier1BondApi.setBondAttention(model.getBondID(), TextUtils.equals("0", model.getAttention()), MyApplication.getInstance().getLoginName(), "", new FollowResultListener(this, view));
    }
}
