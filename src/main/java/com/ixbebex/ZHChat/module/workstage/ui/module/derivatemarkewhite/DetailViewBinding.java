package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.MyViewPager;

/**
 * Binds the @BindView fields of DerivativeMarketDetailFragment; unbind() clears them.
 */
public class DetailViewBinding<T extends DerivativeMarketDetailFragment> implements Unbinder {
  protected T target;

  public DetailViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvLatestPrice = finder.findRequiredViewAsType(source, R.id.tv_latest_price, "field 'tvLatestPrice'", BoldTextView.class);
    target.tvBp = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.tv_bp, "field 'tvBp'", BoldTextView.class);
    target.tvVolume = finder.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", BoldTextView.class);
    target.tvBidPrice = finder.findRequiredViewAsType(source, R.id.tv_bid_price, "field 'tvBidPrice'", BoldTextView.class);
    target.tvBidPriceNum = finder.findRequiredViewAsType(source, R.id.tv_bid_price_num, "field 'tvBidPriceNum'", BoldTextView.class);
    target.tvAskPrice = finder.findRequiredViewAsType(source, R.id.tv_ask_price, "field 'tvAskPrice'", BoldTextView.class);
    target.tvAskPriceNum = finder.findRequiredViewAsType(source, R.id.tv_ask_price_num, "field 'tvAskPriceNum'", BoldTextView.class);
    target.tvMaxMum = finder.findRequiredViewAsType(source, R.id.tv_max_mum, "field 'tvMaxMum'", BoldTextView.class);
    target.tvMinMum = finder.findRequiredViewAsType(source, R.id.tv_min_mum, "field 'tvMinMum'", BoldTextView.class);
    target.tvYesterdayNum = finder.findRequiredViewAsType(source, R.id.tv_yesterday_num, "field 'tvYesterdayNum'", BoldTextView.class);
    target.tvBidTab = finder.findRequiredViewAsType(source, R.id.tv_bid_tab, "field 'tvBidTab'", TextView.class);
    target.tvHistoryTab = finder.findRequiredViewAsType(source, R.id.tv_history_tab, "field 'tvHistoryTab'", TextView.class);
    target.vpFragment = finder.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLatestPrice = null;
    target.tvBp = null;
    target.tvVolume = null;
    target.tvBidPrice = null;
    target.tvBidPriceNum = null;
    target.tvAskPrice = null;
    target.tvAskPriceNum = null;
    target.tvMaxMum = null;
    target.tvMinMum = null;
    target.tvYesterdayNum = null;
    target.tvBidTab = null;
    target.tvHistoryTab = null;
    target.vpFragment = null;

    this.target = null;
  }
}
