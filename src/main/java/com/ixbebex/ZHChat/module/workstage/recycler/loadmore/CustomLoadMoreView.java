package com.ixbebex.ZHChat.module.workstage.recycler.loadmore;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * The app's load-more row for workbench lists, with its own layout and the same three states as
 * {@link SimpleLoadMoreView}.
 */
public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
