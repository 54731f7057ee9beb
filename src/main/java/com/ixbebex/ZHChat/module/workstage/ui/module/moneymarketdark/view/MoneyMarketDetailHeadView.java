/*
 * Fills a grid of secondary quote figures from a MoneyMarketQuoteInfo: previous weighted average,
 * latest change, total deal amount, opening, highest, lowest and previous closing rates. Any empty
 * value is shown as "- -".
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;

public class MoneyMarketDetailHeadView extends RelativeLayout {
    private TextView closedYesterdayRate;
    private TextView preWeightedAverageRate;
    private TextView latestRateChange;
    private TextView totalDealAmount;
    private TextView totalDealAmountUnit;
    private TextView openingRate;
    private TextView highestRate;
    private TextView lowestRate;

    /**
     * Unlike setTextOrDash in the group view, hyphens are kept, so "-1.5" displays as is. Null or
     * "" gives "- -".
     */
    private String textOrDash(String s) {
        return TextUtils.isEmpty(s) ? "- -" : s;
    }

    public MoneyMarketDetailHeadView(Context context) {
        this(context, null);
    }

    public MoneyMarketDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot true, so root is this view and each lookup
        // searches the inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.money_market_dark_detail_head_view, this, true);
        preWeightedAverageRate = root.findViewById(R.id.pre_weighted_averate);
        latestRateChange = root.findViewById(R.id.cv_dp);
        totalDealAmount = root.findViewById(R.id.total_deal_amount);
        totalDealAmountUnit = root.findViewById(R.id.total_deal_amount_unit);
        openingRate = root.findViewById(R.id.cv_open_today);
        highestRate = root.findViewById(R.id.cv_highest);
        lowestRate = root.findViewById(R.id.cv_lowest);
        closedYesterdayRate = root.findViewById(R.id.cv_closed_yesterday);
    }

    /**
     * A null quote leaves every field showing its previous value.
     */
    public void bindQuote(MoneyMarketQuoteInfo quoteInfo) {
        if (quoteInfo == null)
            return;
        preWeightedAverageRate.setText(textOrDash(quoteInfo.getPreWeightedAveRate()));
        // The raw change is shown here without the "bp" suffix the group view adds.
        latestRateChange.setText(textOrDash(quoteInfo.getLatestRateChange()));
        totalDealAmount.setText(textOrDash(quoteInfo.getTotalDealAmount()));

        // The unit label is hidden whenever the amount is empty, so "- -" appears with no unit.
        totalDealAmountUnit.setVisibility(TextUtils.isEmpty(quoteInfo.getTotalDealAmount()) ? GONE : VISIBLE);

        openingRate.setText(textOrDash(quoteInfo.getOpeningRate()));
        highestRate.setText(textOrDash(quoteInfo.getHighestRate()));
        lowestRate.setText(textOrDash(quoteInfo.getLowestRate()));
        closedYesterdayRate.setText(textOrDash(quoteInfo.getPreClosingRate()));
    }

}
