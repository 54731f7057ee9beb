/*
 * Draws the header of a depth-market detail screen: a latest price with two smaller figures
 * beneath it, bid and ask price boxes, a last-update time row, and a strip of MarketListModel
 * entries. The entries go into either a list view or a group view. Callers push values through
 * setLatestPriceBg, setBidPriceBg and setAckPriceBg. Each of these colors its views from a status
 * string ("2" and "1" pick fixed color resources, anything else a neutral one), writes the text,
 * copies the values into one shared BALData and posts it as a sticky EventBus event. Color choices
 * read the stored Options at call time, so setOptions must come before the setters for the skin to
 * show. setListDatas records dataType, and later list calls use it to choose the group view (type
 * 5) or the list view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates its layout into itself and keeps references to the child views; the ThemeAware hooks
 * only store Options, and the stored Options are read on each later update.
 */
public class MarketDetailHeadView extends RelativeLayout implements ThemeAware {

    private RelativeLayout rlUpdateTime;
    private ImageView clockImg;
    private TextView tvLastUpdatedTime;
    private TextView tvBid;
    private TextView tvAsk;
    private BoldTextView tvLatestPrice;

    private BoldTextView tvBp;

    private BoldTextView tvVolume;

    private LinearLayout llRectParentView;
    private LinearLayout llBidPriceParent;
    private BoldTextView tvBidPrice;
    private BoldTextView tvBidPriceNum;
    private LinearLayout llAskPriceParent;
    private BoldTextView tvAskPrice;
    private BoldTextView tvAskPriceNum;
    private MarketDetailHeadListView listView;
    private MarketDetailHeadViewGroup groupView;

    /*最新价下面的lLayout*/
    private View tvLatestDpLl;
    /**
     * Container around the latest-price area; its setter null-checks it, so a layout without that
     * id is tolerated there.
     */
    private View latestContainer;
    //是否显示bid ask
    private boolean bidAskVisible;
    //数据格式
    private int dataType;

    //价格刷新时的渐显动画
    final Animation fadeAnimation = new AlphaAnimation(0.55f, 1.0f);
    /**
     * Single BALData instance that every price setter mutates and reposts, so subscribers always
     * receive this same object with the most recent latest, bid and ask values merged together.
     */
    private final BALData balData = new BALData();
    /**
     * Outer listener that receives item clicks forwarded from both the list view and the group
     * view; it is read at click time, so it may be set before or after setListDatas.
     */
    private ClickItemListener clickItemListener;

    /** 市场类型 */
    private int marketType = 1;

    /**
     * Returns the live shared instance, so changes made through it are seen by the next
     * postDataEvent.
     */
    public BALData getData() {
        return balData;
    }

    public BoldTextView getTvAskPrice() {
        return tvAskPrice;
    }

    public BoldTextView getTvAskPriceNum() {
        return tvAskPriceNum;
    }

    public BoldTextView getTvBidPrice() {
        return tvBidPrice;
    }

    public BoldTextView getTvBidPriceNum() {
        return tvBidPriceNum;
    }

    public BoldTextView getTvBp() {
        return tvBp;
    }

    public BoldTextView getTvLatestPrice() {
        return tvLatestPrice;
    }

    public BoldTextView getTvVolume() {
        return tvVolume;
    }

    /** 设置是否开启动画*/
    public void setAnimateEnabled(boolean animateEnabled) {
        // When false, setAckPriceBg and setBidPriceBg write the plain price text with no enlarged
        // digits and no fade; the field defaults to true.
        this.animateEnabled = animateEnabled;
    }

    public interface ClickItemListener {
        void onItemClick(MarketListModel marketListModel);
    }

    public MarketDetailHeadView(Context context) {
        this(context, null);
    }

