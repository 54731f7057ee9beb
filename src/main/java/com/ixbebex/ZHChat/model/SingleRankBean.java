/*
 * A ranking row for one user, holding account, instnCd, instnCnShrtNm, a photo URL, rank, walk
 * counts, a thumb count and publicWelfare, all as strings, plus a boolean thumb flag. No parsing
 * or validation is done, so callers must convert numeric strings such as rank or walkCount
 * themselves.
 */
package com.ixbebex.ZHChat.model;

public class SingleRankBean {
    /**
     * instnCd : 20923
     * publicWelfare : 10
     * rank : 20
     * thumbCount : 13
     * walkCount : 20000
     * walkDay : 20000
     */

    private String account;
    private String instnCd;
    private String instnCnShrtNm;
    private String photoUrl;
    private String publicWelfare;
    private String rank;
    /**
     * Defaults to false; it is read through isThumb and written through setThumb, not through
     * accessors named after the field.
     */
    private boolean isThumb;

    /**
     * Stored as a String even though it is a count, so updating it after a thumb action means
     * formatting the new number back into text.
     */
    private String thumbCount;
    private String userName;

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    private String walkCount;
    private String walkDay;

    public boolean isThumb() {
        return isThumb;
    }

    public String getAccount() {
        return account;
    }

    public String getInstnCd() {
        return instnCd;
    }

    public String getInstnCnShrtNm() {
        return instnCnShrtNm;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPublicWelfare() {
        return publicWelfare;
    }

    public String getRank() {
        return rank;
    }

    public String getThumbCount() {
        return thumbCount;
    }

    public String getUserName() {
        return userName;
    }

    public String getWalkCount() {
        return walkCount;
    }

    public String getWalkDay() {
        return walkDay;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setInstnCd(String instnCd) {
        this.instnCd = instnCd;
    }

    public void setInstnCnShrtNm(String instnCnShrtNm) {
        this.instnCnShrtNm = instnCnShrtNm;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPublicWelfare(String publicWelfare) {
        this.publicWelfare = publicWelfare;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWalkCount(String walkCount) {
        this.walkCount = walkCount;
    }

    public void setWalkDay(String walkDay) {
        this.walkDay = walkDay;
    }
}
