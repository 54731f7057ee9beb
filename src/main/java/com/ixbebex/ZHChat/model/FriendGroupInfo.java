package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

/**
 * A friend group: s1 id, s2 name, s3 creation time, s4 group type, with its owner and members.
 */
public class FriendGroupInfo implements Serializable {
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String owner;
    private String u;
    private List<UserInfo> userInfos;

    public String getS1() {
        return s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    /**
     * The id may arrive as the untyped result of a response, so any value is kept as its text.
     */
    public void setS1(Object s1) {
        this.s1 = s1 == null ? null : s1.toString();
    }
}
