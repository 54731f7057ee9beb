/*
 * Butter Knife binder for the landscape graph activity: it looks up the single graph banner view
 * by id when constructed and drops that reference in unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class HorizontalGraphActivityBinding<T extends HorizontalGraphActivity> implements Unbinder {
  protected T target;

  public HorizontalGraphActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.graphBannerView = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graphBannerView'", GraphBannerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.graphBannerView = null;

    this.target = null;
  }
}
