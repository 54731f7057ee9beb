package com.ixbebex.ZHChat.module.me.myinfo;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.view.ClearableEditText;
import com.ixbebex.ZHChat.view.RemainLengthEditText;

/**
 * Binds the @BindView fields of InformationChangeActivity; unbind() clears them.
 */
public class InformationChangeBinder<T extends InformationChangeActivity> implements Unbinder {
  protected T target;

  public InformationChangeBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.remainLengthEditText = finder.findRequiredViewAsType(source, R.id.remainLengthEditText, "field 'remainLengthEditText'", RemainLengthEditText.class);
    target.errorAtv = finder.findRequiredViewAsType(source, R.id.errorAtv, "field 'errorAtv'", AppCompatTextView.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", ClearableEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remainLengthEditText = null;
    target.errorAtv = null;
    target.etContent = null;

    this.target = null;
  }
}
