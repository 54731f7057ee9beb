/*
 * Holds one broadcast item as a plain Serializable bean: sender and operator details, subject,
 * body, cover images, timestamps and a list of attached files. Each field has a get/set pair, and
 * the only logic beyond plain access is getStatus. Nothing is validated, so any field may be null
 * or zero until it is set. Java serialization covers the file entries because FileListEntity is
 * Serializable too, but the List implementation assigned must also be serializable.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class RadioInfo implements Serializable {

    private String userFrom;
    private String abstractContent;
    private String id;
    /**
     * Preferred value for getStatus; when it is null, the separate state field is returned
     * instead.
     */
    private String status;
    private String sender_deptinfo;
    private String sendRole;
    private String broadcastingName;
    private String token;
    private int content_type;
    private String user_id;
    private String userlogin;
    private String operatorPassport;
    /**
     * Kept as text, while issueTime is a long; neither is derived from the other.
     */
    private String createDate;
    private String userimg;
    private String senderName;
    private String userid;
    private String useragent;
    private String broadcastingSource;
    private String operatorAccount;
    private String msgid;
    private String previewCover;
    private String imUEditor;
    private String body;
    private long issueTime;
    private String shareCover;
    private String operationType;
    /**
     * Written only through setState and read only as the fallback in getStatus.
     */
    private String state;
    private int msgtype;
    private String subject;

    /**
     * Stored and returned as the same list reference, so changes made through the getter show in
     * this object; it is null until setFileList is called.
     */
    private List<FileListEntity> fileList;

    public String getAbstractContent() {
        return abstractContent;
    }

    public String getId() {
        return id;
    }

    /**
     * For example, status null and state "1" gives "1". An empty status string is non-null, so it
     * is returned as it is even when state is set.
     */
    public String getStatus() {
        if (status == null) {
            return state;
        }
        return status;
    }

    public String getSender_deptinfo() {
        return sender_deptinfo;
    }

    public String getSendRole() {
        return sendRole;
    }

    public String getBroadcastingName() {
        return broadcastingName;
    }

    public String getToken() {
        return token;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public String getOperatorPassport() {
        return operatorPassport;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getUserid() {
        return userid;
    }

    public String getBroadcastingSource() {
        return broadcastingSource;
    }

    public String getOperatorAccount() {
        return operatorAccount;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getPreviewCover() {
        return previewCover;
    }

    public String getImUEditor() {
        return imUEditor;
    }

    public String getBody() {
        return body;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public String getShareCover() {
        return shareCover;
    }

    public String getOperationType() {
        return operationType;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getSubject() {
        return subject;
    }

    public List<FileListEntity> getFileList() {
        return fileList;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSender_deptinfo(String sender_deptinfo) {
        this.sender_deptinfo = sender_deptinfo;
    }

    public void setSendRole(String sendRole) {
        this.sendRole = sendRole;
    }

    public void setBroadcastingName(String broadcastingName) {
        this.broadcastingName = broadcastingName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public void setOperatorPassport(String operatorPassport) {
        this.operatorPassport = operatorPassport;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBroadcastingSource(String broadcastingSource) {
        this.broadcastingSource = broadcastingSource;
    }

    public void setOperatorAccount(String operatorAccount) {
        this.operatorAccount = operatorAccount;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setPreviewCover(String previewCover) {
        this.previewCover = previewCover;
    }

    public void setImUEditor(String imUEditor) {
        this.imUEditor = imUEditor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * Setting state alone has no effect on getStatus while status is non-null.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFileList(List<FileListEntity> fileList) {
        this.fileList = fileList;
    }

    /**
     * One attachment entry: an int size, which cannot exceed Integer.MAX_VALUE, plus path and name
     * strings. Being a static nested class, it serializes without any reference to an enclosing
     * RadioInfo.
     */
    public static class FileListEntity implements Serializable {
        private int fileSize;
        private String filePath;
        private String fileName;

        public int getFileSize() {
            return fileSize;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

    }
}
