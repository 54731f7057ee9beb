/*
 * Models a broadcast record from a query reply and turns it into the BroadcastInfo form.
 * objectFromData builds an instance from JSON text with Gson. parseBroadInfo then copies the
 * content, editor text, message id, sender id, name, title, source and status, parses the fileList
 * JSON string into file entities with fastjson2, and turns updateTime into a millisecond string.
 * Most other fields, such as covers, receivers and operator details, are only held and exposed
 * through getters and setters.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.google.gson.Gson;

import java.util.Date;

/**
 * 新版广播查询
 */
public class QueryBroadCastInfoNew extends BaseResponse {

    /**
     * Filled from a "code" key when Gson parses the reply; 0 if the key is absent.
     */
    private int code;
    private String msgid;
    private String subject;
    private String broadcastType;
    private String message;
    private String senderid;
    /**
     * Parsed by Gson as a Date; getTime turns it into epoch milliseconds for parseBroadInfo.
     */
    private Date updateTime;
    private String content;
    /**
     * Raw JSON array text of attached files, parsed only when parseBroadInfo runs.
     */
    private String fileList;
    private String imUEditor;
    /**
     * Send date kept as raw text, separate from updateTime; parseBroadInfo does not use it.
     */
    private String senddate;
    private String receivers;
    private String broadcastingName;
    private String broadcastingSource;
    private String status;
    private String previewCover;
    private String shareCover;
    private String senderName;
    private String broadcastingCover;
    private String photoUrl;
    private String userimg;
    private String sender_deptinfo;
    private String sendRole;
    private String abstractContent;
    private String operatorAccount;
    private String operatorPassport;
    private String operatorUserName;

    /**
     * Each call creates a new Gson. Keys in str map to fields by their Java names and unknown keys
     * are skipped. A null or empty str yields null rather than an instance.
     */
    public static QueryBroadCastInfoNew objectFromData(String str) {

        return new Gson().fromJson(str, QueryBroadCastInfoNew.class);
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public String getBroadcastingCover() {
        return broadcastingCover;
    }

    public String getBroadcastingName() {
        return broadcastingName;
    }

    public String getBroadcastingSource() {
        return broadcastingSource;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getFileList() {
        return fileList;
    }

    public String getImUEditor() {
        return imUEditor;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getOperatorAccount() {
        return operatorAccount;
    }

    public String getOperatorPassport() {
        return operatorPassport;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPreviewCover() {
        return previewCover;
    }

    public String getReceivers() {
        return receivers;
    }

    public String getSendRole() {
        return sendRole;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSender_deptinfo() {
        return sender_deptinfo;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getShareCover() {
        return shareCover;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public long getTime() {
        // Milliseconds since the epoch, or 0 when no update time was parsed, so callers get a
        // number without a null check.
        return null == updateTime ? 0 : updateTime.getTime();
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUserimg() {
        return userimg;
    }

    public BroadcastInfo parseBroadInfo() {
        // Builds a new BroadcastInfo on each call and leaves this object unchanged.
        BroadcastInfo result = new BroadcastInfo();
        result.setContent(this.content);
        // A null or empty fileList leaves the entity list null without being parsed. Only
        // non-empty text reaches JSON.parseArray.
        result.setFileListEntities(TextUtils.isEmpty(this.fileList) ? null : JSON.parseArray(this.fileList, BroadcastInfo.FileListEntity.class));
        result.setImUEditor(this.imUEditor);
        result.setMessageId(this.msgid);
        result.setSender(this.senderid);
        // The time goes out as a decimal string of milliseconds. For example, a null updateTime
        // becomes "0", and an update time one second after the epoch becomes "1000".
        result.setTime(String.valueOf(getTime()));
        result.setBroadcastingName(this.broadcastingName);
        result.setTitle(this.subject);
        result.setBroadcastingSource(this.broadcastingSource);
        result.setStatus(this.status);
        // senderName, photoUrl, the covers, receivers and the operator fields are not copied, so
        // the result lacks them.
        return result;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setBroadcastingCover(String broadcastingCover) {
        this.broadcastingCover = broadcastingCover;
    }

    public void setBroadcastingName(String broadcastingName) {
        this.broadcastingName = broadcastingName;
    }

    public void setBroadcastingSource(String broadcastingSource) {
        this.broadcastingSource = broadcastingSource;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stored as text; its validity is not checked until parseBroadInfo parses it.
     */
    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setImUEditor(String imUEditor) {
        this.imUEditor = imUEditor;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setOperatorAccount(String operatorAccount) {
        this.operatorAccount = operatorAccount;
    }

    public void setOperatorPassport(String operatorPassport) {
        this.operatorPassport = operatorPassport;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPreviewCover(String previewCover) {
        this.previewCover = previewCover;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public void setSendRole(String sendRole) {
        this.sendRole = sendRole;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSender_deptinfo(String sender_deptinfo) {
        this.sender_deptinfo = sender_deptinfo;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Setting null here makes getTime, and so parseBroadInfo, report 0.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }
}
