/*
 * Binds BenchEntranceFragment's header, nine-tab strip, ViewPager and select icon to their layout
 * views, wires their clicks, and later undoes all of it. The constructor looks up each view by id
 * and stores it in the fragment's field. For the nine tab containers and the select view, it also
 * installs a debouncing listener that forwards to target.onClickView. It keeps its own references
 * to those ten clickable views, so unbind can detach the listeners after the fragment's fields are
 * nulled. unbind must run at most once; a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

/**
 * Generic over T so a subclass of BenchEntranceFragment can reuse the same bindings. The fields
 * are written directly on target, so they cannot be private there.
 */
public class BenchEntranceFragment_Unbinder<T extends BenchEntranceFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each ClickView field holds a view whose listener this object set, so unbind can still remove
   * the listener after the matching fragment field is cleared.
   */
  private View tab2ClickView;

  private View tab3ClickView;

  private View tab4ClickView;

  private View tab5ClickView;

  private View tab6ClickView;

  private View tab7ClickView;

  private View tab8ClickView;

  private View tab9ClickView;

  private View tab1ClickView;

  private View selectClickView;

  public BenchEntranceFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is absent from source, naming
    // the field through the given description. The AsType form also casts the view to the
    // requested class.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
    target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
    target.leftView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftView'");
    target.rightView = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightView'");
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
    // The same view goes into the fragment field and into tab1ClickView, then gets a listener; the
    // identical pattern repeats for tabs 2 to 9.
    View view = finder.findRequiredView(source, R.id.tab1_view, "field 'tab1View' and method 'onClickView'");
    target.tab1View = view;
    tab1ClickView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the current one has been
    // handled, then calls doClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten click views share onClickView, so the fragment must tell them apart by the view
        // passed in, for example by its id.
        target.onClickView(p0);
      }
    });
    target.tab1Tv = finder.findRequiredViewAsType(source, R.id.tab1_tv_view, "field 'tab1Tv'", TextView.class);
    // Text and line views are bound without listeners; only each tab's container view reacts to
    // clicks.
    target.tab1LineView = finder.findRequiredView(source, R.id.tab1_line_view, "field 'tab1LineView'");
    view = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View' and method 'onClickView'");
    target.tab2View = view;
    this.tab2ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab2Tv = finder.findRequiredViewAsType(source, R.id.tab2_tv_view, "field 'tab2Tv'", TextView.class);
    target.tab2LineView = finder.findRequiredView(source, R.id.tab2_line_view, "field 'tab2LineView'");
    view = finder.findRequiredView(source, R.id.tab3_view, "field 'tab3View' and method 'onClickView'");
    target.tab3View = view;
    this.tab3ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab3Tv = finder.findRequiredViewAsType(source, R.id.tab3_tv_view, "field 'tab3Tv'", TextView.class);
    target.tab3LineView = finder.findRequiredView(source, R.id.tab3_line_view, "field 'tab3LineView'");
    view = finder.findRequiredView(source, R.id.tab4_view, "field 'tab4View' and method 'onClickView'");
    target.tab4View = view;
    this.tab4ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab4Tv = finder.findRequiredViewAsType(source, R.id.tab4_tv_view, "field 'tab4Tv'", TextView.class);
    target.tab4LineView = finder.findRequiredView(source, R.id.tab4_line_view, "field 'tab4LineView'");
    view = finder.findRequiredView(source, R.id.tab5_view, "field 'tab5View' and method 'onClickView'");
    target.tab5View = view;
    this.tab5ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab5Tv = finder.findRequiredViewAsType(source, R.id.tab5_tv_view, "field 'tab5Tv'", TextView.class);
    target.tab5LineView = finder.findRequiredView(source, R.id.tab5_line_view, "field 'tab5LineView'");
    view = finder.findRequiredView(source, R.id.tab6_view, "field 'tab6View' and method 'onClickView'");
    target.tab6View = view;
    this.tab6ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab6Tv = finder.findRequiredViewAsType(source, R.id.tab6_tv_view, "field 'tab6Tv'", TextView.class);
    target.tab6LineView = finder.findRequiredView(source, R.id.tab6_line_view, "field 'tab6LineView'");
    view = finder.findRequiredView(source, R.id.tab7_view, "field 'tab7View' and method 'onClickView'");
    target.tab7View = view;
    this.tab7ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab7Tv = finder.findRequiredViewAsType(source, R.id.tab7_tv_view, "field 'tab7Tv'", TextView.class);
    target.tab7LineView = finder.findRequiredView(source, R.id.tab7_line_view, "field 'tab7LineView'");
    view = finder.findRequiredView(source, R.id.tab8_view, "field 'tab8View' and method 'onClickView'");
    target.tab8View = view;
    this.tab8ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab8Tv = finder.findRequiredViewAsType(source, R.id.tab8_tv_view, "field 'tab8Tv'", TextView.class);
    target.tab8LineView = finder.findRequiredView(source, R.id.tab8_line_view, "field 'tab8LineView'");
    view = finder.findRequiredView(source, R.id.tab9_view, "field 'tab9View' and method 'onClickView'");
    target.tab9View = view;
    this.tab9ClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tab9Tv = finder.findRequiredViewAsType(source, R.id.tab9_tv_view, "field 'tab9Tv'", TextView.class);
    target.tab9LineView = finder.findRequiredView(source, R.id.tab9_line_view, "field 'tab9LineView'");
    // The select icon is bound as a field only; the click listener belongs to select_view, which
    // is bound next.
    target.mSelectImg = finder.findRequiredViewAsType(source, R.id.select_img, "field 'mSelectImg'", ImageView.class);
    // select_view is bound only for its click: no fragment field receives it, so selectClickView
    // is the only reference kept to it.
    view = finder.findRequiredView(source, R.id.select_view, "method 'onClickView'");
    this.selectClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Clears every fragment field, detaches the ten click listeners and drops target. The anonymous
   * listeners capture target, so detaching them stops the views from holding on to the fragment.
   */
  @Override
  public void unbind() {
    // A local copy, so the check and the field clears all use one reference.
    T target = this.target;
    // A second unbind finds target already nulled by the first and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled before listeners are removed. The removal goes through this object's own
    // click view fields, not the fragment's, so the order does not affect it.
    target.scrollView = null;
    target.mHeadContainerView = null;
    target.leftView = null;
    target.rightView = null;
    target.mViewPager = null;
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
    target.tab9View = null;
    target.tab9Tv = null;
    target.tab9LineView = null;
    target.mSelectImg = null;

    // Calls a method on each stored click view, so all ten must have been set. The constructor
    // throws before returning if any of them is missing.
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
    tab9ClickView.setOnClickListener(null);
    tab9ClickView = null;
    selectClickView.setOnClickListener(null);
    selectClickView = null;

    // Dropping target last marks this binder as spent.
    this.target = null;
  }
}
