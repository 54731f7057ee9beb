/*
 * Binds one row of a bond quote list from a BondMarketQuoteInfo: bond info, update time, a source
 * badge chosen by market-maker number, bid and offer amounts and prices, and their star,
 * price-type and private icons. A side whose quote status is "2" blanks its amount, price and
 * icons, except the price-type "6" icon. Rows whose bid or offer highlight id is in quoteHelper's
 * received-id set for displayType get a theme-dependent background, cleared 3000 ms later, and
 * those ids are removed from the set. Pending clears are tracked per row view in pendingClears, so
 * rebinding a recycled view cancels the old clear first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class BondQuoteInfoProvider extends BondItemRenderer {

    public BondQuoteInfoProvider(int type) {
        super(type);
    }

    // Pending glow-clear callbacks, one per row view.
    private final Map<View, Runnable> pendingClears = new WeakHashMap<>();

    /**
     * The "HH:mm" pattern is used for times on today's date and "MM-dd" for any other day. Both
     * instances are static and shared by every provider.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("MM-dd");

    @Override
    public void bindItem(Context context, BaseQuickAdapter adapter, BaseViewHolder helper, MultiItemEntity data, THEMESTYLE themestyle) {
        BondMarketQuoteInfo item = (BondMarketQuoteInfo) data;
        bindBondInfo(helper, quoteHelper.getBondBaseInfo(item.getShowCode()), item, themestyle);
        try {
            // getMarketTime must hold epoch milliseconds as a decimal string. A null or
            // non-numeric value throws, is caught below, and the time view gets formatText("")
            // instead.
            long millis = Long.parseLong(item.getMarketTime());
            String data_time = DateUtils.isToday(new Date(millis))
                    ? DateUtils.formatDate(millis, TIME_FORMAT)
                    : DateUtils.formatDate(millis, DAY_FORMAT);
            helper.setText(R.id.bond_update_time, quoteHelper.formatText(data_time));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.bond_update_time, quoteHelper.formatText(""));
        }

        // The text is emptied because the source is shown only through the background badge set
        // below.
        helper.setText(R.id.bond_quote_source_name, "");
        // Market-maker values 1 through 7 each select their own badge. Any other value, including
        // 0, falls through to the last badge.
        if (1 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_ccb);
        } else if (2 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_east);
        } else if (3 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_cicc);
        } else if (4 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_pab);
        } else if (5 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_htcs);
        } else if (6 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_gtja);
        } else if (7 == item.getMarketMaker()) {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_mszq);
        } else {
            helper.setBackgroundRes(R.id.bond_quote_source_name, R.mipmap.icon_bond_source_zszq);
        }

        // The amount is blanked when the bid quote status is "2" or the amount is "0" or "--". For
        // example, amount "5000" with status "1" shows "5000", and the same amount with status "2"
        // passes "" to formatText. The offer line follows the same rule.
        helper.setText(R.id.bid_clinch_number, quoteHelper.formatText(("2".equals(item.getBidQuoteStatus()) || "0".equals(item.getBidAmount()) || "--".equals(item.getBidAmount())) ? "" : item.getBidAmount()));
        helper.setText(R.id.ofr_clinch_number, quoteHelper.formatText(("2".equals(item.getOfrQuoteStatus()) || "0".equals(item.getOfrAmount()) || "--".equals(item.getOfrAmount())) ? "" : item.getOfrAmount()));
        // isBid selects the "Bid" or "Ofr" placeholder that formatQuotePrice uses when there is no
        // real price.
        String bidPrice = formatQuotePrice(item.getBidPrice(), item.getBidQuoteStatus(), item.getBidPriceType(), true);
        helper.setText(R.id.bid_clinch_price, quoteHelper.formatText(bidPrice));
        String ofrPrice = formatQuotePrice(item.getOfrPrice(), item.getOfrQuoteStatus(), item.getOfrPriceType(), false);
        helper.setText(R.id.ofr_clinch_price, quoteHelper.formatText(ofrPrice));

        setStarIcon((ImageView) helper.getView(R.id.bid_star_img), true, item.getBidPriceRemark(), item.getBidPrice(), item.getBidQuoteStatus(), themestyle);
        setStarIcon((ImageView) helper.getView(R.id.ofr_star_img), false, item.getOfrPriceRemark(), item.getOfrPrice(), item.getOfrQuoteStatus(), themestyle);
        setPriceTypeIcon((ImageView) helper.getView(R.id.bid_img), item.getBidPriceType(), item.getBidPrice(), item.getBidQuoteStatus());
        setPriceTypeIcon((ImageView) helper.getView(R.id.ask_img), item.getOfrPriceType(), item.getOfrPrice(), item.getOfrQuoteStatus());
        setPrivateIcon((ImageView) helper.getView(R.id.bid_private_img), item.getBidPrice(), item.getBidQuoteStatus(), item.getMktCondTp());
        setPrivateIcon((ImageView) helper.getView(R.id.ofr_private_img), item.getOfrPrice(), item.getOfrQuoteStatus(), item.getMktCondTp());

        bindCeaseNumber(helper, item, themestyle);

        // Any clear still queued for this view from an earlier bind is cancelled first. Otherwise
        // it would wipe the background of whatever item the recycled view shows now.
        View view = helper.itemView;
        Runnable pendingClear = pendingClears.remove(view);
        if (pendingClear != null) {
            view.removeCallbacks(pendingClear);
        }
        // A match on either side's highlight id makes the whole row glow.
        boolean isGlow = quoteHelper.getReceivedIds(displayType).contains(item.getBidHighLightSoleId()) ||
                quoteHelper.getReceivedIds(displayType).contains(item.getOfrHighLightSoleId());
        if (isGlow) {
            //刷新完后，消除掉高亮队列
            quoteHelper.getReceivedIds(displayType).remove(item.getBidHighLightSoleId());
            quoteHelper.getReceivedIds(displayType).remove(item.getOfrHighLightSoleId());
            if (themestyle == THEMESTYLE.STYLE_DEFAULT) {  //白天
                view.setBackgroundColor(Color.parseColor("#EAF2F7"));
            } else { //晚上
                view.setBackgroundColor(Color.parseColor("#35416B"));
            }
            // The glow is cleared after 3000 ms, unless the view is bound again first.
            Runnable clearTask = () -> {
                pendingClears.remove(view);
                clearBackground(view, adapter.getItemPosition(data));
            };
            pendingClears.put(view, clearTask);
            view.postDelayed(clearTask, 3000);
        } else {
            // A non-glowing bind clears the background at once, which resets a recycled view that
            // glowed for an earlier item.
            clearBackground(view, adapter.getItemPosition(data));
        }
        // These ids are registered for long clicks and the ones below for clicks. The two price
        // views and the two amount views appear in both lists.
        helper.addOnLongClickListener(R.id.bond_code_name_parent);

        helper.addOnLongClickListener(R.id.bid_img);
        helper.addOnLongClickListener(R.id.ask_img);

        helper.addOnLongClickListener(R.id.bid_clinch_price);
        helper.addOnLongClickListener(R.id.bid_clinch_number);
        helper.addOnLongClickListener(R.id.ofr_clinch_price);
        helper.addOnLongClickListener(R.id.ofr_clinch_number);

        helper.addOnClickListener(R.id.bid_star_img);
        helper.addOnClickListener(R.id.ofr_star_img);
        helper.addOnClickListener(R.id.bid_clinch_price);
        helper.addOnClickListener(R.id.bid_clinch_number);
        helper.addOnClickListener(R.id.ofr_clinch_price);
        helper.addOnClickListener(R.id.ofr_clinch_number);
        helper.addOnClickListener(R.id.bond_attention);
        helper.addOnClickListener(R.id.bond_quote_source_name);
        helper.addOnClickListener(R.id.bond_update_time);
        helper.addOnClickListener(R.id.bond_code_name_parent);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    //清除背景
    private void clearBackground(View view, int position) {
        // Returns without change when the view or the inherited context field is null.
        if (view == null || context == null) return;
        view.setBackground(null);
    }

    //价格显示文本
    public String formatQuotePrice(String price, String quoteStatus, String priceType, boolean isBid) {
        // The rules apply in order, and later rules win. A price or price type of "0" gives "Bid"
        // or "Ofr", and status "2" overrides both with "". For example, ("101.5","1","0",true)
        // gives "Bid", ("101.5","2","1",false) gives "", and ("101.5","1","1",true) gives "101.5".
        String result;
        if ("0".equals(price)) {
            result = isBid ? "Bid" : "Ofr";
        } else {
            result = price;
        }
        if ("0".equals(priceType)) {
            result = isBid ? "Bid" : "Ofr";
        }
        if ("2".equals(quoteStatus)) { //状态为2时不显示价格
            result = "";
        }
        return result;
    }

    //图标状态
    private void setPriceTypeIcon(ImageView iconImg, String priceType, String price, String quoteStatus) {
        // iconId 0 means no icon: the view is GONE and its image is cleared. Types "106" and "107"
        // need a non-empty price, so status "2" hides them, while type "6" shows regardless of
        // price or status.
        int iconId = 0;
        if ("2".equals(quoteStatus)) { //状态为2时清空价格
            price = "";
        }
        if ("106".equals(priceType) && !TextUtils.isEmpty(price)) {
            iconId = R.mipmap.bond_broker_dark_bid_n_icon;
        } else if ("107".equals(priceType) && !TextUtils.isEmpty(price)) {
            iconId = R.mipmap.bond_broker_dark_bid_f_icon;
        } else if ("6".equals(priceType)) {
            iconId = R.mipmap.bond_broker_dark_bid_s_icon;
        }
        iconImg.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);
        iconImg.setImageResource(iconId);
    }

    private void setPrivateIcon(ImageView iconImg, String price, String quoteStatus, int mktCondTp) {
        // The icon shows only for mktCondTp 1 with a non-empty price. Status "2" blanks the price,
        // so it hides the icon.
        int iconId = 0;
        if ("2".equals(quoteStatus)) { //状态为2时清空价格，不显示图标
            price = "";
        }

        if (mktCondTp == 1 && !TextUtils.isEmpty(price)) { //私有报价图标
            iconId = R.mipmap.bond_market_private_icon;
        }
        iconImg.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);
        iconImg.setImageResource(iconId);
    }

    //报价星级设置
    private void setStarIcon(ImageView starImg, boolean isBid, String level, String price, String quoteStatus, THEMESTYLE themeStyle) {
        // The remark's length, not its content, selects the icon: length 1 gives the one-star
        // drawable and length 2 gives the two-star drawable. Any other length, including null,
        // empty or status "2", leaves drawable null and clears the image. Bid uses the yellow_star
        // resources and offer the blue_star ones, in the light or dark set chosen by the theme.
        if (starImg == null || context == null) return;
        if ("2".equals(quoteStatus)) { //状态为2时不显示星级图标
            level = "";
        }
        Drawable drawable = null;
        if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
            switch (Objects.toString(level, "").length()) {//白天皮肤（星级）
                case 1:
                    drawable = context.getResources().getDrawable(isBid ? R.mipmap.bond_bid_yellow_star_one_white : R.mipmap.bond_bid_blue_star_one_white);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(isBid ? R.mipmap.bond_bid_yellow_star_two_white : R.mipmap.bond_bid_blue_star_two_white);
                    break;
            }
        } else {
            switch (Objects.toString(level, "").length()) {//暗色皮肤（星级）
                case 1:
                    drawable = context.getResources().getDrawable(isBid ? R.mipmap.bond_bid_dark_yellow_star_one : R.mipmap.bond_bid_dark_blue_star_one);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(isBid ? R.mipmap.bond_bid_dark_yellow_star_two : R.mipmap.bond_bid_dark_blue_star_two);
                    break;
            }
        }
        starImg.setImageDrawable(drawable);
    }


}
