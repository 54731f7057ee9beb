/*
 * Holds a peer's status flags as strings in which "1" means the flag is set, along with string
 * status code constants. getStatusTips turns the flags into one message for the user.
 */
package com.ixbebex.ZHChat.model;

public class GetPrivateMsgVerifyResponse {
    public static final String VERIFY_CODE = "330";
    public static final String BLOCKED_CODE = "220";
    public static final String STRANGER_CODE = "210";
    public static final String DISABLE_CODE = "320";
    public static final String DISABLE_CODE2 = "321";
    public static final String FORBINDDEN_CODE = "360";

    private String roleType;   //用户角色类型
    private String isRefuseStrangerMsg;  //是否不接收陌生人消息 1 是
    private String isBlack;      //当前用户是否被拉入黑名单 1 是
    private String userState;  //该用户是否被禁用 1 是


    public String getIsBlack() {
        return isBlack;
    }

    public String getIsRefuseStrangerMsg() {
        return isRefuseStrangerMsg;
    }

    public String getRoleType() {
        return roleType;
    }


    public String getUserState() {
        return userState;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public void setIsRefuseStrangerMsg(String isRefuseStrangerMsg) {
        this.isRefuseStrangerMsg = isRefuseStrangerMsg;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    /**
     * Checks the flags in a fixed order: blacklist, then refusing strangers, then disabled, and
     * the first flag equal to "1" wins. For example, isBlack "1" with userState "1" gives the
     * blacklist text. Null or any value other than "1" counts as unset, and with no flag set the
     * result is null.
     */
    public String getStatusTips() {
        if ("1".equals(isBlack)) {
            return "对方已把你拉黑";
        }

        if ("1".equals(isRefuseStrangerMsg)) {
            return "是否设置不接收陌生人消息";
        }

        if ("1".equals(userState)) {
            return "对方帐号已被禁用";
        }
        return null;
    }
}
