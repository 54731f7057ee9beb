/*
 * Binds each bond row of a list in one of two modes. In quote mode, rows are cast to
 * BondDetailInfo and show bid/ask volumes, prices, star icons and price-type icons. In deal mode,
 * rows are cast to BondBrokerDealInfo and show the latest price, direction, deal state and
 * settlement speed. bindSkinItem drives every row: it colours the quote source label, fetches base
 * bond data from the shared BondBrokerDataManager for bindBondInfo, formats the quote time, calls
 * the helpers for the current mode and registers click targets. A row whose quote id was passed to
 * addHighlight gets a tinted background once, and the tint is cleared three seconds later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.BondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class BondBrokerAdapter extends SkinQuickAdapter<BaseBondDetailInfo, BaseViewHolder> {

    /**
     * Formats the quote time as hours and minutes when it falls on the current day; mmddFormat
     * below covers earlier days. Both formats are static, so all adapter instances share them.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat mmddFormat = new SimpleDateFormat("MM-dd");
    /**
     * Decides which item subclass bindSkinItem casts each row to. It is set in the constructor and
     * again by setQuoteMode.
     */
    private boolean mIsQuote;
    /**
     * Holds the background colour of the quote source label, keyed by the source name text. The
     * constructor fills it once with six entries, the same names handled in bindSkinItem and
     * getPriceText.
     */
    private final HashMap<String, Integer> colorMap = new HashMap<>();
    /**
     * Holds quote ids waiting for their one-time highlight. Each id is removed the first time a
     * row with that id is bound.
     */
    private final HashSet<String> highlights = new HashSet<>();
    /**
     * Records the moment the adapter was built. getTermText compares due dates against this fixed
     * time, not against the current clock.
     */
    private final long openTime;
    /**
     * Shared data manager instance that supplies base bond info and the set of followed show
     * codes.
     */
    private final BondBrokerDataManager bondHelper;

    public BondBrokerAdapter(List<BaseBondDetailInfo> data, boolean isQuote) {
        // Picks the row layout from isQuote and hands it to the superclass once, here only.
        super(isQuote ? R.layout.item_bond_broker_dark_layout : R.layout.item_bond_broker_dark_deal_layout, data);
        mIsQuote = isQuote;
        openTime = DateUtils.getCurrentDate().getTime();
        bondHelper = BondBrokerDataManager.getInstance();

        ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(0.5f), DensityUtil2.dpToPx(6), Color.parseColor("#5CC0F6"), 0);

        colorMap.put("国际", Color.parseColor("#A82323"));
        colorMap.put("平安", Color.parseColor("#EA5404"));
        colorMap.put("国利", Color.argb(255, 115, 209, 239));
        colorMap.put("中诚", Color.argb(255, 208, 241, 103));
        colorMap.put("信唐", Color.argb(255, 138, 81, 234));
        colorMap.put("上田", Color.argb(255, 239, 221, 100));
    }

    /**
     * Returns the input unless it is null, empty or the literal text "null", in which case the
     * placeholder "- -" is returned. For example, emptyTip(null) and emptyTip("null") both give "-
     * -", while emptyTip("0") gives "0".
     */
    private String emptyTip(String emptyTip) {
        if (!"null".equals(emptyTip) && !TextUtils.isEmpty(emptyTip)) {
            return emptyTip;
        } else {
            return "- -";
        }
    }

    /**
     * Shows the deal state marker when doneState is "19" or dealPriceType is "108", "109" or
     * "110". Any other combination, including nulls, hides the marker with GONE so it takes no
     * space.
     */
    private void showClinchState(View lvClinchState, String dealPriceType, String doneState) {
        if ("19".equals(doneState) ||
                "108".equals(dealPriceType) || "109".equals(dealPriceType) || "110".equals(dealPriceType)) {
            lvClinchState.setVisibility(View.VISIBLE);
        } else {
            lvClinchState.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a price-type icon by code: "106" and "109" share one icon, "107" and "110" share
     * another, and "6" gets a third. Any other code leaves resid at 0, which means no icon.
     */
    private void updatePriceTypeTip(ImageView ivView, String bidPrice, String bidPriceType) {
        int resid = 0;
        if ("106".equals(bidPriceType) || "109".equals(bidPriceType)) {
            resid = R.mipmap.bond_broker_dark_bid_n_icon;
        } else if ("107".equals(bidPriceType) || "110".equals(bidPriceType)) {
            resid = R.mipmap.bond_broker_dark_bid_f_icon;
        } else if ("6".equals(bidPriceType)) {
            resid = R.mipmap.bond_broker_dark_bid_s_icon;
        }
        // 无价格时不显示标识
        if (TextUtils.isEmpty(Objects.toString(bidPrice, "").replace("-", ""))) {
            resid = 0;
        }
        // INVISIBLE keeps the icon's space, so the column width does not change.
        // setImageResource(0) clears any image left from a recycled row.
        ivView.setVisibility(resid == 0 ? View.INVISIBLE : View.VISIBLE);
        ivView.setImageResource(resid);
    }

    /**
     * Shows the cease-number badge, preferring the interbank value with blue styling; an exchange
     * value alone gets orange styling. With interbank "3" and exchange "5" the text is "3/5", with
     * both "3" it is just "3", and with neither the badge is GONE.
     */
    private void updateRestDay(BaseViewHolder baseViewHolder, BaseBondDetailInfo baseBondDetailInfo, THEMESTYLE themeStyle) {
        String interbankCeaseNumber = baseBondDetailInfo.getInterbankCeaseNumber();
        String exchangeCeaseNumber = baseBondDetailInfo.getExchangeCeaseNumber();

        View restParent = baseViewHolder.getView(R.id.rest_parent);
        View viewTip = baseViewHolder.getView(R.id.rest_tip);
        TextView tvRestDay = baseViewHolder.getView(R.id.rest_day);

        boolean hasInterBank = !TextUtils.isEmpty(interbankCeaseNumber);
        boolean hasExchange = !TextUtils.isEmpty(exchangeCeaseNumber);
        if (!hasInterBank && !hasExchange) {
            restParent.setVisibility(View.GONE);
        } else {
            restParent.setVisibility(View.VISIBLE);

            if (hasInterBank) {
                // 银行间的停板：边框和文字为蓝色
                restParent.setBackgroundResource(R.drawable.bg_stroke_1fa9e8_r2);
                viewTip.setBackgroundColor(mContext.getResources().getColor(R.color.color_1FA9E8));
                tvRestDay.setTextColor(mContext.getResources().getColor(R.color.color_1FA9E8));
                if (hasExchange && !Objects.equals(interbankCeaseNumber, exchangeCeaseNumber)) {
                    tvRestDay.setText(String.format("%s/%s", interbankCeaseNumber, exchangeCeaseNumber));
                } else {
                    tvRestDay.setText(interbankCeaseNumber);
                }
            } else {
                // 交易所的停板：边框和文字为橙色
                restParent.setBackgroundResource(R.drawable.bg_stroke_ec9515_r2);
                viewTip.setBackgroundColor(mContext.getResources().getColor(R.color.color_EC9515));
                tvRestDay.setTextColor(mContext.getResources().getColor(R.color.color_EC9515));
                tvRestDay.setText(exchangeCeaseNumber);
            }
            tvRestDay.requestLayout();
        }
    }

    /**
     * Shows the settlement speed label with a fixed text colour and a stroked background drawable
     * that is built anew on every bind. An empty or null text hides the view with GONE.
     */
    private void bindSpeedStatusText(TextView view, String text) {
        boolean hidden = TextUtils.isEmpty(text);
        view.setText(text);
        view.setTextColor(mContext.getResources().getColor(R.color.color_5CC0F6));
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        Drawable bgDrawable = ViewDrawableHelper
                .createStrokedDrawable(DensityUtil2.dpToPx(0.5f), DensityUtil2.dpToPx(6), Color.parseColor("#5CC0F6"), 0);
        view.setBackground(bgDrawable);
    }

    /**
     * Sets the bid or ask star icon from the negotiate flag. For the six named sources, the flag
     * is first cleared when the price type is not "0" and the price is empty; then "0" becomes ""
     * and "1" becomes "*". Other sources keep the raw flag. An icon is shown only when the
     * resulting text is exactly one character long, so "1" shows a star and "0" shows none. The
     * current theme picks which icon set is used.
     */
    private void bindBondNormalStarWithFlag(ImageView imageView, BondDetailInfo bondDetailInfo, boolean bid) {
        if (imageView == null || mContext == null) return;

        String starIndicator = bid ? bondDetailInfo.getBidNegotiateFlag() : bondDetailInfo.getOfrNegotiateFlag();
        // Without a quote source, no star logic runs and the image view keeps whatever it showed
        // before.
        if (bondDetailInfo.getQuoteSource() != null) {
            switch (bondDetailInfo.getQuoteSource().getName()) {
                case "国际":
                case "平安":
                case "国利":
                case "中诚":
                case "上田":
                case "信唐":
                    String priceType = bid ? bondDetailInfo.getBidPriceType() : bondDetailInfo.getAskPriceType();
                    String price = bid ? bondDetailInfo.getBid() : bondDetailInfo.getAsk();
                    if (!"0".equals(priceType) && TextUtils.isEmpty(price)) {
                        starIndicator = "";
                    }
                    if ("0".equals(starIndicator)) {
                        starIndicator = "";
                    } else if ("1".equals(starIndicator)) {
                        starIndicator = "*";
                    }
                    break;
            }

            Drawable drawable = null;
            if (getThemeStyle() == THEMESTYLE.STYLE_DEFAULT) {
                if (Objects.toString(starIndicator, "").length() == 1) {
                    drawable = mContext.getResources().getDrawable(bid ? R.mipmap.bond_bid_yellow_star_one_white : R.mipmap.bond_bid_blue_star_one_white);
                }
            } else {
                if (Objects.toString(starIndicator, "").length() == 1) {
                    drawable = mContext.getResources().getDrawable(bid ? R.mipmap.bond_bid_dark_yellow_star_one : R.mipmap.bond_bid_dark_blue_star_one);
                }
            }

            // A null drawable here removes the star from a reused row.
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Queues a quote id so that the next bind of a row with that id tints its background once.
     */
    public void addHighlight(String id) {
        highlights.add(id);
    }

    /**
     * Returns the term while the bond is not yet due; a due time of zero or less counts as
     * unknown, and the term is used. When openTime is at or past the due time, the fixed expired
     * label is returned instead. For example, openTime 1000 and due time 500 give 1000 - 500 =
     * 500, which is not negative, so the expired label is used. An empty term returns null, which
     * bindBondInfo turns into "- -".
     */
    public String getTermText(BondBaseInfo bondBaseInfo, BaseBondDetailInfo bondDetailInfo) {
        if (bondDetailInfo.getDueDateTime() <= 0 || (openTime - bondDetailInfo.getDueDateTime() < 0)) {
            String term = bondDetailInfo.getTerm();
            if (TextUtils.isEmpty(term)) {
                return null;
            }
            return term;
        }
        return "已到期";
    }

    /**
     * Drops all pending highlights, so no row is tinted on its next bind.
     */
    public void clearHighlights() {
        highlights.clear();
    }

    /**
     * Left empty; all per-row binding in this class happens in bindSkinItem, which also receives
     * the current theme.
     */
    @Override
    protected void convert(BaseViewHolder helper, BaseBondDetailInfo item) {
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, BaseBondDetailInfo item, THEMESTYLE themeStyle) {
        if (item == null) return;

        // Sets the label text colour by source name so it contrasts with the background from
        // colorMap. Three names use white and three use the dark base text colour.
        if (item.getQuoteSource() != null) {
            switch (item.getQuoteSource().getName()) {
                case "国际":
                    helper.setTextColor(R.id.bond_quote_source_name, Color.WHITE);
                    break;
                case "平安":
                    helper.setTextColor(R.id.bond_quote_source_name, Color.WHITE);
                    break;
                case "国利":
                    helper.setTextColor(R.id.bond_quote_source_name, mContext.getResources().getColor(R.color.base_text_dark_color));
                    break;
                case "中诚":
                    helper.setTextColor(R.id.bond_quote_source_name, mContext.getResources().getColor(R.color.base_text_dark_color));
                    break;
                case "上田":
                    helper.setTextColor(R.id.bond_quote_source_name, mContext.getResources().getColor(R.color.base_text_dark_color));
                    break;
                case "信唐":
                    helper.setTextColor(R.id.bond_quote_source_name, Color.WHITE);
                    break;
            }
            helper.setText(R.id.bond_quote_source_name, item.getQuoteSource().getName());
            // The label background is read from colorMap, which holds exactly the six names listed
            // in the switch above.
            helper.getView(R.id.bond_quote_source_name).setBackgroundColor(colorMap.get(item.getQuoteSource().getName()));
        }

        // Looks up base bond data by bond id and quote source in the shared manager. The result
        // may be null; bindBondInfo shows placeholders in that case.
        BondBaseInfo bondBaseInfo = bondHelper.getBaseInfo(item.getBondId(), item.getQuoteSource());
        bindBondInfo(helper, bondBaseInfo, item);

        long time = item.getQuoteTimeSort();
        // The quote time is in epoch milliseconds, and zero or less shows "- -". A time on the
        // current day is shown as hours and minutes; an earlier one as month and day.
        if (time > 0) {
            Date date = new Date(time);
            String timeStr = DateUtils.isToday(date) ? timeFormat.format(date) : mmddFormat.format(date);
            helper.setText(R.id.bond_update_time, emptyTip(timeStr));
        } else {
            helper.setText(R.id.bond_update_time, emptyTip(""));
        }
        if (mIsQuote) {
            // This cast holds only while the list contains BondDetailInfo items, so the data must
            // match quote mode.
            BondDetailInfo detailInfo = (BondDetailInfo) item;
            // A volume of "0" or "--" is blanked, so it shows as the "- -" placeholder.
            helper.setText(R.id.bid_clinch_number, emptyTip("0".equals(detailInfo.getBidVol()) || "--".equals(detailInfo.getBidVol()) ? "" : detailInfo.getBidVol()));
            helper.setText(R.id.ofr_clinch_number, emptyTip("0".equals(detailInfo.getAskVol()) || "--".equals(detailInfo.getAskVol()) ? "" : detailInfo.getAskVol()));
            // The bid side passes getQuoteStatus and the ask side passes getAskQuoteStatus; both
            // prices go through getPriceText.
            helper.setText(R.id.bid_clinch_price, getPriceText(detailInfo.getBid(), detailInfo.getQuoteStatus(), detailInfo.getBidPriceType(), true, detailInfo.getQuoteSource()));
            helper.setText(R.id.ofr_clinch_price, getPriceText(detailInfo.getAsk(), detailInfo.getAskQuoteStatus(), detailInfo.getAskPriceType(), false, detailInfo.getQuoteSource()));

            bindBondNormalStarWithFlag(helper.getView(R.id.bid_star_img), detailInfo, true);
            bindBondNormalStarWithFlag(helper.getView(R.id.ofr_star_img), detailInfo, false);

            updatePriceTypeTip(helper.getView(R.id.bid_img), detailInfo.getBid(), detailInfo.getBidPriceType());
            updatePriceTypeTip(helper.getView(R.id.ask_img), detailInfo.getAsk(), detailInfo.getAskPriceType());
            updateRestDay(helper, detailInfo, themeStyle);
        } else {
            // Deal mode expects BondBrokerDealInfo items; the cast throws for any other item type.
            BondBrokerDealInfo detailInfo = (BondBrokerDealInfo) item;
            helper.setText(R.id.clinch_price, emptyTip(detailInfo.getLatest()));
            helper.setText(R.id.clinch_type, emptyTip(detailInfo.getLatestDirection()));
            // Starts from the neutral colour, which is also the "TRD" colour. "TKN" and "GVN" each
            // get their own colour, chosen per theme.
            int color = themeStyle == THEMESTYLE.STYLE_DEFAULT ? Color.parseColor("#FF323435") : Color.parseColor("#34C451");
            if ("TKN".equals(detailInfo.getLatestDirection())) {
                color = Color.parseColor(themeStyle == THEMESTYLE.STYLE_DEFAULT ? "#FF1FA9E8" : "#57BEF5");
            } else if ("GVN".equals(detailInfo.getLatestDirection())) {
                color = Color.parseColor(themeStyle == THEMESTYLE.STYLE_DEFAULT ? "#FFEC9515" : "#F3E35F");
            } else if ("TRD".equals(detailInfo.getLatestDirection())) {
                color = themeStyle == THEMESTYLE.STYLE_DEFAULT ? Color.parseColor("#FF323435") : Color.parseColor("#34C451");
            } else {
                // An unknown or empty direction is replaced by the "- -" placeholder and keeps the
                // neutral colour.
                helper.setText(R.id.clinch_type, emptyTip(""));
            }
            ((TextView) helper.getView(R.id.clinch_type)).setTextColor(color);
            // 成交状态标识
            showClinchState(helper.getView(R.id.clinch_state), detailInfo.getDealPriceType(), detailInfo.getDoneState());

            // 成交价标识样式
            updatePriceTypeTip(helper.getView(R.id.clinch_price_type), detailInfo.getLatest(), detailInfo.getDealPriceType());
            updateRestDay(helper, detailInfo, themeStyle);
            bindSpeedStatusText((TextView) helper.getView(R.id.bond_speed), detailInfo.getSettlementSpeedStr());
        }
        // Registers child views as click targets and then as long-click targets; both
        // registrations are repeated on every bind.
        helper.addOnClickListener(R.id.bid_clinch_price);
        helper.addOnClickListener(R.id.bid_clinch_number);
        helper.addOnClickListener(R.id.ofr_clinch_price);
        helper.addOnClickListener(R.id.ofr_clinch_number);
        helper.addOnClickListener(R.id.bid_star_img);
        helper.addOnClickListener(R.id.ofr_star_img);
        helper.addOnClickListener(R.id.bond_attention);
        helper.addOnClickListener(R.id.bond_quote_source_name);
        helper.addOnClickListener(R.id.bond_code_name_parent);
        helper.addOnClickListener(R.id.bond_update_time);

        helper.addOnLongClickListener(R.id.bond_code_name_parent);
        helper.addOnLongClickListener(R.id.bid_img);
        helper.addOnLongClickListener(R.id.ask_img);
        helper.addOnLongClickListener(R.id.bond_term);
        helper.addOnLongClickListener(R.id.bid_clinch_price);
        helper.addOnLongClickListener(R.id.bid_clinch_number);
        helper.addOnLongClickListener(R.id.ofr_clinch_price);
        helper.addOnLongClickListener(R.id.ofr_clinch_number);
        helper.addOnLongClickListener(R.id.clinch_price_type);
        helper.addOnLongClickListener(R.id.clinch_state);

        View itemView = helper.itemView;
        // A highlighted id is removed before tinting, so the tint appears only once, and it is
        // cleared after 3000 ms. Rows that are not highlighted have their background cleared,
        // which removes a tint left on a reused view.
        if (highlights.contains(item.getQuoteSoleId())) {
            highlights.remove(item.getQuoteSoleId());
            if (themeStyle == THEMESTYLE.STYLE_DEFAULT) {
                itemView.setBackgroundColor(Color.parseColor("#EAF2F7"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#35416B"));
            }
            itemView.postDelayed(() -> {
                itemView.setBackground(null);
            }, 3000);
        } else {
            itemView.setBackground(null);
        }
    }

    /**
     * 债券报价的信息
     */
    public String getPriceText(String price, String status, String priceType, boolean isBid, BondBrokerHeler.QuoteFrom source) {
        // For the first named source, a price or price type of "0" is replaced by "Bid" or "Ofr"
        // depending on the side. For the other five sources, only a price type of "0" does this;
        // for example, price "0" with type "1" stays "0". A null or unlisted source keeps the
        // price unchanged.
        if (source != null) {
            switch (source.getName()) {
                case "国际": {
                    if ("0".equals(price) || "0".equals(priceType)) {
                        if (!isBid) {
                            price = "Ofr";
                        } else {
                            price = "Bid";
                        }
                    }
                    break;
                }
                case "平安":
                case "国利":
                case "中诚":
                case "上田":
                case "信唐":
                    if ("0".equals(priceType)) {
                        if (!isBid) {
                            price = "Ofr";
                        } else {
                            price = "Bid";
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // A status of "2" blanks the price whatever the source, so the method returns "- -".
        if ("2".equals(status)) {
            price = "";
        }
        return emptyTip(price);
    }

    /**
     * 绑定债券基本信息
     */
    public void bindBondInfo(BaseViewHolder helper, BondBaseInfo baseBondDetailInfo, BaseBondDetailInfo item) {
        // Fills the short name, term, rating badge, bond tags and follow icon. When the base info
        // is null, the name and term show placeholders and the rating badge and panda tag are
        // hidden.
        if (helper == null || mContext == null) return;
        if (baseBondDetailInfo != null) {
            BondBrokerHeler.BonderType bonderType = baseBondDetailInfo.getBondType();
            // For these four bond types the show code is displayed instead of the short name.
            // Other types use the short name and fall back to the show code when it is empty.
            if (bonderType == BondBrokerHeler.BonderType.GOVERNMENT_LOAN || bonderType == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL || bonderType == BondBrokerHeler.BonderType.NATION_OPEN || bonderType == BondBrokerHeler.BonderType.NO_NATION_OPEN) {
                helper.setText(R.id.bond_short_name, emptyTip(baseBondDetailInfo.getShowCode()));
            } else {
                if (TextUtils.isEmpty(baseBondDetailInfo.getBondShortName())) {
                    helper.setText(R.id.bond_short_name, emptyTip(baseBondDetailInfo.getShowCode()));
                } else {
                    helper.setText(R.id.bond_short_name, emptyTip(baseBondDetailInfo.getBondShortName()));
                }
            }

            // The term goes through getTermText, so an expired bond shows the expired label and a
            // missing term shows "- -".
            helper.setText(R.id.bond_term, emptyTip(getTermText(baseBondDetailInfo, item)));
            if (!TextUtils.isEmpty(baseBondDetailInfo.getSubjectDebt())) {
                helper.setVisible(R.id.bond_rating, true);
                helper.setText(R.id.bond_rating, emptyTip(baseBondDetailInfo.getSubjectDebt()));
                // The rating badge gets a drawable built with an 8 dp value and a colour that
                // depends on the theme: one colour for the default theme, another for the rest.
                Drawable bgDrawable = null;
                int strokeColor = Color.parseColor("#FFEAF2F7");
                if (getThemeStyle() == THEMESTYLE.STYLE_DEFAULT) {
                    bgDrawable = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(8), 0, strokeColor);
                } else {
                    strokeColor = Color.parseColor("#8019203C");
                    bgDrawable = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(8), 0, strokeColor);
                }
                helper.getView(R.id.bond_rating).setBackground(bgDrawable);
                helper.getView(R.id.bond_rating).requestLayout();
            } else {
                helper.setVisible(R.id.bond_rating, false);
            }
        } else {
            helper.setText(R.id.bond_short_name, emptyTip(""));
            helper.setText(R.id.bond_term, emptyTip(""));
            helper.setVisible(R.id.bond_rating, false);
        }

        TextView latestDirectionText = helper.getView(R.id.bond_short_name);
        ImageView tagIconImg = helper.getView(R.id.bond_tag_panda);
        // Indicator codes are checked with String.contains on the indicator text. "4" adds the
        // green-debt icon to the right of the short name, and "10" shows the panda tag. Each is
        // reset when absent, because row views are reused.
        if (baseBondDetailInfo != null && !TextUtils.isEmpty(baseBondDetailInfo.getBondIndicator())) {
            // 绿色债券标识
            if (baseBondDetailInfo.getBondIndicator().contains("4")) {
                Drawable drawable = latestDirectionText.getContext().getDrawable(R.mipmap.icon_bond_green_debt);
                latestDirectionText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                latestDirectionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // 熊猫债标识
            if (baseBondDetailInfo.getBondIndicator().contains("10")) {
                tagIconImg.setImageResource(R.mipmap.icon_bond_panda_debt);
                tagIconImg.setVisibility(View.VISIBLE);
            } else {
                tagIconImg.setVisibility(View.GONE);
            }
        } else {
            latestDirectionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tagIconImg.setVisibility(View.GONE);
        }

        int resid = R.mipmap.icon_bond_no_attention;
        if (getThemeStyle() == THEMESTYLE.STYLE_DEFAULT) {
            resid = R.mipmap.icon_bond_no_attention_white;
        }
        // Bonds whose show code is in the manager's attentionShowCodes get the followed icon.
        // Others get the white variant in the default theme and the plain variant in any other
        // theme.
        helper.setImageResource(R.id.bond_attention, bondHelper.attentionShowCodes.contains(item.getShowCode()) ? R.mipmap.icon_bond_attention : resid);
    }

    /**
     * Switches which item subclass bindSkinItem expects and drops pending highlights. The row
     * layout chosen in the constructor stays the same.
     */
    public void setQuoteMode(boolean isQuote) {
        mIsQuote = isQuote;
        clearHighlights();
    }
}
