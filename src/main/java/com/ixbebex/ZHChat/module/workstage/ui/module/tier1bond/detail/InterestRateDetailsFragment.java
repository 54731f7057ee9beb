/*
 * Shows the detail page for one bond from one of several bond sub-tabs. It reads the launch
 * arguments according to the tab code, loads tender info through the presenter, and binds the
 * result into the header fields, title, bottom buttons and tab pages. newInstance packs tabCode,
 * tabType and a serializable bond object. initViews then parses them, wires the top bar, resolves
 * subTab, starts the permission check that ends in presenter.loadTenderInfo, registers a push
 * listener and builds the tabs. The presenter's answer arrives in showTenderInfo, which stores
 * bondModel and passes the response to each DetailListFragment page. Fields such as bondId,
 * attention, subscribeStatus and subscribable are shared between argument parsing, permission
 * callbacks, pushes, follow toggles and the click handlers.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.DetailListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTraderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.DetailUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendar;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnSureOrderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.TierBondMorePopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 利率债详情
 */
public class InterestRateDetailsFragment extends WorkStageFragment2<TenderInfoView, InterestRateDetailsPresenter> implements TenderInfoView {
    @BindView(R.id.mUnderwriter)
    LinearLayout mUnderwriter;

    /**
     * Bottom action bar: updateBottomViews shows it for the list, calendar and institution tabs
     * and hides it for both result tabs.
     */
    @BindView(R.id.mBottomTabLy)
    LinearLayout mBottomTabLy;

    /**
     * Shows the tender range, or "--" when the loaded bond info has none; its container row is
     * hidden on the result tabs.
     */
    @BindView(R.id.mBiddingIntervalTv)
    TextView mBiddingIntervalTv;

    @BindView(R.id.mBondPeriodTv)
    TextView mBondPeriodTv;

    /**
     * Holds the formatted issue scale, which DetailUtils.setViewtype then styles further.
     */
    @BindView(R.id.mIssueSizeTv)
    TextView mIssueSizeTv;

    @BindView(R.id.mIssueDateTv)
    TextView mIssueDateTv;

    @BindView(R.id.mPaymentDateTv)
    TextView mPaymentDateTv;

    @BindView(R.id.mListingDateTv)
    TextView mListingDateTv;

    /**
     * Holds the pages built by Tier1BondApi.buildDetailFragments; on the two result tabs setupTabs
     * opens it on index 1 instead of 0.
     */
    @BindView(R.id.mViewPager)
    MyViewPager mViewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Status badge next to the title; bindTitle fills and shows it only on the institution tab and
     * hides it on every tab except the list tab.
     */
    @BindView(R.id.tvTitle_state)
    TextView tvTitle_state;

    @BindView(R.id.ivLeft)
    AppCompatImageView ivLeft;

    /**
     * On the institution tab it opens the "more" popup, and on the publish-results tab it starts
     * the share flow. updateTradeButtons keeps it enabled unless the bond status equals the
     * overdue code.
     */
    @BindView(R.id.ivRigth)
    AppCompatImageView ivRigth;

    /**
     * Used only on the institution tab, where it forwards the bond to contacts. It starts
     * disabled, and updateTradeButtons enables it only while the bond status equals the valid
     * code.
     */
    @BindView(R.id.ivRigth2)
    AppCompatImageView ivRigth2;

    /**
     * Follow icon: attention "0" shows the normal image and any other value shows the selected
     * image.
     */
    @BindView(R.id.iv_follow)
    ImageView iv_follow;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    /**
     * Its enabled state is set by updateButtonStates and passed into the pickers and
     * assistSubscribe, so it controls more than its own clickability.
     */
    @BindView(R.id.subscription_tv)
    TextView subscription_tv;

    /**
     * ll_publisher, ll_underwriter and ll_parent together decide whether the publisher and
     * underwriter boxes sit side by side; see bindBondInfo.
     */
    @BindView(R.id.ll_publisher)
    View ll_publisher;

    @BindView(R.id.ll_underwriter)
    View ll_underwriter;

    @BindView(R.id.publisher_tv)
    TextView publisher_tv;

    /**
     * Background picked by setCornerMarker from tabType 0 or 1.
     */
    @BindView(R.id.corner_marker_img)
    ImageView corner_marker_img;

    /**
     * Filled in parseArguments from whichever model the tab code carries. It keys every API call
     * on this page and the matching of push items.
     */
    String bondId;   //债券代码

    /**
     * Taken from a BondModel or NewCouponCalendar argument and left null for the result tabs. It
     * is sent in the request only on the list tab and fills an empty bondSource in the loaded
     * model.
     */
    private String bondSource;

    /**
     * "0" allows the subscription button on the list and calendar tabs. For the calendar it is
     * derived from issue status: any status other than "0" becomes "1".
     */
    private String subscribeStatus;

    /**
     * Resolved from tabCode in initViews; while it is null the rest of setup is skipped.
     */
    SUB_TAB subTab;

    /**
     * The raw code from the arguments, compared against SUB_TAB codes throughout, separately from
     * subTab.
     */
    private int tabCode;


    /**
     * 0 and 1 choose the corner marker, and showCancelOrderDialog turns 0 into trade type 1. A
     * push is handled only when its tabType equals this value.
     */
    int tabType;


    /**
     * "0" means not followed. It is refreshed from launch arguments, server replies, toggles and
     * pushes, and written back into bondModel.
     */
    private String attention;

    /**
     * Holds three titles. The loop in setupTabs reads one title per tab, so the pager must have at
     * most three pages.
     */
    private List<String> tabTitles;

    /**
     * Pages created in setupTabs; showTenderInfo loops over this list to pass each response on.
     */
    private List<Fragment> fragments;


    /**
     * Labelled by tab group in updateBottomViews: group 1 gets the investor label and every other
     * group the underwriter label.
     */
    @BindView(R.id.tv_user_tab)
    TextView tv_user_tab;

    @BindView(R.id.underwriter_text)
    TextView underwriter_text;

    @BindView(R.id.bidder_tv)
    TextView bidder_tv;

