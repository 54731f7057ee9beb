/*
 * Base renderer for rows in the bond market quote list. Subclasses implement bind and call the
 * shared helpers here to fill in a row's name, term, formatted price and rise/fall colors. Before
 * binding, a caller passes the Context through attachContext, which also records the instant used
 * for expiry checks. It also passes the text helper and display mode through setup.
 * bindNameAndTerm needs the Context, textHelper and displayMode, and getTermText needs the
 * recorded instant. displayMode picks which code fields name a bond, and textHelper supplies dash
 * placeholders and code conversions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.math.BigDecimal;

/**
 * 债券市场 - 行情列表子项渲染基类。
 * 封装公共绑定逻辑（名称/期限/涨跌色/高亮等）。
 */
public abstract class BondMarketItemRenderer {

    /**
     * bindNameAndTerm handles only 1 and 2; with any other value the name and term views are left
     * untouched. Subclasses also use it as the key for textHelper.getValidCodes.
     */
    public int displayMode;
    /**
     * Supplies displayOrDash, base-info lookups and the pending highlight code sets. It stays null
     * until setup runs, so binding any row before then throws NullPointerException.
     */
    public BondQuoteFilterManager textHelper;
    public Context context;
    public boolean highlighted;
    /**
     * Zero until attachContext runs. After that it stays fixed, so getTermText judges every due
     * date against this instant and not against the live clock.
     */
    private long initTime;

    public BondMarketItemRenderer(int displayMode) {

    }

    /**
     * 初始化上下文
     */
    public void attachContext(Context ctx) {
        context = ctx;
        // Captured once here so that every row bound afterwards is compared against the same
        // moment.
        initTime = DateUtils.getCurrentDate().getTime();
    }

    /**
     * Fills one recycled row from item. Subclasses cast item to their own model type, so an item
     * of another type throws ClassCastException.
     */
    public abstract void bind(Context context, BaseQuickAdapter adapter, BaseViewHolder holder, boolean selected, MultiItemEntity item);

    /**
     * 设置渲染器的依赖
     */
    public void setup(BondQuoteFilterManager textHelper, int displayMode) {
        this.textHelper = textHelper;
        this.displayMode = displayMode;
    }

    /**
     * Returns "已到期" when the bond's due date (yyyy-MM-dd) falls before initTime, because that
     * makes the gap positive. Otherwise it returns the quote's term, or null for an empty term so
     * that displayOrDash shows a dash. bondBaseInfo must not be null; both callers check this
     * first.
     */
    public String getTermText(BondBaseInfo bondBaseInfo, BondMarketQuoteInfo quoteInfo) {
        String dueDateStr = bondBaseInfo.getDueDate();
        if (!TextUtils.isEmpty(dueDateStr)) {
            long dueTime = DateUtils.parseToMillis(dueDateStr, "yyyy-MM-dd");
            long gapTime = initTime - dueTime;
            if (gapTime > 0) {
                return "已到期";
            }
        }

        String term = quoteInfo.getTerm();
        return TextUtils.isEmpty(term) ? null : term;
    }

