/*
 * Serializable record of one friend request or notice, mostly plain string fields with getters and
 * setters. The agree state is kept as a code: the setter and the getter both map "true" to "1",
 * "false" to "0" and empty text to "2", and pass other values through unchanged. equals and
 * hashCode use only a fixed subset of seven fields, so records that differ only in other fields,
 * such as msg_id or name, count as equal in sets and list searches.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class FriendRequests implements Serializable {

    /**
     * Holds "1", "0", "2" or an unrecognised raw value, as stored by setIsAgree.
     */
    private String isAgree;
    private String invitelogin;
    private String userlogin;
    private String owner;
    private long lastOperationTime;
    private String param2;
    private String optype;
    private int role;
    private String desc;
    private String senderComment;
    private String name;
    private String receiverComment;
    private String param1;
    private String notice_type;
    private String param3;
    private String parentid;
    private String userimg;
    private String msg_id;
    private long createTime;
    private String iarparentid;
    private String universalInfo;
    private String msg_type;
    private String org_name;
    private String token;
    private long timeStamp;



    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getIarparentid() {
        return iarparentid;
    }

    public String getInvitelogin() {
        return invitelogin;
    }

    /**
     * Applies the same mapping as setIsAgree again on read, so a raw "true", "false" or empty
     * value left in the field still reads as "1", "0" or "2". An already coded value such as "1"
     * passes through unchanged.
     */
    public String getIsAgree() {
        if ("true".equals(isAgree)) {
            return "1";
        }
        if ("false".equals(isAgree)) {
            return "0";
        }
        // Whatever LinkTextUtils.isEmptyText treats as empty is reported as "2".
        if (LinkTextUtils.isEmptyText(isAgree)) {
            return "2";
        }
        return isAgree;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getName() {
        return name;
    }


    public String getOptype() {
        return optype;
    }

    public String getOwner() {
        return owner;
    }

    public String getParam1() {
        return param1;
    }

    public String getParentid() {
        return parentid;
    }

    public String getReceiverComment() {
        return receiverComment;
    }

    public String getSenderComment() {
        return senderComment;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getUserlogin() {
        return userlogin;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIarparentid(String iarparentid) {
        this.iarparentid = iarparentid;
    }

    public void setInvitelogin(String invitelogin) {
        this.invitelogin = invitelogin;
    }

    /**
     * Maps on write, so setIsAgree("true") stores "1" and setIsAgree("1") also stores "1". Calling
     * getIsAgree after any set gives the same code.
     */
    public void setIsAgree(String isAgree) {

        if ("true".equals(isAgree)) {
            this.isAgree = "1";
        } else if ("false".equals(isAgree)) {
            this.isAgree = "0";
        } else if (LinkTextUtils.isEmptyText(isAgree)) {
            this.isAgree = "2";
        } else {
            this.isAgree = isAgree;
        }
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setReceiverComment(String receiverComment) {
        this.receiverComment = receiverComment;
    }

    public void setSenderComment(String senderComment) {
        this.senderComment = senderComment;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }


    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * FriendRequests. Only createTime, lastOperationTime, isAgree, invitelogin, userlogin, owner
     * and param1 are compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FriendRequests.class != o.getClass()) return false;

        FriendRequests that = (FriendRequests) o;

        if (createTime != that.createTime) return false;
        if (lastOperationTime != that.lastOperationTime) return false;
        // Compares the stored field, not getIsAgree, which is consistent because the setter
        // already applied the mapping.
        if (isAgree != null ? !isAgree.equals(that.isAgree) : that.isAgree != null) return false;
        if (invitelogin != null ? !invitelogin.equals(that.invitelogin) : that.invitelogin != null)
            return false;
        if (userlogin != null ? !userlogin.equals(that.userlogin) : that.userlogin != null)
            return false;
        if (owner != null ? !owner.equals(that.owner) : that.owner != null) return false;
        return param1 != null ? param1.equals(that.param1) : that.param1 == null;

    }

    /**
     * Uses the same seven fields as equals, so equal objects always give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = isAgree != null ? isAgree.hashCode() : 0;
        // Folds the long into an int by XOR-ing its high and low halves. For example, createTime
        // 2^32 + 5 has low half 5 and high half 1, and 5 ^ 1 gives 4.
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (invitelogin != null ? invitelogin.hashCode() : 0);
        result = 31 * result + (userlogin != null ? userlogin.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (int) (lastOperationTime ^ (lastOperationTime >>> 32));
        result = 31 * result + (param1 != null ? param1.hashCode() : 0);
        return result;
    }

}
