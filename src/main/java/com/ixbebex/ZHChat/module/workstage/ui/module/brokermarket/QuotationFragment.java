/*
 * Shows one broker's market quotes in two tabs, public quotes and the broker's private quotes, and
 * lets the user message or chat with a quote's sender. Each visible call works out the user's
 * organization and trade permission, may open a CometD connection with the broker topic plus an
 * extra channel, and asks the presenter for public contacts (type 0), private contacts (type 1)
 * and permission. The presenter callbacks showContacts and showPermission fill publicContacts,
 * marketContacts and permissionState. showPublicQuotation, showPrivateQuotation and
 * updateMarketTime read those fields together with quotationMode. Channel messages are parsed to
 * JSON and routed to the public list, the private overview or an open chart page, and the
 * connection is released in onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.model.PermissionResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPublicMarket;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDisplayRules;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerInfoClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerMarketView;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as both the session and the channel callback of
 * CometDManager, so contact and permission results and pushed quotes all arrive at this one
 * object.
 */
public class QuotationFragment extends LazyFragment<MarketContactsView, MarketContactsPresenter> implements MarketContactsView, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    private final String TAG = QuotationFragment.class.getSimpleName();

    @BindView(R.id.public_quotation)
    TextView public_quotation;
    @BindView(R.id.private_quotation)
    TextView private_quotation;
    @BindView(R.id.quotation_permission_view)
    QuotationPermissionView quotation_permission_view;
    @BindView(R.id.public_recycle)
    BrokerMarketView public_recycle;
    @BindView(R.id.private_overview)
    BrokerMarketView private_overview;
    @BindView(R.id.mMarketUptime)
    TextView mMarketUptime;

    /**
     * Non-null once a connection is started; startHandshake returns early while it is set, and
     * releaseHandshake clears it so a later call can connect again.
     */
    private CometDManager handshakeClient;
    /**
     * Built in initArguments from brokerId and marketType and handed to the handshake as the
     * broker topic.
     */
    String topicChannel;
    /**
     * Set only in loadQuotationData, for brokerId 1 with marketType 7, 9 or 8; otherwise it stays
     * null. Messages on this channel take the old-format path in onMessage.
     */
    private String marketChannelPath;

    /**
     * Recreated on every long-press, dismissed on tab switches and in onInvisible, and given fresh
     * public contacts by showContacts type 0.
     */
    private QuotationContactPop contactPopup;
    /**
     * The last chart page pushed from a public tenor click; it receives isMarket quotes only while
     * added and not being removed.
     */
    private FragmentChatViewPage chatViewPage;

    /**
     * Private contacts from the type 1 result; the first entry labels the permission view and
     * opens the chat. Null when the result or its data is null.
     */
    private List<MarketContacts.MarketContact> marketContacts;

    /**
     * Public contacts from the type 0 result, used as the popup list when a long-pressed quote
     * came over the old channel.
     */
    private List<MarketContacts.MarketContact> publicContacts;

    // 0 公开行情，1 经纪商私有行情
    private int quotationMode = 0;

    /**
     * -1 before any permission result (onVisible then asks for it), 0 denied, 1 granted.
     */
    private int permissionState = -1;

    /**
     * Filled in loadQuotationData; while it is empty, hasTradePermission returns false.
     */
    private String organizationName;

    private WorkStageApp workStageApp;

    /**
     * Set by initArguments. Market types 7, 9, 8 and 10 map to the product codes fxswp, fxf, fxo
     * and fxccs in the long-press handlers.
     */
    int marketType;
    int brokerId;
    String brokerName;

    protected WorkStageApp getWorkStageApp() {
        return workStageApp;
    }

    /**
     * Runs on each onVisible once a work-stage app is set. With trade permission it may choose the
     * extra channel, starts the connection and requests public contacts. In public mode it also
     * toggles the list against the permission view.
     */
    private void loadQuotationData() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getOrganizationBean() != null) {
            organizationName = userInfo.getOrganizationBean().getName();
        }
        if (hasTradePermission()) {
            // The extra channel is chosen only for brokerId 1, and only when the role is not 3 or
            // the organization matches the fixed name; for example marketType 9 picks the fxf
            // path.
            if ((MyApplication.getInstance().getUserInfo().getRole() != 3 ||
                    "上海国际货币".equals(organizationName)) &&  brokerId == 1) {
                if (marketType == 7){
                    marketChannelPath = "/mnybrkrgdata/shgjhb/fxswp/usdcny";
                }else if (marketType == 9){
                    marketChannelPath = "/mnybrkrgdata/shgjhb/fxf/usdcny";
                }else if (marketType == 8){
                    marketChannelPath = "/mnybrkrgdata/shgjhb/fxo/usdcny";
                }
            }
            if (presenter != null) {
                startHandshake();
                // Type 0 makes showContacts store the result as publicContacts.
                presenter.loadContacts(buildQuotationParams(true), 0);
            }
        }

        // Only the public tab is handled here; the private tab's visibility follows showPermission
        // and showPrivateQuotation.
        if (quotationMode == 0 && public_recycle != null) {
            if (hasTradePermission()) {
                public_recycle.setVisibility(View.VISIBLE);
                quotation_permission_view.hideView();
            } else {
                quotation_permission_view.showView();
                public_recycle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContacts(MarketContacts contacts, int type) {
        // Type 1 answers the private request from onVisible, built with
        // buildQuotationParams(false). Type 0 answers the public requests.
        if (type == 1) {
            if (contacts != null && contacts.getData() != null) {
                marketContacts = contacts.getData();

                if (marketContacts.size() > 0) {
                    // The label joins the first contact's name and the broker name with "@", so
                    // contact A and broker B give A@B.
                    quotation_permission_view.setBrokerName(marketContacts.get(0).getName() + "@" + brokerName);

                    quotation_permission_view.setOnCOntactClickListener(v -> {
                        if (!MyApplication.getInstance().hasChatPermission()) {
                            CustomToast.showAppToast("您暂无聊天权限");
                            return;
                        }
                        // The key pairs the user's own identifier with the first contact's user
                        // code, the same way onApplySuccess builds it.
                        String key = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), contacts.getData().get(0).getUsr_cd());

                        ChatMessageActivity.startChatById(getActivity(), key, 1);
                    });

                } else {
                    // An empty list hides the broker-contact option in the permission view.
                    quotation_permission_view.setBrokeShowPermission(false);
                }
            } else {
                marketContacts = null;

                quotation_permission_view.setBrokeShowPermission(false);
            }


            // Redraws the private tab so that refreshPermissionView picks up the new contact
            // state.
            if (quotationMode == 1){
                showPrivateQuotation();
            }

        } else if (type == 0) {
            if (contacts != null && contacts.getData() != null) {
                publicContacts = contacts.getData();

                // Updates the most recently created popup, which covers a long-press made before
                // the public contacts had arrived.
                if (contactPopup != null) {
                    contactPopup.setContacts(publicContacts);
                }
            }
        }

    }

    @Override
    public void onApplySuccess(String userCode) {
        if (!MyApplication.getInstance().hasChatPermission()) {
            CustomToast.showAppToast("您暂无聊天权限");
            return;
        }
        String key = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), userCode);

        ChatMessageActivity.startChatById(getActivity(), key, 1);
    }

    @Override
    protected MarketContactsPresenter createPresenter() {
        return new MarketContactsPresenter();
    }

    /**
     * Mode 0 (public long-press) sends market_type "1", and any other mode (private long-press)
     * sends "0". Here broker is the broker's short name, while buildQuotationParams sends the
     * numeric id.
     */
    public HashMap<String, Object> buildMessageParams(int mode, String prdct_cd, String prd_tp, String prd, String ask_rate, String bid_rate, String receiver_id, String latest, String message) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("broker", BrokerMarketUtils.getBrokerShortName(brokerId));//经纪商id
        if (mode == 0) {
            map.put("market_type", "1");
        } else {
            map.put("market_type", "0");
        }
        map.put("prdct_cd", prdct_cd);//业务类型
        map.put("prd_tp", prd_tp);
        map.put("source", "namecard");//上游系统来源
        map.put("prd", prd);//市场产品
        map.put("ask_rate", ask_rate);
        map.put("bid_rate", bid_rate);
        map.put("latest", latest);
        map.put("terminal", 2);//生产终端
        map.put("message", message);
        map.put("receiver_id", receiver_id);//接收人
        map.put("userlogin", MyApplication.getInstance().getLoginName());//登陆用户名
        map.put("token", MyApplication.getInstance().getToken());//token

        return map;
    }

    /**
     * isPublicData true sends market_type "1", false sends "0". prdct_cd is "3" for market types 7
     * and 9 and "4" for every other type, including 8 and 10.
     */
    public HashMap<String, Object> buildQuotationParams(boolean isPublicData) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("broker", brokerId);//经纪商id
        if (isPublicData) {
            map.put("market_type", "1");
        } else {
            map.put("market_type", "0");
        }
        map.put("terminal", 2);//生产终端
        if (marketType == 7 || marketType == 9){
            map.put("prdct_cd", "3");//外汇掉期swap  外汇远期fwd
        }else {
            map.put("prdct_cd", "4");
        }
        map.put("userlogin", MyApplication.getInstance().getLoginName());//登陆用户名
        map.put("token", MyApplication.getInstance().getToken());//token

        return map;
    }

    @Override
    public HashMap<String, Object> getContactParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("broker", brokerId);//经纪商id
        map.put("market_type", marketType);
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        return map;
    }

    @Override
    public void showPermission(PermissionResult permissionResult) {
        if (permissionResult != null && permissionResult.getIs_permission() == 1) {
            permissionState = 1;
            if (quotationMode == 1) {
                quotation_permission_view.hideView();
                private_overview.setVisibility(View.VISIBLE);
            }
            startHandshake();
        } else {
            permissionState = 0;
        }

        if (quotationMode == 1){
            showPrivateQuotation();
            Logger.error(TAG, "onResultBack  private_overview show");
        }else {
            Logger.error(TAG, "onResultBack  private_overview gone");
            private_overview.setVisibility(View.GONE);
        }
    }


    /**
     * An empty organization gives false. For role 3 it is true only when the broker's full name
     * equals the organization. Any other role with an organization gives true.
     */
    public boolean hasTradePermission(){
        if (TextUtils.isEmpty(organizationName)){
            return false;
        }
        if (MyApplication.getInstance().getUserInfo().getRole() == 3 ){
            return BrokerMarketUtils.getBrokerFullName(brokerId).equals(organizationName);
        }

        return true;
    }

    /**
     * Opens at most one connection while handshakeClient is set. It needs getWorkStageApp() to be
     * non-null because its URL is the endpoint. It subscribes topicChannel and marketChannelPath
     * as they stand at this call.
     */
    public void startHandshake() {
        if (handshakeClient != null){
            return;
        }
        Logger.info(TAG, "start handshakeWithExt.");
        if (handshakeClient == null) {
            handshakeClient = new CometDManager();
        } else {
            if (handshakeClient.isConnected()) {
                Logger.info(TAG, "return isConnected.");
                return;
            }
        }

        Map<String, Object> object = new HashMap<>();
        object.put("userlogin", MyApplication.getInstance().getLoginName());
        object.put("token", MyApplication.getInstance().getToken());
        object.put("terminal", "2");

        // This fragment receives both session and channel callbacks, which land in the two
        // onMessage methods.
        handshakeClient.setListeners(this, this);
        handshakeClient.handshake(getContext(), getWorkStageApp().getAppUrl(), object, topicChannel, marketChannelPath);
    }

    /**
     * Destroys the client and nulls it, so the next startHandshake builds a new connection.
     */
    public void releaseHandshake() {
        if (handshakeClient != null) {
            handshakeClient.destroy();
            handshakeClient = null;
        }
    }

    /**
     * Stores the app whose URL startHandshake connects to; loadQuotationData runs only after this
     * is set.
     */
    protected void setWorkStageApp(WorkStageApp workStageApp) {
        this.workStageApp = workStageApp;

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("work_app", workStageApp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quotation_layout;
    }

    @Override
    protected void initViews() {
        private_quotation.setOnClickListener(v -> {
            if (contactPopup != null) {
                contactPopup.dismiss();
            }

            // Permission is re-requested only when switching in from the public tab, and only if
            // it is not granted yet or no client exists.
            if (quotationMode != 1){
                if (permissionState != 1 || handshakeClient == null){
                    presenter.loadPermission();
                }
            }

            quotationMode = 1;

            showPrivateQuotation();

            updateMarketTime();
        });

        public_quotation.setOnClickListener(v -> {
            if (contactPopup != null) {
                contactPopup.dismiss();
            }

            quotationMode = 0;

            showPublicQuotation();

            updateMarketTime();
        });

        // The last argument is false for the private overview and true for the public list.
        private_overview.setMarketType(brokerId, marketType, false);
        private_overview.setInfoItemClickListener(new BrokerInfoClickListener() {
            @Override
            public void onInfoLongClick(View v, String bidPrice, String askPrice, String latestPrice, BrokerPublicMarket marketData, BrokerMarketItem marketItem) {
                // A new popup per long-press lets its click lambda capture this quote's item and
                // prices.
                contactPopup = new QuotationContactPop(getActivity(), brokerName);
                contactPopup.setOnContactClickListener((index, contact) -> {
                    String productName = marketType == 7 ? "fxswp" :
                            (marketType == 9 ? "fxf" :
                                    (marketType == 8 ? "fxo" :
                                            (marketType == 10 ? "fxccs" : "")));

                    // Empty prices are dropped from the note: product P with bid 1.2 and no ask
                    // gives "P Bid1.2". The note is sent as the latest field.
                    String bid = TextUtils.isEmpty(marketItem.getBidPrice()) ? "" : " Bid" + marketItem.getBidPrice();
                    String ask = TextUtils.isEmpty(marketItem.getAskPrice()) ? "" : " Ask" + marketItem.getAskPrice();
                    String note = marketItem.getProductName() + bid + ask;

                    // The receiver's identifier is loaded asynchronously from the user cache, and
                    // nothing is submitted when that user is null.
                    UserInfoCache2.getInstance(getActivity()).loadUserAsync(contact.getUsr_cd(), userInfo -> {
                        if (userInfo != null) {
                            presenter.submitContacts(buildMessageParams(1,
                                    productName, "", "", "", "", contact.getUsr_cd(), note, ""), userInfo.getIdentifier());
                        }
                    });
                });

                // The private popup lists only the quote's sender; with null marketData the entry
                // is an empty contact.
                List<MarketContacts.MarketContact> list = new ArrayList<>();
                MarketContacts.MarketContact contact = new MarketContacts.MarketContact();
                if (marketData != null) {
                    contact.setName(marketData.getSenderName());
                    contact.setUsr_cd(marketData.getSenderId());
                }
                list.add(contact);
                contactPopup.setContacts(list);

                // Passes the popup the top of the list and the bottom of the root view as its
                // limits.
                RectF privateBoundsF = MiscUtils.getViewBounds(private_overview);
                RectF rootBounds = MiscUtils.getViewBounds(rootView);

                contactPopup.showAt(v, (int) privateBoundsF.top, (int) rootBounds.bottom);
            }

            @Override
            public void onTenorClick(BrokerMarketItem marketItem, BrokerPublicMarket marketData) {

            }
        });

        public_recycle.setMarketType(brokerId, marketType, true);
        public_recycle.setInfoItemClickListener(new BrokerInfoClickListener() {
            @Override
            public void onInfoLongClick(View v, String bidPrice, String askPrice, String latestPrice, BrokerPublicMarket marketData, BrokerMarketItem marketItem) {
                contactPopup = new QuotationContactPop(getActivity(), brokerName);
                contactPopup.setOnContactClickListener((index, contact) -> {
                    // Picking oneself in the list does nothing.
                    if (Objects.equals(MyApplication.getInstance().getLoginName(), contact.getUsr_cd())) {
                        return;
                    }
                    String prdct_cd = marketType == 7 ? "fxswp" :
                            (marketType == 9 ? "fxf" :
                                    (marketType == 8 ? "fxo" :
                                            (marketType == 10 ? "fxccs" : "")));

                    String prd_tp = marketItem.getProductCode();
                    String prd = marketItem.getProductName();

                    UserInfoCache2.getInstance(getActivity()).loadUserAsync(contact.getUsr_cd(), userInfo -> {
                        if (userInfo != null) {
                            presenter.submitContacts(buildMessageParams(0,
                                            prdct_cd, prd_tp, prd, askPrice, bidPrice, contact.getUsr_cd(), latestPrice, ""),
                                    userInfo.getIdentifier());
                        }
                    });
                });

                List<MarketContacts.MarketContact> list;
                // New-channel data carries its sender, so only that sender is listed, with
                // ord_flag "1". Old-channel data falls back to publicContacts and requests them
                // again.
                if (marketData != null && !marketData.isOldChannelData()) {
                    list = new ArrayList<>();

                    MarketContacts.MarketContact contact = new MarketContacts.MarketContact();
                    contact.setUsr_cd(marketData.getSenderId());
                    contact.setName(marketData.getSenderName());
                    contact.setOrd_flag("1");
                    list.add(contact);
                } else {
                    list = publicContacts;

                    if (presenter != null) {
                        presenter.loadContacts(buildQuotationParams(true), 0);
                    }
                }

                // A null list means the public contacts have not arrived, so a toast is shown and
                // the popup stays hidden until showContacts type 0 fills it.
                if (list != null) {
                    contactPopup.setContacts(list);

                    RectF publicBoundsF = MiscUtils.getViewBounds(public_recycle);
                    RectF rootBounds = MiscUtils.getViewBounds(rootView);

                    contactPopup.showAt(v, (int) publicBoundsF.top, (int) rootBounds.bottom);
                } else {
                    ToastUtil.showShortToast("正在获取联系人，请稍候");
                }
            }

            @Override
            public void onTenorClick(BrokerMarketItem marketItem, BrokerPublicMarket marketData) {
                // Quotes that ChartDisplayRules rejects open no chart page.
                if (!ChartDisplayRules.canShowChart(marketType, marketItem.getProductName())) {
                    return;
                }

                chatViewPage = new FragmentChatViewPage();

                String ccyCd = marketData.getCcyCd();
                String prdType = marketItem.getProductCode();
                // The title joins the currency, the product code and the product name with two
                // spaces each; an empty code leaves a blank between the spaces.
                String title = ccyCd + "  " + (LinkTextUtils.isEmptyText(prdType) ? "" : prdType) + "  " + marketItem.getProductName();
                String prd = marketItem.getProductName();
                // 7 gives Swap and 9 gives Fwd; any other market type gives Opt.
                String productName = marketType == 7 ? "Swap" : (marketType == 9 ? "Fwd" : "Opt");

                chatViewPage.setParams(marketType, brokerId, productName, title, ccyCd, prd, prdType);
                chatViewPage.setWorkStageApp(getWorkStageApp());

                // The chart is shown in the ancestor BrokerAppFragment's container, not inside
                // this fragment.
                pushChildFragment(chatViewPage);
            }
        });

        private_quotation.setEnabled(true);
        public_quotation.setEnabled(true);

        showPublicQuotation();

        ViewUtils.setupTabView(public_quotation);
        ViewUtils.setupTabView(private_quotation);

        public_recycle.loadNormalData();
        private_overview.loadNormalData();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();

        if (getWorkStageApp() != null) {
            loadQuotationData();
        }

        if (permissionState == -1 && presenter != null) {
            presenter.loadPermission();
            presenter.loadContacts(buildQuotationParams(false), 1);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (contactPopup != null){
            contactPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (public_recycle != null) {
            public_recycle.refreshView();
        }

        super.onDestroyView();
        releaseHandshake();
    }

    @Override
    public boolean isTitleBarEnabled() {
        return super.isTitleBarEnabled();
    }


    /**
     * Must run before startHandshake, because it builds topicChannel. A broker name containing the
     * fixed substring is replaced by broker 6's full name.
     */
    protected void initArguments(int marketType, int brokerId, String brokerName) {
        this.brokerId = brokerId;
        this.marketType = marketType;
        if (brokerName.contains("上田")) {
            brokerName = BrokerMarketUtils.getBrokerFullName(6);
        }
        this.brokerName = brokerName;
        topicChannel = BrokerMarketUtils.buildBrokerPath(brokerId, marketType);

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("market_type", marketType);
        bundle.putInt("broker", brokerId);
        bundle.putString("brokerName", brokerName);
        setArguments(bundle);
    }

    /**
     * The contact option shows only when private contacts exist. The permission view itself shows
     * only when the state is 0 (denied).
     */
    public void refreshPermissionView() {
        quotation_permission_view.setBrokeShowPermission(marketContacts != null && marketContacts.size() > 0);

        if (permissionState == -1) {
            quotation_permission_view.hideView();
        } else if (permissionState == 0) {
            quotation_permission_view.showView();
        } else if (permissionState == 1) {
            quotation_permission_view.hideView();
        }
    }

    /**
     * Selects the private tab and its font. The overview stays visible only when permission is 1;
     * otherwise it is hidden and the permission view is refreshed.
     */
    public void showPrivateQuotation() {
        quotationMode = 1;
        quotation_permission_view.setTvPermissionText("获取经纪报价数据，请联系您的经纪人");

        public_recycle.setVisibility(View.GONE);
        private_overview.setVisibility(View.VISIBLE);
        private_quotation.setSelected(true);
        private_quotation.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_medium));
        public_quotation.setSelected(false);
        public_quotation.setTypeface(null);

        if (permissionState != 1) {
            private_overview.setVisibility(View.GONE);
            refreshPermissionView();
        } else {
            quotation_permission_view.hideView();
        }
    }

    /**
     * Selects the public tab. The list shows only with trade permission, and the broker-contact
     * option is always hidden in public mode.
     */
    public void showPublicQuotation() {
        quotationMode = 0;
        quotation_permission_view.setTvPermissionText("抱歉，您暂未获得该数据权限");

        public_recycle.setVisibility(View.VISIBLE);
        private_overview.setVisibility(View.GONE);
        private_quotation.setSelected(false);
        private_quotation.setTypeface(null);
        public_quotation.setSelected(true);
        public_quotation.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_medium));

        if (hasTradePermission()) {
            quotation_permission_view.hideView();
        } else {
            public_recycle.setVisibility(View.GONE);
            quotation_permission_view.showView();
        }
        quotation_permission_view.setBrokeShowPermission(false);
    }

    /**
     * Follows getParentFragment() upward until a BrokerAppFragment is found, then shows the fragment in its
     * container_framelayout. With no such fragment, nothing happens.
     */
    protected void pushChildFragment(Fragment fragment) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            while (parentFragment != null) {
                if (parentFragment instanceof BrokerAppFragment) {
                    break;
                }
                parentFragment = parentFragment.getParentFragment();
            }

            if (parentFragment != null) {
                BrokerAppFragment appFragment = (BrokerAppFragment) parentFragment;
                appFragment.showContent((ViewGroup) appFragment.rootView.findViewById(R.id.container_framelayout), fragment);
            }
        }
    }

    /**
     * Goes through performClick, so the tab listeners also run the permission loading and the time
     * update; modes other than 0 and 1 are ignored.
     */
    protected void performTabClick(int mode) {
        if (mode == 0) {
            if (public_quotation != null){
                public_quotation.performClick();
            }
        } else if (mode == 1) {
            if (private_quotation != null){
                private_quotation.performClick();
            }
        }
    }

    /**
     * Posts the empty message after 300 ms; the handler then clicks the matching tab.
     */
    protected void sendTabMessageDelayed(int what, int delayMillis) {
        handler.sendEmptyMessageDelayed(what, 300);
    }

    /**
     * Maps message what 0 to a public tab click and 1 to a private tab click; other values are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case 0:
                    performTabClick(0);
                    break;
                case 1:
                    performTabClick(1);
                    break;
            }
        }
    };

    @Override
    public void onMessage(org.cometd.bayeux.Message message) {
        Logger.debug(TAG, message.toString());
        Logger.debug(TAG, "topic = " + topicChannel);
        Logger.debug(TAG, message.getChannel());
    }

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, org.cometd.bayeux.Message message) {
        Object object = message.getData();
        if (object == null) {
            return;
        }

        JSONObject jsonObject = null;

        if (object instanceof java.util.Map) {
            jsonObject = new JSONObject((Map) object);
        } else {
            try {
                jsonObject = new JSONObject((String) object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject == null) {
            return;
        }

        Logger.debug(TAG, "message=" + jsonObject);

        // Routing: the extra channel goes to the public list's old-format handler; isMarket "1"
        // goes to the public list and to a live chart page; everything else goes to the private
        // overview. Every path refreshes the time.
        if (marketChannelPath != null && Objects.equals(marketChannelPath, message.getChannel())) {
            public_recycle.onOldMessageReceived(jsonObject);
            updateMarketTime();
        } else if ("1".equals(jsonObject.optString("isMarket"))) {
            public_recycle.onMessageReceived(message.getChannel(), jsonObject);
            if (chatViewPage != null && chatViewPage.isAdded() && !chatViewPage.isRemoving()) {
                chatViewPage.handleQuotesJson(jsonObject);
            }
            updateMarketTime();
        } else {
            private_overview.onMessageReceived(message.getChannel(), jsonObject);
            updateMarketTime();
        }
    }

    /**
     * Posts to the label's queue, so callers on the message thread update it on the UI thread. It
     * re-checks the views and shows the list time only when the current tab is allowed, with
     * slashes turned into hyphens, so a/b becomes a-b.
     */
    private void updateMarketTime() {
        if (mMarketUptime != null) {
            mMarketUptime.post(() -> {
                if (mMarketUptime == null || public_recycle == null || private_overview == null) {
                    return;
                }
                String time ="";
                if(quotationMode == 0){
                    if (hasTradePermission()){
                        time = public_recycle.getMarketTime();
                    }
                }else {
                    if(permissionState == 1){
                        time = private_overview.getMarketTime();
                    }
                }
                if (TextUtils.isEmpty(time)) {
                    mMarketUptime.setText("");
                } else {
                    time = time.replace("/","-");
                    mMarketUptime.setText(time);
                }
            });
        }
    }
}
