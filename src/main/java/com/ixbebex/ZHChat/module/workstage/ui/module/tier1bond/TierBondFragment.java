/*
 * Runs the first-level bond screen, which shows three tab pages (types 3, 2 and 4) in one child
 * container and switches between them with a radio group. initViews restores the last tab saved
 * for the account, sets the title and starts two asynchronous loads, for permissions and for the
 * chat token. Each reply, success or failure, raises loadedCount, and setupTabs runs once the
 * count reaches 2, adding the first page and attaching the tab listener. Each page is given this
 * object as its data callback, so list clicks come back to onItemClick, where SUB_TAB and the
 * sub-page choose the detail or purchase fragment to open. The public static fields
 * filterPermissions, userCode and gridItemListener make this screen's loaded state readable by
 * other code, and filterPermissions is cleared in onDestroy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidBookKeepFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrPurchaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.BidDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.InterestRateDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.PurchaseQuotationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics.StatisticsListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrPriceGridItemView;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 债券一级主Fragment
 * */
public class TierBondFragment extends BondTierBaseFragment implements SubTabListener, CdrPriceGridItemView.PriceItemListener {
    public static final String PARAM_PERMISSION  = "param_permission" ;

    /**
     * Set only when the permission fetch returns a BondFilterPermissions and otherwise left as it
     * was, so it can be null while tabs are shown; the WINNING_BID_LIST click skips its ownership
     * check in that case.
     */
    public static  BondFilterPermissions filterPermissions ;//全局权限变量
    // 当前tab位置
    int currentTabType = 3 ;
    /**
     * Stays empty unless the chat-token fetch succeeds with a non-null result, whose toString() is
     * stored.
     */
    public static String userCode = "";
    /**
     * Assigned this fragment in initViews, so price-grid item picks made elsewhere reach
     * onItemPicked and onItemAltPicked here.
     */
    public static CdrPriceGridItemView.PriceItemListener gridItemListener;

    // 三个tab的fragment缓存
    private BondPageFragment page2, page3, page4;
    /**
     * The page now visible; null until setupTabs adds the first page, which is why
     * pauseCurrentPage checks it. switchTab hides it before showing the next page.
     */
    private BondPageFragment currentPage;

    // 缓存的数据
    TabSave savedTab;

    // 初始化相关
    int loadedCount = 0 ;

    @Override
    public int getPageLayoutRes() {
        return R.layout.tier1bond_fragment ;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set before any page exists, so grid views built by the pages can already find the
        // listener.
        gridItemListener = this;
        //获取上次查看的tab
        restoreSavedTab() ;
        // Runs before any page is added, so the title bar is in place while the two loads are
        // pending.
        updateTitle(currentTabType);
        Tier1BondApi.scaleTextSizes(rootView) ;
        //获取权限
        loadPermissions() ;
        //获取userCode
        loadUserCode() ;

    }


    /**
     * 恢复上次页面
     * */
    private void restoreSavedTab() {
        // The key carries the account, so each logged-in account restores its own last tab; null
        // means nothing was saved and currentTabType keeps its default of 3.
        savedTab = PreferenceUtils.getObject("tier_bond_tab_tag"
                + MyApplication.getInstance().getAccount(), TabSave.class);
        if (savedTab != null) {
            SUB_TAB tab = SUB_TAB.getSubTabFromCode(savedTab.getSubTabCode()) ;
            // Maps the saved sub-tab's group to a page type: group 1 gives 2, any other non-zero
            // group gives 4, and group 0 or an unknown code gives 3. For example, a saved sub-tab
            // in group 1 sets type 2, and setupTabs later checks radio2.
            if(tab!= null && Tier1BondApi.getTabGroup(tab) != 0){
                if(Tier1BondApi.getTabGroup(tab) == 1){
                    currentTabType = 2 ;
                }else{
                    currentTabType = 4 ;
                }
            }else{
                currentTabType = 3 ;
            }
        }
    }

