/*
 * Binds ShiborFragment's views in the ButterKnife pattern. The constructor fills nine fields from
 * source by resource id: a horizontal scroll header, the time label, refresh layout and list, two
 * tab icons, two tab views and a head container. unbind nulls every one of them before dropping
 * its target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class ShiborFragmentBinding<T extends ShiborFragment> implements Unbinder {
  protected T target;

  public ShiborFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if its id is missing from source.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.shibor_head_msc, "field 'mScrollView'", MyHorizontalScrollView.class);
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.leftView = finder.findRequiredViewAsType(source, R.id.tab1_left_icon, "field 'leftView'", ImageView.class);
    target.rightView = finder.findRequiredViewAsType(source, R.id.tab1_right_icon, "field 'rightView'", ImageView.class);
    // These three are fetched as plain View with no type cast, so no type is checked for them at
    // bind time.
    target.tab1View = finder.findRequiredView(source, R.id.shibor_head_tab1, "field 'tab1View'");
    target.tab5View = finder.findRequiredView(source, R.id.shibor_head_tab5, "field 'tab5View'");
    target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mScrollView = null;
    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.recyclerView = null;
    target.leftView = null;
    target.rightView = null;
    target.tab1View = null;
    target.tab5View = null;
    target.mHeadContainerView = null;

    this.target = null;
  }
}
