/*
 * Wires CreateGroupActivity's header, search field and delete icon through Butter Knife's Finder,
 * and routes the delete icon's debounced clicks to the activity's onClick. unbind nulls those
 * fields, removes the listener, and throws on a second call.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.widget.DualMechanismHeader;

public class CreateGroupActivityUnbinder<T extends CreateGroupActivity> implements Unbinder {
  protected T target;

  private View deleteIconView;

  public CreateGroupActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_header = finder.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", DualMechanismHeader.class);
    target.mSearchEdt = finder.findRequiredViewAsType(source, R.id.create_group_search_edt, "field 'mSearchEdt'", EditText.class);
    // The delete icon is kept here as well, so unbind can detach its listener after the target
    // field is cleared.
    deleteIconView = finder.findRequiredView(source, R.id.create_group_search_delete_icon, "field 'mDeleteView' and method 'onClick'");
    target.mDeleteView = deleteIconView;
    deleteIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_header = null;
    target.mSearchEdt = null;
    target.mDeleteView = null;

    deleteIconView.setOnClickListener(null);
    deleteIconView = null;

    this.target = null;
  }
}
