/*
 * Butter Knife binder for the newer value-assessment fragment. The constructor looks up twelve
 * views: the list, empty view, refresh layout, time label and its container, the horizontal
 * scroller, two icons, two tab views, and the head and pinned-head containers. Unbind nulls each
 * of them and then the target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class ValueAssessmentNewFragmentBinding<T extends ValueAssessmentNewFragment> implements Unbinder {
  protected T target;

  public ValueAssessmentNewFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Here the list is typed as a plain RecyclerView, although it uses the same pinrcyl id as the
    // pinned-header list in the older value-assessment binding.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.pinrcyl, "field 'recyclerView'", RecyclerView.class);
    target.empty_view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.mTimeContainerView = finder.findRequiredView(source, R.id.item_value_market_time_container, "field 'mTimeContainerView'");
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.item_value_market_scrollview, "field 'mScrollView'", MyHorizontalScrollView.class);
    target.leftView = finder.findRequiredViewAsType(source, R.id.tab1_left_icon, "field 'leftView'", ImageView.class);
    target.rightView = finder.findRequiredViewAsType(source, R.id.tab1_right_icon, "field 'rightView'", ImageView.class);
    // leftView and rightView come from the tab1 left and right icon ids; tab5View is bound to the
    // last-tab id, not to an id with a fifth-tab name.
    target.tab1View = finder.findRequiredView(source, R.id.item_value_market_tab1, "field 'tab1View'");
    target.tab5View = finder.findRequiredView(source, R.id.item_value_market_tab_last, "field 'tab5View'");
    target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
    // mPinneHeadView is bound to the scroll view container id, separately from mHeadContainerView,
    // so the layout must hold both.
    target.mPinneHeadView = finder.findRequiredView(source, R.id.item_value_market_scrollview_container, "field 'mPinneHeadView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.empty_view = null;
    target.mTimeContainerView = null;
    target.mSmartRefreshLayout = null;
    target.mTimeTv = null;
    target.mScrollView = null;
    target.leftView = null;
    target.rightView = null;
    target.tab1View = null;
    target.tab5View = null;
    target.mHeadContainerView = null;
    target.mPinneHeadView = null;

    this.target = null;
  }
}
