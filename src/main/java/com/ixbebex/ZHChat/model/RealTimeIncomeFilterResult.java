/*
 * Holds one filter choice for real-time income data: an account, a bond type and a rating. The
 * bond type and the rating are each stored as an int code next to a display string, and the bean
 * only stores and returns these values.
 */
package com.ixbebex.ZHChat.model;

public class RealTimeIncomeFilterResult {


    /**
     * account :
     * bondType : 0
     * bondTypeStr : string
     * rating : 0
     * ratingStr : string
     */

    private String account;
    /**
     * bondType and rating are primitives, so an unset one reads as 0 rather than null. Their Str
     * partners are not derived from them and must be set separately.
     */
    private int bondType;
    private String bondTypeStr;
    private int rating;
    private String ratingStr;

    public String getAccount() {
        return account;
    }

    public int getBondType() {
        return bondType;
    }

    public String getBondTypeStr() {
        return bondTypeStr;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingStr() {
        return ratingStr;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBondType(int bondType) {
        this.bondType = bondType;
    }

    public void setBondTypeStr(String bondTypeStr) {
        this.bondTypeStr = bondTypeStr;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRatingStr(String ratingStr) {
        this.ratingStr = ratingStr;
    }

    @Override
    public String toString() {
        return "RealTimeIncomeFilterResult{" +
                "account='" + account + '\'' +
                ", bondType=" + bondType +
                ", bondTypeStr='" + bondTypeStr + '\'' +
                ", rating=" + rating +
                ", ratingStr='" + ratingStr + '\'' +
                '}';
    }
}
