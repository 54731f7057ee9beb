/*
 * One click listener is shared by the chat rows. Each clicked view carries a ChattingViewTag whose
 * type selects the action and whose detail is the message. Most cases check that the host's
 * activity exists and is not finishing, and some also require a ChatMessageActivity. They then
 * delegate to ChatMessageActions or start a screen directly. The host supplies the activity,
 * message list, adapter and conversation id used along the way.
 */
package com.ixbebex.ZHChat.chatting.adapter.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.tools.ImagePreViewMgr;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity;
import com.ixbebex.ZHChat.module.home.appel.redpackets.RedPackets;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.ChatSearchFragment;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoInChatActivity;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;

import java.util.Objects;

/**
 * Handles chat-row click actions by delegating to work stage actions or chat callbacks.
 */
public class ChattingClickListener implements View.OnClickListener {
    private final ChatAdapterHost host;

    public ChattingClickListener(ChatAdapterHost host) {
        this.host = host;
    }

    /**
     * The preview listener is a static field on ImagePreViewMgr, so each call replaces the one set
     * by the previous preview and resolves entries through this host's adapter. The conversation
     * id, the oldest loaded time and the clicked message travel as intent extras.
     */
    public void openImagePreview(Activity activity, View view, String conversationId, String oldestMsgDate, ChatMessage message) {
        ImagePreViewMgr.mOnPreviewImageListener = (entry) -> ImagePreViewMgr.getImageEntry(host.getAdapter2(), entry);

        Intent intent = new Intent(activity, PreviewPhotoInChatActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("oldest_msg_date", oldestMsgDate);
        intent.putExtra("preview_chat", message);
        ImagePreViewMgr.startPreViewAnimationActivity(activity, view, intent);
    }

    @Override
    public void onClick(View v) {
        AppLogger.debug("ChattingListClickListener", "ChattingListClickListener onClick");
        ChattingViewTag tag = (ChattingViewTag) v.getTag();
        // Views without a tag, or a listener built without a host, are ignored.
        if (tag == null || host == null) {
            return;
        }

        AppLogger.debug("ChattingListClickListener", "viewHolderTag:" + tag.toString());

        Activity activity = host.getActivity2();
        ChatMessage message = tag.detail;
        switch (tag.type) {
            case 1:
                // Image preview needs at least one message, and the time of the message at index 0
                // is passed as the oldest date.
                if (host.getMessages() != null && host.getMessages().size() > 0) {
                    openImagePreview(activity, v, message.getLocalconversationID(), host.getMessages().get(0).getMessagetime(), message);
                }
                break;
            case 2:
                if (activity != null && !activity.isFinishing() && activity instanceof ChatMessageActivity) {
                    ((ChatMessageActivity) activity).openMessage(message);
                }
                break;
            case 3:
                FileBean fileBean = new Gson().fromJson(message.getContent(), FileBean.class);
                if (fileBean != null) {
                    // The last argument to launchWithMessage is 4 when the host is a
                    // ChatSearchFragment and 2 otherwise.
                    if (host instanceof ChatSearchFragment) {
                        FileDownLoadActivity.launchWithMessage(activity, fileBean.getRemoteUrl(), fileBean.getFileName(), message, 4);
                    } else {
                        FileDownLoadActivity.launchWithMessage(activity, fileBean.getRemoteUrl(), fileBean.getFileName(), message, 2);
                    }
                }
                break;
            case 4:
            case 5:
                if (activity != null && !activity.isFinishing()) {
                    ChatMessageActions.openTransmit(activity, message, host.getConversationId2());
                }
                break;
            case 6: {
                // A shared card whose identifier matches the current user's opens MyInfoActivity;
                // any other identifier opens the contact detail screen.
                if (Objects.equals(message.getShareCardInfo().getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                    activity.startActivity(new Intent(activity, MyInfoActivity.class));
                } else {
                    ContactMoreDetailActivity.Companion.start(activity, message.getShareCardInfo().getIdentifier());
                }
                break;
            }
            case 8:
                if (activity != null && !activity.isFinishing() && activity instanceof ChatMessageActivity) {
                    ChatMessageActions.openBrokerApp(activity, message, host.getConversationId2());
                }
                break;
            case 9:
                if (activity != null && !activity.isFinishing() && activity instanceof ChatMessageActivity) {
                    ChatMessageActions.openDepthMarket(activity, message, true);
                }
                break;
            case 11:
                if (activity != null && !activity.isFinishing()) {
                    ChatMessageActions.openGroupInvite(activity, message);
                }
                break;
            case 12:
                if (activity != null && !activity.isFinishing()) {
                    ChatMessageActions.openGroupAnnouncement(activity, message);
                }
                break;
            case 13:
                if (activity != null && !activity.isFinishing() && activity instanceof ChatMessageActivity) {
                    ChatMessageActions.openAnnouncement(activity, message);
                }
                break;
            case 14: {
                if (activity != null && !activity.isFinishing() ) {
                    // The callback gets the consumed red-packet message and writes it to the table
                    // named chatmessage_ plus the MD5 of the conversation id. If the activity is
                    // still alive, only that row is refreshed. indexOf relies on ChatMessage
                    // equality, so a message that is not found leaves the list untouched.
                    RedPackets.RedPacketApi.openFromMessage(activity, message, consumedMsg -> {
                        //修改当前红包信息，并通知到页面
                        ChatMessageDb.updateMessageByLocalId(activity, "chatmessage_" + MiscUtils.md5(host.getConversationId2()), consumedMsg);
                        if (!activity.isFinishing()) {
                            int position = host.getMessages().indexOf(consumedMsg);
                            if (position != -1) {
                                host.getAdapter2().notifyItemChanged(position);
                            }
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }


}
