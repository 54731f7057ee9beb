/*
 * Stand-in for the Yuntongxun IM SDK's ECGroupNoticeMessage: a group event (join, quit, removal,
 * dismissal, ...). The stand-in builds the subclass that matches "type" from the notice's JSON and
 * keeps the JSON; a Parcel carries the same JSON.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ECGroupNoticeMessage implements Parcelable {
    public enum ECGroupMessageType {
        PROPOSE, INVITE_ALL, REPLY_INVITE, REPLY_JOIN, JOIN, QUIT, REMOVE_MEMBER, DISMISS,
        MODIFY_GROUP, CHANGE_ADMIN, CHANGE_MEMBER_ROLE, MODIFY_GROUP_MEMBER, AGREE_PUSH_ALL,
        INVITE_PUSH_MANAGER
    }

    protected JSONObject fields = new JSONObject();

    public static ECGroupNoticeMessage fromJson(JSONObject json) {
        ECGroupNoticeMessage notice;
        switch (ECGroupMessageType.valueOf(json.optString("type"))) {
            case INVITE_ALL:
                notice = new ECBatchInviterMsg();
                break;
            case REPLY_INVITE:
                notice = new ECReplyInviteGroupMsg();
                break;
            case REPLY_JOIN:
                notice = new ECReplyJoinGroupMsg();
                break;
            case JOIN:
                notice = new ECJoinGroupMsg();
                break;
            case QUIT:
                notice = new ECQuitGroupMsg();
                break;
            case REMOVE_MEMBER:
                notice = new ECRemoveMemberMsg();
                break;
            case DISMISS:
                notice = new ECDismissGroupMsg();
                break;
            case MODIFY_GROUP:
                notice = new ECModifyGroupMsg();
                break;
            case CHANGE_ADMIN:
                notice = new ECChangeAdminMsg();
                break;
            case CHANGE_MEMBER_ROLE:
                notice = new ECChangeMemberRoleMsg();
                break;
            case MODIFY_GROUP_MEMBER:
                notice = new ECModifyGroupMemberMsg();
                break;
            case AGREE_PUSH_ALL:
                notice = new ECAgreePushMembersMsg();
                break;
            default:
                notice = new ECGroupNoticeMessage();
        }
        notice.fields = json;
        return notice;
    }

    public ECGroupMessageType getType() {
        return ECGroupMessageType.valueOf(fields.optString("type"));
    }

    public String getGroupId() {
        return text("groupId");
    }

    protected String text(String name) {
        return fields.isNull(name) ? null : fields.optString(name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fields.toString());
    }

    /** Serves every notice class; the JSON's type names the class to rebuild. */
    public static final Creator<ECGroupNoticeMessage> CREATOR = new Creator<ECGroupNoticeMessage>() {
        @Override
        public ECGroupNoticeMessage createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ECGroupNoticeMessage[] newArray(int size) {
            return new ECGroupNoticeMessage[size];
        }
    };
}
