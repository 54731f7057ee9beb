/*
 * Base for the dark-themed reminder screens. It inflates a subclass's content layout into a shared
 * frame and fills a title header from the arguments: product type, currency, deadline and quote
 * method. It can also show a live market header. When that header is enabled, a TopicSubscriber
 * subscribes about 300 ms after setup. Incoming CometD messages are then filtered against the
 * subscribed topics, parsed into MarketDetailBaseModel, and routed by productType to spot or swap
 * handlers. Those handlers update or blank a shared BALData on the UI thread and push it to the
 * header. The EventBus registration and the channel subscription, which is keyed by hashCode, are
 * both released in onDestroy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.MarketDetailBaseModel;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.NotifyHeaderDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TopicSubscriber;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NotifyDarkBaseFragment<V, P extends BasePresenter<V>> extends WorkStageFragment2<V, P>
        implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {

    @Override
    public final View[] getHideViews() {
        // Both overrides are final, so every subclass uses the pageView and fragment_container ids
        // from the shared base layout. Each call looks the view up again in rootView.
        return new View[]{rootView.findViewById(R.id.pageView)};
    }

    @Override
    public final ViewGroup getContainerView() {
        return rootView.findViewById(R.id.fragment_container);
    }

    @BindView(R.id.titleBar)
    protected RelativeLayout titleBar;
    @BindView(R.id.notify_data_header)
    protected NotifyHeaderDark notifyHeader;
    @BindView(R.id.ll_head)
    protected LinearLayout ll_head;
    /**
     * 交易方式
     */
    @BindView(R.id.tv_trade)
    protected TextView mTradeTv;

    @BindView(R.id.tvType)
    TextView mTypeTv;

    @BindView(R.id.tvTitle2)
    TextView mTitleTv2;

    @BindView(R.id.content_view)
    FrameLayout viewContent;

    boolean lazyLoaded;

    @BindView(R.id.delete)
    View delete;
    @BindView(R.id.open_notify_view)
    View open_notify_view;

    @BindView(R.id.tv_to_open)
    View tv_to_open;

    /**
     * 获取内容布局
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int getContentLayoutRes();

    /**
     * 获取标题
     */
    protected abstract String getTitleText();

    @Override
    public void onMessage(Message message) {
        Logger.debug("LazyFragment", message.toString());
    }

    /**
     * The Bundle is cloned, so later edits to the caller's Bundle, such as the next "code" put, do
     * not reach this target. Bundle.clone is shallow, so mutable values stored inside are still
     * shared. The same fragment is returned, typed as T, for inline use.
     */
    public static <T extends NotifyDarkBaseFragment> T withArguments(Bundle argument, T targeFragment) {
        targeFragment.setArguments((Bundle) argument.clone());
        return targeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notify_base_fragment_dark;
    }


    /**
     * 子类初始化内容视图
     */
    protected abstract void initContentViews();

    /**
     * productType 1 means spot and 2 means swap, consistently across readArguments,
     * addRequestParams and onMessage. Any other value leaves the title fields empty and drops
     * every channel message.
     */
    protected int productType;
    protected String currency, deadline, method;

    /**
     * This is created only when shouldShowNotifyHeader() is true and stays null otherwise.
     * onMessage and onDestroy both check for that null.
     */
    private TopicSubscriber channelHelper;

    @Override
    protected void onVisible() {
        super.onVisible();
        // With the default isLazyLoadEnabled() of false, this returns at once. The
        // notification-permission check runs here only for subclasses that enable lazy loading and
        // only while lazyLoaded is false.
        if (!isLazyLoadEnabled() || lazyLoaded) return;
        checkNotificationEnabled();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageView mimageView = getTitleBar().findViewById(R.id.ivLeft);
        Drawable mTitleDrawable = DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5"));
        mimageView.setImageDrawable(mTitleDrawable);
        //在子类的initViews之前执行此方法,为子类和基类代码执行提供前提
        setupContentView();
        // setupContentView has to run before initContentViews, because subclasses look up their views
        // inside viewContent. readArguments also has to run first, because subclasses read
        // productType and currency.
        readArguments();
        initContentViews();
        setTitleBar(new TitleBarConfigBuilder()
                .setLeftClick(v -> {
                    // The left title button only calls isSectionVisible(1), and its return value
                    // is ignored.
                    isSectionVisible(1);
                })
                .setTitle(getTitleText()).builder());

        // Registration is paired with unregister in onDestroy. Because update() is a sticky
        // subscriber, the last posted BALData is delivered on the main thread as soon as this
        // registers.
        EventBus.getDefault().register(this);

        if (shouldShowNotifyHeader()) {
            channelHelper = new TopicSubscriber();
            channelHelper.loadTopics(getArguments());
            // The subscription is deferred by 300 ms. The viewContent check skips it if the views
            // have been released in the meantime. The fragment's hashCode is the key that
            // unsubscribe in onDestroy uses to find this subscription.
            viewContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewContent != null) //页面已销毁时不再订阅
                    {
                        channelHelper.subscribe(getActivity(), NotifyDarkBaseFragment.this, NotifyDarkBaseFragment.this, hashCode());
                    }
                }
            }, 300);
        }
    }

    /**
     * 跳转前回调, 子类可覆盖
     */
    public void onBeforeNavigate() {}

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        KeyboardUtils.hideKeyboard(getActivity());
        // channelHelper is null when the header is hidden, and then no subscription exists to
        // release.
        if (channelHelper != null)
            channelHelper.unsubscribe(hashCode());
        super.onDestroy();
    }

    /**
     * 为请求参数补充产品类型、期限、币种对、报价方式及登录信息
     *
     * @param params
     * @return
     */
    protected Map<String, Object> addRequestParams(Map<String, Object> params) {
        // For example, productType 2 with currency "100JPY/CNY", deadline "1M" and method "odm"
        // gives instrmnt SWAP, prd 1M, ccy_pair_cd JPY/CNY and qt_tp ODM. Any other productType
        // adds no instrmnt key. The caller's map is filled in place and returned.
        if (productType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (productType == 2) {
            params.put("instrmnt", "SWAP");
        }
        params.put("prd", deadline);
        if (currency.contains("100JPY/CNY")) {
            // This rewrites the currency field itself, not only the request value, so later reads
            // of currency also see "JPY/CNY".
            currency = "JPY/CNY";
        }
        params.put("ccy_pair_cd", currency);
        params.put("qt_tp", method == null ? null : method.toUpperCase());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * 检查系统通知是否开启
     *
     * @return 是否开启
     */
    protected boolean checkNotificationEnabled() {
        // On non-Huawei devices this returns true without touching the banner. Only Huawei devices
        // read the system notification setting and update the open-notification banner to match.
        if (!DeviceUtils.isHuawei()) {
            return true;
        }

        boolean enabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        updateOpenNotifyView(enabled);
        return enabled;
    }

    /**
     * 获取bundle
     */
    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            // When a key is absent, its default is used; the key "prodouctType" is spelled as
            // shown. When the Bundle itself is null, the fields keep their initial values:
            // productType 0 and null strings. In that case neither title branch below runs.
            productType = arg.getInt("prodouctType", 1);
            currency = arg.getString("currency", "");
            deadline = arg.getString("deadline", "");
            arg.getString("headerName", "");
            method = arg.getString("method", "");
        }
        if (productType == 1) {
            setTitleInfo("SPT", currency, method);
        } else if (productType == 2) {
            // A swap title joins currency and deadline, for example "USD/CNY" and "1W" become
            // "USD/CNY 1W".
            setTitleInfo("SWP", currency + " " + deadline, method);
        }
    }

    private void setupContentView() {
        // The content layout is inflated with no parent. Its root layout params are therefore not
        // taken from XML, and addView gives it the FrameLayout defaults.
        viewContent.addView(View.inflate(getActivity(), getContentLayoutRes(), null));
        if (!shouldShowNotifyHeader()) {
            notifyHeader.setVisibility(View.GONE);
        } else {
            notifyHeader.setVisibility(View.VISIBLE);
        }
        if (!shouldShowTitleHeader()) {
            ll_head.setVisibility(View.GONE);
        } else {
            ll_head.setVisibility(View.VISIBLE);
        }
    }

    protected boolean shouldShowTitleHeader() {
        return true;
    }

    protected boolean shouldShowNotifyHeader() {
        return true;
    }

    private void updateOpenNotifyView(boolean enabled) {
        if (enabled) {
            open_notify_view.setVisibility(View.GONE);
        } else {
            open_notify_view.setVisibility(View.VISIBLE);
            // These listeners are attached only while notifications are off. Dismissing the banner
            // slides it left by its own measured width. The "to open" link shows
            // NotifyHelpFragment inside this screen's container.
            delete.setOnClickListener(v -> {
                open_notify_view.animate().translationX(-open_notify_view.getMeasuredWidth()).setUpdateListener(new NotifyViewHideListener(this)).start();
            });
            tv_to_open.setOnClickListener(v -> {
                showContentAtContainer(new NotifyHelpFragment());
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(BALData data) {
    }

    private void setTitleInfo(String type, String SPTDate, String method) {

        mTypeTv.setText(type);
        mTitleTv2.setText(SPTDate);
        Context mContext = getContext();

        // A null or empty method blanks the trade label. The market-type style is still applied
        // with the raw method value.
        if (method == null || "".equals(method)) {
            mTradeTv.setText("");
        } else {
            mTradeTv.setText(method);
        }

        DepthMarketHelper.applyMarketTypeStyle(mContext, mTradeTv, method);

    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        if (channelHelper == null) return;
        // Only messages whose channel exactly matches a subscribed topic get through. A
        // productType other than 1 or 2 falls through the switch, and the message is ignored.
        if (!isChannelSubscribed(message.getChannel())) return;
        Logger.debug("LazyFragment", String.format("\nChannelName:%s\n消息:%s", message.getChannel(), message.getJSON()));
        switch (productType) {
            case 1:
                onSpotMessage(message);
                break;
            case 2:
                onSwapMessage(message);
                break;
        }
    }

    private boolean isChannelSubscribed(String messageChannel) {
        List<String> channels = channelHelper.getTopics();
        for (String channel : channels) {
            // TextUtils.equals is null-safe, so a null topic or a null message channel does not
            // throw here.
            if (TextUtils.equals(channel, messageChannel)) {
                return true;
            }
        }
        return false;
    }

    private void onSpotMessage(final Message message) {
        MarketDetailBaseModel<Object> data = parseMessage(message);
        if (data == null) return;
        // A clear value of 0 applies the payload. Any other value clears that channel's part of
        // the header, including -1 when the clear key is present with a null value. full_push
        // counts as true only when it equals 1.
        if (data.getClear() == 0) {//不清屏
            boolean full_push = 1 == data.getFull_push();
            onSpotData((Map) data.getD(), full_push, message.getChannel());
        } else {
            // 清屏
            onSpotClear(message.getChannel());
        }
    }

    private void onSwapMessage(final Message message) {
        MarketDetailBaseModel<Object> data = parseMessage(message);
        if (data == null) return;
        if (data.getClear() == 0) {//不清屏
            boolean full_push = 1 == data.getFull_push();
            onSwapData((Map) data.getD(), full_push, message.getChannel());
        } else {
            // 清屏
            onSwapClear(message.getChannel());
        }
    }

    private MarketDetailBaseModel<Object> parseMessage(Message message) {
        // This returns null only when the message or its payload is null. Keys missing from the
        // payload leave the model's own defaults unchanged. update_time, full_push and clear must
        // be Long values when present.
        if (message == null || message.getData() == null) return null;
        Map map = (Map) message.getData();
        MarketDetailBaseModel<Object> data = new MarketDetailBaseModel<>();
        if (map.containsKey("update_time")) {
            data.setUpdate_time((Long) map.get("update_time"));
        }
        if (map.containsKey("full_push")) {
            data.setFull_push(toIntValue((Long) map.get("full_push")));
        }
        if (map.containsKey("clear")) {
            data.setClear(toIntValue((Long) map.get("clear")));
        }
        if (map.containsKey("data")) {
            data.setD(map.get("data"));
        }
        return data;
    }

    private int toIntValue(Long aLong) {
        // A null Long becomes -1, which the clear check treats as a clear.
        return aLong != null ? aLong.intValue() : -1;
    }

    private void onSpotData(Map<String, Object> map, boolean fullPush, final String channel) {
        final Activity activity = getActivity();
        if (map == null || activity == null) return;
        // Header updates are posted to the UI thread. Channels are matched against the normalized
        // currency, so with "USD/CNY", "/DEPTHMKT/DTLS/SPOT/ODM/DL/USD/CNY" goes to
        // updateLatestPrice. The MXD channels are fixed to USD/CNY whatever the screen's currency
        // is.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currency = channelHelper.getNormalizedCurrency();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + currency, channel)) {
                    updateLatestPrice(map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + currency, channel)) {
                    updateBidAsk(map, fullPush);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/REF/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", channel)) {
                    // 参考价频道暂不处理
                    map.containsKey("clsng_qt_prc");
                } else {
                    TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + currency, channel);
                }

            }
        });
    }

    private void onSwapData(final Map<String, Object> map, final boolean fullPush, final String channel) {
        final Activity activity = getActivity();
        if (map == null || activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currency = channelHelper.getNormalizedCurrency();
                // Swap channels also end with the deadline. For example, currency "USD/CNY" and
                // deadline "1W" route "/DEPTHMKT/DTLS/SWAP/BIL/QT/USD/CNY/1W" to updateBidAsk.
                // Channels that match neither pair are ignored.
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + currency + "/" + channelHelper.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + currency + "/" + channelHelper.getDeadline(), channel)) {
                    updateLatestPrice(map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + currency + "/" + channelHelper.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + currency + "/" + channelHelper.getDeadline(), channel)) {
                    updateBidAsk(map, fullPush);
                }
            }
        });

    }

    /**
     * This accumulates fields from several channels: deal channels fill latest, change and ratio,
     * while quote channels fill bid and ask. Each refresh passes the whole object to the header.
     */
    private BALData balData = new BALData();

    /**
     * Each clear method blanks only its own group of fields, so clearing the deal channel keeps
     * the last bid and ask on screen.
     */
    private void clearLatestPrice() {
        balData.setLatest("");
        balData.setBp("");
        balData.setVolume("");
        refreshHeader();
    }

    private void clearBidAsk() {
        balData.setBid("");
        balData.setAsk("");
        refreshHeader();
    }

    private void updateLatestPrice(Map<String, Object> map) {
        if (map != null) {
            String latest = (String) map.get("ltst_prc");
            String bp = (String) map.get("prc_chng_pnt");
            String vol = (String) map.get("prc_chng_ratio");
            String status;
            // A positive change sets status "1", for example bp "0.0012". A negative change sets
            // "2", for example "-0.0005". A null, empty or zero change sets "3".
            if (!TextUtils.isEmpty(bp) && Double.parseDouble(bp) > 0) {
                status = "1";
            } else if (!TextUtils.isEmpty(bp) && Double.parseDouble(bp) < 0) {
                status = "2";
            } else {
                status = "3";
            }
            balData.setLatest(latest);
            balData.setBp(bp);
            balData.setVolume(vol);
            balData.setLatestStatus(status);
            refreshHeader();
        }

    }

    private void refreshHeader() {
        if (notifyHeader != null) {
            notifyHeader.setBalData(balData);
        }

    }

    private void updateBidAsk(Map<String, Object> map, boolean fullPush) {
        // Bid and ask are updated independently, each only when both its rate and its change flag
        // are present. A push that carries only ask fields keeps the previous bid.
        if (map.containsKey("bid_rate") && map.containsKey("bid_prc_chng_f")) {
            String bid = (String) map.get("bid_rate");
            String bidStatus = (String) map.get("bid_prc_chng_f");
            balData.setBid(bid);
            balData.setBidStatus(bidStatus);
            refreshHeader();
        }
        if (map.containsKey("ask_rate") && map.containsKey("ask_prc_chng_f")) {
            String ask = (String) map.get("ask_rate");
            String askStatus = (String) map.get("ask_prc_chng_f");
            balData.setAsk(ask);
            balData.setAskStatus(askStatus);
            refreshHeader();
        }
    }

    /**
     * Here ODM and BIL channels are matched with the normalized currency.
     */
    private void onSpotClear(final String channel) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            String currency = channelHelper.getNormalizedCurrency();
            // The same channel matching as onSpotData is used here. A clear on a reference-price
            // channel changes nothing.
            if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + currency, channel)
                    || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel)
                    || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + currency, channel)) {
                clearLatestPrice();
            } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + currency, channel)
                    || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + currency, channel)) {
                clearBidAsk();
            }
        });

    }


    /**
     * Both swap channel families are matched with the normalized currency and the deadline.
     */
    private void onSwapClear(final String channel) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currency = channelHelper.getNormalizedCurrency();
                // The same channel matching as onSwapData is used here, with the deadline suffix
                // included. A clear on any other channel changes nothing.
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + currency + "/" + channelHelper.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + currency + "/" + channelHelper.getDeadline(), channel)) {
                    clearLatestPrice();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + currency + "/" + channelHelper.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + currency + "/" + channelHelper.getDeadline(), channel)) {
                    clearBidAsk();

                }
            }
        });

    }
}
