/*
 * Stand-in for the Yuntongxun IM SDK's ECChatManager: sends and revokes messages through the
 * backend stand-in (POST /ecsdk/send, /ecsdk/revoke; a file or image is first uploaded to
 * /ecsdk/file). The callbacks run on the main thread.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnRevokeMessageListener {
        void onRevokeMessage(ECError error, ECMessage message);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    ECChatManager() {
    }

    /**
     * Sends the message as the logged-in user. On success it gets the server's msgId and time
     * and the status SUCCESS, else FAILED.
     */
    public void sendMessage(ECMessage message, OnSendMessageListener listener) {
        message.setDirection(ECMessage.Direction.SEND);
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        if (message.getForm() == null || message.getForm().isEmpty()) {
            message.setFrom(ECDevice.getUserId());
        }
        ECDevice.background(() -> {
            JSONObject answer = upload(message);
            if (answer.optInt("code") == 200) {
                answer = ECDevice.post("/ecsdk/send", message.toJson().toString());
            }
            ECError error = ECDevice.error(answer);
            if (error.errorCode == 200) {
                message.setMsgId(answer.optString("msgId"));
                message.setMsgTime(answer.optLong("msgTime"));
                message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            } else {
                message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            }
            ECHandlerHelper.postRunnOnUI(() -> listener.onSendMessageComplete(error, message));
        });
    }

    /** Uploads a body's local file that has no remote address yet, and sets the address. */
    private static JSONObject upload(ECMessage message) {
        JSONObject ok = ECDevice.answer(200, "");
        if (!(message.getBody() instanceof ECFileMessageBody)) {
            return ok;
        }
        ECFileMessageBody body = (ECFileMessageBody) message.getBody();
        String local = body.getLocalUrl();
        if (local == null || !new File(local).isFile()
                || (body.getRemoteUrl() != null && !body.getRemoteUrl().isEmpty())) {
            return ok;
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(local).toPath());
            JSONObject answer = ECDevice.post("/ecsdk/file?name="
                    + java.net.URLEncoder.encode(new File(local).getName(), "UTF-8"), bytes);
            if (answer.optInt("code") == 200) {
                body.setRemoteUrl(answer.optString("url"));
                body.setLength(bytes.length);
                // The stand-in makes no smaller copy: an image is its own thumbnail.
                if (body instanceof ECImageMessageBody
                        && ((ECImageMessageBody) body).getThumbnailFileUrl() == null) {
                    body.set("thumbnailFileUrl", answer.optString("url"));
                }
            }
            return answer;
        } catch (java.io.IOException e) {
            return ECDevice.answer(-1, e.toString());
        }
    }

    /** Takes back a sent message; the receiver gets an ECMessageRevokeNotify. */
    public void revokeMessage(ECMessage message, OnRevokeMessageListener listener) {
        JSONObject revoke = new JSONObject();
        try {
            revoke.put("msgId", message.getMsgId());
            revoke.put("sessionId", message.getSessionId());
            revoke.put("receiver", message.getTo());
            revoke.put("revoker", ECDevice.getUserId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ECDevice.background(() -> {
            ECError error = ECDevice.error(ECDevice.post("/ecsdk/revoke", revoke.toString()));
            ECHandlerHelper.postRunnOnUI(() -> listener.onRevokeMessage(error, message));
        });
    }
}
