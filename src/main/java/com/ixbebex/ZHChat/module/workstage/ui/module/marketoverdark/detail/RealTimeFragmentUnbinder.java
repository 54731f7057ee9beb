/*
 * Binds the graph banner and settings icon of a RealTimeFragment from the given source in the
 * constructor, and nulls both fields on unbind. Both views must exist in source, and a second
 * unbind throws because target has already been cleared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class RealTimeFragmentUnbinder<T extends RealTimeFragment> implements Unbinder {
  protected T target;

  public RealTimeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.graph_banner = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
    target.iv_setting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.graph_banner = null;
    target.iv_setting = null;

    this.target = null;
  }
}
