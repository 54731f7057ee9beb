package com.ixbebex.ZHChat.module.postscript;

import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of PostScriptActivity; unbind() clears them.
 */
public class PostScriptActivityBinder<T extends PostScriptActivity> implements Unbinder {
  protected T target;

  public PostScriptActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtMsg = finder.findRequiredViewAsType(source, R.id.etMsg, "field 'mEtMsg'", EditText.class);
    target.mIbClear = finder.findRequiredViewAsType(source, R.id.ibClear, "field 'mIbClear'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtMsg = null;
    target.mIbClear = null;

    this.target = null;
  }
}
