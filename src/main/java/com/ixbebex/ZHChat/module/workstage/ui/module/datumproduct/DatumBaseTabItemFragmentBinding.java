/*
 * Binds the list, refresh layout and header container fields of a DatumBaseTabItemFragment to
 * views in the source by id. Each view is looked up as a required view of a fixed type. unbind
 * nulls the three fields and then the stored target. Calling unbind again throws
 * IllegalStateException, because a null target marks the bindings as cleared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DatumBaseTabItemFragmentBinding<T extends DatumBaseTabItemFragment> implements Unbinder {

  protected T target;

  public DatumBaseTabItemFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.recycleView = finder
        .findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'",
            RecyclerView.class);
    target.mSmartRefreshLayout = finder
        .findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'",
            SmartRefreshLayout.class);
    target.flHeader = finder
        .findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'",FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.recycleView = null;
    target.mSmartRefreshLayout = null;
    target.flHeader = null;
    this.target = null;
  }
}
