/*
 * Holds three text values, a book mark, a bond number and an issue scale, behind final accessors;
 * unlike its neighbours it is not Serializable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

public final class IssueToday {
    /**
     * All three fields start as null, and no setter checks its input.
     */
    private String bondBookMark;
    private String bondNumber;
    private String issueScale;


    public final String getBondBookMark() {
        return this.bondBookMark;
    }

    public final String getBondNumber() {
        return this.bondNumber;
    }

    public final String getIssueScale() {
        return this.issueScale;
    }


    public final void setBondBookMark( String bondBookMark) {
        this.bondBookMark = bondBookMark;
    }

    public final void setBondNumber(String bondNumber) {
        this.bondNumber = bondNumber;
    }

    public final void setIssueScale(String issueScale) {
        this.issueScale = issueScale;
    }

}
