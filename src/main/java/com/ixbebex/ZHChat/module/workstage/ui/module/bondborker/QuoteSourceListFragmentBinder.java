/*
 * Butter Knife-style Unbinder that fills ten view fields of the quote source list fragment from
 * the layout when constructed, and clears them on unbind. unbind may run only once per binder,
 * since a second call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.NewQuoteTipView;

public class QuoteSourceListFragmentBinder<T extends BondBrokerQuoteSourceListFragment> implements Unbinder {
  protected T target;

  /**
   * Lookups run in the order written. The finder throws on the first required id missing from
   * source, which leaves the later fields unset.
   */
  public QuoteSourceListFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView assigns plain View fields. The AsType variant used below also casts, so a
    // layout id that holds a different widget class fails at that line.
    target.mBondHeadParent = finder.findRequiredView(source, R.id.bond_head_parent, "field 'mBondHeadParent'");
    target.mHeadTodayOptimal = finder.findRequiredView(source, R.id.head_today_optimal, "field 'mHeadTodayOptimal'");
    target.mHeadTodayBusiness = finder.findRequiredView(source, R.id.head_today_business, "field 'mHeadTodayBusiness'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mBondEmptyLayout = finder.findRequiredView(source, R.id.bond_empty_layout, "field 'mBondEmptyLayout'");
    target.mBondEmptyImg = finder.findRequiredViewAsType(source, R.id.bond_empty_img, "field 'mBondEmptyImg'", ImageView.class);
    target.mBondEmptyTitle = finder.findRequiredViewAsType(source, R.id.bond_empty_title, "field 'mBondEmptyTitle'", TextView.class);
    target.mNewQuote = finder.findRequiredView(source, R.id.appear_new_quote, "field 'mNewQuote'");
    // new_quote_tip must be declared in the layout as the custom NewQuoteTipView type, or the cast
    // fails.
    target.mNewQuoteTip = finder.findRequiredViewAsType(source, R.id.new_quote_tip, "field 'mNewQuoteTip'", NewQuoteTipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the fragment's references to views from the layout being torn
    // down.
    target.mBondHeadParent = null;
    target.mHeadTodayOptimal = null;
    target.mHeadTodayBusiness = null;
    target.mRecyclerView = null;
    target.progressBar = null;
    target.mBondEmptyLayout = null;
    target.mBondEmptyImg = null;
    target.mBondEmptyTitle = null;
    target.mNewQuote = null;
    target.mNewQuoteTip = null;

    this.target = null;
  }
}
