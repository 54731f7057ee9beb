/*
 * Builds the header of a market detail screen around an embedded DarkMarketDetailHeadTopView.
 * After inflation, most of its text-view fields are rebound to that top view's widgets, so later
 * setters and getters act on the top view. The bid, ask and latest-price setters write to the top
 * view, update the one shared BALData and post that same object on the default EventBus. The
 * last-updated label's visibility depends on a morning time window, on the incoming time and on
 * updatedLabel. Market type, set through setmMarketType, changes the fade, the time window's end
 * and the bid/offer text size.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MarketDetailHeadView extends RelativeLayout implements ThemeAware {

    /**
     * One animation instance, from 55% to full opacity, reused by every fadeIn call; initViews
     * sets its duration to 300 ms.
     */
    final Animation fadeAnimation = new AlphaAnimation(0.55f, 1.0f);
    /**
     * The same BALData object is mutated by every price setter, posted on EventBus and returned by
     * getData, so holders of it see later changes.
     */
    private final BALData data = new BALData();
    Options options;

    private TextView tvBid, tvAsk, tvLatestPrice, tvBp, tvVolume;
    private TextView tvBidPrice, tvAskPrice, tvBidPriceNum, tvAskPriceNum;
    private LinearLayout llRectParent;
    private TextView tvLastUpdatedTime;
    private View latestDpLl;
    private boolean bidAskVisible;
    private BasicDataView basicView;
    private View latestContainer;
    private DarkMarketDetailHeadTopView topView;
    /**
     * Picks the last argument for topView.setBid and setOfr: 3 when enabled, 0 when not.
     */
    boolean highlightEnabled = true;
    /**
     * Defaults to 1; type 4 extends the hidden-time window to 9:00:00, types 6 and 7 fade the
     * latest price, and types 2 and 5 get size-28 bid/offer text.
     */
    private int marketType = 1;
    /**
     * A label starting with "Updated" gets the time appended; any other label is shown alone in
     * place of the time.
     */
    public String updatedLabel = "";
    /**
     * Last time passed to setUpdateTime(String), replayed by the no-argument setUpdateTime.
     */
    private String updateTime = "";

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

    private void fadeIn(TextView latestPriceView) {
        if (latestPriceView == null) {
            return;
        }
        latestPriceView.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    /**
     * The price setters call setUpdateTime right after this, and for a label not starting with
     * "Updated" that call makes the label visible again, overriding a hide done here.
     */
    private void updateLastUpdatedVisibility(String newTime) {
        // While isNowBetween reports true for the window from 06:45:00 to 7:00:00 (9:00:00 for
        // marketType 4), the time label is hidden whatever newTime holds.
        String startTime = DepthMarketHelper.isNowBetween("06:45:00",
                marketType == 4?"9:00:00":"7:00:00") ? "06:45:00" : null;
        if (startTime != null) {
            // 设置为透明
            setTvLastUpdatedTimeVisible(View.INVISIBLE);
            return;
        }

        if (TextUtils.isEmpty(newTime)) {
            // 设置为透明
            setTvLastUpdatedTimeVisible(View.INVISIBLE);
        } else {
            // 设置为可见
            setTvLastUpdatedTimeVisible(View.VISIBLE);
        }
    }

    /**
     * Replaces the text views found by id in initViews with the top view's widgets, so for example
     * tvAskPrice becomes ofrView and setTvAskPrice writes there. It pushes the current marketType,
     * which is still 1 when called from the constructor.
     */
    private void bindTopView(View view) {
        topView = view.findViewById(R.id.derivate_head_top_view);
        topView.setOpenState(true);
        tvAsk = topView.ofrDescView;
        tvBid = topView.bidDescView;
        tvBidPrice = topView.bidView;
        tvAskPrice = topView.ofrView;
        tvBidPriceNum = topView.bidVolumeView;
        tvAskPriceNum = topView.ofrVolumeView;
        tvLatestPrice = topView.latestPriceView;
        tvBp = topView.latestUpView;
        tvVolume = topView.latestDownView;
        tvLastUpdatedTime = topView.marketUptimeView;
        topView.setMarketType(marketType);
    }

    /**
     * Runs from every constructor; the layout is attached to this view, so the ids are looked up
     * inside it.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_market_over_detail_head_view, this, true);
        tvBid = view.findViewById(R.id.tv_bid);
        tvAsk = view.findViewById(R.id.tv_ask);
        tvLatestPrice = view.findViewById(R.id.tv_latest_price);
        tvBp = view.findViewById(R.id.tv_bp);
        tvVolume = view.findViewById(R.id.tv_volume);
        llRectParent = view.findViewById(R.id.ll_rect_parent_view);
        LinearLayout llBidPriceParent = view.findViewById(R.id.ll_bid_price_parent);
        tvBidPrice = view.findViewById(R.id.tv_bid_price);
        tvBidPriceNum = view.findViewById(R.id.tv_bid_price_num);
        LinearLayout llAskPriceParent = view.findViewById(R.id.ll_ask_price_parent);
        tvAskPrice = view.findViewById(R.id.tv_ask_price);
        tvAskPriceNum = view.findViewById(R.id.tv_ask_price_num);
        basicView = view.findViewById(R.id.basic_view);
        latestContainer = view.findViewById(R.id.rl_latest_container);
        latestDpLl = view.findViewById(R.id.tv_latest_dp_ll);
        fadeAnimation.setDuration(300);
        // Must come last so the top view's widgets win over the views found above; llRectParent,
        // basicView, latestContainer and latestDpLl keep their layout references.
        bindTopView(view);
    }

    @Override
    public void attachThemeStyle() {
    }

    /**
     * Null or empty content shows "--" without a space, unlike the "- -" used by the other
     * setters.
     */
    private void setTextOrDash(CharSequence content, TextView textView) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("--");
        } else {
            textView.setText(content);
        }
    }

    /**
     * The time is stored before the null check, so it can be replayed later even when the label is
     * missing.
     */
    private void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        if (tvLastUpdatedTime == null) {
            return;
        }
        // With label "Updated: " and time "10:30:00" the text becomes "Updated: 10:30:00"; an
        // empty time leaves the previous text in place.
        if (updatedLabel.startsWith("Updated")) {
            if (!TextUtils.isEmpty(updateTime)) {
                tvLastUpdatedTime.setText(String.format("%s%s", updatedLabel, updateTime));
            }
        } else {
            tvLastUpdatedTime.setText(updatedLabel);
            setTvLastUpdatedTimeVisible(VISIBLE);
        }
    }

    public BasicDataView getBasicView() {
        return basicView;
    }

    public BALData getData() {
        return data;
    }

    public String getTvAskPriceContent() {
        return tvAskPrice.getText().toString();
    }

    public TextView getTvAskPriceNum() {
        return tvAskPriceNum;
    }

    public String getTvBidPriceContent() {
        return tvBidPrice.getText().toString();
    }

    public TextView getTvBidPriceNum() {
        return tvBidPriceNum;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isBidAskVisible() {
        return bidAskVisible;
    }

    /**
     * INVISIBLE keeps the container's layout space, unlike GONE.
     */
    public void hideLatestContainer() {
        if (latestContainer != null) {
            latestContainer.setVisibility(INVISIBLE);
        }
        topView.showNormalState();
    }

    /**
     * Each entry's key and model go to basicView.bindModel in the map's iteration order; a null
     * map does nothing.
     */
    public void updateMarketList(HashMap<String, MarketListModel> map) {
        if (map != null) {
            Set<Map.Entry<String, MarketListModel>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, MarketListModel>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MarketListModel> next = iterator.next();
                basicView.bindModel(next.getKey(), next.getValue());
            }
        }
    }

    /**
     * Puts bid, offer and latest into state "3", the same status setTvAskPrice and setTvBidPrice
     * record.
     */
    public void resetParentStates() {
        topView.setBidParentState("3");
        topView.setOfrParentState("3");
        topView.setLastestParentState("3");
    }

    public void postDataChanged() {
        EventBus.getDefault().post(data);
    }

    /**
     * The display gets "- -" for an empty price, but data stores newPrice as given, so subscribers
     * may receive null or empty.
     */
    public void setAckPriceBg(String newPrice, String state, String uptime) {
        updateLastUpdatedVisibility(uptime);
        setUpdateTime(uptime);
        topView.setOfr(
                TextUtils.isEmpty(newPrice)?"- -":newPrice,
                state, highlightEnabled ? 3 : 0);
        data.setAsk(newPrice);
        data.setAskStatus(state);
        postDataChanged();
    }

    public void setAskTvDefault() {
        setTextOrDash(null, tvAskPrice);
    }

    /**
     * The 11sp size is applied only when bidText is "Borrow", to both labels, and is not restored
     * when later texts differ.
     */
    public void setBidAndAskText(CharSequence bidText, CharSequence askText) {
        boolean isBorrow = "Borrow".equals(bidText);
        if (bidText != null && tvBid != null) {
            tvBid.setText(bidText);
            if (isBorrow) {
                tvBid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }

        if (askText != null) {
            tvAsk.setText(askText);
            if (isBorrow) {
                tvAsk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
    }

    /**
     * GONE removes the labels and the rectangle row from layout; isBidAskVisible reports the last
     * value passed here.
     */
    public void setBidAndAskVisibility(boolean visible) {
        bidAskVisible = visible;
        if (visible) {
            tvBid.setVisibility(View.VISIBLE);
            tvAsk.setVisibility(View.VISIBLE);
            llRectParent.setVisibility(View.VISIBLE);
            topView.showAllVisible();
        } else {
            topView.showHighlightedState();
            tvBid.setVisibility(View.GONE);
            tvAsk.setVisibility(View.GONE);
            llRectParent.setVisibility(View.GONE);
        }
    }

    /**
     * Same sequence as setAckPriceBg, applied to the bid side.
     */
    public void setBidPriceBg(String newPrice, String state, String uptime) {
        updateLastUpdatedVisibility(uptime);
        if (options != null) {
            options.isDefaultState();
        }
        setUpdateTime(uptime);
        topView.setBid(
                TextUtils.isEmpty(newPrice)?"- -":newPrice
                , state, highlightEnabled ? 3 : 0);
        data.setBid(newPrice);
        data.setBidStatus(state);
        postDataChanged();
    }

    public void setBidTvDefault() {
        setTextOrDash(null, tvBidPrice);
    }

    public void setBpTvDefault() {
        setTextOrDash(null, tvBp);
    }

    /**
     * The shown text is saved, then blanked, and the update is applied 300 ms later. A second call
     * within that delay saves the blank text as previousPrice, so it compares the new price
     * against empty.
     */
    public void setLatestPriceBg(String newPrice, String upPrice, String volume, String state, String uptime) {
        final String previousPrice = tvLatestPrice.getText().toString();
        tvLatestPrice.setText("");
        tvLatestPrice.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only market types 6 and 7 fade the latest price, and only when the text shown
                // before this update differs from newPrice.
                if (marketType == 6 || marketType == 7) {
                    if (!TextUtils.equals(previousPrice, newPrice)) {
                        // For example, previous "2.51" and new "2.53" fade; two equal prices do
                        // not.
                        fadeIn(topView.latestPriceView);
                    }
                }
                topView.setLastestParentState(state);
                topView.setLatestPrice(newPrice, state);
                // The third argument is true for every state except "3".
                topView.setLatestUp(upPrice, state, !"3".equals(state));
                topView.setLatestDown(volume, state, !"3".equals(state));
                updateLastUpdatedVisibility(uptime);
                setUpdateTime(uptime);
                data.setLatest(newPrice);
                data.setLatestStatus(state);
                data.setBp(upPrice);
                data.setVolume(volume);
                postDataChanged();
            }
        }, 300);
    }

    public void setLatestTvDefault() {
        setTextOrDash(null, tvLatestPrice);
    }

    public void setListAndGroupVisibleClick(boolean visible) {
        getBasicView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    public void setTvAskAndBidPriceNumEmpty() {
        tvAskPriceNum.setText("");
        tvBidPriceNum.setText("");
    }

    /**
     * Status is always "3" here, whatever the price, and the change is posted at once with no
     * delay.
     */
    public void setTvAskPrice(CharSequence askPrice) {
        tvAskPrice.setText(TextUtils.isEmpty(askPrice) ? "- -" : askPrice);
        data.setAsk(askPrice.toString());
        data.setAskStatus("3");
        postDataChanged();
    }

    public void setTvBidPrice(CharSequence bidPrice) {
        tvBidPrice.setText(TextUtils.isEmpty(bidPrice)?"- -":bidPrice);
        data.setBid(bidPrice.toString());
        data.setBidStatus("3");
        postDataChanged();
    }

    public void setTvLastUpdatedTimeVisible(int visible) {
        if (tvLastUpdatedTime != null) {
            tvLastUpdatedTime.setVisibility(visible);
        }
    }

    /**
     * Re-renders the stored time, for example after updatedLabel has been changed.
     */
    public void setUpdateTime() {
        setUpdateTime(updateTime);
    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its space.
     */
    public void setTvLatesDPLLVisible(boolean visible) {
        latestDpLl.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    public void setVolumTvDefault() {
        setTextOrDash(null, tvVolume);
    }

    public void setmClickItemListener(MarketItemClickListener mClickItemListener) {
        getBasicView().setMClickItemListener(mClickItemListener);
    }

    /**
     * The size-28 text is set only for types 2 and 5 and is not reset when switching to another
     * type.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
        if (topView != null) {
            topView.setMarketType(marketType);
            if (marketType == 2 || marketType == 5) {
                topView.setBidOfrTextSize(28);
            }
        }
    }

    public void settTvLatestPriceTwoLine(int number) {
    }

    /**
     * Passed to basicView through setmClickItemListener.
     */
    public interface MarketItemClickListener {
        void onItemClick(MarketListModel model);
    }
}
