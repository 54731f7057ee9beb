/*
 * Supplies the hooks NotifyBaseFragment asks for: the content layout, the smart-notify title,
 * false for both the head bar and the notify header, and skin setup when child views are prepared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class AddNotifyMsgFragment extends NotifyBaseFragment {
    public static AddNotifyMsgFragment newInstance() {
        // Takes no arguments, so no Bundle is attached.
        return new AddNotifyMsgFragment();
    }

    @Override
    protected void setupChildViews() {
        SkinUtils.skinBaseActivity(this);
    }

    @Override
    protected boolean showHeadBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.smart_notify);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.add_notify_message_fragment;
    }

    @Override
    protected boolean showNotifyHeader() {
        return false;
    }

}
