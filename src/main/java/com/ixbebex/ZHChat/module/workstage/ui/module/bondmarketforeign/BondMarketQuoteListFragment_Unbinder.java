/*
 * Wires the view fields of a BondMarketQuoteListFragment to views looked up by id through
 * ButterKnife's Finder, and clears them again on unbind. The constructor fills all twelve fields
 * at once. Every lookup is required, so a missing id makes the Finder throw, with the quoted field
 * description in its message. unbind() nulls the same twelve fields and then its own target
 * reference, so it works exactly once per binding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BondMarketQuoteListFragment_Unbinder<T extends BondMarketQuoteListFragment> implements Unbinder {
   /**
    * Non-null while the bindings are live. It is set to null at the end of unbind(), which is how
    * a repeated unbind is detected.
    */
   protected T target;

   public BondMarketQuoteListFragment_Unbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.mMarketUptime = finder.findRequiredViewAsType(source, R.id.market_uptime, "field 'mMarketUptime'", TextView.class);
      target.mNewQuote = finder.findRequiredViewAsType(source, R.id.appear_new_quote, "field 'mNewQuote'", TextView.class);
      // Plain findRequiredView returns an untyped View, used for fields that need no specific view
      // class.
      target.mBondColumnParent = finder.findRequiredView(source, R.id.bond_xbond_column_parent, "field 'mBondColumnParent'");
      target.mBondCCBColumnParent = finder.findRequiredView(source, R.id.bond_ccb_head_parent, "field 'mBondCCBColumnParent'");
      target.mBondColumnTitle = finder.findRequiredViewAsType(source, R.id.bond_column_title, "field 'mBondColumnTitle'", AppCompatTextView.class);
      target.mBondColumnLatestPrice = finder.findRequiredViewAsType(source, R.id.bond_column_latest_price, "field 'mBondColumnLatestPrice'", AppCompatTextView.class);
      target.mBondColumnBidVol = finder.findRequiredViewAsType(source, R.id.bond_column_bid_vol, "field 'mBondColumnBidVol'", AppCompatTextView.class);
      target.mBondColumnOfrVol = finder.findRequiredViewAsType(source, R.id.bond_column_ofr_vol, "field 'mBondColumnOfrVol'", AppCompatTextView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
      target.mBondEmptyLayout = finder.findRequiredView(source, R.id.bond_empty_layout, "field 'mBondEmptyLayout'");
      target.mBondEmptyImg = finder.findRequiredViewAsType(source, R.id.bond_empty_img, "field 'mBondEmptyImg'", ImageView.class);
      target.mBondEmptyTitle = finder.findRequiredViewAsType(source, R.id.bond_empty_title, "field 'mBondEmptyTitle'", TextView.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      if (target == null) {
         // A second unbind() lands here, because the first one cleared this.target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mMarketUptime = null;
         target.mNewQuote = null;
         target.mBondColumnParent = null;
         target.mBondCCBColumnParent = null;
         target.mBondColumnTitle = null;
         target.mBondColumnLatestPrice = null;
         target.mBondColumnBidVol = null;
         target.mBondColumnOfrVol = null;
         target.mRecyclerView = null;
         target.mBondEmptyLayout = null;
         target.mBondEmptyImg = null;
         target.mBondEmptyTitle = null;
         // Cleared last, after all fields, so the null check above guards every later call.
         this.target = null;
      }
   }
}
