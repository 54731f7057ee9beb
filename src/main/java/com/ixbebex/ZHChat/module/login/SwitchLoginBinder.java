package com.ixbebex.ZHChat.module.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Binds ActivitySwitchLogin's view fields from its @BindView ids and clears them in unbind().
 */
public class SwitchLoginBinder<T extends ActivitySwitchLogin> implements Unbinder {
  protected T target;

  public SwitchLoginBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.llSwitchToWB = finder.findRequiredViewAsType(source, R.id.llSwitchToWB, "field 'llSwitchToWB'", LinearLayout.class);
    target.llSwitchToBB = finder.findRequiredViewAsType(source, R.id.llSwitchToBB, "field 'llSwitchToBB'", LinearLayout.class);
    target.wbLoginName = finder.findRequiredViewAsType(source, R.id.wbLoginName, "field 'wbLoginName'", TextView.class);
    target.bbLoginName = finder.findRequiredViewAsType(source, R.id.bbLoginName, "field 'bbLoginName'", TextView.class);
    target.wbDot = finder.findRequiredView(source, R.id.wbDot, "field 'wbDot'");
    target.bbDot = finder.findRequiredView(source, R.id.bbDot, "field 'bbDot'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSwitchToWB = null;
    target.llSwitchToBB = null;
    target.wbLoginName = null;
    target.bbLoginName = null;
    target.wbDot = null;
    target.bbDot = null;

    this.target = null;
  }
}
