/*
 * Holds one group announcement as a Serializable bean with plain getters and setters: title,
 * content and body text, creation and update times, the creator's and the last updater's name,
 * picture, organisation and role, a top flag, an effective date, the owning group id and an
 * attached file list kept as one string. Two accessors differ from the rest: getTitle and setTitle
 * read and write the field head, and getOrgName turns a null or empty organisation name into an
 * empty string. toString prints the creation-side fields as text.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupAnnounceResponse implements Serializable {
    private String id;
    /**
     * Reached only through getTitle and setTitle; there is no getHead or setHead.
     */
    private String head;
    private String content;
    private String createTime;
    private String updateTime;
    private String creator;
    private String orgName;
    private String orgCode;
    /**
     * An int, so it reads 0 when never set, while the String fields stay null.
     */
    private int role;
    private String userName;
    private String picUrl;
    /**
     * Kept as a String rather than a boolean, so callers compare text; null until set.
     */
    private String isTop;
    // 生效日期
    private String effectiveDate;
    private String body;
    private String groupId;
    /**
     * The attachment list is held as a single String; this class does no parsing of it.
     */
    private String fileList;
    private String updaterOrgName;
    private String updateName;
    private String updatePicUrl;
    private int updateRoleType;

    public String getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getFileList() {
        return fileList;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        // Null and "" both come back as "", so the result can be displayed or concatenated without
        // a null check; every other getter returns its raw field, null included.
        return TextUtils.isEmpty(orgName) ? "" : orgName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRole() {
        return role;
    }

    public String getTitle() {
        return head;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getUpdatePicUrl() {
        return updatePicUrl;
    }

    public int getUpdateRoleType() {
        return updateRoleType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdaterOrgName() {
        return updaterOrgName;
    }

    public String getUserName() {
        return userName;
    }


    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String head) {
        this.head = head;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public void setUpdatePicUrl(String updatePicUrl) {
        this.updatePicUrl = updatePicUrl;
    }

    public void setUpdateRoleType(int updateRoleType) {
        this.updateRoleType = updateRoleType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdaterOrgName(String updaterOrgName) {
        this.updaterOrgName = updaterOrgName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "GroupAnnounceResponse{" +
                "id='" + id + '\'' +
                ", head='" + head + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", creator='" + creator + '\'' +
                ", orgName='" + orgName + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", role=" + role +
                ", userName='" + userName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", isTop='" + isTop + '\'' +
                ", effectiveDate='" + effectiveDate + '\'' +
                ", body='" + body + '\'' +
                ", groupId='" + groupId + '\'' +
                ", fileList='" + fileList + '\'' +
                '}';
    }
}
