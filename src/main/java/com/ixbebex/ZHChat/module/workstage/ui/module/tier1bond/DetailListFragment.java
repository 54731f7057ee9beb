/*
 * Shows one page of bond detail rows in a RecyclerView, chosen by sub-tab, tab type and page
 * position. newInstance stores the numbers and strings in the argument Bundle; initViews reads
 * them back, sets a bottom margin and calls refreshList. The response reaches the fragment only
 * through setResponse, and refreshList builds rows only when a response with bond info and a
 * resolved sub-tab are both present. Position 0 shows basic info per sub-tab, position 1 marginal
 * information, and position 2 tender positions through a separate key-value adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.KeyValue;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.DetailInfoAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.DetailUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendar;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.HashMap;
import java.util.List;

public class DetailListFragment extends WorkStageFragment2<BondListView, BondListPresenter> implements BondListView {

    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Rows for this page; kept between refreshList calls so the no-response branch can show the
     * last list again.
     */
    private List<BondModel> infoList;
    BondDetailAdapter listAdapter;
    private int tabType;
    private int tabCode;
    /**
     * Page index: 0 is basic info, 1 marginal information, 2 tender positions.
     */
    private int position;
    /**
     * Derived from tabCode in loadArguments; while it is null, refreshList does nothing.
     */
    private SUB_TAB subTab;
    private BondDetailModelsResponse response;
    private String bidRate;
    private String weightedRate;
    private String remark;
    private String underwriter;
    public DetailListFragment() {

    }

    /**
     * The response parameter is not put into the Bundle; setResponse must supply it. The weighted
     * rate is stored under the key "wghtdRate".
     */
    public static DetailListFragment newInstance(int tabCode,int tabType, BondDetailModelsResponse<TenderInfoList> response, int position
            ,String bidRate,String wghtdRate,String remark,String underwriter) {
        DetailListFragment fragment = new DetailListFragment();
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        args.putInt("tabCode", tabCode);
        args.putInt("position", position);
        args.putString("underwriter",underwriter);
        args.putString("bidRate",bidRate);
        args.putString("wghtdRate",wghtdRate);
        args.putString("remark",remark);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A field is set only when its key is present, so a missing key leaves 0 or null; subTab is
     * recomputed only together with tabCode.
     */
    private void loadArguments() {
        final Bundle b = getArguments();
        if (b != null) {

            if (b.containsKey("tabType")) {
                tabType = b.getInt("tabType");
            }
            if (b.containsKey("tabCode")) {
                tabCode = b.getInt("tabCode");
                subTab = SUB_TAB.getSubTabFromCode(tabCode);
            }

            if (b.containsKey("position")) {
                position = b.getInt("position");
            }

            if (b.containsKey("bidRate")) {
                bidRate = b.getString("bidRate");
            }
            if (b.containsKey("wghtdRate")) {
                weightedRate = b.getString("wghtdRate");
            }
            if (b.containsKey("remark")) {
                remark = b.getString("remark");
            }
            if (b.containsKey("underwriter")) {
                underwriter = b.getString("underwriter");
            }
        }
    }

    private void adjustRecyclerMargin() {
        // The cast requires the RecyclerView's parent in bondlist_base_fragment to be a
        // RelativeLayout; any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // getDimension returns pixels as a float, and the cast drops the fraction, for example
        // 105.0 becomes 105.
        params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dip_40);
        recyclerView.setLayoutParams(params);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.bondlist_base_fragment;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected BondListPresenter createPresenter() {
        return new BondListPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Arguments are loaded first because refreshList needs subTab, position and the rate
        // strings.
        loadArguments();
        adjustRecyclerMargin();
        refreshList();
        Tier1BondApi.scaleTextSizes(rootView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public <T extends BondDataItem> void showItems(List<T> data, boolean append) {


    }

    @Override
    public HashMap<String, Object> getQueryParams() {
        return null;
    }

    /**
     * Only stores the response; refreshList has to be called afterwards for it to show.
     */
    public void setResponse(BondDetailModelsResponse response) {
        this.response = response;
    }

    public void refreshList() {
        // recyclerView is null until views are bound, so a call made before initViews returns
        // without effect.
        if (recyclerView == null)
            return;
        if (subTab == null)
            return;
        // Both the response and its bond info must exist; otherwise the final else shows any
        // infoList built earlier.
        if (response != null && response.getBondInfo() != null) {
            if (subTab == null)
                loadArguments();
            // The switch fills infoList only at position 0. Tab type 0 picks the credit variants
            // and any other value the rate or basic ones; for example RELEASE_RESULT with tabType
            // 0 calls getCreditBasicInfoList with the underwriter.
            switch (subTab) {
                case NEW_COUPON_LIST:
                    if(tabType==0){
                        if (position == 0) {
                            infoList = DetailUtils.getCreditBasicInfoListNewCoupon(this.response,underwriter,subTab, tabType);
                        }
                    }else {
                        if (position == 0) {
                            infoList = DetailUtils.getBasicInfoListNewCounpon(this.response);
                        }
                    }
                    break;
                case RELEASE_RESULT:
                    if(tabType==0){
                        if (position == 0) {
                            infoList = DetailUtils.getCreditBasicInfoList(this.response,underwriter,subTab, tabType);
                        }
                    }else {
                        if (position == 0) {
                            infoList = DetailUtils.getBasicInfoList2(this.response,underwriter, tabType);
                        }
                    }
                    break;
                case PUBLISH_RESULTS:
                    if (position == 0){
                        infoList = DetailUtils.getPublishResultsBasicInfoList(this.response);
                    }
                    break;
                case INSTITUTION_COUPONS:

                    if (tabType == 0) {
                        if (position == 0) {
                            infoList = DetailUtils.getCreditBasicInfoListMyNewCoupon(this.response);
                        }
                    }else {
                        if (position == 0) {
                            infoList = DetailUtils.getRateBasicInfoListMyNewCoupon(this.response);
                        }
                    }
                    break;
                case NEW_COUPON_CALENDAR:
                    if (tabType == 0) {
                        if (position == 0) {
                            // For NEW_COUPON_CALENDAR the bond info must be a NewCouponCalendar,
                            // or this cast throws ClassCastException.
                            infoList = DetailUtils.getCreditBasicInfoListNewCouponCalendar((NewCouponCalendar) this.response.getBondInfo());
                        }
                    } else {
                        if (position == 0) {
                            infoList = DetailUtils.getBasicInfoListNewCouponCalendar((NewCouponCalendar) this.response.getBondInfo());
                        }
                    }
                    break;

                default:
                    break;
            }
            // Position 1 ignores the switch: the two result tabs use the variant fed with bidRate,
            // weightedRate and remark from the arguments, and every other tab uses the plain one.
            if (position == 1 &&
                    (subTab == SUB_TAB.PUBLISH_RESULTS ||
                            subTab == SUB_TAB.RELEASE_RESULT)) {
                infoList = DetailUtils.getMarginalInformationList2(this.response, bidRate, weightedRate, remark);
            } else if (position == 1) {
                infoList = DetailUtils.getMarginalInformationList(this.response);
            }
            // Needs a tender list; without one, position 2 falls through to the infoList branch
            // and shows only a list left by an earlier call.
            if (position == 2 && this.response.getTenderInfoList() != null) {
                BaseQuickAdapter<KeyValue, BaseViewHolder> adapter = new DetailInfoAdapter();
                adapter.bindToRecyclerView(recyclerView);
                adapter.setNewData(DetailUtils.getMarkPositionList(this.response));
            } else if (infoList != null) {
                // A fresh adapter is built on every call rather than reusing listAdapter, and it
                // receives the whole infoList.
                listAdapter = new BondDetailAdapter();
                listAdapter.bindToRecyclerView(recyclerView);
                listAdapter.addData(infoList);
            }
        } else if (infoList != null) {
            // Without a usable response, the last built infoList is bound again; on a first call
            // it is null and nothing is shown.
            listAdapter = new BondDetailAdapter();
            listAdapter.bindToRecyclerView(recyclerView);
            listAdapter.addData(infoList);
        }
    }
}
