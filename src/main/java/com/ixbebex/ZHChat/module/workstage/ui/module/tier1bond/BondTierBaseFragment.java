/*
 * Abstract base for fragments that place a page layout, chosen by each subclass, inside a fixed
 * shell layout and receive EventBus messages once lazily loaded. initViews empties pageView,
 * inflates getPageLayoutRes into it and then scales text sizes across the whole root view.
 * getHideViews exposes pageView unless a subclass turns isPageViewEnabled off. The EventBus
 * registration made in onLazyLoad is undone in onDestroy, which also hides the soft keyboard.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BondTierBaseFragment extends WorkStageFragment2 {

    @BindView(R.id.pageView)
    LinearLayout pageView;

    @Override
    protected final int getLayoutId() {
        return R.layout.mini_app_noraml_base_fragment_layout;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Registering here rather than at creation means update only receives events after the
        // first lazy load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public final View[] getHideViews() {
        // An empty array rather than null is returned, so callers can loop over the result without
        // a null check.
        if (!isPageViewEnabled())
            return new View[0];
        else
            return new View[]{pageView};
    }

    @Override
    public final ViewGroup getContainerView() {
        return ((ViewGroup) rootView.findViewById(R.id.fragment_container));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Clearing first keeps a repeated initViews from stacking a second copy of the page
        // layout.
        pageView.removeAllViews();
        // The layout is inflated with a null parent, so its root's own layout params are dropped
        // and pageView applies its defaults.
        pageView.addView(View.inflate(getContext(), getPageLayoutRes(), null));
        // Runs after inflation so that the newly added page views are scaled as well.
        Tier1BondApi.scaleTextSizes(rootView);
    }

    public abstract int getPageLayoutRes();

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    public boolean isPageViewEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MessageEvent eventMsg) {

    }
}
