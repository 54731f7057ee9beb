/*
 * Shows and edits one primary-market bond subscription quotation between an investor and an
 * underwriter: a header with bond and party details, a two-page pager of bid rows and operation
 * log, and bottom action buttons. initViews reads the launch arguments, builds the tabs and starts
 * a load; order detail comes back through onOrderDetailLoaded, which fills the header, snapshots
 * the saved tender rows and then asks the presenter for bond info, handled in updateBondInfo where
 * BidInfoFragment receives its rows. Button clicks validate the rows and call the presenter, while
 * the BondDetailView methods build the request maps and receive the results (showBondDetail,
 * showDetailModels, showBondModels, bindActionButtons, showError). EventBus push events refresh
 * the log and either show a dialog at once or park one pending event until OnCurrentIndex reports
 * the page visible. orderId, senderId, receiverId, orderStatus, orderSource, version and the
 * tender lists are shared by all of these paths.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidGatherItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BONDSTATUS_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BidTenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CurrentIndexBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.DetailUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDataInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UpdateBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.ExpandableTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一级认购报价单
 */
public class PurchaseQuotationFragment extends WorkStageFragment2<BondDetailView, BondDetailPresenter>
        implements BondDetailView {

    /**
     * Outermost layout; clearFocusAndHideInput makes it focusable and gives it focus, and its
     * touch listener runs that on every touch.
     */
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.tv_bond_short_name)
    TextView tv_bond_short_name;
    @BindView(R.id.tv_bond_code)
    TextView tv_bond_code;
    @BindView(R.id.tv_bond_name)
    TextView tv_bond_name;
    @BindView(R.id.tv_interval)
    TextView tv_interval;
    @BindView(R.id.tv_investors)
    TextView tv_investors;
    @BindView(R.id.tv_underwriter)
    TextView tv_underwriter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    /**
     * Filled by showTenderSummary with the two-decimal total quantity, or a zero text when the
     * total is empty or 0.00.
     */
    @BindView(R.id.tv_grand_total)
    TextView tv_grand_total;
    @BindView(R.id.tv_order_num_value)
    TextView tv_order_num_value;
    /**
     * Order status badge; showOrderStatus sets its text and colour from BONDSTATUS_TYPE, or a
     * black "--".
     */
    @BindView(R.id.sv_state)
    SubStateView svState;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_uptorder)
    TextView tv_uptorder;
    @BindView(R.id.tv_suborder)
    TextView tv_suborder;
    @BindView(R.id.tv_afforder)
    TextView tv_afforder;
    /**
     * Container of all action buttons. It is hidden for statuses "2", "3" and "4", for order
     * source "2", and for an investor who is not the sender; no shown code sets it visible again,
     * so once hidden it stays hidden.
     */
    @BindView(R.id.ll_bottom_button_layout)
    LinearLayout ll_bottom_button_layout;
    /**
     * Order source badge set by showOrderStatus for sources "1", "2" and "3".
     */
    @BindView(R.id.sv_state2)
    SubStateView sv_state2;

    /**
     * Hidden in initViews; only updateButtonsByStatus with status "2" shows it.
     */
    @BindView(R.id.ll_bid_info_layout)
    LinearLayout ll_bid_info_layout;

    /**
     * Shown by showOrderStatus whenever the status text is non-empty and hidden when it is empty.
     */
    @BindView(R.id.ll_order_layout)
    LinearLayout ll_order_layout;

    @BindView(R.id.tv_remarks)
    TextView tv_remarks;

    /**
     * Summary row from the order's total tender: marker, trade price and quantity; all three are
     * hidden when the order has no total tender.
     */
    @BindView(R.id.tv_total_value1)
    TextView tv_total_value1;
    @BindView(R.id.tv_total_value2)
    TextView tv_total_value2;
    @BindView(R.id.tv_total_value3)
    TextView tv_total_value3;
    /**
     * Per-row columns of the order's bid tenders, each built by showTenderSummary as values joined
     * by line breaks.
     */
    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_value3)
    TextView tv_value3;
    /**
     * First pager page, created in setupTabs; it is the source of the edited rows (getTenderList)
     * and form fields (getFormData) used by validation and by the request maps.
     */
    private BidInfoFragment bidInfoFragment;
    /**
     * Bond-level preset marker rows from updateBondInfo. When non-empty, validation only needs one
     * quantity, buildExceedMessage adds the reference rate, and buildTenderInfoParams appends
     * preset rows the user did not edit.
     */
    private List<TenderInfoList> tenderInfoList;
    /**
     * Tender rows of the last loaded order; updateBondInfo type 2 prefers a copy of this over the
     * bond's preset rows.
     */
    private List<TenderInfoList> originalTenderInfoList;
    /**
     * Pager pages in order: index 0 is the BidInfoFragment, which several methods cast directly,
     * and index 1 the operation log.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Null when the page was opened without an order (by receiver or by subscriber/underwriter
     * ids); fillOrderModel updates it in place from each loaded detail.
     */
    private OrderModel orderModel;
    /**
     * 0 when the logged-in user is the investor side (tv_investors shows the own nickname), 1 when
     * the user is the underwriter side (tv_underwriter shows it).
     */
    private int userType;
    /**
     * Passed to fetchLabelSumOrder, and in skipType 2 picks the log category: "2" when 0,
     * otherwise "1".
     */
    private int tabType;
    private String bondId;
    /**
     * Used only for status "0": 7 with direction "U" or 4 with direction "S" shows the affirm
     * buttons instead of the update buttons.
     */
    private int subTabCode;
    /**
     * Taken from orderModel, or replaced by a non-empty order id in a submit response; it keys
     * order loads, log refreshes and the matching of order push events.
     */
    String orderId;
    /**
     * Snapshot of the saved rows that had a quantity, built by copyTenderInfoList and compared by
     * isTenderChanged before affirming.
     */
    private List<TenderInfoList> savedTenderInfoList = new ArrayList<>();
    /**
     * First entry of the last loaded order detail; an empty detail list leaves the previous entry
     * in place.
     */
    OrderDataInfoList orderDataInfo = null;
    private BondReceiverResponse.BondReceiver bondReceiver;
    private TierBondPushHelper.TierBondListenerAdapter updateListener;
    /**
     * Starts at "0" and becomes the loaded order's version; getTenderParams sends it, while
     * getDetailParams sends "0" regardless.
     */
    private String version = "0";
    /**
     * Defaults to the logged-in user id; showOrderInfo and showBondInfoWithUsers overwrite it from
     * the order or the resolved party ids.
     */
    String senderId = MyApplication.getInstance().getUserId2();
    /**
     * Counterparty id sent as receiverID; set from the receiver, the order or the resolved party
     * ids depending on how the page was opened.
     */
    String receiverId;
    /**
     * Second pager page; refreshOperateLog reloads it with the current order id.
     */
    private OperateLogFragment operateLogFragment;
    /**
     * Status code string from the order; drives the badge and button set and is passed to
     * BidInfoFragment.setData.
     */
    private String orderStatus;
    /**
     * Order source string; "2" hides the action buttons and makes loadOrderDetail use the
     * label-sum request.
     */
    private String orderSource;

    /**
     * 0 unless set in the arguments: newInstance and newInstanceByReceiver leave it 0,
     * newInstanceBySub sets 2, newInstanceWithTab passes its own value. 1 and 2 also select the
     * initial tab from tabIndex.
     */
    private int skipType;
    /**
     * Initial pager page, applied in setupTabs only when skipType is 1 or 2.
     */
    private int tabIndex;
    /**
     * The pager's own LayoutParams, captured once in setupTabs and reused whenever the page height
     * changes.
     */
    private LinearLayout.LayoutParams viewPagerParams;
    /**
     * Holds the cancel, update and affirm buttons; hidden when only the submit button is shown.
     */
    @BindView(R.id.cancel_uptorder_ly)
    LinearLayout cancel_uptorder_ly;
    /**
     * Remarks view; hidden in initViews and shown only when loaded remarks are non-empty.
     */
    @BindView(R.id.expand_text)
    ExpandableTextView expand_text;
    //    默认是可见的

    private Boolean isPageVisible = true;
    /**
     * At most one deferred push event, keyed by its event text; a later event while hidden
     * replaces it, and handlePendingEvent clears it after showing its dialog.
     */
    private String pendingEvent = "";
    /**
     * Resolved in readArguments: from arguments for skipType 2, otherwise from the receiver by
     * userType, otherwise from orderModel.
     */
    String partyId; // 承销商id
    String subscriberId; // 认购人id
    /**
     * Bond facts: marginal rate with "%", marginal/full multiples joined by "/", and close time,
     * filled from bond info or order detail.
     */
    @BindView(R.id.tv_bonds_value1)
    TextView tv_bonds_value1;
    @BindView(R.id.tv_bonds_value2)
    TextView tv_bonds_value2;
    @BindView(R.id.tv_bonds_value4)
    TextView tv_bonds_value4;


    /**
     * Fills the party rows when the page opens from a receiver with no order. The logged-in user
     * labels one side and bondReceiver the other, then receiverId is set. bondReceiver must be
     * non-null here; a null tv_bond_name means the views are not bound, so nothing is done.
     */
    private void setPartyInfoFromReceiver() {
        if (tv_bond_name == null) {
            return;
        }

        if (this.userType == 0) {

            // Counterparty label "name@dept"; the "@dept" part is added only when the name is
            // non-empty, so name "A" and dept "D" give "A@D".
            String subStr1 = bondReceiver.getUserName() + (!TextUtils.isEmpty(bondReceiver.getUserName()) ? "@" + bondReceiver.getUserDept() : "");
            // Own label is "nickname@organisation" when the user has an organisation, otherwise
            // just the nickname.
            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();

            if (bean != null) {
                tv_investors.setText(String.format("%s@%s", MyApplication.getInstance().getUserInfo().getNickName(), bean.getName()));

            } else {
                tv_investors.setText(String.format("%s", MyApplication.getInstance().getUserInfo().getNickName()));

            }

            // A label that LinkTextUtils treats as empty is shown as "- -".
            if (LinkTextUtils.isEmptyText(subStr1)) {
                tv_underwriter.setText("- -");
            } else {
                tv_underwriter.setText(subStr1);
            }

        } else if (this.userType == 1) {

            //承销商昵称@机构简称
            String userNameStr = bondReceiver.getSubscUsrNm() + (!TextUtils.isEmpty(bondReceiver.getSubscOrgChShrtNm()) ? "@" + bondReceiver.getSubscOrgChShrtNm() : "");

            // As on the investor side, the own label is "nickname@organisation" or just the
            // nickname.
            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();

            if (bean != null) {
                tv_underwriter.setText(String.format("%s@%s", MyApplication.getInstance().getUserInfo().getNickName(), bean.getName()));

            } else {
                tv_underwriter.setText(String.format("%s", MyApplication.getInstance().getUserInfo().getNickName()));

            }

            // The investor row shows the subscriber from the receiver, with "@short org name" only
            // when that name is non-empty.
            tv_investors.setText(userNameStr);

        }
        // An investor sends to the underwriter; otherwise the receiver is the subscriber id.
        receiverId = this.userType == 0 ? bondReceiver.getUserId() : bondReceiver.getSubscId();

    }


    /**
     * Steps run in a fixed order: arguments first because every later step reads orderModel,
     * skipType and the ids; tabs before loadOrderDetail because the responses feed
     * bidInfoFragment; EventBus registration last.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Remarks stay hidden until a loaded order or bond reports non-empty remarks.
        expand_text.setVisibility(View.GONE);
        readArguments();
        setupTitleBar();
        setupRootTouchListener();

        // Bid info summary stays hidden unless a loaded order has status "2".
        ll_bid_info_layout.setVisibility(View.GONE);
        // For skipType 2 the order block stays hidden and the header is filled later by
        // showBondInfoWithUsers once bond info arrives.
        if (skipType != 2) {
            if (orderModel == null) {
                ll_order_layout.setVisibility(View.GONE);
                setPartyInfoFromReceiver();
            } else {
                ll_order_layout.setVisibility(View.VISIBLE);

                // skipType 1 only records status and source and lets the order detail response
                // fill the header; other paths show the passed order at once.
                if (skipType == 1) {
                    loadOrderStatus(orderModel);
                } else {
                    showOrderModel(orderModel);
                }
            }
        } else {
            ll_order_layout.setVisibility(View.GONE);
        }
        // Tabs start with no rows; BidInfoFragment.setData supplies them once bond info arrives.
        setupTabs(null, null);
        loadOrderDetail();
        // Scales text sizes over the whole inflated layout once the views exist.
        Tier1BondApi.scaleTextSizes(rootView);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus, pairing the registration at the end of initViews so no events
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (updateListener != null) {
            TierBondPushHelper.getInstance().removeListener(updateListener);
        }
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.purcharse_quotation_fragment;
    }


    @Override
    protected BondDetailPresenter createPresenter() {
        return new BondDetailPresenter();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Handles the four action buttons. Each path shows the loading dialog, and every failure or
     * cancel path must dismiss it again: validateTenderInput and isTenderChanged do that
     * themselves.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_uptorder, R.id.tv_afforder, R.id.tv_suborder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Loading is shown before the confirmation dialog; "confirm" calls cancelOrder and
                // leaves dismissal to the response, "cancel" dismisses it.
                LoadingDialogUtil.showLoading(context);
                    DialogUtils.showCustomTwoButtonDialog(getActivity(), "", "确认", "取消", "是否确认取消该笔订单?", v -> {
                        presenter.cancelOrder();
                    }, v -> {
                        LoadingDialogUtil.dismissLoading();
                    });
                break;
            case R.id.tv_uptorder:
                // Focus moves to the root before the rows are read, then the rows are validated
                // and the update is sent.
                clearFocusAndHideInput();
                LoadingDialogUtil.showLoading(context);
                if (validateTenderInput()) {
                    prepareSubmit();
                    presenter.confirmUptorder();
                }
                break;
            case R.id.tv_afforder:
                LoadingDialogUtil.showLoading(context);
                // If the rows differ from the saved snapshot, only an alert is shown and nothing
                // is sent; the user must use update instead. Otherwise a confirmation dialog calls
                // confirmAfforder.
                if (validateTenderInput()) {
                    if (isTenderChanged()) {
                        DialogUtils.showOkAlertDialog(getActivity(), "", "您已修改数据，请选择修改并提交", v -> {
                        });
                    } else {
                        DialogUtils.showCustomTwoButtonDialog(getActivity(), "", "确认", "取消", "是否确认该笔订单?", v -> {
                            presenter.confirmAfforder();
                        }, v -> {
                            LoadingDialogUtil.dismissLoading();
                        });
                    }
                }
                break;
            // Unlike the other buttons, loading is shown only after validation passes; the submit
            // path starts with fetchBondInfo.
            case R.id.tv_suborder:
                clearFocusAndHideInput();
                if (validateTenderInput()) {
                    LoadingDialogUtil.showLoading(context);
                    prepareSubmit();
                    presenter.fetchBondInfo();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 清除列表焦点，由根布局获取焦点
     */
    private void clearFocusAndHideInput() {
        // Relies on bidInfoFragment, created by setupTabs during initViews, so this must not run
        // before the tabs exist.
        bidInfoFragment.clearRecyclerFocus();
        root_view.setFocusable(true);
        root_view.setFocusableInTouchMode(true);
        root_view.requestFocus();
    }

    /**
     * Any touch on the root clears row focus; returning false lets the root still handle the touch
     * normally.
     */
    private void setupRootTouchListener() {
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearFocusAndHideInput();
                return false;
            }
        });
    }

    /**
     * Clears row focus and resets the bid adapter before the presenter reads the rows for a
     * request.
     */
    public void prepareSubmit() {
        if (bidInfoFragment != null) {
            bidInfoFragment.clearRecyclerFocus();
            bidInfoFragment.resetAdapter();
        }
    }

    /**
     * 校验投标数据是否完整
     *
     * @return true-数据完整, false-数据不完整
     */
    private boolean validateTenderInput() {
        // Reads the live rows from the first pager page, which setupTabs always makes a
        // BidInfoFragment.
        List<TenderInfoList> tenderlist = ((BidInfoFragment) this.fragments.get(0)).getTenderList();
        if (this.tenderInfoList != null && this.tenderInfoList.size() > 0) {
            if (tenderlist != null && tenderlist.size() > 0) {
                boolean isAllTenderQuantityEmpty = true;
                for (int i = 0; i < tenderlist.size(); i++) {
                    if (!TextUtils.isEmpty(tenderlist.get(i).getTenderQuantity())) {
                        isAllTenderQuantityEmpty = false;
                        break;
                    }
                }
                if (!isAllTenderQuantityEmpty) {
                    return true;
                } else {
                    LoadingDialogUtil.dismissLoading();
                    CustomToast.showAppToast("请将数据填写完整后再提交");
                    return false;
                }
            } else {
                LoadingDialogUtil.dismissLoading();
                CustomToast.showAppToast("请至少填写一个标位信息后再提交");
                return false;
            }
        } else if (tenderlist != null && tenderlist.size() > 0) {
            for (int i = 0; i < tenderlist.size(); i++) {
                // A row fails when the marker is empty, the quantity is empty, or the marker is
                // exactly "%" or "元".
                if (TextUtils.isEmpty(tenderlist.get(i).getTenderMarker()) || TextUtils.isEmpty(tenderlist.get(i).getTenderQuantity())
                        || !TextUtils.isEmpty(tenderlist.get(i).getTenderMarker()) && (TextUtils.equals("%", tenderlist.get(i).getTenderMarker()) || TextUtils.equals("元", tenderlist.get(i).getTenderMarker()))) {
                    LoadingDialogUtil.dismissLoading();
                    CustomToast.showAppToast("请将数据填写完整后再提交");
                    return false;
                }
            }
            return true;
        } else {
            LoadingDialogUtil.dismissLoading();
            CustomToast.showAppToast("请至少填写一个标位信息后再提交");
            return false;
        }
    }


    /**
     * Submit result: the remaining-quota code and code 117 only show a dialog; everything else
     * goes through handleSubmitResponse and then reloads the order, except the code for a single
     * marker exceeding the issue size, which keeps the user's entries on screen.
     */
    @Override
    public void showBondDetail(BondDetailModelsResponse result) {
        LoadingDialogUtil.dismissLoading();
        if (result == null) {
            return;
        }
        if (result.getCode() == 10015) {
            showMessageDialog("投标总量已超过该支债券的剩余投标额度");
        } else if (result.getCode() == 117) {
            showMessageDialog(result.msg());
        } else {
            handleSubmitResponse(result);
            if (result.getCode() != 10031) {
                requestOrderDetailByIds();
            }
        }
    }

    /**
     * Result of a bond operation with a message text in type: the limit codes show it in a
     * single-button dialog; any other code dismisses loading, toasts it and reloads the order.
     */
    @Override
    public void showBondModels(BondDetailModelsResponse<BondModel> result, String type) {


        if (result == null) {
            return;
        }

        switch (result.getCode()) {

            case 10015:
            case 10040:
            case 10041:
            case 10042:
                DialogFactory.Companion.showSingleButtonDialog(getActivity(), type, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;


            default:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToastCancelling(type, 1);
                requestOrderDetailByIds();
                break;

        }
    }


    /**
     * Empty text shows nothing; otherwise a non-cancelable dialog whose button only closes it.
     */
    private void showMessageDialog(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        DialogUtils.showSingleButtonNonCancelableDialog(getContext(), type, "确认", view -> {

        });
    }


    /**
     * Shared handling of submit responses. A non-empty order id in the response is stored first,
     * so a newly created order is used by every later request. Code 0 reloads detail and log,
     * 10010 offers to open the existing order, and the limit codes show their messages.
     */
    private void handleSubmitResponse(BondDetailModelsResponse<BondModel> result) {
        LoadingDialogUtil.dismissLoading();
        if (result != null) {
            if (!TextUtils.isEmpty(result.getOrderID())) {
                orderId = result.getOrderID();
            }

            switch (result.getCode()) {
                case 0:
                    // Success: the reload and log refresh happen only when an order id is known.
                    ToastUtil.showToastCancelling(result.getMessage(), 1);
                    if (!TextUtils.isEmpty(orderId)) {
                        requestOrderDetailByIds();
                        refreshOperateLog(orderId);
                    }
                    break;
                case 10010: // 存在申购订单
                    // The button loads the existing order through PurchaseOrderLoadListener, and
                    // only when the response gave an order id.
                    DialogUtils.showSingleButtonNonCancelableDialog(getContext(), "该笔债券已存在申购订单，请查看原订单", "确认", view -> {
                        if (!TextUtils.isEmpty(orderId)) {
                            Tier1BondApi.fetchOrderDetailsSimple(new String[]{orderId}, new PurchaseOrderLoadListener(this));
                        }
                    });
                    break;
                case 10014: // 超过限制
                    // The text names the first row whose quantity exceeds the returned single-bid
                    // limit; an empty text from getSingleBidLimitMessage shows no dialog.
                    showMessageDialog(getSingleBidLimitMessage(result.getSingleBidLimit()));
                    break;
                case 10015: // 超过剩余投标额度
                    showMessageDialog("投标总量已超过该支债券的剩余投标额度");
                    break;
                case 10031: // 单个标位超出发行规模
                    showMessageDialog("单个标位的投标量不可超出债券发行规模，请修改数据后再提交");
                    break;

                default:
                    ToastUtil.showToastCancelling(result.getMessage(), 1);
                    break;
            }

        } else {
            ToastUtil.showToastCancelling(result.getMessage(), 1);
        }
    }

    /**
     * Used after submit results and type 2 bond refreshes so the user sees the header again.
     */
    private void scrollToTop() {
        scrollview.scrollTo(0, 0);
    }

    /**
     * The back arrow goes through goBack, which returns the host to page 1.
     */
    private void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("债券一级申购报价单")
                .setLeftClick((view) -> {
                    goBack();
                })
                .builder());
    }


    /**
     * Fills the summary rows and grand total from a loaded order. Example: rows (A,p1,10) and
     * (B,p2,20.5) with no total tender give columns "A\nB", "p1\np2", "10\n20.5" and a total of
     * 30.50.
     */
    private void showTenderSummary(OrderDataInfoList info) {
        if (tv_bond_name == null) {
            return;
        }

        BidTenderList totalTender = info.getTotalTender();
        if (totalTender != null) {
            tv_total_value1.setVisibility(View.VISIBLE);
            tv_total_value2.setVisibility(View.VISIBLE);
            tv_total_value3.setVisibility(View.VISIBLE);
            // Values that LinkTextUtils treats as empty show as "--".
            tv_total_value1.setText(valueOrDash(totalTender.getTenderMarker()));
            tv_total_value2.setText(valueOrDash(totalTender.getTradePrice()));
            tv_total_value3.setText(valueOrDash(totalTender.getTenderQuantity()));
        } else {
            tv_total_value1.setVisibility(View.GONE);
            tv_total_value2.setVisibility(View.GONE);
            tv_total_value3.setVisibility(View.GONE);
        }

        StringBuilder markerBuilder = new StringBuilder();
        StringBuilder tradePriceBuilder = new StringBuilder();
        StringBuilder tenderQtyBuilder = new StringBuilder();
        List<BidTenderList> bidTenderList = info.getBidTenderList();
        if (bidTenderList != null) {
            for (int i = 0; i < bidTenderList.size(); i++) {
                BidTenderList bidTenderInfo = bidTenderList.get(i);
                markerBuilder.append(valueOrDash(bidTenderInfo.getTenderMarker()));
                // Line breaks go only between rows, so the text has no trailing blank line.
                if (i < bidTenderList.size() - 1) {
                    markerBuilder.append("\n");
                }
                tradePriceBuilder.append(valueOrDash(bidTenderInfo.getTradePrice()));
                if (i < bidTenderList.size() - 1) {
                    tradePriceBuilder.append("\n");
                }
                tenderQtyBuilder.append(valueOrDash(bidTenderInfo.getTenderQuantity()));
                if (i < bidTenderList.size() - 1) {
                    tenderQtyBuilder.append("\n");
                }
            }
        }
        tv_value1.setText(markerBuilder.toString());
        tv_value2.setText(tradePriceBuilder.toString());
        tv_value3.setText(tenderQtyBuilder.toString());

        // With a total tender only its quantity counts; otherwise the non-empty row quantities are
        // summed exactly with BigDecimal.
        BigDecimal sum = new BigDecimal("0");
        if (totalTender != null) {
            sum = sum.add(new BigDecimal(totalTender.getTenderQuantity()));
        } else {

            if (bidTenderList != null && bidTenderList.size() > 0) {
                for (int i = 0; i < bidTenderList.size(); i++) {
                    if (!LinkTextUtils.isEmptyText(bidTenderList.get(i).getTenderQuantity())) {
                        sum = sum.add(new BigDecimal(bidTenderList.get(i).getTenderQuantity()));
                    }
                }
            }

        }

        // Rounded half-up to two places, e.g. 12.345 becomes "12.35".
        String sumStr = String.valueOf(sum.setScale(2, BigDecimal.ROUND_HALF_UP));
        // Reduces to "non-empty and not 0.00"; a zero total falls to the fixed zero text.
        if (!TextUtils.isEmpty(sumStr) && !(!TextUtils.isEmpty(sumStr) && "0.00".equals(sumStr))) {
            tv_grand_total.setText(String.format("累计中标量：%s万元", sumStr));
        } else {
            tv_grand_total.setText("累计中标量:0万元");
        }
    }

    /**
     * True when the rows on screen differ from the saved snapshot: a null list, a different row
     * count, two non-empty quantities that differ after trimming trailing zeros, or a different
     * marker id, reference rate or marker. Because the snapshot skips rows without a quantity, a
     * current list that still holds such a row differs in size. Loading is dismissed on every
     * return.
     */
    private boolean isTenderChanged() {
        if (this.savedTenderInfoList != null) {
            List<TenderInfoList> newList = ((BidInfoFragment) this.fragments.get(0)).getTenderList();
            if (newList == null) {
                LoadingDialogUtil.dismissLoading();
                return true;
            }
            if (this.savedTenderInfoList.size() != newList.size()) {
                LoadingDialogUtil.dismissLoading();
                return true;
            } else if (this.savedTenderInfoList.size() == newList.size()) {
                for (int i = 0; i < this.savedTenderInfoList.size(); i++) {
                    // A quantity present on only one side is not caught here; only two non-empty,
                    // unequal quantities count.
                    if (!TextUtils.equals(this.savedTenderInfoList.get(i).getTenderQuantity(), newList.get(i).getTenderQuantity()) &&
                            !TextUtils.isEmpty(this.savedTenderInfoList.get(i).getTenderQuantity()) &&
                            !TextUtils.isEmpty(newList.get(i).getTenderQuantity()) &&
                            !isSameNumber(this.savedTenderInfoList.get(i).getTenderQuantity(), newList.get(i).getTenderQuantity())) {
                        LoadingDialogUtil.dismissLoading();
                        return true;
                    } else if (!TextUtils.equals(this.savedTenderInfoList.get(i).getMarkerID(), newList.get(i).getMarkerID()) ||
                            !isSameValue(this.savedTenderInfoList.get(i).getReferenceRate(), newList.get(i).getReferenceRate()) ||
                            !isSameValue(this.savedTenderInfoList.get(i).getTenderMarker(), newList.get(i).getTenderMarker())) {
                        LoadingDialogUtil.dismissLoading();
                        return true;
                    }
                }
            }
        }
        LoadingDialogUtil.dismissLoading();
        return false;
    }

    /**
     * Both null are equal, one null is not. Units are stripped before the numeric comparison
     * unless one side ends in "元" and the other in "%": "3%" vs "3" compares "3" with "3" and is
     * equal, while "3%" vs "3元" is unequal.
     */
    private boolean isSameValue(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 != null && str2 != null && ((str1.endsWith("元") && str2.endsWith("元")) ||
                (str1.endsWith("%") && str2.endsWith("%")) ||
                (!str1.endsWith("元") && !str2.endsWith("元")) ||
                (!str1.endsWith("%") && !str2.endsWith("%")))) {
            str1 = str1.replace("元", "");
            str1 = str1.replace("%", "");
            str2 = str2.replace("元", "");
            str2 = str2.replace("%", "");
            return isSameNumber(str1, str2);
        }
        return false;
    }

    /**
     * Equal when both strings match after TextFormatUtils2.trimTrailingZeros.
     */
    private boolean isSameNumber(String num1, String num2) {
        return TextUtils.equals(TextFormatUtils2.trimTrailingZeros(num1), TextFormatUtils2.trimTrailingZeros(num2));
    }

    /**
     * Copies the launch arguments into fields; every factory sets arguments. Missing ints read as
     * 0, so skipType and tabIndex are 0 unless a factory set them. Then the underwriter (partyId)
     * and subscriber ids are resolved.
     */
    private void readArguments() {
        Bundle args = getArguments();
        this.orderModel = (OrderModel) args.getSerializable("model");
        this.skipType = args.getInt("skipType");
        if (this.orderModel != null) {
            this.orderId = this.orderModel.getOrderID();
        }

        this.bondReceiver = (BondReceiverResponse.BondReceiver) args.getSerializable("bondReceiver");
        this.bondId = args.getString("bondId");
        args.getString("bondSource");
        this.tabIndex = args.getInt("tabIndex");

        this.userType = args.getInt("userType");
        this.tabType = args.getInt("tabType");
        this.subTabCode = args.getInt("subTabCode");


        // The subscriber-based factory passes both ids directly.
        if (skipType == 2) {
            partyId = args.getString("underId");
            subscriberId = args.getString("subId");
        } else {
            if (this.bondReceiver != null) {

                // Investor side: the receiver's user is the underwriter and the logged-in user is
                // the subscriber; the underwriter side is the reverse.
                if (userType == 0) {

                    partyId = this.bondReceiver.getUserId();
                    subscriberId = MyApplication.getInstance().getUserId2();

                } else if (userType == 1) {
                    partyId = MyApplication.getInstance().getUserId2();
                    subscriberId = this.bondReceiver.getSubscId();

                }
            } else {


                // Without a receiver, the ids come from the order, if any.
                if (orderModel != null) {
                    partyId = orderModel.getPartyID();
                    subscriberId = orderModel.getSubscId();
                }

            }
        }


    }


    /**
     * Shows a passed order. showOrderInfo must run first because it sets the orderStatus and
     * orderSource read by the next two calls.
     */
    private void showOrderModel(OrderModel order) {

        if (order == null) {
            return;
        }

        if (tv_bond_name == null) {
            return;
        }

        showOrderInfo(order);
        showOrderStatus(orderStatus, order.getOrderID(), orderSource);
        updateButtonsByStatus(orderStatus, order.getOrderDire());

    }


    /**
     * Fills bond and party labels from an order and sets senderId and receiverId. The interval
     * gets "%" when tenderUnit is "0", otherwise "元". Both party labels fall back when the order
     * lacks names.
     */
    private void showOrderInfo(OrderModel order) {


        tv_bond_short_name.setText(Tier1BondApi.formatOrDash(order.getBondShortName()));
        tv_bond_code.setText(Tier1BondApi.formatOrDash(order.getBondCode()));
        tv_bond_name.setText(Tier1BondApi.formatOrDash(order.getBondName()));
        tv_interval.setText(TextUtils.equals(order.getTenderUnit(), "0") ? Tier1BondApi.formatOrDashWithSuffix(order.getTenderRange(), "%") : Tier1BondApi.formatOrDashWithSuffix(order.getTenderRange(), "元"));

        if (userType == 0) {

            String subscUsrNm = order.getSubscUsrNm();
            String subscDept = order.getSubscDept();

            // An investor order without a subscriber name shows the own nickname, and the own
            // organisation name when the department is empty.
            if (TextUtils.isEmpty(subscUsrNm)) {
                subscUsrNm = MyApplication.getInstance().getUserInfo().getNickName();
            }

            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();
            if (TextUtils.isEmpty(subscDept) && bean != null) {
                subscDept = bean.getName();
            }

            if (!TextUtils.isEmpty(subscDept)) {
                tv_investors.setText(String.format("%s@%s", subscUsrNm, subscDept));
            } else {
                tv_investors.setText(String.format("%s", subscUsrNm));
            }

            tv_underwriter.setText(String.format("%s@%s", order.getCounterName(), order.getCounterDept()));
        } else if (userType == 1) {

            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();

            if (bean != null) {
                tv_underwriter.setText(String.format("%s@%s", MyApplication.getInstance().getUserInfo().getNickName(), bean.getName()));

            } else {
                tv_underwriter.setText(String.format("%s", MyApplication.getInstance().getUserInfo().getNickName()));

            }

            String investorName = order.getSubscUsrNm();
            String investorDept = order.getSubscDept();

            // On the underwriter side missing subscriber fields fall back to the counterparty
            // fields, and an empty department shows as a dash.
            if (TextUtils.isEmpty(investorName)) {
                investorName = order.getCounterName();
            }
            if (TextUtils.isEmpty(investorDept)) {
                investorDept = order.getCounterDept();
            }
            tv_investors.setText(String.format("%s@%s", investorName, Tier1BondApi.formatOrDash(investorDept)));
        }

        // Investor: sender is the order's subscriber (if present) and receiver the counterparty.
        // Otherwise the sender is the counterparty (if present) and the receiver the subscriber.
        if (userType == 0) {
            if (!TextUtils.isEmpty(order.getSubscId())) {
                senderId = order.getSubscId();
            }
            receiverId = order.getCounterID();
        } else {
            if (!TextUtils.isEmpty(order.getCounterID())) {
                    senderId = order.getCounterID();
            }
            receiverId = order.getSubscId();
        }

        // Recorded for showOrderModel, which reads them right after this returns.
        orderStatus = order.getOrderStatus();
        orderSource = order.getOrderSource();
    }

    /**
     * Dash for text that LinkTextUtils treats as empty, else the text as is.
     */
    private String valueOrDash(String str) {
        return LinkTextUtils.isEmptyText(str) ? "--" : str;
    }


    /**
     * Maps order status to the button set: "0" shows affirm or update buttons, "1" update buttons,
     * "2" the bid summary with buttons hidden, "3" and "4" hidden buttons, and anything else,
     * including null, the submit button.
     */
    private void updateButtonsByStatus(String status, String orderDire) {
        if (TextUtils.equals("0", status)) {
            // && binds tighter than ||, so this reads (7 and "U") or (4 and "S").
            if (this.subTabCode == 7 && TextUtils.equals("U", orderDire) || this.subTabCode == 4 && TextUtils.equals("S", orderDire)) {
                showAffirmButtons();
            } else {
                showUptorderButtons();
            }
        } else if (TextUtils.equals("1", status)) {
            showUptorderButtons();
        } else if (TextUtils.equals("2", status)) {
            ll_bid_info_layout.setVisibility(View.VISIBLE);
            ll_bottom_button_layout.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", status)) {
            ll_bottom_button_layout.setVisibility(View.GONE);
        } else if (TextUtils.equals("4", status)) {
            ll_bottom_button_layout.setVisibility(View.GONE);
        } else {
            showSubOrderButton();
        }
        // An investor who is not the order's sender never gets action buttons.
        if (userType == 0 && !Objects.equals(senderId, MyApplication.getInstance().getUserId2())) {
            ll_bottom_button_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Only records status and source; the header is filled later from the order detail.
     */
    private void loadOrderStatus(OrderModel order) {
        this.orderStatus = order.getOrderStatus();
        this.orderSource = order.getOrderSource();
    }

    /**
     * True for a null or empty list, so every preset row counts as missing.
     */
    private boolean isNotInList(List<TenderInfoList> list, String id) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getMarkerID(), id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads the current order by its id and routes success to onOrderDetailLoaded; failures are
     * ignored and the screen keeps its data.
     */
    private void requestOrderDetailByIds() {
        String[] orderIds = new String[1];
        orderIds[0] = orderId;
        Tier1BondApi.fetchOrderDetailsSimple(orderIds, new ICommonListener() {
            @Override
            public void onSucceed(Object data) {
                onOrderDetailLoaded(data);
            }

            @Override
            public void onFailed(Object data) {

            }
        });
    }

    /**
     * Used for orders with source "2"; the same success handler fills the screen.
     */
    private void requestOrderDetailByType() {
        Tier1BondApi.fetchLabelSumOrder(orderId, tabType, userType, new ICommonListener() {
            @Override
            public void onSucceed(Object data) {
                onOrderDetailLoaded(data);
            }

            @Override
            public void onFailed(Object data) {

            }
        });
    }

    /**
     * Applies a loaded order: fills orderModel, the summary, the bond facts, remarks, status and
     * buttons, then snapshots the rows. Detached views (null tv_bond_name) abort. Whatever the
     * data is, it ends by asking the presenter for bond info with type 2, the type whose
     * updateBondInfo branch rebuilds the bid rows from orderDataInfo.
     */
    final void onOrderDetailLoaded(Object data) {
        if (tv_bond_name == null) {
            return;
        }

        if (data != null && data instanceof OrderDetailInfo) {
            OrderDetailInfo info = (OrderDetailInfo) data;
            if (info.getDataInfoList() != null && info.getDataInfoList().size() > 0) {
                // Only the first entry is used.
                orderDataInfo = info.getDataInfoList().get(0);
                fillOrderModel(orderDataInfo);

            }

            expand_text.setTextColor(R.color.color_96969C);

            if (orderDataInfo != null) {
                showTenderSummary(orderDataInfo);

                // The loaded version is later sent in getTenderParams.
                version = orderDataInfo.getVersion();
                tv_bonds_value1.setText(Tier1BondApi.formatOrDashWithSuffix(orderDataInfo.getMarginalRate(), "%"));
                tv_bonds_value2.setText(Tier1BondApi.formatOrDash(orderDataInfo.getMarginalMul()) + "/" + Tier1BondApi.formatOrDash(orderDataInfo.getFullMul()));
                tv_bonds_value4.setText(Tier1BondApi.formatOrDash(orderDataInfo.getCloseTime()));
                if (TextUtils.isEmpty(orderDataInfo.getRemarks())) {
                    expand_text.setVisibility(View.GONE);
                } else {
                    expand_text.setVisibility(View.VISIBLE);
                    expand_text.setText(orderDataInfo.getRemarks());
                    expand_text.setTextColor(R.color.color_96969C);
                }

                tv_bond_name.setText(Tier1BondApi.formatOrDash(orderDataInfo.getBondName()));
                tv_bond_short_name.setText(Tier1BondApi.formatOrDash(orderDataInfo.getBondShortName()));
                tv_bond_code.setText(Tier1BondApi.formatOrDash(orderDataInfo.getBondCode()));
                tv_interval.setText(TextUtils.equals(orderDataInfo.getTenderUnit(), "0") ? Tier1BondApi.formatOrDashWithSuffix(orderDataInfo.getTenderRange(), "%") : Tier1BondApi.formatOrDashWithSuffix(orderDataInfo.getTenderRange(), "元"));

                // Carries the subscription cap and remark into orderModel, which BidInfoFragment
                // receives in setData.
                if (orderModel != null) {
                    orderModel.setSubscTotalSizeCap(orderDataInfo.getSubscTotalSizeCap());
                    orderModel.setSubscRemark(orderDataInfo.getSubscRemark());
                }

                orderStatus = orderDataInfo.getOrderStatus();
                orderSource = orderDataInfo.getOrderSource();

                showOrderStatus(orderStatus, orderDataInfo.getOrderID(), orderSource);
                updateButtonsByStatus(orderStatus, orderDataInfo.getOrderDire());
                // The snapshot taken here is the baseline isTenderChanged compares against before
                // affirming.
                originalTenderInfoList = orderDataInfo.getTenderInfoList();
                copyTenderInfoList(originalTenderInfoList);
            }

        }

        presenter.operateBond(bondId, subscriberId, partyId, 2);

    }

    /**
     * Copies the loaded counterparty, subscriber, bond and status fields into orderModel, then
     * re-runs showOrderInfo so labels and sender and receiver ids follow the loaded order. Does
     * nothing when the page has no orderModel.
     */
    private void fillOrderModel(OrderDataInfoList info) {
        if (orderModel != null) {
            orderModel.setOrderSource(info.getOrderSource());
            orderModel.setCounterID(info.getUnderId());
            orderModel.setCounterName(info.getUnderName());
            orderModel.setCounterDept(info.getUnderDept());

            orderModel.setSubscId(info.getSubscId());
            orderModel.setSubscUsrNm(info.getSubscName());
            orderModel.setSubscDept(info.getSubscDept());

            orderModel.setBondID(info.getBondID());
            orderModel.setBondName(info.getBondName());
            orderModel.setBondShortName(info.getBondShortName());
            orderModel.setBondCode(info.getBondCode());
            orderModel.setTenderMarkerSummary(info.getTenderMarkerSummary());
            orderModel.setOrderStatus(info.getOrderStatus());
            orderModel.setTenderRange(info.getTenderRange());
            orderModel.setMinCrcltn(info.getMinCrcltn());

            showOrderInfo(orderModel);
        }

    }

    /**
     * Rebuilds the snapshot from rows that have a quantity, copying four fields into new objects
     * so later edits to the loaded rows cannot change it. A null or empty input leaves the old
     * snapshot in place.
     */
    private void copyTenderInfoList(List<TenderInfoList> originalList) {
        if (originalList != null && originalList.size() > 0) {
            savedTenderInfoList.clear();
            for (int i = 0; i < originalList.size(); i++) {
                if (!TextUtils.isEmpty(originalList.get(i).getTenderQuantity())) {
                    TenderInfoList tenderInfo = new TenderInfoList();
                    tenderInfo.setMarkerID(originalList.get(i).getMarkerID());
                    tenderInfo.setReferenceRate(originalList.get(i).getReferenceRate());
                    tenderInfo.setTenderMarker(originalList.get(i).getTenderMarker());
                    tenderInfo.setTenderQuantity(originalList.get(i).getTenderQuantity());
                    savedTenderInfoList.add(tenderInfo);
                }
            }
        }
    }


    /**
     * Shows or hides the order block, the status badge, the order number and the source badge. A
     * non-empty status other than "--" goes through Integer.parseInt, so it must be numeric.
     */
    private void showOrderStatus(String statusCode, String orderId, String resource) {
        if (TextUtils.isEmpty(statusCode)) {
            ll_order_layout.setVisibility(View.GONE);
        } else {
            ll_order_layout.setVisibility(View.VISIBLE);
        }

        if ("--".equals(statusCode)) {
            svState.setText(statusCode);
            svState.setStateColor(R.color.black);
        } else if (!TextUtils.isEmpty(statusCode)) {
            svState.setText(BONDSTATUS_TYPE.getBondStatus(Integer.parseInt(statusCode)).getStatus());
            svState.setStateColor(BONDSTATUS_TYPE.getBondStatus(Integer.parseInt(statusCode)).getColor());
        }

        tv_order_num_value.setText(orderId);

        if (TextUtils.equals("1", resource)) {
            sv_state2.setText("普通认购");
            sv_state2.setStateColor(R.color.color_6F4912);
        } else if (TextUtils.equals("2", resource)) {
            sv_state2.setText("标位汇总");
            sv_state2.setStateColor(R.color.color_6F4912);
            // Source "2" hides the action buttons; updateButtonsByStatus never shows that layout
            // again.
            ll_bottom_button_layout.setVisibility(View.GONE);

        } else if (TextUtils.equals("3", resource)) {
            sv_state2.setText("线下订单");
            sv_state2.setStateColor(R.color.color_6F4912);
        }
    }

    /**
     * Affirm mode: affirm and a white update button are shown, cancel and submit are hidden.
     */
    private void showAffirmButtons() {
        cancel_uptorder_ly.setVisibility(View.VISIBLE);
        tv_afforder.setVisibility(View.VISIBLE);

        tv_uptorder.setBackgroundColor(getResources().getColor(R.color.white));
        tv_uptorder.setTextColor(getResources().getColor(R.color.black));

        tv_cancel.setVisibility(View.GONE);
        tv_suborder.setVisibility(View.GONE);
    }

    /**
     * Update mode: cancel and a blue update button are shown, affirm and submit are hidden.
     */
    private void showUptorderButtons() {
        cancel_uptorder_ly.setVisibility(View.VISIBLE);

        tv_afforder.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_uptorder.setBackgroundColor(getResources().getColor(R.color.color_3897F1));
        tv_uptorder.setTextColor(getResources().getColor(R.color.white));
        tv_suborder.setVisibility(View.GONE);
    }

    /**
     * Submit mode: hides the whole cancel/update group and shows only submit.
     */
    private void showSubOrderButton() {
        cancel_uptorder_ly.setVisibility(View.GONE);
        tv_suborder.setVisibility(View.VISIBLE);
    }

    /**
     * Selecting the log page reloads the log; any page change resizes the pager to that page's
     * content.
     */
    private void addPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    refreshOperateLog(orderId);
                }
                adjustPagerHeight(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The pager sits in a NestedScrollView, so its height is set to the selected page's content
     * height: the bid list height for page 0, the log list height otherwise.
     */
    private void adjustPagerHeight(int index) {
        if (index == 0) {
            viewPagerParams.height = bidInfoFragment.getListHeight();
        } else {
            viewPagerParams.height = operateLogFragment.getRecyclerHeight();
        }
        mViewPager.setLayoutParams(viewPagerParams);
    }

    /**
     * Builds the bid and log pages, the tabs with custom views, and the height listeners. An
     * offscreen limit equal to the page count keeps both pages alive, so their heights and state
     * survive switching.
     */
    private void setupTabs(final List<TenderInfoList> tenderInfoList, final List<TenderInfoList> bidTenderList) {
        this.tabTitles = new ArrayList<>();
        this.fragments = new ArrayList();
        this.bidInfoFragment = BidInfoFragment.newInstance(tenderInfoList, this.orderModel, bidTenderList);
        if (this.skipType == 2) {
            // In skipType 2 no order model is passed, so the log starts without an order id.
            this.operateLogFragment = OperateLogFragment.newInstance(orderModel != null ? orderId : null, this.tabType == 0 ? "2" : "1");
        } else {
            this.operateLogFragment = OperateLogFragment.newInstance(orderModel == null ? null : orderModel.getOrderID(), orderModel != null ? orderModel.getBondCategory() : null);
        }
        // At initViews time orderSource is set only on paths that have an order; otherwise it is
        // null here.
        this.operateLogFragment.setStatus(this.orderSource);
        this.fragments.add(this.bidInfoFragment);
        this.fragments.add(this.operateLogFragment);
        TabPagerAdapter fmAdapter = new TabPagerAdapter(getChildFragmentManager(), this.fragments);
        this.mViewPager.setAdapter(fmAdapter);
        this.mViewPager.setOffscreenPageLimit(this.fragments.size());
        this.tabTitles.add("投标信息");
        this.tabTitles.add("操作记录");
        // 0 is TabLayout.MODE_SCROLLABLE.
        this.tabLayout.setTabMode(0);
        this.tabLayout.setupWithViewPager(this.mViewPager);
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            this.tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
            ((TextView) this.tabLayout.getTabAt(i).getCustomView()).setText(this.tabTitles.get(i));
        }

        // Read after setAdapter; the height listeners below change this object.
        this.viewPagerParams = (LinearLayout.LayoutParams) this.mViewPager.getLayoutParams();
        if (this.skipType == 1 || this.skipType == 2) {
            this.mViewPager.setCurrentItem(this.tabIndex);
        }

        setupBidInfoHeightListener(); // 投标信息高度变化时调整 ViewPager 高度
        addPageChangeListener(); // 切换页面时调整高度
    }

    /**
     * Finds the first row whose quantity exceeds singleBidLimit. Example: limit 500 with rows 300
     * and 600 names the second row. An empty limit gives a generic text, rows that fail to parse
     * are skipped, and no match returns "", which shows no dialog.
     */
    private String getSingleBidLimitMessage(String singleBidLimit) {
        if (LinkTextUtils.isEmptyText(singleBidLimit)) {
            return "单个标位的投标量超出限制";
        }
        List<TenderInfoList> tenderInfoLists = ((BidInfoFragment) fragments.get(0)).getTenderList();
        if (tenderInfoLists == null) {
            return "";
        }
        for (int i = 0; i < tenderInfoLists.size(); i++) {
            String markerID = tenderInfoLists.get(i).getTenderMarker();
            String reference = tenderInfoLists.get(i).getReferenceRate();
            String tenderquantity = tenderInfoLists.get(i).getTenderQuantity();

            try {
                BigDecimal b0 = new BigDecimal(tenderquantity);
                BigDecimal b1 = new BigDecimal(singleBidLimit);
                if (b0.subtract(b1).signum() > 0) {
                    return buildExceedMessage(reference, markerID);
                }

            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Free-entry bonds name only the marker; preset-marker bonds name "reference/marker", both
     * formatted by DetailUtils.getformatInfo.
     */
    private String buildExceedMessage(String reference, String marker) {
        StringBuilder sb = new StringBuilder();
        if (this.tenderInfoList == null || this.tenderInfoList.size() <= 0) {
            sb.append(DetailUtils.getformatInfo(marker));
        } else {
            sb.append(DetailUtils.getformatInfo(reference)).append("/").append(DetailUtils.getformatInfo(marker));
        }
        sb.append("的投标量超出限制");
        return sb.toString();
    }

    /**
     * The pager height follows the bid list whenever BidInfoFragment reports a new height.
     */
    private void setupBidInfoHeightListener() {
        bidInfoFragment.setHeightListener(new BidInfoFragment.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                viewPagerParams.height = height;
                mViewPager.setLayoutParams(viewPagerParams);
            }

        });
    }

    /**
     * 债券信息展示
     */
    private void showBaseBondInfo(BaseBondInfoModel info) {
        if (info != null) {
            tv_bonds_value1.setText(Tier1BondApi.formatOrDashWithSuffix(info.getMarginalRate(), "%"));
            tv_bonds_value2.setText(Tier1BondApi.formatOrDash(info.getMarginalMul()) + "/" + Tier1BondApi.formatOrDash(info.getFullMul()));
            tv_bonds_value4.setText(Tier1BondApi.formatOrDash(info.getCloseTime()));
            if (TextUtils.isEmpty(info.getRemarks())) {
                expand_text.setVisibility(View.GONE);
            } else {
                expand_text.setVisibility(View.VISIBLE);
                expand_text.setText(info.getRemarks());
                expand_text.setTextColor(R.color.color_96969C);
            }
            tv_bond_name.setText(Tier1BondApi.formatOrDash(info.getBondNameStr()));
            tv_bond_short_name.setText(Tier1BondApi.formatOrDash(info.getBondShortNameStr()));
            tv_bond_code.setText(Tier1BondApi.formatOrDash(info.getBondCode()));
            tv_interval.setText(TextUtils.equals(info.getTenderUnit(), "0") ? Tier1BondApi.formatOrDashWithSuffix(info.getTenderRange(), "%") : Tier1BondApi.formatOrDashWithSuffix(info.getTenderRange(), "元"));
        }
    }


    /**
     * Fills the header for the subscriber-based entry (skipType 2). The other party's label comes
     * from the local user database looked up by partyId or subscriberId; if no record is found,
     * that label is left unchanged. Then sender and receiver are set from those ids.
     */
    private void showBondInfoWithUsers(BaseBondInfoModel info) {
        tv_bond_short_name.setText(Tier1BondApi.formatOrDash(info.getBondShortNameStr()));
        tv_bond_code.setText(Tier1BondApi.formatOrDash(info.getBondCode()));
        tv_bond_name.setText(Tier1BondApi.formatOrDash(info.getBondNameStr()));
        tv_interval.setText(Tier1BondApi.formatOrDashWithSuffix(info.getTenderRange(), TextUtils.equals(info.getTenderUnit(), "0") ? "%" : "元"));


        UserInfo userinfo1 = UserInfoDao.getUserByIdentifierOrLoginname(getActivity(), partyId);
        UserInfo userinfo2 = UserInfoDao.getUserByIdentifierOrLoginname(getActivity(), subscriberId);

        if (userType == 0) {
            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();

            if (bean != null) {
                tv_investors.setText(String.format("%s@%s", MyApplication.getInstance().getUserInfo().getNickName(), bean.getName()));
            } else {
                tv_investors.setText(String.format("%s", MyApplication.getInstance().getUserInfo().getNickName()));
            }

            if (userinfo1 != null) {
                if (userinfo1.getOrganizationBean() != null) {
                    tv_underwriter.setText(String.format("%s@%s", userinfo1.getNickName(), userinfo1.getOrganizationBean().getName()));
                } else {
                    tv_underwriter.setText(String.format("%s", userinfo1.getNickName()));
                }
            }

            // Investor side sends from the subscriber to the underwriter; the underwriter side is
            // the reverse.
            receiverId = partyId;
            senderId = subscriberId;

        } else if (userType == 1) {

            OrganizationBean bean = MyApplication.getInstance().getUserInfo().getOrganizationBean();
            if (bean != null) {
                tv_underwriter.setText(String.format("%s@%s", MyApplication.getInstance().getUserInfo().getNickName(), bean.getName()));
            } else {
                tv_underwriter.setText(String.format("%s", MyApplication.getInstance().getUserInfo().getNickName()));
            }

            if (userinfo2 != null) {
                if (userinfo2.getOrganizationBean() != null) {
                    tv_investors.setText(String.format("%s@%s", userinfo2.getNickName(), userinfo2.getOrganizationBean().getName()));
                } else {
                    tv_investors.setText(String.format("%s", userinfo2.getNickName()));
                }
            }


            receiverId = subscriberId;
            senderId = partyId;

        }
    }


    /**
     * Minimal order request: orderID only when known, plus receiver, sender and token.
     */
    @Override
    public HashMap<String, Object> getBondParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderID", orderId);
        }
        params.put("receiverID", receiverId);
        params.put("senderID", senderId);
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    /**
     * Full submit request built on the auth params. The bid fragment's form fields are added
     * first, so the explicit keys put afterwards replace any form keys with the same name. The
     * version is always "0" here.
     */
    @Override
    public HashMap<String, Object> getDetailParams() {
        HashMap<String, Object> params = (HashMap) Tier1BondApi.buildAuthParams();
        params.put("bondID", bondId);
        if (bidInfoFragment != null) {
            params.putAll(bidInfoFragment.getFormData());
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderID", orderId);
        }
        params.put("receiverID", receiverId);
        params.put("senderID", senderId);
        params.put("tenderInfoList", buildTenderInfoParams());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userType", userType);
        params.put("version", "0");
        return params;
    }

    /**
     * Update request: like the detail map but without the auth params and with the loaded order
     * version. The keys put after the form data take precedence over same-named form keys.
     */
    @Override
    public HashMap<String, Object> getTenderParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bondID", bondId);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderID", orderId);
        }
        if (bidInfoFragment != null) {
            params.putAll(bidInfoFragment.getFormData());
        }
        params.put("receiverID", receiverId);
        params.put("senderID", senderId);
        params.put("tenderInfoList", buildTenderInfoParams());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("version", version);
        return params;
    }

    /**
     * Same ids as getBondParams, plus the bond id, on top of the auth params.
     */
    @Override
    public HashMap<String, Object> getCashFlowParams() {
        HashMap<String, Object> params = (HashMap) Tier1BondApi.buildAuthParams();
        params.put("bondID", bondId);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderID", orderId);
        }
        params.put("receiverID", receiverId);
        params.put("senderID", senderId);
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    /**
     * Turns the current rows into request maps, then appends preset bond rows whose marker id is
     * not among them. Example: current ids {m1} and preset {m1,m2} give m1 from the screen and m2
     * from the preset. No current rows returns null, even when preset rows exist.
     */
    private Object buildTenderInfoParams() {
        List<TenderInfoList> tenderInfoList = ((BidInfoFragment) this.fragments.get(0)).getTenderList();
        if (tenderInfoList == null || tenderInfoList.size() <= 0) {
            return null;
        }
        List<HashMap> list = new ArrayList();
        for (int i = 0; i < tenderInfoList.size(); i++) {
            HashMap<String, String> tenderInfo = new HashMap<>();
            tenderInfo.put("markerID", DetailUtils.clearPlaceholder(tenderInfoList.get(i).getMarkerID()));
            tenderInfo.put("referenceRate", DetailUtils.clearPlaceholder(tenderInfoList.get(i).getReferenceRate()));
            tenderInfo.put("tenderMarker", DetailUtils.trimTrailingZeros(tenderInfoList.get(i).getTenderMarker()));
            tenderInfo.put("tenderQuantity", DetailUtils.trimTrailingZeros(tenderInfoList.get(i).getTenderQuantity()));
            list.add(tenderInfo);
        }
        if (this.tenderInfoList != null && this.tenderInfoList.size() > 0) {
            for (int j = 0; j < this.tenderInfoList.size(); j++) {
                HashMap<String, String> tenderInfo = new HashMap<>();
                tenderInfo.put("markerID", DetailUtils.clearPlaceholder(this.tenderInfoList.get(j).getMarkerID()));
                tenderInfo.put("referenceRate", DetailUtils.clearPlaceholder(this.tenderInfoList.get(j).getReferenceRate()));
                tenderInfo.put("tenderMarker", DetailUtils.clearPlaceholder(this.tenderInfoList.get(j).getTenderMarker()));
                tenderInfo.put("tenderQuantity", DetailUtils.clearPlaceholder(this.tenderInfoList.get(j).getTenderQuantity()));

                if (isNotInList(tenderInfoList, this.tenderInfoList.get(j).getMarkerID())) {
                    list.add(tenderInfo);

                }
            }
        }
        return list;
    }

    /**
     * Points the log page at the given order and reloads it; does nothing before setupTabs has
     * run.
     */
    public void refreshOperateLog(String orderId) {
        if (this.operateLogFragment != null) {
            this.operateLogFragment.setOrderId(orderId);
            this.operateLogFragment.loadData();
        }
    }

    /**
     * Loading is driven directly through LoadingDialogUtil, so the presenter hooks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Code 0 is treated as success with a toast and reload, -1 is silent, and any other code shows
     * the text in a dialog.
     */
    @Override
    public void showError(final int code, final String error) {
        LoadingDialogUtil.dismissLoading();
        if (code == 0) {
            ToastUtil.showToastCancelling(error, 1);
            requestOrderDetailByIds();
        } else if (code != -1) {
            showMessageDialog(error);
        }
    }

    /**
     * Submit detail results share handleSubmitResponse and then scroll to the top.
     */
    @Override
    public void showDetailModels(BondDetailModelsResponse<BondModel> result) {
        handleSubmitResponse(result);
        scrollToTop();
    }

    /**
     * Returns true when it consumed the response with a dialog and false when no limit message
     * applies. isExcessSubmit "1" turns each message into a "continue?" question. Field "0" gives
     * a one-button dialog; any other value, including null, gives yes/no, where "yes" runs click
     * and "no" marks the offending rows like the one-button confirm.
     */
    @Override
    public boolean bindActionButtons(BondDetailModelsResponse<BondModel> result, View.OnClickListener click) {
        String msg = "";
        BondDetailModelsResponse.TenderMarker tenderMarker;
        boolean isExcessSubmit = "1".equals(result.getIsExcessSubmit());
        switch (result.getCode()) {
            case 10040:
                // The first returned marker is named. Type "1" is labelled as a tender marker,
                // otherwise as a reference yield. Example: value 3.2, residue 500, not excess
                // gives "...3.2的投标量超出限制，额度剩余（万元）：500".
                List<BondDetailModelsResponse<BondModel>.TenderMarker> markers = result.getTenderMarkers();
                if (markers != null && markers.size() > 0) {
                    tenderMarker = markers.get(0);
                    StringBuilder sb = new StringBuilder();
                    if (isExcessSubmit) {
                        sb.append("，是否继续提交？");
                    } else {
                        sb.append("，额度剩余（万元）：");
                        sb.append(tenderMarker.getResidueSingleBidLimit());
                    }
                    if ("1".equals(tenderMarker.getType())) {
                        msg = "投标标位：" + tenderMarker.getTndrMrkrOrTheRefYld() + "的投标量超出限制" + sb.toString();
                        break;
                    } else {
                        msg = "参考收益率：" + tenderMarker.getTndrMrkrOrTheRefYld() + "的投标量超出限制" + sb.toString();
                        break;
                    }
                }
                // Reached only when no markers came back; the empty text makes the method return
                // false.
                msg = "";
                break;
            case 10041:
                if (!isExcessSubmit) {
                    msg = "多个标位的投标量超出限制，详见申购报价单";
                    break;
                } else {
                    msg = "多个标位的投标量超出限制，是否继续提交？";
                    break;
                }
            case 10042:
                if (!isExcessSubmit) {
                    msg = "投标总量和单一标位投标量超出限制，详见申购报价单";
                } else {
                    msg = "投标总量和单一标位投标量超出限制，是否继续提交？";
                }
                break;
            case 10015:
                if (!isExcessSubmit) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("投标总量已超过该支债券的剩余投标额度，总额度剩余（亿元）：");
                    sb2.append(result.getResidueBondTenderLimit());
                    msg = sb2.toString();
                    break;
                } else {
                    msg = "投标总量已超过该支债券的剩余投标额度，是否继续提交？";
                    break;
                }
        }

        // This code shows the server message, notifies the bid fragment with -1 and returns true,
        // whatever message was built.
        if (result.getCode() == 100083) {
            LoadingDialogUtil.dismissLoading();
            DialogUtils.showSingleButtonDialog(getContext(), result.getMessage(), "确定", null);
            if (bidInfoFragment != null) {
                bidInfoFragment.onTenderQuantityChanged(-1);
            }
            return true;
        } else if (TextUtils.isEmpty(msg)) {
            return false;
        } else {
            LoadingDialogUtil.dismissLoading();
            // Marking: with no markers only the remaining total quota is shown; with markers they
            // are passed to the bid fragment, and code 10042 also shows the total quota.
            if ("0".equals(result.getIsExcessSubmit())) {
                DialogUtils.showSingleButtonNonCancelableDialog(getContext(), msg, "确认", v -> {
                    List tenderMarkers = result.getTenderMarkers();
                    if (tenderMarkers == null || tenderMarkers.isEmpty()) {
                        if (bidInfoFragment != null) {
                            bidInfoFragment.showWarning(String.format("总额度剩余(亿元)：%s", result.getResidueBondTenderLimit()));
                        }
                    } else {
                        if (bidInfoFragment != null) {
                            bidInfoFragment.setTenderMarkers(tenderMarkers);
                            if (result.getCode() == 10042) {
                                bidInfoFragment.showWarning(String.format("总额度剩余(亿元)：%s", result.getResidueBondTenderLimit()));
                            }
                        }
                    }
                });
            } else {
                DialogUtils.showCustomTwoButtonDialog(getActivity(), "", "是", "否", msg, v -> {
                    if (click != null) {
                        click.onClick(v);
                    }
                }, v -> {
                    List tenderMarkers = result.getTenderMarkers();
                    if (tenderMarkers == null || tenderMarkers.isEmpty()) {
                        if (bidInfoFragment != null) {
                            bidInfoFragment.showWarning(String.format("总额度剩余(亿元)：%s", result.getResidueBondTenderLimit()));
                        }
                    } else {
                        if (bidInfoFragment != null) {
                            bidInfoFragment.setTenderMarkers(tenderMarkers);
                            if (result.getCode() == 10042) {
                                bidInfoFragment.showWarning(String.format("总额度剩余(亿元)：%s", result.getResidueBondTenderLimit()));
                            }
                        }
                    }
                });
            }
            return true;
        }

    }


    /**
     * Chooses the first load: no order asks the presenter for bond info with type 0, source "2"
     * uses the label-sum request, and any other order loads by id.
     */
    public void loadOrderDetail() {
        if (orderModel == null) {
            presenter.operateBond(bondId, subscriberId, partyId, 0);
        } else {
            if (TextUtils.equals("2", orderModel.getOrderSource())) {
                requestOrderDetailByType();
            } else {
                requestOrderDetailByIds();

            }
        }
    }


    /**
     * Applies bond info from the presenter by type: 0 is the first load without an order and sets
     * up the bid fragment with the bond's preset rows; 1 refreshes only the header facts; 2
     * rebuilds the bid rows after an order load or a marker change.
     */
    @Override
    public void updateBondInfo(int type, final BaseBondInfoModel info) {
        if (type == 0) {
            if (info != null) {
                // Stays 0 when tenderSubject is empty or not a number, which skips the bid-gather
                // setup.
                int bidType = 0;
                try {

                    String tenderSubject = info.getTenderSubject();
                    if (!TextUtils.isEmpty(tenderSubject) && tenderSubject != null) {
                        bidType = Integer.parseInt(tenderSubject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bidInfoFragment.setBondInfo(info);
                bidInfoFragment.setBondType(info.getSource());
                bidInfoFragment.setBondStatus(info.getTenderSubject());

                // A bid-gather helper is attached only for source "0" with tender subject 1 or 2,
                // built from the bond's minimum and highest standard bid and its step.
                if ("0".equals(info.getSource())) {
                    if (bidType == 1 || bidType == 2) {
                        BidGatherItem bidGatherItem = new BidGatherItem(info.getMinStndrdBit(), info.getHghstStndrdBit(), info.getTndrStep(), bidType);
                        bidGatherItem.setOrderNo(info.getTenderSubject());
                        bidGatherItem.setRemark(info.getIssueSrNo());
                        bidInfoFragment.setBidGatherCallback(bidGatherItem);
                    }
                }


                tenderInfoList = info.getTenderInfoList();
                if (skipType == 2) {
                    showBondInfoWithUsers(info);
                }
                ArrayList<TenderInfoList> customList;

                if (tenderInfoList != null) {
                    // The fragment gets a copy, so its edits do not change tenderInfoList itself.
                    customList = new ArrayList<>(tenderInfoList);
                } else {
                    customList = new ArrayList<>();
                }

                bidInfoFragment.setData(customList, orderModel, null, orderStatus, orderSource);
            }
            // Runs even with a null info, in which case it does nothing.
            showBaseBondInfo(info);

        } else if (type == 1) {
            showBaseBondInfo(info);

        } else if (type == 2) {

            // Type 2 replaces the bond-level list with a copy of the order's own rows, or of the
            // bond's markers when no order rows are loaded. This
            // happens only when the bond reports predefined markers; otherwise the list is left
            // cleared or null.
            if (tenderInfoList != null) {
                // Type 2 replaces the bond-level list with a copy of the order's own rows, or of
                // the bond's markers when no order rows are loaded. This happens only when the
                // bond reports preset markers; otherwise the list is left cleared or null.
                tenderInfoList.clear();
            }


            if (info != null && info.getTenderInfoList() != null && info.getTenderInfoList().size() > 0) {
                tenderInfoList = new ArrayList<>(originalTenderInfoList != null ? originalTenderInfoList : info.getTenderInfoList());
            }

            ArrayList<TenderInfoList> customList;
            // Order rows go in as the third argument, but only when an order detail is loaded;
            // otherwise null is passed.
            ArrayList<TenderInfoList> bidCustomList = new ArrayList<>(orderDataInfo != null && orderDataInfo.getTenderInfoList() != null ? orderDataInfo.getTenderInfoList() : new ArrayList<>());

            if (tenderInfoList != null) {
                customList = new ArrayList<>(tenderInfoList);
            } else {
                customList = new ArrayList<>();
            }

            if (info != null) {
                int bidType = 0;
                try {

                    String tenderSubject = info.getTenderSubject();
                    if (!TextUtils.isEmpty(tenderSubject) && tenderSubject != null) {
                        bidType = Integer.parseInt(tenderSubject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bidInfoFragment.setBondInfo(info);
                bidInfoFragment.setBondType(info.getSource());
                bidInfoFragment.setBondStatus(info.getTenderSubject());

                if ("0".equals(info.getSource())) {
                    if (bidType == 1 || bidType == 2) {
                        BidGatherItem bidGatherItem = new BidGatherItem(info.getMinStndrdBit(), info.getHghstStndrdBit(), info.getTndrStep(), bidType);
                        bidGatherItem.setOrderNo(info.getTenderSubject());
                        bidGatherItem.setRemark(info.getIssueSrNo());
                        bidInfoFragment.setBidGatherCallback(bidGatherItem);
                    }
                }
            }

            bidInfoFragment.setData(customList, orderModel, orderDataInfo == null ? null : bidCustomList, orderStatus, orderSource);
            scrollToTop();
        }
    }


    /**
     * An event with an index other than 2 marks the page hidden; index 2 or a null event marks it
     * visible and replays any pending push event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCurrentIndex(CurrentIndexBean data) {
        if (data != null && data.getIndex() != 2) {
            isPageVisible = false;
        } else {
            isPageVisible = true;
            if (!TextUtils.isEmpty(pendingEvent)) {
                handlePendingEvent();
            }
        }
    }

    /**
     * Replays the deferred event with the same dialog and follow-up action onBondUpdate would have
     * shown, then clears it so it runs once.
     */
    private void handlePendingEvent() {
        if (!TextUtils.isEmpty(pendingEvent)) {
            switch (pendingEvent) {
                case "基础信息和边际指导信息变化":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "债券信息发生变化，请重新查看", okView -> {
                        presenter.operateBond(bondId, subscriberId, partyId, 1);
                    });
                    break;
                case "标书发生变化":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "债券标书发生变化，请重新投标", okView -> {
                        presenter.operateBond(bondId, subscriberId, partyId, 2);
                    });
                    break;
                case "截标通知":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "申购通道已关闭", okView -> {
                        requestOrderDetailByIds();
                    });
                    break;
                case "对方修改数据并提交":
                    DialogUtils.showCustomTwoButtonDialog(getActivity(), null, "是", "否", "对方修改了数据,是否覆盖当前数据?", leftView -> {
                        requestOrderDetailByIds();
                    }, rightView -> {

                    });
                    break;
                case "对方B确认了数据":
                    DialogUtils.showCustomTwoButtonDialog(getActivity(), null, "是", "否", "对方已确认，是否继续修改?", leftView -> {

                    }, rightView -> {
                        goBack();
                    });
                    break;
                case "对方测单":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "对方已取消订单", okView -> {
                        requestOrderDetailByIds();
                    });
                    break;
                case "内部系统应急撤单":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "承销商已应急取消该笔订单", okView -> {
                        requestOrderDetailByIds();
                    });
                    break;
                case "内部系统应急修改订单":
                    DialogUtils.showOkAlertDialog(getActivity(), "", "投标信息发生变化，请重新查看", okView -> {
                        requestOrderDetailByIds();
                    });
                    break;
                default:
                    break;
            }

            pendingEvent = "";
        }

    }

    /**
     * Returns the host to page 1. For a non-zero skipType the handle is cast to WorkStageFragment
     * and used only while it is added and not detached; otherwise showPage is called on the handle
     * whenever it is non-null.
     */
    private void goBack() {

        if (skipType != 0) {
            WorkStageFragment workStageFragment = (WorkStageFragment) getCallBackHandle();
            if (workStageFragment != null && workStageFragment.isAdded() && !workStageFragment.isDetached()) {
                workStageFragment.showPage(1);
            }
        } else if (getCallBackHandle() != null) {
            getCallBackHandle().showPage(1);

        }
    }

    /**
     * Opens an existing order; skipType and tabIndex are not set, so both read as 0.
     */
    public static PurchaseQuotationFragment newInstance(OrderModel model, int userType, int tabType, int subTabCode, String bondId) {
        PurchaseQuotationFragment fragment = new PurchaseQuotationFragment();
        Bundle args = new Bundle();
        if (model != null) {
            args.putSerializable("model", model);
            args.putString("bondSource", model.getBondSource());
        }
        args.putInt("userType", userType);
        args.putInt("tabType", tabType);
        args.putInt("subTabCode", subTabCode);
        args.putString("bondId", bondId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, plus the skipType and initial tab index.
     */
    public static PurchaseQuotationFragment newInstanceWithTab(OrderModel model, int userType, int tabType, int subTabCode, String bondId, int skipType, int tabIndex) {
        PurchaseQuotationFragment fragment = new PurchaseQuotationFragment();
        Bundle args = new Bundle();
        if (model != null) {
            args.putSerializable("model", model);
            args.putString("bondSource", model.getBondSource());
        }
        args.putInt("userType", userType);
        args.putInt("tabType", tabType);
        args.putInt("subTabCode", subTabCode);
        args.putInt("skipType", skipType);
        args.putInt("tabIndex", tabIndex);
        args.putString("bondId", bondId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens by subscriber and underwriter ids without an order, with skipType 2. The user is the
     * underwriter side (userType 1) when manageBrkUnderId equals the logged-in id, which must be
     * non-null, otherwise the investor side with the new coupon list sub-tab.
     */
    public static PurchaseQuotationFragment newInstanceBySub(final String manageBrkUnderId, final String manageBrkSubscId, final int code, final String bondId, final String bondSource, int index) {
        PurchaseQuotationFragment fragment = new PurchaseQuotationFragment();
        Bundle args = new Bundle();

        int userType;
        int subCode = SUB_TAB.INSTITUTION_COUPONS.code;
        if (manageBrkUnderId.equals(MyApplication.getInstance().getUserId2())) {
            userType = 1;
            subCode = SUB_TAB.INSTITUTION_COUPONS.code;
        } else {
            userType = 0;
            subCode = SUB_TAB.NEW_COUPON_LIST.code;
        }
        args.putInt("userType", userType);
        args.putInt("tabType", code);
        args.putInt("subTabCode", subCode);

        args.putString("bondId", bondId);
        args.putString("bondSource", bondSource);
        args.putString("subId", manageBrkSubscId);
        args.putString("underId", manageBrkUnderId);
        args.putInt("skipType", 2);
        args.putInt("tabIndex", index);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens from a receiver without an order; bondSource is stored only when classifySubTab
     * returns 0, and skipType stays 0.
     */
    public static PurchaseQuotationFragment newInstanceByReceiver(BondReceiverResponse.BondReceiver receiver, int userType, int tabType, int subTabCode,
            String bondId, String bondSource, String extra) {
        PurchaseQuotationFragment fragment = new PurchaseQuotationFragment();
        Bundle args = new Bundle();
        if (receiver != null) {
            args.putSerializable("bondReceiver", receiver);
        }
        args.putInt("subTabCode", subTabCode);
        args.putInt("userType", userType);
        args.putInt("tabType", tabType);
        args.putString("bondId", bondId);
        if (Tier1BondApi.classifySubTab(subTabCode) == 0) {
            args.putString("bondSource", bondSource);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Push updates. Bond data events must match bondId, and order and log events must match
     * orderId. Each match refreshes the log, then a listed event shows its dialog if the page is
     * visible or is stored as pendingEvent. Unlisted event texts only refresh the log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBondUpdate(MessageEvent data) {
        if (data != null && data instanceof UpdateBean) {
            UpdateBean ub = (UpdateBean) data;
            if (data.code == MessageEvent.BOND_DATA_CHANGE) {
                if (!TextUtils.equals(bondId, ub.getId())) {
                    AppLogger.info("onBondUpdate  bondId is not match~");
                    return;
                }
                refreshOperateLog(orderId);
                // Only operate status 5 of a bond event carries the info-changed and
                // tender-changed notices.
                if (ub.getOperateStatus() == 5) {
                    switch ((String) ub.getOtherData()) {
                        case "基础信息和边际指导信息变化":
                            if (isPageVisible) { //发生变化需要弹框
                                pendingEvent = "";
                                DialogUtils.showOkAlertDialog(getActivity(), "", "债券信息发生变化，请重新查看", okView -> {
                                    presenter.operateBond(bondId, subscriberId, partyId, 1);
                                });
                            } else {
                                pendingEvent = "基础信息和边际指导信息变化";
                            }
                            break;
                        case "标书发生变化":

                            if (isPageVisible) { //发生变化需要弹框
                                pendingEvent = "";
                                DialogUtils.showOkAlertDialog(getActivity(), "", "债券标书发生变化，请重新投标", okView -> {
                                    presenter.operateBond(bondId, subscriberId, partyId, 2);
                                });
                            } else {
                                pendingEvent = "标书发生变化";

                            }
                            break;
                    }
                }
            } else if (data.code == MessageEvent.BOND_ORDER_DATA_CHANGE) {
                if (!TextUtils.equals(orderId, ub.getId())) {
                    AppLogger.info("onBondUpdate  bondId is not match~");
                    return;
                }
                refreshOperateLog(orderId);
                // Order events are split by operate status: 1 closing notice, 2 counterparty edit,
                // confirm or cancel, 4 emergency cancel, 5 emergency edit.
                switch (ub.getOperateStatus()) {
                    case 1:
                        String otherData = (String) ub.getOtherData();
                        if (otherData.equals("截标通知")) {
                            if (isPageVisible) { //发生变化需要弹框
                                pendingEvent = "";
                                DialogUtils.showOkAlertDialog(getActivity(), "", "申购通道已关闭", okView -> {
                                    requestOrderDetailByIds();

                                });
                            } else {
                                pendingEvent = "截标通知";
                            }
                        }
                        break;
                    case 2:
                        switch ((String) ub.getOtherData()) {
                            case "对方修改数据并提交":

                                if (isPageVisible) { //发生变化需要弹框
                                    pendingEvent = "";
                                    DialogUtils.showCustomTwoButtonDialog(getActivity(), null, "是", "否", "对方修改了数据,是否覆盖当前数据?", leftView -> {
                                        requestOrderDetailByIds();
                                    }, rightView -> {

                                    });

                                } else {
                                    pendingEvent = "对方修改数据并提交";
                                }

                                break;
                            case "对方B确认了数据":

                                if (isPageVisible) { //发生变化需要弹框
                                    pendingEvent = "";
                                    DialogUtils.showCustomTwoButtonDialog(getActivity(), null, "是", "否", "对方已确认，是否继续修改?", leftView -> {

                                    }, rightView -> {
                                        goBack();
                                    });

                                } else {
                                    pendingEvent = "对方B确认了数据";

                                }
                                break;
                            case "对方测单":
                                if (isPageVisible) { //发生变化需要弹框
                                    pendingEvent = "";
                                    DialogUtils.showOkAlertDialog(getActivity(), "", "对方已取消订单", okView -> {
                                        requestOrderDetailByIds();
                                    });
                                } else {
                                    pendingEvent = "对方测单";
                                }
                                break;
                            default:

                        }
                        break;

                    case 4:
                        switch ((String) ub.getOtherData()) {
                            case "内部系统应急撤单":
                                if (isPageVisible) { //发生变化需要弹框
                                    pendingEvent = "";
                                    DialogUtils.showOkAlertDialog(getActivity(), "", "承销商已应急取消该笔订单", okView -> {
                                        requestOrderDetailByIds();
                                    });
                                } else {
                                    pendingEvent = "内部系统应急撤单";
                                }
                                break;
                            default:
                        }
                        break;
                    case 5:
                        switch ((String) ub.getOtherData()) {
                            case "内部系统应急修改订单":
                                if (isPageVisible) { //发生变化需要弹框
                                    pendingEvent = "";
                                    DialogUtils.showOkAlertDialog(getActivity(), "", "投标信息发生变化，请重新查看", okView -> {
                                        requestOrderDetailByIds();
                                    });

                                } else {
                                    pendingEvent = "内部系统应急修改订单";
                                }
                                break;
                        }
                        break;
                }
            } else if (data.code == MessageEvent.BOND_ORDER_LOG_CHANGE) {
                if (!TextUtils.equals(orderId, ub.getId())) {
                    AppLogger.info("onBondUpdate  bondId is not ~");
                    return;
                }
                refreshOperateLog(orderId);

            }
        }
    }


}
