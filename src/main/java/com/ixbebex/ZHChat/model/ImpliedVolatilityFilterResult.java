/*
 * Holds filter choices for an account: a currency and a volatility type. Each is kept as an int
 * code plus a string form that callers set independently.
 */
package com.ixbebex.ZHChat.model;

public class ImpliedVolatilityFilterResult {
    private String account;
    /**
     * Unset codes stay 0 and unset strings stay null, and toString shows them that way.
     */
    private int currency;
    private String currencyStr;
    private int volatilityType;
    private String volatilityTypeStr;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getCurrencyStr() {
        return currencyStr;
    }

    public void setCurrencyStr(String currencyStr) {
        this.currencyStr = currencyStr;
    }

    public int getVolatilityType() {
        return volatilityType;
    }

    public void setVolatilityType(int volatilityType) {
        this.volatilityType = volatilityType;
    }

    public String getVolatilityTypeStr() {
        return volatilityTypeStr;
    }

    public void setVolatilityTypeStr(String volatilityTypeStr) {
        this.volatilityTypeStr = volatilityTypeStr;
    }

    @Override
    public String toString() {
        return "ImpliedVolatilityFilterResult{" +
                "account='" + account + '\'' +
                ", currency=" + currency +
                ", currencyStr='" + currencyStr + '\'' +
                ", volatilityType=" + volatilityType +
                ", volatilityTypeStr='" + volatilityTypeStr + '\'' +
                '}';
    }
}
