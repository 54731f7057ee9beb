/*
 * Stand-in for the Yuntongxun IM SDK's ECMessageRevokeNotify: tells that the revoker took back the
 * message msgId of the session.
 */
package com.yuntongxun.ecsdk.im;

import org.json.JSONObject;

public class ECMessageRevokeNotify extends ECMessageNotify {
    public ECMessageRevokeNotify(JSONObject fields) {
        super(fields);
    }

    @Override
    public NotifyType getNotifyType() {
        return NotifyType.REVOKE;
    }

    public String getRevoker() {
        return text("revoker");
    }

    public String getSessionId() {
        return text("sessionId");
    }

    public String getReceiver() {
        return text("receiver");
    }

    public String getDateCreated() {
        return text("dateCreated");
    }
}
