/*
 * Wraps one UserInfoBean returned by a user-info query, together with an int timeCost that reads 0
 * when absent.
 */
package com.ixbebex.ZHChat.model;

public class QueryUserInfoBean extends BaseResponse{

    private UserInfoBean data;
    private int timeCost;

    public UserInfoBean getData() {
        return data;
    }

    public int getTimeCost() {
        return timeCost;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

    public void setTimeCost(int timeCost) {
        this.timeCost = timeCost;
    }
}
