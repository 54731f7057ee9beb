/*
 * Receives chat callbacks from the ECDevice SDK as one shared listener and turns them into
 * ChatMessage records that MessageSyncHelper.syncMessage stores. It covers online messages,
 * offline batches, group notices and recall notifications. Offline batches set offlineReceived.
 * Once the SDK signals completion, messageHandler polls offlineCounter on a two-second tick within
 * a wait budget, then clears the flag and forces a conversation refresh. Recall notices resolve a
 * group or private conversation key, then write a tip message built from the stored original or
 * from the notice itself. shouldNotify and prepareNotifyMessage decide whether a message may raise
 * a notification and under what sender name.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.group.ECAgreePushMembersMsg;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeAdminMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.ConversationRefreshNotifier;
import com.ixbebex.ZHChat.ronglian.ECPreferenceSettings;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.GroupMessageFactory;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 即时通讯帮助类
 *
 */

public class IMChattingHelper extends BroadcastReceiver implements OnChatReceiveListener, ECChatManager.OnDownloadMessageListener {

    /**
     * The constructor fetches this, and every offline batch fetches it again; getChatManager hands
     * it out through the shared instance.
     */
    private ECChatManager mChatManager;//ECChatManager : ECDevice 的核心业务类实例在 ECChatManager 对象中
    /**
     * Shared instance, built lazily by getInstance.
     */
    private static IMChattingHelper m = null;

    /**
     * True from the first offline batch until messageHandler's case 1 runs; read through
     * isOfflineReceived.
     */
    private boolean offlineReceived = false;
    /**
     * Counts offline messages whose sender differs from their receiver; messageHandler keeps
     * waiting while this is above zero and budget remains.
     */
    public AtomicInteger offlineCounter = new AtomicInteger();
    /**
     * Drives the end of offline sync: what 2 is a polling tick and what 1 finishes. For example,
     * with a budget of 2000 ms and a counter of 250, the first tick re-posts itself after 2000 ms
     * and drops the budget to 0. The second tick then finds no budget left and sends 1.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 2:
                    // A null counter ends the wait at once.
                    if (offlineCounter == null) {
                        sendEmptyMessage(1);
                        return;
                    }
                    // Waiting continues only while both the counter and the remaining budget are
                    // positive; the budget drops by 2000 ms per tick, so it bounds the total
                    // delay.
                    if (offlineCounter.get() > 0 && offlineWaitMillis > 0) {
                        sendEmptyMessageDelayed(2, 2000);
                        offlineWaitMillis -= 2000;
                    } else {
                        sendEmptyMessage(1);
                    }
                    break;
                // Final step: clear the offline flag and ask every conversation view to refresh.
                case 1:
                    AppLogger.error(IMChattingHelper.class.getSimpleName(), "onReceiveOfflineMessageCompletion222");
                    offlineReceived = false;
                    ConversationRefreshNotifier.getInstance().forceRefreshAll();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Display names keyed by sender id, read by prepareNotifyMessage; an absent key yields null.
     */
    private static Map<String, Object> sensMap = new HashMap<String, Object>();
    /**
     * Remaining wait in milliseconds for the offline poll; onReceiveOfflineMessageCompletion
     * replaces the 15000 default with a value derived from offlineCounter.
     */
    private long offlineWaitMillis = 15000;

    /**
     * Protected, so getInstance is the usual way in; grabs the SDK chat manager as soon as the
     * instance exists.
     */
    protected IMChattingHelper() {
        super();
        initChatManager();
    }

    /**
     * When true, shouldNotify turns down every message before any other check.
     */
    private static boolean sSuppressNotify = false;

