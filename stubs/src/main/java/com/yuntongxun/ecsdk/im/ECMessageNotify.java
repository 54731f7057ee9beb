/*
 * Stand-in for the Yuntongxun IM SDK's ECMessageNotify: a notice about an earlier message. The
 * only kind the app handles is a revoke (ECMessageRevokeNotify). A Parcel carries its JSON.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ECMessageNotify implements Parcelable {
    public enum NotifyType {
        REVOKE
    }

    protected final JSONObject fields;

    protected ECMessageNotify(JSONObject fields) {
        this.fields = fields;
    }

    public abstract NotifyType getNotifyType();

    public String getMsgId() {
        return text("msgId");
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

    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {
        @Override
        public ECMessageNotify createFromParcel(Parcel in) {
            try {
                return new ECMessageRevokeNotify(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ECMessageNotify[] newArray(int size) {
            return new ECMessageNotify[size];
        }
    };
}
