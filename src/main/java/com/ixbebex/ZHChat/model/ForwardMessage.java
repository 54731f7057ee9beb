/*
 * Wraps a chat message on top of the fields inherited from AbsMessage and works out what kind of
 * message it is. It can turn itself into an ECMessage, make a copy of itself and go through a
 * Parcel. Most of the classification reads the userData string, either through UserData key
 * lookups or through plain substring tests. Some userData values are a "customtype=300," marker
 * followed by a Base64 payload; several checks decode everything after the first comma and inspect
 * the decoded text. getMessageType runs these checks in a fixed order and returns the first match.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.model.rlmodel.UserData;
import com.ixbebex.ZHChat.utils.Base64Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardMessage extends AbsMessage implements Parcelable, Cloneable {

    /**
     * Reads the fields back in the same order writeToParcel writes them: msgid, msgType,
     * sendIdentifier. Every other field keeps its initial value after unparcelling, so isRead is
     * -1, msgTypeEx is 0, and sender and userData are null.
     */
    protected ForwardMessage(Parcel in) {
        msgid = in.readString();
        msgType = in.readInt();
        sendIdentifier = in.readString();
    }

    public static final Creator<ForwardMessage> CREATOR = new Creator<ForwardMessage>() {
        @Override
        public ForwardMessage createFromParcel(Parcel in) {
            return new ForwardMessage(in);
        }

        @Override
        public ForwardMessage[] newArray(int size) {
            return new ForwardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only three fields, so anything else, including userData and the burn and card flags
     * derived from it, is lost across a Parcel. Any change to this order must be made in the
     * Parcel constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgid);
        dest.writeInt(msgType);
        dest.writeString(sendIdentifier);
    }

    // 接收方
    private String receiver;


    /**
     * 消息ID
     */
    private String msgid;

    /**
     * 发送人
     */
    private String sender;
    /**
     * 消息时间
     */
    private long serverTime;
    /**
     * 消息类型
     */
    private int msgType;

    private String imgInfo; // 图片消息
    private int version;

    private String userData;

    private String searchInfo;

    /**
     * 扩展消息类型
     */
    private int msgTypeEx = 0;

    /**
     * -1 is the starting value; toMessage treats only 0 as read, so -1 or any other value sends
     * the message as unread.
     */
    private int isRead = -1;


    private String sendIdentifier;

    /**
     * Calls super.clone; if that throws CloneNotSupportedException, the trace is printed and null
     * is returned, so callers get null rather than an exception.
     */
    @Override
    public ForwardMessage clone() {
        ForwardMessage stu = null;
        try {
            stu = (ForwardMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;

    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMsgTypeEx() {
        return msgTypeEx;
    }

    public void setMsgTypeEx(int msgTypeEx) {
        this.msgTypeEx = msgTypeEx;
    }

    /**
     * Copies both the local fields and the inherited ones (type, body, session, nick name,
     * direction, status, anonymity, alert) onto a new ECMessage created for the inherited type.
     */
    public ECMessage toMessage() {
        ECMessage msg = ECMessage.createECMessage(mType);
        msg.setMsgId(msgid);
        msg.setFrom(sender);
        msg.setTo(receiver);
        msg.setSessionId(session);
        msg.setNickName(nickName);
        msg.setMsgTime(serverTime);
        msg.setBody(mBody);
        msg.setUserData(userData);
        msg.setDirection(mDirection);
        msg.setMsgStatus(mStatus);
        msg.setVersion(version);
        msg.setAnonymity(isAnonymity);
        // Turns the int flag into a boolean: isRead 0 gives true, while -1 or 1 gives false.
        msg.setIsRead(isRead == 0);
        msg.setApsAlert(mApsAlert);
        return msg;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * Returns the sender field, the same value setFrom stores.
     */
    public String getForm() {
        return sender;
    }

    public void setFrom(String from) {
        this.sender = from;
    }

    public String getTo() {
        return receiver;
    }

    public void setTo(String to) {
        this.receiver = to;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }


    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }


    public String getSendIdentifier() {
        return sendIdentifier;
    }

    public void setSendIdentifier(String sendIdentifier) {
        this.sendIdentifier = sendIdentifier;
    }



    /**
     * Reads the burn-mode value stored under that key in the given userData string through the
     * UserData singleton.
     */
    public String getBurnMode(String userData) {
        return UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.burn_mode");
    }

    public String getBurnMode() {
        return getBurnMode(userData);
    }

    /**
     * An empty or null burn mode means the message does not burn; only "BURN_ON" or "BURN_UNLOCK"
     * count as burning, and any other value gives false.
     */
    public boolean isBurnMessage() {
        String burnMode = getBurnMode();
        if (TextUtils.isEmpty(burnMode)) {
            return false;
        }

        boolean isBurn = "BURN_ON".equals(burnMode) || "BURN_UNLOCK".equals(burnMode);
        return isBurn;
    }

    /**
     * The order of the checks decides the result when a message matches more than one. For
     * example, a burning message whose userData also holds a ShareCard reports BurnMsg, not a card
     * type. If nothing matches, the last step may return null.
     */
    public UserData.messagType getMessageType() {
        if (isBurnMessage()) {
            // msgTypeEx is used as an ordinal of messagType. The default of 0 picks the first
            // constant, and a value outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            UserData.messagType mType = UserData.messagType.values()[msgTypeEx];
            if (mType != null && mType == UserData.messagType.BurnMsg_OPEN) {
                return mType;
            } else {
                return UserData.messagType.BurnMsg;
            }
        }

        if (isGroupVoteMessage()) {
            return UserData.messagType.GroupVoteMsg;
        }

        if (isRichTxtMessage()) {
            return UserData.messagType.RICH_IMAGE;
        }

        if (isPublicCardMessage() || isTransferPublicCardMessage()) {
            return UserData.messagType.PublicCardMsg;
        }

        if (isPersonalCardMessage() || isTransferPersonlaCardMessage()) {
            return UserData.messagType.PersonalCardMsg;
        }

        if (isMultiMessage() || isFileTransferMultiMessage()) {
            return UserData.messagType.MultiMsg;
        }

        if (getType().equals(ECMessage.Type.LOCATION)) {
            return UserData.messagType.LOCATION;
        }

        return getCommonMessgeType();

    }


    public boolean isRadioMessage() {
        // The trailing comma is part of the test, so "customtype=6070" does not match.
        return !TextUtils.isEmpty(userData) && userData.contains("customtype=607,");
    }

    public boolean isMultiMessage() {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        // contains, not startsWith, is used, so the marker matches anywhere in userData.
        String dataPrefix = "customtype=501";
        if (!userData.contains(dataPrefix)) {
            return false;
        }
        return true;
    }

    /**
     * 透传消息类型 文件转发
     */
    public boolean isFileTransferMultiMessage() {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        // 先标记这条消息是转发
        boolean isForward = userData.contains("customtype=300");
        if (!isForward) {
            return false;
        }

        // 判断是否为转发的多条消息
        try {
            // Takes everything after the first comma as the Base64 payload; with no comma, indexOf
            // returns -1 and the whole string is decoded. For example, "customtype=300,X" decodes
            // X and returns true only if the decoded text contains "customtype=501".
            String last = userData.substring(userData.indexOf(",") + 1, userData.length());
            // The bytes are turned into text with the platform default charset.
            String multi = new String(Base64Utils.decode(last));
            boolean isms = multi.contains("customtype=501");
            if (isms) {
                return true;
            }
        } catch (Exception ex) {
            // A payload that fails to decode is logged here, and the method then returns false.
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 透传消息类型 文件
     */
    public boolean isFileTransfer() {
        return !TextUtils.isEmpty(userData) && userData.contains("customtype=300");
    }

    private boolean isGroupVoteMessage() {
        // Any non-empty value under "GroupVoting_Url" marks the message as a group vote.
        String url = getGroupVoteMsgInfo("GroupVoting_Url");
        return !TextUtils.isEmpty(url);
    }

    public String getGroupVoteMsgInfo(String key) {
        String info = UserData.getInstance().getResultByKey(userData, key);
        return info;
    }

    private boolean isRichTxtMessage() {
        String richTxt = UserData.getInstance().getResultByKey(userData, "Rich_text");
        // Both conditions must hold: the inherited type is IMAGE and a "Rich_text" value is
        // present.
        boolean isRichTxt = getType() == ECMessage.Type.IMAGE && !TextUtils.isEmpty(richTxt);
        return isRichTxt;
    }

    public boolean isPersonalCardMessage(String userData) {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        // This cheap substring test skips JSON parsing for userData that cannot hold a card.
        if (!userData.contains("ShareCard")) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(userData);
            if (jsonObject.has("ShareCard")) {
                JSONObject mm = jsonObject.getJSONObject("ShareCard");
                // Needs a ShareCard object with type "1" and an account key. If "type" is missing,
                // or ShareCard is not an object, JSONException is thrown, caught below, and the
                // result is false.
                if (mm.getString("type").equals("1") && mm.has("account")) {
                    return true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 转发过来的个人名片
     */
    public boolean isTransferPersonlaCardMessage() {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        String dataPrefix = "customtype=300,";
        try {
            if (userData.contains(dataPrefix)) {
                String last = userData.substring(userData.indexOf(",") + 1, userData.length());
                // The decoded payload is checked with the string overload of
                // isPersonalCardMessage, not the raw userData.
                boolean isPersonalCardMessage = isPersonalCardMessage(new String(Base64Utils.decode(last)));
                if (isPersonalCardMessage) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isPublicCardMessage(String userData) {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        if (!userData.contains("ShareCard")) {
            return false;
        }

        try {
            String materialdMsg = userData;
            String dataPrefix = "customtype=300,";
            // Here the marker must be at the very start. The text after it is parsed as JSON
            // directly, without Base64 decoding, unlike the transfer variant.
            if (userData.startsWith(dataPrefix)) {
                materialdMsg = userData.substring(userData.indexOf(",") + 1, userData.length());
            }
            JSONObject jsonObject = new JSONObject(materialdMsg);
            if (jsonObject.has("ShareCard")) {
                JSONObject mm = jsonObject.getJSONObject("ShareCard");
                // A public card needs type "2" and a "pn_id" key, where a personal card needs type
                // "1" and "account".
                if (mm.getString("type").equals("2") && mm.has("pn_id")) {
                    return true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 转发过来的公众号名片
     */
    public boolean isTransferPublicCardMessage() {
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        String dataPrefix = "customtype=300,";
        try {
            // The marker may appear anywhere, but the cut is still made at the first comma of the
            // whole string, not at the end of the marker.
            if (userData.contains(dataPrefix)) {
                String last = userData.substring(userData.indexOf(",") + 1, userData.length());
                // The decoded text goes through isPublicCardMessage(String), which strips a
                // leading "customtype=300," again if the decoded text also starts with it.
                boolean isPersonalCardMessage = isPublicCardMessage(new String(Base64Utils.decode(last)));
                if (isPersonalCardMessage) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isPersonalCardMessage() {
        return isPersonalCardMessage(userData);
    }

    public boolean isPublicCardMessage() {
        return isPublicCardMessage(userData);
    }

    /**
     * Returns null when the key is empty. A non-empty value that does not exactly match a
     * messagType constant name also gives null.
     */
    private UserData.messagType getCommonMessgeType() {
        String ttype = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        if (TextUtils.isEmpty(ttype)) {
            return null;
        }
        try {
            // Enum.valueOf matches case-sensitively, so "location" does not give LOCATION.
            return Enum.valueOf(UserData.messagType.class, ttype);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