    /**
     * 判断消息是否需要通知
     */
    public static boolean shouldNotify(RXMessage im) {
        // Each check can only veto, in this order: the suppress flag, the user's own message, the
        // app not being hidden, the notify setting turned off (it defaults to on), and the
        // no-disturb window.
        if (sSuppressNotify) {
            return false;
        }
        if (isOwnMessage(im)) {
            return false;
        }
        if (!AppPagePresenter.isApplactionHide()) {
            return false;
        }
        if (!PreferenceUtils.getBoolean2(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getId(), true)) {
            return false;
        }
        if (DateUtils.isNoDisturbTime()) {
            return false;
        }
        return true;
    }

    /**
     * A message counts as the user's own only when it has a sender, that sender is the logged-in
     * identifier, and its session id is not "10089". Messages in that session are never treated as
     * own.
     */
    private static boolean isOwnMessage(RXMessage im) {
        return !TextUtils.isEmpty(im.getForm())
                && !"10089".equals(im.getSessionId())
                && (im.getForm().equals(MyApplication.getInstance().getIdentifier2() ));
    }

    /**
     * Goes through getInstance, so calling it first creates the helper.
     */
    public static boolean isOfflineReceived() {
        return getInstance().offlineReceived;
    }

    public static ECChatManager getChatManager() {
        return getInstance().mChatManager;
    }

    /**
     * Creates the helper on first use; every static accessor here routes through it.
     */
    public static IMChattingHelper getInstance() {
        if (m == null) {
            m = new IMChattingHelper();
        }

        return m;
    }

    /**
     * Set when a non-empty offline batch triggers the early refresh and cleared on completion, so
     * one offline run forces at most one early refresh.
     */
    private static boolean sOfflineLoading = false;

