/*
 * Response bean on top of BaseResponse that carries an app id and a status string, plus a set of
 * fixed app id constants for callers to compare against. Equality and hashing use only appId, so
 * two responses with the same id but different statuses count as equal.
 */
package com.ixbebex.ZHChat.model;

import java.util.Objects;

public class APPAuthResponse extends BaseResponse {

    public static final String APPID_BOND_MARKET = "5682d6a0b623a8a8";
    public static final String APPID_MONEY_MARKET = "5682d6a0b623a8a9";
    public static final String APPID_DERIVATE_MARKET = "eab75b0079b2b72bf98b006d7188e5d504293606";
    public static final String APPID_COMSTAR_APPROVE = "6f041508ef1b0a2057a371bc2191a174c7bb4b75";
    public static final String APPID_BOND_MARKET_PRICE = "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a";
    public static final String APPID_MARKET_OVERVIEW = "77d76f05e777994fb819372fef340cf468d58a21";
    public static final String APPID_DATUM_PRODUCT = "ff64ad24b007b88433c05f3d9a1871f68eba7cbe";
    public static final String APPID_BOND_CALCULATOR = "ed15e5a38c67715af4afa0d07a78b7286fd9fc20";

    private String appId;
    private String status;

    public String getAppId() {
        return appId;
    }

    public String getStatus() {
        return status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "InnerAppAuth{" +
                "appId='" + appId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals an APPAuthResponse,
        // even with the same appId.
        if (o == null || APPAuthResponse.class != o.getClass()) return false;
        APPAuthResponse that = (APPAuthResponse) o;
        // Objects.equals makes two responses whose appIds are both null equal.
        return Objects.equals(appId, that.appId);
    }

    @Override
    public int hashCode() {
        // This matches equals by hashing appId alone; a null appId hashes to 0.
        return Objects.hashCode(appId);
    }

}
