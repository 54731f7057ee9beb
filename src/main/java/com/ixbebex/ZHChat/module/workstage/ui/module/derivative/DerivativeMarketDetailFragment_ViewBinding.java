package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.graph.base.CustomScrollView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;

/**
 * Binds the @BindView fields of DerivativeMarketDetailFragment; unbind() clears them.
 */
public class DerivativeMarketDetailFragment_ViewBinding<T extends DerivativeMarketDetailFragment> implements Unbinder {
  protected T target;

  public DerivativeMarketDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvHistoryTab = finder.findRequiredViewAsType(source, R.id.tv_history_tab, "field 'tvHistoryTab'", TextView.class);
    target.tvBidTab = finder.findRequiredViewAsType(source, R.id.tv_bid_tab, "field 'tvBidTab'", TextView.class);
    target.vpFragment = finder.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", MyViewPager.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.ideal_nested_scrollview, "field 'scrollView'", CustomScrollView.class);
    target.mDarkHeadView = finder.findRequiredViewAsType(source, R.id.derivate_head_top_view, "field 'mDarkHeadView'", DarkMarketDetailHeadTopView.class);
    target.tvMinMum = finder.findRequiredViewAsType(source, R.id.tv_min_mum, "field 'tvMinMum'", BoldTextView.class);
    target.tvMaxMum = finder.findRequiredViewAsType(source, R.id.tv_max_mum, "field 'tvMaxMum'", BoldTextView.class);
    target.tvYesterdayNum = finder.findRequiredViewAsType(source, R.id.tv_yesterday_num, "field 'tvYesterdayNum'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHistoryTab = null;
    target.tvBidTab = null;
    target.vpFragment = null;
    target.scrollView = null;
    target.mDarkHeadView = null;
    target.tvMinMum = null;
    target.tvMaxMum = null;
    target.tvYesterdayNum = null;

    this.target = null;
  }
}
