/*
 * Hosts the bond primary-market work page: it shows one of three tab fragments and routes clicks
 * on their list items to detail, quotation, chat and certificate pages. At startup it reads a
 * saved tab choice from preferences, then fires three asynchronous requests: bond permissions, bid
 * permissions and the string kept in issuerInfo. Each reply, success or failure, bumps
 * loadedCount, and the tab switcher is bound only once all three have answered. The two permission
 * objects, issuerInfo and activeListener are static, so other classes and later instances see the
 * last values loaded. Tab fragments are created lazily, then hidden and shown on the child
 * fragment manager.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidBookKeepFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar.NewCouponCalendarFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrPurchaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendar;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.BidDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.InterestRateDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.PurchaseQuotationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics.StatisticsListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrPriceGridItemView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 债券一级模块 - 主容器Fragment
 * <p>
 * 功能描述：
 * - 管理三个tab fragment（tab2/3/4）的切换
 * - 加载认购/中标权限后再显示tab
 * - 处理列表条目点击并跳转到对应详情页
 */
public class Tier1BondFragment extends BondTierBaseFragment implements SubTabListener, CdrPriceGridItemView.PriceItemListener {
    /**
     * Bid (tender) permissions from the request made with false. Null until loaded, or after a
     * failed load; click checks treat null as allowed. It is reset to null in onDestroy.
     */
    public static BondFilterPermissions bidPermissions;
    /**
     * Bond subscription permissions from the request made with true. Unlike bidPermissions,
     * nothing here resets it, so a later instance starts with the previous value until its own
     * reply arrives.
     */
    public static BondFilterPermissions bondPermissions;
    /**
     * Text of the last successful fetchChatToken reply. It stays empty until one succeeds and is
     * left unchanged on failure.
     */
    public static String issuerInfo = "";
    /**
     * Points at the most recently initialised instance, set in initViews and cleared in onDestroy
     * only while it still points here.
     */
    public static CdrPriceGridItemView.PriceItemListener activeListener;

    /** 当前显示的fragment */
    private com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabFragment currentFragment;

    /** 三个独立的tab fragment实例 */
    private BondTabFragment tab2Fragment, tab3Fragment, tab4Fragment;

    /** 当前tab索引 */
    int currentTab = 3;
    /**
     * Tab choice read from preferences in loadSavedTab. When non-null, bindTabSwitcher restores
     * that tab instead of the default tab 3.
     */
    TabSave savedTab;

    /**
     * 通知当前fragment已被隐藏
     */
    private void dismissCurrentFragment() {
        // Called from onPause and before every item click, so the visible tab saves its state
        // before this page is left.
        if (currentFragment != null) {
            currentFragment.saveCurrentTab();
        }
    }

    /**
     * 切换到指定tab
     * <p>
     * 处理逻辑：
     * 1. 更新标题栏
     * 2. 获取目标fragment
     * 3. 执行fragment切换（未添加则添加，已添加则显示）
     *
     * @param tabIndex 目标tab索引
     */
    private void switchToTab(int tabIndex) {
        // The title and back action are the same for every tab; the index is only passed along.
        setupTitleBar(tabIndex);

        // Also sets currentTab as a side effect, even when it returns null for an unknown index.
        BondTabFragment targetFragment = getTabFragment(tabIndex);
        if (targetFragment == null) {
            return;
        }

        // currentFragment must be non-null here; it is set by showDefaultTab or restoreSavedTab
        // before the radio listener that calls this method is installed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            // 首次添加fragment
            transaction.hide(currentFragment);
            transaction.add(R.id.h_content, targetFragment);
            // Every switch is pushed onto the child back stack. commitAllowingStateLoss avoids the
            // exception a plain commit throws after state has been saved, at the cost of possibly
            // losing the change.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else {
            // 已存在直接显示
            transaction.hide(currentFragment);
            transaction.show(targetFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        // Updated after the commit is queued, so the next switch hides the fragment shown now.
        currentFragment = targetFragment;
    }

    /**
     * 显示默认tab（tab3）
     * <p>
     * 在没有保存状态时调用，创建并显示tab3
     */
    private void showDefaultTab() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Always a new instance; any tab fragment kept from before is not reused here.
        tab3Fragment = BondTabFragment.newInstance(3);
        tab3Fragment.setListener(this);
        transaction.add(R.id.h_content, tab3Fragment);

        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        currentFragment = tab3Fragment;
        currentTab = 3;
    }

