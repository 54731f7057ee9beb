/*
 * Binds and releases the six view fields of CreateAndModifyRemindFragment for ButterKnife. The
 * constructor looks up each view by id in source, typed to match its field, and assigns it. unbind
 * nulls every field and then the target.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class CreateAndModifyRemindFragmentUnbinder<T extends CreateAndModifyRemindFragment> implements Unbinder {
  protected T target;

  public CreateAndModifyRemindFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails the binding instead of
    // leaving the field null.
    target.tv_confirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.remind_layout = finder.findRequiredViewAsType(source, R.id.remind_layout, "field 'remind_layout'", EditText.class);
    target.icon_check = finder.findRequiredViewAsType(source, R.id.icon_check, "field 'icon_check'", CheckBox.class);
    target.date_layout = finder.findRequiredViewAsType(source, R.id.date_layout, "field 'date_layout'", RelativeLayout.class);
    target.remind_parent_layout = finder.findRequiredViewAsType(source, R.id.remind_parent_layout, "field 'remind_parent_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_confirm = null;
    target.tv_date = null;
    target.remind_layout = null;
    target.icon_check = null;
    target.date_layout = null;
    target.remind_parent_layout = null;

    // Once the target reference is dropped, this unbinder can no longer reach the fragment.
    this.target = null;
  }
}
