/*
 * Fills the bond detail header, a top quote panel plus a grid of eight titled items, from three
 * sources: full detail records via updateDetail, streaming quotes via updateQuote, and static bond
 * facts via updateBasicInfo. bindGroupView must run first, because it caches the top view that
 * most update paths then use without a null check. The last detail record and the quote passed to
 * setQuoteInfo are shared state: the detail's trading mode code is preferred during quote updates,
 * and the quote supplies a fallback settlement speed and the update time. Bid, offer and latest
 * prices share one fade animation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketBasicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketInfoDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DarkMarketDetailHeadTopView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark.DarkMarketDetailHeadListItemView;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

/**
 * 详情的头部 binder
 */
public class BondMarketDetailHeadBinder {

    private final Context context;
    //最新的行情数据
    private BondMarketInfoDetail detailInfo;

    private BondMarketQuoteInfo quoteInfo;

    public BondMarketDetailHeadBinder(Context context) {
        this.context = context;
    }


    /**
     * One animation object is attached to the bid, offer and latest price views, so each new price
     * fade restarts the same instance; its 300 ms duration is set in bindGroupView.
     */
    final Animation fadeAnimation = new AlphaAnimation(0.55f, 1.0f);

    private void startFadeAnimation(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    /**
     * Sizes only the characters from start up to, not including, end at 28sp converted to pixels,
     * which is how the digits chosen by getDecimalRange are enlarged.
     */
    private SpannableString makeSizedText(CharSequence text, int start, int end) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(ScreenAdapter.spToPx(context, 28)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    private DarkMarketDetailHeadGroupView groupView;
    private DarkMarketDetailHeadTopView topView;


    private String translateText(String input) {
        return BondQuoteFilterManager.getInstance().displayOrDash(input);
    }

    private void setItemTranslatedText(DarkMarketDetailHeadListItemView itemView, String text) {
        if (itemView != null) {
            itemView.setTopText(translateText(text));
        }
    }

    /**
     * Must be called before the update methods. It caches the top view, opens it, gives both
     * volume views bold medium Roboto and both description views plain sans-serif, then installs
     * the grid titles.
     */
    public void bindGroupView(DarkMarketDetailHeadGroupView groupView) {
        this.groupView = groupView;
        this.topView = groupView.findViewById(R.id.top_view);
        topView.setOpenState(true);


        if (topView.bidVolumeView instanceof BoldTextView) {
            ((BoldTextView) topView.bidVolumeView).setTextWidth(0);
            ((BoldTextView) topView.bidVolumeView).setBoldText(true);
        }
        topView.bidVolumeView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));

        if (topView.ofrVolumeView instanceof BoldTextView) {
            ((BoldTextView) topView.ofrVolumeView).setTextWidth(0);
            ((BoldTextView) topView.ofrVolumeView).setBoldText(true);
        }
        topView.ofrVolumeView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));


        topView.bidDescView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        topView.ofrDescView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // Item n of the group receives data matching titles[n - 1], from item 1 for total volume
        // up to item 8 for the lowest rate.
        String[] titles = new String[]{
                "累计成交量",
                "CFETS估值",
                "待偿期",
                "主体/债项",
                "昨收",
                "今开",
                "最高",
                "最低"
        };

        this.groupView.setTitles(titles);
        fadeAnimation.setDuration(300);
    }

    /**
     * When isQuoteUpdate is false, only the latest price and total volume refresh. When it is
     * true, the bid and offer prices and volumes refresh instead. Both branches set the update
     * time, which must be a numeric string or parseLong throws.
     */
    public void updateQuote(boolean isQuoteUpdate, BondMarketQuoteInfo dataInfo) {
        if (dataInfo == null) {
            return;
        }
        if (!isQuoteUpdate) {

            updateLatestPrice(dataInfo.getLatestPrice(), dataInfo.getYieldChangePoint(), dataInfo.getChangeRange());

            if (groupView != null) {
                groupView.getItemView(1).setTopText(TextUtils.isEmpty(dataInfo.getTotalDealAmount()) ? "" : dataInfo.getTotalDealAmount() + "亿");
            }
            topView.setMarketUptime(Long.parseLong(dataInfo.getUpdateTime()));
        } else {


            setBidPrice(translateText(dataInfo.getBidPrice()), dataInfo.getBidPriceChangeFlag());
            setOfferPrice(translateText(dataInfo.getOfrPrice()), dataInfo.getOfrPriceChangeFlag());

            String tradeMode = "";
            // The stored detail's trading mode wins whenever it is non-empty. The quote's own code
            // is used only when no detail exists or its code is empty.
            if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getTradingModeCode())) {
                tradeMode = detailInfo.getTradingModeCode();
            } else {
                tradeMode = dataInfo.getTradingModeCode();
            }

            topView.setBidVolume(String.format("%s/\n%s", translateText(dataInfo.getBidAmount()), translateText(tradeMode)));
            topView.setOfrVolume(String.format("%s/\n%s", translateText(dataInfo.getOfrAmount()), translateText(tradeMode)));

            topView.setMarketUptime(Long.parseLong(dataInfo.getUpdateTime()));
        }
    }

    /**
     * Does nothing until a group view is bound. Item 2 shows the valuation rate with % below and
     * the net price above, item 3 the term, and item 4 the subject/debt rating.
     */
    public void updateBasicInfo(BondMarketBasicInfo basicInfo) {
        if (groupView != null && basicInfo != null) {

            updateSettlementSpeed(basicInfo.getSettlementSpeed());

            String subjectDebt;
            // The exact value --/-- is rewritten with spaces between the dashes; any other value
            // passes through unchanged.
            if ("--/--".equals(basicInfo.getSubjectDebt())) {
                subjectDebt = "- -/- -";
            } else {
                subjectDebt = basicInfo.getSubjectDebt();
            }

            groupView.getItemView(2).setBottomText(translateText(TextUtils.isEmpty(basicInfo.getValuationRate()) ? "" : basicInfo.getValuationRate() + "%"));
            setItemTranslatedText(groupView.getItemView(2), basicInfo.getValuationNetPrice());
            setItemTranslatedText(groupView.getItemView(3), basicInfo.getTerm());

            setItemTranslatedText(groupView.getItemView(4), subjectDebt);
        }
    }


    /**
     * Total volume gets the 亿 suffix and the four rates get %. An empty field becomes an empty
     * string before translation, so no bare suffix is shown.
     */
    public void updateDetailHead(BondMarketInfoDetail detail) {
        if (detail == null || groupView == null) {
            return;
        }

        setItemTranslatedText(groupView.getItemView(1), TextUtils.isEmpty(detail.getTotalDealAmount()) ? "" : detail.getTotalDealAmount() + "亿");
        setItemTranslatedText(groupView.getItemView(5), TextUtils.isEmpty(detail.getYesterdayRate()) ? "" : detail.getYesterdayRate() + "%");
        setItemTranslatedText(groupView.getItemView(6), TextUtils.isEmpty(detail.getTodayRate()) ? "" : detail.getTodayRate() + "%");
        setItemTranslatedText(groupView.getItemView(7), TextUtils.isEmpty(detail.getHighestRate()) ? "" : detail.getHighestRate() + "%");
        setItemTranslatedText(groupView.getItemView(8), TextUtils.isEmpty(detail.getLowestRate()) ? "" : detail.getLowestRate() + "%");
    }

    /**
     * 更新行情数据
     */
    public void updateDetail(BondMarketInfoDetail info, boolean alwayUpdate) {

        if (info == null) {
            return;
        }
        // needUpdate gates only the latest price blink. It is true when forced, on the first
        // detail, or when the latest price or yield change differs from the stored record. For
        // example, an unchanged 2.35 with an unchanged -1.5 skips the blink, while bid, offer and
        // volumes still refresh.
        boolean needUpdate = false;
        if (alwayUpdate) {
            needUpdate = true;
        } else {
            if (detailInfo != null) {
                if (!TextUtils.equals(info.getLatestPrice(), detailInfo.getLatestPrice()) || !TextUtils.equals(info.getYieldChangePoint(), detailInfo.getYieldChangePoint())) {
                    needUpdate = true;
                }
            } else {
                needUpdate = true;
            }
        }
        this.detailInfo = info;

        updateSettlementSpeed(detailInfo.getSettlementSpeed());

        if (needUpdate) {
            updateLatestPrice(detailInfo.getLatestPrice(), detailInfo.getYieldChangePoint(), detailInfo.getChangeRange());
        }

        setBidPrice(translateText(info.getBuyPrice()), info.getBuyPriceChangeFlag());
        setOfferPrice(translateText(info.getSellPrice()), info.getSellPriceChangeFlag());

        if (quoteInfo != null) {
            topView.setMarketUptime(Long.parseLong(quoteInfo.getUpdateTime()));
        }

        // The trading mode is shown only beside a non-empty amount, so an empty buy amount also
        // gives translateText an empty mode.
        String modeCode = TextUtils.isEmpty(info.getBuyAmount()) ? "" : detailInfo.getTradingModeCode();
        topView.setBidVolume(String.format("%s/\n%s", translateText(info.getBuyAmount()), translateText(modeCode)));

        String sellModeCode = TextUtils.isEmpty(info.getSellAmount()) ? "" : detailInfo.getTradingModeCode();
        topView.setOfrVolume(String.format("%s/\n%s", translateText(info.getSellAmount()), translateText(sellModeCode)));


        updateDetailHead(detailInfo);
    }


    /**
     * Empty prices are ignored. If getDecimalRange finds digits, they are enlarged and the price
     * fades in. Without a decimal point the price is shown plain, with no fade. setBidPrice
     * mirrors this for the bid side.
     */
    public void setOfferPrice(String price, String flag) {

        int[] decimalRange = getDecimalRange(price);
        if (!TextUtils.isEmpty(price)) {
            if (decimalRange != null) {
                SpannableString ss = makeSizedText(price, decimalRange[0], decimalRange[1]);
                topView.setOfr(ss, flag, 0);
                startFadeAnimation(topView.ofrView);
            } else {
                topView.setOfr(price, flag, 0);
            }
        }
    }

    public void setBidPrice(String price, String flag) {
        int[] decimalRange = getDecimalRange(price);
        if (!TextUtils.isEmpty(price)) {
            if (decimalRange != null) {
                SpannableString ss = makeSizedText(price, decimalRange[0], decimalRange[1]);
                topView.setBid(ss, flag, 0);
                startFadeAnimation(topView.bidView);
            } else {
                topView.setBid(price, flag, 0);
            }
        }
    }

    /**
     * Returns the start and exclusive end of the decimal digits to enlarge. It returns null for
     * empty text, for no point, or for nothing after the point. For example, 3.5 gives [2,3], the
     * lone decimal, and 100.1234 gives [6,8], the last two digits. 2.123456 gives [4,6], the third
     * and fourth decimals, because more than four decimals switch to a fixed window after the
     * point.
     */
    public int[] getDecimalRange(String price) {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        int index = price.indexOf(".");
        if (index == -1) {
            return null;
        }
        index = index + 1;
        String subPrice = price.substring(index);
        int subSize = subPrice.length();
        if (subSize > 0) {
            if (subSize == 1) {
                return new int[]{price.length() - 1, price.length()};
            } else if (subSize <= 4) {
                return new int[]{price.length() - 2, price.length()};
            } else {
                return new int[]{index + 2, index + 4};
            }
        }
        return null;
    }

    /**
     * Maps the change sign to type 1 for positive, 2 for negative, and 3 for zero or empty. It
     * clears the price and change text at once, then after 300 ms writes the price and an unsigned
     * bp value and fades the price in. For example, -1.25 gives type 2 and 1.25bp. A non-numeric
     * change makes parseDouble throw.
     */
    public void updateLatestPrice(String latestPrice, String priceChange, String upDownBp) {

        String subPriceType;
        if (!TextUtils.isEmpty(priceChange) && Double.parseDouble(priceChange) > 0) {
            subPriceType = "1";
        } else if (!TextUtils.isEmpty(priceChange) && Double.parseDouble(priceChange) < 0) {
            subPriceType = "2";
        } else {
            subPriceType = "3";
        }
        topView.setLatestPrice("", subPriceType);
        topView.setLatestUp(" ", "3", false);
        topView.setLatestDown("", subPriceType, false);

        topView.postDelayed(() -> {
            topView.setLatestPrice(latestPrice, subPriceType);
            String bp = null;
            if (!TextUtils.isEmpty(priceChange)) {
                bp = priceChange.replace("-", "") + "bp";
            }

            topView.setLatestDown(bp, subPriceType, true);
            startFadeAnimation(topView.latestPriceView);

        }, 300);

    }


    public void setQuoteInfo(BondMarketQuoteInfo info) {
        this.quoteInfo = info;
    }

    /**
     * An empty speed falls back to the stored quote's speed. If the speed is still empty, or no
     * top view is bound, nothing changes. Code 1 shows T+0; any other code shows T+1. The labels
     * are then set to 12sp with 6dp outer padding, bid aligned to the start and offer to the end.
     */
    public void updateSettlementSpeed(String speed) {
        if (TextUtils.isEmpty(speed)) {
            if (quoteInfo != null) {
                speed = quoteInfo.getSettlementSpeed();
            }
        }
        if (TextUtils.isEmpty(speed)) {
            return;
        }
        if (topView == null) {
            return;
        }
        String desc;
        if ("1".equals(speed)) {
            desc = "T+0";
        } else {
            desc = "T+1";
        }

        String bidStr = String.format("报买价\n%s", desc);
        String ofrStr = String.format("报卖价\n%s", desc);

        topView.setBidOfrDesc(bidStr, ofrStr);

        topView.bidDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        topView.bidDescView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        topView.bidDescView.setPadding(DensityUtil2.dpToPx(6), 0, 0, 0);

        topView.ofrDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        topView.ofrDescView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        topView.ofrDescView.setPadding(0, 0, DensityUtil2.dpToPx(6), 0);
    }

}
