package com.ixbebex.ZHChat.module.Forward;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.view.MultiSelectContactView;

/**
 * Binds the @BindView fields of MsgTransmitActivity; unbind() clears them.
 */
public class ActivityViewBinder<T extends MsgTransmitActivity> implements Unbinder {
  protected T target;

  public ActivityViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSelectView = finder.findRequiredViewAsType(source, R.id.et_multi_select, "field 'mSelectView'", MultiSelectContactView.class);
    target.mRvRecentCotact = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.rv_recent_contact, "field 'mRvRecentCotact'", RecyclerView.class);
    target.mRvSearch = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
    target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mEmptyLayout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectView = null;
    target.mRvRecentCotact = null;
    target.mRvSearch = null;
    target.mEmptyLayout = null;

    this.target = null;
  }
}
