/*
 * Attaches the fragment's views to its fields. The constructor looks up eight views by resource id
 * in source, casts each one to its field's type and stores it on target, and unbind clears them
 * again. findRequiredViewAsType fails during construction when a view is absent or has another
 * type, so the layout must contain all eight ids. Construction and unbind are each meant to happen
 * once per target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.Calculator;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.MyRelativeLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.MyScrollView;

public class CalculatorFragmentBinding<T extends CalculatorFragment> implements Unbinder {
  protected T target;

  public CalculatorFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.smartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.calculator = finder.findRequiredViewAsType(source, R.id.calculator, "field 'calculator'", Calculator.class);
    target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", MyRelativeLayout.class);
    target.slideTableView = finder.findRequiredViewAsType(source, R.id.slide_tab_view, "field 'slideTableView'", DoubleSlideTableView.class);
    target.slideTableBottomView = finder.findRequiredViewAsType(source, R.id.slide_tab_bottom_view, "field 'slideTableBottomView'", DoubleSlideTableView.class);
    target.slideTableMaskView = finder.findRequiredViewAsType(source, R.id.slide_tab_mask_view, "field 'slideTableMaskView'", DoubleSlideTableView.class);
    target.parentView = finder.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    // This id comes from a different R class than the other seven, so the layout has to use that
    // library's scrollView id.
    target.scrollView = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.scrollView, "field 'scrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smartRefreshLayout = null;
    target.calculator = null;
    target.rootView = null;
    target.slideTableView = null;
    target.slideTableBottomView = null;
    target.slideTableMaskView = null;
    target.parentView = null;
    target.scrollView = null;

    // Dropping the reference releases the fragment and marks this binder as spent.
    this.target = null;
  }
}
