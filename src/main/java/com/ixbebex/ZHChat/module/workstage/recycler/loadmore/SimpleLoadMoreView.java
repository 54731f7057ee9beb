package com.ixbebex.ZHChat.module.workstage.recycler.loadmore;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * The default load-more row: a spinner while loading, a retry prompt on failure, a line when all
 * is loaded.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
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
