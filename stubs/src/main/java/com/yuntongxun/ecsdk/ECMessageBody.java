/*
 * Stand-in for the Yuntongxun IM SDK's ECMessageBody, the content of an ECMessage. The stand-in
 * keeps a body's fields as JSON, which is how it travels to the backend stand-in and through a
 * Parcel.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ECMessageBody implements Parcelable {
    protected final JSONObject fields = new JSONObject();

    protected final void set(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    protected final String text(String name) {
        return fields.isNull(name) ? null : fields.optString(name);
    }

    /** The fields, with the body's class under "bodyType". */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(fields.toString());
            json.put("bodyType", getClass().getSimpleName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ECMessageBody fromJson(JSONObject json) {
        ECMessageBody body;
        switch (json.optString("bodyType")) {
            case "ECImageMessageBody":
                body = new ECImageMessageBody();
                break;
            case "ECPreviewMessageBody":
                body = new ECPreviewMessageBody();
                break;
            case "ECFileMessageBody":
                body = new ECFileMessageBody();
                break;
            default:
                body = new ECTextMessageBody();
        }
        for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            if (!name.equals("bodyType")) {
                body.set(name, json.opt(name));
            }
        }
        return body;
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
        dest.writeString(toJson().toString());
    }

    /** Serves every body class; the JSON names the class to rebuild. */
    public static final Creator<ECMessageBody> CREATOR = new Creator<ECMessageBody>() {
        @Override
        public ECMessageBody createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ECMessageBody[] newArray(int size) {
            return new ECMessageBody[size];
        }
    };
}