    /**
     * 加载权限，以及更新UI
     * */
    private void loadPermissions() {

        // Failure still counts toward loadedCount, so the tabs appear even when permissions could
        // not be loaded.
        Tier1BondApi.fetchFilterPermissions(MyApplication.getInstance().getLoginName(), true, new ICommonListener() {
            @Override
            public void onSucceed(Object o) {
                // Only a BondFilterPermissions result replaces the static value; any other reply
                // leaves it unchanged but still counts as loaded.
                if(o!=null && o instanceof BondFilterPermissions){
                    filterPermissions = (BondFilterPermissions) o;
                }
                loadedCount ++;
                onDataLoaded();
            }

            @Override
            public void onFailed(Object o) {
                loadedCount ++;
                onDataLoaded();
            }
        });
    }

    /**
     * 加载userCode
     * */
    private void loadUserCode() {
        // Like loadPermissions, both branches count as loaded so a failed token fetch does not
        // block the tabs.
        Tier1BondApi.fetchChatToken(new ICommonListener() {
            @Override
            public void onSucceed(Object o) {
                if(o != null){
                    userCode = o.toString() ;
                }
                loadedCount ++;
                onDataLoaded();
            }

            @Override
            public void onFailed(Object o) {
                loadedCount ++;
                onDataLoaded();
            }
        });
    }


    private void onDataLoaded() {
        // Each of the two fetches calls this once. Tabs are built only after the second reply, so
        // pages never open before filterPermissions and userCode have their final values for this
        // load.
        if (loadedCount >= 2) {
            //恢复页面
            setupTabs();
        }
    }

