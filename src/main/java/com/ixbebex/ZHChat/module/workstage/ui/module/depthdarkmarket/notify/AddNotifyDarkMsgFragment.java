/*
 * Configures the base notify fragment with both headers hidden, the smart notify title, the
 * add-notify content layout, and skin styling applied when its content views are set up.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class AddNotifyDarkMsgFragment extends NotifyDarkBaseFragment {


    @Override
    protected boolean shouldShowTitleHeader() {
        return false;
    }

    @Override
    protected boolean shouldShowNotifyHeader() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.smart_notify);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.add_notify_message_fragment;
    }



    @Override
    protected void initContentViews() {
        SkinUtils.skinBaseActivity(this);

    }


    /**
     * Takes no arguments and sets no arguments bundle, so every instance is configured the same
     * way.
     */
    public static AddNotifyDarkMsgFragment newInstance() {
        return new AddNotifyDarkMsgFragment();
    }
}