    /**
     * Unit label hidden when the issue scale is empty, so no unit is shown beside the "--" style
     * placeholder.
     */
    @BindView(R.id.issuing_scale_unit_tv)
    TextView issuing_scale_unit_tv;


    /**
     * Filled only on the release-result tab as "user name@org short name" from the IssuanceModel
     * argument.
     */
    @BindView(R.id.underwriter_tv)
    TextView underwriter_tv;

    /**
     * Hidden on both result tabs by bindBondInfo.
     */
    @BindView(R.id.bidding_interval_ly)
    LinearLayout bidding_interval_ly;

    /**
     * Enabled only when subscribable is true and the bond status is not one of 1, 3, 4 or 5.
     */
    @BindView(R.id.follow_ly)
    LinearLayout follow_ly;  //left bottom follow ly

    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    /**
     * Visible only on the publish-results tab; its click first checks that a trader list exists.
     */
    @BindView(R.id.view_details_tv)
    TextView view_details_tv;  //查看详情


    /**
     * Null until the first showTenderInfo; the follow, subscription and underwriter handlers
     * return early while it is null.
     */
    BondModel bondModel;

    /**
     * Chooses which back handler goBack uses; it defaults to false unless setInWorkStage is
     * called.
     */
    private boolean inWorkStage;

    /**
     * bidRate, weightedRate and remark come only from an IssuanceModel on the result tabs and are
     * passed into buildDetailFragments.
     */
    private String bidRate;
    private String weightedRate;
    private String remark;
    /**
     * Written by bindBondInfo on the release-result tab; setupTabs also passes it to
     * buildDetailFragments.
     */
    private String underwriterName;

    /**
     * The deserialized argument, whose runtime type depends on tabCode. bindBondInfo casts it to
     * IssuanceModel and setupTabs casts it to NewCouponCalendar, so the type must match the tab.
     */
    private Object bondObject;
    /**
     * Read from a BondModel argument and written into each loaded response's bond info before the
     * pages receive it.
     */
    private String issueOrgName;

    /**
     * Starts true. Only the institution-tab permission path in loadSubscribePermission changes it,
     * and it gates the follow and subscription buttons.
     */
    private boolean subscribable = true;

    /**
     * Kept so that onDestroy can detach it from the push helper.
     */
    private TierBondPushHelper.TierBondListenerAdapter bondUpdateListener;
    /**
     * The current "bond deleted" dialog. It is dismissed before a new one is shown, so repeated
     * delete pushes leave only one dialog open.
     */
    Dialog dialog;

    /**
     * 返回到列表：workstage / mainStage
     */
    void goBack() {
        // Inside the workstage, the list page is shown only when isAdded() is true and the page is not
        // busy. Outside, page 1 is shown whenever a handler exists.
        if (inWorkStage) {
            // In workstage mode the callback handle must be a WorkStageFragment; any other type
            // fails at this cast with a ClassCastException.
            WorkStageFragment workStageFragment = (WorkStageFragment) getCallBackHandle();
            if (workStageFragment != null) {
                if (workStageFragment.isAdded() && !workStageFragment.isDetached()) {
                    workStageFragment.showPage(1);
                }
            }
        } else {
            WorkStageView workStageView = getCallBackHandle();
            if (workStageView != null) {
                workStageView.showPage(1);
            }
        }
    }

    /**
     * Must be set before the back button is pressed; otherwise goBack takes the WorkStageView
     * path.
     */
    public void setInWorkStage(boolean inWorkStage) {
        this.inWorkStage = inWorkStage;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        parseArguments();
        initTopBarListeners();
        // An unknown tabCode ends setup here: no data load, no corner marker, no push listener and
        // no tabs.
        if ((subTab = SUB_TAB.getSubTabFromCode(tabCode)) == null) {
            Logger.error("tabCode is wrong ~~~");
            return;
        }
        // Starts the data load for every tab except the calendar, whose data is bound from the
        // arguments inside setupTabs.
        loadSubscribePermission();
        setCornerMarker();
        // Registered on every successful setup; onDestroy removes it again.
        registerBondListener();
        setupTabs();
        // Runs after the tabs exist, so the scaling also covers the tab title views just inflated.
        Tier1BondApi.scaleTextSizes(rootView);
    }

