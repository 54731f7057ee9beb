/*
 * Binds and releases the single pull-to-refresh layout of the favorites fragment. smart_refresh
 * must exist in the source, and unbind() nulls the field and then the target, so calling it twice
 * throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AcademyFavoriteBinder<T extends AcademyFavoriteFragment> implements Unbinder {
  protected T target;

  public AcademyFavoriteBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSmartRefreshLayout = null;

    this.target = null;
  }
}
