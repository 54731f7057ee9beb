/*
 * Provides shared binding logic for rows in bond quote lists. A subclass implements bindItem and
 * can call these helpers to fill bond name, term, rating, tags, follow icon, price-change colours,
 * cease numbers and formatted prices. The required order is: setup (display type and helpers),
 * then init (context and reference time), then the bind calls. Without init, bindBondInfo does
 * nothing and bindCeaseNumber has no context for its colours.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.math.BigDecimal;
import java.util.Objects;

public abstract class BondItemRenderer {

    public Context context;

    /**
     * Used to format every text value that bindBondInfo writes into the row.
     */
    public BondQuoteManager quoteHelper;

    public BondBrokerDataManager bondTypeHelper;

    /**
     * Set by the owning adapter after it calls init, so that init runs only once per renderer.
     */
    public boolean initialized;

    /**
     * Chooses the name/term layout in bindBondInfo. Values 1, 2 and 4 bind the name and term; any
     * other value skips them.
     */
    public int displayType;

    /**
     * Reference time, fixed at init, that getTermText compares maturity dates against. A renderer
     * that stays alive across days keeps the older time.
     */
    private long startTime;

    public BondItemRenderer(int mineType) {
    }

    /**
     * Must run before any bind call, because bindBondInfo returns early while context is null.
     */
    public void init(Context context) {
        this.context = context;
        startTime = DateUtils.getCurrentDate().getTime();
    }

    /**
     * Returns "已到期" when the due date, parsed as yyyy-MM-dd, falls strictly before startTime.
     * Otherwise it returns the quote's term, or null when the term is empty. A missing due date
     * skips the expiry check entirely. baseInfo and quoteInfo must be non-null.
     */
    public String getTermText(BondBaseInfo baseInfo, BaseBondMarketQuoteInfo quoteInfo) {
        String datePattern = "yyyy-MM-dd";
        String dueDate = baseInfo.getDueDate();
        if (!TextUtils.isEmpty(dueDate)) {

            long maturity = DateUtils.stringToMillis(dueDate, datePattern);
            if (startTime - maturity > 0) {
                return "已到期";
            }
        }
        String term = quoteInfo.getTerm();
        return TextUtils.isEmpty(term) ? null : term;
    }


    /**
     * Fills the name, term, rating, green/panda tags and follow icon. quoteInfo must be non-null,
     * because the follow-icon step always reads its show code. For the four government,
     * central-bank and policy-bank types, the name shows only the show code. For other types it
     * shows the short name, falling back to the quote's show code.
     */
    public void bindBondInfo(BaseViewHolder holder, BondBaseInfo baseInfo, BaseBondMarketQuoteInfo quoteInfo, THEMESTYLE curTheme) {
        if (holder == null || this.context == null) {
            return;
        }
        if (displayType == 1) {
            if (baseInfo != null) {
                BondBrokerHeler.BonderType type = baseInfo.getBondType();
                if (type != null && (type == BondBrokerHeler.BonderType.GOVERNMENT_LOAN
                        || type == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL
                        || type == BondBrokerHeler.BonderType.NATION_OPEN
                        || type == BondBrokerHeler.BonderType.NO_NATION_OPEN)) {
                    //单字段
                    holder.setText(R.id.bond_short_name, quoteHelper.formatText(baseInfo.getShowCode()));
                } else {
                    if (!TextUtils.isEmpty(baseInfo.getBondShortName())) {
                        holder.setText(R.id.bond_short_name, quoteHelper.formatText(baseInfo.getBondShortName()));
                    } else {
                        holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.getShowCode()));
                    }
                }
                holder.setText(R.id.bond_term, quoteHelper.formatText(getTermText(baseInfo, quoteInfo)));
            } else {
                holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.getShowCode()));
                holder.setText(R.id.bond_term, quoteHelper.formatText(""));
            }
        } else if (displayType == 2
                || displayType == 4
        ) {
            // For types 2 and 4, a missing baseInfo or a quote whose trade market is "6" shows
            // only the quote show code with an empty term.
            if (baseInfo == null || "6".equals(quoteInfo.getTradeMarket())) {
                holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.getShowCode()));
                holder.setText(R.id.bond_term, quoteHelper.formatText(""));
            } else {
                BondBrokerHeler.BonderType type = baseInfo.getBondType();
                if (type != null && (type == BondBrokerHeler.BonderType.GOVERNMENT_LOAN
                        || type == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL
                        || type == BondBrokerHeler.BonderType.NATION_OPEN
                        || type == BondBrokerHeler.BonderType.NO_NATION_OPEN)) {
                    //单字段
                    holder.setText(R.id.bond_short_name, quoteHelper.formatText(baseInfo.getShowCode()));
                } else {
                    if (TextUtils.isEmpty(baseInfo.getBondShortName())) {
                        holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.getShowCode()));
                    } else {
                        holder.setText(R.id.bond_short_name, quoteHelper.formatText(baseInfo.getBondShortName()));
                    }
                }
                holder.setText(R.id.bond_term, quoteHelper.formatText(getTermText(baseInfo, quoteInfo)));
            }
        }
        // The rating block runs only for layouts that contain the rating view. It hides the view
        // when there is no subject-debt rating, so a recycled row does not keep the previous
        // item's rating.
        if (holder.getView(R.id.bond_rating) != null) {
            if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getSubjectDebt())) {
                holder.setVisible(R.id.bond_rating, true);
                holder.setText(R.id.bond_rating, quoteHelper.formatText(baseInfo.getSubjectDebt()));
                int borderColor = Color.parseColor(curTheme == THEMESTYLE.STYLE_DEFAULT ? "#FFEAF2F7" : "#8019203C");
                // A stroked background whose border colour follows the theme: light for
                // STYLE_DEFAULT and dark otherwise.
                Drawable background = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(8.0F), 0, borderColor);

                holder.getView(R.id.bond_rating).setBackground(background);
                holder.getView(R.id.bond_rating).requestLayout();
            } else {
                holder.setVisible(R.id.bond_rating, false);
            }
        }
        TextView shortNameView = (TextView) holder.getView(R.id.bond_short_name);
        ImageView pandaTag = (ImageView) holder.getView(R.id.bond_tag_panda);
        // Matching uses a substring test on the indicator text. For example, "4,10" shows both the
        // green icon and the panda tag, while "10" shows only the panda tag. Every branch sets or
        // clears both views explicitly, so a recycled row never keeps the previous item's tags.
        if (shortNameView != null && pandaTag != null) {
            //bondIndicator =10 熊猫债标签 ; bondIndicator 4-- 绿色债券
            if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getBondIndicator())) {
                if (baseInfo.getBondIndicator().contains("4")) {
                    Drawable drawable = shortNameView.getContext().getDrawable(R.mipmap.icon_bond_green_debt);
                    shortNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    shortNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (baseInfo.getBondIndicator().contains("10")) {
                    pandaTag.setImageResource(R.mipmap.icon_bond_panda_debt);
                    pandaTag.setVisibility(View.VISIBLE);
                } else {
                    pandaTag.setVisibility(View.GONE);
                }

            } else {
                shortNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                pandaTag.setVisibility(View.GONE);

            }

        }
        // Only STYLE_DEFAULT uses the white "not followed" icon. Followed rows use the same icon
        // in every theme.
        ImageView attentionView = (ImageView) holder.getView(R.id.bond_attention);
        if (attentionView != null) {
            int noAthuretion = curTheme == THEMESTYLE.STYLE_DEFAULT ? R.mipmap.icon_bond_no_attention_white : R.mipmap.icon_bond_no_attention;
            // Followed state is whether the show code is among the followed show codes.
            holder.setImageResource(R.id.bond_attention, BondBrokerDataManager.getInstance().attentionShowCodes.contains(quoteInfo.getShowCode()) ?
                    R.mipmap.icon_bond_attention : noAthuretion);
        }
    }

    /**
     * Colours the latest-price block by the sign of change. For example, "0.12" gives the up style
     * with an up arrow, "-0.05" gives the down style with a down arrow, and "0", empty or
     * unparsable text gives the flat style with the arrow hidden. All five views must exist in the
     * layout, because they are used without null checks.
     */
    public void bindLatestPrice(Context context, BaseViewHolder helper, String change, THEMESTYLE curTheme) {
        View parentView = helper.getView(R.id.bond_market_deal_parent);
        TextView marketLatestView = helper.getView(R.id.bond_market_latest);
        TextView marketChangeView = helper.getView(R.id.bond_market_change_point);
        ImageView changeArrowView = helper.getView(R.id.bond_market_change);
        ImageView priceImg = helper.getView(R.id.bond_latest);

        // Empty or non-numeric change counts as zero and renders as flat.
        double dealPrice = 0.0f;

        if (!TextUtils.isEmpty(change)) {
            try {
                dealPrice = Double.parseDouble(change);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (dealPrice > 0f) {
            parentView.setBackgroundColor(context.getResources().getColor(R.color.color_34C451));
            marketLatestView.setTextColor(context.getResources().getColor(R.color.white));
            marketChangeView.setTextColor(context.getResources().getColor(R.color.white));
            changeArrowView.setVisibility(View.VISIBLE);
            changeArrowView.setImageResource(R.mipmap.icon_triangle_white_up);
            priceImg.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451);
        } else if (dealPrice < 0f) {
            parentView.setBackgroundColor(context.getResources().getColor(R.color.color_FE2F3E));
            marketLatestView.setTextColor(context.getResources().getColor(R.color.white));
            marketChangeView.setTextColor(context.getResources().getColor(R.color.white));
            changeArrowView.setVisibility(View.VISIBLE);

            changeArrowView.setImageResource(R.mipmap.icon_triangle_white_down);
            priceImg.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e);
        } else { // 持平
            // In the flat case the background is cleared and the text colour follows the theme, so
            // both themes keep readable text.
            parentView.setBackground(null);
            if (curTheme == THEMESTYLE.STYLE_DEFAULT) {
                marketLatestView.setTextColor(context.getResources().getColor(R.color.color_323435));
                marketChangeView.setTextColor(context.getResources().getColor(R.color.color_323435));
            } else {
                marketLatestView.setTextColor(context.getResources().getColor(R.color.white));
                marketChangeView.setTextColor(context.getResources().getColor(R.color.white));
            }
            changeArrowView.setVisibility(View.GONE);
            priceImg.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
        }
    }

    /**
     * Hides the block when both cease numbers are empty. When an interbank number exists, it uses
     * the interbank colours and shows "3/5" if the exchange number is "5" and the interbank number
     * is "3". It shows a single value when the two match or the exchange number is empty. With
     * only an exchange number, it uses the exchange colours. This method reads the context field,
     * so init must come first.
     */
    public void bindCeaseNumber(BaseViewHolder holder, BaseBondMarketQuoteInfo curData, THEMESTYLE curTheme) {
        String interbankCeaseNumber = curData.getInterbankCeaseNumber();
        String exchangeCeaseNumber = curData.getExchangeCeaseNumber();

        View parentView = holder.getView(R.id.rest_parent);
        View tipView = holder.getView(R.id.rest_tip);
        TextView contentView = holder.getView(R.id.rest_day);

        boolean bankCease = !TextUtils.isEmpty(interbankCeaseNumber);
        boolean exchangeCease = !TextUtils.isEmpty(exchangeCeaseNumber);
        if (!bankCease && !exchangeCease) {
            parentView.setVisibility(View.GONE);
            return;
        }
        parentView.setVisibility(View.VISIBLE);
        if (bankCease) { //有值时显示银行间颜色，交易所颜色
            parentView.setBackgroundResource(R.drawable.bg_stroke_1fa9e8_r2);
            tipView.setBackgroundColor(context.getResources().getColor(R.color.color_1FA9E8));
            contentView.setTextColor(context.getResources().getColor(R.color.color_1FA9E8));
            if (exchangeCease && !Objects.equals(interbankCeaseNumber, exchangeCeaseNumber)) {
                contentView.setText(String.format("%s/%s", interbankCeaseNumber, exchangeCeaseNumber));
            } else {
                contentView.setText(interbankCeaseNumber);
            }
        } else {
            parentView.setBackgroundResource(R.drawable.bg_stroke_ec9515_r2);
            tipView.setBackgroundColor(context.getResources().getColor(R.color.color_EC9515));
            contentView.setTextColor(context.getResources().getColor(R.color.color_EC9515));
            contentView.setText(exchangeCeaseNumber);
        }
        contentView.requestLayout();
    }

    /**
     * Returns "- -" for empty input and returns text without a '.' unchanged. Otherwise it rounds
     * half-up to two decimals, formats the result, and enlarges the digits after the point by
     * 1.3x. For example, if the formatted text is "26.61", '.' is at index 2, so the span covers
     * indices 3 to 5 ("61"). Text that contains a '.' but is not numeric makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    public SpannableStringBuilder formatPrice(String price) {
        //26.61   21.6
        //- -
        if (TextUtils.isEmpty(price)) {
            return new SpannableStringBuilder("- -");
        }
        if (!price.contains(".")) {
            return new SpannableStringBuilder(price);
        }
        BigDecimal bigDecimal = new BigDecimal(price);
        BigDecimal yyPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        String yPrice = TextFormatUtils2.formatTwoDecimals(yyPrice.floatValue());

        int fIndex = yPrice.indexOf(".");
        // Covers formatted text with no point (-1) or a leading point (0); in both cases no span
        // is applied.
        if (fIndex <= 0) {
            return new SpannableStringBuilder(yPrice);
        }
        //.61
        return TextFormatUtils2.applySizeSpan(yPrice, fIndex + 1, yPrice.length(), 1.3f);
    }

    /**
     * Binds one whole row. Implementations choose which of the helpers above to call for each
     * item.
     */
    public abstract void bindItem(Context context, BaseQuickAdapter adapter, BaseViewHolder helper, MultiItemEntity item, THEMESTYLE curTheme);

    /**
     * Must be called before binding, because bindBondInfo dereferences quoteHelper and branches on
     * displayType.
     */
    public void setup(BondQuoteManager quoteHelper, BondBrokerDataManager bondTypeHelper, int displayType) {
        this.quoteHelper = quoteHelper;
        this.bondTypeHelper = bondTypeHelper;
        this.displayType = displayType;
    }

}
