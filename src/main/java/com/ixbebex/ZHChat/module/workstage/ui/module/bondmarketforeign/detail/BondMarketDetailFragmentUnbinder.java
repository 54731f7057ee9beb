/*
 * Binds the bond detail fragment's title bar, back icon, bond name label, header view, view pager
 * and the two quote radio buttons into the target's fields, and sends clicks on the left pane to
 * the target's onClick. The constructor fills every field at once. unbind reverses this and can be
 * called only once per instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.DarkMarketDetailHeadGroupView;

public class BondMarketDetailFragmentUnbinder<T extends BondMarketDetailFragment> implements Unbinder {
    protected T target;

    private View leftPane;

    /**
     * Each ButterKnife lookup throws when its id is absent from source and names the quoted field
     * or method in the message, so a layout missing any of these views fails here rather than
     * later.
     */
    public BondMarketDetailFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTitleBar = finder.findRequiredView(source, R.id.rl_custom_title_bar, "field 'mTitleBar'");
        target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
        target.mBondNameTv = finder.findRequiredViewAsType(source, R.id.bond_short_name, "field 'mBondNameTv'", TextView.class);
        target.mDetailHeadGroupView = finder.findRequiredViewAsType(source, R.id.cv_market_detail_head,
                "field 'mDetailHeadGroupView'", DarkMarketDetailHeadGroupView.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
        target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.market_detail_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mQuoteTrendBtn = finder.findRequiredViewAsType(source, R.id.quote_trend, "field 'mQuoteTrendBtn'", RadioButton.class);
        target.mQuoteDealBtn = finder.findRequiredViewAsType(source, R.id.quote_deal, "field 'mQuoteDealBtn'", RadioButton.class);
        // The view is kept in this binder rather than on the target because unbind must detach its
        // listener.
        leftPane = finder.findRequiredView(source, R.id.leftPane, "method 'onClick'");
        // The debouncing listener drops further clicks until the main thread runs its reset, so a
        // quick double tap reaches onClick once.
        leftPane.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mIvLeft = null;
        target.mBondNameTv = null;
        target.mDetailHeadGroupView = null;
        target.mViewPager = null;
        target.mRadioGroup = null;
        target.mQuoteTrendBtn = null;
        target.mQuoteDealBtn = null;

        // Clearing the listener removes the anonymous listener, which captured target, before the
        // view reference is dropped.
        leftPane.setOnClickListener(null);
        leftPane = null;

        this.target = null;
    }
}
