package com.ixbebex.ZHChat.module.customer;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of CustomerActivity; unbind() clears them.
 */
public class CustomerActivityUnbinder<T extends CustomerActivity> implements Unbinder {
  protected T target;

  public CustomerActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_customer = finder.findRequiredViewAsType(source, R.id.rv_customer, "field 'rv_customer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_customer = null;

    this.target = null;
  }
}