    /**
     * 恢复保存的tab
     * <p>
     * 根据保存的标签恢复指定的tab fragment
     *
     * @param tabSave 保存的tab状态
     */
    private void restoreSavedTab(TabSave tabSave) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Maps the saved code to a sub-tab, then to a group via getTabGroup: group 0 goes to tab
        // 3, group 1 to tab 2, and any other group to tab 4. The same mapping is used in
        // loadSavedTab.
        SUB_TAB subTab = SUB_TAB.getSubTabFromCode(tabSave.getSubTabCode());
        BondTabFragment tabFragment;

        if (Tier1BondApi.getTabGroup(subTab) == 0) {
            tab3Fragment = BondTabFragment.newInstance(3);
            tab3Fragment.setListener(this);
            tabFragment = tab3Fragment;
            currentTab = 3;
        } else if (Tier1BondApi.getTabGroup(subTab) == 1) {
            tab2Fragment = BondTabFragment.newInstance(2);
            tab2Fragment.setListener(this);
            tabFragment = tab2Fragment;
            currentTab = 2;
        } else {
            tab4Fragment = BondTabFragment.newInstance(4);
            tab4Fragment.setListener(this);
            tabFragment = tab4Fragment;
            currentTab = 4;
        }

        // Nothing is hidden first, because at this point this is the first fragment added to the
        // container.
        transaction.add(R.id.h_content, tabFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        currentFragment = tabFragment;
    }

