/*
 * Attaches the views of an OptionFragment layout to the fragment's fields and sends clicks on its
 * quote and ideal tabs to onClickView; unbind reverses this. Each required id is looked up under
 * source through the Finder. Only those two tab views get listeners, and they are kept in private
 * fields so unbind can detach them. unbind must be called once, after which the binder holds
 * nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class OptionFragmentBinder<T extends OptionFragment> implements Unbinder {
    protected T target;
    private View viewOptionQuote;
    private View viewOptionIdeal;

    /**
     * target is final because the two anonymous listeners capture it. A missing id, or a view of
     * the wrong class, makes the Finder throw with the quoted field description.
     */
    public OptionFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The tab is fetched once as a plain View and then cast to TextView for the field. The
        // same instance is kept untyped in viewOptionQuote so unbind can remove its listener.
        view = finder.findRequiredView(source, R.id.fragment_option_quote, "field 'mOptionView' and method 'onClickView'");
        target.mOptionView = finder.castView(view, R.id.fragment_option_quote, "field 'mOptionView'", TextView.class);
        viewOptionQuote = view;
        // Debouncing drops a click that arrives before the previous one is handled. onClickView
        // receives the clicked view and must tell the quote tab from the ideal tab by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The ideal tab follows the same lookup, cast and listener pattern as the quote tab.
        view = finder.findRequiredView(source, R.id.fragment_option_ideal, "field 'mIdealView' and method 'onClickView'");
        target.mIdealView = finder.castView(view, R.id.fragment_option_ideal, "field 'mIdealView'", TextView.class);
        viewOptionIdeal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mIdealContentView = finder.findRequiredView(source, R.id.fragment_option_ideal_content_view, "field 'mIdealContentView'");
        target.mQuoteContentView = finder.findRequiredView(source, R.id.fragment_option_quote_content_view, "field 'mQuoteContentView'");
        target.mIdealRecycleView = finder.findRequiredViewAsType(source, R.id.fragment_option_ideal_rv, "field 'mIdealRecycleView'", RecyclerView.class);
        target.mQuoteRecycleview = finder.findRequiredViewAsType(source, R.id.fragment_option_rv, "field 'mQuoteRecycleview'", RecyclerView.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
        target.containerView = finder.findRequiredView(source, R.id.head_container_view, "field 'containerView'");
        // The left icon binds to leftIconView here, while DepthMarketFragmentBinder binds the same
        // id tab1_left_icon to a field named leftIcon.
        target.leftIconView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftIconView'");
        target.rightIcon = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightIcon'");
        // tab1View is bound to the id tab0_view, so the field and id numbers differ by one.
        target.tab1View = finder.findRequiredView(source, R.id.tab0_view, "field 'tab1View'");
        target.tab2View = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View'");
        target.mNoDataView = finder.findRequiredView(source, R.id.fragment_depth_market_nodata, "field 'mNoDataView'");
        target.mNoPermissionView = finder.findRequiredView(source, R.id.fragment_depth_market_no_permission, "field 'mNoPermissionView'");
        target.mNoDataTv = finder.findRequiredView(source, R.id.fragment_depth_market_nodata_tv, "field 'mNoDataTv'");
        target.parentView = finder.findRequiredView(source, R.id.fragment_option_quote_content_parent, "field 'parentView'");
        target.optionTabView = finder.findRequiredView(source, R.id.fragment_option_tab_view, "field 'optionTabView'");
        target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_frameLayout, "field 'mCustomLayout'", FrameLayout.class);
        target.mTImeLL = finder.findRequiredView(source, R.id.market_uptime_parent, "field 'mTImeLL'");
        target.mTimeTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_time, "field 'mTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated call throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mOptionView = null;
        target.mIdealView = null;
        target.mIdealContentView = null;
        target.mQuoteContentView = null;
        target.mIdealRecycleView = null;
        target.mQuoteRecycleview = null;
        target.scrollView = null;
        target.containerView = null;
        target.leftIconView = null;
        target.rightIcon = null;
        target.tab1View = null;
        target.tab2View = null;
        target.mNoDataView = null;
        target.mNoPermissionView = null;
        target.mNoDataTv = null;
        target.parentView = null;
        target.optionTabView = null;
        target.mCustomLayout = null;
        target.mTImeLL = null;
        target.mTimeTv = null;
        // The listeners are removed through the binder's own references after the fields are
        // nulled. Views that stay alive elsewhere then no longer point back to the fragment.
        viewOptionQuote.setOnClickListener(null);
        viewOptionQuote = null;
        viewOptionIdeal.setOnClickListener(null);
        viewOptionIdeal = null;
        this.target = null;
    }
}
