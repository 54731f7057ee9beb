/*
 * Plain record of one praise entry: the praising user's account, name, photo URL and rank, plus an
 * update time as a long. Values pass through the getters and setters unchanged, and toString
 * prints all five fields for logging.
 */
package com.ixbebex.ZHChat.model;

public class PraiseMeRecord {

    private String account;
    private String username;
    private String photo_url;
    private String rank;
    /**
     * Kept as a raw long with no unit conversion; 0 when never set.
     */
    private long upd_tm;

    public String getAccount() {
        return account;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getRank() {
        return rank;
    }

    public long getUpd_tm() {
        return upd_tm;
    }

    public String getUsername() {
        return username;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setUpd_tm(long upd_tm) {
        this.upd_tm = upd_tm;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "PraiseMeRecord{" +
                "account='" + account + '\'' +
                ", username='" + username + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", rank='" + rank + '\'' +
                ", upd_tm=" + upd_tm +
                '}';
    }
}
