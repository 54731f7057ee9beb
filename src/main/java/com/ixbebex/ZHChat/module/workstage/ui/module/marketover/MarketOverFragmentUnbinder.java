/*
 * Binds the annotated views of a MarketOverFragment and later releases them. The constructor looks
 * up each required view by id in the source, checks it against the field's declared type, and
 * assigns it to the target. unbind sets every bound field to null and drops the target, so the
 * same bindings can't be cleared twice.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view.MarketOverBasisViewPager;

public class MarketOverFragmentUnbinder<T extends MarketOverFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a view id missing from the source, or a view of the wrong type,
     * fails during construction and the fields are not all set.
     */
    public MarketOverFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mIvRight = finder.findRequiredViewAsType(source, R.id.ivRight, "field 'mIvRight'", AppCompatTextView.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.marketIndicator = finder.findRequiredViewAsType(source, R.id.market_indicator, "field 'marketIndicator'", MarketOverBasisViewPager.class);
        target.mMarketAboutOpen_ll = finder.findRequiredViewAsType(source, R.id.market_about_open_ll, "field 'mMarketAboutOpen_ll'", LinearLayout.class);
        target.mClock_img = finder.findRequiredViewAsType(source, R.id.clock_img, "field 'mClock_img'", ImageView.class);
        target.mMarketAboutOpen_tv = finder.findRequiredViewAsType(source, R.id.market_about_open_tv, "field 'mMarketAboutOpen_tv'", TextView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvRight = null;
            target.mViewPager = null;
            target.mTabLayout = null;
            target.marketIndicator = null;
            target.mMarketAboutOpen_ll = null;
            target.mClock_img = null;
            target.mMarketAboutOpen_tv = null;
            this.target = null;
        }
    }
}