    //添加动画效果
    private void startFadeAnimation(TextView textView) {
        // Guards against a null view; the one fadeAnimation object is shared by every price view,
        // so starting it on one view restarts the same 0.55-to-1 alpha run.
        if (textView == null) {
            return;
        }
        textView.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    private void updateLastUpdatedVisibility(String updateTime) {
        // Hides the update time during a morning window that starts at 06:45:00 and ends at
        // 9:00:00 for market type 4 or at 7:00:00 for any other type.
        String windowStart = "06:45:00";
        boolean isInTime = false;
        if (marketType == 4) {
            //当前不在交易时间内需要隐藏刷新时间
            isInTime = DepthMarketHelper.isNowBetween(windowStart, "9:00:00");
        } else {
            //当前不在交易时间内需要隐藏刷新时间
            isInTime = DepthMarketHelper.isNowBetween(windowStart, "7:00:00");
        }
        // Inside the window the row is hidden even when a time is known; outside it the row shows
        // only when updateTime is non-empty. INVISIBLE keeps the row's space, so the layout does
        // not jump.
        if (isInTime) {
            setTvLastUpdatedTimeVisible(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(updateTime)) {
                setTvLastUpdatedTimeVisible(View.INVISIBLE);
            } else {
                setTvLastUpdatedTimeVisible(View.VISIBLE);
            }
        }
    }

    public MarketDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // Every constructor funnels here, so the view hierarchy and the 300 ms fade duration are
        // set up no matter how the view is created.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private SpannableString buildSizedSpan(CharSequence text, int start,
                                           int end) {
        SpannableString spannableString = new SpannableString(text);
        // Enlarges only the characters in [start, end) to 28sp converted to pixels, leaving the
        // rest of the price at the view's own size; the caller must pass a range inside the text.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenAdapter
                        .spToPx(getContext(), 28.0f)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initViews() {

        // Attaches the inflated layout directly to this RelativeLayout, so every findViewById
        // below searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_market_detail_head_view, this, true);
        rlUpdateTime = (RelativeLayout) view.findViewById(R.id.rl_update_time);
        clockImg = (ImageView) view.findViewById(R.id.clock_img);
        tvLastUpdatedTime = (TextView) view
                .findViewById(R.id.tv_last_updated_time);
        tvBid = (TextView) view.findViewById(R.id.tv_bid);
        tvAsk = (TextView) view.findViewById(R.id.tv_ask);
        tvLatestPrice = (BoldTextView) view.findViewById(R.id.tv_latest_price);
        tvBp = (BoldTextView) view.findViewById(R.id.tv_bp);
        tvVolume = (BoldTextView) view.findViewById(R.id.tv_volume);
        llRectParentView = (LinearLayout) view
                .findViewById(R.id.ll_rect_parent_view);
        llBidPriceParent = (LinearLayout) view
                .findViewById(R.id.ll_bid_price_parent);
        tvBidPrice = (BoldTextView) view.findViewById(R.id.tv_bid_price);
        tvBidPriceNum = (BoldTextView) view
                .findViewById(R.id.tv_bid_price_num);
        llAskPriceParent = (LinearLayout) view
                .findViewById(R.id.ll_ask_price_parent);
        tvAskPrice = (BoldTextView) view.findViewById(R.id.tv_ask_price);
        tvAskPriceNum = (BoldTextView) view
                .findViewById(R.id.tv_ask_price_num);
        listView = (MarketDetailHeadListView) view.findViewById(R.id.cv_list);
        groupView = (MarketDetailHeadViewGroup) view.findViewById(R.id.cv_head_view_group);
        latestContainer = view.findViewById(R.id.rl_latest_container);
        tvLatestDpLl = view.findViewById(R.id.tv_latest_dp_ll);
        // The duration is set here rather than in the field initializer, so fades started before
        // initViews finishes would use the default duration.
        fadeAnimation.setDuration(300);
    }

    /*动画是否开启*/
    boolean animateEnabled = true;

    /**
     * 设置价格文字，为空时显示占位符
     *
     * @param textView
     * @param text
     * @param textSize  字体大小
     * @param unitType  字体大小的单位
     */
    private void setPriceText(BoldTextView textView, String text, int textSize, int unitType) {
        // Null or empty text shows the "— —" placeholder at size 10 in the default unit, ignoring
        // the requested size and unit.
        if (TextUtils.isEmpty(text)) {
            textView.setTextSize(10);
            textView.setTextWidth(0);
            textView.setText("— —");
        } else {
            // A size stored through settTvLatestPriceTwoLine overrides textSize for every field
            // routed here, including tvBp and tvVolume, until it is reset to -1.
            if (latestPriceTextSize != -1)
                textView.setTextSize(unitType, latestPriceTextSize);
            else
                textView.setTextSize(unitType, textSize);
            textView.setTextWidth(0);
            textView.setText(text);
        }
    }

    public void setListAndGroupVisibleClick(boolean dateType) {
        // Shows or hides both containers together, whatever dataType is, unlike setListDatas,
        // which shows only one of them.
        groupView.setVisibility(dateType ? VISIBLE : GONE);
        listView.setVisibility(dateType ? VISIBLE : GONE);
    }

    public void setLatestContainerVisible(int visibility) {
        if (latestContainer != null) {
            latestContainer.setVisibility(visibility);
        }
    }

    //设置最新价下面一行的lLayout是否可见
    public void setTvLatesDPLLVisible(boolean isVisibility) {
        // INVISIBLE rather than GONE keeps the row's height, so the latest price does not shift
        // when the row is hidden.
        tvLatestDpLl.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
    }

    /**
     * Only updateLastUpdatedVisibility reads this value, choosing the 9:00:00 end of the hidden
     * window for type 4; the default is 1.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
    }

    public void setmClickItemListener(ClickItemListener i) {
        this.clickItemListener = i;
    }

    public boolean isBidAskVisible() {
        return bidAskVisible;
    }

    public void setBidAndAskVisibility(boolean bidAskVisible) {
        // The flag is stored before the views change, so isBidAskVisible reports the requested
        // state even while the layout is still pending.
        this.bidAskVisible = bidAskVisible;
        if (bidAskVisible) {
            tvBid.setVisibility(View.VISIBLE);
            tvAsk.setVisibility(View.VISIBLE);
            llRectParentView.setVisibility(View.VISIBLE);
        } else {
            tvBid.setVisibility(View.GONE);
            tvAsk.setVisibility(View.GONE);
            llRectParentView.setVisibility(View.GONE);
        }
    }

    //设置数据和visibility
    public void setListDatas(int dataType, List<MarketListModel> modelList) {
        // A null or empty list returns before dataType is stored, so the previous mode and
        // listeners stay in effect.
        if (modelList == null || modelList.isEmpty()) {
            return;
        }
        this.dataType = dataType;
        // Type 5 routes entries to the group view and hides the list view; every other type does
        // the reverse. This choice is remembered for setListDataForType, updateListItems,
        // setListMoreVisibility and setMoreListener.
        if (5 == dataType) {
            listView.setVisibility(GONE);
            groupView.setVisibility(VISIBLE);
            groupView.setListDatas(modelList);
        } else {
            groupView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            listView.setListDatas(modelList);
        }
        // Both children get forwarding listeners on every call, whichever one is visible, so
        // switching dataType later needs no extra wiring.
        listView.setmClickItemListener(new MarketDetailHeadListView.ItemClickListener() {
            @Override
            public void onItemClick(MarketListModel model) {
                if (clickItemListener != null) {
                    clickItemListener.onItemClick(model);
                }
            }
        });
        groupView.setmClickItemListener(new MarketDetailHeadViewGroup.ItemClickListener() {
            @Override
            public void onItemClick(MarketListModel model) {
                if (clickItemListener != null) {
                    clickItemListener.onItemClick(model);
                }
            }
        });
    }

    public void setListDataForType(List<MarketListModel> modelList) {
        // Relies on dataType from the last non-empty setListDatas call; before any such call it is
        // 0, so data goes to the list view.
        if (5 == dataType) {
            groupView.setListDatas(modelList);
        } else {
            listView.setListDatas(modelList);
        }
    }

    //更新列表数据
    public void updateListItems(int type, List<MarketListModel> modelList) {
        if (5 == dataType) {
            groupView.bindItem(type, modelList);
        } else {
            listView.updateItem(type, modelList);
        }
    }

    public void setListMoreVisibility(boolean moreVisibility) {
        // Only the view chosen by dataType is null-checked and updated; the hidden view keeps its
        // previous more-visibility.
        if (5 == dataType) {
            if (groupView == null)
                return;
            groupView.setMoreVisibility(moreVisibility);
        } else {
            if (listView == null)
                return;
            listView.setMoreVisibility(moreVisibility);
        }
    }

    public void setMoreListener(DepthMarketUtils.PanelListener modify) {
        if (5 == dataType) {
            groupView.setMoreListener(modify);
        } else {
            listView.setMoreListener(modify);
        }
    }

    //判断是否需要做双行处理
    public int latestPriceTextSize = -1;

    /**
     * Passing any value other than -1 makes setPriceText use that size in the caller's unit for
     * all three latest-price fields on the next delayed update.
     */
    public void settTvLatestPriceTwoLine(int latestPriceTextSize) {
        this.latestPriceTextSize = latestPriceTextSize;
    }

    /**
     * 设置指定位置的文字
     */
    public void setTvAskPrice(CharSequence text, int start, int end) {
        // Only restyles the ask text; unlike the one-argument overload it neither touches balData
        // nor posts an event.
        tvAskPrice.setText(buildSizedSpan(text, start, end));
    }

    public void setTvAskPrice(CharSequence text) {
        tvAskPrice.setText(text);
        // Records the ask with status "3" and posts at once, so subscribers see the new ask even
        // though no status color is applied here.
        balData.setAsk(text.toString());
        balData.setAskStatus("3");
        postDataEvent();
    }

    public void setTvBidPrice(CharSequence text, int start, int end) {
        // Returns without changing the text when the range falls outside a non-null text, so a bad
        // region leaves the old bid visible.
        if (text != null && (start < 0 || end > text.length())) {
            return;
        }
        tvBidPrice.setText(buildSizedSpan(text, start, end));
    }

    public void setTvBidPrice(CharSequence text) {
        tvBidPrice.setText(text);
        balData.setBid(text.toString());
        balData.setBidStatus("3");
        postDataEvent();
    }

    public void setTvAskAndBidPriceNumVisibility(boolean isVisibility) {
        tvAskPriceNum.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        tvBidPriceNum.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setTvAskAndBidPriceNumEmpty() {
        // Clears the text only; visibility is controlled separately by
        // setTvAskAndBidPriceNumVisibility.
        tvAskPriceNum.setText("");
        tvBidPriceNum.setText("");
    }

    public void setTvLastUpdatedTime(String time, Options options) {
        // A null time leaves the clock icon, color and text unchanged, while an empty string is
        // still written.
        if (time == null) {
            return;
        }
        // Uses the Options passed in rather than the stored field, so callers can style this row
        // before or without setOptions.
        boolean newSkinEnavled = options!=null && !options.isDefaultState();
        if (newSkinEnavled) {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.white));
            tvLastUpdatedTime.setText(time);
        } else {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.black));
            tvLastUpdatedTime.setText(time);
        }
    }

    public void setTvLastUpdatedTimeVisible(int visibility) {
        if (rlUpdateTime != null) {
            rlUpdateTime.setVisibility(visibility);
        }
    }

    /**
     * 设置最新价
     **/
    public void setLatestPriceBg(final String latestPrice, final String strBp, final String Volume, String status, String updateTime) {
        // The clock and time colors follow the stored Options now, but the time text itself is
        // written only in the delayed runnable.
        boolean skinEnabled = this.options != null && !this.options.isDefaultState();
        if (skinEnabled) {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.white));
        } else {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.black));
        }

        // Status "2" and "1" each color all three latest fields with one fixed resource; any other
        // status, including null, takes the skinned or default neutral color.
        if (TextUtils.equals(status, "2")) {
            tvLatestPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
            tvBp.setTextColor(getResources().getColor(R.color.color_28AB35));
            tvVolume.setTextColor(getResources().getColor(R.color.color_28AB35));
        } else if (TextUtils.equals(status, "1")) {
            tvLatestPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            tvBp.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            tvVolume.setTextColor(getResources().getColor(R.color.color_FFEA4949));
        } else {
            if (this.options != null && !this.options.isDefaultState()) {
                tvLatestPrice.setTextColor(this.options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
                tvBp.setTextColor(this.options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
                tvVolume.setTextColor(this.options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
            } else {
                tvLatestPrice.setTextColor(getResources().getColor(R.color.color_434343));
                tvBp.setTextColor(getResources().getColor(R.color.color_434343));
                tvVolume.setTextColor(getResources().getColor(R.color.color_434343));
            }
        }

        // Clears the three fields when the shown price differs, so during the 500 ms delay the old
        // figures are not shown in the new status color; the runnable then sees the cleared text
        // and counts the price as changed.
        if (!TextUtils.equals(tvLatestPrice.getText().toString(), latestPrice)) {
            tvLatestPrice.setText("");
            tvBp.setText("");
            tvVolume.setText("");
        }
        balData.setLatest(latestPrice);
        balData.setLatestStatus(status);
        balData.setBp(strBp);
        balData.setVolume(Volume);
        postDataEvent();

        // The displayed values change 500 ms after the call, but balData has already been posted
        // with the new values. The runnable captures latestPrice, strBp, Volume and updateTime, so a later
        // call does not change what an earlier pending update shows.
        tvLatestPrice.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0 数字最新价
                boolean latestChanged = !TextUtils.equals(tvLatestPrice.getText()
                        .toString(), latestPrice);
                // The latest price is requested at 34dp and the two figures below it at 11dp,
                // unless latestPriceTextSize overrides them.
                setPriceText(tvLatestPrice, latestPrice, 34, TypedValue.COMPLEX_UNIT_DIP);
                // 判断动画
                if (latestChanged) {
                    startFadeAnimation(tvLatestPrice);
                }

                setPriceText(tvBp, !TextUtils.isEmpty(strBp) ? strBp : null, 11, TypedValue.COMPLEX_UNIT_DIP);

                // The percent sign is added only to a non-empty volume; an empty one goes through
                // as null and shows the placeholder.
                setPriceText(tvVolume, !TextUtils.isEmpty(Volume) ? Volume + "%" : null, 11, TypedValue.COMPLEX_UNIT_DIP);

                /* ========UpdateTime==========*/
                updateLastUpdatedVisibility(updateTime);
                // The text is written even when the row was just hidden, so it is already current
                // when the row is shown again.
                tvLastUpdatedTime.setText(updateTime);

            }
        }, 500);
    }

    /**
     * 设置bid ask标题文字
     **/
    public void setBidAndAskText(CharSequence textBid, CharSequence textAsk) {
        if (textBid != null && tvBid != null) {
            tvBid.setText(textBid);
        }
        if (textAsk != null && textAsk != null) {
            tvAsk.setText(textAsk);
        }
    }

    /**
     * Skin options read by every color branch; null or a default-state Options selects the plain
     * resource colors.
     */
    Options options;

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }

    /**
     * 设置ASK价
     *
     * @param price
     * @param askPriceStatus
     * @param updateTime
     **/
    public void setAckPriceBg(String price, String askPriceStatus, String updateTime) {
        /* ========UpdateTime==========*/
        updateLastUpdatedVisibility(updateTime);
        // The ask and bid setters repeat the clock styling, so whichever update arrives last
        // decides the time shown.
        boolean skinEnabled = this.options != null && !this.options.isDefaultState();
        if (skinEnabled) {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.white));
            tvLastUpdatedTime.setText(updateTime);
        } else {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.black));
            tvLastUpdatedTime.setText(updateTime);
        }
        if (skinEnabled) {
            // With a skin, the box background comes from Options drawables for every status, while
            // the price and count colors for "2" and "1" stay fixed resources.
            if (TextUtils.equals(askPriceStatus, "2")) {
                tvAskPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
                llAskPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_greeen));
                tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
            } else if (TextUtils.equals(askPriceStatus, "1")) {
                tvAskPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
                llAskPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_red));
                tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
            } else {
                tvAskPrice.setTextColor(options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
                llAskPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_gray));
                tvAskPriceNum.setBackgroundColor(options.getColor(getContext(), R.color.depth_detail_header_text_bg1));
            }

        } else {
            if (TextUtils.equals(askPriceStatus, "2")) {
                tvAskPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
                llAskPriceParent.setBackgroundResource(R.drawable.shape_green);
                tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
            } else if (TextUtils.equals(askPriceStatus, "1")) {
                tvAskPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
                llAskPriceParent.setBackgroundResource(R.drawable.shape_red);
                tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
            } else {
                tvAskPrice.setTextColor(getResources().getColor(R.color.color_434343));
                llAskPriceParent.setBackgroundResource(R.drawable.shape_gray);
                tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
            }
        }

        // Worked example: "1.2345" has four decimals, so region is {4, 6} and the last two digits
        // "45" are enlarged. A price with no decimal point yields null and takes the fallback
        // branch.
        int[] region = findDecimalSpan(price);
        if (!animateEnabled) {
            // With animation off, the price is shown without enlarged digits, and an empty or null
            // price shows "- -".
            tvAskPrice.setText(!TextUtils.isEmpty(price) ? price : "- -");
        } else {
            if (!TextUtils.isEmpty(price) && region != null) {
                boolean askChanged = !TextUtils.equals(tvAskPrice.getText().toString(), price);
                setTvAskPrice(price, region[0], region[1]);
                if (askChanged) {
                    startFadeAnimation(tvAskPrice);
                }
            } else {
                // Only an exactly empty price writes "- -"; a null price or one without decimals
                // leaves the previous ask text on screen, though balData still records the new
                // value.
                if (TextUtils.equals("", price)) {
                    tvAskPrice.setText("- -");
                }
            }
        }

        // balData takes the raw price and status whichever branch ran, so subscribers may see a
        // value that differs from what the view shows.
        balData.setAsk(price);
        balData.setAskStatus(askPriceStatus);
        postDataEvent();

    }

    /**
     * 设置BID价
     *
     * @param strAsk
     * @param status
     * @param updateTime
     **/
    public void setBidPriceBg(String strAsk, String status, String updateTime) {
        /* ========UpdateTime==========*/
        updateLastUpdatedVisibility(updateTime);
        boolean skinEnabled = this.options != null && !this.options.isDefaultState();
        if (skinEnabled) {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.white));
            tvLastUpdatedTime.setText(updateTime);
        } else {
            clockImg.setBackground(getResources().getDrawable(R.mipmap.clock));
            tvLastUpdatedTime.setTextColor(getResources().getColor(R.color.black));
            tvLastUpdatedTime.setText(updateTime);
        }

        if (skinEnabled) {
            if (TextUtils.equals(status, "2")) {
                tvBidPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
                llBidPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_greeen));
                tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
            } else if (TextUtils.equals(status, "1")) {
                tvBidPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
                llBidPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_red));
                tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
            } else {
                tvBidPrice.setTextColor(options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
                llBidPriceParent.setBackground(options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_gray));
                tvBidPriceNum.setBackgroundColor(options.getColor(getContext(), R.color.depth_detail_header_text_bg1));
            }
        } else {
            if (TextUtils.equals(status, "2")) {
                tvBidPrice.setTextColor(getResources().getColor(R.color.color_28AB35));
                llBidPriceParent.setBackgroundResource(R.drawable.shape_green);
                tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_5BA665));
            } else if (TextUtils.equals(status, "1")) {
                tvBidPrice.setTextColor(getResources().getColor(R.color.color_FFEA4949));
                llBidPriceParent.setBackgroundResource(R.drawable.shape_red);
                tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_DF5656));
            } else {
                tvBidPrice.setTextColor(getResources().getColor(R.color.color_434343));
                llBidPriceParent.setBackgroundResource(R.drawable.shape_gray);
                tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
            }
        }

        // Same flow as setAckPriceBg; strAsk here carries the bid price that is written to
        // tvBidPrice and balData.
        int[] region = findDecimalSpan(strAsk);
        if (!animateEnabled) {
            tvBidPrice.setText(!TextUtils.isEmpty(strAsk) ? strAsk : "- -");
        } else {
            // The change is compared against the old plain text before the span is applied, so the
            // fade runs only when the digits differ.
            if (!TextUtils.isEmpty(strAsk) && region != null) {
                boolean bidChanged = !TextUtils.equals(tvBidPrice.getText().toString(), strAsk);
                setTvBidPrice(strAsk, region[0], region[1]);
                if (bidChanged) {
                    startFadeAnimation(tvBidPrice);
                }
            } else {
                if (TextUtils.equals("", strAsk)) {
                    tvBidPrice.setText("- -");
                }
            }
        }
        balData.setBid(strAsk);
        balData.setBidStatus(status);
        postDataEvent();
    }

    public void applyBidAskColors() {
        // Resets both boxes to the neutral colors regardless of the last statuses, for example
        // after a skin change; it does not touch text or balData.
        boolean skinEnabled = this.options != null && !this.options.isDefaultState();
        if (skinEnabled) {
            tvBidPrice.setTextColor(this.options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
            llBidPriceParent.setBackground(this.options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_gray));
            tvBidPriceNum.setBackgroundColor(this.options.getColor(getContext(), R.color.depth_detail_header_text_bg1));
            tvAskPrice.setTextColor(this.options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
            llAskPriceParent.setBackground(this.options.getDrawable(getContext(), R.drawable.depth_detail_corner_shape_bg_gray));
            tvAskPriceNum.setBackgroundColor(this.options.getColor(getContext(), R.color.depth_detail_header_text_bg1));
        } else {
            tvBidPrice.setTextColor(getResources().getColor(R.color.color_434343));
            llBidPriceParent.setBackgroundResource(R.drawable.shape_gray);
            tvBidPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
            tvAskPrice.setTextColor(getResources().getColor(R.color.color_434343));
            llAskPriceParent.setBackgroundResource(R.drawable.shape_gray);
            tvAskPriceNum.setBackgroundColor(getResources().getColor(R.color.color_85909C));
        }
    }

    public void postDataEvent() {
        // postSticky keeps this object as the last BALData event, so subscribers that register
        // later still receive the most recent values.
        EventBus.getDefault().postSticky(balData);
    }

    //提取出需要放大显示的数字位置信息
    public int[] findDecimalSpan(String str) {
        // Returns {start, end} for buildSizedSpan, or null for empty input, for input with no
        // decimal point, or for input whose point is the last character, such as "5.".
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        //查找字符串中小数点位置
        int index = str.indexOf(".");
        if (index == -1) {
            return null;
        }
        String deciStr = str.substring(index + 1);  //获得小数部分字符串
        int deciLen = deciStr.length();
        if (deciLen > 0) {
            if (deciLen == 1) {
                // One decimal enlarges only the last character: "1.5" gives {2, 3}.
                return new int[]{str.length() - 1, str.length()};
            } else if (deciLen <= 4) {
                // Two to four decimals enlarge the last two characters: "1.25" gives {2, 4}.
                return new int[]{str.length() - 2, str.length()};
            } else {
                // Five or more decimals enlarge the third and fourth decimals instead of the tail:
                // "1.234567" gives {4, 6}, the digits "45".
                return new int[]{index + 3, index + 5};

            }
        }
        return null;
    }

}
