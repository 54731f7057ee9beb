/*
 * Shows a bond's recent deals in a list that the caller feeds with full snapshots or incremental
 * changes. initViews creates the adapter over mDeals, and both update methods must run after it,
 * because before that they do nothing. Each update posts its work to the RecyclerView, which then
 * changes mDeals in place, sorts it by BondMarketDealInfo's natural order and refreshes the
 * adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class BondMarketDetailDealFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bond_market_detail_deal_parent)
    View mDealParent;
    private DealAdapter mDealAdapter;
    /**
     * Changed in place by both update methods, on the RecyclerView's thread because of the posted
     * runnables.
     */
    private List<BondMarketDealInfo> mDeals = new ArrayList<>();

    /**
     * Attaches an empty argument Bundle, so the fragment reads no setup values from its arguments.
     */
    public static BondMarketDetailDealFragment newInstance() {

        Bundle args = new Bundle();

        BondMarketDetailDealFragment fragment = new BondMarketDetailDealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign_deatail_deal;
    }


    @Override
    protected void initViews() {
        super.initViews();
        RecyclerViewLinearLayoutManager layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mDealAdapter = new DealAdapter(mDeals);
        mDealAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * The deals argument is read later inside the posted runnable, so the caller should not change
     * it afterwards. Matching uses BondMarketDealInfo.equals through indexOf. A remove or replace
     * for a deal not in the list is skipped, and a deal with any other status is added even if an
     * equal one is already there.
     */
    public void applyDealUpdates(List<BondMarketDealInfo> deals) {
        if (mRecyclerView != null && mDealAdapter != null) {
            mRecyclerView.post(() -> {
                for (BondMarketDealInfo deal : deals) {

                    // status "2" removes a known deal, "4" replaces it, anything else is a new deal
                    if ("2".equals(deal.getDealStatus())) {
                        int index = mDeals.indexOf(deal);
                        if (index == -1) {
                            continue;
                        }
                        mDeals.remove(index);
                    } else  if ("4".equals(deal.getDealStatus())){
                        int index = mDeals.indexOf(deal);
                        if (index == -1) {
                            continue;
                        }
                        mDeals.set(index, deal);
                    } else {
                        mDeals.add(deal);
                    }
                }
                Collections.sort(mDeals);
                // Keeps only the first 10 sorted deals. For example, 13 entries lose indices 10 to
                // 12.
                if (mDeals.size() > 10) {
                    mDeals.subList(10, mDeals.size()).clear();
                }
                mDealAdapter.setNewData(mDeals);


            });
        }
    }


    /**
     * Replaces the whole list. Unlike applyDealUpdates, it drops status "2" deals up front, does
     * not cap the list at 10, and refreshes with notifyDataSetChanged.
     */
    public void resetDeals(List<BondMarketDealInfo> quotes) {


        if (mRecyclerView != null && mDealAdapter != null) {
            mRecyclerView.post(() -> {
                mDeals.clear();
                for (BondMarketDealInfo deal : quotes) {
                    if (!"2".equals(deal.getDealStatus())) {
                        mDeals.add(deal);
                    }
                }


                Collections.sort(mDeals);
                mDealAdapter.notifyDataSetChanged();

            });
        }
    }

    private static class DealAdapter extends BaseQuickAdapter<BondMarketDealInfo, BaseViewHolder> {
        public DealAdapter(List<BondMarketDealInfo> data) {
            super(R.layout.item_bond_market_foreign_detail_deal_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BondMarketDealInfo item) {
            if (item != null) {
                holder.setText(R.id.market_detail_deal_price, valueOrPlaceholder(item.getDealPrice()));
                holder.setText(R.id.market_detail_deal_vol, valueOrPlaceholder(item.getDealAmount()));
                holder.setText(R.id.market_detail_deal_means, valueOrPlaceholder(item.getTradingMethod()));
                holder.setText(R.id.market_detail_deal_dir, valueOrPlaceholder(item.getDealDir()));
                // Any direction other than TKN, GVN or TRD, including a missing one, stays white.
                int dirColor = Color.WHITE;
                if ("TKN".equals(item.getDealDir())) {
                    dirColor = Color.parseColor("#5EC0F5");
                } else if ("GVN".equals(item.getDealDir())) {
                    dirColor = Color.parseColor("#F3E35F");
                } else if ("TRD".equals(item.getDealDir())) {
                    dirColor = Color.parseColor("#34C451");
                }
                ((TextView) holder.getView(R.id.market_detail_deal_dir)).setTextColor(dirColor);
                // The last row gets a divider height of 0.5 dp converted to pixels. Every other
                // row uses a fixed 2 pixels.
                if (getItemPosition(item) == getData().size() - 1) {
                    holder.getView(R.id.line).getLayoutParams().height = DensityUtil2.dpToPx(0.5f);
                } else {
                    holder.getView(R.id.line).getLayoutParams().height = 2;
                }
            }
        }

        /**
         * Treats null, the empty string and the literal text "null" alike, showing "- -" for each.
         */
        public String valueOrPlaceholder(String in) {
            if ("null".equals(in) || TextUtils.isEmpty(in)) {
                return "- -";
            }

            return in;
        }

    }
}
