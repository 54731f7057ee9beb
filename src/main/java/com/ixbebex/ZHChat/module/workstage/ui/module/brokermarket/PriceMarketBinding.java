/*
 * Wires fourteen views of a FragmentPriceMarket from a layout source onto the fragment's fields,
 * and clears them again. The constructor resolves each view by resource id and expected type
 * through the Finder, so a missing id or a mismatched type fails at bind time rather than later.
 * unbind sets each of those fields to null and drops the target, after which another unbind
 * throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * T lets a subclass of FragmentPriceMarket use this binding, but only the fields that
 * FragmentPriceMarket declares are assigned.
 */
public class PriceMarketBinding<T extends FragmentPriceMarket> implements Unbinder {
  protected T target;

  public PriceMarketBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBrokerTypeName = finder.findRequiredViewAsType(source, R.id.broker_type_name, "field 'mBrokerTypeName'", TextView.class);
    target.mBrokerReport = finder.findRequiredViewAsType(source, R.id.broker_report, "field 'mBrokerReport'", TextView.class);
    target.mBrokerFilterScope = finder.findRequiredViewAsType(source, R.id.broker_filter_scope, "field 'mBrokerFilterScope'", TextView.class);
    target.mMarketUptime = finder.findRequiredViewAsType(source, R.id.market_uptime, "field 'mMarketUptime'", TextView.class);
    target.mBrokerFilterIv = finder.findRequiredViewAsType(source, R.id.broker_filter_iv, "field 'mBrokerFilterIv'", ImageView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    target.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    // nowIndex is bound as an EditText while totalPage is a plain TextView, so only the current
    // page number is typed into.
    target.nowIndex = finder.findRequiredViewAsType(source, R.id.now_index, "field 'nowIndex'", EditText.class);
    target.totalPage = finder.findRequiredViewAsType(source, R.id.total_page, "field 'totalPage'", TextView.class);
    target.arrowStart = finder.findRequiredViewAsType(source, R.id.arrow_start, "field 'arrowStart'", LinearLayout.class);
    target.arrowEnd = finder.findRequiredViewAsType(source, R.id.arrow_end, "field 'arrowEnd'", LinearLayout.class);
    target.arrowLeft = finder.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", LinearLayout.class);
    target.arrowRight = finder.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBrokerTypeName = null;
    target.mBrokerReport = null;
    target.mBrokerFilterScope = null;
    target.mMarketUptime = null;
    target.mBrokerFilterIv = null;
    target.viewPager = null;
    target.bottomBar = null;
    target.edit_layout = null;
    target.nowIndex = null;
    target.totalPage = null;
    target.arrowStart = null;
    target.arrowEnd = null;
    target.arrowLeft = null;
    target.arrowRight = null;

    // Releases the binder's hold on the fragment and arms the check above for any later call.
    this.target = null;
  }
}
