/*
 * Holds a response that carries a list of broadcast messages, each one a QBroadcastInfo with
 * sender, content, timing and attachment details. The outer object owns the list, and each entry's
 * fileList reuses RadioInfo.FileListEntity, so attachments share one shape with that type. All
 * values are plain fields filled through setters or reflection. No checks or defaults apply beyond
 * Java's zero for ints and null for references.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class QueryBroadcastInfo extends BaseResponse{

    /**
     * Null until set or filled from a response, so callers meet null as well as an empty list when
     * no messages arrive.
     */
    private List<QBroadcastInfo> broadcastMsgs;

    public List<QBroadcastInfo> getBroadcastMsgs() {
        return broadcastMsgs;
    }

    public void setBroadcastMsgs(List<QBroadcastInfo> broadcastMsgs) {
        this.broadcastMsgs = broadcastMsgs;
    }

    /**
     * Delegates to the list's own toString, so each entry prints through QBroadcastInfo.toString,
     * and a null list prints as the text null.
     */
    @Override
    public String toString() {
        return "QueryBroadcastInfo{" +
                "broadcastMsgs=" + broadcastMsgs +
                '}';
    }

    /**
     * A non-static inner class, so creating one with new in code needs an enclosing
     * QueryBroadcastInfo instance, as in outer.new QBroadcastInfo().
     */
    public class QBroadcastInfo{

        /**
         * id and broadcastingSource are ints and stay 0 when no value is supplied, so a real 0
         * cannot be told apart from an absent one.
         */
        private int id;
        private String msgid;
        private String content;
        private String content_type;
        private String abstractContent;
        private String imUEditor;
        private String previewCover;
        private String senderid;
        /**
         * senddate and timestamp are kept as text, so sorting or arithmetic needs parsing first.
         * Comparing them as strings orders them correctly only when both share one fixed-width
         * format.
         */
        private String senddate;
        private String sender_deptinfo;
        private String senderName;
        private String userimg;
        private String sendRole;
        private String msgtype;
        private String timestamp;
        private String subject;
        private String broadcastingName;
        private int broadcastingSource;
        /**
         * Null when no attachments are supplied.
         */
        private List<RadioInfo.FileListEntity> fileList;

        public int getId() {
            return id;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getContent() {
            return content;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getAbstractContent() {
            return abstractContent;
        }

        public String getImUEditor() {
            return imUEditor;
        }

        public String getPreviewCover() {
            return previewCover;
        }

        public String getSenderid() {
            return senderid;
        }

        public String getSenddate() {
            return senddate;
        }

        public String getSender_deptinfo() {
            return sender_deptinfo;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getSendRole() {
            return sendRole;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public List<RadioInfo.FileListEntity> getFileList() {
            return fileList;
        }

        public String getSubject() {
            return subject;
        }

        public String getBroadcastingName() {
            return broadcastingName;
        }

        public int getBroadcastingSource() {
            return broadcastingSource;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setAbstractContent(String abstractContent) {
            this.abstractContent = abstractContent;
        }

        public void setImUEditor(String imUEditor) {
            this.imUEditor = imUEditor;
        }

        public void setPreviewCover(String previewCover) {
            this.previewCover = previewCover;
        }

        public void setSenderid(String senderid) {
            this.senderid = senderid;
        }

        public void setSenddate(String senddate) {
            this.senddate = senddate;
        }

        public void setSender_deptinfo(String sender_deptinfo) {
            this.sender_deptinfo = sender_deptinfo;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setSendRole(String sendRole) {
            this.sendRole = sendRole;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setFileList(List<RadioInfo.FileListEntity> fileList) {
            this.fileList = fileList;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setBroadcastingName(String broadcastingName) {
            this.broadcastingName = broadcastingName;
        }

        public void setBroadcastingSource(int broadcastingSource) {
            this.broadcastingSource = broadcastingSource;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        /**
         * Prints content, the type fields, sender details, subject, timing, fileList and
         * imUEditor. It leaves out id, msgid, abstractContent, previewCover, userimg,
         * broadcastingName and broadcastingSource.
         */
        @Override
        public String toString() {
            return "QBroadcastInfo{" +
                    "content='" + content + '\'' +
                    ", content_type='" + content_type + '\'' +
                    ", msgtype='" + msgtype + '\'' +
                    ", sendRole='" + sendRole + '\'' +
                    ", senddate='" + senddate + '\'' +
                    ", senderName='" + senderName + '\'' +
                    ", sender_deptinfo='" + sender_deptinfo + '\'' +
                    ", senderid='" + senderid + '\'' +
                    ", subject='" + subject + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", fileList=" + fileList +
                    ", imUEditor='" + imUEditor + '\'' +
                    '}';
        }
    }
}
