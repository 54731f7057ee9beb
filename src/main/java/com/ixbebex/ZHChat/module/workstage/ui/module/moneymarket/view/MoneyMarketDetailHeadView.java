/*
 * A market detail header that inflates eight labeled item views plus an expandable section, fills
 * the items from a quote, and opens or closes that section when the "more" text is clicked. Both
 * constructors end in initViews, so every field is assigned before bindQuote, getItemView or a
 * click can run. A click reads the section's current state, then collapse() or expand() toggles
 * it, swaps the label and icon, and tells the optional panel listener. bindQuote writes each value
 * to an item's top text and turns empty values into "--" for every item except the total deal
 * amount.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view.MarketDetailHeadListItemView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.model.MoneyMarketQuoteInfo;

public class MoneyMarketDetailHeadView extends RelativeLayout {

    private MarketDetailHeadListItemView preWeightedAverageView; // 昨天加权均价
    private MarketDetailHeadListItemView latestRateView;         // 最新价
    private MarketDetailHeadListItemView latestChangeView;       // 最新涨幅
    private MarketDetailHeadListItemView totalDealAmountView;    // 成交总额
    private MarketDetailHeadListItemView preClosingRateView;     // 昨收
    private MarketDetailHeadListItemView openingRateView;        // 今开
    private MarketDetailHeadListItemView highestRateView;        // 最高
    private MarketDetailHeadListItemView lowestRateView;         // 最低
    /**
     * Its isExpanded() state, read at click time, is the only thing that decides whether
     * collapse() or expand() runs; no separate flag is kept.
     */
    private ExpandLayout expandLayout;

    private TextView moreTextView;

    DepthMarketUtils.PanelListener listener;

    /**
     * Passes a null attribute set to the two-argument constructor, so views created in code and
     * inflated views get the same initViews setup.
     */
    public MoneyMarketDetailHeadView(Context context) {
        this(context, null);
    }

    /**
     * Toggles the expand layout before the label and icon change. The listener is optional; with no
     * listener only the header itself updates.
     */
    private void expand() {
        expandLayout.toggle();
        moreTextView.setText("展开");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.ic_expand_market_detail);
        if (this.listener != null) {
            this.listener.onPanelHidden();
        }
    }

    private void collapse() {
        expandLayout.toggle();
        moreTextView.setText("收起");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.ic_closed_market_detail);
        if (this.listener != null) {
            this.listener.onPanelShown();
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either becomes "--"; a
     * blank string such as " " is kept as is.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    private void initViews() {
        // With attachToRoot true, the inflated children are added to this layout and the call
        // returns this view, so the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.money_market_detail_head_view, this, true);
        this.preWeightedAverageView = (MarketDetailHeadListItemView) view.findViewById(R.id.pre_weighted_averate);
        this.latestRateView = (MarketDetailHeadListItemView) view.findViewById(R.id.latest_rate);
        this.latestChangeView = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_dp);
        this.totalDealAmountView = (MarketDetailHeadListItemView) view.findViewById(R.id.total_deal_amount);
        this.preClosingRateView = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_closed_yesterday);
        this.openingRateView = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_open_today);
        this.highestRateView = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_highest);
        this.lowestRateView = (MarketDetailHeadListItemView) view.findViewById(R.id.cv_lowest);
        this.expandLayout = (ExpandLayout) view.findViewById(R.id.expand_layout);

        this.moreTextView = (TextView) view.findViewById(R.id.tv_more);
        // The branch depends on the state before the click. When the layout is not expanded,
        // collapse() runs, which opens it, sets the label to "收起" and reports onPanelShown;
        // otherwise expand() runs, which closes it, sets "展开" and reports onPanelHidden.
        this.moreTextView.setOnClickListener((clickedView) -> {
            if (!this.expandLayout.isExpanded()) {
                this.collapse();
            } else {
                this.expand();
            }
        });
    }

    /**
     * Ids 1 to 8 follow the field order: 3 returns the latest change item and 8 the lowest rate
     * item. Any other id, including 0, returns null, so callers need a null check.
     */
    public MarketDetailHeadListItemView getItemView(int id) {
        switch (id) {
            case 1: return this.preWeightedAverageView;
            case 2: return this.latestRateView;
            case 3: return this.latestChangeView;
            case 4: return this.totalDealAmountView;
            case 5: return this.preClosingRateView;
            case 6: return this.openingRateView;
            case 7: return this.highestRateView;
            case 8: return this.lowestRateView;
            default: return null;
        }
    }

    /**
     * A null quote is ignored and leaves whatever text the items already show.
     */
    public void bindQuote(MoneyMarketQuoteInfo quoteInfo) {
        if (quoteInfo != null) {
            this.preWeightedAverageView.setTopText(valueOrDash(quoteInfo.getPreWeightedAveRate()));
            this.latestRateView.setTopText(valueOrDash(quoteInfo.getLatestRate()));
            this.latestChangeView.setTopText(valueOrDash(quoteInfo.getLatestRateChange()));
            // Unlike the other values, this one is not passed through valueOrDash, so an empty or
            // null amount reaches setTopText unchanged.
            this.totalDealAmountView.setTopText(quoteInfo.getTotalDealAmount());
            this.preClosingRateView.setTopText(valueOrDash(quoteInfo.getPreClosingRate()));
            this.openingRateView.setTopText(valueOrDash(quoteInfo.getOpeningRate()));
            this.highestRateView.setTopText(valueOrDash(quoteInfo.getHighestRate()));
            this.lowestRateView.setTopText(valueOrDash(quoteInfo.getLowestRate()));
        }
    }

    /**
     * Can be replaced, or cleared with null, at any time; each toggle reads the field when it
     * runs, so a change applies from the next click.
     */
    public void setListener(DepthMarketUtils.PanelListener listener) {
        this.listener = listener;
    }

    public MoneyMarketDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }
}
