/*
 * Subclasses supply the content layout, the content setup, the title text, the right icon and the
 * right-click action. initViews does the work in a fixed order: it restyles the status bar and
 * title bar through isLoading, inflates the subclass layout, runs initContent, builds the title
 * bar, and registers with EventBus last. The left button first asks this fragment whether section
 * 1 is visible. Only if it is not does it pass the request to the callback handle.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for financial tab pages. It inflates the subclass layout into viewContent, builds its own
 * blue title bar, and stays registered with EventBus until onDestroy().
 */
public abstract class BaseTabFragment<V, P extends BasePresenter<V>> extends WorkStageFragment2<V, P> {
    /**
     * ButterKnife binds this container, and addContentView inflates the subclass layout into it.
     */
    @BindView(R.id.content_view)
    public FrameLayout viewContent;
    /**
     * Stays null until setupTitleBar runs. isLoading styles the bar through getTitleBar() and does
     * not read this field.
     */
    RelativeLayout titleBar;

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public boolean isSectionVisible(int paramInt) {
        return super.isSectionVisible(paramInt);
    }

    /**
     * With no current content, this restyles the status bar and title bar only when a callback
     * handle exists and isAdded() is true. Otherwise it forwards to the current WorkStageView. It
     * always returns true.
     */
    @Override
    public boolean isLoading() {
        Object currentContent = getCurrentContent();
        if (currentContent == null) {
            // The double negation means this runs only when getCallBackHandle() is non-null and
            // the fragment is added.
            if (!(getCallBackHandle() == null || !isAdded())) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                ImmersiveStatusBarView localImmersiveStatusBarView = getCallBackHandle().getImmersiveStatusBarView();
                if (localImmersiveStatusBarView != null) {

                    // Converts 48 dp to pixels for the immersive view height.
                    localImmersiveStatusBarView.setImmersiveViewHeight(DensityUtil2.dpToPx(48.0F), true);
                    localImmersiveStatusBarView.setImmersiveViewBgResource(R.color.color_3F92DF);
                }

                // Clears the bar's background and tints the back icon and the title white.
                getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                ((ImageView) getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), ContextCompat.getColor(getContext(), R.color.white)));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
            }
        } else if ((currentContent instanceof WorkStagePage)) {
            WorkStagePage localWorkStageView = (WorkStagePage) getCurrentContent();
            if (localWorkStageView != null) {
                localWorkStageView.isLoading();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Balances the register call at the end of initViews. Unregistering happens before the
        // base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_base_tab_page;
    }

    protected abstract void initContent();

    protected abstract void onRightClick();

    protected abstract int getRightIconRes();

    protected abstract String getTitleText();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(Object key) {
    }

    @Override
    public final View[] getHideViews() {
        return new View[]{this.rootView.findViewById(R.id.pageView)};
    }

    @Override
    public final ViewGroup getContainerView() {
        return this.rootView.findViewById(R.id.fragment_container);
    }

    public void addContentView() {
        // Inflating with a null parent means the layout attributes on the inflated root are not
        // used. addView gives it the FrameLayout's default layout params instead.
        viewContent.addView(View.inflate(this.getActivity(), this.getContentLayoutId(), null));
    }

    public void setupTitleBar() {
        // On a left click, nothing more happens if isSectionVisible(1) returns true here.
        // Otherwise the request goes to the callback handle when one exists. A right click always
        // calls the subclass's onRightClick.
        TitleBarConfig localTitleBarConfig = new TitleBarConfigBuilder().setRightImgRes(getRightIconRes()).setTitle(getTitleText()).setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                if (isSectionVisible(1)) {
                    return;
                }
                if (getCallBackHandle() != null) {
                    getCallBackHandle().isSectionVisible(1);
                }
            }
        }).setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                onRightClick();
            }
        }).builder();
        // The view lookups below need rootView to be inflated already. The colours are set before
        // the config is applied by setTitleBar.
        titleBar = (RelativeLayout) this.rootView.findViewById(R.id.titleBar);
        this.titleBar.setBackgroundColor(Color.parseColor("#3F92DF"));
        ((TextView) this.titleBar.findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
        ((ImageView) this.titleBar.findViewById(R.id.ivLeft)).setImageDrawable(com.ixbebex.ZHChat.utils.DrawableUtils.tintDrawable(MyApplication.appContext, ContextCompat.getDrawable(MyApplication.appContext, R.mipmap.icon_title_back), ContextCompat.getColor(MyApplication.appContext, R.color.white)));
        setTitleBar(localTitleBarConfig);
    }

    @Override
    protected void initViews() {
        // The order matters. The content layout has to be added before initContent so the subclass
        // can find its views. Registration comes last.
        this.isLoading();
        addContentView();
        initContent();
        setupTitleBar();
        EventBus.getDefault().register(this);
    }
}
