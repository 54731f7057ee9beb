/*
 * Wires the views of a DepthMarketFragment layout into the fragment's fields and sends clicks on
 * its tab controls to the fragment's onClickView method. unbind later undoes all of this. The
 * constructor runs once, looking up each id under source through the Finder and assigning the
 * result straight into a field of the target, so the fragment can use those fields only after
 * construction. Eight of the views (five numbered tabs, cssTab, irsTab and the tab select view)
 * also get a click listener and are kept in private fields of the binder. unbind must be called at
 * most once; it clears the fragment fields, detaches the listeners and drops the target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.MarketBasisViewPager;

/**
 * unbind reads the target from this protected field and treats a null value as the sign that the
 * bindings were already cleared.
 */
public class DepthMarketFragmentBinder<T extends DepthMarketFragment> implements Unbinder {
    protected T target;
    /**
     * These private copies exist only so unbind can reach the eight clickable views to detach
     * their listeners, even after the matching target fields have been set to null.
     */
    private View viewTab1;
    private View viewTab2;
    private View viewTab3;
    private View viewTab4;
    private View viewTab5;
    private View viewCssTab;
    private View viewIrsTab;
    private View viewDepthTabSelect;

    /**
     * target is final because each anonymous listener below captures it, and source is what the
     * Finder searches. If a required id is missing, the Finder throws and the quoted description
     * names the field. So a layout change that drops an id fails here rather than later with a
     * null field.
     */
    public DepthMarketFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.titleView = finder.findRequiredView(source, R.id.titleBar, "field 'titleView'");
        // The same view is stored three ways: in the fragment field, in the binder's own field for
        // unbind, and as the owner of a listener. Keep all three in step when adding or removing a
        // tab.
        view = finder.findRequiredView(source, R.id.fragment_depth_tab1, "field 'tab1' and method 'onClickView'");
        target.tab1 = view;
        viewTab1 = view;
        // The debouncing listener filters out a click that arrives before the previous one has
        // been handled, then passes the clicked view to onClickView. That method must tell the
        // tabs apart by that view, since all eight clickable views call it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Underline views are bound as plain View with no type check, so any widget class at this
        // id is accepted.
        target.tabLine1 = finder.findRequiredView(source, R.id.fragment_depth_tab_line1, "field 'tabLine1'");
        view = finder.findRequiredView(source, R.id.fragment_depth_tab2, "field 'tab2' and method 'onClickView'");
        target.tab2 = view;
        viewTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tabLine2 = finder.findRequiredView(source, R.id.fragment_depth_tab_line2, "field 'tabLine2'");
        view = finder.findRequiredView(source, R.id.fragment_depth_tab3, "field 'tab3' and method 'onClickView'");
        target.tab3 = view;
        viewTab3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tabLine3 = finder.findRequiredView(source, R.id.fragment_depth_tab_line3, "field 'tabLine3'");
        view = finder.findRequiredView(source, R.id.fragment_depth_tab4, "field 'tab4' and method 'onClickView'");
        target.tab4 = view;
        viewTab4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tabLine4 = finder.findRequiredView(source, R.id.fragment_depth_tab_line4, "field 'tabLine4'");
        view = finder.findRequiredView(source, R.id.fragment_depth_tab5, "field 'tab5' and method 'onClickView'");
        target.tab5 = view;
        viewTab5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tabLine5 = finder.findRequiredView(source, R.id.fragment_depth_tab_line5, "field 'tabLine5'");
        // The id is fragment_depth_ccs while the field is cssTab, so search by the id when tracing
        // this view into the layout.
        view = finder.findRequiredView(source, R.id.fragment_depth_ccs, "field 'cssTab' and method 'onClickView'");
        target.cssTab = view;
        viewCssTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.cssLineView = finder.findRequiredView(source, R.id.fragment_depth_tab_line_css, "field 'cssLineView'");
        view = finder.findRequiredView(source, R.id.fragment_depth_irs, "field 'irsTab' and method 'onClickView'");
        target.irsTab = view;
        viewIrsTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.irsLineView = finder.findRequiredView(source, R.id.fragment_depth_tab_line_irs, "field 'irsLineView'");
        // findRequiredViewAsType also casts the found view and throws if the layout holds a
        // different class. Changing one of these TextViews to another widget in the layout
        // therefore breaks binding here.
        target.mTab1Tv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab1_tv, "field 'mTab1Tv'", TextView.class);
        target.mTab2Tv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab2_tv, "field 'mTab2Tv'", TextView.class);
        target.mTab3Tv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab3_tv, "field 'mTab3Tv'", TextView.class);
        target.mTab4Tv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab4_tv, "field 'mTab4Tv'", TextView.class);
        target.mTab5Tv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab5_tv, "field 'mTab5Tv'", TextView.class);
        target.mCssTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_css_tv, "field 'mCssTv'", TextView.class);
        target.mIRSTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_irs_tv, "field 'mIRSTv'", TextView.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_depth_market, "field 'mCustomLayout'", FrameLayout.class);
        target.mParentView = finder.findRequiredView(source, R.id.fragment_depth_parent, "field 'mParentView'");
        // The tab select view is the last clickable view bound, and unbind removes its listener
        // together with the other seven.
        view = finder.findRequiredView(source, R.id.fragment_depth_tab_select_view, "field 'mDepthTabSelectView' and method 'onClickView'");
        target.mDepthTabSelectView = view;
        viewDepthTabSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The view at market_indicator must be a MarketBasisViewPager and the view at
        // tab_scrollview a MyHorizontalScrollView, or the cast check throws.
        target.mBasisViewPager = finder.findRequiredViewAsType(source, R.id.market_indicator, "field 'mBasisViewPager'", MarketBasisViewPager.class);
        target.containerView = finder.findRequiredView(source, R.id.head_container_view, "field 'containerView'");
        target.leftIcon = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftIcon'");
        target.rightIcon = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightIcon'");
        target.tvRight = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
        target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
        target.mDesLineView = finder.findRequiredView(source, R.id.fragment_depth_tab_select_line, "field 'mDesLineView'");
        target.mMarketAboutOpen_ll = finder.findRequiredViewAsType(source, R.id.market_about_open_ll, "field 'mMarketAboutOpen_ll'", LinearLayout.class);
        target.mClock_img = finder.findRequiredViewAsType(source, R.id.clock_img, "field 'mClock_img'", ImageView.class);
        target.mMarketAboutOpen_tv = finder.findRequiredViewAsType(source, R.id.market_about_open_tv, "field 'mMarketAboutOpen_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binder must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling every bound field keeps the fragment from holding views after its layout is
        // gone. Fragment code that runs after unbind will find these fields null.
        target.titleView = null;
        target.tab1 = null;
        target.tabLine1 = null;
        target.tab2 = null;
        target.tabLine2 = null;
        target.tab3 = null;
        target.tabLine3 = null;
        target.tab4 = null;
        target.tabLine4 = null;
        target.tab5 = null;
        target.tabLine5 = null;
        target.cssTab = null;
        target.cssLineView = null;
        target.irsTab = null;
        target.irsLineView = null;
        target.mTab1Tv = null;
        target.mTab2Tv = null;
        target.mTab3Tv = null;
        target.mTab4Tv = null;
        target.mTab5Tv = null;
        target.mCssTv = null;
        target.mIRSTv = null;
        target.mViewPager = null;
        target.mCustomLayout = null;
        target.mParentView = null;
        target.mDepthTabSelectView = null;
        target.mBasisViewPager = null;
        target.containerView = null;
        target.leftIcon = null;
        target.rightIcon = null;
        target.tvRight = null;
        target.scrollView = null;
        target.mDesLineView = null;
        target.mMarketAboutOpen_ll = null;
        target.mClock_img = null;
        target.mMarketAboutOpen_tv = null;
        // Listeners are detached through the binder's own copies, because the target fields were
        // nulled just above. Without this, the views would keep pointing at the target through the
        // anonymous listeners.
        viewTab1.setOnClickListener(null);
        viewTab1 = null;
        viewTab2.setOnClickListener(null);
        viewTab2 = null;
        viewTab3.setOnClickListener(null);
        viewTab3 = null;
        viewTab4.setOnClickListener(null);
        viewTab4 = null;
        viewTab5.setOnClickListener(null);
        viewTab5 = null;
        viewCssTab.setOnClickListener(null);
        viewCssTab = null;
        viewIrsTab.setOnClickListener(null);
        viewIrsTab = null;
        viewDepthTabSelect.setOnClickListener(null);
        viewDepthTabSelect = null;
        // Clearing target last is what makes the guard at the top reject a repeated call.
        this.target = null;
    }
}
