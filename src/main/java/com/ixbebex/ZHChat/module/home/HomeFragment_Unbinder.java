/*
 * Wires a HomeFragment's view fields to views found in the given source by resource id, and clears
 * them again on unbind. The constructor looks up every view at once. unbind nulls the same six
 * fields and drops the target, so it can run only once per instance.
 */
package com.ixbebex.ZHChat.module.home;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;

public class HomeFragment_Unbinder<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail here with an exception when the id is missing or, for typed lookups,
    // the view is of the wrong class, rather than leaving a field null.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_home_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.netErrorView = finder.findRequiredView(source, R.id.netErrorView, "field 'netErrorView'");
    target.progressBar = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.mBannerViewParent = finder.findRequiredView(source, R.id.fragment_home_bannerview_parent, "field 'mBannerViewParent'");
    target.mBannerView = finder.findRequiredViewAsType(source, R.id.fragment_home_bannerview, "field 'mBannerView'", AdvertViewPager.class);
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_conversation_tv, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled by the first and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.netErrorView = null;
    target.progressBar = null;
    target.mBannerViewParent = null;
    target.mBannerView = null;
    target.mEmptyView = null;

    // Dropping the target lets the fragment be collected even if this unbinder is still
    // referenced.
    this.target = null;
  }
}