    /**
     * 恢复tab页面，两种情况：有上次页面，或者无上次页面
     * */
    private void setupTabs() {
        // A saved tab picks which single page is created first; without one, page type 3 is used.
        if (savedTab != null) {
            // 有上次看的tab，处理上次tab
            showPageForSave(savedTab);
        } else {
            // 没有上次tab，显示默认tab
            showDefaultPage();
        }
        //设置默认的切换tabchecked
        RadioGroup group1stRadioGrp = rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.rg_group) ;
        // Radio mapping is radio1 to type 3, radio2 to type 2 and radio3 to type 4. The initial
        // check is made before the listener is attached, so it does not call switchTab and add a
        // second copy of the page just added.
        if(currentTabType == 3){
            group1stRadioGrp.check(R.id.radio1);
        }else if(currentTabType == 2){
            group1stRadioGrp.check(R.id.radio2);
        }else{
            group1stRadioGrp.check(R.id.radio3);
        }
        //设置切换监听
        group1stRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the three radios are ignored.
                switch (checkedId) {
                    case R.id.radio1:
                        switchTab(3);
                        break;

                    case R.id.radio2:
                        switchTab(2);
                        break;

                    case R.id.radio3:
                        switchTab(4);
                        break;
                }
            }
        });
    }

    /**
     * 展示上次查看的tab页面
     * */
    private void showPageForSave(TabSave savedTab) {
        // Only the page for the saved group is created here, and the other two are built lazily by
        // getPageFragment. Each new page gets this fragment as its data callback so its clicks
        // reach onItemClick.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        BondPageFragment pageToShow = null;
        SUB_TAB savedSubTab = SUB_TAB.getSubTabFromCode(savedTab.getSubTabCode()) ;
        // The group is looked up again from the saved code, and currentTabType is set from it, so
        // the radio chosen in setupTabs matches the page actually added.
        if (Tier1BondApi.getTabGroup(savedSubTab) == 0) {
            page3 = BondPageFragment.newInstance(3);
            page3.setDataCallback(this);
            pageToShow = page3;
            currentTabType = 3 ;
        } else if (Tier1BondApi.getTabGroup(savedSubTab) == 1) {
            page2 = BondPageFragment.newInstance(2);
            page2.setDataCallback(this);
            pageToShow = page2;
            currentTabType = 2 ;
        } else {
            page4 = BondPageFragment.newInstance(4);
            page4.setDataCallback(this);
            pageToShow = page4;
            currentTabType = 4 ;
        }

        transaction.add(R.id.h_content, pageToShow);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through when the async loads finish
        // after the fragment's state has been saved, where commit would throw an
        // IllegalStateException.
        transaction.commitAllowingStateLoss();

        // Recorded so the first switchTab hides this page instead of stacking another page over
        // it.
        currentPage = pageToShow;

    }

    /**
     * 展示默认的tab页面
     * */
    private void showDefaultPage() {
        // Same steps as the group-0 path of showPageForSave: page 3 is created, given the
        // callback, added and made current.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        // 默认显示tab1
        page3 = BondPageFragment.newInstance(3);
        page3.setDataCallback(this);
        transaction.add(R.id.h_content, page3);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        currentPage = page3;

        currentTabType = 3;
    }

    /***
     * 更新标题
     * */
    private void updateTitle(int type) {
        // The title text is the same for every tab; only the back button behaviour is configured.
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder()
                .setTitle("债券一级");
        builder.setLeftClick(view -> {
            // The callback may be absent, and then the back click does nothing.
            WorkStageCallback callback = getCallBack2() ;
            if(callback != null){
                callback.handleBack(1) ;
            }
        });
        setTitleBar(builder.builder());
    }

    /**
     * Only type is passed on; the bookkeeping page is opened whichever sub-tab was selected.
     */
    @Override
    public void onSubTabSelected(SUB_TAB subTab, int type, List<String> bondCodes) {
        //打开:投标记账
        startFragment(BidBookKeepFragment.Factory.newInstance(type, new BidBookKeepFragment()));
    }

    /**
     * Deselection opens the statistics list for the same type, again ignoring subTab and
     * bondCodes.
     */
    @Override
    public void onSubTabDeselected(SUB_TAB subTab, int type, List<String> bondCodes) {
        //打开:记账统计
        startFragment(StatisticsListFragment.newInstance(type));
    }

    @Override
    public void onItemPicked(NcdsItem data) {
        // This screen has no forwarding action for a price item.
    }

    @Override
    public void onItemAltPicked(@Nullable NcdsItem data) {
        // A null item ends the call before the loading indicator is shown, so there is nothing to
        // dismiss.
        if(data == null){return;}
        LoadingUtils.show(this.getActivity());
        // The loading indicator is dismissed on both the failure and the success path. On success
        // the purchase page is opened with the item's own deposit code, and the CdrInfo result
        // only serves as a type check.
        Tier1BondApi.fetchCdrInfo(data.getDpstRdshwCd(), new ICommonListener() {
            @Override
            public void onFailed(Object o) {
                LoadingUtils.dismiss();
            }

            @Override
            public void onSucceed(Object o) {
                LoadingUtils.dismiss();
                // The price popup is closed on every successful reply.
                CdrPriceGridItemView.PriceGroupListener groupListener = CdrLevelListFragment.Companion.getSharedListener();
                // The shared group listener may not be registered, and then there is no popup to
                // release.
                if (groupListener != null) {
                    groupListener.onPriceGroupRelease();
                }
                //结果为存单信息时打开cdr认购页面
                if(o instanceof CdrInfo){
                    //打开cdr新增页面
                    if(rootView != null){
                        // Only reached when the result is a CdrInfo and rootView still exists after the
                        // query returns.
                        startFragment(CdrPurchaseFragment.Companion.newInstanceByCdrNumber(data.getDpstRdshwCd(),true));
                    }
                }
            }
        }) ;
    }

    /**
     * 点击每个tab的item，有子view进行处理
     * */
    @Override
    public void onItemClick(SUB_TAB subTab, int subPage, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        //处理点击事件
        BaseQuickAdapter adapter = baseQuickAdapter;
        // Saves the visible page's tab state before any navigation, since each branch below may
        // open a new fragment on top.
        pauseCurrentPage();
        // Each case casts the adapter item at position i to the model its list holds. The adapter
        // for a sub-tab must therefore contain that type, or the cast throws a ClassCastException.
        switch (subTab) {
            case NULL_ISSUER:
                // Sub-page 0 lists issues and opens their detail, and sub-page 1 lists purchase
                // summaries; any other sub-page does nothing.
                switch (subPage){
                    case 0:
                        IssuerRs dt1 = (IssuerRs) adapter.getData().get(i) ;
                        //打开cdr发行详情页面
                        startFragment(CdrDetailFragment.Companion.newInstance(dt1.getDpstRdshwCd()));
                        break ;
                    // In the summary list, the contact icon opens a chat with the investor and any
                    // other view opens the order, passing false.
                    case 1:
                        IssuerPurSum dt2 = (IssuerPurSum) adapter.getData().get(i) ;
                        //跳转机构名片
                        if (view.getId() == R.id.iv_contact) {
                            Tier1BondApi.openChatWithUser(getActivity(),dt2.getInvestors()) ;
                        }else{
                            //前往认购详情页面
                            startFragment(CdrPurchaseFragment.Companion.newInstanceByOrderNumber(dt2.getNcdsOrderNo(),false));
                        }
                        break ;
                }
                break;
            case CDR_LEVEL_LIST:
                //我的认购
                if(subPage == 1){
                    // Only sub-page 1, the user's own purchases, reacts to clicks, and it opens
                    // the order with true, unlike the false used for issuer summaries.
                    MyPur dt1 = (MyPur) adapter.getData().get(i) ;
                    //跳转机构名片
                    if (view.getId() == R.id.iv_contact) {
                        Tier1BondApi.openChatWithUser(getActivity(),dt1.getIssuer()) ;
                    }else{
                        startFragment(CdrPurchaseFragment.Companion.newInstanceByOrderNumber(dt1.getNcdsOrderNo(),true));
                    }
                }
                break ;
            case INSTITUTION_COUPONS:
            case NEW_COUPON_LIST:
                //机构/新发行  眼睛点击
                if(subTab == SUB_TAB.INSTITUTION_COUPONS){
                    BondModel data1 = (BondModel) adapter.getData().get(i);
                    // Updates the eye optimistically. "1" becomes "0", and anything else,
                    // including null, becomes "1". The row is redrawn at once, and the captured
                    // old value is restored if the server call fails. For example, "1" shows as
                    // "0" immediately and reverts to "1" on failure.
                    if (view.getId() == R.id.ll_eye) {
                        //睁眼：如果allVisible为1变成0，反之变成1
                        String allVisible = data1.getAllVisible();
                        String changeTo = "1".equals(allVisible) ? "0" : "1";
                        data1.setAllVisible(changeTo);
                        adapter.notifyItemChanged(i);
                        Tier1BondApi.setBondVisibility(data1.getBondID(),changeTo,new ICommonListener() {
                            @Override
                            public void onSucceed(Object o) {
                            }

                            @Override
                            public void onFailed(Object o) {
                                //失败回退
                                data1.setAllVisible(allVisible);
                                adapter.notifyItemChanged(i);
                            }
                        });
                        // Returns so an eye click never goes on to the subscribe or rate-detail
                        // handling below.
                        return;
                    }
                }

                // The subscribe button branches on the list. New issues go through an underwriter
                // picker, and institution bonds go through assistSubscribe.
                if(view.getId() == R.id.tv_subscribe){
                    BondModel data1 = (BondModel) adapter.getData().get(i);
                    if(subTab == SUB_TAB.NEW_COUPON_LIST){
                        //新发行债券：申购
                        Tier1BondApi.showListUnderwriterPicker(this.getActivity(),view,data1, new ICommonListener() {
                            @Override
                            public void onSucceed(Object data) {
                                //打开新债券的申购
                                String openBondID = data1.getBondID() ;
                                if(data != null && data instanceof BondReceiverResponse.BondReceiver){
                                    BondReceiverResponse.BondReceiver rs = (BondReceiverResponse.BondReceiver) data ;
                                    openBondID = rs.getBondId() ;
                                }
                                startFragment(PurchaseQuotationFragment.newInstanceByReceiver((BondReceiverResponse.BondReceiver) data,
                                        Tier1BondApi.getTabGroup(subTab), subPage, subTab.code,openBondID,data1.getBondSource(),openBondID));
                            }

                            @Override
                            public void onFailed(Object o) {
                            }
                        },false,view.isEnabled());
                    }else{
                        //机构：认购
                        Tier1BondApi.assistSubscribe(this.getActivity(),view,subTab,subPage,data1.getBondID(),true,new ICommonListener() {
                            @Override
                            public void onSucceed(Object data) {
                                // A null result means there is no receiver to subscribe through,
                                // so only a toast is shown.
                                if(data == null){
                                    //没有销售人员
                                    if(subTab == SUB_TAB.NEW_COUPON_LIST){
                                        ToastUtils.show("暂无销售人员");
                                    }else if(subTab == SUB_TAB.INSTITUTION_COUPONS){
                                        ToastUtils.show("当前债券暂未转发给其他用户");
                                    }
                                    return ;
                                }
                                //打开新债券的认购
                                if(data instanceof BondReceiverResponse.BondReceiver){
                                    String userId = MyApplication.getInstance().getUserId2() ;
                                    BondReceiverResponse.BondReceiver rs = (BondReceiverResponse.BondReceiver) data ;
                                    // A receiver whose subscriber id equals the logged-in user's
                                    // id is refused, since the user would be subscribing for
                                    // themself.
                                    if(TextUtils.equals(userId,rs.getSubscId())){
                                        ToastUtils.show("不可以帮助自己认购") ;
                                        return ;
                                    }
                                    // Status "1" marks an existing order for this bond, so a
                                    // dialog points to it and no new quotation page opens.
                                    if("1".equals(rs.getSubscribeStatus())){
                                        //提示冲突
                                        DialogUtils.showSingleButtonDialog(TierBondFragment.this.getActivity(),"该笔债券已存在申购订单，请查看原订单","确定",null) ;
                                        return ;
                                    }
                                    //打开新债券的申购
                                    startFragment(PurchaseQuotationFragment.newInstanceByReceiver((BondReceiverResponse.BondReceiver) data,
                                            Tier1BondApi.getTabGroup(subTab), subPage, subTab.code,data1.getBondID(),data1.getBondSource(),""));
                                }
                            }

                            @Override
                            public void onFailed(Object o) {
                            }
                        });
                    }
                    // Returns so the subscribe button never also opens rate details.
                    return;
                }
                //默认打开利率详情
                BondModel data = (BondModel) adapter.getData().get(i);
                // Any other click in these two lists opens the interest-rate details for the row's
                // BondModel.
                startFragment(InterestRateDetailsFragment.newInstance(subTab.code,subPage,data));
                break ;
            case MY_SUBSCRIPTION:
            case COUPON_SUMMARY:
                //点击各种认购详情
                OrderModel data1 = (OrderModel) adapter.getData().get(i);
                // The contact icon chats with the order's counterparty. Other clicks open the
                // quotation page with 0 for MY_SUBSCRIPTION or 1 for COUPON_SUMMARY.
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(),data1.getCounterID()) ;
                }else{
                    if(subTab == SUB_TAB.COUPON_SUMMARY){
                        // In the summary list only orders whose party id equals the current user's
                        // id can be opened; others get a toast.
                        if(!TextUtils.equals(data1.getPartyID(),MyApplication.getInstance().getUserId2())){
                            ToastUtils.show("不可操作其他人的认购单") ;
                            return ;
                        }
                    }
                    startFragment(PurchaseQuotationFragment.newInstance(data1,
                            subTab == SUB_TAB.MY_SUBSCRIPTION ? 0 : 1, subPage, subTab.code,data1.getBondID()));
                }
                break;
            case PUBLISH_RESULTS:
            case RELEASE_RESULT:
                //点击具体item
                IssuanceModel data2 = (IssuanceModel) adapter.getData().get(i);
                // Both result lists hold IssuanceModel rows and open the same rate-details page.
                startFragment(InterestRateDetailsFragment.newInstance(subTab.code,subPage,data2));
                break;
            case MY_WINNING_BID:
                //点击我的中标
                TenderResultModel data4 = (TenderResultModel) adapter.getData().get(i);
                // Contact icon opens a chat with the trader; otherwise bid details open in mode 0,
                // while WINNING_BID_LIST uses mode 1.
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(),data4.getTraderId()) ;
                }else{
                    TenderResultModel data3 = (TenderResultModel) adapter.getData().get(i);
                    startFragment(BidDetailsFragment.newInstance(data3,subTab.code, 0, subPage));
                }
                break;
            case WINNING_BID_LIST:
                //点击中标列表
                TenderResultModel data5 = (TenderResultModel) adapter.getData().get(i);
                // Returns after opening the chat so the contact click does not also open bid
                // details.
                if (view.getId() == R.id.iv_contact) {
                    Tier1BondApi.openChatWithUser(getActivity(),data5.getTraderId()) ;
                    return ;
                }
                //点击投标结果列表item 打开投标详情
                if(filterPermissions != null){
                    // With permissions loaded and getDataPublishTender equal to 0, only the user's
                    // own bids open. For example, a row whose party id differs from getUserId2()
                    // does nothing. With null permissions every row opens.
                    if(filterPermissions.getDataPublishTender() == 0){
                        if(!TextUtils.equals(MyApplication.getInstance().getUserId2(),data5.getPartyID())){
                            return;
                        }
                    }
                }
                startFragment(BidDetailsFragment.newInstance(data5,subTab.code, 1, subPage));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static is cleared, so a later instance sees null until its own fetch succeeds rather
        // than this instance's permissions.
        filterPermissions = null ;
    }

    @Override
    public void onDestroyView() {
        // 清除缓存
        TierBondPushHelper.getInstance().release();
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        // Saves the visible page's tab state whenever this fragment is paused, in addition to the
        // save made before item navigation.
        pauseCurrentPage();
        super.onPause();
    }

    private void pauseCurrentPage() {
        if (currentPage != null) {
            currentPage.saveTabState();
        }
    }

    /**
     * 切换tab
     */
    private void switchTab(int type) {

        updateTitle(type);
        // Creates the page on first use and updates currentTabType. An unknown type returns null
        // and the transaction is skipped.
        BondPageFragment page = getPageFragment(type);
        if (page == null) {
            return;
        }

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        // A page not yet added goes through add, an added one through show; both paths pass currentPage
        // to hide first.
        if (!page.isAdded()) {
            // A page built lazily by getPageFragment is not added yet, so it is added here; a page
            // added before is only shown. Both paths hide currentPage first so just one page stays
            // visible.
            transaction.hide(currentPage).add(R.id.h_content, page).addToBackStack(null).commitAllowingStateLoss();
        } else {
            transaction.hide(currentPage).show(page).addToBackStack(null).commitAllowingStateLoss();
        }

        // Becomes the page hidden by the next switch and saved by pauseCurrentPage.
        currentPage = page;
    }


    /**
     * Caches one page per type in page2, page3 and page4 and sets this fragment as the callback
     * only when a page is first created, so switching back reuses the same instance with its
     * state.
     */
    private BondPageFragment getPageFragment(int type) {
        currentTabType = type;
        switch (type) {
            case 3:
                if (page3 == null) {
                    page3 = BondPageFragment.newInstance(3);
                    page3.setDataCallback(this);
                }
                return page3;
            case 2:
                if (page2 == null) {
                    page2 = BondPageFragment.newInstance(2);
                    page2.setDataCallback(this);
                }
                return page2;
            case 4:
                if (page4 == null) {
                    page4 = BondPageFragment.newInstance(4);
                    page4.setDataCallback(this);
                }
                return page4;
        }
        return null;
    }
}
