/*
 * Shows and edits the bid plan for a bond order: a list of bid rows backed by BidInfoAdapter, a
 * subscription-scale box, a remark box and a running total. initViews reads the lists and the
 * order from the arguments built by newInstance, builds the adapter, and then refreshView wires
 * the total listener and fills the form. setData later replaces the marker list, the order and the
 * rows, re-seeds the adapter through loadInitialTenders and recomputes the add button's
 * visibility. tenderMarkers, referenceRates and markerIds mirror bondTenderList and feed the
 * marker picker used when a row is added. Adding or removing a row calls updateListHeight, which
 * reports the new height to the HeightListener, and onTenderQuantityChanged sets per-row tips from
 * the minimum circulation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BidInfoAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidGatherItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.DetailUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BidInfoFragment extends BaseFragment {


    /**
     * 设置投标计划-集合
     */
    private List<TenderInfoList> bondTenderList, orderTenderList;

    /**
     * 投标markers
     */
    private List<String> tenderMarkers = new ArrayList<>();
    /**
     * Parallel to tenderMarkers: index i in all three lists describes the same entry of
     * bondTenderList, as rebuilt by fillMarkerLists, and the three are passed together to the
     * option picker.
     */
    private List<String> referenceRates = new ArrayList<>();
    private List<String> markerIds = new ArrayList<>();


    ImageView mAddImg;

    RecyclerView mRecyclerView;

    LinearLayout add_ly, root_view; //添加投标标位

    /**
     * Created in setupRecyclerView during initViews, so it is null before that, and every public
     * method that touches it checks for null first.
     */
    private BidInfoAdapter adapter;

    NumberEditText et_scale;

    EditText et_mark; //比例留言

    ImageView ivWarn;

    TextView cumulative_tender_volume_tv, tv_reference, tv_no_bidding; //合计tv


    /**
     * Must run before refreshView, so that the order's scale text set there already passes through
     * scaleTextWatcher.
     */
    private void setupScaleInput() {
        et_scale.setInputLimit(2);
        et_scale.addTextChangedListener(scaleTextWatcher);
        et_scale.setIntegerLimit(3); //设置整数部分最多3位
        et_scale.setPointLimit(0); //设置小数点数为0位
    }

    /**
     * Keeps the scale from starting with a zero: "0" or "05" is wiped to empty. The setText call
     * re-enters this watcher with "", which does not start with "0", so it does not loop.
     */
    TextWatcher scaleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et_scale != null) {
                String txt = et_scale.getText().toString();
                if (txt.startsWith("0")) {
                    et_scale.setText("");
                }
            }
        }
    };

    /**
     * Stops loadInitialTenders from adding a second blank row when setData runs more than once on
     * the same fragment.
     */
    private boolean hasAddedEmptyRow = false;

    /**
     * 初始化 设置投标计划-bondTenderList
     */
    private void loadInitialTenders() {
        // With markers present, each marker whose ID is not already a row is appended with its
        // marker and rate run through DetailUtils.getformatInfo. Without markers, a single blank
        // row is added unless the order already has an order ID.
        if (bondTenderList != null && bondTenderList.size() > 0) {
            if (add_ly != null) {
                add_ly.setVisibility(View.GONE);
            }
            for (TenderInfoList tender : bondTenderList) {
                String marketPrice = tender.getTenderMarker();
                String reference = tender.getReferenceRate();
                String markerId = tender.getMarkerID();

                TenderInfoList itemHolder = new TenderInfoList();
                // isMarkerDuplicate returns true when the marker is new, so only markers absent
                // from the adapter are added.
                if (isMarkerDuplicate(marketPrice, reference, markerId)) {
                    itemHolder.setMarkerID(markerId);
                    itemHolder.setTenderMarker(DetailUtils.getformatInfo(marketPrice));
                    itemHolder.setReferenceRate(DetailUtils.getformatInfo(reference));
                    updateReferenceVisibility();
                    adapter.insertItem(adapter.getItemCount(), itemHolder);
                }
            }
            updateListHeight();
            updateNoBiddingVisibility();
        } else {
            // 无标位且非已有订单时，只添加一次空白投标行
            if (hasAddedEmptyRow) return;
            if (orderModel != null && !TextUtils.isEmpty(orderModel.getOrderID())) return;
            hasAddedEmptyRow = true;
            TenderInfoList itemHolder = new TenderInfoList();
            adapter.insertItem(adapter.getItemCount(), itemHolder);
            updateListHeight();
            updateNoBiddingVisibility();
        }
    }

    /**
     * Holds 450 only until the first updateListHeight. After that it holds the computed height,
     * which includes the extra dip_140 when a HeightListener is set.
     */
    private int listHeight = 450;
    /**
     * Status and source codes are compared as the strings "0" to "4" in updateAddButtonVisibility
     * and refreshView.
     */
    private String orderStatus, orderSource;
    /**
     * 设置投标计划（提交报价）-标位信息回显 orderTenderList
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // orderTenderList seeds the rows, and an empty list is used when the arguments carry none.
        adapter = new BidInfoAdapter(getActivity(), orderTenderList == null ? new ArrayList<>() : orderTenderList, orderStatus);
        adapter.setBidGather(this.bidGatherCallback);
        adapter.setBondInfo(bondInfo);
        // Quantity edits in a row call back into onTenderQuantityChanged with that row's position.
        adapter.setBackListener(this::onTenderQuantityChanged);
        mRecyclerView.setAdapter(adapter);
        // A rebind takes the focused volume box out; focus put back in the new box would be lost
        // again at the next rebind, and each loss checks the volume and rebinds.
        mRecyclerView.setPreserveFocusAfterLayout(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * When bondTenderList is null or empty, the three lists are left empty.
     */
    private void fillMarkerLists() {
        // The lists are cleared first, so calling this again after setData does not append stale
        // markers to the old ones.
        tenderMarkers.clear();
        referenceRates.clear();
        markerIds.clear();
        if (bondTenderList != null && bondTenderList.size() > 0) {
            for (int i = 0; i < bondTenderList.size(); i++) {
                tenderMarkers.add(bondTenderList.get(i).getTenderMarker());
                referenceRates.add(bondTenderList.get(i).getReferenceRate());
                markerIds.add(bondTenderList.get(i).getMarkerID());
            }
        }
    }

    /**
     * Returns false and shows a toast when the choice is already a row. When either the marker or
     * the rate is empty, rows are matched on marker text, and an empty marker passes unchecked.
     * When both are present, rows are matched on marker ID.
     */
    private boolean validateNewTender(String tenderMarker, String referenceRate, String markerId) {
        //参考利率与投标标位均存在时按标位ID判重，否则按投标标位判重
        if (TextUtils.isEmpty(referenceRate) || TextUtils.isEmpty(tenderMarker)) {
            if (!TextUtils.isEmpty(tenderMarker)) {
                List<TenderInfoList> tenderList = adapter.getTenderList(); //所有内容
                if (tenderList != null && tenderList.size() > 0) {
                    for (int j = 0; j < tenderList.size(); j++) {
                        String tqQuantityGet = tenderList.get(j).getTenderMarker();
                        if (!TextUtils.isEmpty(tqQuantityGet) && tenderMarker.equals(tqQuantityGet)) {
                            CustomToast.showAppToast("该投标标位已选,请从新选择");
                            return false;
                        }
                    }
                }
            }
        } else {
            List<TenderInfoList> tenderList = adapter.getTenderList(); //所有内容
            if (tenderList != null && tenderList.size() > 0) {
                for (int j = 0; j < tenderList.size(); j++) {
                    String tqQuantityGet = tenderList.get(j).getMarkerID();
                    if (!TextUtils.isEmpty(tqQuantityGet) && tqQuantityGet.equals(markerId)) {
                        CustomToast.showAppToast("该标位不可重复投标");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * In every branch rows are matched on marker ID: it returns false when a row has a non-empty
     * ID equal to markerId and true otherwise. When both marker and rate are empty, no row is
     * checked and the result is true.
     */
    private boolean isMarkerDuplicate(String tenderMarker, String referenceRate, String markerId) {
        if (TextUtils.isEmpty(referenceRate) || TextUtils.isEmpty(tenderMarker)) {
            if (!TextUtils.isEmpty(tenderMarker)) {
                List<TenderInfoList> tenderList = adapter.getTenderList();
                if (tenderList != null && tenderList.size() > 0) {
                    for (int j = 0; j < tenderList.size(); j++) {
                        String markerID = tenderList.get(j).getMarkerID();
                        if (!TextUtils.isEmpty(markerID) && markerID.equals(markerId)) return false;
                    }
                }
            } else if (!TextUtils.isEmpty(referenceRate)) {
                List<TenderInfoList> tenderList = adapter.getTenderList();
                if (tenderList != null && tenderList.size() > 0) {
                    for (int j = 0; j < tenderList.size(); j++) {
                        String markerID = tenderList.get(j).getMarkerID();
                        if (!TextUtils.isEmpty(markerID) && markerID.equals(markerId)) return false;
                    }
                }
            }
        } else {
            List<TenderInfoList> tenderList = adapter.getTenderList();
            if (tenderList != null && tenderList.size() > 0) {
                for (int j = 0; j < tenderList.size(); j++) {
                    String markerID = tenderList.get(j).getMarkerID();
                    if (!TextUtils.isEmpty(markerID) && markerID.equals(markerId)) return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps only rows with a non-empty tender quantity and returns a new list, which is empty for
     * null or empty input.
     */
    private List<TenderInfoList> filterValidTenders(List<TenderInfoList> orderJsonListGet) {
        List<TenderInfoList> orderJsonList = new ArrayList<>();
        if (orderJsonListGet != null && orderJsonListGet.size() > 0) {
            for (int i = 0; i < orderJsonListGet.size(); i++) {
                TenderInfoList bean = orderJsonListGet.get(i);
                if (!TextUtils.isEmpty(bean.getTenderQuantity()))
                    orderJsonList.add(orderJsonListGet.get(i));
            }
        }
        return orderJsonList;
    }

    /**
    * zh:检查是否需要显示参考利率。
    * en:Checks whether the reference rate need be visible.
    */
    public boolean isReferenceShown() {
        // The constants go first in each equals, so a null type or status just gives false.
        return "0".equals(bondType) && "1".equals(bondStatus);
    }

    /**
     * Set through setHeightListener, and updateListHeight reports to it only when it is non-null.
     */
    private HeightListener heightListener;
    private String bondType, bondStatus;
    //投标竞争情况
    private BidGatherItem bidGatherCallback;
    private OrderModel orderModel; // 订单模型
    private BaseBondInfoModel bondInfo; // 债券信息模型

    public BidInfoFragment() {

    }

    /**
     * The lists are copied into ArrayList so they can go into the Bundle as Serializable.
     * orderModel is cast to Serializable, so the OrderModel passed in must implement it at
     * runtime.
     */
    public static BidInfoFragment newInstance(List<TenderInfoList> bondTenderInfoList, OrderModel orderModel, List<TenderInfoList> orderTenderInfoList) {
        BidInfoFragment fragment = new BidInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bondTenderInfoList", bondTenderInfoList == null ? null : new ArrayList<>(bondTenderInfoList));
        args.putSerializable("orderModel", (Serializable) orderModel);
        args.putSerializable("orderTenderInfoList", orderTenderInfoList == null ? null : new ArrayList<>(orderTenderInfoList));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chained setters store values read later. bondType and bondStatus are not pushed
     * anywhere, so they affect only visibility checks that run after they are set.
     */
    public BidInfoFragment setBondType(String getValue) {
        bondType = getValue;
        return this;
    }
    /**
     * Before initViews the adapter is null, and setupRecyclerView picks up the stored value
     * instead, so this can be called before or after the views exist.
     */
    public BidInfoFragment setBondInfo(BaseBondInfoModel bondInfo) {
        this.bondInfo = bondInfo;
        if (adapter != null) {
            adapter.setBondInfo(bondInfo);
        }
        return this;
    }
    public BidInfoFragment setBidGatherCallback(BidGatherItem bidGather) {
        bidGatherCallback = bidGather;
        if (adapter != null) {
            adapter.setBidGather(bidGatherCallback);
        }
        return this;
    }
    public BidInfoFragment setBondStatus(String getValue) {
        bondStatus = getValue;
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bid_info;
    }

    @Override
    protected void initViews() {
        // getArguments must be non-null, which holds when the fragment comes from newInstance. The
        // unchecked casts assume the keys written there.
        bondTenderList = (List<TenderInfoList>) getArguments().getSerializable("bondTenderInfoList"); //设置投标计划 完整说明
        orderTenderList = (List<TenderInfoList>) getArguments().getSerializable("orderTenderInfoList");  //提交报价 含数量情况
        orderModel = (OrderModel) getArguments().getSerializable("orderModel");

        if (orderModel != null) {
            orderStatus = orderModel.getOrderStatus();
            orderSource = orderModel.getOrderSource();
        }

        // Order matters: the marker lists must be filled before a click can open the picker, and
        // the adapter must exist before refreshView uses it.
        setupScaleInput();
        fillMarkerLists();
        setupRecyclerView();
        ivWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the message stored by showWarning. After hideWarning clears it, a
                // click shows nothing.
                String toastMsg = (String) v.getTag();
                if (!TextUtils.isEmpty(toastMsg)) {
                    Tier1BondApi.showWarnTip(v, toastMsg);
                }
            }
        });
        refreshView();
        Tier1BondApi.scaleTextSizes(rootView);
    }

    /**
     * The first matching case wins. Markers present, or type "0" with status "4", hides the
     * button. Status "0" or "1" shows it. Source "2" or status "2", "3" or "4" hides it, except
     * when source is "2" and status is none of "2" to "4" and there is no order ID. Otherwise the
     * button shows only when there is no order ID. With type "0", bondStatus must be non-null
     * here, since equals is called on it.
     */
    private void updateAddButtonVisibility() {
        if (bondTenderList != null && bondTenderList.size() > 0) {
            add_ly.setVisibility(View.INVISIBLE);
        } else if ("0".equals(bondType) && bondStatus.equals("4")) {
            add_ly.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals("0", orderStatus) || TextUtils.equals("1", orderStatus)) {
            add_ly.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", orderSource) || TextUtils.equals("2", orderStatus) || TextUtils.equals("3", orderStatus) || TextUtils.equals("4", orderStatus)) {
            if (orderModel == null || TextUtils.isEmpty(orderModel.getOrderID())) {
                if (TextUtils.equals("4", orderStatus) || TextUtils.equals("2", orderStatus) || TextUtils.equals("3", orderStatus)) {
                    add_ly.setVisibility(View.INVISIBLE);
                } else {
                    add_ly.setVisibility(View.VISIBLE);
                }
            }  else {
                add_ly.setVisibility(View.INVISIBLE);
            }
        } else if (orderModel == null || TextUtils.isEmpty(orderModel.getOrderID()))
        {
            add_ly.setVisibility(View.VISIBLE);
        } else {
            add_ly.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reference column shows whenever markers exist, even when isReferenceShown is false.
     */
    private void updateReferenceVisibility() {
        if (bondTenderList != null && bondTenderList.size() > 0) {
            tv_reference.setVisibility(View.VISIBLE);
        } else if (isReferenceShown()) {
            tv_reference.setVisibility(View.VISIBLE);
        } else {
            tv_reference.setVisibility(View.GONE);
        }
    }

    private void setupRootTouch() {
        // Any touch on the root moves focus to add_ly, taking it out of the row edit boxes.
        // Returning false leaves the touch unconsumed for the views below.
        root_view.setOnTouchListener((v, event) -> {
            add_ly.setFocusable(true);
            add_ly.setFocusableInTouchMode(true);
            add_ly.requestFocus();
            return false;
        });
    }

    private void updateNoBiddingVisibility() {
        // 是否存在投标数据，暂无投标数据
        if (tv_no_bidding != null && adapter !=null && adapter.getItemCount() > 0) {
            tv_no_bidding.setVisibility(View.GONE);
        } else {
            tv_no_bidding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are capped at four of dip_40: 6 rows give 4*dip_40, and 3 rows give 3*dip_40. For the
     * listener, a height of 0 is raised to one dip_40, then dip_140 is added, and that sum is also
     * stored in listHeight.
     */
    private void updateListHeight() {
        if (adapter != null) {
            if (adapter.getItemCount() > 4) {
                listHeight = (int) getActivity().getResources().getDimension(R.dimen.dip_40) * 4;
            } else {
                listHeight = (int) getActivity().getResources().getDimension(R.dimen.dip_40) * adapter.getItemCount();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = listHeight;
            mRecyclerView.setLayoutParams(params);
        }
        if (heightListener != null) {
            listHeight = listHeight == 0 ? (int) getActivity().getResources().getDimension(R.dimen.dip_40) : listHeight;
            int dip = (int) getActivity().getResources().getDimension(R.dimen.dip_140);
            listHeight = listHeight + dip;
            heightListener.onHeightChanged(listHeight);
        }
    }

    private void refreshView() {
        updateReferenceVisibility();
        setupRootTouch();

        // An empty total or the exact string "0.00" shows 0, and any other value is shown as
        // given.
        adapter.setTotalListener(new BidInfoAdapter.TotalChangeListener() {
            @Override
            public void onTotalChanged(String getTotal) {
                if (cumulative_tender_volume_tv == null) return;
                if (TextUtils.isEmpty(getTotal) || (!TextUtils.isEmpty(getTotal) && "0.00".equals(getTotal))) {
                    cumulative_tender_volume_tv.setText("累计投标量:0万元");
                } else {
                    if (cumulative_tender_volume_tv != null)
                        cumulative_tender_volume_tv.setText("累计投标量: " + getTotal + "万元");
                }
            }

            @Override
            public void onItemRemoved() {
                updateListHeight();
                updateNoBiddingVisibility();
            }
        });

        updateNoBiddingVisibility();
        //更新总计信息
        adapter.updateTotal();

        updateListHeight();

        // The remark and scale boxes stay editable only for status "0" or "1". Without an order,
        // they keep their current state and text.
        boolean newOrder = true;
        if (orderModel != null) {
            if ("0".equals(orderStatus) || "1".equals(orderStatus)) {
                newOrder = true;
            } else {
                newOrder = false;
            }
            et_mark.setEnabled(newOrder);
            et_scale.setEnabled(newOrder);
            et_mark.setText(orderModel.getSubscRemark());
            // This setText goes through scaleTextWatcher, so a stored cap starting with "0" ends
            // up empty.
            et_scale.setText(orderModel.getSubscTotalSizeCap());
        }
    }

    /**
     * Returns the raw box text under the request keys, and an empty box gives "".
     */
    public HashMap getFormData() {
        HashMap dataModel = new HashMap();
        dataModel.put("subscRemark", et_mark.getText().toString());  //比例留言
        dataModel.put("subscTotalSizeCap", et_scale.getText().toString());  //申购总规模
        return dataModel;
    }

    /**
     * Returns null before initViews has built the adapter.
     */
    public List<TenderInfoList> getTenderList() {
        return adapter != null ? adapter.getTenderList() : null;
    }

    /**
     * 按最小流通量校验投标量的倍数并设置提示，pos 为 -1 时校验全部
     */
    public void onTenderQuantityChanged(int pos) {
        // Nothing is checked until there is an adapter and either an order or bond info to read
        // the minimum circulation from.
        if (adapter == null || (orderModel == null && bondInfo == null)) {
            return;
        }
        List<TenderInfoList> updateList;
        if (pos == -1) {
            updateList = adapter.getTenderList();
        } else {
            // pos must be a valid row index, since get is called without a bounds check.
            TenderInfoList item = adapter.getTenderList().get(pos);
            updateList = Collections.singletonList(item);
        }

        for (int i = 0; i < updateList.size(); i++) {
            TenderInfoList tenderInfo = updateList.get(i);
            // A null row stops the whole pass, including the notify at the end.
            if (tenderInfo == null) {
                return;
            }
            String tenderQuantityStr = tenderInfo.getTenderQuantity();
            float tenderQuantity;
            if (TextUtils.isEmpty(tenderQuantityStr)) {
                tenderQuantity = 0;
            } else {
                // A quantity that is not a number makes Float.parseFloat throw
                // NumberFormatException.
                tenderQuantity = Float.parseFloat(tenderQuantityStr);
            }

            String minCrcltn = "";
            // The order's value wins. If the order exists but its value is empty, bond info is not
            // consulted.
            if (orderModel != null) {
                minCrcltn = orderModel.getMinCrcltn();
            } else if (bondInfo != null) {
                minCrcltn = bondInfo.getMinCrcltn();
            }

            // Returning here skips the notify below, so tips already changed in this call are
            // not redrawn yet.
            if (TextUtils.isEmpty(minCrcltn)) {
                return;
            }
            // The digit count after the point picks the multiple. "0.1" has one digit, so 1500
            // gives 1500 % 1000 = 500 and gets a tip. "0.01" has two, so 300 % 100 = 0 and the tip
            // is cleared. Values with no point or more digits leave tips unchanged.
            String[] minCrcltnStr = minCrcltn.split("\\.");
            if (minCrcltnStr.length == 2) {
                int length = minCrcltnStr[1].length();
                if (length == 1) {
                    if (tenderQuantity % 1000 != 0) {
                        tenderInfo.setOtherTip("该债券的投标量应为1000（万）的倍数");
                    } else {
                        tenderInfo.setOtherTip(null);
                    }
                } else if (length == 2) {
                    if (tenderQuantity % 100 != 0) {
                        tenderInfo.setOtherTip("该债券的投标量应为100（万）的倍数");
                    } else {
                        tenderInfo.setOtherTip(null);
                    }
                }
            }


        }
        // Only the checked row is rebound, so a box just tapped in another row keeps its focus.
        if (pos == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.clearMarkers();
        }
    }

    /**
     * When a HeightListener is set, this includes the extra dip_140 added in updateListHeight.
     */
    public int getListHeight() {
        return listHeight;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.com.chinamoney.ideal.rmb.R.id.add_ly:
            case cn.bertsir.zbar.R.id.add: //添加标位
                // The list scrolls to the index the new row will take, before the insert.
                mRecyclerView.scrollToPosition(adapter.getItemCount());
                TenderInfoList itemHolder = new TenderInfoList();
                // When markers exist, a row is added only after a marker is picked and
                // validateNewTender accepts it. Without markers, a blank row is added at once.
                if (markerIds.size() > 0) {
                    Tier1BondApi.showOptionsPicker(getActivity(), tenderMarkers, referenceRates, markerIds, new Tier1BondApi.OptionSelectListener() {
                        @Override
                        public void onSelected(String tenderMarkerName, String referenceRate, String tenderMarkerId) {
                            if (bondTenderList != null && bondTenderList.size() > 0) {
                                boolean isGet = validateNewTender(tenderMarkerName, referenceRate, tenderMarkerId);
                                if (isGet) {
                                    itemHolder.setMarkerID(tenderMarkerId);
                                    itemHolder.setTenderMarker(DetailUtils.getformatInfo(tenderMarkerName));
                                    itemHolder.setReferenceRate(DetailUtils.getformatInfo(referenceRate));

                                    updateReferenceVisibility();

                                    adapter.insertItem(adapter.getItemCount(), itemHolder);
                                    updateListHeight();
                                    updateNoBiddingVisibility();
                                }
                            }
                        }
                    });
                } else {
                    adapter.insertItem(adapter.getItemCount(), itemHolder);
                    updateListHeight();
                    updateNoBiddingVisibility();
                }
                break;
        }
    }

    /**
     * Ignored before initViews, while the adapter is null.
     */
    public void setTenderMarkers(List<BondDetailModelsResponse<BondModel>.TenderMarker> tenderMarkersGet) {
        if (adapter != null) {
            adapter.updateMarkers(tenderMarkersGet);
        }
    }

    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    /**
     * Receives the list height plus dip_140, as computed in updateListHeight.
     */
    public interface HeightListener {
        void onHeightChanged(int height);
    }

    /**
    * zh:数据重置，重新构建表单内容和投标标位列表，刷新视图。
    * en:Rebuilds the form and bid marker list, and refreshes the view.
    */
    public void setData(List<TenderInfoList> bondOrderJsonList, OrderModel orderModelGet, List<TenderInfoList> orderJsonListGet, String orderStatusGet, String orderSourceGet) {
        // Before the views exist this returns at once, so nothing passed in is kept.
        if (root_view == null) return;
        // The previous list object is emptied in place before the new one is taken, so passing the
        // same list object again leaves it empty.
        if (bondTenderList != null && bondTenderList.size() > 0) {
            bondTenderList.clear();
        }
        bondTenderList = bondOrderJsonList;//标位
        fillMarkerLists();
        orderModel = orderModelGet; //订单
        // A non-empty explicit status wins, together with its source. Otherwise both come from the
        // new order, and if neither is given the old values stay.
        if (!TextUtils.isEmpty(orderStatusGet)) {
            orderStatus = orderStatusGet;
            orderSource = orderSourceGet;
        } else if (orderModelGet != null) {
            orderStatus = orderModelGet.getOrderStatus();
            orderSource = orderModelGet.getOrderSource();
        }
        if (orderTenderList != null && orderTenderList.size() > 0) {
            orderTenderList.clear();
        }
        // When no new order rows are given, orderTenderList keeps the old object, which the step
        // above has emptied if it had rows.
        if (orderJsonListGet != null) {
            orderTenderList = filterValidTenders(orderJsonListGet);  //订单-改变
        }
        // updateData runs before loadInitialTenders, so the duplicate checks compare against the
        // new rows.
        if (adapter != null && mRecyclerView != null) {
            adapter.updateData(orderTenderList, bondTenderList, orderStatus, orderSource);
            loadInitialTenders();
        }
        refreshView();
        updateAddButtonVisibility();
    }

    public void hideWarning() {
        if (ivWarn != null) {
            ivWarn.setVisibility(View.GONE);
            ivWarn.setTag(null);
        }
    }

    /**
     * The message is kept in the tag and shown by the ivWarn click listener set in initViews.
     */
    public void showWarning(String toastMsg) {
        if (ivWarn != null) {
            ivWarn.setVisibility(View.VISIBLE);
            ivWarn.setTag(toastMsg);
        }
    }

    public void clearRecyclerFocus() {
        // Clears focus on each view that TabLayoutUtils.getAllChildViews returns for the list,
        // when it returns any.
        List<View> views = TabLayoutUtils.getAllChildViews(mRecyclerView);
        if (views != null) {
            for (View view : views) {
                view.clearFocus();
            }
        }
    }
}
