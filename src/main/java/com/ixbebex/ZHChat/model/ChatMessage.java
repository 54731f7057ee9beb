/*
 * Models one chat message: ids, a conversation id, a type code, content, a time string, sender and
 * receiver ids and operation codes, plus optional attached objects such as a broadcast, a group, a
 * forwarded bundle, a file or a shared card. getNetmessageid falls back to the local id, and
 * getMessagetime turns an empty or "null" time into "0" and stores it. Equality accepts a match on
 * the local id, or on the net ids when both are set, which is why hashCode is constant. Sorting
 * through compareTo uses the numeric value of the time, so time strings must hold decimal digits.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 推送消息类
 */

public class ChatMessage implements Comparable<ChatMessage>, Serializable {

    /**
     * Checked first by equals with TextUtils.equals, so two messages whose local ids are both null
     * are equal regardless of their other fields.
     */
    private String localmessageid;
    private String netmessageid;
    private String localconversationID;
    private int messagetype;

    private String content;
    private String universalinfo;
    /**
     * Read through getMessagetime by compareTo and by CacheBean.updateChatLastMessage; the raw
     * field can still be empty or "null" until that getter first runs.
     */
    private String messagetime;
    private String sender;
    private String receiver;
    private int senderoperation;
    private int receiveroperation;
    private int displaymessagetime;
    private UserInfo recriverInfo;
    private UserInfo senderInfo;
    private String revokeInfo;//撤消消息
    private String usersToAttract;//拉人消息
    private boolean searchLight;//新增高光

    private String param1;//param1: 类型（私聊、URL）
    private String param2;//param2: 名称
    private String param3;//param3: 备用字段
    private boolean isAt;
    private BroadcastInfo broadcastInfo;
    private Groupbean groupbean;//收藏的群
    private GroupHairBean mGroupHairBean;//收藏的群发

    private boolean isPictureOrigin;
    private String[] atMember;//筛选@的群成员
    private TransmitBean transmitBean;//接收到的合并转发消息体

    private FileBean fileBean;//云团队消息
    private UserInfo shareCardInfo;
    private ForeignSwapPrivacyList2 foreignSwapPrivacyList2;

    public ForeignSwapPrivacyList2 getForeignSwapPrivacyList2() {
        return foreignSwapPrivacyList2;
    }

    public void setForeignSwapPrivacyList2(ForeignSwapPrivacyList2 foreignSwapPrivacyList2) {
        this.foreignSwapPrivacyList2 = foreignSwapPrivacyList2;
    }

    public UserInfo getShareCardInfo() {
        return shareCardInfo;
    }

    public void setShareCardInfo(UserInfo shareCardInfo) {
        this.shareCardInfo = shareCardInfo;
    }

    public boolean isSearchLight() {
        return searchLight;
    }

    public void setSearchLight(boolean searchLight) {
        this.searchLight = searchLight;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileBean fileBean) {
        this.fileBean = fileBean;
    }

    public TransmitBean getTransmitBean() {
        return transmitBean;
    }

    public void setTransmitBean(TransmitBean transmitBean) {
        this.transmitBean = transmitBean;
    }

    public boolean isPictureOrigin() {
        return isPictureOrigin;
    }

    public void setPictureOrigin(boolean pictureOrigin) {
        isPictureOrigin = pictureOrigin;
    }

    public GroupHairBean getGroupHairBean() {
        return mGroupHairBean;
    }

    public void setGroupHairBean(GroupHairBean groupHairBean) {
        mGroupHairBean = groupHairBean;
    }

    public String[] getAtMember() {
        return atMember;
    }

    public void setAtMember(String[] atMember) {
        this.atMember = atMember;
    }

    public Groupbean getGroupbean() {
        return groupbean;
    }

