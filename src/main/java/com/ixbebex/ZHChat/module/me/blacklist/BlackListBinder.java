package com.ixbebex.ZHChat.module.me.blacklist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.view.CharIndexView;

/**
 * Binds the @BindView fields of BlackListActivity; unbind() clears them.
 */
public class BlackListBinder<T extends BlackListActivity> implements Unbinder {
  protected T target;

  public BlackListBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_main = finder.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", CharIndexView.class);
    target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.emptyTextView = finder.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.iv_main = null;
    target.tv_index = null;
    target.emptyTextView = null;

    this.target = null;
  }
}
