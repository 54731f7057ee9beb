/*
 * Binds SearchActivity's views in the ButterKnife manner: the constructor looks up four required
 * views into the activity's fields and routes cancel taps to onClick, and unbind clears them
 * again.
 */
package com.ixbebex.ZHChat.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class SearchActivityBinder<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View clickView;

  /**
   * The required lookups fail when a view is missing from the layout, and each description string
   * names the field in that failure.
   */
  public SearchActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_search = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.search_bar, "field 'et_search'", EditText.class);
    View view;
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.tv_cancel, "field 'tv_cancel'", TextView.class);

    clickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on cancel calls
    // onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_empty_view = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
    target.rv_main = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.rv_main, "field 'rv_main'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_search = null;
    target.tv_cancel = null;
    target.tv_empty_view = null;
    target.rv_main = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