    @OnClick({R.id.follow_ly, R.id.subscription_tv, R.id.underwriter, R.id.view_details_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Follow toggling is done entirely by toggleFollow, which also needs a loaded
            // bondModel.
            case R.id.follow_ly: {
                toggleFollow();
            }
            break;
            case R.id.subscription_tv: {
                if (bondModel == null) {
                    return;
                }
                if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                    BondFilterPermissions permissions = Tier1BondFragment.bondPermissions;
                    // Only an explicit 0 blocks subscription; when permissions are not loaded yet
                    // (null) the picker still opens.
                    if (permissions != null && permissions.getBondSbscrptn() == 0) {
                        CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通");
                        return;
                    }
                    // Same picker as the underwriter button, but with false in the flag position
                    // instead of true. The button's current enabled state is passed along.
                    Tier1BondApi.showListUnderwriterPicker(getActivity(),
                            view,
                            bondModel,
                            new ICommonListener() {
                                @Override
                                public void onSucceed(Object object) {
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    // The chosen receiver's bond id fills both id positions, while
                                    // bondSource comes from the loaded model.
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                            Tier1BondApi.getTabGroup(subTab),
                                            tabType, subTab.code,
                                            item.getBondId(),
                                            bondModel.getBondSource(),
                                            item.getBondId()));
                                }

                                @Override
                                public void onFailed(Object object) {

                                }
                            }, false,
                            subscription_tv.isEnabled());
                    return;
                }
                // The calendar tab uses the calendar picker, with the same permission rule as the
                // list tab.
                if (subTab == SUB_TAB.NEW_COUPON_CALENDAR) {
                    BondFilterPermissions permissions = Tier1BondFragment.bondPermissions;
                    if (permissions != null && permissions.getBondSbscrptn() == 0) {
                        CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通");
                        return;
                    }
                    Tier1BondApi.showCalendarUnderwriterPicker(getActivity(),
                            view,
                            bondModel,
                            new ICommonListener() {
                                @Override
                                public void onSucceed(Object object) {
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                            Tier1BondApi.getTabGroup(subTab),
                                            tabType, subTab.code,
                                            item.getBondId(),
                                            bondModel.getBondSource(),
                                            item.getBondId()));
                                }

                                @Override
                                public void onFailed(Object object) {

                                }
                            },
                            subscription_tv.isEnabled());
                    return;
                }
                // All other tabs go through assistSubscribe, which yields either a receiver or
                // null.
                Tier1BondApi.assistSubscribe(getActivity(), view, subTab, tabType, bondId,
                        subscription_tv.isEnabled(), new ICommonListener() {
                            @Override
                            public void onSucceed(Object object) {
                                // Null means there is no candidate. The list and institution tabs
                                // each toast their own message, and any other tab returns
                                // silently.
                                if (object == null) {
                                    if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                                        CustomToast.showAppToast("暂无销售人员");
                                    } else if (subTab == SUB_TAB.INSTITUTION_COUPONS) {
                                        CustomToast.showAppToast("当前债券暂未转发给其他用户");
                                    }
                                    return;
                                }
                                if (object instanceof BondReceiverResponse.BondReceiver) {
                                    String loginName = MyApplication.getInstance().getLoginName();
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    // The current login name is compared with the receiver's
                                    // subscriber id, which blocks subscribing on one's own behalf.
                                    if (TextUtils.equals(loginName, item.getSubscId())) {
                                        CustomToast.showAppToast("不可以帮助自己认购");
                                        return;
                                    }
                                    // A receiver subscribeStatus of "1" shows the existing-order
                                    // dialog and stops here.
                                    if ("1".equals(item.getSubscribeStatus())) {
                                        DialogUtils.showSingleButtonDialog(getActivity(),
                                                "该笔债券已存在申购订单，请查看原订单", "确定", null);
                                        return;
                                    }
                                    // Here the own-permission check comes after the receiver
                                    // checks, while the picker paths check it first.
                                    BondFilterPermissions permissions = Tier1BondFragment.bondPermissions;
                                    if (permissions != null && permissions.getBondSbscrptn() == 0) {
                                        CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通");
                                        return;
                                    }
                                    // 校验对方是否有认购权限
                                    Tier1BondApi.fetchFilterPermissions(item.getSubscId(), true, new ICommonListener() {
                                        @Override
                                        public void onFailed(Object o) {
                                            if (o instanceof String) {
                                                CustomToast.showAppToast((String) o);
                                            }
                                        }

                                        @Override
                                        public void onSucceed(Object o) {
                                            if (o instanceof BondFilterPermissions) {
                                                if (((BondFilterPermissions) o).getBondSbscrptn() == 1) {
                                                    // This route uses the fragment's own bondId and
                                                    // bondSource and passes null as the last id, unlike
                                                    // the picker routes.
                                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                                            Tier1BondApi.getTabGroup(subTab),
                                                            tabType, subTab.code,
                                                            bondId,
                                                            bondSource,
                                                            null));
                                                } else {
                                                    CustomToast.showAppToast("对方暂无债券认购权限，请联系机构管理员开通");
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(Object object) {

                            }
                        });
            }
            break;
            // The underwriter button needs a loaded model and chat permission but no subscription
            // permission, unlike the subscription button.
            case R.id.underwriter: {
                if (bondModel == null) {
                    return;
                }
                if (!MyApplication.getInstance().hasChatPermission()) {
                    CustomToast.showAppToast("您暂无聊天权限");
                    return;
                }
                if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                    // Passes true as the flag, where the subscription button passes false. The
                    // fourth argument is the loaded model's id, not the receiver's.
                    Tier1BondApi.showListUnderwriterPicker(getActivity(),
                            view,
                            bondModel,
                            new ICommonListener() {
                                @Override
                                public void onSucceed(Object object) {
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                            Tier1BondApi.getTabGroup(subTab),
                                            tabType, subTab.code,
                                            bondModel.getBondID(),
                                            bondModel.getBondSource(),
                                            item.getBondId()));
                                }

                                @Override
                                public void onFailed(Object object) {

                                }
                            }, true,
                            subscription_tv.isEnabled());
                    return;
                }
                if (subTab == SUB_TAB.NEW_COUPON_CALENDAR) {
                    Tier1BondApi.showCalendarUnderwriterPicker(getActivity(),
                            view,
                            bondModel,
                            new ICommonListener() {
                                @Override
                                public void onSucceed(Object object) {
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    // Calendar route: identical to the subscription button's
                                    // calendar picker, including the receiver id used in both id
                                    // positions.
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                            Tier1BondApi.getTabGroup(subTab),
                                            tabType, subTab.code,
                                            item.getBondId(),
                                            bondModel.getBondSource(),
                                            item.getBondId()));
                                }

                                @Override
                                public void onFailed(Object object) {

                                }
                            },
                            subscription_tv.isEnabled());
                    return;
                }
                // The same receiver checks as the subscription route, minus both permission
                // fetches; a valid receiver opens the quotation page directly.
                Tier1BondApi.assistSubscribe(getActivity(), view, subTab, tabType, bondId,
                        subscription_tv.isEnabled(), new ICommonListener() {
                            @Override
                            public void onSucceed(Object object) {
                                if (object == null) {
                                    if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                                        CustomToast.showAppToast("暂无销售人员");
                                    } else if (subTab == SUB_TAB.INSTITUTION_COUPONS) {
                                        CustomToast.showAppToast("当前债券暂未转发给其他用户");
                                    }
                                    return;
                                }
                                if (object instanceof BondReceiverResponse.BondReceiver) {
                                    String loginName = MyApplication.getInstance().getLoginName();
                                    BondReceiverResponse.BondReceiver item = (BondReceiverResponse.BondReceiver) object;
                                    if (TextUtils.equals(loginName, item.getSubscId())) {
                                        CustomToast.showAppToast("不可以帮助自己认购");
                                        return;
                                    }
                                    if ("1".equals(item.getSubscribeStatus())) {
                                        DialogUtils.showSingleButtonDialog(getActivity(),
                                                "该笔债券已存在申购订单，请查看原订单", "确定", null);
                                        return;
                                    }
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver(item,
                                            Tier1BondApi.getTabGroup(subTab),
                                            tabType, subTab.code,
                                            bondId,
                                            bondSource,
                                            null));
                                }
                            }

                            @Override
                            public void onFailed(Object object) {

                            }
                        });
            }
            break;
            // Before opening the trader page, checks that the issuance result has been forwarded
            // to anyone. Both a null reply and an empty trader list produce the same toast, and
            // failures are silent.
            case R.id.view_details_tv: {
                //查询是否有数据
                Tier1BondApi.fetchBondTraders(bondId, "", 0, false, new ICommonListener() {
                    @Override
                    public void onSucceed(Object object) {
                        if (object == null) {
                            CustomToast.showAppToast("当前发行结果暂未转发给其他用户");
                        } else {
                            if (object instanceof BondTraderResponse) {
                                BondTraderResponse bondTraderResponse = (BondTraderResponse) object;
                                if (bondTraderResponse.getTraderList() == null
                                        || bondTraderResponse.getTraderList().size() == 0) {
                                    CustomToast.showAppToast("当前发行结果暂未转发给其他用户");
                                } else {
                                    startFragment(ViewInstitutionTraderFragment.newInstance(bondId));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object object) {

                    }
                });
            }
            break;
            default:
                break;
        }

    }


    @Override
    public void showTenderInfo(BondDetailModelsResponse<TenderInfoList> response) {
        BondModel bondInfo = response.getBondInfo();
        // Replaces any earlier model, including with null when the reply carries no bond info.
        bondModel = bondInfo;
        if (bondInfo != null) {
            // An empty source in the reply is filled from the launch arguments so that later
            // quotation pages receive one.
            if (TextUtils.isEmpty(bondInfo.getBondSource())) {
                bondModel.setBondSource(bondSource);
            }
            updateTradeButtons();
        }

        if (response != null) {
            bindBondInfo(response);
            bindTitle(bondModel);

            //更新列表信息
            if (response != null && bondModel != null) {
                // Copies issueOrgName from the launch model into the reply's bond info before the
                // pages receive the reply.
                response.getBondInfo().setBondIssueOrgName(issueOrgName);
            }

            // 通知各个 Fragment 刷新数据
            for (Fragment fragment : fragments) {
                if (fragment instanceof DetailListFragment) {
                    DetailListFragment detailListFragment = (DetailListFragment) fragment;
                    detailListFragment.setResponse(response);
                    detailListFragment.refreshList();
                }
            }
            // updateButtonStates reads bondModel without a null check, so it runs only when the
            // response has bond info.
            if (bondModel != null) {
                updateButtonStates(bondModel);
            }
            // Runs for every non-null response, whether or not it has bond info, because it
            // depends only on subTab.
            updateBottomViews();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interst_rate_details_layout;
    }

    @Override
    protected InterestRateDetailsPresenter createPresenter() {
        return new InterestRateDetailsPresenter();
    }


    @Override
    public void onDestroy() {
        if (bondUpdateListener != null) {
            TierBondPushHelper.getInstance().removeListener(bondUpdateListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared contact-select listener set by the publish-results share button, whose
        // lambda captures this fragment's presenter and bondId.
        CustomInterface.setOnContactSelectListener(null);
    }

    @Override
    public final View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView)};
    }

    @Override
    public final ViewGroup getContainerView() {
        return rootView.findViewById(R.id.fragment_container);
    }

    /**
     * No loading indicator is shown on this page; both loading hooks are empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        Map<String, Object> params = Tier1BondApi.buildAuthParams();
        params.put("bondID", bondId);

        if (subTab == SUB_TAB.NEW_COUPON_LIST) {
            params.put("userlogin", MyApplication.getInstance().getLoginName());
            params.put("token", MyApplication.getInstance().getToken());
            params.put("bondSource", bondSource);
        }
        // The cast succeeds only if buildAuthParams returns a HashMap; any other Map type fails
        // here with a ClassCastException.
        return (HashMap<String, Object>) params;
    }

    /**
     * bondObject must be Serializable, or the cast throws. Its type must match tabCode as
     * parseArguments expects: BondModel for the list and institution tabs, IssuanceModel for the
     * two result tabs, and NewCouponCalendar for the calendar.
     */
    public static InterestRateDetailsFragment newInstance(int tabCode, int tabType, Object bondObject) {
        InterestRateDetailsFragment fragment = new InterestRateDetailsFragment();
        Bundle data = new Bundle();
        data.putInt("tabCode", tabCode);
        data.putInt("tabType", tabType);
        data.putSerializable("bondObject", (Serializable) bondObject);
        fragment.setArguments(data);
        return fragment;
    }

    // ------------- helper methods -------------

    private void parseArguments() {
        // Arguments exist only when the fragment is created through newInstance; otherwise
        // getArguments() is null.
        tabCode = getArguments().getInt("tabCode");
        tabType = getArguments().getInt("tabType");

        // Each branch casts to its own type, and a tab code outside these five leaves bondId and
        // bondObject null.
        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code || tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
            BondModel bondModel = (BondModel) getArguments().getSerializable("bondObject");
            bondObject = bondModel;
            bondId = bondModel.getBondID();
            bondSource = bondModel.getBondSource();
            attention = bondModel.getAttention();
            issueOrgName = bondModel.getBondIssueOrgName();
            if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
                // Only the list tab reads a subscribe status from the model; the institution tab
                // relies on subscribable alone.
                this.subscribeStatus = bondModel.isSubscribe();
            }
        } else if (tabCode == SUB_TAB.RELEASE_RESULT.code || tabCode == SUB_TAB.PUBLISH_RESULTS.code) {
            IssuanceModel issuanceModel = (IssuanceModel) getArguments().getSerializable("bondObject");
            bondObject = issuanceModel;
            bondId = issuanceModel.getBondID();
            bidRate = issuanceModel.getBidRate();
            remark = issuanceModel.getRemark();
            weightedRate = issuanceModel.getWghtdRate();
        } else if (tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            NewCouponCalendar calendar = (NewCouponCalendar) getArguments().getSerializable("bondObject");
            this.bondObject = calendar;
            this.bondId = calendar.getBondID();
            this.bondSource = calendar.getBondSource();
            // Example: issueStatus "2" gives "1", so updateButtonStates disables the subscription
            // button; issueStatus "0" gives "0" and leaves it up to subscribable.
            this.subscribeStatus = !"0".equals(calendar.getIssueStatus()) ? "1" : "0";
        }
    }

    private void initTopBarListeners() {
        // The back arrow always delegates to goBack, whatever the tab.
        this.ivLeft.setOnClickListener((view) -> {
            goBack();
        });

        setupRightActions();
    }

    private void setupRightActions() {
        // tabType2 holds this.tabCode. Only the institution and publish-results codes get
        // right-side actions; other tabs keep the icons from the layout.
        int tabType2 = this.tabCode;
        if (tabType2 == SUB_TAB.INSTITUTION_COUPONS.code) {
            this.ivRigth.setImageResource(R.mipmap.icon_more);
            this.ivRigth2.setImageResource(R.drawable.selector_icon_tier_share);
            this.ivRigth2.setEnabled(false);
            this.ivRigth.setOnClickListener((view) -> {
                // Does nothing until both bondId and the loaded model exist. A status equal to the
                // stop-bids code shows a channel-closed alert instead of the more popup.
                if (!TextUtils.isEmpty(bondId) && bondModel != null) {
                    if (bondModel.getBondStatus().equals(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode() + "")) {
                        DialogUtils.showOkAlertDialog(getActivity(), "", "申购通道已关闭", (dialog) -> {
                        });
                    } else {
                        TierBondMorePopup morePopup = new TierBondMorePopup(this.getActivity());
                        // BondDetailActionListener receives this fragment and the popup, so popup
                        // actions act on this page.
                        morePopup.setListener(new BondDetailActionListener(this, morePopup));
                        morePopup.showBelow(view);
                    }
                }
            });
            this.ivRigth2.setOnClickListener((view) -> {
                // Unloaded permissions ignore the tap silently, and a batch-send value of 0
                // explains which permission is missing.
                BondFilterPermissions permissions = Tier1BondFragment.bondPermissions;
                if (permissions == null) {
                    return;
                }
                if (permissions.getBondBatchSend() == 0) {
                    CustomToast.showAppToast("请在权限管理页面开通申购接单权限");
                    return;
                }
                // ContactSelectCallback receives this fragment and handles the chosen contacts.
                SelectContactLauncher.launchSelectForSend(this.getActivity(), "新券信息转发",
                        new ContactSelectCallback(this), null);
            });
        } else {
            if (tabType2 == SUB_TAB.PUBLISH_RESULTS.code) {
                this.ivRigth.setImageResource(R.drawable.selector_icon_tier_share);
                this.ivRigth.setOnClickListener((view) -> {
                    // Opens group creation with the extras shown. The listener is set after the
                    // activity starts, and each tap replaces the previous shared listener.
                    Intent intent = new Intent(this.getActivity(), CreateGroupActivity.class);
                    intent.putExtra("type", 16);
                    intent.putExtra("memberCount", 0);
                    intent.putExtra("title", "发行结果转发");
                    this.startActivity(intent);
                    CustomInterface.setOnContactSelectListener(list -> {
                        if (presenter != null) {
                            // The selected contacts are sent with this page's bondId through the
                            // presenter, if the presenter still exists.
                            presenter.sendToUsers(getActivity(), bondId, list);
                        }
                    });
                });
            }

        }
    }


    private void setupTabs() {
        // The underwriter name passed here is whatever bindBondInfo has stored by this point; the
        // third argument is null.
        this.fragments = Tier1BondApi.buildDetailFragments(this.subTab, this.tabType, null, this.bidRate, this.weightedRate, this.remark, this.underwriterName);
        TabPagerAdapter adapter = new TabPagerAdapter(this.getChildFragmentManager(), this.fragments);
        this.mViewPager.setAdapter(adapter);
        // Mode 0 is TabLayout's scrollable mode, so the titles keep their natural width.
        this.tabLayout.setTabMode(0);
        // Creates one tab per adapter page, which is why the title loop below iterates over the
        // tab count and not over the title list.
        this.tabLayout.setupWithViewPager(this.mViewPager);
        this.tabTitles = new ArrayList<>();
        this.tabTitles.add("基本信息");
        this.tabTitles.add(DetailUtils.getTabTitle(subTab));
        this.tabTitles.add("标位信息");

        int i;
        for (i = 0; i < this.tabLayout.getTabCount(); ++i) {
            // The custom layout's root must be a TextView, because the next line casts it to set
            // the title.
            this.tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
            ((TextView) this.tabLayout.getTabAt(i).getCustomView()).setText(this.tabTitles.get(i));
        }

        // The calendar tab issues no request. A response is built from the calendar argument and
        // sent through showTenderInfo, so the same binding code runs. The result tabs open on the
        // second page.
        if (this.subTab != SUB_TAB.PUBLISH_RESULTS && this.subTab != SUB_TAB.RELEASE_RESULT) {
            if (this.subTab == SUB_TAB.NEW_COUPON_CALENDAR) {
                if (this.mViewPager != null && this.fragments != null && this.fragments.size() > 0) {
                    BondDetailModelsResponse<TenderInfoList> response = new BondDetailModelsResponse<>();
                    response.setBondInfo((NewCouponCalendar) this.bondObject);
                    this.showTenderInfo(response);
                }
            }
        } else if (this.mViewPager != null && this.fragments != null && this.fragments.size() > 1) {
            this.mViewPager.setCurrentItem(1);
        }

    }


    final void showCancelOrderDialog(UnSureOrderResponse unSureOrderResponse) {
        // tabType 0 gives trade type 1, and any other tabType gives 0.
        int tradeType = tabType == 0 ? 1 : 0;
        String unconfirmedOrder = unSureOrderResponse.getUnconfirmedOrder();
        String lockAmount = TextFormatUtils2.trimTrailingZeros(unSureOrderResponse.getLockAmount());
        String wording = "";
        // The wording depends on the bond limit flag. With "2", only unconfirmed orders are
        // mentioned; for example, unconfirmedOrder "3" warns that 3 orders lapse. With "1", orders
        // and frozen amount are combined. Any other value leaves the wording empty.
        if ("2".equals(unSureOrderResponse.isBondLimit())) {
            if (TextUtils.isEmpty(unconfirmedOrder) || "0".equals(unconfirmedOrder))
                wording = "";
            else wording = String.format("截标后，%s笔未确认申购单将失效!", unconfirmedOrder);
        } else if ("1".equals(unSureOrderResponse.isBondLimit())) {
            if (TextUtils.isEmpty(unconfirmedOrder) || "0".equals(unconfirmedOrder)) {
                if ("0".equals(lockAmount) || TextUtils.isEmpty(lockAmount)) wording = "";
                else wording = String.format("截标后，%s亿元冻结额度将失效！", lockAmount);
            } else {
                // With both orders and a lock amount present, the combined message uses the
                // trimmed lockAmount as well.
                if (TextUtils.isEmpty(lockAmount))
                    wording = String.format("截标后，%s笔未确认申购单将失效!", unconfirmedOrder);
                else
                    wording = String.format("截标后，%s笔未确认申购单将失效，\n%s亿元冻结额度将失效！",
                            unconfirmedOrder, lockAmount);
            }
        }
        int finalTradeType = tradeType;
        // Confirming submits the bid close only when bondId is non-empty, with
        // RefreshOnSuccessListener bound to this fragment; cancel does nothing.
        DialogUtils.showRedMessageDialog(getActivity(), "确定", "取消", "是否确认对选中的债券进行截标？", wording, view -> {
                    if (!TextUtils.isEmpty(bondId)) {
                        Tier1BondApi.submitBondMark(bondId, finalTradeType + "",
                                new RefreshOnSuccessListener(this));
                    }
                }
                , o -> {
                    // do nothing
                });
    }


    /**
     * Every route ends in presenter.loadTenderInfo except the calendar tab. On the institution tab
     * with batch-send permission, the workstage flag is fetched first and then bond availability;
     * each failure sets subscribable to false before loading.
     */
    final void loadSubscribePermission() {
        if (subTab == SUB_TAB.INSTITUTION_COUPONS) {
            // 仅机构券 tab 且有批量转发权限时才校验
            if (Tier1BondFragment.bondPermissions != null
                    && Tier1BondFragment.bondPermissions.getBondBatchSend() == 1) {
                Tier1BondApi.fetchWorkstageFlag(new ICommonListener() {
                    @Override
                    public void onSucceed(Object object) {
                        Tier1BondApi.checkBondAvailable(bondId, new ICommonListener() {
                            @Override
                            public void onSucceed(Object o) {
                                // The result must be a Boolean, because unboxing a null or another
                                // type throws here.
                                subscribable = (boolean) o;
                                // !(tabCode != list code) equals tabCode == list code, which is
                                // always false on the institution tab, so false is passed.
                                presenter.loadTenderInfo(!(tabCode != SUB_TAB.NEW_COUPON_LIST.code));
                            }

                            @Override
                            public void onFailed(Object object) {
                                subscribable = false;
                                presenter.loadTenderInfo(!(tabCode != SUB_TAB.NEW_COUPON_LIST.code));
                            }
                        });
                    }

                    @Override
                    public void onFailed(Object object) {
                        subscribable = false;
                        presenter.loadTenderInfo(!(tabCode != SUB_TAB.NEW_COUPON_LIST.code));
                    }
                });
            } else {
                // Without batch-send permission the page still loads, but subscription and follow
                // stay disabled.
                subscribable = false;
                presenter.loadTenderInfo(tabCode == SUB_TAB.NEW_COUPON_LIST.code);
            }
        } else {
            // The calendar is bound from its argument inside setupTabs, so no request is made
            // here.
            if (tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) return;
            presenter.loadTenderInfo(tabCode == SUB_TAB.NEW_COUPON_LIST.code);
        }
    }


    private void setCornerMarker() {
        // A tabType other than 0 or 1 leaves the marker background as in the layout.
        if (tabType == 0) {
            corner_marker_img.setBackground(getActivity().getResources().getDrawable(R.mipmap.credit_corner));
        } else if (tabType == 1) {
            corner_marker_img.setBackground(getActivity().getResources().getDrawable(R.mipmap.interest_rate_corner));
        }
    }

    private void registerBondListener() {
        bondUpdateListener = new TierBondPushHelper.TierBondListenerAdapter() {
            @Override
            public void onDataLoaded(SUB_TAB subtab, int tabType, int messageAction, BondDataItem... bondData) {
                // Ignores pushes for another tab type or sub-tab, so a single listener registered
                // under four sub-tabs acts only for this page's tab.
                if (tabType != InterestRateDetailsFragment.this.tabType || subtab != InterestRateDetailsFragment.this.subTab) return;

                // Items of the four known types with a different bondId are skipped. Items of any
                // other type reach the action switch unchecked.
                for (BondDataItem bondDataItem : bondData) {
                    if (bondDataItem instanceof IssuanceModel) {
                        if (!TextUtils.equals(bondId, ((IssuanceModel) bondDataItem).getBondID())) {
                            Logger.info("onBondUpdate  bondId is not match~");
                            continue;
                        }
                    } else if (bondDataItem instanceof BondModel) {
                        if (!TextUtils.equals(bondId, ((BondModel) bondDataItem).getBondID())) {
                            Logger.info("onBondUpdate  bondId is not match~");
                            continue;
                        }
                    } else if (bondDataItem instanceof OrderModel) {
                        if (!TextUtils.equals(bondId, ((OrderModel) bondDataItem).getBondID())) {
                            Logger.info("onBondUpdate  bondId is not match~");
                            continue;
                        }
                    } else if (bondDataItem instanceof TenderResultModel) {
                        if (!TextUtils.equals(bondId, ((TenderResultModel) bondDataItem).getBondID())) {
                            Logger.info("onBondUpdate  bondId is not match~");
                            continue;
                        }
                    }
                    // The action is applied once for each matching item, so a batch with two
                    // matching items and action 0 triggers two reloads.
                    switch (messageAction) {
                        case 0:
                        case 2:
                            presenter.loadTenderInfo(tabCode == SUB_TAB.NEW_COUPON_LIST.code);
                            break;
                        case 1:
                        case 4:
                            // Only BondModel items are matched again for delete actions 1 and 4;
                            // other item types were matched above. A mismatch returns from the whole
                            // callback, so the remaining items in this batch are not processed.
                            if (bondDataItem instanceof BondModel
                                    && !TextUtils.equals(bondId, ((BondModel) bondDataItem).getBondID())) {
                                Logger.info("onBondDelete  bondId is not match~");
                                return;
                            }
                            // The dialog work runs on the UI thread, where the dialog field is
                            // read and replaced.
                            getActivity().runOnUiThread(() -> {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The dialog's button returns to the list page through goBack.
                                dialog = DialogUtils.showSingleButtonDialog(getActivity(),
                                        "该笔债券已被删除", "确定", (view1) -> InterestRateDetailsFragment.this.goBack());
                            });
                            break;
                        case 3:
                            if (bondDataItem instanceof BondModel) {
                                String newAttention = ((BondModel) bondDataItem).getAttention();
                                // An empty attention in the push is ignored, so the icon changes
                                // only on an explicit value.
                                if (TextUtils.isEmpty(newAttention)) break;
                                getActivity().runOnUiThread(new Runnable() {public void run() {
                                    attention = newAttention;
                                    if (bondModel != null) {
                                        bondModel.setAttention(newAttention);
                                    }
                                    if (TextUtils.equals("0", newAttention)) {
                                        iv_follow.setImageResource(R.mipmap.icon_attention_normal);
                                    } else {
                                        iv_follow.setImageResource(R.mipmap.icon_attention_selected);
                                    }
                                }});
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // Subscribes and listens on four sub-tabs. The calendar tab is not among them, so a
        // calendar page never passes the sub-tab check above.
        TierBondPushHelper.getInstance().subscribe(SUB_TAB.PUBLISH_RESULTS);
        TierBondPushHelper.getInstance().subscribe(SUB_TAB.RELEASE_RESULT);
        TierBondPushHelper.getInstance().subscribe(SUB_TAB.NEW_COUPON_LIST);
        TierBondPushHelper.getInstance().subscribe(SUB_TAB.INSTITUTION_COUPONS);
        TierBondPushHelper.getInstance().addListener(SUB_TAB.PUBLISH_RESULTS, bondUpdateListener);
        TierBondPushHelper.getInstance().addListener(SUB_TAB.RELEASE_RESULT, bondUpdateListener);
        TierBondPushHelper.getInstance().addListener(SUB_TAB.NEW_COUPON_LIST, bondUpdateListener);
        TierBondPushHelper.getInstance().addListener(SUB_TAB.INSTITUTION_COUPONS, bondUpdateListener);
    }

    /**
     * Switches the bottom area by sub-tab and relabels the user tab by tab group. The institution
     * tab leaves view_details_tv as in the layout.
     */
    private void updateBottomViews() {
        switch (subTab) {
            case NEW_COUPON_LIST:
                view_details_tv.setVisibility(View.GONE);
                // Only the publish-result tab shows the view-details link; the follow area is
                // hidden on the list, calendar and institution tabs.
                follow_ly.setVisibility(View.GONE);
                mBottomTabLy.setVisibility(View.VISIBLE);
                break;
            case NEW_COUPON_CALENDAR:
                view_details_tv.setVisibility(View.GONE);
                follow_ly.setVisibility(View.GONE);
                mBottomTabLy.setVisibility(View.VISIBLE);
                break;
            case INSTITUTION_COUPONS:
                follow_ly.setVisibility(View.GONE);
                mBottomTabLy.setVisibility(View.VISIBLE);
                break;
            case PUBLISH_RESULTS:
                mBottomTabLy.setVisibility(View.GONE);
                view_details_tv.setVisibility(View.VISIBLE);
                break;
            case RELEASE_RESULT:
                mBottomTabLy.setVisibility(View.GONE);
                view_details_tv.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (Tier1BondApi.getTabGroup(subTab) == 1) {
            tv_user_tab.setText("投资人");
        } else {
            tv_user_tab.setText("承销商");
        }
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow() {
        if (this.bondModel == null) {
            return;
        }

        Tier1BondApi.setBondAttention(bondModel.getBondID(),
                TextUtils.equals("0", bondModel.getAttention()),
                MyApplication.getInstance().getLoginName(),
                bondModel.getOperatorId(),
                new ICommonListener() {
                    @Override
                    public void onSucceed(Object object) {

                        if (object instanceof BaseResponse3) {
                            BaseResponse3 baseResponse = (BaseResponse3) object;
                            if (baseResponse.getCode() == 0) {
                                // The new state is derived from the model's attention at the time
                                // of the reply, so a push that changed it in between reverses the
                                // direction. A non-zero code shows the server message instead.
                                if (TextUtils.equals("0", bondModel.getAttention())) {
                                    attention = "1";
                                    bondModel.setAttention("1");
                                    iv_follow.setImageResource(R.mipmap.icon_attention_selected);
                                } else {
                                    attention = "0";
                                    bondModel.setAttention("0");
                                    iv_follow.setImageResource(R.mipmap.icon_attention_normal);
                                }
                            } else {
                                CustomToast.showAppToast(baseResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object object) {

                    }
                });
    }

    /**
     * Statuses 1, 3, 4 and 5 disable follow and subscription and return early, which skips the
     * follow icon update below.
     */
    private void updateButtonStates(BondModel bondModel) {
        if (TextUtils.equals("1", bondModel.getBondStatus()) ||
                TextUtils.equals("3", bondModel.getBondStatus()) ||
                TextUtils.equals("4", bondModel.getBondStatus()) ||
                TextUtils.equals("5", bondModel.getBondStatus())) {
            follow_ly.setEnabled(false);
            iv_follow.setEnabled(false);
            subscription_tv.setEnabled(false);
            return;
        }

        // Set follow button state. The server's attention value, when the reply has one, replaces
        // the value kept from launch, the last toggle or the last push.
        if (!TextUtils.isEmpty(bondModel.getAttention())) {
            this.attention = bondModel.getAttention();
        }
        if (TextUtils.equals("0", this.attention)) {
            this.iv_follow.setImageResource(R.mipmap.icon_attention_normal);
        } else {
            this.iv_follow.setImageResource(R.mipmap.icon_attention_selected);
        }

        if (this.bondModel != null) {
            this.bondModel.setAttention(this.attention);
        }

        // Example: on the list tab with subscribable true and subscribeStatus "1", follow is
        // enabled but subscription is disabled. The other tabs depend on subscribable alone.
        follow_ly.setEnabled(subscribable);
        iv_follow.setEnabled(subscribable);
        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
            subscription_tv.setEnabled(subscribable && "0".equals(this.subscribeStatus));
        } else if (tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            subscription_tv.setEnabled(subscribable && "0".equals(this.subscribeStatus));
        } else {
            subscription_tv.setEnabled(subscribable);
        }

    }


    /**
     * Needs a non-null bondModel, which showTenderInfo ensures before calling it.
     */
    private void updateTradeButtons() {
        ivRigth2.setEnabled(TextUtils.equals(bondModel.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_VALID.getCode())));
        ivRigth.setEnabled(!TextUtils.equals(bondModel.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode())));

    }

    /**
     * Returns when there is no bond info. Otherwise it fills the header fields through
     * DetailUtils.getformatInfo and, on the release-result tab, the underwriter box.
     */
    private void bindBondInfo(BondDetailModelsResponse<TenderInfoList> response) {
        if (response == null || response.getBondInfo() == null) {
            return;
        }

        if (subTab == SUB_TAB.RELEASE_RESULT || subTab == SUB_TAB.PUBLISH_RESULTS) {
            bidding_interval_ly.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(response.getBondInfo().getTenderRange())) {
            mBiddingIntervalTv.setText(response.getBondInfo().getTenderRange());
            // 返回标志，"0"代表利率，"1"代表价格
            if ("0".equals(response.getBondInfo().getTenderUnit())) {
                bidder_tv.setText("%");
            } else {
                bidder_tv.setText("元");
            }
        } else {
            mBiddingIntervalTv.setText("--");
            bidder_tv.setText("");
        }
        //债券期限
        mBondPeriodTv.setText(DetailUtils.getformatInfo(response.getBondInfo().getTerm()));
        mIssueSizeTv.setText(DetailUtils.getformatInfo(response.getBondInfo().getIssueScale()));
        DetailUtils.setViewtype(getActivity(), DetailUtils.getformatInfo(response.getBondInfo().getIssueScale()), mIssueSizeTv);

        if (TextUtils.isEmpty(response.getBondInfo().getIssueScale())) {
            issuing_scale_unit_tv.setVisibility(View.GONE);
        } else {
            issuing_scale_unit_tv.setVisibility(View.VISIBLE);
        }
        mIssueDateTv.setText(DetailUtils.getformatInfo(response.getBondInfo().getIssueDate()));
        mPaymentDateTv.setText(DetailUtils.getformatInfo(response.getBondInfo().getPayDate()));
        mListingDateTv.setText(DetailUtils.getformatInfo(response.getBondInfo().getListingDate()));
        publisher_tv.setText(DetailUtils.getformatInfo(response.getBondInfo().getIssuer()));

        if (tabCode == SUB_TAB.RELEASE_RESULT.code) {
            ll_underwriter.setVisibility(View.VISIBLE);
            // Both name parts come from the IssuanceModel argument, and the same text is kept in
            // underwriterName.
            underwriter_tv.setText(String.format("%s@%s", ((IssuanceModel) bondObject).getUnderUsrNm(),
                    ((IssuanceModel) bondObject).getUnderOrgCnShrtNm()));
            underwriterName = String.format("%s@%s", ((IssuanceModel) bondObject).getUnderUsrNm(),
                    ((IssuanceModel) bondObject).getUnderOrgCnShrtNm());
          int margin = ScreenAdapter.dpToPxWithResources(8.0F, getResources());
          // Switches to a horizontal layout only if both boxes plus three 8dp margins fit the
          // parent's current width. Example at density 3: 120 + 150 + 72 = 342 < 360, so the
          // layout turns horizontal.
          if( (ll_underwriter.getWidth() + ll_publisher.getWidth() + 3*margin) < ll_parent.getWidth())
          {
                ll_parent.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins( margin, 0, 0, 0);
                ll_publisher.setLayoutParams(params);
                ll_parent.invalidate();
          }
        }
    }

    private void bindTitle(BondModel bondModel) {
        if (bondModel == null) {
            Logger.error("bondModel is null~~");
            return;
        }
         // The shown name depends on tabType through showName.
         tvTitle.setText(bondModel.showName(tabType));
        if (subTab == SUB_TAB.INSTITUTION_COUPONS || subTab == SUB_TAB.NEW_COUPON_LIST) {
            if (subTab == SUB_TAB.INSTITUTION_COUPONS) {
                tvTitle_state.setVisibility(View.VISIBLE);
                // The status string must parse as an integer; it selects both the badge text and
                // its color.
                tvTitle_state.setText(BondFilterHelper.bond_status.getBondStatus(Integer.parseInt(bondModel.getBondStatus())).getDesc());
                int color = BondFilterHelper.bond_status.getBondStatus(Integer.parseInt(bondModel.getBondStatus())).getColor();
                tvTitle_state.setBackground(getResources().getDrawable(R.drawable.bg_bond_title_flag));
                ((GradientDrawable) tvTitle_state.getBackground().mutate()).setColor(getResources().getColor(color));
                tvTitle_state.setTextColor(getResources().getColor(color));
                // Alpha 20 of 255 makes the badge fill faint, while the text keeps the full status
                // color.
                tvTitle_state.getBackground().mutate().setAlpha(20);
            }
        } else {
            tvTitle_state.setVisibility(View.GONE);
        }
    }
}
