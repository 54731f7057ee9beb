/*
 * Factories that pair a payload type with its notification wording. Each returns an anonymous
 * PushItemBuilder whose four overrides decide the text, id, tag and title; the action is set on
 * the builder before build. They cover friend requests, chat messages and two fixed-title kinds,
 * and every chat-based spec groups by the hashCode of the local conversation ID.
 */
package com.ixbebex.ZHChat.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSpecs {

    /**
     * Has no null check, unlike the other factories; a null request fails later, when build calls
     * the overrides.
     */
    public static PushItem.PushItemBuilder<FriendRequests> friendRequestSpec(FriendRequests request) {
        return new PushItem.PushItemBuilder<FriendRequests>(request) {
            @Override
            public String getSummary(FriendRequests friendRequests) {
                return friendRequests.getDesc();
            }

            @Override
            public int getGroupKey(FriendRequests friendRequests) {
                // Grouping by the hash of the inviter's login gives each inviter one notification
                // slot per recipient tag.
                return friendRequests.getInvitelogin().hashCode();
            }

            @Override
            public String getRecipient(FriendRequests friendRequests) {
                return friendRequests.getUserlogin();
            }

            @Override
            public String getSenderName(FriendRequests friendRequests) {
                return friendRequests.getName();
            }
        };
    }

    public static PushItem.PushItemBuilder<ChatMessage> nafmiiSpec(ChatMessage message) {
        // Fails fast with a message instead of failing at build time.
        if (message == null) {
            throw new NullPointerException("chatMessage can not be null");
        }

        return new PushItem.PushItemBuilder<ChatMessage>(message) {
            @Override
            public String getSummary(ChatMessage data) {
                return data.getContent();
            }

            @Override
            public int getGroupKey(ChatMessage data) {
                return data.getLocalconversationID().hashCode();
            }

            @Override
            public String getRecipient(ChatMessage data) {
                return data.getReceiver();
            }

            @Override
            public String getSenderName(ChatMessage data) {
                // Fixed title; only the text varies with the message.
                return "NAFMII投资人服务";
            }
        };
    }

    public static PushItem.PushItemBuilder<ChatMessage> chatSpec(ChatMessage message) {
        if (message == null) {
            throw new NullPointerException("chatMessage can not be null");
        }

        return new PushItem.PushItemBuilder<ChatMessage>(message) {
            @Override
            public String getSummary(ChatMessage chatMessage) {
                String content = "";
                // For sender operation 5 the content is parsed as JSON and its "content" field is
                // returned, "" if absent; malformed JSON is logged and falls through to the
                // message-type switch.
                if (chatMessage.getSenderoperation() == 5) {
                    content = chatMessage.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        content = jsonObject.optString("content");
                        return content;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Maps message types to preview text: image, file, system, emoji, snapshot, card
                // and quote types get fixed labels, while text, link, broadcast and reminder types
                // read the content; unlisted types show the raw content.
                switch (chatMessage.getMessagetype()) {
                    case 1: //文本
                        return chatMessage.getContent();
                    case 2: //图片
                        return "收到图片";
                    case 3: //文件
                        return "收到文件";
                    case 4:
                        return "系统消息";
                    case 5: { //外链接
                        content = chatMessage.getContent();
                        // Malformed JSON makes Gson throw JsonSyntaxException, and null content
                        // yields a null bean; either way the exception escapes getSummary and
                        // build.
                        Gson g = new Gson();
                        TransmitBean bean = g.fromJson(content, TransmitBean.class);
                        return "[链接] " + bean.getTitle();
                    }
                    case 6:
                        // Parsing is left to MessageTransUtil; the content of its result becomes
                        // the preview.
                        return MessageTransUtil.parseBroadcastInfo(chatMessage.getContent()).getContent();
                    case 11://表情包
                        return "[表情]";
                    case 13:
                    case 15:
                        return "[快照]";
                    case 14: //个人名片
                        return "[个人名片]";
                    case 16:  //智能提醒
                        content = chatMessage.getContent();
                        try {
                            JSONObject jsonObject1 = new JSONObject(content);
                            content = jsonObject1.optString("content");
                            // An empty or missing "content" falls back to content1 followed by
                            // content2, e.g. {"content1":"A","content2":"B"} gives "AB".
                            if (TextUtils.isEmpty(content)) {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(jsonObject1.optString("content1"));
                                stringBuffer.append(jsonObject1.optString("content2"));
                                content = stringBuffer.toString();
                            }
                            return content;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached only when the reminder JSON fails to parse.
                        return "智能提醒推送消息";
                    case 17:  //报价
                    case 18:
                    case 19:
                    case 20:
                        return "[报价]";
                }
                return chatMessage.getContent();
            }

            @Override
            public int getGroupKey(ChatMessage data) {
                // All messages in one conversation share this id, so with the same receiver tag
                // each new one replaces the previous notification.
                return data.getLocalconversationID().hashCode();
            }

            @Override
            public String getRecipient(ChatMessage data) {
                return data.getReceiver();
            }

            @Override
            public String getSenderName(ChatMessage data) {
                // Conversation type 5 from AesUtil takes the group's chat name, and any other type
                // takes the sender's nickname; a missing group or sender object throws.
                if (AesUtil.getConversationType(data.getLocalconversationID()) == 5) {
                    return data.getGroupbean().getMultiChatName();
                } else {
                    return data.getSenderInfo().getNickName();
                }
            }

        };
    }

    public static PushItem.PushItemBuilder<ChatMessage> broadcastSpec(ChatMessage chatMessage) {
        if (chatMessage == null) {
            throw new NullPointerException("chatMessage can not be null");
        }
        return new PushItem.PushItemBuilder<ChatMessage>(chatMessage) {


            @Override
            public String getSummary(ChatMessage chatMessage) {
                // Broadcasts show the same fixed string as title and text, whatever the message
                // content.
                return "iDeal广播";
            }

            @Override
            public int getGroupKey(ChatMessage data) {
                return data.getLocalconversationID().hashCode();
            }

            @Override
            public String getRecipient(ChatMessage data) {
                return data.getReceiver();
            }

            @Override
            public String getSenderName(ChatMessage data) {

                return "iDeal广播";
            }
        };
    }


}