    /**
     * Empty input gives "- -", and a value with no decimal point is shown unchanged. Otherwise the
     * value is rounded half-up to two places, passed as a float to formatTwoDecimals, and its
     * fraction digits are enlarged. For example, "3.456" rounds to 3.46 and "46" is drawn 1.3
     * times larger. Non-numeric text that contains a point throws NumberFormatException from
     * BigDecimal.
     */
    public SpannableStringBuilder formatPrice(String price) {
        if (TextUtils.isEmpty(price)) return new SpannableStringBuilder("- -");
        if (!price.contains(".")) return new SpannableStringBuilder(price);
        String priceStr = TextFormatUtils2.formatTwoDecimals(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

        int index = priceStr.indexOf(".");
        // -1 means the formatted text has no point and 0 means it starts with one; in both cases
        // there is no whole-number part to keep at normal size.
        if (index <=0) {
            return new SpannableStringBuilder(priceStr);
        }

        // The span covers only the characters after the point, up to the end of the string.
        return TextFormatUtils2.applySizeSpan(priceStr, index + 1, priceStr.length(), 1.3f);
    }

    /**
     * 绑定交易品种名称和期限。
     *
     */
    public void bindNameAndTerm(BaseViewHolder holder, BondBaseInfo bondBaseInfo, BondMarketQuoteInfo quoteInfo) {
        // Returns with nothing bound, so a recycled view keeps whatever name and term it showed
        // before.
        if (holder == null || context == null) return;
        // Mode 1 names bonds by bond code. Mode 2 names them by show code and converts quote codes
        // through toExchangeCode.
        if (displayMode == 1) {
            if (bondBaseInfo != null) {
                BondBrokerHeler.BonderType bondType = bondBaseInfo.getBondType();
                // For these four bond types the code is shown instead of the short name.
                if (bondType == BondBrokerHeler.BonderType.GOVERNMENT_LOAN || bondType == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL ||
                        bondType == BondBrokerHeler.BonderType.NATION_OPEN || bondType == BondBrokerHeler.BonderType.NO_NATION_OPEN) {
                    holder.setText(R.id.bond_short_name, textHelper.displayOrDash(bondBaseInfo.getBondCode()));
                } else {
                    if (!TextUtils.isEmpty(bondBaseInfo.getBondShortName())) {
                        holder.setText(R.id.bond_short_name, textHelper.displayOrDash(bondBaseInfo.getBondShortName()));
                    } else {
                        // quoteInfo must not be null here or in the other fallback branches.
                        holder.setText(R.id.bond_short_name, textHelper.displayOrDash(quoteInfo.getBondCode()));
                    }
                }
                holder.setText(R.id.bond_term, textHelper.displayOrDash(getTermText(bondBaseInfo, quoteInfo)));
            } else {
                // With no base info, the name falls back to the quote's code and the term to a
                // dash.
                holder.setText(R.id.bond_short_name, textHelper.displayOrDash(quoteInfo.getBondCode()));
                holder.setText(R.id.bond_term, textHelper.displayOrDash(""));
            }
        } else if (displayMode == 2) {
            // Trade market "4" takes the no-base-info branch even when base info exists: the name
            // is the converted show code and the term is a dash.
            if (bondBaseInfo != null && !"4".equals(quoteInfo.getTradeMarket())) {
                BondBrokerHeler.BonderType bondType = bondBaseInfo.getBondType();
                if (bondType == BondBrokerHeler.BonderType.GOVERNMENT_LOAN || bondType == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL ||
                        bondType == BondBrokerHeler.BonderType.NATION_OPEN || bondType == BondBrokerHeler.BonderType.NO_NATION_OPEN) {
                    holder.setText(R.id.bond_short_name, textHelper.displayOrDash(bondBaseInfo.getShowCode()));
                } else {
                    if (TextUtils.isEmpty(bondBaseInfo.getBondShortName())) {
                        holder.setText(R.id.bond_short_name, textHelper.displayOrDash(textHelper.toExchangeCode(quoteInfo.getShowCode())));
                    } else {
                        holder.setText(R.id.bond_short_name, textHelper.displayOrDash(bondBaseInfo.getBondShortName()));
                    }
                }
                holder.setText(R.id.bond_term, textHelper.displayOrDash(getTermText(bondBaseInfo, quoteInfo)));
            } else {
                holder.setText(R.id.bond_short_name, textHelper.displayOrDash(textHelper.toExchangeCode(quoteInfo.getShowCode())));
                holder.setText(R.id.bond_term, textHelper.displayOrDash(""));
            }
        }
    }

    /**
     * The sign of latestPoint picks the style. Negative gives a green background and a down
     * triangle, positive gives red and an up triangle, and zero or empty gives no background and
     * hides the icon. Text stays white in every case. Non-numeric input throws
     * NumberFormatException. The Context passed in is used, not the field.
     */
    public void applyChangeColors(Context context, BaseViewHolder holder, String latestPoint) {
        double pointDouble = 0;
        if (!TextUtils.isEmpty(latestPoint)) pointDouble = Double.parseDouble(latestPoint);
        View container = holder.getView(R.id.bond_market_deal_parent);
        TextView latestPriceTxt = holder.getView(R.id.bond_market_latest);
        TextView pointChangeTxt = holder.getView(R.id.bond_market_change_point);
        ImageView changeIcon = holder.getView(R.id.bond_market_change);
        ImageView changeRec = holder.getView(R.id.bond_latest);
        if (pointDouble < 0) {
            // 绿色
            container.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
            latestPriceTxt.setTextColor(context.getResources().getColor(R.color.white));
            pointChangeTxt.setTextColor(context.getResources().getColor(R.color.white));
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.mipmap.icon_triangle_white_down);
            changeRec.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451);
        } else if (pointDouble > 0) {
            // 红色
            container.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
            latestPriceTxt.setTextColor(context.getResources().getColor(R.color.white));
            pointChangeTxt.setTextColor(context.getResources().getColor(R.color.white));
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.mipmap.icon_triangle_white_up);
            changeRec.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e);
        } else {
            // 白色
            container.setBackground(null);
            latestPriceTxt.setTextColor(context.getResources().getColor(R.color.white));
            pointChangeTxt.setTextColor(context.getResources().getColor(R.color.white));
            changeIcon.setVisibility(View.GONE);
            // The neutral case gives the marker a grey background.
            changeRec.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
        }
    }
}
