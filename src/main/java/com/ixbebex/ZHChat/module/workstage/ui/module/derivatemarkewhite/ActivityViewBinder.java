package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;

/**
 * Binds the @BindView fields of DerivateMarketFragment and its @OnClick views; unbind() clears them.
 */
public class ActivityViewBinder<T extends DerivateMarketFragment> implements Unbinder {
  protected T target;
  private View viewDerivateSelectLl;

  public ActivityViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.headerParent = finder.findRequiredView(source, R.id.header_parent, "field 'headerParent'");
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_derivative, "field 'mCustomLayout'", FrameLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.pinrcyl, "field 'recyclerView'", PinnedHeaderRecyclerView.class);
    target.mSelectImg = finder.findRequiredViewAsType(source, R.id.derivate_market_type, "field 'mSelectImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.derivate_select_ll, "method 'onClickView'");
    viewDerivateSelectLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerParent = null;
    target.mCustomLayout = null;
    target.recyclerView = null;
    target.mSelectImg = null;

    viewDerivateSelectLl.setOnClickListener(null);
    viewDerivateSelectLl = null;

    this.target = null;
  }
}
