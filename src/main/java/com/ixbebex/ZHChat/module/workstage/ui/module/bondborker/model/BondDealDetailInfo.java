package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;

/**
 * One deal of a bond from a broker channel, as the deal list shows it.
 */
public class BondDealDetailInfo {
    private String bondId;
    private String id;
    private String showCode;
    private String quoteFromSoleId;
    private String quoteSoleId;
    private String deltaPrice;
    private String deltaPriceDirection;
    private String quoteStatus;
    private String quoteTime;
    private long quoteTimeSort;
    private boolean dealDirection;
    private BondBrokerHeler.QuoteFrom quoteSource;
    private String doneState;
    private String quoteType;
    private long dueDateTime;
    private String term;
    private float termDay;

    public String getBondId() {
        return bondId;
    }

    public void setBondId(String bondId) {
        this.bondId = bondId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getQuoteFromSoleId() {
        return quoteFromSoleId;
    }

    public void setQuoteFromSoleId(String quoteFromSoleId) {
        this.quoteFromSoleId = quoteFromSoleId;
    }

    public String getQuoteSoleId() {
        return quoteSoleId;
    }

    public void setQuoteSoleId(String quoteSoleId) {
        this.quoteSoleId = quoteSoleId;
    }

    public String getDeltaPrice() {
        return deltaPrice;
    }

    public void setDeltaPrice(String deltaPrice) {
        this.deltaPrice = deltaPrice;
    }

    public String getDeltaPriceDirection() {
        return deltaPriceDirection;
    }

    public void setDeltaPriceDirection(String deltaPriceDirection) {
        this.deltaPriceDirection = deltaPriceDirection;
    }

    public String getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(String quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        this.quoteTime = quoteTime;
    }

    public long getQuoteTimeSort() {
        return quoteTimeSort;
    }

    public void setQuoteTimeSort(long quoteTimeSort) {
        this.quoteTimeSort = quoteTimeSort;
    }

    public boolean isDealDirection() {
        return dealDirection;
    }

    public void setDealDirection(boolean dealDirection) {
        this.dealDirection = dealDirection;
    }

    public BondBrokerHeler.QuoteFrom getQuoteSource() {
        return quoteSource;
    }

    public void setQuoteSource(BondBrokerHeler.QuoteFrom quoteSource) {
        this.quoteSource = quoteSource;
    }

    public String getDoneState() {
        return doneState;
    }

    public void setDoneState(String doneState) {
        this.doneState = doneState;
    }

    public String getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(String quoteType) {
        this.quoteType = quoteType;
    }

    public long getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(long dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public float getTermDay() {
        return termDay;
    }

    public void setTermDay(float termDay) {
        this.termDay = termDay;
    }
}
