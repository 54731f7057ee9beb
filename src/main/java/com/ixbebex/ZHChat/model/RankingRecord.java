/*
 * Carries one row of a ranking list: account, name, photo URL, walk count, thumbs received, rank
 * position, and the isThumb and isRemind flags. toString lists every field. Unlike RadioInfo, it
 * does not implement Serializable.
 */
package com.ixbebex.ZHChat.model;

public class RankingRecord {

    private String account;
    private String username;
    private String photo_url;
    /**
     * Held as a String, while thumb_count and rank are ints, so any numeric comparison or sort by
     * walk count needs parsing first.
     */
    private String walk_count;
    private int thumb_count;
    private int rank;

    private boolean isThumb;//当前用户是否点赞
    private int walk_type;
    private boolean isRemind;

    public boolean isRemind() {
        return isRemind;
    }

    /**
     * Boolean accessors follow the is/set pattern: setRemind writes isRemind, just as setThumb
     * writes isThumb.
     */
    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public int getWalk_type() {
        return walk_type;
    }

    public void setWalk_type(int walk_type) {
        this.walk_type = walk_type;
    }

    public boolean isThumb() {
        return isThumb;
    }

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWalk_count() {
        return walk_count;
    }

    public void setWalk_count(String walk_count) {
        this.walk_count = walk_count;
    }

    public int getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(int thumb_count) {
        this.thumb_count = thumb_count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "RankingRecord{" +
                "account='" + account + '\'' +
                ", username='" + username + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", walk_count='" + walk_count + '\'' +
                ", thumb_count=" + thumb_count +
                ", rank=" + rank +
                ", isThumb=" + isThumb +
                ", walk_type=" + walk_type +
                ", isRemind=" + isRemind +
                '}';
    }
}
