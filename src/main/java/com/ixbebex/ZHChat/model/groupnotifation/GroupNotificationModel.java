/*
 * Describes one group notice: the group, the sending account, the member accounts involved, a
 * notice type, a verify state and two timestamps. Identity rests on verifyId alone, so equals,
 * hashCode and collection lookups treat two models with the same verifyId as one notice even when
 * other fields differ. toString lists every field.
 */
package com.ixbebex.ZHChat.model.groupnotifation;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GroupNotificationModel implements Serializable {

    private Date createTime;

    private String groupId;

    private String groupName;

    private String groupPhoto;

    private String memberAccounts;

    private String memberAccountsInfo;

    /**
     * Held by reference, and getMemberPhotos returns this same list, so changes a caller makes to
     * it show up in this model.
     */
    private List<String> memberPhotos;

    /**
     * This class gives no meaning to the values of noticeType or verifyState; they are stored and
     * returned unchanged.
     */
    private int noticeType;

    private String sendAccount;

    private String sendAccountInfo;

    private Date updateTime;

    /**
     * Serves as the key for equality and hashing; a null verifyId is allowed and hashes to 0.
     */
    private String verifyId;

    private int verifyState;

    public Date getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public String getMemberAccounts() {
        return memberAccounts;
    }

    public String getMemberAccountsInfo() {
        return memberAccountsInfo;
    }

    public List<String> getMemberPhotos() {
        return memberPhotos;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public String getSendAccountInfo() {
        return sendAccountInfo;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setMemberAccounts(String memberAccounts) {
        this.memberAccounts = memberAccounts;
    }

    public void setMemberAccountsInfo(String memberAccountsInfo) {
        this.memberAccountsInfo = memberAccountsInfo;
    }

    public void setMemberPhotos(List<String> memberPhotos) {
        this.memberPhotos = memberPhotos;
    }
    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
    }

    public void setSendAccountInfo(String sendAccountInfo) {
        this.sendAccountInfo = sendAccountInfo;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals compares the two verifyIds and counts two nulls as equal, so two models
        // that both lack a verifyId are equal.
        if (obj instanceof GroupNotificationModel) {
            return TextUtils.equals(((GroupNotificationModel) obj).verifyId, this.verifyId);
        }
        // An object that is not a GroupNotificationModel falls through to Object.equals, which
        // compares identity and so returns false here, null included.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal verifyIds give equal hashes, and null maps to 0 just
        // as two null ids compare equal.
        return verifyId == null ? 0 : verifyId.hashCode();
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while memberPhotos uses the list's own
        // toString and the dates use their default form.
        return "GroupNotificationModel{" +
                "verifyId='" + verifyId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", sendAccount='" + sendAccount + '\'' +
                ", sendAccountInfo='" + sendAccountInfo + '\'' +
                ", memberAccounts='" + memberAccounts + '\'' +
                ", memberAccountsInfo='" + memberAccountsInfo + '\'' +
                ", verifyState=" + verifyState +
                ", noticeType=" + noticeType +
                ", updateTime=" + updateTime +
                ", createTime=" + createTime +
                ", groupPhoto='" + groupPhoto + '\'' +
                ", memberPhotos=" + memberPhotos +
                '}';
    }
}
