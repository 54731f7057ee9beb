package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for financial pages: a fixed outer layout whose pageView holds the subclass layout from
 * getContentLayoutRes().
 */
public abstract class BaseFinancialFragment extends WorkStageFragment2 {

    @BindView(R.id.pageView)
    LinearLayout pageView;

    @Override
    protected final int getLayoutId() {
        return R.layout.mini_app_noraml_base_fragment_layout;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Done on lazy load rather than at creation; onDestroy undoes it before calling super.onDestroy().
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }
    @Override
    protected void initViews() {
        super.initViews();
        // Clearing first keeps the content from being added twice if initViews runs again.
        pageView.removeAllViews();
        pageView.addView(View.inflate(getActivity(), getContentLayoutRes(), null));
        // Runs after inflation so the newly added content views are scaled too.
        Tier1BondApi.scaleTextSizes(rootView);
    }

    public abstract int getContentLayoutRes();

    /**
     * Final so every subclass hides and hosts content through these same views. The page is the one
     * bound at creation: a page shown in fragment_container holds a pageView of its own, which a
     * lookup by id from the root finds first.
     */
    @Override
    public final View[] getHideViews() {
        return new View[]{pageView};
    }


    @Override
    public final ViewGroup getContainerView() {
        return rootView.findViewById(R.id.fragment_container);
    }

    /**
     * Delivered on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MessageEvent messageEvent) {

    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }


}
