/*
 * Shows a bond's recent deals in a vertical list. initViews must run first: it builds the adapter
 * over the fragment's own deals list, and until then updateDeals and resetDeals return without
 * doing anything. updateDeals applies incremental changes keyed on each deal's status, while
 * resetDeals rebuilds the whole list. Both change the list on the UI thread, sort it and refresh
 * the adapter. Each row shows price, amount, method and direction, and the direction text is
 * colored by its code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p> 债券报价 => 详情 => 行情 </p>
 *
 */
@SuppressLint("NonConstantResourceId")
public class BondMarketDetailDealFragment extends BaseWorkFragment<BaseView2, BasePresenter<BaseView2>> {
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bond_market_detail_deal_parent)
    View mDealParent;


    private DealAdapter dealAdapter;

    /**
     * Backing list handed to DealAdapter in initViews. It is allocated in the constructor so it
     * already exists by then, and it is changed only inside the runnables posted by updateDeals
     * and resetDeals.
     */
    private List<BondMarketDealInfo> deals;

    public BondMarketDetailDealFragment() {
        deals = new ArrayList<>();
    }

    public static BondMarketDetailDealFragment newInstance() {
        BondMarketDetailDealFragment fragment = new BondMarketDetailDealFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerViewLinearLayoutManager layoutManager = new RecyclerViewLinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        dealAdapter = new DealAdapter(deals);
        dealAdapter.bindToRecyclerView(mRecyclerView);

    }

    public void updateDeals(List<BondMarketDealInfo> deals) {
        // Calls made before initViews, or once the views are gone, are dropped rather than queued.
        if (mRecyclerView == null || dealAdapter == null) {
            return;
        }
        // Posting moves the list changes onto the UI thread, the same thread the adapter reads the
        // list from.
        mRecyclerView.post(() -> {
            for (BondMarketDealInfo deal : deals) {
                // Status "2" removes the matching entry and "4" replaces it in place. Both match
                // through indexOf, so they depend on BondMarketDealInfo.equals, and a deal with no
                // match is skipped. Any other status appends the deal with no duplicate check.
                if ("2".equals(deal.getDealStatus())) {
                    int index = this.deals.indexOf(deal);
                    if (index == -1) {
                        continue;
                    }
                    this.deals.remove(index);
                } else if ("4".equals(deal.getDealStatus())) {
                    int index = this.deals.indexOf(deal);
                    if (index == -1) {
                        continue;
                    }
                    this.deals.set(index, deal);
                } else {
                    this.deals.add(deal);
                }
            }
            // Sorting needs BondMarketDealInfo to be Comparable. Because the trim runs after the
            // sort, it keeps the first ten in that natural order.
            Collections.sort(this.deals);

            // keep only the first 10 deals
            if (this.deals.size() > 10) {
                // Clearing the subList view removes the tail from the backing list in place; with
                // 13 entries, indices 10 to 12 are dropped.
                this.deals.subList(10, this.deals.size()).clear();
            }

            dealAdapter.setNewData(this.deals);
        });
    }

    public void resetDeals(List<BondMarketDealInfo> deals) {
        if (mRecyclerView == null || dealAdapter == null) {
            return;
        }
        mRecyclerView.post(() -> {
            // The list is rebuilt from scratch: every incoming deal except those with status "2"
            // is added.
            this.deals.clear();
            for (BondMarketDealInfo deal : deals) {
                if (!"2".equals(deal.getDealStatus())) {
                    this.deals.add(deal);
                }
            }
            Collections.sort(this.deals);
            dealAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_deatail_deal;
    }


    private static class DealAdapter extends BaseQuickAdapter<BondMarketDealInfo, BaseViewHolder> {

        public DealAdapter(@Nullable List<BondMarketDealInfo> data) {
            super(R.layout.item_bond_market_detail_deal_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BondMarketDealInfo item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.market_detail_deal_price, formatValue(item.getDealPrice()));
            helper.setText(R.id.market_detail_deal_vol, formatValue(item.getDealAmount()));
            helper.setText(R.id.market_detail_deal_means, formatValue(item.getTradingMethod()));
            helper.setText(R.id.market_detail_deal_dir, formatValue(item.getDealDir()));
            int color = Color.WHITE;
            // A missing or unrecognised direction code keeps the white default.
            if ("TKN".equals(item.getDealDir())) {
                color = Color.parseColor("#5EC0F5");
            } else if ("GVN".equals(item.getDealDir())) {
                color = Color.parseColor("#F3E35F");
            } else if ("TRD".equals(item.getDealDir())) {
                color = Color.parseColor("#34C451");
            }
            ((TextView) helper.getView(R.id.market_detail_deal_dir)).setTextColor(color);
            // The last row's divider gets 0.5dp converted to pixels and every other row's divider
            // gets 2 pixels; with 5 items, only position 4 gets the converted height.
            if (getItemPosition(item) == getData().size() - 1) {
                helper.getView(R.id.line).getLayoutParams().height = DensityUtils2.dp2px(0.5f);
            } else {
                helper.getView(R.id.line).getLayoutParams().height = 2;
            }

        }

        /**
         * Returns the placeholder "- -" for null, for empty text, or for the literal text "null".
         */
        public String formatValue(String param) {
            if (!"null".equals(param) && !TextUtils.isEmpty(param)) {
                return param;
            }
            return "- -";
        }
    }


}
