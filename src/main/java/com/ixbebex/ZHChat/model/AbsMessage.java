/*
 * Holds the fields of a chat message: the session account, the nickname, the offline push text,
 * the type, direction, body and status, and an anonymity flag. Type, direction and status start as
 * TXT, SEND and SENDING. readFromParcel and writeToParcel move these fields through an
 * android.os.Parcel in one fixed order, so the two must be changed together. The two buildRichBody
 * overloads convert an ECPreviewMessageBody to and from a JSON string with the keys title, url,
 * desc and imagePath.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.ixbebex.ZHChat.utils.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsMessage {

    protected String session;
    protected String nickName;
    protected String mApsAlert;
    /**
     * These defaults stay in place when readFromParcel meets an empty enum name, and writeToParcel
     * writes them in place of a null field.
     */
    protected ECMessage.Type mType = ECMessage.Type.TXT;
    protected ECMessage.Direction mDirection = ECMessage.Direction.SEND;
    protected ECMessageBody         mBody;
    protected ECMessage.MessageStatus mStatus = ECMessage.MessageStatus.SENDING;
    protected boolean isAnonymity;

    public ECMessageBody getBody() {
        return mBody;
    }

    public void setBody(ECMessageBody body) {
        this.mBody = body;
    }

    public ECMessage.Direction getDirection() {
        return mDirection;
    }

    public void setDirection(ECMessage.Direction direction) {
        this.mDirection = direction;
    }

    public ECMessage.Type getType() {
        return mType;
    }

    public void setType(ECMessage.Type type) {
        this.mType = type;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    /**
     * 获取发送/接收消息的用户帐号
     */
    public String getSessionId() {
        return session;
    }

    /**
     * @param session
     *            发送/接收消息的用户帐号
     */
    public void setSessionId(String session) {
        this.session = session;
    }

    /**
     * 获取发送/接收消息的用户昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName
     *            发送/接收消息的用户昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ECMessage.MessageStatus getMsgStatus() {
        return mStatus;
    }

    public void setMsgStatus(ECMessage.MessageStatus status) {
        this.mStatus = status;
    }

    public String getApsAlert() {
        return mApsAlert;
    }

    /**
     * @param aps
     *            消息在离线推送消息通知状态栏显示内容
     */
    public void setApsAlert(String aps) {
        this.mApsAlert = aps;
    }

    /**
     * The reads follow writeToParcel's order exactly: three strings, then type, direction, the
     * body, status, and one byte. Moving or adding a read on one side only shifts every later
     * field.
     */
    public void readFromParcel(Parcel in) {
        session = in.readString();
        nickName = in.readString();
        mApsAlert = in.readString();

        String type = in.readString();
        // An empty name keeps the current value and is never passed to valueOf. A non-empty name
        // that is not a constant of the enum makes valueOf throw IllegalArgumentException.
        if (!MiscUtils.isEmpty(type)) {
            mType = ECMessage.Type.valueOf(type);
        }

        String direction = in.readString();
        if (!MiscUtils.isEmpty(direction)) {
            mDirection = ECMessage.Direction.valueOf(direction);
        }
        // The body is read with ECMessage's class loader so that the parcelled body class can be
        // resolved.
        mBody = in.readParcelable(ECMessage.class.getClassLoader());

        String status = in.readString();
        if (!MiscUtils.isEmpty(status)) {
            mStatus = ECMessage.MessageStatus.valueOf(status);
        }


        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isAnonymity = in.readByte() != 0;


    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MiscUtils.orEmpty(session));
        dest.writeString(MiscUtils.orEmpty(nickName));
        dest.writeString(MiscUtils.orEmpty(mApsAlert));

        // 消息类型
        if (mType != null) {
            // A null type is written as TXT, so after a round trip a message that had no type
            // comes back as TXT. Direction and status below behave the same way.
            dest.writeString(mType.name());
        } else {
            dest.writeString(ECMessage.Type.TXT.name());
        }
        // 消息方向
        if (mDirection != null) {
            dest.writeString(mDirection.name());
        } else {
            dest.writeString(ECMessage.Direction.SEND.name());
        }
        dest.writeParcelable(mBody, flags);

        // 消息状态
        if (mStatus != null) {
            dest.writeString(mStatus.name());
        } else {
            dest.writeString(ECMessage.MessageStatus.SENDING.name());
        }

        dest.writeByte((byte) (isAnonymity ? 1 : 0));


    }


    public AbsMessage() {
        super();
    }

    /**
     * Builds a message straight from a parcel through readFromParcel, in the same field order.
     */
    private AbsMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A null body gives "{}". org.json's put removes a key when its value is null, so a body with
     * title "A", url "u" and a null desc gives {"title":"A","url":"u"}.
     */
    public String buildRichBody(ECPreviewMessageBody messageBody) {
        JSONObject object = new JSONObject();
        if (messageBody != null) {
            try {
                object.put("title", messageBody.getTitle());
                object.put("url", messageBody.getUrl());
                object.put("desc", messageBody.getDescContent());
                if(messageBody.getThumbnailFileUrl() != null){
                    object.put("imagePath", messageBody.getThumbnailFileUrl());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Null or empty input returns an empty preview body. Each key is applied only when present,
     * and after a JSON parse error the fields set before the failure are kept.
     */
    public ECPreviewMessageBody buildRichBody(String json) {
        ECPreviewMessageBody ecPreviewMessageBody = new ECPreviewMessageBody();

        if (!TextUtils.isEmpty(json)) {

            try {
                JSONObject object = new JSONObject(json);
                if (object.has("title")) {
                    ecPreviewMessageBody.setTitle(object.getString("title"));
                }
                if (object.has("url")) {
                    ecPreviewMessageBody.setUrl(object.getString("url"));
                }
                if (object.has("desc")) {
                    ecPreviewMessageBody.setDescContent(object.getString("desc"));
                }
                if(object.has("imagePath")){
                    ecPreviewMessageBody.setThumbnailFileUrl(object.getString("imagePath"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return ecPreviewMessageBody;
    }
}