    public void setGroupbean(Groupbean groupbean) {
        this.groupbean = groupbean;
    }

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public void setBroadcastInfo(BroadcastInfo broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setAt(boolean at) {
        isAt = at;
    }

    public UserInfo getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(UserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public String getRevokeInfo() {
        return revokeInfo;
    }

    public void setRevokeInfo(String revokeInfo) {
        this.revokeInfo = revokeInfo;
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

    public UserInfo getRecriverInfo() {
        return recriverInfo;
    }

    public void setRecriverInfo(UserInfo recriverInfo) {
        this.recriverInfo = recriverInfo;
    }

    /**
     * Sets the twelve core fields; the attached objects, flags and param fields stay null or
     * false. The no-argument form below leaves every field at its default.
     */
    public ChatMessage(String localmessageid, String netmessageid, String localconversationID, int messagetype, String content, String universalinfo, String messagetime, String sender, String receiver, int senderoperation, int receiveroperation, int displaymessagetime) {
        this.localmessageid = localmessageid;
        this.netmessageid = netmessageid;
        this.localconversationID = localconversationID;
        this.messagetype = messagetype;
        this.content = content;
        this.universalinfo = universalinfo;
        this.messagetime = messagetime;
        this.sender = sender;
        this.receiver = receiver;
        this.senderoperation = senderoperation;
        this.receiveroperation = receiveroperation;
        this.displaymessagetime = displaymessagetime;
    }

    public ChatMessage() {
    }

    public String getLocalmessageid() {
        return localmessageid;
    }

    public void setLocalmessageid(String localmessageid) {
        this.localmessageid = localmessageid;
    }

    /**
     * Returns netmessageid unless it is null or empty, in which case the local id is returned
     * instead; e.g. net "" and local "L1" give "L1". equals reads the raw field, not this getter,
     * so this fallback plays no part in equality.
     */
    public String getNetmessageid() {
        if (TextUtils.isEmpty(netmessageid)) {
            return localmessageid;
        }
        return netmessageid;
    }

    public void setNetmessageid(String netmessageid) {
        this.netmessageid = netmessageid;
    }

    public String getLocalconversationID() {
        return localconversationID;
    }

    public void setLocalconversationID(String localconversationID) {
        this.localconversationID = localconversationID;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUniversalinfo() {
        return universalinfo;
    }

    public void setUniversalinfo(String universalinfo) {
        this.universalinfo = universalinfo;
    }

    /**
     * A getter with a side effect: an empty value or the literal text "null" is replaced by "0"
     * and written back into the field, so later reads, toString included, show "0". Any other
     * text, e.g. "abc", is returned unchanged.
     */
    public String getMessagetime() {
        if (TextUtils.isEmpty(messagetime) || TextUtils.equals(messagetime, "null")) {
            messagetime = "0";
        }
        return messagetime;
    }

    public void setMessagetime(String messagetime) {
        this.messagetime = messagetime;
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

    public int getSenderoperation() {
        return senderoperation;
    }

    public void setSenderoperation(int senderoperation) {
        this.senderoperation = senderoperation;
    }

    public int getReceiveroperation() {
        return receiveroperation;
    }

    public void setReceiveroperation(int receiveroperation) {
        this.receiveroperation = receiveroperation;
    }

    public int getDisplaymessagetime() {
        return displaymessagetime;
    }

    public void setDisplaymessagetime(int displaymessagetime) {
        this.displaymessagetime = displaymessagetime;
    }

    public String getUsersToAttract() {
        return usersToAttract;
    }

    public void setUsersToAttract(String usersToAttract) {
        this.usersToAttract = usersToAttract;
    }

    /**
     * No separate photo field exists: this returns content, so setContent also changes what this
     * returns.
     */
    public String getPhotoUrl() {
        return content;
    }

    /**
     * Prints raw fields, so messagetime may show empty or "null" and netmessageid shows its own
     * value without the local-id fallback. searchLight, fileBean and shareCardInfo are left out,
     * and atMember is printed element by element through Arrays.toString.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "localmessageid='" + localmessageid + '\'' +
                ", netmessageid='" + netmessageid + '\'' +
                ", localconversationID='" + localconversationID + '\'' +
                ", messagetype=" + messagetype +
                ", content='" + content + '\'' +
                ", universalinfo='" + universalinfo + '\'' +
                ", messagetime='" + messagetime + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", senderoperation=" + senderoperation +
                ", receiveroperation=" + receiveroperation +
                ", displaymessagetime=" + displaymessagetime +
                ", recriverInfo=" + recriverInfo +
                ", senderInfo=" + senderInfo +
                ", revokeInfo='" + revokeInfo + '\'' +
                ", usersToAttract='" + usersToAttract + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", isAt=" + isAt +
                ", broadcastInfo=" + broadcastInfo +
                ", groupbean=" + groupbean +
                ", mGroupHairBean=" + mGroupHairBean +
                ", isPictureOrigin=" + isPictureOrigin +
                ", atMember=" + Arrays.toString(atMember) +
                ", transmitBean=" + transmitBean +
                ", foreignSwapPrivacyList2=" + foreignSwapPrivacyList2 +
                '}';
    }

    /**
     * Equal local ids, checked with TextUtils.equals so two nulls match, decide true at once.
     * Otherwise the net ids decide, but only when both are non-empty; e.g. local "a" vs "b" with
     * net "n1" and "n1" is true, while net "n1" vs "" is false. A non-ChatMessage argument falls
     * back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMessage) {
            ChatMessage v = (ChatMessage) obj;
            boolean equals = TextUtils.equals(localmessageid, v.localmessageid);
            if (equals) {
                return TextUtils.equals(localmessageid, v.localmessageid);
            } else {
                if (!TextUtils.isEmpty(netmessageid) && !TextUtils.isEmpty(v.netmessageid)) {
                    return TextUtils.equals(netmessageid, v.netmessageid);
                }
                return false;
            }

        }
        return super.equals(obj);
    }

    /**
     * Equality can rest on either the local id or the net id, so only a constant hash keeps
     * every pair of equal messages in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Both times must be decimal long values, and non-numeric text throws NumberFormatException.
     * Both sides go through getMessagetime.
     */
    @Override
    public int compareTo(ChatMessage o) {
        // getMessagetime has already turned an empty time into "0", so the isEmpty check here
        // leaves the value as it is. Calling it also writes "0" into either message whose stored
        // time was empty or "null".
        long first = Long.parseLong(TextUtils.isEmpty(getMessagetime()) ? "0" : getMessagetime());
        long after = Long.parseLong(TextUtils.isEmpty(o.getMessagetime()) ? "0" : o.getMessagetime());
        // Only the sign of the difference is kept, e.g. times 1700 and 1650 give 50 and return 1,
        // so the later message sorts after the earlier one.
        long l = first - after;
        if (l > 0) {// 按消息时间升序排列
            return 1;
        } else if (l == 0) {// 相等 时 为0
            return 0;
        }
        return -1;
    }
}