    /**
     * Session ids starting with g or G are treated as groups. The group is loaded from cache or
     * fetched, and the key depends on whether the group is anonymous; if the group cannot be
     * loaded, the recall is dropped. Other ids use the private conversation key of the current
     * user and that peer.
     */
    private static void dispatchRevoke(String sessionId, ECMessageRevokeNotify messageRevokeNotify) {
        if (sessionId.toLowerCase().startsWith("g")) {
            GroupCache.getInstance(MyApplication.appContext).loadGroupOrFetch(sessionId, new CacheLoadListener<Groupbean>() {
                @Override
                public void onCacheLoader(Groupbean groupbean) {
                    if (null != groupbean) {
                        String conversationKey = groupbean.isAnonymity() ? AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), sessionId) :
                                AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), sessionId);
                        saveRevokeMessage(conversationKey, sessionId, messageRevokeNotify);
                    }
                }
            });
        }else {
            String conversationKey = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), sessionId);
            saveRevokeMessage(conversationKey, sessionId, messageRevokeNotify);
        }
    }

    /**
     * Writes a recall tip into the conversation, looking up the original by message id in the
     * conversation's table. The tip is built inside the revoker's user-load callback, so the write
     * may happen after this method returns.
     */
    private static void saveRevokeMessage(String conversationKey, String sessionId, ECMessageRevokeNotify messageRevokeNotify){
        final ChatMessage revokeMessage = new ChatMessage();
        String msgId = messageRevokeNotify.getMsgId();
        String tablename = DataBaseUtil.getChatMessageTable(conversationKey);
        final ChatMessage originalMessage = DataBaseUtil.getChatMessageByIds(MyApplication.appContext, tablename, msgId);
        // 已经吃过tip了
        if (originalMessage != null && originalMessage.getSenderoperation() == 5) {
            // Sender operation 5 marks a message already turned into a recall tip, so a repeated
            // notice adds nothing.
            return;
        }
        final String revoker = messageRevokeNotify.getRevoker();

        UserInfoCache2.getInstance(MyApplication.appContext).loadUserAsync(revoker, new CacheLoadListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo user) {
                String nickName = user.getNickName();
                ChatMessage message2 = originalMessage;
                // With a stored original, the tip copies its ids, sender, receiver and type so it
                // lines up with that row; without one, it is assembled from the notice alone.
                if (message2 != null) {
                    // The notice's creation time, turned into a string, becomes the tip's message
                    // time.
                    String revokeTime = messageRevokeNotify.getDateCreated() + "";
                    int type = message2.getMessagetype();
                    String content = message2.getContent();
                    String extraText = message2.getRevokeInfo();
                    StringBuffer txt = new StringBuffer();
                    StringBuffer txten = new StringBuffer();
                    // A revoker who is the logged-in user gets the second-person wording;
                    // otherwise the nickname is quoted, so nickname abc gives the English text
                    // "abc" recalled a message.
                    if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(), revoker)) {
                        txt.append("你撤回了一条消息");
                        txten.append("You recalled a message");
                    } else {
                        txt.append("\"").append(nickName).append("\"")
                                .append("撤回了一条消息");
                        txten.append("\"").append(nickName).append("\"")
                                .append(" recalled a message");
                    }
                    // Keeps what was recalled. Type 1 stores the existing revoke info, or the
                    // content when that is empty; types 2 and 11 store only the revoke info; other
                    // types leave it unset.
                    if (type == 1) {
                        revokeMessage.setRevokeInfo(TextUtils.isEmpty(extraText) ? content : extraText);
                    } else if (type == 2 || type == 11) {
                        revokeMessage.setRevokeInfo(extraText);
                    }
                    revokeMessage.setMessagetype(message2.getMessagetype());
                    revokeMessage.setSender(message2.getSender());
                    revokeMessage.setNetmessageid(message2.getNetmessageid());
                    revokeMessage.setLocalconversationID(conversationKey);
                    revokeMessage.setReceiver(message2.getReceiver());
                    revokeMessage.setLocalmessageid(message2.getLocalmessageid());
                    revokeMessage.setMessagetime(revokeTime);
                    // Sender operation 5 is the same marker checked above, so a later notice for
                    // this message id stops early.
                    revokeMessage.setSenderoperation(5);
                    // Content becomes a JSON object whose keys content and enContent hold the
                    // Chinese and English texts.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content", txt.toString());
                    map.put("enContent", txten.toString());
                    String newContent = new Gson().toJson(map);
                    revokeMessage.setContent(newContent);

                } else {
                    String receiver = messageRevokeNotify.getReceiver();
                    String msgId = messageRevokeNotify.getMsgId();
                    String revokeTime = messageRevokeNotify.getDateCreated() + "";
                    StringBuffer txt = new StringBuffer();
                    StringBuffer txten = new StringBuffer();
                    if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(), revoker)) {
                        txt.append("你撤回了一条消息");
                        txten.append("You recalled a message");
                    } else {
                        txt.append("\"").append(nickName).append("\"")
                                .append("撤回了一条消息");
                        txten.append("\"").append(nickName).append("\"")
                                .append(" recalled a message");
                    }
                    revokeMessage.setNetmessageid(msgId);
                    revokeMessage.setLocalconversationID(conversationKey);
                    // For groups the receiver is the group id itself; for private chats it is the
                    // receiver from the notice.
                    if (sessionId.toLowerCase().startsWith("g")) {
                        revokeMessage.setReceiver(sessionId);
                    } else {
                        revokeMessage.setReceiver(receiver);
                    }
                    // With no original row, the revoker is recorded as sender, and no type or
                    // local message id is set.
                    revokeMessage.setSender(revoker);
                    revokeMessage.setMessagetime(revokeTime);
                    revokeMessage.setSenderoperation(5);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content", txt.toString());
                    map.put("enContent", txten.toString());
                    String newContent = new Gson().toJson(map);
                    revokeMessage.setContent(newContent);

                }
                AppLogger.debug("revoke",revokeMessage.toString());
                // Both branches end here, handing the tip to the shared sync path.
                MessageSyncHelper.syncMessage(MyApplication.appContext,revokeMessage);
            }
        });
    }

    /**
     * 弹出消息通知信息
     */
    public static void prepareNotifyMessage(RXMessage im) {
        // A display name is worked out only when shouldNotify allows it. The sensMap lookup
        // happens when the isFlagG setting and the iDeal_fx_ prefix disagree: flag on with an
        // unprefixed sender, or flag off with a prefixed one. When they agree, the name is null.
        if (shouldNotify(im)) {
            // 设置显示分发的提示
            String from;
            if (MyApplication.getInstance().isFlagG && !im.getForm().startsWith("iDeal_fx_")) {
                from = (String) sensMap.get(im.getForm());
            } else if (!MyApplication.getInstance().isFlagG && im.getForm().startsWith("iDeal_fx_")) {
                from = (String) sensMap.get(im.getForm());
            } else {
                from = null;
            }
            // This one sender always takes the cached assistant nickname, which is also written
            // onto the message.
            if (TextUtils.equals(im.getForm(), "iDeal_fx_sassistant-2-cmfx")) {
                from = UserInfoCache2.getInstance(MyApplication.appContext).getIdealAssistant().getNickName();
                im.setNickName(from);
            }
            if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(), im.getForm())) {

            }
        }
    }

    /**
     * 通知监听回调接口
     *
     * @param notice
     *            群组通知消息
     */
    @Override
    public void OnReceiveGroupNoticeMessage(final ECGroupNoticeMessage notice) {
        // Nothing is built until the group is in hand, and a null group drops the notice. Each
        // type is cast to its SDK subclass and passed to GroupMessageFactory, and most results are
        // synced straight away.
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "OnReceiveGroupNoticeMessage");
        if (notice == null) {
            AppLogger.error(IMChattingHelper.class.getSimpleName(), "OnReceiveGroupNoticeMessage notice is null.");
            return;
        }
        AppLogger.info(IMChattingHelper.class.getSimpleName(),"OnReceiveGroupNoticeMessage noticeType: %s,notice: %s",notice.getType(),notice.toString());
        final ECGroupNoticeMessage.ECGroupMessageType groupMessageType = notice.getType();
        GroupCache.getInstance(MyApplication.appContext).loadGroupOrFetch(notice.getGroupId(), new CacheLoadListener<Groupbean>() {
            @Override
            public void onCacheLoader(Groupbean groupbean) {
                if(null == groupbean){
                    AppLogger.error(IMChattingHelper.class.getSimpleName(),"onCacheLoader groupbean is null.");
                    return;
                }
                // The JOIN, INVITE_ALL, REPLY_INVITE, CHANGE_MEMBER_ROLE and AGREE_PUSH_ALL
                // builders also receive the loaded group; the rest work from the notice alone.
                if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
                    final ECJoinGroupMsg joinGroupMsg = (ECJoinGroupMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildJoinGroupMessage(MyApplication.appContext,joinGroupMsg, groupbean);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }else if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
                    final ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildRemoveMemberMessage(MyApplication.appContext, removeMemberMsg);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }
                else if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
                    final  ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildDismissGroupMessage(true,MyApplication.appContext, dismissGroupMsg);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);

                }
                else if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
                    final ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) notice;
                    // The builder returns null when the current user quit, and then nothing is
                    // synced.
                    ChatMessage message = GroupMessageFactory.buildQuitGroupMessage(true, MyApplication.appContext, quitGroupMsg);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }
                else if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.INVITE_ALL) {
                    final  ECBatchInviterMsg inviterMsg = (ECBatchInviterMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildBatchInviteMessage(MyApplication.appContext, inviterMsg, groupbean);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }else if (groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP) {
                    final ECModifyGroupMsg modifyGroupMsg = (ECModifyGroupMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildModifyGroupMessage(true, MyApplication.appContext, modifyGroupMsg);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE){
                    final  ECReplyInviteGroupMsg replyInviteGroupMsg = (ECReplyInviteGroupMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildInviteReplyMessage(MyApplication.appContext, replyInviteGroupMsg,groupbean);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN){
                    final  ECReplyJoinGroupMsg replyJoinGroupMsg = (ECReplyJoinGroupMsg) notice;
                    ChatMessage message = GroupMessageFactory.buildJoinReplyMessage(MyApplication.appContext, replyJoinGroupMsg);
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.CHANGE_ADMIN){
                    final  ECChangeAdminMsg replyJoinGroupMsg = (ECChangeAdminMsg) notice;
                    // Admin changes are handed to the factory, and nothing is synced here.
                    GroupMessageFactory.handleChangeAdmin(MyApplication.appContext, replyJoinGroupMsg);
                }else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.CHANGE_MEMBER_ROLE){
                    ECChangeMemberRoleMsg replyJoinGroupMsg = (ECChangeMemberRoleMsg) notice;
                    ChatMessage message = GroupMessageFactory.handleChangeMemberRole(MyApplication.appContext, replyJoinGroupMsg, groupbean);
                    // The role-change builder can return null, in which case nothing is synced.
                    if (null != message) {
                        MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                    }
                }else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP_MEMBER){
                    final  ECModifyGroupMemberMsg replyJoinGroupMsg = (ECModifyGroupMemberMsg) notice;
                    final ChatMessage message = GroupMessageFactory.buildModifyMemberMessage(MyApplication.appContext, replyJoinGroupMsg);
                    MessageSyncHelper.syncMessage( MyApplication.appContext, message);
                }
                else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.AGREE_PUSH_ALL){
                    final  ECAgreePushMembersMsg replyJoinGroupMsg = (ECAgreePushMembersMsg) notice;
                    final ChatMessage message = GroupMessageFactory.buildAgreePushMembersMessage(MyApplication.appContext,replyJoinGroupMsg,groupbean);
                    MessageSyncHelper.syncMessage(MyApplication.appContext,message);
                }

                else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.INVITE_PUSH_MANAGER){
                    // Invite-push and propose notices only bump the pending group notification
                    // count, and no chat message is written. Types not listed fall through and are
                    // ignored.
                    CacheHelper.incrementGroupNotificationCount();
                }
                else if(groupMessageType == ECGroupNoticeMessage.ECGroupMessageType.PROPOSE){
                    CacheHelper.incrementGroupNotificationCount();
                }
            }
        });
    }

    @Override
    public void OnReceivedMessage(ECMessage msg) {
        // An online message is wrapped in a one-item list so it goes through the same
        // preprocessing as an offline batch. It is then converted with the offline flag false and
        // synced.
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "OnReceivedMessage");
        if(null == msg){
            AppLogger.error(IMChattingHelper.class.getSimpleName(),"OnReceivedMessage msg is null.");
            return;
        }
        AppLogger.error(IMChattingHelper.class.getSimpleName(),"OnReceivedMessage msgId: %s,msg: %s",msg.getMsgId(),msg.toString());
        List<ECMessage> tempMsgs = new ArrayList<>();
        tempMsgs.add(msg);
        MessageTransUtil.processOfflineMessages(tempMsgs);
        ChatMessage imm = MessageTransUtil.convertReceivedMessage(msg, false);
        MessageSyncHelper.syncMessage(MyApplication.appContext, imm);
    }

    /**
     * Called from the constructor and on each offline batch, so the reference is read from
     * ECDevice again each time.
     */
    public void initChatManager() {

        mChatManager = ECDevice.getECChatManager();
        AppLogger.debug(IMChattingHelper.class.getSimpleName(),"initChatManager mChatManager:%s",mChatManager);

    }

    @Override
    public int onGetOfflineMessage() {
        // Only logs and returns the fixed value -1 to the SDK.
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "onGetOfflineMessage");
        return -1;
    }

    @Override
    public void onOfflineMessageCount(int count) {
        // The count is only logged; offlineCounter is built from the messages themselves.
        AppLogger.error("syncmsg", "onOfflineMessageCount count->" + count);

    }

    @Override
    public void onReceiveDeskMessage(ECMessage message) {
        AppLogger.debug(IMChattingHelper.class.getSimpleName(),"onReceiveDeskMessage");
    }

    @Override
    public void onProgress(String msgId, int total, int progress) {
        AppLogger.debug(IMChattingHelper.class.getSimpleName(),"[IMChattingHelper - onProgress] msgId: " + msgId + " , totalByte: " + total + " , progressByte:" + progress);
    }

    // 消息状态通知
    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
        // Only recall notices are handled; other notify types are logged and go no further.
        AppLogger.debug(IMChattingHelper.class.getSimpleName()," onReceiveMessageNotify getMsgId " + ecMessageNotify.getMsgId());

        if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.REVOKE) {
            ECMessageRevokeNotify messageRevokeNotify = (ECMessageRevokeNotify) ecMessageNotify;
            final ChatMessage revokeMessage = new ChatMessage();
            AppLogger.debug(IMChattingHelper.class.getSimpleName(),"revoke->" + messageRevokeNotify.getRevoker() + "\n sessionId-->"+messageRevokeNotify.getSessionId() + "\n receiver-->" +messageRevokeNotify.getReceiver());
            final String msgId = messageRevokeNotify.getMsgId();
            final String sessionId = messageRevokeNotify.getSessionId();
            final String revoker = messageRevokeNotify.getRevoker();
            // When the session id is the logged-in user, the notice's receiver is the other side
            // of a private chat, so that id picks the conversation; otherwise the session id does.
            if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(), sessionId)) {
                String receiver = messageRevokeNotify.getReceiver();
                dispatchRevoke(receiver, messageRevokeNotify);
            } else {
                dispatchRevoke(sessionId, messageRevokeNotify);
            }
        }
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> messages) {
        // Preprocesses the batch, fetches the chat manager again and marks offline receipt before
        // converting anything.
        MessageTransUtil.processOfflineMessages(messages);
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "onReceiveOfflineMessage");
        initChatManager();
        offlineReceived = true;
        // Only the first non-empty batch of a run forces an early refresh.
        if (messages != null && messages.isEmpty() == false) {
            if (!sOfflineLoading) {
                sOfflineLoading = true;
                ConversationRefreshNotifier.getInstance().forceRefreshAll();
            }

        }
        for (ECMessage m : messages) {
            final ChatMessage im = MessageTransUtil.convertReceivedMessage(m, true);
            // Only converted messages whose sender and receiver differ are counted, yet every
            // result, null included, is still passed to syncMessage.
            if (im != null && TextUtils.equals(im.getSender(), im.getReceiver()) == false) {
                offlineCounter.addAndGet(1);
            }
            MessageSyncHelper.syncMessage(MyApplication.appContext, im);
        }

    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        // Ends the offline run and posts the first polling tick.
        sOfflineLoading = false;
        messageHandler.sendEmptyMessage(2);
        // The budget is one second per full hundred counted messages, using integer division: 250
        // gives 2000 ms, and 99 gives 0, so the first tick finishes at once. It is set after the
        // tick is posted. When this runs on the handler's thread, the tick is handled only after
        // this method returns, so it sees the new value.
        offlineWaitMillis = offlineCounter.get() / 100L * 1000L;
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "onReceiveOfflineMessageCompletion");
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "onReceiveOfflineMessageCompletion11  offlineCounter:"+offlineCounter.get());
    }

    @Override
    public void onServicePersonVersion(int version) {
        // The version is only logged.
        AppLogger.error(IMChattingHelper.class.getSimpleName(), "onServicePersonVersion" + version);

    }

    /**
     * Broadcasts sent to this receiver are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Software version notices are ignored.
     */
    @Override
    public void onSoftVersion(String version, int mode) {
    }

    /**
     * Download completions are ignored; onProgress above only logs transfer progress.
     */
    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage message) {
    }
}
