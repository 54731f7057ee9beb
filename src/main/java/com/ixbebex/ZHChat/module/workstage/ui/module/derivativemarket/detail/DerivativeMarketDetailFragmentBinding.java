/*
 * Connects DerivativeMarketDetailFragment's eight view fields to the layout through ButterKnife
 * and releases them again. The constructor fills every field from the source view by id; unbind
 * nulls them all and drops the target, so the fragment must not touch these views after unbinding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.graph.base.CustomScrollView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;

public class DerivativeMarketDetailFragmentBinding<T extends DerivativeMarketDetailFragment> implements Unbinder {
  protected T target;

  public DerivativeMarketDetailFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the bound layout or its view has a
    // different class, so each id here must exist with a matching type.
    target.tvMaxMum = finder.findRequiredViewAsType(source, R.id.tv_max_mum, "field 'tvMaxMum'", BoldTextView.class);
    target.tvMinMum = finder.findRequiredViewAsType(source, R.id.tv_min_mum, "field 'tvMinMum'", BoldTextView.class);
    target.tvYesterdayNum = finder.findRequiredViewAsType(source, R.id.tv_yesterday_num, "field 'tvYesterdayNum'", BoldTextView.class);
    target.vpFragment = finder.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", MyViewPager.class);
    target.tvBidTab = finder.findRequiredViewAsType(source, R.id.tv_bid_tab, "field 'tvBidTab'", TextView.class);
    target.tvHistoryTab = finder.findRequiredViewAsType(source, R.id.tv_history_tab, "field 'tvHistoryTab'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.ideal_nested_scrollview, "field 'scrollView'", CustomScrollView.class);
    target.mDarkHeadView = finder.findRequiredViewAsType(source, R.id.derivate_head_top_view, "field 'mDarkHeadView'", DarkMarketDetailHeadTopView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMaxMum = null;
    target.tvMinMum = null;
    target.tvYesterdayNum = null;
    target.vpFragment = null;
    target.tvBidTab = null;
    target.tvHistoryTab = null;
    target.scrollView = null;
    target.mDarkHeadView = null;

    this.target = null;
  }
}
