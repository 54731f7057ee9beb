package com.ixbebex.ZHChat.module.communicate;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.module.communicate.widget.CommunicateHeaderView;

/**
 * The contacts tab of the main screen. Its header lists the entries (verify messages, group chats,
 * group sends, friends, groupings); each opens its own screen.
 */
public class CommunicateFragment extends BaseFragment {

    CommunicateHeaderView headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_communicate;
    }

    @Override
    protected void initViews() {
        headerView = rootView.findViewById(R.id.communicate_header);
        headerView.initListeners();
    }
}
