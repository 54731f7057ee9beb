/*
 * Binds the view fields of a DepthCSSOrIRSListFragment, or a subclass, to views found in a layout,
 * and later clears them. The constructor looks up every field at once through the Finder. unbind()
 * sets the same fields to null and drops the target, so a second unbind() fails.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class DepthCSSOrIRSListUnbinder<T extends DepthCSSOrIRSListFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes the field's name as its description, so Butter Knife's error for a missing
   * view names the field. The AsType variants also cast to the given class. All lookups run here,
   * so the target is fully bound as soon as this object exists.
   */
  public DepthCSSOrIRSListUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
    target.containerView = finder.findRequiredView(source, R.id.head_container_view, "field 'containerView'");
    target.leftIconView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftIconView'");
    target.rightIcon = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightIcon'");
    target.tab1View = finder.findRequiredView(source, R.id.tab0_view, "field 'tab1View'");
    target.tab2View = finder.findRequiredView(source, R.id.tab3_view, "field 'tab2View'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_css_irs_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainerView = finder.findRequiredView(source, R.id.fragment_depth_market_container, "field 'mContainerView'");
    target.mNoPermissionView = finder.findRequiredView(source, R.id.fragment_depth_market_no_permission, "field 'mNoPermissionView'");
    target.mNoDataTv = finder.findRequiredView(source, R.id.fragment_depth_market_nodata_tv, "field 'mNoDataTv'");
    target.mNoDataView = finder.findRequiredView(source, R.id.fragment_depth_market_nodata, "field 'mNoDataView'");
    target.mTImeLL = finder.findRequiredView(source, R.id.market_uptime_parent, "field 'mTImeLL'");
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_time, "field 'mTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so calling it again throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.containerView = null;
    target.leftIconView = null;
    target.rightIcon = null;
    target.tab1View = null;
    target.tab2View = null;
    target.mRecyclerView = null;
    target.mContainerView = null;
    target.mNoPermissionView = null;
    target.mNoDataTv = null;
    target.mNoDataView = null;
    target.mTImeLL = null;
    target.mTimeTv = null;

    // Clearing the reference is what the check above uses to catch a repeated unbind().
    this.target = null;
  }
}
