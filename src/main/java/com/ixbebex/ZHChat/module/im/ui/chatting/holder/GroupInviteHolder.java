/*
 * Renders a group invitation chat row. The invite arrives in the message's first parameter as
 * Base64-encoded JSON after a comma, and its fields fill the description. The avatar comes from
 * the locally stored group record when one exists, otherwise from the invite itself: a photo URL,
 * a bitmap composed from member photos, or an empty URL. The avatar view is tagged with the
 * message so that asynchronously composed bitmaps only land on the row they were made for. Only
 * invitations from someone else get the look button and a click tag.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInviteHolder extends ChattingBaseViewHolder {
    public GroupInviteHolder(View itemView) {
        super(itemView);
    }

    public void bindGroupInvite(ChatAdapterHost host, ChatMessage msg, int position) {
        ImageView headIv = (ImageView) getView(R.id.item_chat_group_invite_avatar);
        TextView descTv = (TextView) getView(R.id.item_chat_group_invite_desc);
        if (headIv != null) {
            // A keyed tag used as a recycling guard. The compose callbacks below compare it by
            // identity against msg before setting a bitmap, so a view rebound to another message
            // ignores the stale result.
            headIv.setTag(R.id.item_chat_group_invite_avatar, msg);
        }

        Activity activity = host.getActivity2();

        // 解析邀请信息
        String rawParam = msg.getParam1();
        // With no parameter, decoding is skipped and the description and avatar keep whatever they
        // showed.
        if (!TextUtils.isEmpty(rawParam)) {
            // Everything after the first comma is taken as Base64, e.g. "p,XYZ" gives "XYZ". With
            // no comma, indexOf is -1 and substring(0) uses the whole string.
            int index = rawParam.indexOf(",");
            String base64String = rawParam.substring(index + 1);
            // Any failure in decoding, parsing or avatar setup lands in the catch below. The
            // description is then cleared and the avatar set to the placeholder.
            try {
                JSONObject jsonMsg = new JSONObject(
                        new String(Base64Utils.decode(base64String)));
                // Without a groupId the payload is ignored and nothing from it is displayed.
                if (jsonMsg.has("groupId")) {
                    String groupId = jsonMsg.optString("groupId");
                    String groupName = jsonMsg.optString("groupName");
                    String senderUserName = jsonMsg.optString("senderUserName");
                    jsonMsg.optString("receiverName");
                    String groupPhoto = jsonMsg.optString("groupPhoto");
                    JSONArray memberPhotosJsonArray = jsonMsg.optJSONArray("memberPhotos");
                    ArrayList<String> memberPhotos = new ArrayList<>();
                    if (memberPhotosJsonArray != null) {
                        for (int i = 0; i < memberPhotosJsonArray.length(); i++) {
                            String avatar = memberPhotosJsonArray.getString(i);
                            memberPhotos.add(avatar);
                        }
                    }

                    // 显示消息
                    String content = String.format("%s邀请你加入群聊", senderUserName);
                    // For sender "A" and group "G" this shows A邀请你加入群聊“G”.
                    descTv.setText(String.format("%s“%s”", content, groupName));

                    // 获取群信息，用于设置群头像
                    Groupbean groupInfo = GroupDataUtil.getGroup(activity, groupId);
                    if (groupInfo == null) {
                        if (TextUtils.isEmpty(groupPhoto)) {
                            if (memberPhotos.size() > 0) {
                                // Composition delivers its bitmap through a callback. post runs
                                // the update on the UI thread, and the tag check drops it if the
                                // view now shows another message.
                                GroupAvatarUtil.INSTANCE.composeAvatar(memberPhotos,
                                        bitmap -> {
                                            if (headIv != null) {
                                                headIv.post(() -> {
                                                    if (headIv.getTag(R.id.item_chat_group_invite_avatar) == msg) {
                                                        headIv.setImageBitmap(bitmap);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                // Neither a group photo nor member photos: the image loads with an
                                // empty URL, the same call the catch uses.
                                ImageLoadHelper.loadGroupImageRounded(activity, "", headIv);
                            }
                        } else {
                            ImageLoadHelper.loadGroupImageRounded(activity, groupPhoto,
                                    headIv);
                        }
                    } else {
                        // Same order of fallbacks as for the invite data: stored avatar URL, then
                        // a composite of stored member photos, then an empty URL.
                        if (TextUtils.isEmpty(groupInfo.getMultiChatAvatar())) {
                            if (groupInfo.getMemberPhotos() != null &&
                                    groupInfo.getMemberPhotos().size() > 0) {
                                GroupAvatarUtil.INSTANCE
                                        .composeAvatar((ArrayList<String>) groupInfo.getMemberPhotos(),
                                                bitmap -> {
                                                    if (headIv != null) {
                                                        headIv.post(() -> {
                                                            if (headIv.getTag(R.id.item_chat_group_invite_avatar) == msg) {
                                                                headIv.setImageBitmap(bitmap);
                                                            }
                                                        });
                                                    }
                                                });
                            } else {
                                ImageLoadHelper.loadGroupImageRounded(activity, "",
                                        headIv);
                            }
                        } else {
                            ImageLoadHelper.loadGroupImageRounded(activity,
                                    groupInfo.getMultiChatAvatar(), headIv);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.printErrorStackTrace("GroupInviteVerifyViewHolder",
                        e, "");
                descTv.setText("");
                ImageLoadHelper.loadGroupImageRounded(activity, "", headIv);
            }
        }

        // The look button and click wiring depend only on the sender, so they run even when the
        // invite could not be parsed.
        boolean isSelf = BaseChattingRow.isSelfSender(msg.getSender());
        setVisible(R.id.item_chat_group_invite_look, !isSelf);

        // 非本人发送的邀请才可点击查看
        if (!isSelf) {
            ChattingViewTag tag = ChattingViewTag.create(msg, 11, position);
            getView(R.id.item_chat_group_invite).setTag(tag);
            bindClickListeners(host, R.id.item_chat_group_invite);
        }
    }
}
