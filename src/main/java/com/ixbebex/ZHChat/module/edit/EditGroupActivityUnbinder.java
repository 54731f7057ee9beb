package com.ixbebex.ZHChat.module.edit;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.view.CharIndexView;

/**
 * Binds the @BindView fields of EditGroupActivity; unbind() clears them.
 */
public class EditGroupActivityUnbinder<T extends EditGroupActivity> implements Unbinder {
  protected T target;

  public EditGroupActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_main = finder.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", CharIndexView.class);
    target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.rv_main = finder.findRequiredViewAsType(source, R.id.rv_main, "field 'rv_main'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_main = null;
    target.tv_index = null;
    target.rv_main = null;

    this.target = null;
  }
}
