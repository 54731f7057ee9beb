/*
 * Serializable quote row that adds anonymousIndicator, dir, quote code and subtype, and user and
 * organisation strings to the fields of BaseBondMarketQuoteInfo. Beyond its getters and setters it
 * only reports a fixed list view type through getItemType.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

public final class BondIntentionQuoteInfo extends BaseBondMarketQuoteInfo implements Serializable {
    /**
     * Every field is a plain string stored as given and null until its setter runs; nothing here
     * parses or checks the values.
     */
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
        // Always 4, whatever the field values, so every instance shares one view type in a
        // multi-type list; BondMarketLending, for comparison, reports 0.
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

    public final void setAnonymousIndicator(String anonymousIndicator) {
        this.anonymousIndicator = anonymousIndicator;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    public final void setQuoteCode(String quoteCode) {
        this.quoteCode = quoteCode;
    }

    public final void setQuoteSubType(String quoteSubType) {
        this.quoteSubType = quoteSubType;
    }

    public final void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setUserOrgCode(String userOrgCode) {
        this.userOrgCode = userOrgCode;
    }

    public final void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }
}
