package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.skin.SkinHelper;

/**
 * Static page with no data of its own. It only applies the skin and hides the header menu and the
 * header notice.
 */
public class AddNotifyMsgFragment extends NotifyBaseFragment {
    public static AddNotifyMsgFragment newInstance() {
        return new AddNotifyMsgFragment();
    }

    @Override
    protected void initData() {
        SkinHelper.attach(this);
    }

    @Override
    protected boolean showHeaderMenu() {
        return false;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.smart_notify);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_notify_message_fragment;
    }

    @Override
    protected boolean showHeaderNotice() {
        return false;
    }

}
