/*
 * Builds the header of a market detail screen. It shows bid, ask and latest prices through a
 * DarkMarketDetailHeadTopView, and a list of MarketListModel items in either a
 * MarketDetailHeadListView or, when the list style is 5, a MarketDetailHeadViewGroup. Each price
 * setter updates the top view, copies the raw values into one BALData object and posts that same
 * object on the EventBus default bus. The update time line is shown or hidden based on a time
 * window, the market type and updatedPrefix. List calls are routed by listType, which only
 * setListDatas(int, List) sets.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketDetailHeadView extends RelativeLayout implements ThemeAware {

    /**
     * Set through setOptions and read only in setBidPriceBg.
     */
    Options options;
    private TextView bidTextView;
    private TextView askTextView;
    private TextView latestPriceTextView;
    private TextView bpTextView; //  Bp
    private TextView volumeTextView;
    private LinearLayout rectParentView;
    private TextView bidPriceTextView; //bid 行情价格
    private TextView bidPriceNumTextView; //bid 行情数字
    private TextView askPriceTextView; // ask 行情价格
    private TextView askPriceNumTextView; // ask 行情数字
    private MarketDetailHeadListView listView;
    private MarketDetailHeadViewGroup listGroupView; //新列表样式
    private int listType; //列表样式
    private View latestContainer;
    private TextView updateTimeTextView;
    private HeadItemClickListener clickListener;
    private View latestDpView;
    /**
     * Public so callers can set it. A value starting with "Updated" has the time appended; any
     * other value is shown on its own.
     */
    public String updatedPrefix = "";
    /**
     * Stored even when there is no time view, so setUpdateTime() can apply it again later.
     */
    private String lastUpdateTime = "";
    private DarkMarketDetailHeadTopView topView;
    /**
     * One shared instance that fades from 55% to full opacity. Its 300 ms duration is set in
     * initViews.
     */
    final Animation fadeAnimation = new AlphaAnimation(0.55F, 1.0F);
    /**
     * A single mutable object reused for every post, so subscribers see later changes made to the
     * same instance.
     */
    private final BALData balData = new BALData();
    boolean highlightEnabled = true;
    /**
     * Defaults to 1. It decides where the hidden update-time window ends and whether the latest
     * price fades in.
     */
    private int marketType = 1;
    /**
     * Only records the last value passed to setBidAndAskVisibility.
     */
    private boolean bidAndAskVisible;

    public MarketDetailHeadView(Context context) {
        this(context, null);
    }

    public MarketDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Attaches the shared animation to the given view and restarts it. A null view is skipped.
     */
    private void startFadeAnimation(TextView hl) {
        if (null == hl) {
            return;
        }
        hl.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    /**
     * Hides the time between 06:45:00 and 7:00:00, or until 9:00:00 when marketType is 4, and also
     * when time is empty. Each setter calls setUpdateTime after this, which can show the line
     * again.
     */
    private void updateTimeVisibility(String time) {
        if (DepthMarketHelper.isNowBetween("06:45:00", marketType == 4 ? "9:00:00" : "7:00:00")) {
            setTvLastUpdatedTimeVisible(INVISIBLE);
        } else if (TextUtils.isEmpty(time)) {
            setTvLastUpdatedTimeVisible(INVISIBLE);
        } else {
            setTvLastUpdatedTimeVisible(VISIBLE);
        }
    }

    /**
     * Replaces most of the text views found in initViews with the top view's own children, so
     * every later setter writes to the top view. updateTimeTextView is assigned only here, which
     * is why this runs last in initViews.
     */
    private void bindTopView(View view) {
        topView = view.findViewById(R.id.derivate_head_top_view);
        topView.setOpenState(true);
        askTextView = topView.ofrDescView;
        bidTextView = topView.bidDescView;
        bidPriceTextView = topView.bidView;
        askPriceTextView = topView.ofrView;
        bidPriceNumTextView = topView.bidVolumeView;
        askPriceNumTextView = topView.ofrVolumeView;
        latestPriceTextView = topView.latestPriceView;
        bpTextView = topView.latestUpView;
        volumeTextView = topView.latestDownView;
        updateTimeTextView = topView.marketUptimeView;
        topView.setMarketType(marketType);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_market_detail_head_view, this, true);
        ImageView imageView = view.findViewById(R.id.clock_img);
        bidTextView = view.findViewById(R.id.tv_bid);
        askTextView = view.findViewById(R.id.tv_ask);
        latestPriceTextView = view.findViewById(R.id.tv_latest_price);
        bpTextView = view.findViewById(R.id.tv_bp);
        volumeTextView = view.findViewById(R.id.tv_volume);
        rectParentView = view.findViewById(R.id.ll_rect_parent_view);
        LinearLayout bidPriceParent = view.findViewById(R.id.ll_bid_price_parent);
        bidPriceTextView = view.findViewById(R.id.tv_bid_price);
        bidPriceNumTextView = view.findViewById(R.id.tv_bid_price_num);
        LinearLayout askPriceParent = view.findViewById(R.id.ll_ask_price_parent);
        askPriceTextView = view.findViewById(R.id.tv_ask_price);
        askPriceNumTextView = view.findViewById(R.id.tv_ask_price_num);
        listView = view.findViewById(R.id.cv_list);
        listGroupView = view.findViewById(R.id.cv_head_view_group);
        latestContainer = view.findViewById(R.id.rl_latest_container);
        latestDpView = view.findViewById(R.id.tv_latest_dp_ll);
        // The duration must be set before any fade starts.
        fadeAnimation.setDuration(300);
        bindTopView(view);
    }

    /**
     * With prefix "Updated " and time "10:15:02" the text becomes "Updated 10:15:02", while an
     * empty time leaves the old text in place. Any other prefix is shown without the time and
     * forces the line visible, overriding updateTimeVisibility.
     */
    private void setUpdateTime(String time) {
        lastUpdateTime = time;
        if (null == updateTimeTextView) {
            return;
        }
        if (updatedPrefix.startsWith("Updated")) {
            if (!TextUtils.isEmpty(time)) {
                updateTimeTextView.setText(String.format("%s%s", updatedPrefix, time));
            }
        } else {
            updateTimeTextView.setText(updatedPrefix);
            setTvLastUpdatedTimeVisible(VISIBLE);
        }
    }

    /**
     * Null or empty text shows "--". Every caller in this class passes null, so those setters
     * always show the placeholder.
     */
    private void setTextOrDefault(CharSequence text, TextView tv) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("--");
            return;
        }
        tv.setText(text);
    }

    /**
     * Returns the live object, which later setters keep changing.
     */
    public BALData getData() {
        return balData;
    }

    public String getTvAskPriceContent() {
        return askPriceTextView.getText().toString();
    }

    public TextView getTvAskPriceNum() {
        return askPriceNumTextView;
    }

    public String getTvBidPriceContent() {
        return bidPriceTextView.getText().toString();
    }

    public TextView getTvBidPriceNum() {
        return bidPriceNumTextView;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isBidAndAskVisible() {
        return bidAndAskVisible;
    }

    /**
     * INVISIBLE keeps the container's space in the layout.
     */
    public void hideLatestContainer() {
        if (null != latestContainer) {
            latestContainer.setVisibility(INVISIBLE);
        }
        topView.showNormalState();
    }

    /**
     * Routes by listType. Until setListDatas(int, List) has set it, its default of 0 sends data to
     * listView.
     */
    public void setListDatas2(List<MarketListModel> list) {
        if(5 == listType){
            listGroupView.setListDatas(list);
        }else {
            listView.setListDatas(list);
        }
    }

    /**
     * type is passed as the position to listView and as the first argument of bindItem to the
     * group view.
     */
    public void setListDataByType(int type,List<MarketListModel> list) {
        if(5 == listType){
            listGroupView.bindItem(type,list);
        }else {
            listView.setDataAt(type,list);
        }
    }


    /**
     * Puts the bid, offer and latest areas into state "3", the same status that setTvAskPrice and
     * setTvBidPrice record.
     */
    public void resetParentStates() {
        topView.setBidParentState("3");
        topView.setOfrParentState("3");
        topView.setLastestParentState("3");
    }

    /**
     * Posts the same balData instance on every call.
     */
    public void notifyDataChanged() {
        EventBus.getDefault().post(balData);
    }

    /**
     * Time visibility is set first and setUpdateTime second, because the prefix rule may force the
     * line visible. An empty price shows "- -" in the top view while balData stores the raw value,
     * and highlightEnabled is passed as 1 or 0.
     */
    public void setAckPriceBg(String ofrPrice, String orProState, String marketUpdateTime) {
        updateTimeVisibility(marketUpdateTime);
        setUpdateTime(marketUpdateTime);
        topView.setOfr(TextUtils.isEmpty(ofrPrice) ? "- -" : ofrPrice, orProState, highlightEnabled ? 1 : 0);
        balData.setAsk(ofrPrice);
        balData.setAskStatus(orProState);
        notifyDataChanged();
    }

    public void setAskTvDefault() {
        setTextOrDefault(null, askPriceTextView);
    }

    /**
     * A bid label equal to "Borrow" shrinks both labels to 11 sp; other text keeps the current
     * size. A null bid label skips only the bid, while a null ask label ends the method.
     */
    public void setBidAndAskText(CharSequence bidText, CharSequence askText) {
        boolean equals = "Borrow".equals(bidText);
        if (null != bidText && null != bidTextView) {
            bidTextView.setText(bidText);
            if (equals) {
                bidTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
        if (null == askText) {
            return;
        }
        if (null != askText) {
            askTextView.setText(askText);
            if (equals) {
                askTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
    }


    /**
     * The order differs by branch: showing makes the labels visible before calling showAllVisible,
     * while hiding calls showHighlightedState first.
     */
    public void setBidAndAskVisibility(boolean visible) {
        this.bidAndAskVisible = visible;
        if (visible) {
            bidTextView.setVisibility(VISIBLE);
            askTextView.setVisibility(VISIBLE);
            rectParentView.setVisibility(VISIBLE);
            topView.showAllVisible();
        } else {
            topView.showHighlightedState();
            bidTextView.setVisibility(GONE);
            askTextView.setVisibility(GONE);
            rectParentView.setVisibility(GONE);
        }
    }

    /**
     * Follows the same steps as setAckPriceBg, for the bid side.
     */
    public void setBidPriceBg(String bid, String bState, String marketUpdateTime) {
        updateTimeVisibility(marketUpdateTime);
        if (options != null) {
            options.isDefaultState();
        }
        setUpdateTime(marketUpdateTime);
        topView.setBid(TextUtils.isEmpty(bid) ? "- -" : bid, bState, highlightEnabled ? 1 : 0);
        balData.setBid(bid);
        balData.setBidStatus(bState);
        notifyDataChanged();
    }

    public void setBidTvDefault() {
        setTextOrDefault(null, bidPriceTextView);
    }

    public void setBpTvDefault() {
        setTextOrDefault(null, bpTextView);
    }

    /**
     * Clears the price at once and applies the update 300 ms later. For marketType 6 or 7 the
     * price fades in only when it differs from the text shown before. A deviation of "3" passes
     * false to the up and down setters. A non-empty percent gets "%" appended for display, while
     * balData keeps the raw percent as volume.
     */
    public void setLatestPriceBg(String price, String tradeBp, String tradePercent, String deviation, String time) {
        // The text shown before this update is kept, because the text is cleared before the
        // delayed update compares it with price.
        final String previousPrice = latestPriceTextView.getText().toString();
        latestPriceTextView.setText("");
        latestPriceTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (marketType == 6
                        || marketType == 7) {
                    if (!TextUtils.equals(previousPrice, price)) {
                        startFadeAnimation(topView.latestPriceView);
                    }
                }
                topView.setLastestParentState(deviation);
                topView.setLatestPrice(price, deviation);
                topView.setLatestUp(tradeBp, deviation, !"3".equals(deviation));
                String percentText = !TextUtils.isEmpty(tradePercent) ? tradePercent + "%" : tradePercent;
                topView.setLatestDown(percentText, deviation, !"3".equals(deviation));
                updateTimeVisibility(time);
                setUpdateTime(time);
                balData.setLatest(price);
                balData.setLatestStatus(deviation);
                balData.setBp(tradeBp);
                balData.setVolume(tradePercent);
                notifyDataChanged();
            }
        }, 300);
    }


    public void setLatestTvDefault() {
        setTextOrDefault(null, latestPriceTextView);
    }

    /**
     * Sets both list views together, whichever style is active.
     */
    public void setListAndGroupVisibleClick(boolean visible) {
        listGroupView.setVisibility(visible ? VISIBLE : GONE);
        listView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Null or empty lists return before listType changes. Style 5 shows the group view and hides
     * the grid; any other style does the reverse. Click forwarders are set on both views on every
     * call, and they read clickListener only when tapped, so a listener set later still receives
     * items.
     */
    public void setListDatas(int listStyleNew, List<MarketListModel> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        this.listType = listStyleNew;
        if (5 == listType) {
            listView.setVisibility(GONE);
            listGroupView.setVisibility(VISIBLE);
            listGroupView.setListDatas(list);
        }else {
            listGroupView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            listView.setListDatas(list);
        }
        listView.setmClickItemListener(new MarketDetailHeadListView.ListItemClickListener() {
            @Override
            public void onItemClick(MarketListModel model) {
                if (null != clickListener) {
                    clickListener.onItemClick(model);
                }
            }
        });

        listGroupView.setmClickItemListener(new MarketDetailHeadViewGroup.OnItemClickListener() {
            @Override
            public void onItemClick(MarketListModel model) {
                if (null != clickListener) {
                    clickListener.onItemClick(model);
                }
            }
        });
    }

    /**
     * Routes by the current listType and skips a missing target view.
     */
    public void setListMoreVisibility(boolean visible) {
        if(5 == listType){
            if(null == listGroupView){
                return;
            }
            listGroupView.setMoreVisibility(visible);
        }else {
            if(null == listView){
                return;
            }
            listView.setMoreVisibility(visible);
        }
    }


    /**
     * Routed by listType at call time, so a call made before setListDatas(int, List) has set style
     * 5 registers on listView.
     */
    public void setMoreListener(DepthMarketUtils.PanelListener moreListener) {
        if(5 == listType){
            listGroupView.setMoreListener(moreListener);
        }else {
            listView.setMoreListener(moreListener);
        }

    }

    @Override
    public void attachThemeStyle() {
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    public void setTvAskAndBidPriceNumEmpty() {
        askPriceNumTextView.setText("");
        bidPriceNumTextView.setText("");
    }

    /**
     * text must be non-null because it is converted to a String. The status is recorded as "3" and
     * the data is posted.
     */
    public void setTvAskPrice(CharSequence text) {
        askPriceTextView.setText(text);
        balData.setAsk(text.toString());
        balData.setAskStatus("3");
        notifyDataChanged();
    }

    public void setTvBidPrice(CharSequence text) {
        bidPriceTextView.setText(text);
        balData.setBid(text.toString());
        balData.setBidStatus("3");
        notifyDataChanged();
    }

    /**
     * Does nothing when there is no time view.
     */
    public void setTvLastUpdatedTimeVisible(int visible) {
        if (null != updateTimeTextView) {
            updateTimeTextView.setVisibility(visible);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the view keeps its space.
     */
    public void setTvLatesDPLLVisible(boolean visible) {
        latestDpView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setVolumTvDefault() {
        setTextOrDefault(null, volumeTextView);
    }

    public void setmClickItemListener(HeadItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Also passed to the top view, whose market type was first set to 1 in bindTopView.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
        if (null != topView) {
            topView.setMarketType(marketType);
        }

    }

    /**
     * Applies the last stored time again, for example after updatedPrefix has changed.
     */
    public void setUpdateTime() {
        setUpdateTime(lastUpdateTime);
    }

    public void settTvLatestPriceTwoLine(int lines) {
    }

    /**
     * Receives the model of an item tapped in either list view.
     */
    public static interface HeadItemClickListener {

        void onItemClick(MarketListModel model);

    }

}
