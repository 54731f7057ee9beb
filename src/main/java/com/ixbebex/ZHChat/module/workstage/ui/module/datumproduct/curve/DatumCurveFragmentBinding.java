/*
 * Binds the curve screen's header, pager and eight-tab strip into the target's fields and routes
 * clicks on the eight tab containers and the select view to the target's onClickView. The
 * constructor looks up each view by resource id through ButterKnife's Finder and keeps its own
 * references to the nine clickable views so that unbind can detach their listeners. unbind clears
 * the target's fields first, then removes each listener and forgets the clickable view, and
 * finally drops the target. A binding can be unbound only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

/**
 * Generic in the fragment type so that a subclass of DatumCurveFragement can reuse this binding
 * for the fields it inherits.
 */
public class DatumCurveFragmentBinding<T extends DatumCurveFragement> implements Unbinder {
  protected T target;

  /**
   * These nine clickable-view references exist only so unbind can remove the listeners it set; the
   * target's own fields are nulled before the listeners are removed.
   */
  private View tab1ClickView;

  private View tab2ClickView;

  private View tab3ClickView;

  private View tab4ClickView;

  private View tab5ClickView;

  private View tab6ClickView;

  private View tab7ClickView;

  private View tab8ClickView;

  private View selectClickView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction throw,
   * naming the field or method in the message.
   */
  public DatumCurveFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for each clickable view because it is needed three times: for the target
    // field, the binding's own reference and the listener.
    View view;
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
    target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
    target.leftView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftView'");
    target.rightView = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightView'");
    // The message names both the field and the method, since a missing tab1_view breaks both
    // bindings.
    view = finder.findRequiredView(source, R.id.tab1_view, "field 'tab1View' and method 'onClickView'");
    target.tab1View = view;
    tab1ClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on any bound view until the main
    // thread re-enables clicks, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tab passes its clicked view, so onClickView has to tell the tabs apart by the
        // view's id.
        target.onClickView(v);
      }
    });
    target.tab1Tv = finder.findRequiredViewAsType(source, R.id.tab1_tv_view, "field 'tab1Tv'", TextView.class);
    target.tab1LineView = finder.findRequiredView(source, R.id.tab1_line_view, "field 'tab1LineView'");
    view = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View' and method 'onClickView'");
    target.tab2View = view;
    tab2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab2Tv = finder.findRequiredViewAsType(source, R.id.tab2_tv_view, "field 'tab2Tv'", TextView.class);
    target.tab2LineView = finder.findRequiredView(source, R.id.tab2_line_view, "field 'tab2LineView'");
    view = finder.findRequiredView(source, R.id.tab3_view, "field 'tab3View' and method 'onClickView'");
    target.tab3View = view;
    tab3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab3Tv = finder.findRequiredViewAsType(source, R.id.tab3_tv_view, "field 'tab3Tv'", TextView.class);
    target.tab3LineView = finder.findRequiredView(source, R.id.tab3_line_view, "field 'tab3LineView'");
    view = finder.findRequiredView(source, R.id.tab4_view, "field 'tab4View' and method 'onClickView'");
    target.tab4View = view;
    tab4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab4Tv = finder.findRequiredViewAsType(source, R.id.tab4_tv_view, "field 'tab4Tv'", TextView.class);
    target.tab4LineView = finder.findRequiredView(source, R.id.tab4_line_view, "field 'tab4LineView'");
    view = finder.findRequiredView(source, R.id.tab5_view, "field 'tab5View' and method 'onClickView'");
    target.tab5View = view;
    tab5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab5Tv = finder.findRequiredViewAsType(source, R.id.tab5_tv_view, "field 'tab5Tv'", TextView.class);
    target.tab5LineView = finder.findRequiredView(source, R.id.tab5_line_view, "field 'tab5LineView'");
    view = finder.findRequiredView(source, R.id.tab6_view, "field 'tab6View' and method 'onClickView'");
    target.tab6View = view;
    tab6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab6Tv = finder.findRequiredViewAsType(source, R.id.tab6_tv_view, "field 'tab6Tv'", TextView.class);
    target.tab6LineView = finder.findRequiredView(source, R.id.tab6_line_view, "field 'tab6LineView'");
    view = finder.findRequiredView(source, R.id.tab7_view, "field 'tab7View' and method 'onClickView'");
    target.tab7View = view;
    tab7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab7Tv = finder.findRequiredViewAsType(source, R.id.tab7_tv_view, "field 'tab7Tv'", TextView.class);
    target.tab7LineView = finder.findRequiredView(source, R.id.tab7_line_view, "field 'tab7LineView'");
    view = finder.findRequiredView(source, R.id.tab8_view, "field 'tab8View' and method 'onClickView'");
    target.tab8View = view;
    tab8ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tab8Tv = finder.findRequiredViewAsType(source, R.id.tab8_tv_view, "field 'tab8Tv'", TextView.class);
    target.tab8LineView = finder.findRequiredView(source, R.id.tab8_line_view, "field 'tab8LineView'");
    target.mSelectImg = finder.findRequiredViewAsType(source, R.id.select_img, "field 'mSelectImg'", ImageView.class);
    // The select view gets a click handler but no target field, so the binding's selectClickView
    // is the only reference used to detach it.
    view = finder.findRequiredView(source, R.id.select_view, "method 'onClickView'");
    selectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.scrollView = null;
    target.mHeadContainerView = null;
    target.leftView = null;
    target.rightView = null;
    target.tab1View = null;
    target.tab1Tv = null;
    target.tab1LineView = null;
    target.tab2View = null;
    target.tab2Tv = null;
    target.tab2LineView = null;
    target.tab3View = null;
    target.tab3Tv = null;
    target.tab3LineView = null;
    target.tab4View = null;
    target.tab4Tv = null;
    target.tab4LineView = null;
    target.tab5View = null;
    target.tab5Tv = null;
    target.tab5LineView = null;
    target.tab6View = null;
    target.tab6Tv = null;
    target.tab6LineView = null;
    target.tab7View = null;
    target.tab7Tv = null;
    target.tab7LineView = null;
    target.tab8View = null;
    target.tab8Tv = null;
    target.tab8LineView = null;
    target.mSelectImg = null;

    // The binding's own references still hold the views after the target's fields are nulled,
    // which is why listener removal can come after clearing the target.
    tab1ClickView.setOnClickListener(null);
    tab1ClickView = null;
    tab2ClickView.setOnClickListener(null);
    tab2ClickView = null;
    tab3ClickView.setOnClickListener(null);
    tab3ClickView = null;
    tab4ClickView.setOnClickListener(null);
    tab4ClickView = null;
    tab5ClickView.setOnClickListener(null);
    tab5ClickView = null;
    tab6ClickView.setOnClickListener(null);
    tab6ClickView = null;
    tab7ClickView.setOnClickListener(null);
    tab7ClickView = null;
    tab8ClickView.setOnClickListener(null);
    tab8ClickView = null;
    selectClickView.setOnClickListener(null);
    selectClickView = null;

    // Nulling the target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
