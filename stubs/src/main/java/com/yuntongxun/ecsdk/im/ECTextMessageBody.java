/*
 * Stand-in for the Yuntongxun IM SDK's ECTextMessageBody: the text of a TXT message and the members
 * it mentions with @.
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import org.json.JSONArray;

import java.util.Arrays;

public class ECTextMessageBody extends ECMessageBody {
    public ECTextMessageBody() {
    }

    public ECTextMessageBody(String message) {
        setMessage(message);
    }

    public String getMessage() {
        return text("message");
    }

    public void setMessage(String message) {
        set("message", message);
    }

    public void setAtMembers(String[] members) {
        set("atMembers", members == null ? null : new JSONArray(Arrays.asList(members)));
    }

    /** True when the message mentions members. */
    public boolean isAt() {
        JSONArray members = fields.optJSONArray("atMembers");
        return members != null && members.length() > 0;
    }
}
