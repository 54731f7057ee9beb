/*
 * Binds TraderModel rows into a trader list: a display name built from user name and department, a
 * chat button, and a subscribe button. The subscribe button is enabled only when the trader has
 * not subscribed and the bond status is not freeze, stop-bids or overdue. Rows with one of those
 * three statuses also get a restyled button background. The chat tap is handled inside the
 * adapter, while subscribe taps go to the child-click listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TraderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

/***
 *
 *  交易员列表的adapter
 *
 */
public class TraderAdapter extends BaseQuickAdapter<TraderModel, BaseViewHolder> {

    public void setCheckable(boolean checkable) {
    }

    public TraderAdapter() {
        super(R.layout.item_tier_pur_next_tab_layout);
    }

    /**
     * The emptiness check is delegated to StringUtils.isEmptyText, and an empty value clears any
     * text left on the view.
     */
    private void setTextOrEmpty(TextView view,String value) {
        if (StringUtils.isEmptyText(value)) {
            view.setText("");
        } else {
            view.setText(value);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TraderModel item) {
        Tier1BondApi.scaleTextSizes(baseViewHolder.itemView);
        String userName = item.getUserName();
        String userDept = item.getUserDept();
        // With both parts present the name is "user@dept". With only one present, that one is
        // used; when both are empty, the department is passed on and the view is cleared.
        String displayName = StringUtils.isEmptyText(userName) ? userDept
                : (StringUtils.isEmptyText(userDept) ? userName : userName + "@" + userDept);
        setTextOrEmpty((TextView) baseViewHolder.getView(R.id.bond_subscribe_name), displayName);
        // The listener is set on each bind and captures this row's item, so a recycled view always
        // opens chat with the user now shown. The context is taken from the RecyclerView when the
        // tap happens.
        baseViewHolder.getView(R.id.bond_chat).setOnClickListener(v -> Tier1BondApi.openChatWithUser(getRecyclerView().getContext(), item.getUserId()));
        // Subscribe taps go to the adapter's child-click listener rather than being handled here.
        baseViewHolder.addOnClickListener(R.id.bond_subscribe_btn);
        // The bond status is a string, so each status code is converted with String.valueOf before
        // comparing.
        boolean disableClickEnable = TextUtils.equals(item.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_FREEZE.getCode())) ||
                TextUtils.equals(item.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode())) ||
                TextUtils.equals(item.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode()));
        // Only an isSubscribe of exactly "0" counts as not yet subscribed; null or any other value
        // leaves the button disabled.
        boolean clickEnable = TextUtils.equals("0", item.getIsSubscribe());
        baseViewHolder.getView(R.id.bond_subscribe_btn).setEnabled(!disableClickEnable&&clickEnable);
        // Rows with a blocked status also get a stroked background drawn with the light text
        // colour and a 5dp value converted to pixels.
        if (disableClickEnable) {
            ViewDrawableHelper.setStrokedBackground(baseViewHolder.getView(R.id.bond_subscribe_btn),
                    0,
                    DensityUtil2.dpToPx(5.0F),
                    0,
                    mContext.getResources().getColor(R.color.base_text_light_color));
            baseViewHolder.getView(R.id.bond_subscribe_btn).setEnabled(false);
        }
    }
}
