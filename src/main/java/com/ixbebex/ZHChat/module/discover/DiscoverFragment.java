/*
 * Discover tab fragment that gives its MVP base a new DiscoverPresenter and the fragment_discover
 * layout, and does no view setup of its own.
 */
package com.ixbebex.ZHChat.module.discover;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPFragment;

public class DiscoverFragment extends BaseMVPFragment<DiscoverView, DiscoverPresenter> {

    @Override
    protected DiscoverPresenter createPresenter() {
        return new DiscoverPresenter();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }
}
