/*
 * Sends a message to a group-hair over the HTTP API instead of through the IM SDK. It reports the
 * outcome by setting the ECMessage status and calling SendCallback. Text goes as a plain parameter
 * map, while images and files go as multipart form parts plus the file itself. A single shared
 * instance holds the API subscriber of the latest send.
 */
package com.ixbebex.ZHChat.module.grouphair.send;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.GroupHairMsgResponse;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GroupHairMessageSender {
    /**
     * Created lazily on first getInstance call and reused afterwards.
     */
    private static GroupHairMessageSender instance;
    /**
     * Replaced on every sendMessage call, so it always refers to the most recent send's
     * subscriber.
     */
    private ApiSubscriber<GroupHairMsgResponse> pendingCallback;

    private GroupHairMessageSender() {
    }

    public static GroupHairMessageSender getInstance() {
        if (instance == null) {
            synchronized (GroupHairMessageSender.class) {
                instance = new GroupHairMessageSender();
            }
        }
        return instance;
    }

    /**
     * 构建发送消息的参数Map
     */
    private Map<String, Object> buildParams(ECMessage ecMessage) {
        // The session ID is sent as groupSendId. The user fields come from MyApplication at call
        // time.
        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("groupSendId", ecMessage.getSessionId());
        params.put("device", "2");
        params.put("reqEntry", "1");

        // contentType is 1 for text, 2 for an image and 3 for a file. Other message types get only
        // the common fields.
        if (ecMessage.getType() == ECMessage.Type.TXT) {
            params.put("msgContent", ((ECTextMessageBody) ecMessage.getBody()).getMessage());
            params.put("contentType", "1");
        } else if (ecMessage.getType() == ECMessage.Type.IMAGE || ecMessage.getType() == ECMessage.Type.FILE) {
            params.put("contentType", ecMessage.getType() == ECMessage.Type.IMAGE ? "2" : "3");
            ECFileMessageBody fileBody = (ECFileMessageBody) ecMessage.getBody();
            File file = new File(fileBody.getLocalUrl());
            // fileName and fileSize are added only when the local file exists. fileSize is the
            // byte length as a decimal string.
            if (file.exists()) {
                params.put("fileName", file.getName());
                params.put("fileSize", String.valueOf(file.length()));
            }
        }
        return params;
    }


    /**
     * A null value is sent as an empty string, and an entry with an empty or null key is skipped.
     */
    private static void putFormPart(Map<String, RequestBody> partMap, String key, String value) {
        if (value == null) value = "";
        if (!TextUtils.isEmpty(key)) {
            partMap.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), value));
        }
    }

    /**
     * Receives the finished message, its status already set to SUCCESS or FAILED, together with an
     * ECError carrying the result code and text.
     */
    public interface SendCallback {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    /**
     * Checks text messages against a blocked user-data type, builds a subscriber that turns API
     * results into callback calls, then sends by message type. Types other than text, image and
     * file send nothing and never reach the callback.
     */
    public void sendMessage(ECMessage ecMessage, SendCallback callback) {

        if (ecMessage.getType() == ECMessage.Type.TXT) {
            String content = ecMessage.getUserData();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = JSON.parseObject(content);
                    // Text whose user-data JSON has content_type 11 is marked FAILED and reported
                    // with code 99999 without any request. Unparsable user data only prints the
                    // exception, and sending continues.
                    if (obj.containsKey("content_type") && obj.getIntValue("content_type") == 11) {
                        ecMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
                        ECError ecError = new ECError(99999, "只能发送文本、图片");
                        callback.onSendMessageComplete(ecError, ecMessage);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        pendingCallback = new ApiSubscriber<GroupHairMsgResponse>() {
            @Override
            public void onError2(GroupHairMsgResponse response) {
                // Beyond the superclass handling, this only shows a toast for response code 2015
                // and does not call the callback.
                super.onError2(response);
                if (response != null && response.getCode() == 2015) {
                    CustomToast.showAppToast("发送内容敏感存在敏感词");
                }
            }

            @Override
            public void onSuccess(GroupHairMsgResponse response) {
                if (callback != null && response != null) {
                    // A code of 0 is treated as 200. For example, code 0 becomes 200: the message
                    // takes the server's createTime as its time, is marked SUCCESS, and the
                    // callback gets ECError 200. Any other code marks it FAILED and passes that
                    // code on.
                    int code = response.getCode() == 0 ? 200 : response.getCode();
                    if (code == 200) {
                        ecMessage.setMsgTime(Long.parseLong(response.getCreateTime()));
                        ecMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                    } else {
                        ecMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    }
                    ECError error = new ECError(code, response.getMessage());
                    callback.onSendMessageComplete(error, ecMessage);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A transport failure marks the message FAILED and reports code -1 with the error
                // text.
                if (callback != null) {
                    ecMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    ECError error = new ECError(-1, errorMsg);
                    callback.onSendMessageComplete(error, ecMessage);
                }
            }
        };

        if (ecMessage.getType() == ECMessage.Type.TXT) {
            ApiClient.getInstance().sendGroupHairTextMessage(buildParams(ecMessage), pendingCallback);
        } else if (ecMessage.getType() == ECMessage.Type.IMAGE || ecMessage.getType() == ECMessage.Type.FILE) {
            Map<String, Object> params = buildParams(ecMessage);
            HashMap<String, RequestBody> partMap = new HashMap<>();
            // Each parameter is turned into a multipart text part through String.valueOf before
            // the file part is added.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putFormPart(partMap, entry.getKey(), String.valueOf(entry.getValue()));
            }
            ECFileMessageBody fileBody = (ECFileMessageBody) ecMessage.getBody();
            File file = new File(fileBody.getLocalUrl());
            if (file.exists()) {
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
                ApiClient.getInstance().sendGroupHairFileMessage(partMap, part, pendingCallback);
            } else {
                // A missing local file goes down the same path as a transport error, so the
                // callback gets code -1 and a FAILED message.
                pendingCallback.onError("文件不存在");
            }
        }
    }
}
