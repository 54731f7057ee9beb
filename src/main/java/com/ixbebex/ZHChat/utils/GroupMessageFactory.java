/*
 * Turns group notifications from the messaging SDK, and comma-prefixed Base64 payloads for
 * group-hair, announcements and device sync, into local system ChatMessages. It also brings the
 * local relationship rows, group caches and conversation tables in line with each change. Most
 * builders fill a fresh ChatMessage with messagetype 4 and senderoperation 3, a new IdGenerator
 * local id, and a JSON content string of Chinese and English text plus key spans that mark
 * nicknames by start and end offsets. State is shared through the identity in MyApplication, the
 * caches, the database and sticky EventBus refresh events. Several steps run inside cache-load
 * callbacks. A builder returns null when no notice should be shown.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECAgreePushMembersMsg;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeAdminMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.SyncIMMessageHelper;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairSysytemBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class has no fields. The state it touches is the signed-in
 * identity read from MyApplication on each call, the id sequence from IdGenerator, GroupCache,
 * GroupHairCache, UserInfoCache2, the local database utilities and the default EventBus. Builders
 * that produce a visible notice set the SDK message id, the creation time and a content string
 * from the private JSON helpers. Those that only change local state, or decide nothing should be
 * shown, return null after their side effects.
 */
public class GroupMessageFactory {
    /**
     * Delegates with no group and no payload, so the anonymity branch below is never taken and
     * originData is written as null. The same instance that was passed in is modified in place and
     * returned.
     */
    public static ChatMessage fillUnsupportedMessage(ChatMessage chatMessage) {
        buildUnsupportedMessage(chatMessage, null, null);
        return chatMessage;
    }

