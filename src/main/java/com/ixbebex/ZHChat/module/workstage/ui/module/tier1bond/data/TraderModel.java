/*
 * Holds one user's subscription to a bond: the bond ID and status, whether the user follows it,
 * the user's role, department in Chinese and English, user ID and name. All fields are plain
 * strings with getters and setters and no checks. The nested TradersResponse extends BaseResponse
 * and carries a list of these records, and UnderwriterInstitutionModel keeps a list of them as its
 * subscribers.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.List;

public class TraderModel {
    
    /** 被订阅债券ID */
    private String bondID;

    /** 债券状态 */
    private String bondStatus;

    /** 是否关注 */
    private String isSubscribe;

    /** 订阅身份 */
    private String role;

    /** 部门 */
    private String userDept;

    /** 部门英文 */
    private String userEnDept;

    /** 用户id */
    private String userId;

    /** 用户名字 */
    private String userName;

    public String getBondID() {
        return bondID;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    /**
     * Kept as a string rather than a boolean, and this class does not interpret its value.
     */
    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getRole() {
        return role;
    }

    public String getUserDept() {
        return userDept;
    }

    public String getUserEnDept() {
        return userEnDept;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBondID(String bondID) {
        this.bondID = bondID;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserDept(String userDept) {
        this.userDept = userDept;
    }

    public void setUserEnDept(String userEnDept) {
        this.userEnDept = userEnDept;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Response wrapper whose only added field is the user list. The list is null until setUserList
     * is called.
     */
    public static class TradersResponse extends BaseResponse{
        
        private List<TraderModel> userList;

        public List<TraderModel> getUserList() {
            return userList;
        }

        public void setUserList(List<TraderModel> userList) {
            this.userList = userList;
        }
    }
    
    
}
