/*
 * Renders one quote row: bond name and term, update time, maker source label, bid and ofr prices
 * and amounts, star and price-type icons, and a temporary highlight. Status "2" on a side blanks
 * that side's amount, price, stars and price-dependent type icon. When either side's highlight id
 * is in the text helper's set for the display mode, both ids are removed and the row background is
 * tinted for 3 seconds. Otherwise the background is cleared at once. Binding finally registers the
 * child views whose clicks and long clicks the adapter dispatches.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * 报价列表子项渲染（买卖报价、数量、星级及价格类型图标）。
 */
public class BondQuoteRenderer extends BondMarketItemRenderer {

    /**
     * Static, so every BondQuoteRenderer shares this formatter. It is used for quotes stamped
     * today.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Used for quotes from any other day, showing month and day only.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public BondQuoteRenderer(int displayMode) {
        super(displayMode);
    }

    // ------- 子方法 -------

    private void clearHighlight(View container, int position) {
        // Clears the row tint. It does nothing for a missing view or before attachContext has set
        // the Context.
        if (container == null || context == null) return;
        container.setBackground(null);
    }

    /**
     * "106" and "107" show their icons only when a price is present, while "6" shows its icon
     * regardless of price. Status "2" blanks the price first, so it hides the first two icons but
     * not "6". With no match, resId stays 0: setImageResource(0) clears the image, and INVISIBLE
     * keeps the icon's space.
     */
    private void setTypeIcon(ImageView iconView, String priceType, String latestPrice, String sellingStatus) {
        if ("2".equals(sellingStatus)) {
            latestPrice = "";
        }
        int resId = 0;
        if ("106".equals(priceType) && !TextUtils.isEmpty(latestPrice)) {
            resId = R.mipmap.bond_broker_dark_bid_n_icon;
        } else if ("107".equals(priceType) && !TextUtils.isEmpty(latestPrice)) {
            resId = R.mipmap.bond_broker_dark_bid_f_icon;
        } else if ("6".equals(priceType)) {
            resId = R.mipmap.bond_broker_dark_bid_s_icon;
        }

        iconView.setVisibility(resId == 0 ? View.INVISIBLE : View.VISIBLE);
        iconView.setImageResource(resId);
    }

    /**
     * The star count is the length of the remark text. Any one-character remark shows one star and
     * any two-character remark shows two. Other lengths, including empty or null, set a null
     * drawable and so show nothing. Bid stars are yellow and ofr stars are blue.
     */
    private void setStarIcon(ImageView starIcon, boolean isBid, String starCount, String price, String sellingStatus) {
        if (starIcon == null || context == null) return;
        if ("2".equals(sellingStatus)) {
            starCount = "";
        }
        int len = Objects.toString(starCount, "").length();
        Drawable drawable = null;
        switch (len) {
            case 1:
                drawable = context.getResources()
                        .getDrawable(isBid ? R.mipmap.bond_bid_dark_yellow_star_one : R.mipmap.bond_bid_dark_blue_star_one);
                break;
            case 2:
                drawable = context.getResources()
                        .getDrawable(isBid ? R.mipmap.bond_bid_dark_yellow_star_two : R.mipmap.bond_bid_dark_blue_star_two);
                break;
            default:
                break;
        }
        starIcon.setImageDrawable(drawable);
    }

    @Override
    public void attachContext(Context ctx) {
        super.attachContext(ctx);
    }

