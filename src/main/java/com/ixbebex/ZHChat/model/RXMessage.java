/*
 * Wraps a chat message from the ECMessage SDK together with local fields such as session id, read
 * flag, file paths and a free-form userData string, and converts between the two forms with
 * copyForm and toMessage. Most of the logic classifies a message by searching userData for marker
 * substrings such as customtype=300 or customtype=501. For some markers it Base64-decodes the text
 * after the first comma and parses it as JSON. getMessageType combines these checks in a fixed
 * priority order. The object also travels as a Parcelable, so writeToParcel and readFromParcel
 * must keep the same field order after the superclass's part.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.ixbebex.ZHChat.model.rlmodel.UserData;
import com.ixbebex.ZHChat.utils.Base64Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written to the Parcel stream in declaration order, except imgInfo and searchInfo,
 * which are neither written nor read.
 */
public class RXMessage extends AbsMessage implements Parcelable, Cloneable, Serializable {

    private static final String TAG = "RongXin.RXMessage";

    /**
     * Holds -1 until a stored id is set; getId and toMessage also turn a null id into -1.
     */
    private Long id = -1L; // 默认ID

    private String msgid;
    /** 消息类型  */
    private int msgType;
    /** 会话ID */
    private int sid;
    /** 发送者 */
    private String sender;
    /** 接收者 */
    private String receiver;
    /** 阅读状态 */
    private int isRead = -1;
    /** 文本内容 */
    private String text;
    /** 消息分类 */
    private int boxType;
    /** 状态 */
    private int state;
    /** 消息时间 */
    private long serverTime;
    /** 创建时间 */
    private long createdTime;
    /** 透传信息  */
    private String userData;
    /** 文件对应URL */
    private String url;
    /** 本地文件路径 */
    private String localPath;
    /** 时长 */
    private int duration;
    /** 版本 */
    private int version;
    /** 备注 */
    private String remark;
    /** 阅后即焚扩展阅读状态标签 */
    private int msgTypeEx = 0;
    /** 图片信息 */
    private String imgInfo;

    /**
     * Rebuilds a message through the Parcel constructor, which delegates all field reading to
     * readFromParcel.
     */
    public static final Parcelable.Creator<RXMessage> CREATOR = new Creator<RXMessage>() {

        @Override
        public RXMessage[] newArray(int size) {
            return new RXMessage[size];
        }

        @Override
        public RXMessage createFromParcel(Parcel source) {
            return new RXMessage(source);
        }
    };

    /**
     * Set only through setSearchInfo; it is not part of the Parcel stream or of toString.
     */
    private String searchInfo;

    public RXMessage() {
    }

    /**
     * Copies the header, body and userData of an SDK message. createdTime is stamped with the
     * current clock instead of being copied. Local-only fields such as text, url and localPath
     * keep their defaults, and isRead stays -1, which reads as unread. A null message throws
     * IllegalArgumentException.
     */
    public static RXMessage copyForm(ECMessage message) {
        if (message == null) {
            throw new IllegalArgumentException("message null");
        }
        RXMessage clone = new RXMessage();
        clone.setId(message.getId());
        clone.setMsgTime(message.getMsgTime());
        clone.setVersion(message.getVersion());
        clone.setBody(message.getBody());
        clone.setDirection(message.getDirection());
        clone.setFrom(message.getForm());
        clone.setMsgId(message.getMsgId());
        clone.setMsgStatus(message.getMsgStatus());
        clone.setNickName(message.getNickName());
        clone.setSessionId(message.getSessionId());
        clone.setTo(message.getTo());
        clone.setType(message.getType());
        clone.setUserData(message.getUserData());
        clone.setCreatedTime(System.currentTimeMillis());
        clone.setAnonymity(message.isAnonymity());
        clone.setApsAlert(message.getApsAlert());
        return clone;
    }


