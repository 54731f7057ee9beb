/*
 * Fragment base that shows a layout chosen by the subclass above a container for child pages.
 * base_parent_work_fragment provides both parts. initViews runs the parent's setup and then
 * inflates getContentLayoutId() into pageView. getHideViews names pageView, so the parent hides it
 * while a child page fills the fragment_container frame.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * description:父容器
 */
public abstract class BaseParentWorkFragment<V, P extends BasePresenter<V>> extends WorkStageFragment2<V, P> {
    @BindView(R.id.pageView)
    LinearLayout pageView;
    @BindView(R.id.fragment_container)
    FrameLayout mCustomLayout;

    @Override
    public View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView)};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    protected abstract int getContentLayoutId();

    @Override
    protected void initViews() {
        super.initViews();
        // With a null root, the inflated layout takes pageView's default params when it is added.
        View pageView1 = View.inflate(getContext(), getContentLayoutId(), null);
        pageView.addView(pageView1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_parent_work_fragment;
    }
}