    /**
     * 绑定tab切换器
     * <p>
     * 功能：
     * 1. 恢复保存的tab或显示默认tab
     * 2. 设置RadioGroup选中状态
     * 3. 设置tab切换监听器
     */
    private void bindTabSwitcher() {
        // Runs only from tryShowTabs, after the three startup requests have answered, so a tab is
        // first shown after permissions are known.
        if (savedTab != null) {
            restoreSavedTab(savedTab);
        } else {
            showDefaultTab();
        }

        // 设置tab切换监听器
        RadioGroup radioGroup = rootView.findViewById(R.id.rg_group);
        // The radio buttons are checked before the listener is set, so this initial check does not
        // trigger switchToTab and add the fragment a second time.
        if (currentTab == 3) {
            radioGroup.check(R.id.radio1);
        } else if (currentTab == 2) {
            radioGroup.check(R.id.radio2);
        } else {
            radioGroup.check(R.id.radio3);
        }

        // Button order differs from tab numbers: radio1 shows tab 3, radio2 tab 2 and radio3 tab
        // 4.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        switchToTab(3);
                        break;
                    case R.id.radio2:
                        switchToTab(2);
                        break;
                    case R.id.radio3:
                        switchToTab(4);
                        break;
                }
            }
        });
    }

    /**
     * Counts replies from the two permission requests and the issuer request; tryShowTabs waits
     * until it reaches 3.
     */
    int loadedCount = 0;

    private void loadPermissions() {
        // true loads bond permissions into bondPermissions. A reply that is not a
        // BondFilterPermissions is counted but keeps the previous value.
        Tier1BondApi.fetchFilterPermissions(MyApplication.getInstance().getLoginName(), true, new ICommonListener() {
            @Override
            public void onFailed(Object message) {
                loadedCount++;
                tryShowTabs();
            }

            @Override
            public void onSucceed(Object message) {
                if (message != null && message instanceof BondFilterPermissions) {
                    bondPermissions = (BondFilterPermissions) message;
                }
                loadedCount++;
                tryShowTabs();
            }
        });
        // false loads bid permissions into bidPermissions. Failure still counts, so the tabs
        // appear even without permissions.
        Tier1BondApi.fetchFilterPermissions(MyApplication.getInstance().getLoginName(), false, new ICommonListener() {
            @Override
            public void onFailed(Object message) {
                loadedCount++;
                tryShowTabs();
            }

            @Override
            public void onSucceed(Object message) {
                if (message != null && message instanceof BondFilterPermissions) {
                    bidPermissions = (BondFilterPermissions) message;
                }
                loadedCount++;
                tryShowTabs();
            }
        });
    }

    private void loadSavedTab() {
        // The key ends with the user identifier, so each user has a separate saved tab. A missing
        // entry leaves savedTab null and currentTab at 3.
        savedTab = PreferenceUtils.getObject("tier_bond_tab_tag" + MyApplication.getInstance().getIdentifier2(), TabSave.class);

        if (savedTab != null) {
            SUB_TAB subTab = SUB_TAB.getSubTabFromCode(savedTab.getSubTabCode());
            // An unknown code (null sub-tab) falls back to tab 3. Example: a code whose group is 1
            // sets currentTab to 2 before the title bar is built.
            if (subTab == null || Tier1BondApi.getTabGroup(subTab) == 0) {
                currentTab = 3;
            } else if (Tier1BondApi.getTabGroup(subTab) == 1) {
                currentTab = 2;
            } else {
                currentTab = 4;
            }
        }
    }

    /**
     * 尝试显示tabs
     * <p>
     * 当两个权限请求和发行人信息请求都返回后，绑定tab切换器
     */
    private void tryShowTabs() {
        // 等待所有异步请求完成
        if (loadedCount >= 3 && isAdded()) {
            // Replies can arrive in any order; the third one binds the tabs. isAdded stops binding
            // once the fragment has been detached while requests were still in flight.
            bindTabSwitcher();
        }
    }

    /**
     * 设置标题栏
     * <p>
     * 配置标题显示和返回按钮行为
     *
     * @param tabIndex 当前tab索引
     */
    private void setupTitleBar(int tabIndex) {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("债券一级")
                .setLeftClick(v -> {
                    // Back does not pop this fragment; it asks the work stage to show its page 1,
                    // and does nothing if no work stage view is found.
                    WorkStageView ws = getWorkStageView();
                    if (ws != null) {
                        ws.showPage(1);
                    }
                })
                .builder());
    }

    /**
     * 获取指定tab的fragment实例（懒加载）
     *
     * @param tabIndex tab索引
     * @return 对应的BondTabFragment实例，未知索引返回null
     */
    private BondTabFragment getTabFragment(int tabIndex) {
        // Records the requested index before the switch, including values that match no case.
        currentTab = tabIndex;
        BondTabFragment fragment = null;

        // Each tab fragment is built at most once per instance here and gets this class as its
        // listener; an index other than 2, 3 or 4 returns null.
        switch (tabIndex) {
            case 3:
                if (tab3Fragment == null) {
                    tab3Fragment = BondTabFragment.newInstance(3);
                    tab3Fragment.setListener(this);
                }
                fragment = tab3Fragment;
                break;

            case 2:
                if (tab2Fragment == null) {
                    tab2Fragment = BondTabFragment.newInstance(2);
                    tab2Fragment.setListener(this);
                }
                fragment = tab2Fragment;
                break;

            case 4:
                if (tab4Fragment == null) {
                    tab4Fragment = BondTabFragment.newInstance(4);
                    tab4Fragment.setListener(this);
                }
                fragment = tab4Fragment;
                break;
        }

        return fragment;
    }

    /**
     * 加载发行人信息
     */
    private void loadIssuerInfo() {
        // The reply's toString is stored as issuerInfo. Either outcome counts toward loadedCount.
        com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi.fetchChatToken(
                new ICommonListener() {
                    @Override
                    public void onFailed(Object message) {
                        loadedCount++;
                        tryShowTabs();
                    }

                    @Override
                    public void onSucceed(Object message) {
                        if (message != null) {
                            issuerInfo = message.toString();
                        }
                        loadedCount++;
                        tryShowTabs();
                    }
                }
        );
    }

    /**
     * 页面初始化回调
     * <p>
     * 执行流程：
     * - 调用父类初始化
     * - 加载保存的tab状态
     * - 设置标题栏
     * - 处理根布局文字
     * - 加载权限和发行人信息
     */
    @Override
    protected void initViews() {
        // Runs before the requests so rootView exists when the replies later reach
        // bindTabSwitcher.
        super.initViews();
        // Registered first so outside callers reach this instance as soon as the view is set up.
        activeListener = this;

        // 加载保存的tab
        loadSavedTab();

        // 设置标题
        setupTitleBar(currentTab);

        // Applied to the whole root view once, before any tab fragment is added.
        Tier1BondApi.scaleTextSizes(rootView);

        // 加载权限
        loadPermissions();

        // 加载发行人信息
        loadIssuerInfo();
    }

    /**
     * 页面销毁回调，清空中标权限
     */
    @Override
    public void onDestroy() {
        // Only the bid permissions are reset here.
        super.onDestroy();
        // Of the permissions, only bid permissions are cleared here. Bond permissions stay static across instances.
        bidPermissions = null;
        // The identity check keeps a newer instance, already registered in its own initViews, from
        // being unregistered by an older one.
        if (activeListener == this) {
            activeListener = null;
        }
    }

    /**
     * 页面销毁回调（自定义）
     */
    @Override
    public void onDestroyView() {
        // 释放TierBondPushHelper资源
        TierBondPushHelper.getInstance().release();

        // The push helper is released before the parent tears the view down.
        super.onDestroyView();
    }

    @Override
    public void onSubTabSelected(SUB_TAB subTab, int hashKey, List<String> keyValues) {
        // The factory takes the hash key and the new fragment to configure, then the fragment is
        // opened.
        BidBookKeepFragment fragment = new BidBookKeepFragment();
        BidBookKeepFragment.Factory.newInstance(hashKey, fragment);
        startFragment(fragment);
    }

    @Override
    public int[] getAnimations() {
        // Uses bottom push animations while the calendar page is the current content; the other
        // two slots are 0. Every other page uses the parent's animations.
        if (getCurrentContent() instanceof NewCouponCalendarFragment2) {
            return new int[]{R.anim.push_bottom_in, R.anim.push_bottom_out_dialog, 0, 0};
        }
        return super.getAnimations();
    }

    /**
     * 页面不可见回调
     * <p>
     * 通知当前tab fragment已被隐藏
     */
    @Override
    public void onPause() {
        // Saves the visible tab's state before the parent handles the pause.
        dismissCurrentFragment();
        super.onPause();
    }

    @Override
    public void onSubTabDeselected(SUB_TAB subTab, int hashKey, List<String> keyValues) {
        // Opens the statistics list for the hash key reported by the tab.
        startFragment(StatisticsListFragment.newInstance(hashKey));
    }

    /**
     * 接收点击项Item事件
     */
    @Override
    public void onItemClick(SUB_TAB subTab, int hashKey, BaseQuickAdapter adapter, View view, int position) {
        // Saves tab state first, because most branches open another page.
        dismissCurrentFragment();
        switch (subTab) {
            case MY_SUBSCRIPTION:
            case COUPON_SUMMARY:
                OrderModel orderModel = (OrderModel) adapter.getData().get(position);
                // In every branch that checks it, tapping the contact icon opens a chat with that
                // row's person and returns before any other handling.
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(), orderModel.getCounterID());
                    return;
                }
                // In the coupon summary, only orders placed by the logged-in user can be edited;
                // others only show a toast.
                if (subTab == SUB_TAB.COUPON_SUMMARY && !TextUtils.equals(orderModel.getPartyID(), MyApplication.getInstance().getLoginName())) {
                    CustomToast.showAppToast("不可操作其他人的认购单");
                    return;
                }

                // Amend mode is 0 for the user's own subscriptions and 1 for orders opened from
                // the coupon summary.
                int amendMode = subTab == SUB_TAB.MY_SUBSCRIPTION ? 0 : 1;
                startFragment(PurchaseQuotationFragment.newInstance(orderModel, amendMode, hashKey, subTab.code, orderModel.getBondID()));
                break;
            case WINNING_BID_LIST:
                TenderResultModel wbItem = (TenderResultModel) adapter.getData().get(position);
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(), wbItem.getTraderId());
                    return;
                }
                // Copied to a local so the checks below read one value even if the static field
                // changes meanwhile.
                BondFilterPermissions bidPermission = bidPermissions;
                // Example: with loaded bid permissions where getDataPublishTender() is 0, a row
                // from another party does nothing. Own rows, or permissions that are null, fall
                // through to the next case without a break.
                if (bidPermission != null && bidPermission.getDataPublishTender() == 0 &&
                        !TextUtils.equals(MyApplication.getInstance().getLoginName(), wbItem.getPartyID())) {
                    return;
                }
            case MY_WINNING_BID:
                TenderResultModel tenderResultModel = (TenderResultModel) adapter.getData().get(position);
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(), tenderResultModel.getTraderId());
                    return;
                }
                // The third argument is 1 when reached by fall-through from the winning-bid list
                // and 0 for the user's own winning bids.
                startFragment(BidDetailsFragment.newInstance((TenderResultModel) adapter.getData().get(position), subTab.code,
                        subTab == SUB_TAB.WINNING_BID_LIST ? 1 : 0, hashKey));
                break;
            case PUBLISH_RESULTS:
            case RELEASE_RESULT:
                // Both result lists open interest-rate details for the issuance model of the row.
                startFragment(InterestRateDetailsFragment.newInstance(subTab.code, hashKey, (IssuanceModel) adapter.getData().get(position)));
                break;
            case INSTITUTION_COUPONS:
            case NEW_COUPON_LIST:
                // Only institution coupons have the visibility eye; for the new coupon list a tap
                // on it goes on to the checks below.
                if (subTab == SUB_TAB.INSTITUTION_COUPONS) {
                    BondModel bondModel = (BondModel) adapter.getData().get(position);
                    if (view.getId() == R.id.ll_eye) {
                        final String allVisible = bondModel.getAllVisible();
                        // Optimistic toggle: "1" becomes "0" and any other value, including null,
                        // becomes "1". The row is redrawn before the server answers.
                        bondModel.setAllVisible("1".equals(allVisible) ? "0" : "1");
                        adapter.notifyItemChanged(position);

                        // Sends the new value, computed again from the saved old value. Example:
                        // old "1" shows and sends "0"; on failure the row goes back to "1".
                        Tier1BondApi.setBondVisibility(bondModel.getBondID(), "1".equals(allVisible) ? "0"
                                : "1", new ICommonListener() {
                            @Override
                            public void onFailed(Object message) {
                                // 还原
                                bondModel.setAllVisible(allVisible);
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onSucceed(Object message) {

                            }
                        });
                        return;
                    }
                }

                // The subscribe button takes one of two paths: direct subscription for the new
                // coupon list, assisted subscription for institution coupons.
                if (view.getId() == R.id.tv_subscribe) {
                    BondModel bondModel = (BondModel) adapter.getData().get(position);
                    if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                        BondFilterPermissions bondSPermission = bondPermissions;
                        // Blocks only when permissions are loaded and report 0. If bondPermissions
                        // is null, the picker opens.
                        if (bondSPermission != null && bondSPermission.getBondSbscrptn() == 0) {
                            CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通");
                            return;
                        }
                        Tier1BondApi.showListUnderwriterPicker(getActivity(), view, bondModel, new ICommonListener() {
                            @Override
                            public void onFailed(Object message) {

                            }

                            @Override
                            public void onSucceed(Object message) {
                                // Uses the picked receiver's bond ID when the picker returns a
                                // BondReceiver, otherwise the row's own ID. The chosen ID is
                                // passed twice.
                                String mainBondID = bondModel.getBondID();
                                String bondID = mainBondID;

                                if (message != null && message instanceof BondReceiverResponse.BondReceiver) {
                                    BondReceiverResponse.BondReceiver bondReceiver = (BondReceiverResponse.BondReceiver) message;
                                    bondID = bondReceiver.getBondId();
                                }
                                PurchaseQuotationFragment purchaseQuotationFragment = PurchaseQuotationFragment.newInstanceByReceiver(
                                        (BondReceiverResponse.BondReceiver) message, Tier1BondApi.getTabGroup(subTab), hashKey, subTab.code, bondID, bondModel.getBondSource(), bondID);
                                startFragment(purchaseQuotationFragment);
                            }
                        }, false, view.isEnabled());
                        return;
                    }
                    Tier1BondApi.assistSubscribe(getActivity(), view, subTab, hashKey, bondModel.getBondID(), true, new ICommonListener() {
                        @Override
                        public void onFailed(Object message) {

                        }

                        @Override
                        public void onSucceed(Object message) {
                            // A null reply means the bond has not been forwarded to anyone, so
                            // there is nothing to subscribe for.
                            if (message == null) {
                                CustomToast.showAppToast("当前债券暂未转发给其他用户");
                            } else if (message instanceof BondReceiverResponse.BondReceiver) {
                                // The user cannot subscribe on their own behalf. A subscribe
                                // status of "1" means an order already exists, and a dialog points
                                // to it instead of opening a new quotation.
                                if (TextUtils.equals(MyApplication.getInstance().getLoginName(), ((BondReceiverResponse.BondReceiver) message).getSubscId())) {
                                    CustomToast.showAppToast("不可以帮助自己认购");
                                    return;
                                }
                                if ("1".equals(((BondReceiverResponse.BondReceiver) message).getSubscribeStatus())) {
                                    DialogUtils.showSingleButtonDialog(getActivity(), "该笔债券已存在申购订单，请查看原订单", "确定", null);
                                    return;
                                }
                                // Unlike the direct path, this keeps the row's bond ID and passes
                                // an empty string as the last argument.
                                PurchaseQuotationFragment purchaseQuotationFragment = PurchaseQuotationFragment.newInstanceByReceiver(
                                        (BondReceiverResponse.BondReceiver) message, Tier1BondApi.getTabGroup(subTab), hashKey
                                        , subTab.code, bondModel.getBondID(), bondModel.getBondSource(), "");
                                startFragment(purchaseQuotationFragment);
                            }
                        }
                    });
                    return;
                }

                // Any other tap on these rows opens the bond's interest-rate details.
                BondModel bondModel = (BondModel) adapter.getData().get(position);
                InterestRateDetailsFragment interestRateDetailsFragment = InterestRateDetailsFragment.newInstance(subTab.code, hashKey, bondModel);
                startFragment(interestRateDetailsFragment);
                break;
            case NEW_COUPON_CALENDAR:
                NewCouponCalendar calendarModel = (NewCouponCalendar) adapter.getData().get(position);

                if (view.getId() == R.id.tv_subscribe) {
                    BondFilterPermissions bondSPermission = bondPermissions;
                    // Same permission rule as the new coupon list: blocked only when bond
                    // permissions are loaded and report 0.
                    if (bondSPermission != null && bondSPermission.getBondSbscrptn() == 0) {
                        CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通");
                        return;
                    }
                    Tier1BondApi.showCalendarUnderwriterPicker(getActivity(), view, calendarModel, new ICommonListener() {
                        @Override
                        public void onFailed(Object message) {

                        }

                        @Override
                        public void onSucceed(Object message) {
                            String mainBondID = calendarModel.getBondID();
                            String bondID = mainBondID;

                            if (message != null && message instanceof BondReceiverResponse.BondReceiver) {
                                BondReceiverResponse.BondReceiver bondReceiver = (BondReceiverResponse.BondReceiver) message;
                                // As in the list picker, a returned receiver overrides the
                                // calendar row's bond ID.
                                bondID = bondReceiver.getBondId();
                            }
                            PurchaseQuotationFragment purchaseQuotationFragment = PurchaseQuotationFragment.newInstanceByReceiver(
                                    (BondReceiverResponse.BondReceiver) message, Tier1BondApi.getTabGroup(subTab), hashKey, subTab.code, bondID, calendarModel.getBondSource(), bondID);
                            startFragment(purchaseQuotationFragment);
                        }
                    }, view.isEnabled());
                    return;
                }
                startFragment(InterestRateDetailsFragment.newInstance(subTab.code, hashKey, calendarModel));
                break;
            case CDR_LEVEL_LIST:
                // Only hashKey 1, the user's own purchases, reacts here; taps with any other key
                // do nothing.
                if (hashKey == 1) {
                    // 我的认购
                    MyPur myPur = (MyPur) adapter.getData().get(position);
                    if (view.getId() == R.id.iv_contact) {
                        Tier1BondApi.openChatWithUser(getActivity(), myPur.getIssuer());
                        return;
                    }
                    // true is passed for the user's own purchase; the investor-summary path below
                    // passes false.
                    startFragment(CdrPurchaseFragment.Companion.newInstanceByOrderNumber(myPur.getNcdsOrderNo(), true));
                }
                break;
            case NULL_ISSUER:
                // hashKey 0 rows are certificates and open their detail by code. hashKey 1 rows
                // are purchase summaries that open chat or the order.
                if (hashKey == 0) {
                    // 存单详情
                    IssuerRs model = (IssuerRs) adapter.getData().get(position);
                    CdrDetailFragment detailFragment = CdrDetailFragment.Companion.newInstance(model.getDpstRdshwCd());
                    startFragment(detailFragment);
                } else if (hashKey == 1) {
                    IssuerPurSum model = (IssuerPurSum) adapter.getData().get(position);
                    if (view.getId() == R.id.iv_contact) {
                        Tier1BondApi.openChatWithUser(getActivity(), model.getInvestors());
                        return;
                    }
                    startFragment(CdrPurchaseFragment.Companion.newInstanceByOrderNumber(model.getNcdsOrderNo(), false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择用户或群组转发存单路演
     *
     * @param item 存单条目
     */
    @Override
    public void onItemPicked(NcdsItem item) {
        // A null item does nothing; otherwise the contact picker opens to forward the certificate
        // roadshow.
        if (item == null) {
            return;
        }
        SelectContactLauncher.launchSelectForSend(getActivity(), "存单路演转发", new SearchRequester() {
            @Override
            public boolean searchContacts(List<String> searchKeywords, LinkedHashMap<String, Object> selectedPeoples, CommonListener<Boolean> feedbackListener) {
                // A loading dialog covers the send and is closed on both outcomes. Failure text is
                // shown only when the reply is a String.
                LoadingDialogUtil.showLoading(getActivity());
                BondRequestHelper.subscribeUsersAndGroups(item.getDpstRdshwCd(), selectedPeoples, new ICommonListener() {
                    @Override
                    public void onFailed(Object message) {
                        LoadingDialogUtil.dismissLoading();
                        if (message instanceof String) {
                            CustomToast.showAppToast((String) message);
                        }
                    }

                    @Override
                    public void onSucceed(Object message) {
                        LoadingDialogUtil.dismissLoading();
                        CustomToast.showAppToast("发送成功");
                    }
                });
                // The send is done here, inside the search callback; the selection itself is not
                // used further.
                return false;
            }

            @Override
            public void clearSearch() {

            }

        }, new SelectionProvider() {
            @Override
            public Pair<Integer, String> getSearchTab() {
                // Search tab 0 with a hint giving the selection limits of 50 users and 9 groups.
                return new Pair<>(0, "最多支持选择50个用户和9个群组");
            }

            @Override
            public boolean isSelectedFor(String tag) {
                // No tag is reported as selected, so the picker starts with nothing chosen.
                return false;
            }
        });
    }

    /**
     * 获取存单信息后打开存单认购页
     *
     * @param item 存单条目
     */
    @Override
    public void onItemAltPicked(NcdsItem item) {
        // A null item does nothing. Otherwise the certificate info is fetched before the purchase
        // page opens.
        if (item == null) {
            return;
        }
        // 获取存单详情
        LoadingDialogUtil.showLoading(getActivity());
        Tier1BondApi.fetchCdrInfo(item.getDpstRdshwCd(), new ICommonListener() {
            @Override
            public void onFailed(Object message) {
                LoadingDialogUtil.dismissLoading();
            }

            @Override
            public void onSucceed(Object message) {
                LoadingDialogUtil.dismissLoading();
                // The certificate price popup is closed on every successful reply, before the type
                // check below.
                CdrPriceGridItemView.PriceGroupListener groupListener = CdrLevelListFragment.Companion.getSharedListener();
                if (groupListener != null) {
                    groupListener.onPriceGroupRelease();
                }

                // rootView is checked because the reply can arrive after the view has been
                // destroyed; then nothing opens.
                if (message instanceof CdrInfo && rootView != null) {
                    startFragment(CdrPurchaseFragment.Companion.newInstanceByCdrNumber(item.getDpstRdshwCd(), true));
                }
            }
        });
    }

    @Override
    public boolean isPageViewEnabled() {
        // Page-view handling is turned off for this container.
        return false;
    }

    @Override
    public int getPageLayoutRes() {
        // Layout containing the h_content container and the rg_group radio buttons used above.
        return R.layout.tier1bond_fragment;
    }

}
