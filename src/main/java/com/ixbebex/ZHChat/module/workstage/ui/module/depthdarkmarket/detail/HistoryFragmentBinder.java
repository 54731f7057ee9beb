/*
 * Finds the history fragment's banner graph and settings icon in the given source and assigns them
 * to its fields. unbind nulls both fields and the stored target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class HistoryFragmentBinder<T extends HistoryFragment> implements Unbinder {
  protected T target;

  public HistoryFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.graph_banner = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
    target.iv_setting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run on this binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.graph_banner = null;
    target.iv_setting = null;

    this.target = null;
  }
}
