/*
 * Holds the user's own invite code, the code they entered and a new-user flag, and decides from
 * these whether the save-invite-code control applies.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

public class InvitationCodeResponse {
    /**
     * 填写的邀请码
     */
    private String fillCode;

    /**
     * 自己的邀请码
     */
    private String selfCode;

    /**
     * 是否新用户："1"是
     */
    private String isNew;

    /**
     * 是否显示保存填写邀请码功能
     */
    public boolean isShowSaveBtn() {
        // True only when isNew is exactly "1" and no code has been entered. For example, isNew "1"
        // with fillCode "" gives true, with fillCode "AB12" gives false, and isNew null gives
        // false.
        return TextUtils.equals(isNew, "1") && TextUtils.isEmpty(fillCode);
    }

    public String getFillCode() {
        return fillCode;
    }

    public void setFillCode(String fillCode) {
        this.fillCode = fillCode;
    }

    public String getSelfCode() {
        return selfCode;
    }

    public void setSelfCode(String selfCode) {
        this.selfCode = selfCode;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        return "InvitationCodeResponse{" +
                "fillCode='" + fillCode + '\'' +
                ", selfCode='" + selfCode + '\'' +
                ", isNew='" + isNew + '\'' +
                '}';
    }
}
