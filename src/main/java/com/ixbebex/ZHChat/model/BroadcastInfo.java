/*
 * Holds one broadcast message as a serializable bean: text and rich text, a file list, sender and
 * receiver ids, a time string and cover and summary fields. Identity rests on messageId alone,
 * since equals and hashCode both read only that field, so sets and maps treat two copies with the
 * same id as one entry. Ordering through compareTo rests on the time string instead, so sorting
 * and equality use different fields. The nested FileListEntity holds one attached file's name,
 * path and size. stringToJson builds a small JSON object from a RadioInfo argument rather than
 * from this instance.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BroadcastInfo implements Serializable, Comparable<BroadcastInfo> {

    private String messageId;
    private String title;
    private String content;
    /**
     * Kept as a single string beside fileListEntities; nothing in this class derives either one
     * from the other, so callers must keep the two in step themselves.
     */
    private String filelist;
    private int type;
    private String sender;
    private String receiver;
    /**
     * Compared as text by compareTo, never parsed as a number.
     */
    private String time;
    private String param1;
    private String param2;
    private String param3;
    private String imUEditor;//富文本内容

    private String broadcastingSource;//提示来源
    private String broadcastingName;
    private String shareCover;//分享文章封面
    private String previewCover;//预览文章封面
    private String abstractContent;//分享文章摘要
    private String status;//该条消息是否被删除 0代表没有被删除 1代表已被删除或状态异常
    private UserInfo senderInfo;
    private List<FileListEntity> fileListEntities;


    public String getAbstractContent() {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public String getBroadcastingName() {
        return broadcastingName;
    }

    public void setBroadcastingName(String broadcastingName) {
        this.broadcastingName = broadcastingName;
    }

    public String getBroadcastingSource() {
        return broadcastingSource;
    }

    public void setBroadcastingSource(String broadcastingSource) {
        this.broadcastingSource = broadcastingSource;
    }

    public String getImUEditor() {
        return imUEditor;
    }

    public void setImUEditor(String imUEditor) {
        this.imUEditor = imUEditor;
    }

    public UserInfo getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(UserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public List<FileListEntity> getFileListEntities() {
        return fileListEntities;
    }

    public void setFileListEntities(List<FileListEntity> fileListEntities) {
        this.fileListEntities = fileListEntities;
    }

    /**
     * Implements Serializable because the outer object is serialized together with its
     * fileListEntities, and a non-serializable element in that list would make the whole write
     * fail.
     */
    public static class FileListEntity implements Serializable{
        private String fileName;//服务器返回上传的名字
        private String filePath;
        /**
         * An int, so the largest size it can hold is Integer.MAX_VALUE, 2147483647.
         */
        private int fileSize;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getPreviewCover() {
        return previewCover;
    }

    public void setPreviewCover(String previewCover) {
        this.previewCover = previewCover;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilelist() {
        return filelist;
    }

    public void setFilelist(String filelist) {
        this.filelist = filelist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    /**
     * Reads only the radioInfo argument, never this object's own fields. imUEditor becomes "" when
     * the argument's value is null or empty, while broadcastingSource is passed as it is, null
     * included; e.g. imUEditor null and source "A" give the map {imUEditor="",
     * broadcastingSource="A"} before Gson writes it as a JSON object, with no fixed key order
     * since the map is a HashMap.
     */
    public String stringToJson(RadioInfo radioInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("imUEditor", TextUtils.isEmpty(radioInfo.getImUEditor()) ? "" : radioInfo.getImUEditor());
        map.put("broadcastingSource", radioInfo.getBroadcastingSource());
        Gson gson = new Gson();
        return gson.toJson(map);
    }


    /**
     * Two BroadcastInfo objects are equal when TextUtils.equals finds their messageIds equal, so
     * two objects that both have a null id are equal too. Any other argument type falls back to
     * Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BroadcastInfo) {
            BroadcastInfo v = (BroadcastInfo) obj;
            return TextUtils.equals(messageId, v.getMessageId());
        }
        return super.equals(obj);
    }

    /**
     * Kept in line with equals by using messageId only; a null id hashes to 0. Changing messageId
     * on an object already stored in a HashSet or used as a HashMap key leaves it in the wrong
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(messageId);
    }

    /**
     * Leaves out broadcastingSource, broadcastingName, shareCover, previewCover, abstractContent
     * and status, so log output does not show those fields.
     */
    @Override
    public String toString() {
        return "BroadcastInfo{" +
                "messageId='" + messageId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", filelist='" + filelist + '\'' +
                ", type=" + type +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", time='" + time + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", senderInfo=" + senderInfo +
                ", fileListEntities=" + fileListEntities +
                ", imUEditor='" + imUEditor + '\'' +
                '}';
    }

    /**
     * Compares the time strings character by character, with null treated as "". Equal-length
     * digit strings sort as numbers would, but "9" sorts after "10" because '9' is greater than
     * '1'. Ties return 0 even when messageIds differ, so this order does not agree with equals.
     */
    @Override
    public int compareTo(BroadcastInfo info) {
        return Objects.toString(getTime(), "").compareTo(Objects.toString(info.getTime(), ""));
    }
}
