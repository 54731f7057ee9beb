package com.ixbebex.ZHChat.module.communicate;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.module.communicate.widget.CommunicateHeaderView;
import com.ixbebex.ZHChat.module.search.SearchActivity;

/**
 * The contacts tab of the main screen. Its search bar opens the global search; its header lists the
 * entries (verify messages, group chats, group sends, friends, groupings); each opens its own screen.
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
        rootView.findViewById(R.id.search_bar).setOnClickListener(v -> SearchActivity.start(getActivity()));
    }
}
