/*
 * Binds the market detail fragment's list, left and right panes, custom title bar, three text
 * labels and fragment container from a layout source, casting each one to the widget class the
 * fragment expects. No click listeners are set here, so unbind only nulls the eight fields and the
 * target, and calling it twice throws because the target is already null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MarketDetailFragmentBinder<T extends MarketDetailFragment> implements Unbinder {
  protected T target;

  public MarketDetailFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.leftPane = finder.findRequiredViewAsType(source, R.id.leftPane, "field 'leftPane'", LinearLayout.class);
    target.rightPane = finder.findRequiredViewAsType(source, R.id.rightPane, "field 'rightPane'", LinearLayout.class);
    target.rlCustomTitleBar = finder.findRequiredViewAsType(source, R.id.rl_custom_title_bar, "field 'rlCustomTitleBar'", RelativeLayout.class);
    target.tvType = finder.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMethod = finder.findRequiredViewAsType(source, R.id.tvMethod, "field 'tvMethod'", TextView.class);
    // fragment_container is bound as a FrameLayout into mCustomLayout. If the layout declares that
    // container with another class, binding fails in this constructor.
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mCustomLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.rvList = null;
    target.leftPane = null;
    target.rightPane = null;
    target.rlCustomTitleBar = null;
    target.tvType = null;
    target.tvTitle = null;
    target.tvMethod = null;
    target.mCustomLayout = null;

    this.target = null;
  }
}