    @Override
    public void bind(Context context, BaseQuickAdapter adapter, BaseViewHolder holder, boolean selected, MultiItemEntity item) {
        // The adapter must give this renderer only BondMarketQuoteInfo items; anything else throws
        // ClassCastException.
        BondMarketQuoteInfo quote = (BondMarketQuoteInfo) item;

        // 公共：名称 + 期限
        bindNameAndTerm(holder, textHelper.getBondBaseInfo(quote.getShowCode()), quote);

        // 时间
        try {
            // Market time is read as epoch milliseconds. A null or non-numeric value lands in the
            // catch, which shows a dash.
            long time = Long.parseLong(quote.getMarketTime());
            String timeStr;
            // Quotes from today show HH:mm; older ones show MM-dd.
            if (DateUtils.isToday(new Date(time))) {
                timeStr = DateUtils.formatMillis(time, timeFormat);
            } else {
                timeStr = DateUtils.formatMillis(time, dateFormat);
            }
            holder.setText(R.id.bond_update_time, textHelper.displayOrDash(timeStr));
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.setText(R.id.bond_update_time, textHelper.displayOrDash(""));
        }

        // Flag "1" gives the first source label on purple. Any other value, including null, gives
        // the second label on orange.
        if ("1".equals(quote.getMarketMaker())) {
            holder.setText(R.id.bond_quote_source_name, "做市商甲");
            holder.setBackgroundColor(R.id.bond_quote_source_name, Color.parseColor("#7811B5"));
        } else {
            holder.setText(R.id.bond_quote_source_name, "做市商乙");
            holder.setBackgroundColor(R.id.bond_quote_source_name, Color.parseColor("#F2550F"));
        }

        // 报价数量：状态为 2 或数量为 0、-- 时置空
        holder.setText(R.id.bid_clinch_number, textHelper.displayOrDash("2".equals(quote.getBidQuoteStatus()) ||
                "0".equals(quote.getBidAmount()) || "--".equals(quote.getBidAmount()) ? "" : quote.getBidAmount()));
        // The ofr amount follows the same rule as bid: status "2", "0" or "--" becomes "", and
        // displayOrDash then shows a dash.
        holder.setText(R.id.ofr_clinch_number, textHelper.displayOrDash("2".equals(quote.getOfrQuoteStatus()) ||
                "0".equals(quote.getOfrAmount()) || "--".equals(quote.getOfrAmount()) ? "" : quote.getOfrAmount()));

        // 没有报价价格及类型时, bid - Bid, ofr - Ofr
        String bidDisplayPrice = getDisplayPrice(quote.getBidPrice(), quote.getBidQuoteStatus(), quote.getBidPriceType(), true);
        // The price goes through getDisplayPrice, which may turn it into "Bid", "" or leave it
        // unchanged, before displayOrDash runs.
        holder.setText(R.id.bid_clinch_price, textHelper.displayOrDash(bidDisplayPrice));

        String ofrDisplayPrice = getDisplayPrice(quote.getOfrPrice(), quote.getOfrQuoteStatus(), quote.getOfrPriceType(), false);
        holder.setText(R.id.ofr_clinch_price, textHelper.displayOrDash(ofrDisplayPrice));

        // 设置星星图标
        ImageView bidStarImg = holder.getView(R.id.bid_star_img);
        // The price remark is passed as the star count, and the quote status can blank it.
        setStarIcon(bidStarImg, true, quote.getBidPriceRemark(), quote.getBidPrice(), quote.getBidQuoteStatus());

        ImageView ofrStarImg = holder.getView(R.id.ofr_star_img);
        setStarIcon(ofrStarImg, false, quote.getOfrPriceRemark(), quote.getOfrPrice(), quote.getOfrQuoteStatus());

        // 价格类型图标
        ImageView bidType = holder.getView(R.id.bid_img);
        setTypeIcon(bidType, quote.getBidPriceType(), quote.getBidPrice(), quote.getBidQuoteStatus());

        ImageView askType = holder.getView(R.id.ask_img);
        setTypeIcon(askType, quote.getOfrPriceType(), quote.getOfrPrice(), quote.getOfrQuoteStatus());

        View container = holder.getView(R.id.bond_info_parent);

        // 闪动
        boolean highLight = textHelper.getValidCodes(displayMode).contains(quote.getBidHighLightSoleId())
                || textHelper.getValidCodes(displayMode).contains(quote.getOfrHighLightSoleId());

        // Both ids are removed so the tint fires once per update, even if only one side matched.
        if (highLight) {
            textHelper.getValidCodes(displayMode).remove(quote.getBidHighLightSoleId());
            textHelper.getValidCodes(displayMode).remove(quote.getOfrHighLightSoleId());

            container.setBackgroundColor(Color.parseColor("#35416B"));

            // After 3000 ms the posted task clears the background of whatever row the container
            // shows at that moment.
            container.postDelayed(() -> {
                int pos = adapter.getItemPosition(item);
                clearHighlight(container, pos);
            }, 3000);
        } else {
            // When there is no highlight the background is cleared right away, so a recycled view
            // does not keep another row's tint.
            int pos = adapter.getItemPosition(item);
            clearHighlight(container, pos);
        }

        // 设置点击事件
        holder.addOnLongClickListener(R.id.bond_code_name_parent);
        // Long clicks go to the name area, both type icons, and both price and amount cells.
        holder.addOnLongClickListener(R.id.bid_img);
        holder.addOnLongClickListener(R.id.ask_img);
        holder.addOnLongClickListener(R.id.bid_clinch_price);
        holder.addOnLongClickListener(R.id.bid_clinch_number);
        holder.addOnLongClickListener(R.id.ofr_clinch_price);
        holder.addOnLongClickListener(R.id.ofr_clinch_number);

        // Star icons take plain clicks only. Price and amount cells take both plain clicks and
        // long clicks.
        holder.addOnClickListener(R.id.bid_star_img);
        holder.addOnClickListener(R.id.ofr_star_img);
        holder.addOnClickListener(R.id.bid_clinch_price);
        holder.addOnClickListener(R.id.bid_clinch_number);
        holder.addOnClickListener(R.id.ofr_clinch_price);
        holder.addOnClickListener(R.id.ofr_clinch_number);
    }

    /**
     * A price of "0" or a type of "0" becomes the placeholder "Bid" or "Ofr". Status "2" then
     * overrides either case with "". For example, price "0" with status "1" on the bid side gives
     * "Bid". A null price with other values stays null, and the caller's displayOrDash handles it.
     */
    public String getDisplayPrice(String price, String status, String priceType, boolean isBid) {
        // 价格或类型为 0 时显示 Bid / Ofr，状态为 2 时置空
        String displayPrice = price;
        if ("0".equals(displayPrice) || "0".equals(priceType)) displayPrice = isBid ? "Bid" : "Ofr";

        if ("2".equals(status)) {
            displayPrice = "";
        }
        return displayPrice;
    }
}
