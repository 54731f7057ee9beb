package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Binds the @BindView fields of MoneyMarketDetailFragment; unbind() clears them.
 */
public class MoneyMarketDetailUnbinder<T extends MoneyMarketDetailFragment> implements Unbinder {
  protected T target;

  public MoneyMarketDetailUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
    target.mTitleBar = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.tvTitle = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mIvLeft = null;
    target.mTitleBar = null;
    target.tvTitle = null;

    this.target = null;
  }
}
