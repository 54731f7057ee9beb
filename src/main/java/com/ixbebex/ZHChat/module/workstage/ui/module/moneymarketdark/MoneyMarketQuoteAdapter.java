/*
 * Binds money-market quote rows into a recycler list with one of two row layouts, chosen by each
 * item's type. Type 1 rows show sell and reverse rates and amounts, colored by the item's own
 * change signs. Other rows show a weighted rate, a deal amount, a latest-price cell colored by
 * comparing the weighted rate with the previous weighted average, and a mini trend chart. A sole
 * id placed in the shared manager's selected-code set marks a row as just pushed; binding consumes
 * that mark and flashes the changed cells for two seconds.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.ChartDataSource;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter.MoneyMarketFilter;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.FiveDaysChart35PointView;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.skin.SkinThemeAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.math.BigDecimal;
import java.util.List;

import static com.ixbebex.ZHChat.utils.skin.THEMESTYLE.STYLE_DEFAULT;

/**
 * Rows are bound in convertThemed, which receives the current THEMESTYLE so colors can switch
 * between the default style and the other skin.
 */
public class MoneyMarketQuoteAdapter extends SkinThemeAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Shared singleton that supplies text formatting and the selected-code set; the fragment fills
     * that set on single pushes and this adapter drains it while binding.
     */
    private final MoneyMarketQuoteManager manager;

    /**
     * Set by the owning fragment whenever it loads or applies a filter; while it is null, no row
     * is shown as followed.
     */
    public MoneyMarketFilter filter;

    public MoneyMarketQuoteAdapter(List<MoneyMarketQuoteInfo> data) {
        super(data);
        // Type 0 uses the standard row layout and type 1 the repo layout with sell and reverse
        // columns; convertThemed branches on the same numbers.
        addItemType(0, R.layout.item_money_market_dark_layout);
        addItemType(1, R.layout.item_money_market_xrepo_dark_layout);
        manager = MoneyMarketQuoteManager.getInstance();
    }

    /**
     * Supplies the per-code trend chart views; while it is null, no chart is drawn at all.
     */
    private ChartDataSource chartCache;

    /**
     * Reuses the chart view that chartCache holds for this code, or creates and skins a new one,
     * then refreshes its label and binds it under the code.
     */
    private void updateTrendChart(BaseViewHolder helper, String code, MoneyMarketQuoteInfo info) {
        LinearLayout parent = (LinearLayout) helper.getView(R.id.money_market_trend_parent);
        // The trend maps to a chart label state: "2" becomes -1, "1" becomes 1 and anything else
        // stays 0. For example, weighted 2.15 against a previous 2.10 gives "1", so the state is
        // 1.
        String changeType = computeTrend(info.getWeighted(),info.getPreWeightedAveRate(),info.getWeightedChange());
        int state = 0;
        if (TextUtils.equals(changeType, "2")) {//跌
            state = -1;
        }
        if (TextUtils.equals(changeType, "1")) {
            state = 1;
        }
        FiveDaysChart35PointView view;
        if (chartCache != null) {
            Logger.debug(BaseQuickAdapter.TAG, "key:" + code + "  update view");
            view = (FiveDaysChart35PointView) chartCache.findView(code);
            if (view == null) {
                view = new FiveDaysChart35PointView(parent.getContext());
                SkinUtils.skinGraphView(view);
            }
            view.setVisibility(View.VISIBLE);
            view.setTag(code);
            // The chart is attached only when the container is empty. A View can have just one
            // parent, so the cached view's old container is emptied first; otherwise addView would
            // throw.
            if (parent.getChildCount() <= 0) {
                ViewGroup p = (ViewGroup) view.getParent();
                if (p != null) {
                    p.removeAllViews();
                }
                parent.removeAllViews();
                parent.addView(view);
            }
            chartCache.updateLabel(code, state, view, RiseDropSetting.Companion.getStoredSetting());
            chartCache.bindView(code, view);

        }

    }

    /**
     * Returns "1" when weighted is above prev, "2" when it is below, and "3" when they are equal,
     * any of the three inputs is empty, or parsing fails. weightedChange only gates the check by
     * being non-empty.
     */
    private String computeTrend(String weighted,String prev,String weightedChange){
        String changeType = "3";
        if (!TextUtils.isEmpty(weighted) && !TextUtils.isEmpty(prev) && !TextUtils.isEmpty(weightedChange)) {
            try {
                double change = Double.parseDouble(weighted) - Double.parseDouble(prev);
                if (change > 0) {
                    changeType = "1";
                } else if (change < 0) {
                    changeType = "2";
                }
            } catch (Exception e) {
                // A non-numeric rate is logged and treated as flat, keeping "3".
                e.printStackTrace();
            }
        }
        return changeType;
    }

    /**
     * Colors one repo cell by a change sign: "1" uses the rise color, "2" the fall color, and
     * anything else the theme's neutral text color. When isSelected is true, a rise or fall cell
     * gets a background in that color with white text. Two seconds later the background is cleared
     * and the text takes the color instead.
     */
    private void applyChangeStyle(Context context,String changeType, boolean isSelected, View labelFlash, TextView label, THEMESTYLE THEMESTYLE) {
        if (TextUtils.equals(changeType, "1")) {
            if (isSelected){
                labelFlash.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
                label.setTextColor(context.getResources().getColor(R.color.white));
                // Posted on the view itself, so the reset runs on the UI thread two seconds after
                // the flash starts.
                labelFlash.postDelayed(() -> {
                    labelFlash.setBackground(null);
                    label.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
                },2000L);
            }else{
                labelFlash.setBackground(null);
                label.setTextColor(context.getResources().getColor(R.color.color_FE2F3E));
            }
        } else if (TextUtils.equals(changeType, "2")) {
            if (isSelected) {
                labelFlash.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
                label.setTextColor(context.getResources().getColor(R.color.white));
                labelFlash.postDelayed(() -> {
                    labelFlash.setBackground(null);
                    label.setTextColor(context.getResources().getColor(R.color.color_34C451));
                }, 2000L);
            } else {
                labelFlash.setBackground(null);
                label.setTextColor(context.getResources().getColor(R.color.color_34C451));
            }
        } else {
            // Flat or unknown signs never flash; the dark theme uses white text.
            labelFlash.setBackground(null);
            if (THEMESTYLE == STYLE_DEFAULT){
                label.setTextColor(context.getResources().getColor(R.color.color_323435));
            }else {
                label.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Fills the latest-price cell with the rise or fall color and gives the indicator beside it a
     * matching drawable, using the same trend as the chart. When there is no weighted rate, the
     * indicator is hidden but keeps its space.
     */
    private void bindLatestPrice(Context context,BaseViewHolder helper,MoneyMarketQuoteInfo info,THEMESTYLE THEMESTYLE){
        TextView label = (TextView) helper.getView(R.id.money_market_latest);
        ImageView labelFlash = (ImageView) helper.getView(R.id.money_trade_code_latest);
        String changeType = computeTrend(info.getWeighted(),info.getPreWeightedAveRate(),info.getWeightedChange());
        if (TextUtils.equals(changeType,"2")){//跌
            label.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
            label.setTextColor(Color.WHITE);
            labelFlash.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451);
        }else if (TextUtils.equals(changeType,"1")){//升
            label.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
            label.setTextColor(Color.WHITE);
            labelFlash.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e);
        }else {
            label.setBackground(null);
            if (THEMESTYLE == STYLE_DEFAULT){
                label.setTextColor(mContext.getResources().getColor(R.color.color_323435));
            }else {
                label.setTextColor(Color.WHITE);
            }
            labelFlash.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
        }
        if (TextUtils.isEmpty(info.getWeighted())) {
            labelFlash.setVisibility(View.INVISIBLE);
        }else {
            labelFlash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convertThemed(BaseViewHolder helper, MultiItemEntity item, THEMESTYLE THEMESTYLE) {
        if (item == null) {
            return;
        }
        // These holders are kept out of the recycled pool, so a bound chart view or a pending
        // flash reset is not carried over to another row through holder reuse.
        helper.setIsRecyclable(false);
        if (item instanceof MoneyMarketQuoteInfo) {
            MoneyMarketQuoteInfo bondQuote = (MoneyMarketQuoteInfo) item;
            // Type 1 rows use the repo layout; they get no chart and take their colors from the
            // item's sell and reverse change signs.
            if(item.getItemType() == 1){
                helper.setText(R.id.money_trade_code, manager.formatText(bondQuote.getTradeTypeCode()));
                helper.setText(R.id.money_market_latest, manager.formatText(bondQuote.getSellRate()));
                helper.setText(R.id.money_market_change_point, manager.formatText(bondQuote.getSellAmount()));
                helper.setText(R.id.money_market_bid, manager.formatText(bondQuote.getReverseRate()));
                helper.setText(R.id.money_market_bid_vol, manager.formatText(bondQuote.getReverseAmount()));
                // On API 26 and later, auto-sizing is switched off for the reverse-rate text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((TextView) helper.getView(R.id.money_market_bid)).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                }
                // A sole id in the shared set means the fragment pushed a new value for this row.
                // It is removed here, so the flash plays only on the first bind after that push,
                // and both cells use the same flag.
                boolean remove = manager.getSelectedCodes().contains(bondQuote.getTradeSoleId());
                if(remove){
                    manager.getSelectedCodes().remove(bondQuote.getTradeSoleId());
                }
                applyChangeStyle(mContext,bondQuote.getSellChangeSign(),remove,helper.getView(R.id.money_market_deal_parent),(TextView)helper.getView(R.id.money_market_latest), THEMESTYLE);
                applyChangeStyle(mContext,bondQuote.getReverseChangeSign(),remove,helper.getView(R.id.money_market_bid_parent),(TextView)helper.getView(R.id.money_market_bid),THEMESTYLE);
            }else{
                helper.setText(R.id.money_trade_code, manager.formatText(bondQuote.getTradeTypeCode()));
                // The weighted rate goes through buildPriceText for rounding and a size span on
                // its decimals; the other cells use only the manager's formatting.
                helper.setText(R.id.money_market_latest, buildPriceText(bondQuote.getWeighted()));
                helper.setText(R.id.money_market_bid, manager.formatText(bondQuote.getTotalDealAmount()));
                bindLatestPrice(mContext,helper, bondQuote, THEMESTYLE);
                // Charts are keyed by trade type code, the same key the fragment uses when it
                // feeds data into the chart store.
                updateTrendChart(helper, bondQuote.getTradeTypeCode(), bondQuote);
            }

            // The default style uses the white variant of the not-followed icon; the followed icon
            // is the same in every style.
            int no_attention;
            if (THEMESTYLE == STYLE_DEFAULT) {
                no_attention = R.mipmap.icon_bond_no_attention_white;
            } else {
                no_attention = R.mipmap.icon_bond_no_attention;
            }
            // A code counts as followed only when it is in the filter's selected list; with no
            // filter or no list, every row shows as not followed.
            if (filter != null && filter.getSelectedList() != null) {
                if (filter.getSelectedList().contains(bondQuote.getTradeTypeCode())) {
                    helper.setImageResource(R.id.bond_attention, R.mipmap.icon_bond_attention);
                } else {
                    helper.setImageResource(R.id.bond_attention, no_attention);
                }
            }else{
                helper.setImageResource(R.id.bond_attention, no_attention);
            }
            if (THEMESTYLE == STYLE_DEFAULT) {
                helper.setBackgroundColor(R.id.line, mContext.getResources().getColor(R.color.color_C8D2DA));
            }else {
                helper.setBackgroundColor(R.id.line, mContext.getResources().getColor(R.color.color_4D000000));
            }
            // Taps on the icon reach the list's item-child click listener, which toggles the
            // follow state.
            helper.addOnClickListener(R.id.bond_attention);
        }
    }

    /**
     * Rounds a rate with a dot to two places, half up, and passes the part after the dot with
     * factor 1.31 to applySizeSpan. Text without a dot is returned unchanged, and empty text goes
     * through the manager's formatting. For example, "2.345" rounds to 2.35; if it formats as
     * "2.35", the dot is at index 1 and the span runs from 2 to 4.
     */
    public SpannableStringBuilder buildPriceText(String content){
        if (TextUtils.isEmpty(content)){
            return new SpannableStringBuilder(manager.formatText(content));
        }
        if (!content.contains(".")) {
            return new SpannableStringBuilder(content);
        }
        BigDecimal bigDecimal = new BigDecimal(content);
        String value = TextFormatUtils2.formatTwoDecimals(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        int dotIndex = value.indexOf(".");
        // A dot at index 0, or no dot at all, leaves the text without a span.
        if(dotIndex>0){
            int sp1Int = 1;
            return TextFormatUtils2.applySizeSpan(value,(dotIndex+sp1Int),value.length(),(float) 1.31);
        }else{
            return new SpannableStringBuilder(value);
        }
    }

    /**
     * Must be set before rows are bound; otherwise updateTrendChart draws nothing.
     */
    public void setChartCache(ChartDataSource chartCache) {
        this.chartCache = chartCache;
    }
}
