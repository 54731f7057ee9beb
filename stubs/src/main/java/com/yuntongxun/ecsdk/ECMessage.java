/*
 * Stand-in for the Yuntongxun IM SDK's ECMessage: one chat message with its sender, receiver,
 * session, type, body and state. The stand-in sends it to the backend stand-in as JSON (toJson)
 * and rebuilds received ones from JSON (fromJson); a Parcel carries the same JSON.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ECMessage implements Parcelable {
    public enum Type {
        TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE, RICH_TEXT, CMD
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private long id;
    private Type type;
    private String msgId;
    private String from;
    private String to;
    private String sessionId;
    private String nickName;
    private String userData;
    private String apsAlert;
    private long msgTime;
    private int version;
    private boolean anonymity;
    private boolean isRead;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private ECMessageBody body;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        return message;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender. */
    public String getForm() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getApsAlert() {
        return apsAlert;
    }

    public void setApsAlert(String apsAlert) {
        this.apsAlert = apsAlert;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type == null ? null : type.name());
            json.put("msgId", msgId);
            json.put("from", from);
            json.put("to", to);
            json.put("sessionId", sessionId);
            json.put("nickName", nickName);
            json.put("userData", userData);
            json.put("apsAlert", apsAlert);
            json.put("msgTime", msgTime);
            json.put("version", version);
            json.put("anonymity", anonymity);
            json.put("isRead", isRead);
            json.put("direction", direction == null ? null : direction.name());
            json.put("msgStatus", msgStatus == null ? null : msgStatus.name());
            json.put("body", body == null ? null : body.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ECMessage fromJson(JSONObject json) {
        ECMessage message = new ECMessage();
        String type = text(json, "type");
        message.type = type == null ? null : Type.valueOf(type);
        message.msgId = text(json, "msgId");
        message.from = text(json, "from");
        message.to = text(json, "to");
        message.sessionId = text(json, "sessionId");
        message.nickName = text(json, "nickName");
        message.userData = text(json, "userData");
        message.apsAlert = text(json, "apsAlert");
        message.msgTime = json.optLong("msgTime");
        message.version = json.optInt("version");
        message.anonymity = json.optBoolean("anonymity");
        message.isRead = json.optBoolean("isRead");
        String direction = text(json, "direction");
        message.direction = direction == null ? null : Direction.valueOf(direction);
        String status = text(json, "msgStatus");
        message.msgStatus = status == null ? null : MessageStatus.valueOf(status);
        JSONObject body = json.optJSONObject("body");
        message.body = body == null ? null : ECMessageBody.fromJson(body);
        return message;
    }

    static String text(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    @Override
    public String toString() {
        return "ECMessage" + toJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(toJson().toString());
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            long id = in.readLong();
            try {
                ECMessage message = fromJson(new JSONObject(in.readString()));
                message.id = id;
                return message;
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
