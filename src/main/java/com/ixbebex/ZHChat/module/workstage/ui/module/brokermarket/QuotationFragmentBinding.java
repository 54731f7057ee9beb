/*
 * Attaches six views of a QuotationFragment, found by resource id in a layout source, to the
 * fragment's fields. unbind clears those fields and the target, so a repeat unbind throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerMarketView;

public class QuotationFragmentBinding<T extends QuotationFragment> implements Unbinder {
  protected T target;

  public QuotationFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field public_recycle is filled from the view with id market_overview. Field names and
    // ids do not match here, so a layout change must follow the id.
    target.public_recycle = finder.findRequiredViewAsType(source, R.id.market_overview, "field 'public_recycle'", BrokerMarketView.class);
    target.private_overview = finder.findRequiredViewAsType(source, R.id.private_overview, "field 'private_overview'", BrokerMarketView.class);
    target.private_quotation = finder.findRequiredViewAsType(source, R.id.private_quotation, "field 'private_quotation'", TextView.class);
    target.public_quotation = finder.findRequiredViewAsType(source, R.id.public_quotation, "field 'public_quotation'", TextView.class);
    target.mMarketUptime = finder.findRequiredViewAsType(source, R.id.market_uptime, "field 'mMarketUptime'", TextView.class);
    // The element with id quotation_permission_view must be a QuotationPermissionView, or binding
    // fails when the fragment is bound.
    target.quotation_permission_view = finder.findRequiredViewAsType(source, R.id.quotation_permission_view, "field 'quotation_permission_view'", QuotationPermissionView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.public_recycle = null;
    target.private_overview = null;
    target.private_quotation = null;
    target.public_quotation = null;
    target.mMarketUptime = null;
    target.quotation_permission_view = null;

    this.target = null;
  }
}
