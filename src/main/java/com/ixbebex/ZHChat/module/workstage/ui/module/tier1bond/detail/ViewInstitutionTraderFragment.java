/*
 * Shows the counterpart institutions and traders for one bond as a paged, searchable list.
 * initViews reads bondId, styles the screen and starts the first load; the search action and the
 * switch image both reset the paging cursor lastSndId and reload with replace set. loadTraders
 * sends bondId, the keyword, the cursor and the switch's selected state to the API, then passes
 * the result to showTraders. On the UI thread, showTraders creates the adapter on first use,
 * replaces or appends rows, decides whether more pages may follow, and moves the cursor to the
 * last row's sndId.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTraderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对方机构/交易员列表
 */
public class ViewInstitutionTraderFragment extends WorkStageFragment2 {

    @BindView(cn.com.chinamoney.ideal.rmb.R.id.mSearchEdit)
    EditText mSearchEdit;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.rv_trader)
    RecyclerView mRecyclerView;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.mLookSelfSwitch)
    ImageView mLookSelfSwitch;

    private String bondId;
    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty page it holds the sndId
     * of that page's last trader.
     */
    private int lastSndId = 0;
    private ViewInstitutionTraderFragment.TraderAdapter<BondTraderResponse.BondTrader> traderAdapter;

    public static ViewInstitutionTraderFragment newInstance(String bondId) {
        ViewInstitutionTraderFragment fragment = new ViewInstitutionTraderFragment();
        Bundle bundle = new Bundle();
        // A freshly created fragment has no arguments, so a new bundle is normally used here.
        if (fragment.getArguments() != null) {
            bundle = fragment.getArguments();
        }
        bundle.putString("bondId", bondId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return cn.com.chinamoney.ideal.rmb.R.layout.tier1bond_view_detail;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    private void loadTraders(String keyword, final boolean replace, final boolean loadmore) {
        // The switch's selected state is sent with each request, so toggling it changes the query.
        Tier1BondApi.fetchBondTraders(bondId, keyword, lastSndId, mLookSelfSwitch.isSelected(), new ICommonListener() {
            @Override
            public void onSucceed(Object t) {
                if (t instanceof BondTraderResponse) {
                    BondTraderResponse response = (BondTraderResponse) t;
                    // A null list is treated as an empty page, which ends load-more; results of
                    // any other type are ignored.
                    if (response.getTraderList() != null) {
                        List<BondTraderResponse.BondTrader> traders = response.getTraderList();
                        showTraders(traders, replace, loadmore);
                    } else {
                        showTraders(new ArrayList<>(), replace, loadmore);
                    }
                }
            }

            @Override
            public void onFailed(Object t) {
                // Failures are surfaced only for load-more, where the adapter is marked as failed;
                // a failed first load or search leaves the list unchanged.
                if (loadmore && mRecyclerView != null) {
                    mRecyclerView.post(() -> {
                        if (traderAdapter != null) {
                            traderAdapter.loadMoreFail();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bondId = bundle.getString("bondId");
        }
        // Back navigates to page 1 through the callback handler; with no handler the click does
        // nothing.
        setTitleBar(new TitleBarConfigBuilder().setTitle("对方机构/交易员").setLeftClick(v -> {
            WorkStageView handler = getCallBackHandle();
            if (handler != null) {
                handler.showPage(1);
            }
        }).builder());
        ViewDrawableHelper.setStrokedBackground(mSearchEdit, DensityUtil2.dpToPx(1.0F), 100, getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_E0E0E0), getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.white));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findView(cn.com.chinamoney.ideal.rmb.R.id.tier_other_trader_tv).getLayoutParams();
        layoutParams.leftMargin = DensityUtil2.dpToPx(12.0F);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) findView(cn.com.chinamoney.ideal.rmb.R.id.tier_local_trader_tv).getLayoutParams();
        layoutParams1.rightMargin = DensityUtil2.dpToPx(12.0F);
        mLookSelfSwitch.setOnClickListener(v -> {
            //重置游标
            lastSndId = 0;
            // The state flips before loadTraders, which reads isSelected, so the new request uses
            // the toggled value.
            v.setSelected(!v.isSelected());
            loadTraders(mSearchEdit.getText().toString(), true, false);
        });
        mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mSearchEdit.setVisibility(View.VISIBLE);
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning false leaves the editor action to the default handling as well.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //重置游标
                lastSndId = 0;
                loadTraders(mSearchEdit.getText().toString(), true, false);
            }
            return false;
        });
        // The first load has no keyword and fills the list from the first page.
        loadTraders(null, true, false);
        Tier1BondApi.scaleTextSizes(rootView);
    }

    public void showTraders(List<BondTraderResponse.BondTrader> traders, final boolean replace, final boolean loadmore) {
        if (mRecyclerView == null) {
            return;
        }
        // The work is posted to the list's UI thread queue because this method runs from the
        // request callback; the null check above skips it once the views are unbound.
        mRecyclerView.post(() -> {
            if (traderAdapter == null) {
                traderAdapter = new ViewInstitutionTraderFragment.TraderAdapter<>(traders);
                traderAdapter.bindToRecyclerView(mRecyclerView);
                traderAdapter.setLoadMoreView(new CustomLoadMoreView());
                traderAdapter.setEnableLoadMore(false);
                // Load-more requests the next page for the text currently in the search box,
                // appending rather than replacing.
                traderAdapter.setOnLoadMoreListener(() -> loadTraders(mSearchEdit.getText().toString(), false, true), mRecyclerView);
            }
            if (replace) {
                traderAdapter.setNewData(traders);
            } else {
                // Appending goes straight into the adapter's list, so the notifyDataSetChanged at
                // the end is what shows the new rows.
                traderAdapter.getData().addAll(traders);
            }
            // A page shorter than 5 is taken as the last one: 3 traders end loading, while exactly
            // 5 keep load-more open for another request.
            if (traders.size() < 5) {
                traderAdapter.loadMoreEnd(true);
            } else {
                traderAdapter.openLoadMore();
                traderAdapter.loadMoreComplete();
            }
            // An empty page leaves the cursor where it was.
            if (traders.size() > 0) {
                lastSndId = traders.get(traders.size() - 1).getSndId();
            }
            traderAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Generic in form, but convert casts each item to BondTrader, so it only works with lists of
     * that type.
     */
    private static class TraderAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public TraderAdapter(List<T> data) {
            super(cn.com.chinamoney.ideal.rmb.R.layout.item_tier_bond_subscription_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            if (item == null) {
                helper.itemView.setVisibility(View.GONE);
                return;
            }
            Tier1BondApi.scaleTextSizes(helper.itemView);
            helper.itemView.setVisibility(View.VISIBLE);
            BondTraderResponse.BondTrader model = (BondTraderResponse.BondTrader) item;
            // The shared row layout's attention and subscribe controls are hidden for this list.
            helper.setVisible(cn.com.chinamoney.ideal.rmb.R.id.bond_subscribe_attention, false);
            helper.setVisible(cn.com.chinamoney.ideal.rmb.R.id.bond_subscribe_btn, false);
            View bond_subscribe_name = helper.getView(cn.com.chinamoney.ideal.rmb.R.id.bond_subscribe_name);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) bond_subscribe_name.getLayoutParams();
            layoutParams1.leftMargin = DensityUtil2.dpToPx(12.0F);
            layoutParams1.rightMargin = DensityUtil2.dpToPx(16.0F);
            bond_subscribe_name.setLayoutParams(layoutParams1);
            // Shows the user name followed by "@" and the organisation short name when that is
            // non-empty: user "X" with org "Y" gives "X@Y", and without an org just "X".
            helper.setText(cn.com.chinamoney.ideal.rmb.R.id.bond_subscribe_name, model.getSubscUsrNm()
                    + (TextUtils.isEmpty(model.getSubscOrgChShrtNm()) ? "" : ("@" + model.getSubscOrgChShrtNm())));
            View bond_local_trade_name = helper.getView(cn.com.chinamoney.ideal.rmb.R.id.bond_local_trade_name);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bond_local_trade_name.getLayoutParams();
            layoutParams.rightMargin = DensityUtil2.dpToPx(12.0F);
            bond_local_trade_name.setLayoutParams(layoutParams);
            bond_local_trade_name.setVisibility(View.VISIBLE);
            // The sending user names are joined with commas into one line.
            helper.setText(cn.com.chinamoney.ideal.rmb.R.id.bond_local_trade_name, MiscUtils.joinList(Arrays.asList(model.getSendUsrNames()), ","));
            // The chat button opens a conversation with the subscriber id from this row.
            helper.setOnClickListener(cn.com.chinamoney.ideal.rmb.R.id.bond_chat,
                    v -> Tier1BondApi.openChatWithUser(mContext, model.getSubscId()));
        }
    }
}
