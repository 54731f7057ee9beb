/*
 * Base screen for the notify pages. It inflates a shared layout, places the subclass layout inside
 * it, reads the instrument fields from the arguments and, when the notify header is shown,
 * subscribes to CometD market channels whose live prices fill that header. initViews fixes the
 * order: content view, arguments, subclass child views, title bar, EventBus registration, then
 * channel subscription. onDestroyView undoes the registration and the subscription. Channel
 * messages are filtered to the subscribed topics, parsed into a wrapper and routed by productType
 * to the spot or swap path, which updates or clears the shared BALData on the UI thread and then
 * pushes it to the header.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.MarketDetailBaseModel;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TopicSubscriber;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyHeader;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment inherit from  @{@link WorkStageFragment2}. Subclasses supply
 * {@link #getContentLayout()}, {@link #getTitleText()} and {@link #setupChildViews()}.
 * Make sure this Fragment can be created by
 * <p>attachArguments(Bundle bd, T instance)</p>
 *
 * @see AddNotifyFragment
 */

public abstract class NotifyBaseFragment<V, P extends BasePresenter<V>> extends WorkStageFragment2<V, P>
        implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {

    @BindView(R.id.tvTitle2)
    TextView mTypeTv, mTitleTv2;
    @BindView(R.id.content_view)
    FrameLayout viewContent;
    @BindView(R.id.delete)
    View delete;
    @BindView(R.id.open_notify_view)
    View open_notify_view;
    @BindView(R.id.tv_to_open)
    View tv_to_open;
    @BindView(R.id.split_view)
    protected View split_view;
    @BindView(R.id.notify_data_header)
    protected NotifyHeader notifyHeader;
    @BindView(R.id.ll_head)
    protected LinearLayout ll_head;

    /**
     * Read from the argument key "prodouctType", spelled that way, with a default of 1. A value of
     * 1 selects the spot channels, the "SPT" tag and instrument SPOT; 2 selects swap. Any other
     * value matches no branch in readArguments, onMessage or decorateParams.
     */
    protected int productType;
    protected String currency;
    protected String deadline;
    protected String method;
    protected String headerName;
    @BindView(R.id.titleBar)
    protected RelativeLayout titleBar;
    /**
     * While this is false, onVisible runs the notification check, provided needsLazyLoad returns
     * true.
     */
    boolean autoOpenChecked;
    /**
     * One instance is shared by every handler. Each update overwrites only its own fields, so
     * price and quote values from different channels build up in the same object before it goes to
     * the header.
     */
    private BALData balData = new BALData();
    /**
     * Created only when showNotifyHeader is true. Otherwise it stays null, onMessage drops every
     * channel message and onDestroyView skips unsubscribing.
     */
    private TopicSubscriber channelManager;


    /**
     * A clear flag of 0 means the payload is data to apply. Any other value empties the fields fed
     * by that channel. A full_push value of 1 sets isFullPush.
     */
    private void onSwapMessage(Message msg) {
        MarketDetailBaseModel<Object> wrap = parseMessage(msg);
        if (wrap == null) return;
        boolean isFullPush = false;
        if (wrap.getClear() == 0) {
            isFullPush = 1 == wrap.getFull_push();
            handleSwapData((Map<String, Object>) wrap.getD(), isFullPush, msg.getChannel());
        } else {
            clearSwapByChannel(msg.getChannel());
        }

    }

    /**
     * Each hook result sets visibility explicitly both ways, so the inflated layout's defaults
     * never decide what is shown. The subclass layout is added inside content_view rather than
     * replacing it.
     */
    private void setupContentView() {
        viewContent.addView(View.inflate(getHostActivity(), getContentLayout(), null));
        if (!showNotifyHeader()) notifyHeader.setVisibility(View.GONE);
        else notifyHeader.setVisibility(View.VISIBLE);
        if (!showHeadBar()) {
            ll_head.setVisibility(View.GONE);
            split_view.setVisibility(View.GONE);
        } else {
            ll_head.setVisibility(View.VISIBLE);
            split_view.setVisibility(View.VISIBLE);
        }
        SkinUtils.skinThemeAware(getHostContext(), notifyHeader);
    }

    /**
     * Linear scan over the subscribed topics. TextUtils.equals treats two nulls as equal and null
     * versus non-null as unequal.
     */
    private boolean isSubscribedChannel(String targetChannelName) {
        for (String channelName : channelManager.getTopics()) {
            if (TextUtils.equals(channelName, targetChannelName)) return true;
        }
        return false;
    }

    /**
     * Bundle.clone makes a shallow copy, so keys the caller adds to its own bundle afterwards do
     * not reach the target.
     */
    public static <T extends NotifyBaseFragment> T attachArguments(Bundle arguments, T target) {
        target.setArguments((Bundle) arguments.clone());
        return target;
    }

    @Override
    public final View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView)};
    }

    @Override
    public final ViewGroup getContainerView() {
        return rootView.findViewById(R.id.fragment_container);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Returns before styling when the fragment has no host context. The back icon is tinted white
     * only when options exists and is not in its default state.
     */
    @Override
    public void attachThemeStyle() {
        if (getHostContext() == null) return;
        super.attachThemeStyle();
        if (options == null || options.isDefaultState()) return;
        ((ImageView)getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tint(getHostContext(),
                ContextCompat.getDrawable(getHostContext(), R.mipmap.icon_title_back),
                ContextCompat.getColor(getHostContext(), R.color.white)));
    }

    protected abstract String getTitleText();

    /**
     * With no arguments, the fields keep their Java defaults (productType 0, null strings), the
     * switch matches nothing and the type tag is left as inflated. For example, prodouctType 2
     * with headerName "X" shows tag "SWP" and title "X".
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            productType = arguments.getInt("prodouctType", 1);
            currency = arguments.getString("currency", "");
            deadline = arguments.getString("deadline", "");
            headerName = arguments.getString("headerName", "");
            method = arguments.getString("method", "");
        }
        switch (productType) {
            case 1:
                setTypeTag(0xFF00A8CB, "SPT", headerName);
                break;
            case 2:
                setTypeTag(0xFFAE00CB, "SWP", headerName);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void update(BALData data) {
    }

    private void refreshBalData() {
        if (notifyHeader != null)
            notifyHeader.setBalData(balData);
    }

    /**
     * The status comes from the sign of prc_chng_pnt: "0.5" gives "1", "-0.2" gives "2", and an
     * empty value or "0" gives "3". A non-numeric value makes Double.parseDouble throw
     * NumberFormatException. The change ratio is stored through setVolume.
     */
    private void updateSpotPrice(Map<String, Object> map) {
        if (map != null) {
            String ltst_prc = (String)map.get("ltst_prc");
            String prc_chng_pnt = (String)map.get("prc_chng_pnt");
            String prc_chng_ratio = (String)map.get("prc_chng_ratio");
            String bp_tp = "";
            if (!TextUtils.isEmpty(prc_chng_pnt) && Double.parseDouble(prc_chng_pnt) > 0) {
                bp_tp = "1";
            } else if (!TextUtils.isEmpty(prc_chng_pnt) && Double.parseDouble(prc_chng_pnt) < 0) {
                bp_tp = "2";
            } else {
                bp_tp = "3";
            }
            balData.setLatest(ltst_prc);
            balData.setBp(prc_chng_pnt);
            balData.setVolume(prc_chng_ratio);
            balData.setLatestStatus(bp_tp);
            refreshBalData();
        }
    }

    /**
     * Each side changes only when both its rate and its change flag are present. A message
     * carrying both sides refreshes the header twice, once per side.
     */
    private void updateQuote(Map<String, Object> map, boolean isFullPush) {
        if (map.containsKey("bid_rate") && map.containsKey("bid_prc_chng_f")) {
            String bid_rate = (String)map.get("bid_rate");
            String bid_prc_chng_f = (String)map.get("bid_prc_chng_f");
            balData.setBid(bid_rate);
            balData.setBidStatus(bid_prc_chng_f);
            refreshBalData();
        }
        if (map.containsKey("ask_rate") && map.containsKey("ask_prc_chng_f")) {
            String ask_rate = (String)map.get("ask_rate");
            String ask_prc_chng_f = (String)map.get("ask_prc_chng_f");
            balData.setAsk(ask_rate);
            balData.setAskStatus(ask_prc_chng_f);
            refreshBalData();
        }
    }


    /**
     * The channel test and the view update are posted to the UI thread because they touch header
     * views. DL channels feed the latest price and QT channels feed bid and ask. The MXD deal
     * channel always matches the fixed USD/CNY pair, whatever the normalized currency is.
     */
    private void handleSpotData(final Map<String, Object> map, final boolean isFullPush, final String channelName) {
        if (map == null) return;
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currency = channelManager.getNormalizedCurrency();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + currency, channelName) ||
                        TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channelName) ||
                        TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + currency, channelName)) {
                    updateSpotPrice(map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + currency, channelName) ||
                        TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + currency, channelName)) {
                    updateQuote(map, isFullPush);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/REF" + currency, channelName) ||
                        TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", channelName)) {
                    map.containsKey("clsng_qt_prc");
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + currency, channelName)) {
                }
            }
        });

    }

    /**
     * Swap channel names end in currency plus deadline. With normalized currency C and deadline D,
     * "/DEPTHMKT/DTLS/SWAP/CSWAP/DL/C/D" updates the price and ".../QT/C/D" updates the quote.
     * Messages from any other channel change nothing.
     */
    private void handleSwapData(final Map<String, Object> map, final boolean isFullPush, final String channelName) {
        if (map == null) return;
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currency = channelManager.getNormalizedCurrency();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + currency + "/" + channelManager.getDeadline(), channelName)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + currency + "/" + channelManager.getDeadline(), channelName)) {
                    updateSpotPrice(map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + currency + "/" + channelManager.getDeadline(), channelName)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + currency + "/" + channelManager.getDeadline(), channelName)) {
                    updateQuote(map, isFullPush);
                }
            }
        });
    }

    /**
     * mutate() gives this view its own drawable state, so the stroke change does not spread to
     * other views sharing the same background. The stroke width is 1dp converted to pixels for the
     * host context.
     */
    private void setTypeTag(int color, String typeString, String title) {
        GradientDrawable drawable = (GradientDrawable)mTypeTv.getBackground().mutate();
        drawable.setStroke(ScreenAdapter.dpToPxWithContext(getHostContext(), 1.0F), color);
        mTypeTv.setTextColor(color);
        mTypeTv.setBackground(drawable);
        mTypeTv.setText(typeString);
        mTitleTv2.setText(title);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.notify_base_fragment;
    }

    /**
     * Returns false by default, so onVisible skips the notification check unless a subclass
     * overrides this.
     */
    protected boolean needsLazyLoad() {
        return false;
    }

    /**
     * readArguments must run before setupChildViews and getTitleText, because subclasses use
     * productType, currency and the "isSet" flag there. The subscription is keyed by hashCode(),
     * and onDestroyView uses the same key to unsubscribe.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupContentView();
        readArguments();
        setupChildViews();
        setTitleBar(new TitleBarConfigBuilder()
                .setLeftClick(view -> isSectionVisible(1))
                .setTitle(getTitleText())
                .builder());
        EventBus.getDefault().register(NotifyBaseFragment.this);
        if (showNotifyHeader()) {
            channelManager = new TopicSubscriber();
            channelManager.loadTopics(getArguments());
            channelManager.subscribe(getHostActivity(), NotifyBaseFragment.this, NotifyBaseFragment.this, hashCode());
        }
    }

    /**
     * Unregisters from EventBus and hides the soft keyboard before the view is torn down.
     * Subscriptions made in initViews are released with the same hashCode() key.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(NotifyBaseFragment.this);
        KeyboardUtils.hideSoftInput(getHostActivity());
        if (channelManager != null) {
            channelManager.unsubscribe(hashCode());
        }
        super.onDestroyView();
    }

    protected abstract void setupChildViews();

    /**
     * Fills and returns the caller's own map rather than a copy. The currency field itself is
     * rewritten when it contains "100JPY/CNY", so "100JPY/CNY" becomes "JPY/CNY" for this call and
     * every later one. A method such as "odm" is sent as "ODM", and a null method is sent as null.
     */
    protected Map<String, Object> decorateParams(Map<String, Object> params) {
        if (productType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (productType == 2) {
            params.put("instrmnt", "SWAP");
        }
        params.put("prd", deadline);

        if (currency.contains("100JPY/CNY")) {
            currency = "JPY/CNY";
        }

        params.put("ccy_pair_cd", currency);
        params.put("qt_tp", method == null ? null : method.toUpperCase());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    protected boolean showHeadBar() {
        return true;
    }

    protected boolean showNotifyHeader() {
        return true;
    }

    /**
     * No-op hook that AddNotifyFragment calls before opening the next screen.
     */
    public void onItemSelected() {
    }

    /**
     * 检测通知是否打开，未打开时显示开启通知的提示
     */
    protected boolean checkNotificationEnabled() {
        // The system check and the banner update run only when the DeviceUtils device check
        // passes. On other devices this returns true and leaves the banner untouched.
        if (!DeviceUtils.isHuawei()) return true;
        boolean enabled = NotificationManagerCompat.from(getHostActivity()).areNotificationsEnabled();
        updateOpenNotifyView(enabled);
        return enabled;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (needsLazyLoad() && !autoOpenChecked) checkNotificationEnabled();

    }

    /**
     * @param visible 手机的push通知开关状态
     */
    private void updateOpenNotifyView(boolean visible) {
        if (visible) { //true 表示消息通知可接收，false，表示未开启消息通知
            open_notify_view.setVisibility(View.GONE);
        } else {
            open_notify_view.setVisibility(View.VISIBLE);
            delete.setOnClickListener((v) -> {
                open_notify_view.animate().translationX(-open_notify_view.getMeasuredWidth()).setUpdateListener(new OpenNotifyAnimatorListener(this)).start();
            });
            tv_to_open.setOnClickListener((v) -> {
                showContentAtContainer(new NotifyHelpFragment());
            });
        }
    }

    protected abstract int getContentLayout();

    /**
     * Session-level messages are only logged. Market data arrives through the channel callback
     * below.
     */
    @Override
    public void onMessage(Message message) {
        Logger.debug("LazyFragment", message.toString());
    }

    /**
     * Drops the message when no subscription was made, or when its channel is not among the loaded
     * topics. productType then picks the spot or swap path; other values discard the message.
     */
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message msg) {
        if (channelManager == null)
            return;

        if (!isSubscribedChannel(msg.getChannel())) return;
        Logger.debug("LazyFragment", String.format("\nChannelName:%s\n消息:%s", msg.getChannel(), msg.getJSON()));
        switch (productType) {
            case 1:
                onSpotMessage(msg);
                break;
            case 2:
                onSwapMessage(msg);
                break;
        }
    }

    /**
     * Returns null only when the message or its data is missing. Keys absent from data leave the
     * wrapper's own values. The numeric fields are cast to Long, and a null full_push or clear
     * becomes -1 through toInt, which takes the clear path because it is not 0.
     */
    private MarketDetailBaseModel<Object> parseMessage(Message message) {
        if (message == null || message.getData() == null) return null;
        Map<String, Object> data = (Map<String, Object>)message.getData();
        MarketDetailBaseModel<Object> wrap = new MarketDetailBaseModel<>();
        if (data.containsKey("update_time")) wrap.setUpdate_time((Long)data.get("update_time"));
        if (data.containsKey("full_push")) wrap.setFull_push(toInt((Long)data.get("full_push")));
        if (data.containsKey("clear")) wrap.setClear(toInt((Long)data.get("clear")));
        if (data.containsKey("data")) wrap.setD(data.get("data"));
        return wrap;
    }

    /**
     * Maps a null Long to -1 and otherwise keeps the low 32 bits.
     */
    private int toInt(Long target) {
        return target == null ? -1 : target.intValue();
    }

    /**
     * Blanks only the bid and ask values. Their status flags keep their last values.
     */
    private void clearBidAsk() {
        balData.setBid("");
        balData.setAsk("");
        refreshBalData();
    }

    /**
     * Blanks the latest price, change points and ratio, but keeps the latest status flag.
     */
    private void clearLatestPrice() {
        balData.setLatest("");
        balData.setBp("");
        balData.setVolume("");
        refreshBalData();
    }

    /**
     * Uses the same DL and QT channel names as handleSpotData, so a clear undoes exactly what that
     * channel had set.
     */
    private void clearSpotByChannel(String channel) {
        getHostActivity().runOnUiThread(() -> {
            String currency = channelManager.getNormalizedCurrency();
            if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + currency, channel) ||
                    TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel) ||
                    TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + currency, channel)) {
                clearLatestPrice();
            } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + currency, channel) ||
                    TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + currency, channel)) {
                clearBidAsk();
            }
        });

    }

    /**
     * Matches the same four swap channel names as handleSwapData, built from the current
     * normalized currency and deadline.
     */
    private void clearSwapByChannel(String channel) {
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + channelManager.getNormalizedCurrency() + "/" + channelManager.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + channelManager.getNormalizedCurrency() + "/" + channelManager.getDeadline(), channel)) {
                    clearLatestPrice();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + channelManager.getNormalizedCurrency() + "/" + channelManager.getDeadline(), channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + channelManager.getNormalizedCurrency() + "/" + channelManager.getDeadline(), channel)) {
                    clearBidAsk();
                }
            }
        });
    }

    /**
     * Mirrors onSwapMessage, with spot routing and spot clearing.
     */
    private void onSpotMessage(Message msg) {
        MarketDetailBaseModel<Object> wrap = parseMessage(msg);
        if (wrap == null) return;
        boolean isFullPush = false;
        if (wrap.getClear() == 0) {
            isFullPush = 1 == wrap.getFull_push();
            handleSpotData((Map<String, Object>) wrap.getD(), isFullPush, msg.getChannel());
        } else {
            clearSpotByChannel(msg.getChannel());
        }
    }
}
