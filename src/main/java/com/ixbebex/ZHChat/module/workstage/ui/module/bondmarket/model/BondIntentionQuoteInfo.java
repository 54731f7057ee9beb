package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

/**
 * Intention quote row. getItemType returns 4 for every instance, whatever its field values. Every
 * field declared here is a String held as received, with no parsing or checks.
 */
public final class BondIntentionQuoteInfo extends BaseBondMarketQuoteInfo implements Serializable {
    private String anonymousIndicator;
    private String dir;
    private String quoteCode;
    private String quoteSubType;
    private String userCode;
    private String userId;
    private String userName;
    private String userOrgCode;
    private String userOrgName;

    @Override
    public int getItemType() {
        return 4;
    }

    public final String getAnonymousIndicator() {
        return this.anonymousIndicator;
    }

    public final String getDir() {
        return this.dir;
    }

    public final String getQuoteCode() {
        return this.quoteCode;
    }

    public final String getQuoteSubType() {
        return this.quoteSubType;
    }

    public final String getUserCode() {
        return this.userCode;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getUserOrgCode() {
        return this.userOrgCode;
    }

    public final String getUserOrgName() {
        return this.userOrgName;
    }

    public final void setAnonymousIndicator(String str) {
        this.anonymousIndicator = str;
    }

    public final void setDir(String str) {
        this.dir = str;
    }

    public final void setQuoteCode(String str) {
        this.quoteCode = str;
    }

    public final void setQuoteSubType(String str) {
        this.quoteSubType = str;
    }

    public final void setUserCode(String str) {
        this.userCode = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }

    public final void setUserOrgCode(String str) {
        this.userOrgCode = str;
    }

    public final void setUserOrgName(String str) {
        this.userOrgName = str;
    }
}
