/*
 * Looks up the activity's three view fields in a source through the Finder and routes clicks on
 * the clear button to the activity's onClick. unbind clears those fields and the listener again,
 * and a second unbind throws.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MoreMemberAcitivtyUnbinder<T extends MoreMemberAcitivty> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been nulled.
   */
  private View deleteView;

  public MoreMemberAcitivtyUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEditText = finder.findRequiredViewAsType(source, R.id.more_member_search_edt, "field 'mEditText'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.more_member_search_icon_delete, "field 'mDeleteDeleteView' and method 'onClick'");
    target.mDeleteDeleteView = view;
    deleteView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearch_Rl = finder.findRequiredViewAsType(source, R.id.search_rl, "field 'mSearch_Rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so this throws on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mEditText = null;
    target.mDeleteDeleteView = null;
    target.mSearch_Rl = null;

    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }


}
