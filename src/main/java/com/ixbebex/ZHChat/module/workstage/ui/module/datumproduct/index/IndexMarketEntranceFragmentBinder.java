/*
 * Binds IndexMarketEntranceFragment's pager, tab scroll view, header container, the text and
 * underline views of both tabs, and the select image. Tab one, tab two and the select view send
 * their clicks to target.onClickView through Butterknife's DebouncingOnClickListener. The select
 * view is bound only for its click and is not stored in the fragment. The three clicked views are
 * kept in private fields so unbind can remove their listeners after clearing the fragment's
 * fields. Clearing target last makes a second unbind throw.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class IndexMarketEntranceFragmentBinder<T extends IndexMarketEntranceFragment> implements Unbinder {
    protected T target;
    private View tab1ClickView;
    private View tab2ClickView;
    private View selectClickView;

    public IndexMarketEntranceFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mViewPager = finder.findRequiredViewAsType(source, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
        target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
        View view;
        // The same view serves as tab1View and as a click source, so it is kept in tab1ClickView
        // for unbind.
        view = finder.findRequiredView(source, R.id.tab1_view, "field 'tab1View' and method 'onClickView'");
        target.tab1View = view;
        tab1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tab1Tv = finder.findRequiredViewAsType(source, R.id.tab1_tv_view, "field 'tab1Tv'", TextView.class);
        target.tab1LineView = finder.findRequiredView(source, R.id.tab1_line_view, "field 'tab1LineView'");
        view = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View' and method 'onClickView'");
        target.tab2View = view;
        tab2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tab2Tv = finder.findRequiredViewAsType(source, R.id.tab2_tv_view, "field 'tab2Tv'", TextView.class);
        target.tab2LineView = finder.findRequiredView(source, R.id.tab2_line_view, "field 'tab2LineView'");
        target.mSelectImg = finder.findRequiredViewAsType(source, R.id.select_img, "field 'mSelectImg'", ImageView.class);
        // select_view is looked up only to attach the click handler.
        view = finder.findRequiredView(source, R.id.select_view, "method 'onClickView'");
        selectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.scrollView = null;
        target.mHeadContainerView = null;
        target.tab1View = null;
        target.tab1Tv = null;
        target.tab1LineView = null;
        target.tab2View = null;
        target.tab2Tv = null;
        target.tab2LineView = null;
        target.mSelectImg = null;

        // Removing the listeners drops their references to target before the binder lets go of it.
        tab1ClickView.setOnClickListener(null);
        tab1ClickView = null;
        tab2ClickView.setOnClickListener(null);
        tab2ClickView = null;
        selectClickView.setOnClickListener(null);
        selectClickView = null;
        this.target = null;
    }
}
