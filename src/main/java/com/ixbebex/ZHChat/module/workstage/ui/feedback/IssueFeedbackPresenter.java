/*
 * Turns issue feedback into chat messages and drives their network traffic for a ChatMessageView.
 * Outgoing messages are built locally, shown, then sent. A message with a file is first uploaded
 * by uploadAndSend, which writes the returned URL into the message before sendChatMessage posts
 * it. Each ChatMessage carries its IssueFeedbackInfo as JSON in param1, and that JSON is parsed,
 * changed and written back at each step, so it is the state the methods share. Loaded server
 * records pass through convertToMessage. Every request names the user by getUserId2 when the user
 * type is 3, and by login name otherwise.
 */
package com.ixbebex.ZHChat.module.workstage.ui.feedback;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.module.workstage.model.FileTransferInfo;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.ChatMessageView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class IssueFeedbackPresenter extends BasePresenter<ChatMessageView> {

    /**
     * Builds a local message whose send operation is 2; sendChatMessage sets it to 3 on success.
     * One timestamp supplies the local id, the message time and the info id, and the info id is
     * replaced with the server id once the send succeeds.
     */
    public ChatMessage buildFeedbackMessage(IssueFeedback feedback, String content, FileTransferInfo fileInfo) {
        long now = System.currentTimeMillis();

        ChatMessage message = new ChatMessage();
        message.setLocalmessageid(String.valueOf(now));
        message.setSenderoperation(2);
        message.setMessagetype(1);
        message.setContent(content);
        message.setMessagetime(String.valueOf(now));

        IssueFeedbackInfo info = new IssueFeedbackInfo();
        info.setId((int) now);
        info.setSendUser(MyApplication.getInstance().getLoginName());
        info.setCreateDate(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        info.setMsgDomain(content);
        info.setSendUserFrom(MyApplication.getInstance().getUserInfo().getUserType());
        info.setMsgId(feedback.getMsgId());

        // User type 3 is identified by getUserId2 and other types by login name, as in every
        // request here; this overrides the sendUser set above.
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            message.setSender(MyApplication.getInstance().getLoginName());
            info.setSendUser(MyApplication.getInstance().getLoginName());
        } else {
            info.setSendUser(MyApplication.getInstance().getUserId2());
            message.setSender(MyApplication.getInstance().getUserId2());
        }

        // With a file the message becomes type 2, and its text content is replaced by ImageInfo
        // JSON that points at the local path.
        if (fileInfo != null) {
            message.setMessagetype(2);
            
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(fileInfo.getLocalPath());
            message.setContent(GsonUtils.toJson(imageInfo));

            JSONArray files = new JSONArray();
            JSONObject file = new JSONObject();
            file.put("fileName", fileInfo.getFileName());
            // filePath starts empty; uploadAndSend fills it, and a retry that finds a non-empty
            // filePath skips the upload.
            file.put("filePath", "");
            file.put("localPath", fileInfo.getLocalPath());
            file.put("fileSize", fileInfo.getFileSize());
            files.add(file);
            info.setFiles(files.toString());
        }

        // param1 holds the feedback record as JSON; the other methods read and rewrite it instead
        // of keeping separate state.
        message.setParam1(GsonUtils.toJson(info));
        return message;
    }

    /**
     * Maps a server record to a message that is already confirmed, so the operation is 3 and both
     * the local and net ids are the record id. The time comes from createDate, parsed with the
     * same pattern that buildFeedbackMessage formats with.
     */
    public ChatMessage convertToMessage(IssueFeedbackInfo info) {
        ChatMessage message = new ChatMessage();
        message.setContent(info.getMsgDomain());
        message.setSenderoperation(3);
        message.setMessagetime(String.valueOf(DateUtils.parseTime(info.getCreateDate(), "yyyy-MM-dd HH:mm:ss")));

        int type = 1;
        // Type 2 applies only when there is no text but there is a files string. Any text keeps
        // type 1, or gives 12 when msgContent is set, and only the first file is read.
        if (TextUtils.isEmpty(info.getMsgDomain()) && !TextUtils.isEmpty(info.getFiles())) {
            type = 2;
            JSONArray files = JSON.parseArray(info.getFiles());
            // If the files array is empty, the type is still 2 but the content stays the empty
            // text.
            if (files.size() > 0) {
                JSONObject file = files.getJSONObject(0);
                ImageInfo imageInfo = new ImageInfo();

                if (file.containsKey("filePath")) {
                    String url = file.getString("filePath");
                    // A thumbnail URL is trimmed to the full image by dropping the five-character
                    // suffix, so "a/b.png_thum" becomes "a/b.png".
                    if (url != null && url.endsWith("_thum")) {
                        url = url.substring(0, url.length() - 5);
                    }
                    imageInfo.setRemoteUrl(url);
                }
                
                // A missing filePath still yields an empty remote URL rather than null in the
                // content JSON.
                if (imageInfo.getRemoteUrl() == null) {
                    imageInfo.setRemoteUrl("");
                }
                message.setContent(GsonUtils.toJson(imageInfo));
            }
        } else {
            if (!TextUtils.isEmpty(info.getMsgContent())) {
                type = 12;
            }
        }
        message.setMessagetype(type);
        message.setSender(info.getSendUser());
        message.setLocalmessageid(String.valueOf(info.getId()));
        message.setNetmessageid(String.valueOf(info.getId()));
        message.setParam1(GsonUtils.toJson(info));
        return message;
    }

    /**
     * Fetches the thread for one issue, or by msgId alone when issueId is -1, and returns the
     * converted messages with isSearch so the view knows which list it received. A reply with a
     * non-zero code or no data triggers no view callback.
     */
    public void loadMessages(int issueId, String msgId, boolean isSearch) {
        String tag = UuidUtils.randomUuid();
        ApiSubscriber<ERSResponseList<IssueFeedbackInfo>> subscriber = new ApiSubscriber<ERSResponseList<IssueFeedbackInfo>>(tag) {
            @Override
            public void onSuccess(ERSResponseList<IssueFeedbackInfo> t) {
                if (t != null && t.getCode() == 0 && t.getData() != null) {
                    if (view != null) {
                        List<IssueFeedbackInfo> list = t.getData();
                        List<ChatMessage> messages = new ArrayList<>();
                        for (IssueFeedbackInfo info : list) {
                            messages.add(convertToMessage(info));
                        }
                        ((ChatMessageView) view).onMessagesLoaded(issueId, messages, isSearch);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
                if (view != null) {
                    ((ChatMessageView) view).onRefreshComplete();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        if (issueId != -1) {
            params.put("id", issueId);
        }
        params.put("msgId", msgId);
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            params.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            params.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        // isSearch picks the search endpoint over the plain list endpoint; both get the same
        // parameters.
        if (!isSearch) {
            ApiClient.getInstance().getFeedbackMessages(params, subscriber);
        } else {
            ApiClient.getInstance().searchFeedbackMessages(params, subscriber);
        }
    }

    /**
     * Skips the request when nothing is unread. On a zero code the item's count is cleared in
     * place and that same item is posted on the EventBus, so subscribers receive the updated
     * object; failures are only logged.
     */
    public void markAsRead(IssueFeedback item) {
        if (item.getUnReadCount() <= 0) {
            return;
        }

        String tag = UuidUtils.randomUuid();
        ApiSubscriber<ERSSingleResponse<String>> subscriber = new ApiSubscriber<ERSSingleResponse<String>>(tag) {
            @Override
            public void onSuccess(ERSSingleResponse<String> t) {
                if (t != null && t.getCode() == 0) {
                    item.setUnReadCount(0);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_FEEDBACK_STATUS, item));
                }
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(getClass().getName(), msg);
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("updateType", 1);
        params.put("msgId", item.getMsgId());
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            params.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            params.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        ApiClient.getInstance().updateFeedbackReadState(params, subscriber);
    }

    /**
     * isRetry means the message is already in the list, so it is sent again without being added
     * twice.
     */
    public void resendMessage(final ChatMessage msg, boolean isRetry) {
        if (view != null && !isRetry) {
            ((ChatMessageView) view).onMessageAdded(msg);
        }
        sendChatMessage(msg);
    }

    /**
     * On a first send the message is added to the view before any request. A retry goes straight
     * to sending when the earlier upload already stored its URL; otherwise the file is uploaded
     * again.
     */
    public void uploadAndSend(final ChatMessage msg, boolean isRetry) {
        if (view != null && !isRetry) {
            ((ChatMessageView) view).onMessageAdded(msg);
        }

        // A retry whose first file already holds its uploaded path is only sent again.
        if (isRetry) {
            IssueFeedbackInfo info = GsonUtils.fromJson(msg.getParam1(), IssueFeedbackInfo.class);
            if (info != null && !TextUtils.isEmpty(info.getFiles())) {
                JSONArray files = JSON.parseArray(info.getFiles());
                JSONObject file = files.size() > 0 ? files.getJSONObject(0) : null;
                if (file != null && file.containsKey("filePath") && !TextUtils.isEmpty(file.getString("filePath"))) {
                    sendChatMessage(msg);
                    return;
                }
            }
        }

        String tag = UuidUtils.randomUuid();
        ApiSubscriber<ERSSingleResponse<String>> subscriber = new ApiSubscriber<ERSSingleResponse<String>>(tag) {
            @Override
            public void onSuccess(ERSSingleResponse<String> t) {
                // On success the data is the file URL. It is written into both the first file's
                // filePath and the ImageInfo remote URL, and param1 is rewritten before sending,
                // so a later retry skips the upload.
                if (t != null && t.getCode() == 0) {
                    IssueFeedbackInfo info = GsonUtils.fromJson(msg.getParam1(), IssueFeedbackInfo.class);
                    String url = t.getData();

                    if (url != null && url.endsWith("_thum")) {
                        url = url.substring(0, url.length() - 5);
                    }

                    if (info != null && !TextUtils.isEmpty(info.getFiles())) {
                        JSONArray files = JSON.parseArray(info.getFiles());
                        if (files.size() > 0) {
                            JSONObject file = files.getJSONObject(0);
                            file.put("filePath", url);
                            info.setFiles(files.toJSONString());
                        }
                    }

                    ImageInfo imageInfo = GsonUtils.fromJson(msg.getContent(), ImageInfo.class);
                    if (imageInfo != null) {
                        imageInfo.setRemoteUrl(url);
                        msg.setContent(GsonUtils.toJson(imageInfo));
                    }
                    msg.setParam1(GsonUtils.toJson(info));
                    sendChatMessage(msg);
                } else {
                    // A non-zero code or an error leaves the message unsent and asks the view to
                    // redraw it.
                    if (view != null) {
                        ((ChatMessageView) view).onMessageUpdated(msg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                AppLogger.error(getClass().getName(), error);
                if (view != null) {
                    ((ChatMessageView) view).onMessageUpdated(msg);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            params.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            params.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        params.put("token", MyApplication.getInstance().getToken());
        // userFrom is turned into a String because the loop below casts each value to CharSequence
        // and String. Empty values are left out of the form.
        params.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));

        HashMap<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (TextUtils.isEmpty((CharSequence) entry.getValue())) {
                continue;
            }
            map.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) entry.getValue()));
        }

        ImageInfo imageInfo = GsonUtils.fromJson(msg.getContent(), ImageInfo.class);
        // Only an ImageInfo whose local file exists is uploaded; otherwise no request is made.
        if (imageInfo != null) {
            File file = new File(imageInfo.getOriginUrl());
            if (file.exists()) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                ApiClient.getInstance().uploadFeedbackFile(map, part, subscriber);
            }
        }
    }

    /**
     * Posts the message using the view's own parameter map plus mark "1". Text goes as msgDomain
     * only for type 1, and a file goes as a one-element fileList holding the first file's map. On
     * success the returned data is the server id: it becomes the net id and, parsed as an int, the
     * info id. The operation becomes 3 and the time is reset to now.
     */
    private void sendChatMessage(ChatMessage msg) {
        String tag = UuidUtils.randomUuid();
        ApiSubscriber<ERSSingleResponse<String>> subscriber = new ApiSubscriber<ERSSingleResponse<String>>(tag) {
            @Override
            public void onSuccess(ERSSingleResponse<String> t) {
                if (t != null && t.getCode() == 0) {
                    msg.setNetmessageid(t.getData());
                    msg.setSenderoperation(3);
                    msg.setMessagetime(String.valueOf(System.currentTimeMillis()));
                    
                    IssueFeedbackInfo info = GsonUtils.fromJson(msg.getParam1(), IssueFeedbackInfo.class);
                    if (info != null) {
                        int id = Integer.parseInt(t.getData());
                        info.setId(id);
                        msg.setParam1(GsonUtils.toJson(info));
                    }
                    
                    if (view != null) {
                        ((ChatMessageView) view).onMessageSent(msg);
                    }
                } else {
                    if (view != null) {
                        ((ChatMessageView) view).onMessageUpdated(msg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                AppLogger.error(getClass().getName(), error);
                if (view != null) {
                    ((ChatMessageView) view).onMessageUpdated(msg);
                }
            }
        };

        HashMap<String, Object> params = ((ChatMessageView) view).getParams();
        params.put("mark", "1");
        if (msg.getMessagetype() == 1) {
            params.put("msgDomain", msg.getContent());
        }

        IssueFeedbackInfo info = GsonUtils.fromJson(msg.getParam1(), IssueFeedbackInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getFiles())) {
            JSONArray files = JSON.parseArray(info.getFiles());
            List<Object> fileList = new ArrayList<>();
            if (files.size() > 0) {
                fileList.add(files.getObject(0, Map.class));
            }
            params.put("fileList", fileList);
        }

        ApiClient.getInstance().sendFeedbackMessage(params, subscriber);
    }
}
