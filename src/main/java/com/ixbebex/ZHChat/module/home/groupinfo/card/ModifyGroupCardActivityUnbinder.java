package com.ixbebex.ZHChat.module.home.groupinfo.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of ModifyGroupCardActivity and its @OnClick views; unbind() clears them.
 */
public class ModifyGroupCardActivityUnbinder<T extends ModifyGroupCardActivity> implements Unbinder {
  protected T target;
  private View viewModifyGroupNameDelete;

  public ModifyGroupCardActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mNameEdt = finder.findRequiredViewAsType(source, R.id.modify_group_name_edt, "field 'mNameEdt'", EditText.class);
    view = finder.findRequiredView(source, R.id.modify_group_name_delete, "field 'mDeleteView' and method 'onClick'");
    target.mDeleteView = finder.castView(view, R.id.modify_group_name_delete, "field 'mDeleteView'", ImageView.class);
    viewModifyGroupNameDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameEdt = null;
    target.mDeleteView = null;

    viewModifyGroupNameDelete.setOnClickListener(null);
    viewModifyGroupNameDelete = null;

    this.target = null;
  }
}