    /**
     * Returns null when the key is absent or empty. A non-empty value that is not a messagType
     * constant name also gives null.
     */
    private UserData.messagType getCommonMessgeType() {
        String customType = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        if (TextUtils.isEmpty(customType)) {
            return null;
        }
        try {
            return UserData.messagType.valueOf(customType);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Counts as a vote message whenever userData yields a non-empty value for the GroupVoting_Url
     * key.
     */
    private boolean isGroupVoteMessage() {
        String str = getGroupVoteMsgInfo("GroupVoting_Url");
        return !TextUtils.isEmpty(str);
    }

    /**
     * Needs both the IMAGE type and a non-empty Rich_text value in userData; a Rich_text value on
     * any other type does not count.
     */
    private boolean isRichTxtMessage() {
        String str = UserData.getInstance().getResultByKey(userData, "Rich_text");
        return getType() == ECMessage.Type.IMAGE && !TextUtils.isEmpty(str);
    }

    /**
     * Returns true whenever userData contains customtype=250, whether the remaining JSON names
     * Android, names another device or fails to parse. As a side effect the userData field is
     * replaced by the text after its first comma, so later checks on this object see the stripped
     * text.
     */
    public boolean filterSpecialSyncMessage(){

        if(TextUtils.isEmpty(userData))
            return false;

        if(userData.contains("customtype=250")) {
            // indexOf gives -1 when there is no comma, so index becomes 0 and the whole string is
            // kept. For "customtype=250,{...}" the comma is at 14, so index is 15 and only the
            // JSON part remains.
            int index = userData.indexOf(",") + 1;
            userData = userData.substring(index, userData.length());
            try {
                JSONObject jsonObject = new JSONObject(userData);
                String syncDeviceName = jsonObject.getString("syncDeviceName");
                if ("Android".equals(syncDeviceName))
                    return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public int getBoxType() {
        return boxType;
    }

    public String getBurnMode() {
        return getBurnMode(userData);
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getForm() {
        return sender;
    }

    public String getGroupVoteMsgInfo(String key) {
        return UserData.getInstance().getResultByKey(userData, key);
    }

    /**
     * Declared as a boxed Long but never returns null: a null id reads as -1.
     */
    public Long getId() {
        return id != null ? id.longValue() : -1L;
    }
    public String getImgInfo() {
        return imgInfo;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Answers false for every instance, independent of the direction copied in copyForm.
     */
    public boolean isReceive() {
        return false;
    }



    public String getLocalPath() {
        return localPath;
    }

    /**
     * Checks run in priority order and the first match wins: burn mode, group vote, rich image,
     * public card, personal card, multi-message, location, then the message_type key in userData.
     * For example, a burn message whose userData also carries a GroupVoting_Url still reports
     * BurnMsg or BurnMsg_OPEN. Null comes back when nothing matches and no valid message_type is
     * present.
     */
    public UserData.messagType getMessageType() {
        if ( isBurnMessage() ) {
            // msgTypeEx is read as an ordinal of messagType, so for a burn message it must lie
            // between 0 and values().length-1 or the indexing throws. Only BurnMsg_OPEN is passed
            // through; every other ordinal collapses to BurnMsg.
            UserData.messagType type =  UserData.messagType.values()[msgTypeEx];
            if(type != null && type == UserData.messagType.BurnMsg_OPEN) {
                return type;
            }
            return UserData.messagType.BurnMsg;
        } else if (isGroupVoteMessage()) {
            return UserData.messagType.GroupVoteMsg;
        } else if (isRichTxtMessage()) {
            return UserData.messagType.RICH_IMAGE;
        } else if(isPublicCardMessage() || isTransferPublicCardMessage()) {
            return UserData.messagType.PublicCardMsg;
        } else if(isPersonalCardMessage() || isTransferPersonlaCardMessage()){
            return UserData.messagType.PersonalCardMsg;
        } else if(isMultiMessage()||isFileTransferMultiMessage()) {
            return UserData.messagType.MultiMsg;
        }else if(getType().equals(ECMessage.Type.LOCATION)) {
            return UserData.messagType.LOCATION;
        }

        return getCommonMessgeType();
    }

    public String getMsgId() {
        return msgid;
    }

    /**
     * The SDK message time is kept in serverTime; createdTime is a separate local stamp.
     */
    public long getMsgTime() {
        return serverTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgTypeEx() {
        return msgTypeEx;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchInfo() {
        return searchInfo;
    }

    public int getSid() {
        return sid;
    }

    public int getState() {
        return state;
    }

    /**
     * Body text wins over the stored text field whenever the body is an ECTextMessageBody. The
     * text field is consulted only for other body types or a null body.
     */
    public String getText() {
        if (mBody instanceof ECTextMessageBody) {
            return ((ECTextMessageBody) mBody).getMessage();
        }
        return text;
    }

    public String getTo() {
        return receiver;
    }

    public String getUrl() {
        return url;
    }


    public String getUserData() {
        return userData;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Plain substring test, so either word appearing anywhere in userData counts, even inside
     * another value.
     */
    public boolean isAddFriendMessage() {
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        return userData.contains("addFriend") || userData.contains("friendPBSIM");
    }

    /**
     * Unwraps up to two layers. The text after the first comma of a customtype=300 userData is
     * Base64-decoded unless it already contains ShareCard. If the result carries customtype=501,
     * the part after its first comma is decoded again. The final text must be JSON whose
     * syncDeviceName is exactly Android; any decoding or parsing exception is caught and gives
     * false.
     */
    public boolean isAndroidTransferSyncMessage(){
        try {
            if(TextUtils.isEmpty(userData)) {
                return false;
            }
            if(userData.contains("customtype=300")) {
                int index = userData.indexOf(",") + 1;
                String content = userData.substring(index,userData.length());

                // A ShareCard payload is taken as plain JSON and is not decoded.
                if(! content.contains("ShareCard")) {
                    content = new String(Base64Utils.decode(content));
                }

                if(content.contains("customtype=501")) {
                    index = content.indexOf(",") + 1;
                    content = new String(Base64Utils.decode(content.substring(index,content.length())));
                }

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.has("syncDeviceName")) {
                        String syncDeviceName = jsonObject.getString("syncDeviceName");
                        return  "Android".equals(syncDeviceName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only the burn_mode values BURN_ON and BURN_UNLOCK count; any other value, or no value, means
     * this is not a burn message.
     */
    public boolean isBurnMessage() {
        String mode = getBurnMode();
        if ( !TextUtils.isEmpty(mode) ) {
            return "BURN_ON".equals(mode) || "BURN_UNLOCK".equals(mode);
        }
        return false;
    }

    /**
     * Marker test only; unlike the other customtype=300 checks, it does not decode the payload.
     */
    public boolean isFileTransfer() {
        return !TextUtils.isEmpty(userData) && userData.contains("customtype=300");
    }

    /**
     * Decodes the customtype=300 payload and looks for a nested customtype=501 marker; any
     * exception while decoding gives false.
     */
    public boolean isFileTransferMultiMessage(){
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        if(userData.contains("customtype=300")) {
            try {
                int index = userData.indexOf(",") + 1;
                String content = userData.substring(index,userData.length());
                String customContent = new String(Base64Utils.decode(content));

                if(customContent.contains("customtype=501"))
                    return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Matches customtype=501 anywhere in the raw userData without decoding. A 501 marker hidden
     * inside an encoded customtype=300 payload is found by isFileTransferMultiMessage instead.
     */
    public boolean isMultiMessage() {
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        if(userData.contains("customtype=501"))
            return true;
        return false;
    }

    /**
     * Only TXT messages whose body text begins with the control character of code 7 qualify; empty
     * text or a non-text body gives false.
     */
    public boolean isNullTxtMessage(){
        if(mType != ECMessage.Type.TXT)
            return false;
        if(mBody!=null && mBody instanceof ECTextMessageBody){
            String text = ((ECTextMessageBody)mBody).getMessage();
            if(!TextUtils.isEmpty(text) && text.charAt(0) == 7){
                return true;
            }
        }
        return false;
    }

    /**
     * Same unwrapping as isAndroidTransferSyncMessage, but with a single Base64 decode, no
     * ShareCard exception, and a match on syncDeviceName PC. JSON without that key, or any
     * exception, gives false.
     */
    public boolean isPCFileTransferMessage(){

        try {
            if(TextUtils.isEmpty(userData)) {
                return false;
            }
            if(userData.contains("customtype=300")) {
                int index = userData.indexOf(",") + 1;
                String content = userData.substring(index,userData.length());
                String result = new String(Base64Utils.decode(content));
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("syncDeviceName")) {
                    String syncDeviceName = jsonObject.getString("syncDeviceName");
                    return  "PC".equals(syncDeviceName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPersonalCardMessage(){
       return isPersonalCardMessage(userData);
    }

    public boolean isPublicCardMessage(){
       return isPublicCardMessage(userData);
    }

    /**
     * The trailing comma in each marker stops longer codes from matching: for example,
     * customtype=6070, does not contain customtype=607,.
     */
    public boolean isRadioMessage() {
        return !TextUtils.isEmpty(userData) && (userData.contains("customtype=607,") || userData.contains("customtype=611,")) ;
    }

    /**
     * 0 means read; the default -1 and any other value read as unread. toMessage applies the same
     * test when it sets the SDK flag.
     */
    public boolean isRead() {
        return isRead == 0 ;
    }

    /**
     * Requires the marker with its comma, decodes the text after the first comma, and runs the
     * personal card test on the decoded text; any failure gives false.
     */
    public boolean isTransferPersonlaCardMessage(){
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        try {
            if(userData.contains("customtype=300,")) {
                int index = userData.indexOf(",") + 1;
                String content = userData.substring(index,userData.length());
                content = new String(Base64Utils.decode(content));
                return isPersonalCardMessage(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors isTransferPersonlaCardMessage, but applies the public card test to the decoded
     * payload.
     */
    public boolean isTransferPublicCardMessage(){
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        try {
            if(userData.contains("customtype=300,")) {
                int index = userData.indexOf(",") + 1;
                String content = userData.substring(index,userData.length());
                content = new String(Base64Utils.decode(content));
                return isPublicCardMessage(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUpdatePwdMessage() {
        return !TextUtils.isEmpty(userData) && userData.contains("updatePwdPBSIM");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass part, so
     * adding or reordering a field means changing both methods together.
     */
    @Override
    public void readFromParcel(Parcel source){
        super.readFromParcel(source);
        id = source.readLong();
        msgid = source.readString();
        msgType = source.readInt();
        sid = source.readInt();
        sender = source.readString();
        receiver = source.readString();
        isRead = source.readInt();
        text = source.readString();
        boxType = source.readInt();
        state = source.readInt();
        serverTime = source.readLong();
        createdTime = source.readLong();
        userData = source.readString();
        url = source.readString();
        localPath = source.readString();
        duration = source.readInt();
        version = source.readInt();
        remark = source.readString();
        msgTypeEx = source.readInt();
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrom(String sender) {
        this.sender = sender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMsgId(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgTypeEx(int msgTypeEx) {
        this.msgTypeEx = msgTypeEx;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchInfo(String info) {
        this.searchInfo = info;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTo(String receiver) {
        this.receiver = receiver;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Builds a fresh SDK message of the current type from the inherited header fields plus sender,
     * receiver, userData and ids. Local-only fields such as createdTime, text, url, localPath,
     * duration and remark are not carried over. A null id is sent as -1, and isRead becomes true
     * only when it equals 0.
     */
    public ECMessage toMessage() {
        ECMessage clone = ECMessage.createECMessage(mType);
        clone.setNickName(nickName);
        clone.setUserData(userData);
        clone.setTo(receiver);
        clone.setBody(mBody);
        clone.setDirection(mDirection);
        clone.setFrom(sender);
        clone.setId(id != null ? id.longValue() : -1L);
        clone.setMsgId(msgid);
        clone.setMsgTime(serverTime);
        clone.setSessionId(session);
        clone.setVersion(version);
        clone.setMsgStatus(mStatus);
        clone.setAnonymity(isAnonymity);
        clone.setIsRead(isRead == 0);
        clone.setApsAlert(mApsAlert);
        return clone;
    }

    @Override
    public String toString() {
        return "RXMessage{"
                + "id=" + id
                + ", msgid='" + msgid
                + '\''
                + ", msgType=" + msgType
                + ", sid=" + sid
                + ", sender='" + sender
                + '\''
                + ", receiver='" + receiver
                + '\''
                + ", isRead=" + isRead
                + ", text='" + text
                + '\''
                + ", boxType=" + boxType
                + ", state=" + state
                + ", serverTime=" + serverTime
                + ", createdTime=" + createdTime
                + ", userData='" + userData
                + '\''
                + ", url='" + url
                + '\''
                + ", localPath='" + localPath
                + '\''
                + ", duration=" + duration
                + ", version=" + version
                + ", remark='" + remark
                + '\''
                + ", msgTypeEx=" + msgTypeEx
                + ", imgInfo='" + imgInfo
                + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        super.writeToParcel(dest,flags);
        // id is unboxed here, so it must be non-null when the message is parceled.
        dest.writeLong(id);
        dest.writeString(msgid);
        dest.writeInt(msgType);
        dest.writeInt(sid);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeInt(isRead);
        dest.writeString(text);
        dest.writeInt(boxType);
        dest.writeInt(state);
        dest.writeLong(serverTime);
        dest.writeLong(createdTime);
        dest.writeString(userData);
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeInt(duration);
        dest.writeInt(version);
        dest.writeString(remark);
        dest.writeInt(msgTypeEx);
    }

    /**
     * Delegates to super.clone; if that throws CloneNotSupportedException, the trace is printed
     * and null is returned.
     */
    @Override
    public RXMessage clone() {
        RXMessage o = null;
        try {
            o = (RXMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Reads the burn_mode key from the given text rather than from the field, so callers can test
     * other payloads.
     */
    public String getBurnMode(String udata) {
        return UserData.getInstance().getResultByKey(udata, "com.yuntongxun.rongxin.burn_mode");
    }

    /**
     * Parses the argument as JSON and returns true only when ShareCard.type is the string "1" and
     * ShareCard has an account key. A missing type or malformed JSON is caught and gives false.
     * Unlike the public card test, it does not strip a customtype=300 prefix.
     */
    public boolean isPersonalCardMessage(String userData){
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        if(!userData.contains("ShareCard")) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(userData);
            if(jsonObject.has("ShareCard")){
                JSONObject shareCard = jsonObject.getJSONObject("ShareCard");
                String shareCardMsgType = shareCard.getString("type");
                if(shareCardMsgType.equals("1")) {
                    if(shareCard.has("account")){
                        return true;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same shape as the personal card test, but with type "2" and a pn_id key. A leading
     * "customtype=300," is stripped first, so for "customtype=300,{...}" parsing starts at index
     * 15.
     */
    public boolean isPublicCardMessage(String userData){
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        if(!userData.contains("ShareCard")) {
            return false;
        }
        try {
            if(userData.startsWith("customtype=300,")) {
                int index = userData.indexOf(",") + 1;
                userData = userData.substring(index,userData.length());
            }
            JSONObject jsonObject = new JSONObject(userData);
            if(jsonObject.has("ShareCard")) {
                JSONObject shareCard = jsonObject.getJSONObject("ShareCard");
                String shareCardMsgType = shareCard.getString("type");
                if(shareCardMsgType.equals("2")) {
                    if(shareCard.has("pn_id")){
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Used by CREATOR. The whole state comes from readFromParcel, which overwrites the initial
     * values of id, isRead and msgTypeEx; imgInfo and searchInfo stay null.
     */
    public RXMessage(Parcel parcel){
        readFromParcel(parcel);
    }

}