    /**
     * 构建一条操作类型为21的不支持消息
     */
    public static ChatMessage buildUnsupportedMessage(ChatMessage chatMessage,
                                                      Groupbean groupbean, JSONObject data) {
        StringBuffer contentBuffer = new StringBuffer();
        StringBuffer contentBuffer_en = new StringBuffer();
        contentBuffer.append("不支持的消息，请到PC端查看");
        contentBuffer_en.append("Unsupported messages, please view on PC");
        // The receiver must be non-null. An id that begins with G or g is treated as a group, and
        // anything else as a one-to-one chat. The anonymity flag is read only when a Groupbean is
        // supplied, so a null group always gets the ordinary group key or the private key.
        String receiver = chatMessage.getReceiver();
        boolean group = receiver.toUpperCase().startsWith("G");
        boolean isAnonymity = false;
        if (groupbean != null) {
            isAnonymity = groupbean.isAnonymity();
        }
        // A conversation id already on the message wins. A key is built only when it is missing.
        // The order of choice is anonymity key (group and anonymous), then group key (group), then
        // the private key for the sender and receiver pair.
        if (TextUtils.isEmpty(chatMessage.getLocalconversationID())) {
            chatMessage.setLocalconversationID(group ? isAnonymity ? AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), receiver) : AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), receiver) : AesUtil.buildPrivateConversationKeyForUser(chatMessage.getSender(), chatMessage.getReceiver()));
        }
        chatMessage.setMessagetype(4);
        chatMessage.setSenderoperation(3);
        // Any local id the message already carried is replaced by a fresh one from IdGenerator.
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        HashMap<String, Object> strings = new HashMap<>();
        strings.put("content", contentBuffer.toString());
        strings.put("enContent", contentBuffer_en.toString());
        // The raw payload is put into the map as-is, next to the fixed Chinese and English notice
        // text. This keeps the original data inside the placeholder content. When called through
        // fillUnsupportedMessage it is null.
        strings.put("originData", data);
        strings.put("operateType", 21);
        chatMessage.setContent(new Gson().toJson(strings));
        return chatMessage;
    }

    /**
     * Converts an incoming SDK message into a received ChatMessage. Its content is a JSON object
     * holding the body text and an empty key list, with no English field. Messages whose sender is
     * the signed-in user return null before anything is built, so the caller gets nothing for
     * them.
     */
    public static ChatMessage convertReceivedMessage(ECMessage ecMessage) {
        String sender = ecMessage.getForm();
        if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
            return null;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setReceiveroperation(1);
        chatMessage.setNetmessageid(ecMessage.getMsgId());
        chatMessage.setMessagetime(ecMessage.getMsgTime() + "");
        String sid = ecMessage.getSessionId();
        // The body is cast without a type check, so this method only handles text messages. A body
        // of any other type throws ClassCastException here.
        ECTextMessageBody textMessageBody = (ECTextMessageBody) ecMessage.getBody();
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", textMessageBody.getMessage());
        // The empty list is stored under "key" so readers of the content always find an array
        // there, even though plain text carries no nickname spans.
        List key = new ArrayList<KeyBean>();
        contentMap.put("key", key);
        Gson gson = new Gson();
        chatMessage.setContent(gson.toJson(contentMap));
        chatMessage.setAt(TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2()) ? false : textMessageBody.isAt());
        String receiver = ecMessage.getTo();
        Logger.error("syncmsg", "OnReceivedMessage_msg sid=" + sid);
        // Session ids that begin with a lowercase g are keyed as groups, from the current user and
        // the session id. All others use the private key built from sender and receiver.
        String sessionKey = sid.startsWith("g") ? AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), sid) : AesUtil.buildPrivateConversationKeyForUser(sender, receiver);
        chatMessage.setMessagetype(4);
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(sender);
        chatMessage.setSenderoperation(3);
        return chatMessage;
    }

    /**
     * Handles the removal of a member. A notice is returned only when the removed member is the
     * signed-in user. For anyone else the method still drops the member from the group once it
     * loads, posts a refresh, and returns null.
     */
    public static ChatMessage buildRemoveMemberMessage(Context context, ECRemoveMemberMsg removeMemberMsg) {
        ChatMessage chatMessage = new ChatMessage();
        String member = removeMemberMsg.getMember();
        String nickName = removeMemberMsg.getNickName();
        boolean self = false;
        Logger.debug("sysmessage", "join-->member-->" + member + "\n" + "name-->" + nickName);
        String netId = removeMemberMsg.getMsgId();
        String receiver = removeMemberMsg.getGroupId();
        StringBuffer contentBuff = new StringBuffer();
        StringBuffer contentBuff_en = new StringBuffer();
        List<KeyBean> keys = new ArrayList<KeyBean>();
        List<KeyBean> keys_en = new ArrayList<KeyBean>();
        // The user's own removal reads "你" / "You" with no key span. It also refreshes every
        // group-hair entry linked to this group and bumps the group notification counter before
        // the message is built.
        if (TextUtils.equals(member, MyApplication.getInstance().getUserInfo().getIdentifier())) {
            self = true;
            contentBuff.append("你");
            contentBuff_en.append("You");
            int indexL = contentBuff.length();
            int indexL_en = contentBuff_en.length();
            postGroupHairRefresh(receiver);
            CacheHelper.incrementGroupNotificationCount();
        } else {
            // Falls back to the user cache when the SDK message has no nickname. Span example:
            // nickname "Tom" gives "\"Tom" of length 4, so the key covers 1 to 4 and starts after
            // the opening quote. The closing quote is appended after the end is taken, so it stays
            // outside the span.
            if (TextUtils.isEmpty(nickName)) {
                nickName = UserInfoCache2.getInstance(context).getNickName(member);
            }
            String nickName_en = nickName;
            contentBuff.append("\"");
            contentBuff.append(nickName);
            contentBuff_en.append("\"");
            contentBuff_en.append(nickName);
            KeyBean bean = new KeyBean();
            bean.setKeyValue(member);
            bean.setUserName(nickName);
            bean.setStart(1);
            bean.setEnd(contentBuff.length());

            KeyBean bean_en = new KeyBean();
            bean_en.setKeyValue(member);
            bean_en.setUserName(nickName_en);
            bean_en.setStart(1);
            bean_en.setEnd(contentBuff_en.length());

            contentBuff.append("\"");
            contentBuff_en.append("\"");
            int indexL = contentBuff.length();
            int indexL_en = contentBuff_en.length();
            keys.add(bean);
            keys_en.add(bean_en);
        }
        // The single-row list needs only sub and main ids. The callback below captures it to tell
        // removeGroupMembers which member to drop.
        List<RelationshipBean> memberList = new ArrayList<>();
        RelationshipBean bean = new RelationshipBean();
        bean.setSubID(member);
        bean.setMainID(receiver);
        memberList.add(bean);
        contentBuff.append("被群主移出群聊");
        contentBuff_en.append(" were removed from the group chat by the group owner");
        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        // For the user's own removal, the local group relationship is deleted. A sticky
        // RefreshGroup of type 40 carrying only the group id is then posted. Because it is sticky,
        // subscribers that register later still receive it.
        if (TextUtils.equals(member, MyApplication.getInstance().getUserInfo().getIdentifier())) {
            DataBaseUtil.deleteGroupRelationship(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), receiver);
            RefreshGroup refreshGroup = new RefreshGroup(40);
            refreshGroup.setGroupId(receiver);
            EventBus.getDefault().postSticky(refreshGroup);
        }
        chatMessage.setNetmessageid(netId);
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        // The sender is the removed member, not the group owner. operateType 1 is written into the
        // content JSON below.
        chatMessage.setSender(member);
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(removeMemberMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setContent(buildMessageContentJson(contentBuff.toString(), contentBuff_en.toString(), keys, keys_en, 1));
        Logger.debug("system", chatMessage.getContent());
        // The member row is removed and a type 35 refresh posted through refreshGroupEvent only
        // when the group is found in the cache or fetched. A null group leaves everything as it
        // is. The returned message does not depend on this callback.
        GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
            @Override
            public void onCacheLoader(Groupbean originData) {
                if (originData != null) {
                    DataBaseUtil.removeGroupMembers(context, originData, memberList, null);
                    refreshGroupEvent(true, context, new RefreshGroup(35, originData));
                }
            }
        });
        RelationshipBean relationshipBean = GroupDataUtil.getSecondaryRelationship(context, receiver);
        return self ? chatMessage : null;
    }


    /**
     * Builds the notice for an answered invitation. Only Chinese text is produced, through
     * buildSimpleContentJson, so the content has no enContent. getAdmin() must be non-null because
     * equals is called on it, and groupbean must be non-null because its anonymity flag is read
     * repeatedly. Anonymous groups get the fixed anonymity notice and no keys.
     */
    public static ChatMessage buildInviteReplyMessage(Context context, ECReplyInviteGroupMsg replyJoinGroupMsg, Groupbean groupbean) {
        List<KeyBean> realKeys = new ArrayList<KeyBean>();
        List<KeyBean> realKeys_en = new ArrayList<KeyBean>();
        StringBuffer contentBuffer = new StringBuffer();
        if (replyJoinGroupMsg.getAdmin().equals(MyApplication.getInstance().getUserInfo().getIdentifier())) {
            contentBuffer.append("你邀请");
        } else {
            // Confirm value 2 builds both the inviter span and the invitee span. Example with
            // inviter "Amy" and invitee "Bo": "\"Amy" ends at 4, so the inviter span is 1 to 4.
            // Then "\"邀请\"" brings the length to 8, the invitee span is 8 to 10, and the text
            // becomes "\"Amy\"邀请\"Bo\"加入群聊".
            if (replyJoinGroupMsg.getConfirm() == 2) {
                contentBuffer.append("\"");
                contentBuffer.append(replyJoinGroupMsg.getAdminNickName());
                KeyBean keyBean = new KeyBean();
                keyBean.setKeyValue(replyJoinGroupMsg.getAdmin());
                keyBean.setUserName(replyJoinGroupMsg.getAdminNickName());
                keyBean.setStart(1);
                keyBean.setEnd(contentBuffer.length());
                contentBuffer.append("\"邀请");
                realKeys.add(keyBean);

                KeyBean keyBean_en = new KeyBean();
                keyBean_en.setUserName(replyJoinGroupMsg.getNickName());
                keyBean_en.setKeyValue(replyJoinGroupMsg.getMember());
                contentBuffer.append("\"");
                keyBean_en.setStart(contentBuffer.length());
                contentBuffer.append(keyBean_en.getUserName());
                keyBean_en.setEnd(contentBuffer.length());

                // The invitee key goes into both lists, but the inviter key goes only into
                // realKeys. realKeys_en is what MultiSendingManager receives below, so only the
                // invitee is passed there.
                realKeys.add(keyBean_en);
                realKeys_en.add(keyBean_en);
                // In non-anonymous groups the invitee is saved at once as a relationship with code
                // 101 under the group id. Its id comes from IdGenerator, and the owner and param
                // fields are set to empty strings instead of being left null.
                if (!groupbean.isAnonymity()) {
                    RelationshipBean relationshipBean = new RelationshipBean();
                    relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                    relationshipBean.setMainID(replyJoinGroupMsg.getGroupId());
                    relationshipBean.setSubID(keyBean_en.getKeyValue());
                    relationshipBean.setRelationShip(101);
                    relationshipBean.setOwner("");
                    relationshipBean.setLastOperationTime(System.currentTimeMillis());
                    relationshipBean.setParam1("");
                    relationshipBean.setParam2("");
                    relationshipBean.setParam3("");
                    relationshipBean.setUniversalInfo("");
                    DataBaseUtil.saveRelationship(context, relationshipBean);
                }
            }
            contentBuffer.append("\"加入群聊");
        }
        String receiver = replyJoinGroupMsg.getGroupId();
        ChatMessage chatMessage = new ChatMessage();
        // The conversation key follows the group's anonymity flag, so notices for anonymous groups
        // land in the anonymity conversation rather than the ordinary group one.
        String sessionKey = groupbean.isAnonymity() ? AesUtil.buildAnonymityConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver) : AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);

        chatMessage.setNetmessageid(replyJoinGroupMsg.getMsgId());
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(replyJoinGroupMsg.getSender());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(replyJoinGroupMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        chatMessage.setContent(buildSimpleContentJson(groupbean.isAnonymity() ? "您已被邀请参与匿名聊天" : contentBuffer.toString(), groupbean.isAnonymity() ? null : realKeys, 0));
        // MultiSendingManager runs for anonymous groups too, before the relation and refresh
        // steps.
        MultiSendingManager.handleMultiSendingMessages(chatMessage, realKeys_en);
        // The type 34 refresh is posted from the profile-load callback. The refreshed group
        // therefore goes out after the user cache has been asked for the new member.
        if (!groupbean.isAnonymity()) {
            ensureMultiChatRelation(context, groupbean);
            UserInfoCache2.getInstance(context).loadUserAsync(replyJoinGroupMsg.getMember(),
                    info -> refreshGroupEvent(true, context, new RefreshGroup(34, groupbean)));
        }

        return chatMessage;
    }


    /**
     * Builds the notice for the owner's answer to a join request, with the admin as sender.
     * Confirm value 2 produces the joining text. Any other value produces the rejection wording
     * and skips all relationship work below.
     */
    public static ChatMessage buildJoinReplyMessage(Context context, ECReplyJoinGroupMsg replyJoinGroupMsg) {
        StringBuffer contentBuffer = new StringBuffer();
        StringBuffer contentBuffer_en = new StringBuffer();
        int confirm = replyJoinGroupMsg.getConfirm();
        List<KeyBean> realKeys = new ArrayList<KeyBean>();
        List<KeyBean> realKeys_en = new ArrayList<KeyBean>();
        // When the answer concerns the signed-in user the text names no one. The keys then carry
        // id and nickname but no start or end offsets.
        if (TextUtils.equals(MyApplication.getInstance().getUserInfo().getIdentifier(), replyJoinGroupMsg.getMember())) {
            contentBuffer.append(replyJoinGroupMsg.getConfirm() == 2 ? "你加入群聊" : "群主拒绝了您的加群请求");
            contentBuffer_en.append(replyJoinGroupMsg.getConfirm() == 2 ? "You joined the group chat" : "The group owner has rejected your request to join the group");

            KeyBean keyBean = new KeyBean();
            keyBean.setKeyValue(replyJoinGroupMsg.getMember());
            keyBean.setUserName(replyJoinGroupMsg.getNickName());
            realKeys.add(keyBean);

            KeyBean keyBean_en = new KeyBean();
            keyBean_en.setKeyValue(replyJoinGroupMsg.getMember());
            keyBean_en.setUserName(replyJoinGroupMsg.getNickName());
            realKeys_en.add(keyBean_en);
        } else {
            // Offsets are taken separately in each buffer because the prefixes differ. On confirm
            // 2 both spans start at 1. On rejection the Chinese prefix "群主拒绝了\"" puts the start at
            // 6, and the English "The group owner has rejected\"" puts it at 29.
            contentBuffer.append(confirm == 2 ? "\"" : "群主拒绝了\"");
            contentBuffer_en.append(confirm == 2 ? "\"" : "The group owner has rejected\"");
            KeyBean keyBean = new KeyBean();
            keyBean.setKeyValue(replyJoinGroupMsg.getMember());
            keyBean.setUserName(replyJoinGroupMsg.getNickName());
            keyBean.setStart(contentBuffer.length());

            KeyBean keyBean_en = new KeyBean();
            keyBean_en.setKeyValue(replyJoinGroupMsg.getMember());
            keyBean_en.setUserName(replyJoinGroupMsg.getNickName());
            keyBean_en.setStart(contentBuffer_en.length());
            contentBuffer.append(replyJoinGroupMsg.getNickName());
            keyBean.setEnd(contentBuffer.length());
            contentBuffer.append("\"");
            contentBuffer_en.append(replyJoinGroupMsg.getNickName());
            keyBean_en.setEnd(contentBuffer_en.length());
            contentBuffer_en.append("\"");
            contentBuffer.append("加入群聊");
            contentBuffer_en.append("to the group chat");
            realKeys.add(keyBean);
            realKeys_en.add(keyBean_en);
        }
        String receiver = replyJoinGroupMsg.getGroupId();
        ChatMessage chatMessage = new ChatMessage();
        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        chatMessage.setNetmessageid(replyJoinGroupMsg.getMsgId());
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(replyJoinGroupMsg.getAdmin());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(replyJoinGroupMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        chatMessage.setContent(buildMessageContentJson(contentBuffer.toString(), contentBuffer_en.toString(), realKeys, realKeys_en, 0));
        // The relationship row is prepared here but saved only inside a cache callback, and only
        // when the group loads. If no group comes back, no membership row is written.
        if (confirm == 2) {
            MultiSendingManager.handleMultiSendingMessages(chatMessage, realKeys);
            RelationshipBean relationshipBean = new RelationshipBean();
            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            relationshipBean.setMainID(receiver);
            relationshipBean.setSubID(replyJoinGroupMsg.getMember());
            relationshipBean.setRelationShip(101);
            relationshipBean.setOwner("");
            relationshipBean.setLastOperationTime(System.currentTimeMillis());
            relationshipBean.setParam1("");
            relationshipBean.setParam2("");
            relationshipBean.setParam3("");
            relationshipBean.setUniversalInfo("");
            // For the user's own approval only loadGroup is used, not loadGroupOrFetch, before the
            // row is saved and a type 34 refresh is posted. For another member the group may be
            // fetched, the user's link to the group is ensured, and the refresh waits for that
            // member's profile.
            if (replyJoinGroupMsg.getMember().equals(MyApplication.getInstance().getIdentifier2())) {
                GroupCache.getInstance(context).loadGroup(receiver, new CacheLoadListener<Groupbean>() {
                    @Override
                    public void onCacheLoader(Groupbean originData) {
                        if (originData != null) {
                            DataBaseUtil.saveRelationship(context, relationshipBean);
                            refreshGroupEvent(true, context, new RefreshGroup(34, originData));
                        }
                    }
                });
            } else {
                GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                    @Override
                    public void onCacheLoader(Groupbean originData) {
                        if (originData != null) {
                            ensureMultiChatRelation(context, originData);
                            DataBaseUtil.saveRelationship(context, relationshipBean);
                            UserInfoCache2.getInstance(context).loadUserAsync(replyJoinGroupMsg.getMember(),
                                    info -> refreshGroupEvent(true, context, new RefreshGroup(34, originData)));
                        }
                    }
                });
            }
        }
        return chatMessage;
    }


    /**
     * Looks up the main ids that list this group as a sub id. If GroupDataUtil2.isRelated also
     * holds for the group, one sticky type 66 RefreshGroup is posted per id, each with a
     * GroupHairBean built from only that id. A null or empty lookup posts nothing.
     */
    private static void postGroupHairRefresh(String receiver) {
        List<String> mainIds = GroupDataUtil2.getMainIdsBySubId(MyApplication.appContext, receiver);
        if (mainIds != null && mainIds.size() > 0) {
            boolean relatedToGroup = GroupDataUtil2.isRelated(MyApplication.appContext, receiver);
            if (relatedToGroup) {
                for (String groupHairId : mainIds) {
                    EventBus.getDefault().postSticky(
                            new RefreshGroup(66, GroupHairBean.newGroupHair(groupHairId)));
                }
            }
        }
    }

    /**
     * Serialises the bilingual content with Gson under content, enContent, key, enkey and
     * operateType. Null key lists become empty lists, so both key fields are always arrays. For
     * example, the dismiss notice passes null for both and gets "key":[] and "enkey":[].
     */
    private static String buildMessageContentJson(String contentBuffer, String contentBuffer_en,
                                                  List<KeyBean> realKeys, List<KeyBean> realKeys_en, int operateType) {
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", contentBuffer);
        contentMap.put("enContent", contentBuffer_en);
        contentMap.put("key", realKeys == null ? new ArrayList<>() : realKeys);
        contentMap.put("enkey", realKeys_en == null ? new ArrayList<>() : realKeys_en);
        contentMap.put("operateType", operateType);
        Gson gson = new Gson();
        return gson.toJson(contentMap);
    }

    /**
     * The Chinese-only variant. It writes content, key and operateType with no enContent or enkey,
     * and it too turns a null key list into an empty one.
     */
    private static String buildSimpleContentJson(String contentBuffer, List<KeyBean> realKeys, int operateType) {
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", contentBuffer);
        contentMap.put("key", realKeys == null ? new ArrayList<>() : realKeys);
        contentMap.put("operateType", operateType);
        Gson gson = new Gson();
        return gson.toJson(contentMap);
    }

    /**
     * Adds a relationship with code 81001 from the current user (as main id and owner) to the
     * group's multiChatID, but only when isRelatedToGroup finds none. An existing link is left
     * untouched, so repeated calls add no duplicate while that check sees the first insert.
     */
    private static void ensureMultiChatRelation(Context context, Groupbean groupbean) {
        if (!GroupDataUtil.isRelatedToGroup(MyApplication.appContext, groupbean.getMultiChatID())) {
            RelationshipBean relationshipBean = new RelationshipBean();
            relationshipBean.setSubID(groupbean.getMultiChatID());
            relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
            relationshipBean.setRelationShip(81001);
            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
            RelationshipDbUtil.insertRelationship(context, relationshipBean);
        }
    }

    /**
     * userData holds a prefix, a comma, then Base64 of JSON. Everything after the first comma is
     * decoded. With no comma, indexOf gives -1 and the whole string is decoded. A null userData
     * throws at substring, which sits before the try block, so that exception is not caught here.
     */
    public static ChatMessage handleGroupHairInvite(ECMessage message) {
        String data = message.getUserData();
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        GroupHairSysytemBean groupHairSysytemBean = null;
        try {
            groupHairSysytemBean = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(base64)), GroupHairSysytemBean.class);
            ChatMessage chatMessage = new ChatMessage();
            List<String> friendsIds = groupHairSysytemBean.getFriendAccount();
            List<String> groupIds = groupHairSysytemBean.getGroupId();
            // When the payload lists any friend or group, an empty ChatMessage with no fields set
            // is returned. It is null when both lists are empty or null, or when decoding or
            // parsing throws. The callback runs after fetchGroupFromServer delivers the
            // group-hair, and adds a 81003 link from the current user only if none exists.
            // insertIfAbsent guards against duplicates as well.
            if ((friendsIds != null && friendsIds.size() > 0) || (groupIds != null && groupIds.size() > 0)) {
                String groupHairId = groupHairSysytemBean.getGroupSendId();
                GroupHairCache.getInstance(MyApplication.appContext).fetchGroupFromServer(groupHairId, new CacheLoadListener<GroupHairBean>() {
                    @Override
                    public void onCacheLoader(GroupHairBean originData) {
                        if (originData != null) {
                            boolean relatedToGroup = GroupDataUtil.isRelatedToGroup(MyApplication.appContext, originData.getGroupHairID());
                            if (!relatedToGroup) {
                                RelationshipBean relationshipBean = new RelationshipBean();
                                relationshipBean.setSubID(originData.getGroupHairID());
                                relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                                relationshipBean.setRelationShip(81003);
                                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                                relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
                                relationshipBean.setLastOperationTime(System.currentTimeMillis());
                                RelationshipDbUtil.insertIfAbsent(MyApplication.appContext, relationshipBean);
                            }
                        }
                    }
                });
                return chatMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the notice for members pushed into the group. An empty ChatMessage comes back when
     * the SDK message is null. groupbean must be non-null. The single-member branch further down
     * replaces the list wording when exactly one member was pushed and it is the message's own
     * member.
     */
    public static ChatMessage buildAgreePushMembersMessage(Context context, ECAgreePushMembersMsg removeMemberMsg, Groupbean groupbean) {
        ChatMessage chatMessage = new ChatMessage();
        if (removeMemberMsg != null) {
            String member = removeMemberMsg.getMember();
            String nickName = removeMemberMsg.getNickName();
            List<ECInviteMember> members = removeMemberMsg.getList();
            Logger.error("sysmessage", "join-->member-->" + member + "\n" + "name-->" + nickName);
            String netId = removeMemberMsg.getMsgId();
            String groupId = removeMemberMsg.getGroupId();
            StringBuilder keyBuffer = new StringBuilder();
            List<KeyBean> keys = new ArrayList<KeyBean>();

            StringBuilder keyBuffer_en = new StringBuilder();
            List<KeyBean> keys_en = new ArrayList<KeyBean>();
            List<RelationshipBean> memberList = new ArrayList<>();

            List<KeyBean> h_keys = new ArrayList<>();

            List<KeyBean> h_enKeys = new ArrayList<>();

            List<KeyBean> memberKeys = new ArrayList<>();
            String appId = AppPagePresenter.getAppId();
            // Each SDK member id has the app id followed by "#" removed. A missing nickname is
            // read from the user cache. The Chinese and English key lists are filled in step, so
            // index i refers to the same member in both. memberKeys shares the Chinese bean
            // objects, so offsets set later show up there too.
            for (int i = 0; i < members.size(); i++) {
                ECInviteMember member1 = members.get(i);
                String member2 = member1.getMember().replace(appId + "#", "");
                String nickName2 = member1.getNickName();
                if (TextUtils.isEmpty(nickName2)) {
                    nickName2 = UserInfoCache2.getInstance(context).getNickName(member2);
                }

                KeyBean bean = new KeyBean();
                bean.setKeyValue(member2);
                bean.setUserName(nickName2);
                h_keys.add(bean);

                KeyBean bean_en = new KeyBean();
                bean_en.setKeyValue(member2);
                bean_en.setUserName(nickName2);
                h_enKeys.add(bean_en);

                memberKeys.add(bean);
            }

            // A probe key for the signed-in user. The contains, indexOf and remove calls below
            // depend on KeyBean's equals for matching it against the listed members.
            KeyBean adminSelf = new KeyBean();
            adminSelf.setKeyValue(MyApplication.getInstance().getIdentifier2());
            adminSelf.setUserName(MyApplication.getInstance().getUserInfo().getNickName());

            int start = 0;
            int start_en = 0;
            boolean addSelf = h_keys.contains(adminSelf);

            // The prefix depends on whether the user is among the members. It is "你和\"" when
            // others remain, plain "你" when the user is alone, and an opening quote when the user
            // is absent. start then marks where the first name span begins.
            if (addSelf) {
                if (h_keys.size() > 1) {
                    keyBuffer.append("你和\"");
                    keyBuffer_en.append(" you and \"");
                } else {
                    keyBuffer.append("你");
                    keyBuffer_en.append(" you ");
                }
                start = keyBuffer.length();
                start_en = keyBuffer_en.length();
            } else {
                keyBuffer.append("\"");
                keyBuffer_en.append("\"");
                start = keyBuffer.length();
                start_en = keyBuffer_en.length();
            }

            // temp is the last index that still gets a "、" separator. With [Ann, self, Bob] the
            // size is 3 and self is not last, so temp is 2: Ann gets "、" and Bob does not. With
            // [Ann, Bob, self] self is last, so temp is 1 and only Ann gets one. When the user is
            // absent indexOf is -1, so temp is size - 1 unless the list is empty.
            int temp = h_keys.indexOf(adminSelf) == h_keys.size() - 1 ? h_keys.size() - 2 : h_keys.size() - 1;
            for (int i = 0; i < h_keys.size(); i++) {
                KeyBean bean = h_keys.get(i);
                KeyBean bean_en = h_enKeys.get(i);
                if (TextUtils.equals(bean.getKeyValue(), adminSelf.getKeyValue())) {

                } else {
                    // Each span starts at start and ends after its separator, so "、" falls inside
                    // the span. Trace after "你和\"" with Ann and Bob: Ann spans 3 to 7, covering
                    // "Ann、", and Bob spans 7 to 10. The English buffer repeats this with its own
                    // offsets from " you and \"".
                    bean.setStart(start);
                    bean_en.setStart(start_en);
                    keyBuffer.append(bean.getUserName());
                    keyBuffer_en.append(bean.getUserName());

                    if (i < temp) {
                        keyBuffer.append("、");
                        keyBuffer_en.append("、");
                    }

                    bean.setEnd(keyBuffer.length());
                    bean_en.setEnd(keyBuffer_en.length());

                    start = keyBuffer.length();
                    start_en = keyBuffer_en.length();
                }
                // A membership row with code 101 is built for every listed member, the signed-in
                // user included, because this code is outside the skip branch.
                RelationshipBean bean1 = new RelationshipBean();
                bean1.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                bean1.setMainID(groupId);
                bean1.setSubID(bean.getKeyValue());
                bean1.setRelationShip(101);
                bean1.setOwner("");
                bean1.setLastOperationTime(System.currentTimeMillis());
                bean1.setParam1("");
                bean1.setParam2("");
                bean1.setParam3("");
                bean1.setUniversalInfo("");
                memberList.add(bean1);
            }

            // Removing the probe key leaves only named members in the key lists, so the user has
            // no span. The closing quote is added only when named members remain; a lone "你" gets
            // the plain "加入群聊".
            if (addSelf) {
                h_keys.remove(adminSelf);
                h_enKeys.remove(adminSelf);
            }

            keys.addAll(h_keys);
            keys_en.addAll(h_enKeys);

            if (h_keys.size() > 0) {
                keyBuffer.append("\"加入群聊");
                keyBuffer_en.append("\" to join the group");
            } else {
                keyBuffer.append("加入群聊");
                keyBuffer_en.append(" to join the group");
            }

            List<KeyBean> selfToSendKeys = new ArrayList<>();
            StringBuffer selfToSendBuffer = new StringBuffer();

            List<KeyBean> selfToSendEnKeys = new ArrayList<>();
            StringBuffer selfToSendEnBuffer = new StringBuffer();

            // Single-member case: "你加入群聊" for the user, or "\"nick\"加入群聊" for someone else. The
            // span runs from 1 to the buffer length. Nickname "Li" gives 1 to 3. For the user the
            // buffer is "你", so the span is 1 to 1.
            if (members != null && members.size() > 0) {
                String member2 = members.get(0).getMember().replace(appId + "#", "");
                if (members.size() == 1 && TextUtils.equals(member, member2)) {
                    if (TextUtils.equals(member, MyApplication.getInstance().getIdentifier2())) {
                        selfToSendBuffer.append("你");
                        selfToSendEnBuffer.append("You");
                    } else {
                        selfToSendBuffer.append("\"" + nickName);
                        selfToSendEnBuffer.append("\"" + nickName);
                    }
                    KeyBean invitor = new KeyBean();
                    invitor.setKeyValue(member);
                    invitor.setUserName(nickName);
                    invitor.setStart(1);
                    invitor.setEnd(selfToSendBuffer.length());
                    KeyBean invitor_en = new KeyBean();
                    invitor_en.setKeyValue(member);
                    invitor_en.setUserName(nickName);

                    invitor_en.setStart(1);
                    invitor_en.setEnd(selfToSendEnBuffer.length());

                    if (TextUtils.equals(member, MyApplication.getInstance().getIdentifier2())) {
                        selfToSendBuffer.append("加入群聊");
                        selfToSendEnBuffer.append(" to join the group");
                    } else {
                        selfToSendBuffer.append("\"加入群聊");
                        selfToSendEnBuffer.append("\" to join the group.");
                    }
                    selfToSendKeys.add(invitor);
                    selfToSendEnKeys.add(invitor_en);
                }
            }

            String sessionKey = groupbean.isAnonymity() ? AesUtil.buildAnonymityConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), groupId) : AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), groupId);
            chatMessage.setNetmessageid(netId);
            chatMessage.setLocalconversationID(sessionKey);
            chatMessage.setReceiver(groupId);
            chatMessage.setSender(member);
            chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            chatMessage.setMessagetype(4);
            chatMessage.setMessagetime(removeMemberMsg.getDateCreated() + "");
            chatMessage.setSenderoperation(3);
            // The content is chosen in this order: anonymity notice first, then the single-member
            // text if it was built, otherwise the list text. For anonymous groups the English
            // field also receives the Chinese anonymity notice.
            String newContent;
            String newEnContent;
            if (groupbean.isAnonymity()) {
                newContent = "您已被邀请参与匿名聊天";
            } else if (TextUtils.isEmpty(selfToSendBuffer.toString())) {
                newContent = keyBuffer.toString();
            } else {
                newContent = selfToSendBuffer.toString();
            }

            if (groupbean.isAnonymity()) {
                newEnContent = "您已被邀请参与匿名聊天";
            } else if (TextUtils.isEmpty(selfToSendBuffer.toString())) {
                newEnContent = keyBuffer_en.toString();
            } else {
                newEnContent = selfToSendEnBuffer.toString();
            }

            // The key lists follow the same choice. For anonymous groups null is passed, and
            // buildMessageContentJson writes that as empty arrays.
            List<KeyBean> zhKeys = groupbean.isAnonymity() ? null : selfToSendKeys.size() > 0 ? selfToSendKeys : keys;
            List<KeyBean> enKeys = groupbean.isAnonymity() ? null : selfToSendKeys.size() > 0 ? selfToSendEnKeys : keys_en;
            String conetentJson = buildMessageContentJson(newContent, newEnContent, zhKeys, enKeys, 0);
            chatMessage.setContent(conetentJson);
            // MultiSendingManager gets the invitor key in the single-member case. Otherwise it
            // gets every pushed member, the user included.
            MultiSendingManager.handleMultiSendingMessages(chatMessage, selfToSendKeys.size() > 0 ? selfToSendKeys : memberKeys);
            // Unlike the invite and join reply paths, the membership rows and the type 34 refresh
            // are written right here rather than inside a cache callback.
            if (!groupbean.isAnonymity()) {
                ensureMultiChatRelation(context, groupbean);
                DataBaseUtil.saveGroupMembers(context, groupbean, memberList);
                refreshGroupEvent(true, context, new RefreshGroup(34, groupbean));
            }
        }
        return chatMessage;
    }

    /**
     * Updates role codes after an admin change. The row returned by getGroupRelationship for the
     * group is set to 101. The named member's row is set to 103 and created when missing. No
     * message is produced: the notification counter is bumped and a type 41 refresh follows once
     * the group loads.
     */
    public static void handleChangeAdmin(Context context, ECChangeAdminMsg changeAdminMsg) {
        final String userAccount = changeAdminMsg.getMember();
        final RelationshipBean admin = DataBaseUtil.getGroupRelationship(context, changeAdminMsg.getGroupId());
        if (admin != null) {
            admin.setRelationShip(101);
            DataBaseUtil.updateRelationship(context, admin);
        }
        RelationshipBean relationshipBean = DataBaseUtil.getRelationshipByKeys(context, userAccount, changeAdminMsg.getGroupId());
        if (relationshipBean != null) {
            relationshipBean.setRelationShip(103);
            DataBaseUtil.updateRelationship(context, relationshipBean);
        } else {
            RelationshipBean relationshipBean2 = new RelationshipBean();
            relationshipBean2.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            relationshipBean2.setMainID(changeAdminMsg.getGroupId());
            relationshipBean2.setSubID(userAccount);
            relationshipBean2.setRelationShip(103);
            relationshipBean2.setOwner("");
            relationshipBean2.setLastOperationTime(System.currentTimeMillis());
            relationshipBean2.setParam1("");
            relationshipBean2.setParam2("");
            relationshipBean2.setParam3("");
            relationshipBean2.setUniversalInfo("");
            DataBaseUtil.saveRelationship(context, relationshipBean2);
        }
        CacheHelper.incrementGroupNotificationCount();
        GroupCache.getInstance(context).loadGroupOrFetch(changeAdminMsg.getGroupId(), new CacheLoadListener<Groupbean>() {
            @Override
            public void onCacheLoader(Groupbean originData) {
                if (originData != null) {
                    refreshGroupEvent(true, context, new RefreshGroup(41, originData));
                }
            }
        });
    }


    /**
     * Applies a role change given as JSON in roleMsg, read through its "role" field. A roleMsg
     * that fails to parse returns null before any database change. Role values other than "1", "2"
     * and "3" change nothing, but the refresh at the end is still posted.
     */
    public static ChatMessage handleChangeMemberRole(Context context, ECChangeMemberRoleMsg changeMemberRoleMsg, Groupbean groupbean) {
        String member = changeMemberRoleMsg.getMember();
        String roleMsg = changeMemberRoleMsg.getRoleMsg();
        String netMsgId = changeMemberRoleMsg.getMsgId();
        String groupID = changeMemberRoleMsg.getGroupId();

        ChatMessage chatMessage = new ChatMessage();
        StringBuilder contentBuffer = new StringBuilder();
        List<KeyBean> keys = new ArrayList<>();

        StringBuilder contentBuffer_en = new StringBuilder();
        List<KeyBean> keys_en = new ArrayList<>();
        JSONObject roleJson = null;
        try {
            roleJson = new JSONObject(roleMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (roleJson == null) return null;
        String operateTyepe = roleJson.optString("role", "");

        int operateType = 0;
        // Role "1": the user sees "你已成为新群主". For another member a quoted nickname span starting at
        // 1 is built, and the counter is bumped only when the row from getSecondaryRelationship
        // names the user. Then the row from getGroupMember goes to 101, the member's row goes to
        // 102 (created if absent), and operateType is 6.
        if ("1".equals(operateTyepe)) {
            if (TextUtils.equals(member, MyApplication.getInstance().getIdentifier2())) {
                CacheHelper.incrementGroupNotificationCount();
                contentBuffer.append("你已成为新群主");
                contentBuffer_en.append("You are the group owner now");
            } else {
                contentBuffer.append("\"");
                contentBuffer.append(changeMemberRoleMsg.getNickName());
                contentBuffer_en.append("\"");
                contentBuffer_en.append(changeMemberRoleMsg.getNickName());
                KeyBean keyBean = new KeyBean();
                keyBean.setKeyValue(member);
                keyBean.setUserName(changeMemberRoleMsg.getNickName());
                keyBean.setStart(1);
                keyBean.setEnd(contentBuffer.length());

                KeyBean keyBean_en = new KeyBean();
                keyBean_en.setKeyValue(member);
                keyBean_en.setUserName(changeMemberRoleMsg.getNickName());
                keyBean_en.setStart(1);
                keyBean_en.setEnd(contentBuffer_en.length());
                keys.add(keyBean);
                keys_en.add(keyBean_en);
                contentBuffer.append("\"已成为新群主");
                contentBuffer_en.append("\"  is the group owner now");
                RelationshipBean authority = GroupDataUtil.getSecondaryRelationship(context, groupID);
                if (authority != null && TextUtils.equals(authority.getSubID(), MyApplication.getInstance().getIdentifier2())) {
                    CacheHelper.incrementGroupNotificationCount();
                }
            }
            RelationshipBean ownerBean = DataBaseUtil.getGroupMember(context, groupID);
            if (ownerBean != null) {
                ownerBean.setRelationShip(101);
                DataBaseUtil.updateRelationship(context, ownerBean);
            }
            RelationshipBean bean = DataBaseUtil.getRelationshipByKeys(context, member, groupID);
            if (bean != null) {
                bean.setRelationShip(102);
                DataBaseUtil.updateRelationship(context, bean);
            } else {
                bean = new RelationshipBean();
                bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                bean.setMainID(groupID);
                bean.setSubID(member);
                bean.setRelationShip(102);
                bean.setOwner("");
                bean.setLastOperationTime(System.currentTimeMillis());
                bean.setParam1("");
                bean.setParam2("");
                bean.setParam3("");
                bean.setUniversalInfo("");
                DataBaseUtil.saveRelationship(context, bean);
            }
            operateType = 6;
        } else if ("2".equals(operateTyepe) || "3".equals(operateTyepe)) {
            if (TextUtils.equals(member, MyApplication.getInstance().getIdentifier2())) {
                CacheHelper.incrementGroupNotificationCount();
                if ("2".equals(operateTyepe)) {
                    contentBuffer.append(String.format("您已成为群‘%s’的管理员", groupbean.getMultiChatName()));
                    contentBuffer_en.append(String.format("您已成为群‘%s’的管理员", groupbean.getMultiChatName()));
                } else {
                    contentBuffer.append(String.format("您已被取消群‘%s’的管理员", groupbean.getMultiChatName()));
                    contentBuffer_en.append(String.format("您已被取消群‘%s’的管理员", groupbean.getMultiChatName()));
                }
            }
            RelationshipBean bean = DataBaseUtil.getRelationshipByKeys(context, member, groupbean.getMultiChatID());
            if (bean != null) {
                bean.setRelationShip("2".equals(operateTyepe) ? 103 : 101);
                DataBaseUtil.updateRelationship(context, bean);
            }
            operateType = 5;
        }


        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), groupID);
        chatMessage.setNetmessageid(netMsgId);
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(groupID);
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setSender(member);
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(changeMemberRoleMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        String conetentJson = buildMessageContentJson(contentBuffer.toString(), contentBuffer_en.toString(), keys, keys_en, operateType);
        chatMessage.setContent(conetentJson);
        // The refresh is posted for every role value that parsed: type 36 for "1" and 41
        // otherwise. The message is returned only when text was produced, so role "2" or "3" for
        // another member returns null after updating the row.
        int refreshBy = "1".equals(operateTyepe) ? 36 : 41;
        refreshGroupEvent(true, context, new RefreshGroup(refreshBy, groupbean));
        return contentBuffer.length() > 0 ? chatMessage : null;
    }

    /**
     * Builds the notice that the user created a group-hair, using the same prefix-comma-Base64
     * payload. The message time is the device's current time, operateType is 24, and the key lists
     * are empty. A parse or decode failure returns null. A null userData throws before the try
     * block.
     */
    public static ChatMessage buildGroupHairCreatedMessage(ECMessage message) {
        String data = message.getUserData();
        Logger.error("grouphair", data);
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        GroupHairSysytemBean groupHairSysytemBean = null;
        try {
            groupHairSysytemBean = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(base64)), GroupHairSysytemBean.class);
            ChatMessage chatMessage = new ChatMessage();

            StringBuffer contentBuffer = new StringBuffer();
            StringBuffer contentBuffer_en = new StringBuffer();
            List<KeyBean> keys = new ArrayList<>();

            contentBuffer.append("系统消息:您创建了");
            contentBuffer.append(groupHairSysytemBean.getGroupSendName());
            contentBuffer.append("群发组");

            contentBuffer_en.append("System Notification:You created broadcast group ");
            contentBuffer_en.append(groupHairSysytemBean.getGroupSendName());

            // The conversation key comes from buildGroupHairConversationKey rather than the group
            // key, so this notice lands in the group-hair conversation.
            chatMessage.setLocalconversationID(AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), groupHairSysytemBean.getGroupSendId()));
            chatMessage.setMessagetype(4);
            chatMessage.setMessagetime(System.currentTimeMillis() + "");
            chatMessage.setSenderoperation(3);
            chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            chatMessage.setSender(groupHairSysytemBean.getAccount());
            chatMessage.setReceiver(groupHairSysytemBean.getGroupSendId());
            chatMessage.setNetmessageid(message.getMsgId());
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", contentBuffer.toString());
            contentMap.put("enContent", contentBuffer_en.toString());
            contentMap.put("key", keys);
            String content = buildMessageContentJson(contentBuffer.toString(), contentBuffer_en.toString(), new ArrayList<KeyBean>(), new ArrayList<KeyBean>(), 24);
            chatMessage.setContent(content);

            // The 81003 link for the user is added only when missing, and a type 64 refresh is
            // posted, once getGroup delivers a bean. A null bean ends the callback with no change.
            // The returned message does not depend on this work.
            GroupHairCache.getInstance(MyApplication.appContext).getGroup(groupHairSysytemBean.getGroupSendId(), new CacheLoadListener<GroupHairBean>() {
                @Override
                public void onCacheLoader(GroupHairBean originData) {
                    if (originData == null) return;
                    boolean relatedToGroup = GroupDataUtil.isRelatedToGroup(MyApplication.appContext, originData.getGroupHairID());
                    if (!relatedToGroup) {
                        RelationshipBean relationshipBean = new RelationshipBean();
                        relationshipBean.setSubID(originData.getGroupHairID());
                        relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                        relationshipBean.setRelationShip(81003);
                        relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                        relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
                        relationshipBean.setLastOperationTime(System.currentTimeMillis());
                        RelationshipDbUtil.insertIfAbsent(MyApplication.appContext, relationshipBean);
                    }
                    refreshGroupHairEvent(true, MyApplication.appContext, new RefreshGroup(64, originData));
                }
            });

            return chatMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds relationship rows with code 101 under the group-hair id, one for each friend account
     * and each group id in the payload. Once the group-hair loads it ensures the user's 81003
     * link, passes those rows to deleteRelationships, and posts a type 66 refresh. Nothing happens
     * when both lists are empty or the bean is null. Parse errors are printed and swallowed.
     */
    public static void handleGroupHairFriendsAdded(ECMessage message) {
        String data = message.getUserData();
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        GroupHairSysytemBean groupHairSysytemBean = null;
        try {
            groupHairSysytemBean = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(base64)), GroupHairSysytemBean.class);
            List<String> friendAccount = groupHairSysytemBean.getFriendAccount();
            List<String> groupId = groupHairSysytemBean.getGroupId();
            List<RelationshipBean> relationshipBeans = new ArrayList<>();
            if ((friendAccount != null && friendAccount.size() > 0) || (groupId != null && groupId.size() > 0)) {
                String groupHairId = groupHairSysytemBean.getGroupSendId();
                if (friendAccount != null && friendAccount.size() > 0) {
                    for (int i = 0; i < groupHairSysytemBean.getFriendAccount().size(); i++) {
                        RelationshipBean relationshipBean = new RelationshipBean();
                        relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                        relationshipBean.setMainID(groupHairId);
                        relationshipBean.setSubID(friendAccount.get(i));
                        relationshipBean.setRelationShip(101);
                        relationshipBean.setOwner("");
                        relationshipBean.setLastOperationTime(System.currentTimeMillis());
                        relationshipBean.setParam1("");
                        relationshipBean.setParam2("");
                        relationshipBean.setParam3("");
                        relationshipBean.setUniversalInfo("");
                        relationshipBeans.add(relationshipBean);
                    }
                }
                if (groupId != null && groupId.size() > 0) {
                    for (int j = 0; j < groupId.size(); j++) {
                        RelationshipBean bean_g = new RelationshipBean();
                        bean_g.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                        bean_g.setMainID(groupHairId);
                        bean_g.setSubID(groupId.get(j));
                        bean_g.setRelationShip(101);
                        bean_g.setOwner("");
                        bean_g.setLastOperationTime(System.currentTimeMillis());
                        bean_g.setParam1("");
                        bean_g.setParam2("");
                        bean_g.setParam3("");
                        bean_g.setUniversalInfo("");
                        relationshipBeans.add(bean_g);
                    }
                }

                GroupHairCache.getInstance(MyApplication.appContext).getGroup(groupHairId, new CacheLoadListener<GroupHairBean>() {
                    @Override
                    public void onCacheLoader(GroupHairBean originData) {
                        if (originData != null) {
                            boolean relatedToGroup = GroupDataUtil.isRelatedToGroup(MyApplication.appContext, originData.getGroupHairID());
                            if (!relatedToGroup) {
                                RelationshipBean bean = new RelationshipBean();
                                bean.setSubID(originData.getGroupHairID());
                                bean.setMainID(MyApplication.getInstance().getIdentifier2());
                                bean.setRelationShip(81003);
                                bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                                bean.setOwner(MyApplication.getInstance().getIdentifier2());
                                bean.setLastOperationTime(System.currentTimeMillis());
                                RelationshipDbUtil.insertIfAbsent(MyApplication.appContext, bean);
                            }
                            // The rows passed here carry fresh ids from IdGenerator, so which
                            // stored rows match them depends on how deleteRelationships looks them
                            // up.
                            DataBaseUtil.deleteRelationships(MyApplication.appContext, relationshipBeans);
                            refreshGroupHairEvent(true, MyApplication.appContext, new RefreshGroup(66, originData));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes local traces of a group-hair. It drops its message table when present, clears the
     * message and string caches, and deletes the user's membership link. Once the group-hair
     * loads, it marks the bean type 1 and posts a type 67 refresh plus a type 3
     * RefreshConversation for its key. It returns null on every path.
     */
    public static ChatMessage handleGroupHairDeleted(ECMessage message) {
        String data = message.getUserData();
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        try {
            GroupHairSysytemBean groupHairSysytemBean = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(base64)), GroupHairSysytemBean.class);
            String sessionKey = AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), groupHairSysytemBean.getGroupSendId());
            ConversationDao.hasConversation(MyApplication.appContext, sessionKey);
            // Checking for the table first means deleteTable is only called for a conversation
            // that stored messages.
            boolean hasTable = DatabaseManager.getInstance(MyApplication.appContext).hasTable(DataBaseUtil.getChatMessageTable(sessionKey));
            if (hasTable) {
                DatabaseManager.getInstance(MyApplication.appContext).deleteTable(DataBaseUtil.getChatMessageTable(sessionKey));
            }
            ChatMessageCache.getInstance(MyApplication.appContext).removeMessage(sessionKey);
            StringCache.getInstance(MyApplication.appContext).removeFromMemory(DataBaseUtil.getChatMessageTable(sessionKey));
            GroupDataUtil2.deleteMemberOfGroup(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), groupHairSysytemBean.getGroupSendId());
            GroupHairCache.getInstance(MyApplication.appContext).getGroup(groupHairSysytemBean.getGroupSendId(), new CacheLoadListener<GroupHairBean>() {
                @Override
                public void onCacheLoader(GroupHairBean originData) {
                    if (originData != null) {
                        originData.setType(1);
                        RefreshGroup refreshGroup = new RefreshGroup(67);
                        refreshGroup.setGroupHairBean(originData);
                        // The group id is set explicitly so refreshGroupHairEvent resolves the
                        // cache entry by the payload's id instead of the bean's own id.
                        refreshGroup.setGroupId(groupHairSysytemBean.getGroupSendId());
                        refreshGroupHairEvent(true, MyApplication.appContext, refreshGroup);
                        ConversationBean conversation = new ConversationBean();
                        conversation.setLocalconversationID(AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), groupHairSysytemBean.getGroupSendId()));
                        EventBus.getDefault().postSticky(new RefreshConversation(3, conversation));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the same list rules as buildAgreePushMembersMessage: "appId#" removed, the user shown
     * as "你" or "你和\"", "、" up to index temp, spans that include their separator, and a 101 row
     * for every member, the user included. It has no single-member text, the batch admin is the
     * sender, and every member goes to MultiSendingManager whatever the anonymity flag.
     */
    public static ChatMessage buildBatchInviteMessage(Context context, ECBatchInviterMsg bath, Groupbean groupbean) {
        List<KeyBean> keys = new ArrayList<KeyBean>();
        List<KeyBean> keys_en = new ArrayList<KeyBean>();
        StringBuilder conetentBuffer = new StringBuilder();
        StringBuilder conetentBuffer_en = new StringBuilder();
        int temp;
        List<ECInviteMember> members = bath.getList();
        List<RelationshipBean> memberList = new ArrayList<>();

        List<KeyBean> h_keys = new ArrayList<>();

        List<KeyBean> h_enKeys = new ArrayList<>();

        List<KeyBean> memberKeys = new ArrayList<>();
        String appId = AppPagePresenter.getAppId();
        for (int i = 0; i < members.size(); i++) {
            ECInviteMember member1 = members.get(i);
            String member2 = members.get(i).getMember().replace(appId + "#", "");
            String nickName2 = member1.getNickName();

            Logger.debug("sysmenssage", "value-->" + member2 + " name-->" + nickName2);
            if (TextUtils.isEmpty(nickName2)) {
                nickName2 = UserInfoCache2.getInstance(MyApplication.appContext).getNickName(member2);
            }

            KeyBean bean = new KeyBean();
            bean.setKeyValue(member2);
            bean.setUserName(nickName2);
            h_keys.add(bean);

            KeyBean bean_en = new KeyBean();
            bean_en.setKeyValue(member2);
            bean_en.setUserName(nickName2);
            h_enKeys.add(bean_en);

            memberKeys.add(bean);
        }
        int start = 0;
        int start_en = 0;
        boolean addSelf = false;
        KeyBean adminSelf = new KeyBean();
        adminSelf.setKeyValue(MyApplication.getInstance().getUserInfo().getIdentifier());
        adminSelf.setUserName(MyApplication.getInstance().getUserInfo().getNickName());

        addSelf = h_keys.contains(adminSelf);

        if (addSelf) {
            if (h_keys.size() > 1) {
                conetentBuffer.append("你和\"");
                conetentBuffer_en.append(" you and \"");
            } else {
                conetentBuffer.append("你");
                conetentBuffer_en.append(" you ");
            }
            start = conetentBuffer.length();
            start_en = conetentBuffer_en.length();
        } else {
            conetentBuffer.append("\"");
            conetentBuffer_en.append("\"");
            start = conetentBuffer.length();
            start_en = conetentBuffer_en.length();
        }
        // Example with only the user listed: indexOf is 0, which equals size - 1, so temp is -1
        // and no name is written. After the removal below the list is empty, so the Chinese text
        // becomes "你加入群聊".
        if (h_keys.indexOf(adminSelf) == h_keys.size() - 1) {
            temp = h_keys.size() - 2;
        } else {
            temp = h_keys.size() - 1;
        }
        for (int i = 0; i < h_keys.size(); i++) {
            KeyBean bean = h_keys.get(i);
            KeyBean bean_en = h_enKeys.get(i);
            if (TextUtils.equals(bean.getKeyValue(), adminSelf.getKeyValue())) {
            } else {
                bean.setStart(start);
                bean_en.setStart(start_en);
                conetentBuffer.append(bean.getUserName());
                conetentBuffer_en.append(bean.getUserName());

                if (i < temp) {
                    conetentBuffer.append("、");
                    conetentBuffer_en.append("、");
                }

                bean.setEnd(conetentBuffer.length());
                bean_en.setEnd(conetentBuffer_en.length());

                start = conetentBuffer.length();
                start_en = conetentBuffer_en.length();
            }
            RelationshipBean relationshipBean = new RelationshipBean();
            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            relationshipBean.setMainID(bath.getGroupId());
            relationshipBean.setSubID(bean.getKeyValue());
            relationshipBean.setRelationShip(101);
            relationshipBean.setOwner("");
            relationshipBean.setLastOperationTime(System.currentTimeMillis());
            relationshipBean.setParam1("");
            relationshipBean.setParam2("");
            relationshipBean.setParam3("");
            relationshipBean.setUniversalInfo("");
            memberList.add(relationshipBean);
        }


        if (addSelf) {
            h_keys.remove(adminSelf);
            h_enKeys.remove(adminSelf);
        }
        keys.addAll(h_keys);
        keys_en.addAll(h_enKeys);
        if (h_keys.size() > 0) {
            conetentBuffer.append("\"加入群聊");
            conetentBuffer_en.append("\"  to the group chat");
        } else {
            conetentBuffer.append("加入群聊");
            conetentBuffer_en.append(" to the group chat");
        }
        String receiver = bath.getGroupId();

        ChatMessage chatMessage = new ChatMessage();
        String sessionKey = groupbean.isAnonymity() ? AesUtil.buildAnonymityConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver) : AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        chatMessage.setNetmessageid(bath.getMsgId());
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(bath.getAdmin());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(bath.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        String conetentJson = buildMessageContentJson(groupbean.isAnonymity() ? "您已被邀请参与匿名聊天" : conetentBuffer.toString(), groupbean.isAnonymity() ? "您已被邀请参与匿名聊天" : conetentBuffer_en.toString(), groupbean.isAnonymity() ? null : keys, groupbean.isAnonymity() ? null : keys_en, 0);
        chatMessage.setContent(conetentJson);
        MultiSendingManager.handleMultiSendingMessages(chatMessage, memberKeys);
        // For non-anonymous groups the user's link to the group is ensured, the member rows are
        // saved through the application context, and a type 34 refresh is posted at once.
        if (!groupbean.isAnonymity()) {
            ensureMultiChatRelation(context, groupbean);
            DataBaseUtil.saveGroupMembers(MyApplication.appContext, groupbean, memberList);
            refreshGroupEvent(true, context, new RefreshGroup(34, groupbean));
        }
        return chatMessage;
    }

    /**
     * Reconciles a group-hair refresh with the cache. The id comes from the event's group id, or
     * from its bean when no id is set, so one of the two must be present. If GroupHairCache.get
     * has an entry, that entry is saved and posted in a new event of the same type. Otherwise the
     * event's own bean is saved and the event is posted unchanged. With autoRefresh false nothing
     * happens.
     */
    private static void refreshGroupHairEvent(boolean autoRefresh, Context context, RefreshGroup refreshGroup) {
        if (autoRefresh) {
            boolean newOne;
            String groupSendId = TextUtils.isEmpty(refreshGroup.getGroupId()) ? refreshGroup.getGroupHairBean().getGroupHairID() : refreshGroup.getGroupId();
            GroupHairBean groupHairBean = GroupHairCache.getInstance(context).get(groupSendId);
            newOne = groupHairBean != null;
            if (newOne) {
                GroupDataUtil2.saveGroupHair(context, groupHairBean);
            } else {
                GroupDataUtil2.saveGroupHair(context, refreshGroup.getGroupHairBean());
            }
            EventBus.getDefault().postSticky(newOne ? new RefreshGroup(refreshGroup.getType(), groupHairBean) : refreshGroup);
        }
    }

    /**
     * The group counterpart of refreshGroupHairEvent. It uses GroupCache and
     * DataBaseUtil.saveGroup and falls back to the Groupbean's multiChatID when no group id is
     * set. Because the cached entry wins when present, the posted event carries the cached group
     * rather than the bean the caller passed. Every posted event is sticky.
     */
    private static void refreshGroupEvent(boolean autoRefresh, Context context, RefreshGroup refreshGroup) {
        if (autoRefresh) {
            boolean newOne;
            String groupSendId = TextUtils.isEmpty(refreshGroup.getGroupId()) ? refreshGroup.getGroupbean().getMultiChatID() : refreshGroup.getGroupId();
            Groupbean group = GroupCache.getInstance(context).get(groupSendId);
            newOne = group != null;
            if (newOne) {
                DataBaseUtil.saveGroup(context, group);
            } else {
                DataBaseUtil.saveGroup(context, refreshGroup.getGroupbean());
            }
            EventBus.getDefault().postSticky(newOne ? new RefreshGroup(refreshGroup.getType(), group) : refreshGroup);
        }
    }

    /**
     * Builds the notice that a member joined. Span example: nickname "Kai" gives "\"Kai", so the
     * key spans 1 to 4, and one key list serves both languages. The relationship row is saved
     * before the identifier check. It is therefore written even when the method then returns null
     * because no identifier is set.
     */
    public static ChatMessage buildJoinGroupMessage(Context context, ECJoinGroupMsg joinGroupMsg, Groupbean groupbean) {
        ArrayList<KeyBean> keys = new ArrayList<KeyBean>();
        StringBuilder contentBuffer = new StringBuilder();
        StringBuilder contentBuffer_en = new StringBuilder();

        Logger.error("sysmessage", "join-->member-->" + joinGroupMsg.getMember() + "\n" + "name-->" + joinGroupMsg.getNickName());
        KeyBean keyBean = new KeyBean();
        contentBuffer.append("\"");
        contentBuffer.append(joinGroupMsg.getNickName());
        contentBuffer_en.append("\"").append(joinGroupMsg.getNickName());
        keyBean.setKeyValue(joinGroupMsg.getMember());
        keyBean.setUserName(joinGroupMsg.getNickName());
        keyBean.setStart(1);
        keyBean.setEnd(contentBuffer.length());
        contentBuffer.append("\"加入群聊");
        contentBuffer_en.append("\" joined the group chat");

        if (!groupbean.isAnonymity()) {
            ensureMultiChatRelation(context, groupbean);
            RelationshipBean relationshipBean = new RelationshipBean();
            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            relationshipBean.setMainID(joinGroupMsg.getGroupId());
            relationshipBean.setSubID(keyBean.getKeyValue());
            relationshipBean.setRelationShip(101);
            relationshipBean.setOwner("");
            relationshipBean.setLastOperationTime(System.currentTimeMillis());
            relationshipBean.setParam1("");
            relationshipBean.setParam2("");
            relationshipBean.setParam3("");
            relationshipBean.setUniversalInfo("");
            DataBaseUtil.saveRelationship(context, relationshipBean);
        }
        String receiver = joinGroupMsg.getGroupId();
        ChatMessage chatMessage = new ChatMessage();

        String currentIdentifier = MyApplication.getInstance().getIdentifier2();
        if (TextUtils.isEmpty(currentIdentifier)) return null;
        String sessionKey = groupbean.isAnonymity() ? AesUtil.buildAnonymityConversationKey(currentIdentifier, receiver) : AesUtil.buildGroupConversationKey(currentIdentifier, receiver);
        chatMessage.setNetmessageid(joinGroupMsg.getMsgId());
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(joinGroupMsg.getMember());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(joinGroupMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);


        keys.add(keyBean);

        String content = groupbean.isAnonymity() ? "您已被邀请参与匿名聊天" : contentBuffer.toString();
        String content_en = !groupbean.isAnonymity() ? contentBuffer_en.toString() : "您已被邀请参与匿名聊天";
        List<KeyBean> zh_keys = groupbean.isAnonymity() ? null : keys;
        List<KeyBean> en_keys = !groupbean.isAnonymity() ? keys : null;

        // The map is built here without buildMessageContentJson, so in anonymous groups key and
        // enkey hold null rather than empty lists.
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", content);
        contentMap.put("enContent", content_en);
        contentMap.put("key", zh_keys);
        contentMap.put("enkey", en_keys);
        contentMap.put("operateType", 0);
        Gson gson = new Gson();
        String conetentJson = gson.toJson(contentMap);

        chatMessage.setContent(conetentJson);
        // MultiSendingManager runs for anonymous groups too, with the same key list. The type 34
        // refresh waits for the member's profile, as in the join-reply path.
        MultiSendingManager.handleMultiSendingMessages(chatMessage, keys);
        if (!groupbean.isAnonymity()) {
            UserInfoCache2.getInstance(context).loadUserAsync(joinGroupMsg.getMember(),
                    info -> refreshGroupEvent(true, context, new RefreshGroup(34, groupbean)));
        }
        return chatMessage;
    }


    /**
     * Renames a group-hair from the payload's groupSendName once getGroup delivers it. The rename
     * is saved, the search index updated, and a type 68 refresh posted. An empty name or a null
     * bean changes nothing. It returns null on every path; parse errors are printed.
     */
    public static ChatMessage handleGroupHairNameChange(ECMessage message) {
        String data = message.getUserData();
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        GroupHairSysytemBean groupHairSysytemBean = null;
        try {
            groupHairSysytemBean = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(base64)), GroupHairSysytemBean.class);
            // The parsed bean is copied into a final local because groupHairSysytemBean is
            // assigned twice (null, then the parse result), so the anonymous listener cannot
            // capture it.
            final GroupHairSysytemBean finalBean = groupHairSysytemBean;
            GroupHairCache.getInstance(MyApplication.appContext).getGroup(groupHairSysytemBean.getGroupSendId(), new CacheLoadListener<GroupHairBean>() {
                @Override
                public void onCacheLoader(GroupHairBean originData) {
                    if (originData != null && !TextUtils.isEmpty(finalBean.getGroupSendName())) {
                        originData.setGroupHairName(finalBean.getGroupSendName());
                        GroupDataUtil2.saveGroupHair(MyApplication.appContext, originData);
                        SearchUserDao.updateGroupHairSearch(MyApplication.appContext, originData);
                        GroupMessageFactory.refreshGroupHairEvent(true, MyApplication.appContext, new RefreshGroup(68, originData));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Handles a member-level modify notice. With a non-empty modifyDoc that has "remark", the
     * value "1" turns on the word ban with operateType 9, and any other value lifts it with
     * operateType 3. A doc without remark, or one that fails to parse, leaves operateType -1 and
     * empty text. An empty doc gives a Chinese-only nickname change text with operateType 19.
     */
    public static ChatMessage buildModifyMemberMessage(Context context, ECModifyGroupMemberMsg modifyGroupMemberMsg) {
        String netId = modifyGroupMemberMsg.getMsgId();
        final String receiver = modifyGroupMemberMsg.getGroupId();
        ChatMessage chatMessage = new ChatMessage();
        StringBuffer contentBuff = new StringBuffer();
        StringBuffer contentBuff_en = new StringBuffer();
        List<KeyBean> keys = new ArrayList<KeyBean>();
        // A one-element array lets the anonymous listener read the flag. A plain local boolean
        // assigned in two branches would not be effectively final and could not be captured.
        final boolean[] prohibited = new boolean[1];
        int operateType = -1;
        if (!TextUtils.isEmpty(modifyGroupMemberMsg.getModifyDoc())) {
            operateType = -1;
            try {
                JSONObject data = new JSONObject(modifyGroupMemberMsg.getModifyDoc());
                Logger.error("modifydoc", data.toString());
                boolean prohibitedFlag;
                String member = modifyGroupMemberMsg.getMember();
                prohibitedFlag = member.equals(MyApplication.getInstance().getUserInfo().getIdentifier());
                if (data.has("remark")) {
                    String remark = data.optString("remark");
                    if ("1".equals(remark)) {
                        operateType = 9;
                        contentBuff.append("该群已被群主禁言");
                        contentBuff_en.append("group chat is prohibited by the group owner or manager");
                        prohibited[0] = true;
                    } else {
                        operateType = 3;
                        contentBuff.append("群主已取消群禁言");
                        contentBuff_en.append("group chat prohibtion is canceled by the group owner or manager");
                        prohibited[0] = false;
                    }
                    // Once the group loads, the prohibition flag is written and saved, and the
                    // memory entry is replaced. The type 70 or 71 event goes out through post, not
                    // postSticky, so only subscribers registered at that moment receive it.
                    GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                        @Override
                        public void onCacheLoader(Groupbean originData) {
                            if(originData!=null){
                                originData.setWordsProhibited(prohibited[0]);
                                DataBaseUtil.saveGroup(context, originData);
                                GroupCache.getInstance(context).removeFromMemory(originData.getMultiChatID());
                                GroupCache.getInstance(context).putToMemory(originData.getMultiChatID(), originData);
                                if ("1".equals(remark)) {
                                    EventBus.getDefault().post(new RefreshGroup(70, originData));

                                } else {
                                    EventBus.getDefault().post(new RefreshGroup(71, originData));
                                }
                            }

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            operateType = 19;
            contentBuff.append(modifyGroupMemberMsg.getNickName() + "修改群昵称");
        }
        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        chatMessage.setNetmessageid(netId);
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(modifyGroupMemberMsg.getMember());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");

        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(modifyGroupMemberMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        // An empty English buffer selects the Chinese-only format, which only the empty-doc
        // nickname case produces. Otherwise the bilingual JSON is written with an empty English
        // key list.
        if (TextUtils.isEmpty(contentBuff_en.toString())) {
            String content = buildSimpleContentJson(contentBuff.toString(), keys, operateType);
            chatMessage.setContent(content);
        } else {
            String content = buildMessageContentJson(contentBuff.toString(), contentBuff_en.toString(), keys, new ArrayList<KeyBean>(), operateType);
            chatMessage.setContent(content);

        }
        Logger.debug("system", chatMessage.getContent());

        return chatMessage;
    }

    /**
     * Builds a group announcement message with messagetype 21 from a raw JSON object. The net id
     * is the MD5 of msgId, so the same msgId always yields the same id. msgDomain is
     * Base64-decoded, then the part after its first comma is decoded again and parsed as JSON. The
     * time is the msgDateCreated string as given.
     */
    public static ChatMessage buildAnnouncementMessage(Context context, JSONObject originData) {
        String netMsgId = originData.optString("msgId");
        netMsgId = Md5Util.md5(netMsgId);
        String sender = originData.optString("msgSender");
        String receiver = originData.optString("msgReceiver");
        ChatMessage chatMessage = new ChatMessage();
        StringBuffer contentBuff = new StringBuffer();
        try {
            String msgDomain = originData.optString("msgDomain");
            msgDomain = new String(Base64Utils.decode(msgDomain));
            String base64 = msgDomain.substring(msgDomain.indexOf(",") + 1, msgDomain.length());
            JSONObject domOb = new JSONObject(new String(Base64Utils.decode(base64)));
            String medioTpe = domOb.optString("subType");
            String mainID = domOb.optString("groupId");
            String title = domOb.optString("title");
            String announcementId = domOb.optString("announcementId");
            // Subtype "DT" clears the read mark for the announcement and returns null. "UP" clears
            // the mark and still builds the message. Other subtypes build it without touching read
            // state.
            if (TextUtils.equals(medioTpe, "DT")) {
                CacheHelper.removeGroupAnnounceRead(context, mainID, announcementId);
                return null;
            } else if (TextUtils.equals(medioTpe, "UP")) {
                CacheHelper.removeGroupAnnounceRead(context, mainID, announcementId);
            }
            GroupAnnounceResponse response = new GroupAnnounceResponse();
            response.setId(announcementId);
            response.setTitle(title);
            // The content is the Gson JSON of a GroupAnnounceResponse holding only id and title.
            // If decoding or parsing throws, the content stays empty but the message is still
            // returned.
            contentBuff.append(new Gson().toJson(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        chatMessage.setNetmessageid(netMsgId);
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(sender);
        chatMessage.setMessagetype(21);
        chatMessage.setMessagetime(originData.optString("msgDateCreated"));
        chatMessage.setSenderoperation(3);
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setContent(contentBuff.toString());
        Logger.debug("system", chatMessage.getContent());

        return chatMessage;
    }

    /**
     * Handles a group dismissal. The group-hair refresh and the counter bump happen on every path.
     * When the user owns the group, as judged by getSecondaryRelationship, or is the admin named
     * in the message, local data is purged and null is returned. Otherwise a "该群已解散" notice with
     * operateType 17 and no keys is returned.
     */
    public static ChatMessage buildDismissGroupMessage(boolean autoRefresh, final Context context, ECDismissGroupMsg dismissGroupMsg) {
        ChatMessage chatMessage = new ChatMessage();
        String admin = dismissGroupMsg.getAdmin();
        String netMsgId = dismissGroupMsg.getMsgId();
        String receiver = dismissGroupMsg.getGroupId();
        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        RelationshipBean ownerBean = GroupDataUtil.getSecondaryRelationship(MyApplication.appContext, receiver);
        postGroupHairRefresh(receiver);
        CacheHelper.incrementGroupNotificationCount();
        if ((ownerBean != null && TextUtils.equals(ownerBean.getSubID(), MyApplication.getInstance().getIdentifier2())) ||
                Objects.equals(admin, MyApplication.getInstance().getIdentifier2())) {
            // Purge order: drop the message table if present, clear the message and string caches,
            // delete the user's group relationship, and mark the group type 1 and save it once it
            // loads. The sticky type 38 RefreshGroup carries only the group id, and the type 3
            // RefreshConversation names the conversation key. Neither is posted from the callback.
            ConversationDao.hasConversation(MyApplication.appContext, sessionKey);
            boolean hasTable = DatabaseManager.getInstance(MyApplication.appContext).hasTable(DataBaseUtil.getChatMessageTable(sessionKey));
            if (hasTable) {
                DatabaseManager.getInstance(MyApplication.appContext).deleteTable(DataBaseUtil.getChatMessageTable(sessionKey));
            }
            ChatMessageCache.getInstance(MyApplication.appContext).removeMessage(sessionKey);
            StringCache.getInstance(MyApplication.appContext).removeFromMemory(DataBaseUtil.getChatMessageTable(sessionKey));
            DataBaseUtil.deleteGroupRelationship(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), receiver);
            GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                @Override
                public void onCacheLoader(Groupbean originData) {
                    if (originData != null) {
                        originData.setType(1);
                        DataBaseUtil.saveGroup(context, originData);
                        GroupCache.getInstance(context).removeFromMemory(originData.getMultiChatID());
                        GroupCache.getInstance(context).saveGroupToDb(originData.getMultiChatID(), originData);
                    }
                }
            });
            RefreshGroup refreshGroup = new RefreshGroup(38);
            refreshGroup.setGroupId(receiver);
            EventBus.getDefault().postSticky(refreshGroup);
            ConversationBean conversation = new ConversationBean();
            conversation.setLocalconversationID(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), receiver));
            EventBus.getDefault().postSticky(new RefreshConversation(3, conversation));
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            StringBuffer contentBuff_en = new StringBuffer();
            buffer.append("该群已解散");
            contentBuff_en.append("The group has been dismissed");
            chatMessage.setNetmessageid(netMsgId);
            chatMessage.setLocalconversationID(sessionKey);
            chatMessage.setReceiver(receiver);
            chatMessage.setSender(admin);
            chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            chatMessage.setMessagetype(4);
            chatMessage.setMessagetime(dismissGroupMsg.getDateCreated() + "");
            chatMessage.setSenderoperation(3);
            String content = buildMessageContentJson(buffer.toString(), contentBuff_en.toString(), null, null, 17);
            chatMessage.setContent(content);
            // With autoRefresh false the notice is returned and no local state changes. When true,
            // once the group loads it is marked type 1 and saved, the user's relationship is
            // deleted, and a type 38 refresh goes through refreshGroupEvent. That call may swap in
            // the cached group.
            if (autoRefresh) {
                GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                    @Override
                    public void onCacheLoader(Groupbean originData) {
                        if (originData != null) {
                            originData.setType(1);
                            GroupCache.getInstance(context).removeFromMemory(originData.getMultiChatID());
                            GroupCache.getInstance(context).saveGroupToDb(originData.getMultiChatID(), originData);
                            DataBaseUtil.deleteGroupRelationship(context, MyApplication.getInstance().getIdentifier2(), originData.getMultiChatID());
                            RefreshGroup refreshGroup = new RefreshGroup(38, originData);
                            refreshGroup.setGroupId(originData.getMultiChatID());
                            refreshGroupEvent(autoRefresh, context, refreshGroup);
                        }
                    }
                });
            }
        }
        return chatMessage;
    }

    /**
     * Builds a local Chinese-only "该群已禁言" notice in the same conversation as the given message,
     * copying its sender and receiver. It has the device's current time and no net id or
     * operateType. The log line prints the source message's content, not the new one.
     */
    public static ChatMessage buildProhibitedMessage(ChatMessage message) {
        ChatMessage chatMessage = new ChatMessage();

        StringBuffer contentBuff = new StringBuffer();
        List<KeyBean> keys = new ArrayList<KeyBean>();

        contentBuff.append("该群已禁言");

        chatMessage.setLocalconversationID(message.getLocalconversationID());
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(System.currentTimeMillis() + "");
        chatMessage.setSenderoperation(3);
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setSender(message.getSender());
        chatMessage.setReceiver(message.getReceiver());
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", contentBuff.toString());
        contentMap.put("key", keys);
        Gson gson = new Gson();
        chatMessage.setContent(gson.toJson(contentMap));
        Logger.debug("system", message.getContent());

        return chatMessage;
    }

    /**
     * Builds the group modify notice. The default text reports the new group name and uses "你" /
     * "You" when the user made the change, or the quoted nickname otherwise. A non-empty modifyDoc
     * can replace that text and operateType, as described at the parsing step.
     */
    public static ChatMessage buildModifyGroupMessage(boolean autoRefresh, final Context context, ECModifyGroupMsg modifyGroupMsg) {
        ChatMessage chatMessage = new ChatMessage();
        String member = modifyGroupMsg.getMember();
        String nickName = modifyGroupMsg.getNickName();
        String groupName = modifyGroupMsg.getGroupName();
        StringBuffer contentBuff_en = new StringBuffer();
        StringBuffer contentBuff = new StringBuffer();
        if (TextUtils.equals(member, MyApplication.getInstance().getUserInfo().getIdentifier())) {
            contentBuff.append("你");
            contentBuff.append("修改群名为");
            contentBuff.append("\"");
            contentBuff.append(groupName);
            contentBuff.append("\"");

            contentBuff_en.append("You");
            contentBuff_en.append(" changed the group name to ");
            contentBuff_en.append("\"");
            contentBuff_en.append(groupName);
            contentBuff_en.append("\"");
        } else {
            contentBuff.append("\"");
            contentBuff.append(nickName);
            contentBuff.append("\"");
            contentBuff.append("已修改群名为");
            contentBuff.append("\"");
            contentBuff.append(groupName);
            contentBuff.append("\"");

            contentBuff_en.append("\"");
            contentBuff_en.append(nickName);
            contentBuff_en.append("\"");
            contentBuff_en.append(" has changed the group name to ");
            contentBuff_en.append("\"");
            contentBuff_en.append(groupName);
            contentBuff_en.append("\"");
        }
        int operateType = 8;
        // set only when the modify doc carries a group permission change
        boolean permissionChanged = false;
        boolean autoApproved = false;
        String content = contentBuff.toString();
        String content_en = contentBuff_en.toString();
        final String receiver = modifyGroupMsg.getGroupId();
        try {
            String modifyDoc = modifyGroupMsg.getModifyDoc();
            Logger.error("groupnotice", modifyDoc + "");
            if (!TextUtils.isEmpty(modifyDoc)) {
                // Escaped quotes are turned back into plain quotes before parsing, so a doc
                // arriving as {\"groupPermission\":\"2\"} becomes {"groupPermission":"2"}.
                if (modifyDoc.contains("\\\"")) {
                    modifyDoc = modifyDoc.replace("\\\"", "\"");
                }
                JSONObject data = new JSONObject(modifyDoc);
                // "groupDeclared" swaps in the unsupported-message text but keeps operateType 8.
                // "groupPermission" with value "2" gives operateType 10 and sets the audit flag.
                // Any other value gives 11. When both keys are present, groupDeclared wins.
                if (data.has("groupDeclared")) {
                    content = "不支持的消息，请到PC端查看";
                    content_en = "Unsupported messages, please view on PC";
                } else if (data.has("groupPermission")) {
                    permissionChanged = true;
                    String auditStatus = data.optString("groupPermission");
                    if ("2".equals(auditStatus)) {
                        operateType = 10;
                        autoApproved = true;
                        content = "群主或管理员开启群加人审核";
                        content_en = "the group owner has opened invitaion approval";
                    } else {
                        operateType = 11;
                        content = "群主或管理员关闭加人审核";
                        content_en = "the group owner has restored the default group joining method";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        chatMessage.setNetmessageid(modifyGroupMsg.getMsgId());
        chatMessage.setLocalconversationID(sessionKey);
        chatMessage.setReceiver(receiver);
        chatMessage.setSender(modifyGroupMsg.getMember());
        chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        chatMessage.setMessagetype(4);
        chatMessage.setMessagetime(modifyGroupMsg.getDateCreated() + "");
        chatMessage.setSenderoperation(3);
        // The member key carries an id but no offsets. buildMessageContentJson receives an empty
        // English key list here.
        List<KeyBean> keys = new ArrayList<>();
        KeyBean bean = new KeyBean();
        bean.setKeyValue(member);
        keys.add(bean);

        List<KeyBean> enKeys = new ArrayList<>();
        KeyBean bean_en = new KeyBean();
        bean_en.setKeyValue(member);
        enKeys.add(bean_en);

        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", content);
        contentMap.put("enContent", content_en);
        contentMap.put("key", keys);
        contentMap.put("enkey", enKeys);
        contentMap.put("operateType", operateType);

        String conetentJson = buildMessageContentJson(content, content_en, keys, new ArrayList<KeyBean>(), operateType);
        chatMessage.setContent(conetentJson);
        Logger.debug("system", chatMessage.getContent());
        if (autoRefresh) {
            final boolean finalPermissionChanged = permissionChanged;
            final boolean finalAutoApproved = autoApproved;
            // Once the group loads, the group name from the message is always written. The
            // invitation audit flag is written only when a permission change was parsed. The
            // memory entry is replaced, the search index updated, and a type 33 refresh posted.
            GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                @Override
                public void onCacheLoader(Groupbean originData) {
                    if (originData != null) {
                        originData.setMultiChatName(groupName);
                        if (finalPermissionChanged) {
                            originData.setInvitationAudit(finalAutoApproved);
                        }
                        GroupCache.getInstance(context).removeFromMemory(originData.getMultiChatID());
                        GroupCache.getInstance(context).putToMemory(originData.getMultiChatID(), originData);
                        SearchUserDao.updateGroupSearch(context, originData);
                        refreshGroupEvent(autoRefresh, context, new RefreshGroup(33, originData));
                    }
                }
            });
        }
        return chatMessage;
    }

    /**
     * Decodes the part of userData after the first comma as Base64 JSON. Only a syncDeviceName
     * equal to "pc" in any letter case reaches dealBindOrUnBind, with the current top activity;
     * other names are ignored. A missing field gives "" from optString, so toLowerCase is safe.
     * Decode and JSON errors are printed and swallowed.
     */
    public static void handleDeviceSync(ECMessage message) {
        String data = message.getUserData();
        String base64 = data.substring(data.indexOf(",") + 1, data.length());
        try {
            data = new String(Base64Utils.decode(base64));
            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.optString("syncDeviceName").toLowerCase();
            if (TextUtils.equals("pc", name)) {
                SyncIMMessageHelper.dealBindOrUnBind(ActivityTracker.getTopActivity(), jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a member leaving. The nickname always comes from the user cache, never from the SDK
     * message. If the leaving member is the user, local data is purged and null is returned.
     * Otherwise an operateType 4 notice is built, with quitGroupMsg.getSender() as sender rather
     * than the leaving member.
     */
    public static ChatMessage buildQuitGroupMessage(boolean autoRefresh, final Context context, ECQuitGroupMsg quitGroupMsg) {
        ChatMessage chatMessage = new ChatMessage();
        final String member = quitGroupMsg.getMember();
        String nickName = UserInfoCache2.getInstance(context).getNickName(member);
        String netMsgId = quitGroupMsg.getMsgId();
        final String receiver = quitGroupMsg.getGroupId();
        StringBuffer contentBuff = new StringBuffer();
        StringBuffer contentBuff_en = new StringBuffer();

        List<KeyBean> keys = new ArrayList<KeyBean>();
        List<KeyBean> keys_en = new ArrayList<KeyBean>();

        contentBuff.append("\"");
        contentBuff.append(nickName);

        contentBuff_en.append("\"").append(nickName);
        KeyBean keyBean = new KeyBean();
        // The end is taken before the closing quote is appended. Example: "Zoe" gives "\"Zoe" of
        // length 4, so both spans run from 1 to 4.
        keyBean.setEnd(contentBuff.length());
        keyBean.setStart(1);
        keyBean.setKeyValue(member);
        keyBean.setUserName(nickName);

        KeyBean keyBean_en = new KeyBean();
        keyBean_en.setEnd(contentBuff_en.length());
        keyBean_en.setStart(1);
        keyBean_en.setKeyValue(member);
        keyBean_en.setUserName(nickName);

        keys.add(keyBean);
        keys_en.add(keyBean_en);


        contentBuff.append("\"退出了群聊");

        contentBuff_en.append("left the group");


        String sessionKey = AesUtil.buildGroupConversationKey("" + MyApplication.getInstance().getUserInfo().getIdentifier(), receiver);
        // The user's own exit drops the message table if present and clears the caches. It then
        // removes the group link through DataBaseUtil and RelationshipDbUtil, posts a sticky type
        // 49 refresh carrying only the id, and refreshes linked group-hair entries.
        if (TextUtils.equals(member, MyApplication.getInstance().getIdentifier2())) {
            ConversationDao.hasConversation(MyApplication.appContext, sessionKey);
            boolean hasTable = DatabaseManager.getInstance(MyApplication.appContext).hasTable(DataBaseUtil.getChatMessageTable(sessionKey));
            if (hasTable) {
                DatabaseManager.getInstance(MyApplication.appContext).deleteTable(DataBaseUtil.getChatMessageTable(sessionKey));
            }
            ChatMessageCache.getInstance(MyApplication.appContext).removeMessage(sessionKey);
            StringCache.getInstance(MyApplication.appContext).removeFromMemory(DataBaseUtil.getChatMessageTable(sessionKey));
            DataBaseUtil.deleteGroupRelationship(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), receiver);
            RelationshipDbUtil.deleteBySubMain(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), receiver);
            RefreshGroup refreshGroup = new RefreshGroup(49);
            refreshGroup.setGroupId(receiver);
            EventBus.getDefault().postSticky(refreshGroup);
            postGroupHairRefresh(receiver);
            return null;
        } else {
            chatMessage.setNetmessageid(netMsgId);
            chatMessage.setLocalconversationID(sessionKey);
            chatMessage.setReceiver(receiver);
            chatMessage.setSender(quitGroupMsg.getSender());
            chatMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            chatMessage.setMessagetype(4);
            chatMessage.setMessagetime(quitGroupMsg.getDateCreated() + "");
            chatMessage.setSenderoperation(3);
            String conetentJson = buildMessageContentJson(contentBuff.toString(), contentBuff_en.toString(), keys, keys_en, 4);
            chatMessage.setContent(conetentJson);
            Logger.debug("system", chatMessage.getContent());
            // With autoRefresh, once the group loads the leaving member is removed from it and a
            // type 35 refresh is posted through refreshGroupEvent. With it false, the notice is
            // returned and no member data changes.
            if (autoRefresh) {
                GroupCache.getInstance(context).loadGroupOrFetch(receiver, new CacheLoadListener<Groupbean>() {
                    @Override
                    public void onCacheLoader(Groupbean originData) {
                        if (originData != null) {
                            List<RelationshipBean> memberList = new ArrayList<>();
                            RelationshipBean bean = new RelationshipBean();
                            bean.setSubID(member);
                            bean.setMainID(receiver);
                            memberList.add(bean);
                            DataBaseUtil.removeGroupMembers(context, originData, memberList, null);
                            refreshGroupEvent(autoRefresh, context, new RefreshGroup(35, originData));
                        }
                    }
                });
            }
        }
        return chatMessage;
    }
}
