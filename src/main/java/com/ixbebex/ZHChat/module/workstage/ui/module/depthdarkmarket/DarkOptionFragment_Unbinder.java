/*
 * Binds the views of a DarkOptionFragment layout into the fragment's fields, and later clears
 * them. The constructor looks up each id in source through the Finder and stores the view on
 * target. It also wires the quote and ideal tabs to target.onClickView, and unbind reverses all of
 * this. The two clicked views are kept here as well, so that unbind can detach their listeners.
 * Construct the binder once the layout exists, and call unbind at most once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class DarkOptionFragment_Unbinder<T extends DarkOptionFragment> implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on the quote tab.
   */
  private View quoteView;

  private View idealView;

  /**
   * Each required lookup throws an exception whose message uses the quoted description, so a
   * layout that lacks any of these ids cannot be bound at all. source is whatever the Finder
   * searches, such as a root View.
   */
  public DarkOptionFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This view is both assigned to a field and given a click handler, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.fragment_option_quote, "field 'mOptionView' and method 'onClickView'");
    // castView checks that the found view is a TextView before the field is assigned.
    target.mOptionView = finder.castView(view, R.id.fragment_option_quote, "field 'mOptionView'", TextView.class);
    quoteView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClickView once.
    // Both tabs share that handler, which tells them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_option_ideal, "field 'mIdealView' and method 'onClickView'");
    target.mIdealView = finder.castView(view, R.id.fragment_option_ideal, "field 'mIdealView'", TextView.class);
    idealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIdealContentView = finder.findRequiredView(source, R.id.fragment_option_ideal_content_view, "field 'mIdealContentView'");
    target.mQuoteContentView = finder.findRequiredView(source, R.id.fragment_option_quote_content_view, "field 'mQuoteContentView'");
    // findRequiredViewAsType does the lookup and the type check in a single call.
    target.mIdealRecycleView = finder.findRequiredViewAsType(source, R.id.fragment_option_ideal_rv, "field 'mIdealRecycleView'", RecyclerView.class);
    target.mQuoteRecycleview = finder.findRequiredViewAsType(source, R.id.fragment_option_rv, "field 'mQuoteRecycleview'", RecyclerView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'scrollView'", MyHorizontalScrollView.class);
    target.containerView = finder.findRequiredView(source, R.id.head_container_view, "field 'containerView'");
    target.leftIconView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftIconView'");
    target.rightIcon = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightIcon'");
    target.tab1View = finder.findRequiredView(source, R.id.tab0_view, "field 'tab1View'");
    target.tab2View = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View'");
    target.mNoDataView = finder.findRequiredView(source, R.id.fragment_depth_market_nodata, "field 'mNoDataView'");
    target.mNoPermissionView = finder.findRequiredView(source, R.id.fragment_depth_market_no_permission, "field 'mNoPermissionView'");
    target.mNoDataTv = finder.findRequiredView(source, R.id.fragment_depth_market_nodata_tv, "field 'mNoDataTv'");
    target.parentView = finder.findRequiredView(source, R.id.fragment_option_quote_content_parent, "field 'parentView'");
    target.optionTabView = finder.findRequiredView(source, R.id.fragment_option_tab_view, "field 'optionTabView'");
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_frameLayout, "field 'mCustomLayout'", FrameLayout.class);
    target.mMarketAboutOpen_ll = finder.findRequiredViewAsType(source, R.id.market_about_open_ll, "field 'mMarketAboutOpen_ll'", LinearLayout.class);
    target.mClock_img = finder.findRequiredViewAsType(source, R.id.clock_img, "field 'mClock_img'", ImageView.class);
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_time, "field 'mTimeTv'", TextView.class);
    target.mDepthBrokerImg = finder.findRequiredViewAsType(source, R.id.fragment_depth_broker_img, "field 'mDepthBrokerImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast instead of nulling an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mOptionView = null;

    target.mIdealView = null;

    target.mIdealContentView = null;

    target.mQuoteContentView = null;

    target.mIdealRecycleView = null;

    target.mQuoteRecycleview = null;

    target.scrollView = null;

    target.containerView = null;

    target.leftIconView = null;

    target.rightIcon = null;

    target.tab1View = null;

    target.tab2View = null;

    target.mNoDataView = null;

    target.mNoPermissionView = null;

    target.mNoDataTv = null;

    target.parentView = null;

    target.optionTabView = null;

    target.mCustomLayout = null;

    target.mMarketAboutOpen_ll = null;

    target.mClock_img = null;

    target.mTimeTv = null;

    target.mDepthBrokerImg = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would keep it reachable through the view.
    quoteView.setOnClickListener(null);
    quoteView = null;
    idealView.setOnClickListener(null);
    idealView = null;

    // Clearing target last marks this binder as spent for the check above.
    this.target = null;
  }
}
