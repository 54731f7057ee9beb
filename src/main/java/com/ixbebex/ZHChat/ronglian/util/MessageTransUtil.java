/*
 * Translates instant-messaging traffic between the SDK's ECMessage and the app's ChatMessage
 * model, and turns JSON push payloads into stored messages, events or account actions. Incoming
 * SDK messages go through convertReceivedMessage. It filters control markers in userData, handles
 * many of them by side effect and returns null, and otherwise returns a ChatMessage keyed to a
 * group, anonymity or private conversation. The JSON entry points read msgSender, msgReceiver,
 * msgId, msgDateCreated and a Base64 msgDomain whose decoded text is "customtype=…,<Base64 JSON>",
 * then store the result through MessageSyncHelper. Outgoing conversion runs through toEcMessage
 * and the two buildTransmitEcMessage variants. Every method is static, and sApp is the only shared
 * state.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.comet.TopConversationManager;
import com.ixbebex.ZHChat.comet.GroupViewManager;
import com.ixbebex.ZHChat.comet.PushMessageHandler;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.groupnotification.GroupNotificationHelper;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ChatMessageExtensionMultiSendingBean;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.RadioInfo;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserInfoBean;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotify;
import com.ixbebex.ZHChat.module.me.UserStateTipUI;
import com.ixbebex.ZHChat.module.multimodallogin.helper.LogoutHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.push.PushQueue;
import com.ixbebex.ZHChat.push.PushSpecs;
import com.ixbebex.ZHChat.push.PushItem.PushItemBuilder;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GroupMessageFactory;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.cache.BeanConverter;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageTransUtil {
    /**
     * Read once, when the class is first loaded, so it holds whatever MyApplication.appContext
     * held at that moment. Every database, cache, string-resource and DAO call in this class that
     * is not handed MyApplication.appContext directly goes through this reference.
     */
    private static final Context sApp = MyApplication.appContext;


    /**
     * Fills only the preview fields that are still empty, taking them from the ad keys msgAdTitle,
     * msgAdDesc, msgAdUrl and msgAdImgPath in the userData JSON. Values the SDK already supplied
     * win. If content is not a JSON object, the constructor throws, the exception is logged, and
     * the body is left exactly as it was. Missing keys set the field to an empty string, not null.
     */
    private static void fillPreviewFromAd(String content, ECPreviewMessageBody body) {
        try {
            JSONObject contentJson = new JSONObject(content);
            if (TextUtils.isEmpty(body.getTitle())) {
                body.setTitle(contentJson.optString("msgAdTitle", ""));
            }
            if (TextUtils.isEmpty(body.getDescContent())) {
                body.setDescContent(contentJson.optString("msgAdDesc", ""));
            }
            if (TextUtils.isEmpty(body.getUrl())) {
                body.setUrl(contentJson.optString("msgAdUrl", ""));
            }
            // Only the thumbnail is tested. When it is empty, the ad image path is written to both
            // the thumbnail and the remote URL, so a remote URL the SDK set earlier is replaced in
            // that case.
            if (TextUtils.isEmpty(body.getThumbnailFileUrl())) {
                String adImgUrl = contentJson.optString("msgAdImgPath", "");
                body.setThumbnailFileUrl(adImgUrl);
                body.setRemoteUrl(adImgUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统通知
     */
    private static ChatMessage buildNoticeMessage(ECMessage ecMessage) {
        // Used only for the session id rx_notify1. The raw userData becomes the content and no
        // message type is set, so the ChatMessage default applies. The conversation key comes from
        // buildSelfBroadcastConversationKey, so every such notice lands in one conversation
        // whatever its sender or receiver.
        String to = ecMessage.getTo();
        String from = ecMessage.getForm();

        ChatMessage message = new ChatMessage();
        message.setContent(ecMessage.getUserData());

        String recentCno = AesUtil.buildSelfBroadcastConversationKey();
        // The local id is always freshly generated. The net id is the SDK msgId as-is, which keeps
        // the server identity for later lookups by net id.
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiveroperation(1);
        message.setNetmessageid(ecMessage.getMsgId());
        message.setMessagetime(ecMessage.getMsgTime() + "");
        message.setLocalconversationID(recentCno);
        message.setReceiver(to);
        message.setSender(from);
        message.setSenderoperation(3);
        return message;
    }

    //处理Card业务的消息
    public static ChatMessage buildCardMessage(JSONObject ownJson) {
        ChatMessage message = null;
        try {
            message = new ChatMessage();
            message.setReceiveroperation(1);
            message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            String messageTime = ownJson.getString("msgDateCreated");
            message.setMessagetime(messageTime);
            String from = ownJson.getString("msgSender");
            String to = ownJson.getString("msgReceiver");
            String recentCno;
            // A receiver id starting with lower-case "g" is treated as a group, and the key pairs
            // the current user's identifier with the group id. Any other receiver gets a private
            // key built from the sender and receiver.
            if (to.startsWith("g")) {
                recentCno = AesUtil.buildGroupConversationKey(
                    MyApplication.getInstance().getIdentifier2(), to);
            } else {
                recentCno = AesUtil.buildPrivateConversationKeyForUser(from,
                    to);
            }

            String msgDomain =
                new String(Base64Utils.decode(ownJson.optString("msgDomain")));
            // indexOf returns -1 when there is no comma, so substring(0) keeps the whole string.
            // For example, "customtype=1,PAYLOAD" becomes "PAYLOAD", and "PAYLOAD" alone stays
            // "PAYLOAD". The same idiom is used for every prefixed payload in this class.
            msgDomain = msgDomain.substring(msgDomain.indexOf(",") + 1);
            JSONObject baseInfo =
                new JSONObject(new String(Base64Utils.decode(msgDomain)));
            String cardId = baseInfo.optString("cardSelf");
            String netMessageId = baseInfo.optString("clientMsgId");
            String chatMessageTable = DataBaseUtil.getChatMessageTable(recentCno);
            if (StringCache.getInstance(sApp).contains(chatMessageTable)
                && ChatMessageDb.findByLocalMessageId(MyApplication.appContext,chatMessageTable,
                netMessageId) != null) {
                //已经存在
                return null;
            }
            message.setNetmessageid(netMessageId);
            message.setLocalmessageid(netMessageId);
            Map<String, String> msgMap = new HashMap<>();
            msgMap.put("cardId", cardId);
            msgMap.put("originData", msgDomain);
            Map<String, Object> wrapInfo = new HashMap<>();
            wrapInfo.put("content", msgMap);
            // Stored content has the shape {"content":{"cardId":…,"originData":…}}. originData
            // keeps the inner payload still in its Base64 form, as it stood after the comma.
            message.setContent(new JSONObject(wrapInfo).toString());
            message.setMessagetype(14);
            message.setLocalconversationID(recentCno);
            message.setReceiver(to);
            message.setSender(from);
            message.setSenderoperation(3);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return null;
        } catch (Exception otherException) {
            otherException.printStackTrace();
            return null;
        }


        return message;
    }

    /**
     * 根据业务域数据中的账号更新对应会话的设置
     *
     * @param account 登录名
     * @param domain 封装的业务域数据，base64编码
     * @param isOpen 是否打开置顶
     */
    public static void openConversationFromMsg(String account, String domain, boolean isOpen) {
        // Unlike the other domain handlers, domain is not Base64-decoded as a whole first. Only
        // the part after the first comma is decoded. Any failure, including a null domain, is
        // logged and leaves the settings untouched.
        try {
            domain = domain.substring(domain.indexOf(",") + 1);
            JSONObject baseInfo = new JSONObject(new String(Base64Utils.decode(domain)));

            String recentCno = "";
            String passiveAccount = "";
            // passiveAccount takes precedence over topContent. When neither key is present the
            // value stays empty, falls through every prefix test and ends in the private-key
            // branch with an empty peer.
            if (baseInfo.has("passiveAccount")) {
                passiveAccount = baseInfo.optString("passiveAccount");
            } else if (baseInfo.has("topContent")) {
                passiveAccount = baseInfo.optString("topContent");
            }

            // Prefix order decides the key kind: "g" gives a group key, "ms" a group-hair key tied
            // to account, the exact value rx_notify1 the broadcast key for account, and anything
            // else a private key. rx_notify1 starts with neither "g" nor "ms", so it reaches its
            // own branch.
            if (passiveAccount.startsWith("g")) {
                recentCno = AesUtil.buildGroupConversationKey(
                        MyApplication.getInstance().getIdentifier2(), passiveAccount);
            } else if (passiveAccount.startsWith("ms")) {
                recentCno = AesUtil.buildGroupHairConversationKey(account, passiveAccount);
            } else if (passiveAccount.equals("rx_notify1")) {
                recentCno = AesUtil.buildBroadcastConversationKeyFor(account);
            } else {
                recentCno = AesUtil.buildPrivateConversationKeyForUser(account, passiveAccount);
            }

            // Loads the stored Setting for the derived key and sets or clears flag 4 on it,
            // according to isOpen, through SettingFlagUtils.
            Setting conversationBean = ConversationSettingDao.findSetting(sApp, recentCno);
            SettingFlagUtils.setFlag4(recentCno, isOpen, conversationBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    处理意向报价的消息
    public static void saveQuoteMessage(JSONObject ownJson, JSONObject msgDetail) throws JSONException {
        // Builds a system notice for a quote-initiated chat in the anonymity conversation between
        // the current user and msgReceiver, then stores it. The net id is the MD5 of msgId, so the
        // same msgId always yields the same net id. Missing sender, receiver, id or date throws
        // JSONException to the caller before anything is stored.
        String from = ownJson.getString("msgSender");

        String userLogName = MyApplication.getInstance().getIdentifier2();
        //构建一个message 本地对应消息
        ChatMessage message = new ChatMessage();
        message.setMessagetype(1);
        message.setSender(ownJson.getString("msgSender"));
        message.setNetmessageid(Md5Util.md5(ownJson.getString("msgId")));
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(ownJson.getString("msgReceiver"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        message.setLocalconversationID(
            AesUtil.buildAnonymityConversationKey(userLogName, message.getReceiver()));
        //设置消息类型为系统消息
        message.setMessagetype(4);
        message.setSenderoperation(3);
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        String type = msgDetail.optString("type");
        // An empty or absent type stops here, so nothing is stored. Any other unknown type still
        // produces a stored message, using the fallback text from the last else branch.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        StringBuilder absChatContent = new StringBuilder();
        if ("iDeal_intentionQuote".equals(type)) {// 意向报价
            // The sender is compared with the current user's identifier to choose between the
            // first-person and the counterpart wording of the opening sentence.
            if (Objects.equals(from, userLogName)) {
                //我点击了 ==》 对方 意向经纪报价窗口发起的聊天
                absChatContent.append("系统消息：您点击意向&经纪报价窗口发起与对方的聊天，交易信息：");
            } else {
                //对方点击了 ==》 我 意向经纪报价窗口发起的聊天
                absChatContent.append("系统消息：对方点击意向&经纪报价窗口发起与您的聊天，交易信息：");
            }

            absChatContent.append("报价编号").append(msgDetail.optString("quoteId")).append("、");
            absChatContent.append("报价方机构").append(msgDetail.optString("quoteDept"))
                .append("、");
            absChatContent.append("代码/简称");
            String bondCode = msgDetail.optString("bondCode");
            // Empty bond code or short name is shown as "-". For example, bondCode "" and
            // bondShortName "X" render as "-/X" after the code label.
            absChatContent.append(TextUtils.isEmpty(bondCode) ? "-" : bondCode).append("/");
            String bondShortName = msgDetail.optString("bondShortName");
            absChatContent.append(TextUtils.isEmpty(bondShortName) ? "-" : bondShortName).append("、");
            String quoteSide = msgDetail.optString("quoteSide");
            // Only the string "1" gives the buy wording. Any other value, including an empty or
            // missing quoteSide, gives the sell wording.
            absChatContent.append("报价方方向").append("1".equals(quoteSide) ? "买入" : "卖出").append("、");
            String yieldStr = msgDetail.optString("yield");
            // yield and coupon are inserted verbatim, followed by the percent sign and the unit
            // character. Missing values therefore render as just the suffix.
            absChatContent.append("收益率").append(yieldStr).append("%")
                .append("、");
            String coupon = msgDetail.optString("coupon");
            absChatContent.append("券面").append(coupon).append("万");
        } else if ("iDeal_cashIsntentionQuote".equals(type)) {// 资金意向报价
            if (Objects.equals(from, MyApplication.getInstance().getIdentifier2())) {
                absChatContent.append("系统消息：您点击资金意向报价发起与对方的聊天，交易信息：");
            } else {
                absChatContent.append("系统消息：对方点击资金意向发起与您的聊天，交易信息：");
            }
            // For this quote type every field is inserted verbatim, with no "-" substitution and
            // no mapping of quoteSide, so missing keys appear as empty strings between the labels.
            absChatContent.append("报价方")
                .append(msgDetail.optString("quotePerson"))
                .append("、")
                .append("报价方向")
                .append(msgDetail.optString("quoteSide"))
                .append("、")
                .append("报价类型")
                .append(msgDetail.optString("quoteType"))
                .append("、")
                .append("金额")
                .append(msgDetail.optString("amount"))
                .append("、")
                .append("利率")
                .append(msgDetail.optString("intrstRt"))
                .append("、")
                .append("期限")
                .append(msgDetail.optString("prd"));

        } else {
            absChatContent.append("不支持的消息，请到PC端查看");
        }
        // Content is a JSON object with keys content (the built text), enContent and originData
        // (both empty) and operateType 21. Gson serializes the map, so the key order is not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("content", absChatContent.toString());
        map.put("enContent", "");
        map.put("originData", "");
        map.put("operateType", 21);
        message.setContent(new Gson().toJson(map));
        //消息插入消息表
        MessageSyncHelper.syncMessage(sApp, message);
    }

    /**
     * Returns a message only when the decoded msgDomain starts with "customtype=1303". Other
     * prefixes return null without parsing the inner payload. The net id is
     * "msgDateCreated|msgId", for example "T|42". A missing msgDateCreated or msgId throws to the
     * caller.
     */
    public static ChatMessage handleInvestorNotify(JSONObject ownJson) throws Exception {
        String from = ownJson.optString("msgSender");
        String to = ownJson.optString("msgReceiver");
        ChatMessage message = new ChatMessage();
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiveroperation(1);
        message.setNetmessageid(
            ownJson.getString("msgDateCreated") + "|" + ownJson.getString("msgId"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        String cno;
        // For a private chat the key pairs the current user with the sender. buildRedPacketMessage
        // pairs the current user with the receiver instead.
        if (to.startsWith("g")) {
            cno = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(),
                to);
        } else {
            cno = AesUtil.buildPrivateConversationKeyForUser(
                MyApplication.getInstance().getIdentifier2(), from);
        }
        message.setLocalconversationID(cno);
        message.setReceiver(to);
        message.setSender(from);
        message.setSenderoperation(3);
        String msgDomain =
            new String(Base64Utils.decode(ownJson.optString("msgDomain")));
        int index = msgDomain.indexOf(",");
        if (msgDomain.startsWith("customtype=1303")) {

            // The title becomes the plain type-1 content. The full record, including the meeting
            // ids, travels separately in the InvestorNotify event posted below.
            JSONObject baseInfo =
                new JSONObject(
                    new String(Base64Utils.decode(msgDomain.substring(index + 1))));

            //==============================会议相关==============================
            message.setContent(baseInfo.optString("title"));
            message.setMessagetype(1);

            List<String> meetingIdList = new ArrayList<>();
            // A missing meetingIds key leaves the list empty rather than failing. Each array
            // element is read with getString.
            if (baseInfo.has("meetingIds")) {
                JSONArray jsonArray = baseInfo.getJSONArray("meetingIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String meetingId = jsonArray.getString(i);
                    meetingIdList.add(meetingId);
                }
            }

            InvestorNotify investorNotify = new InvestorNotify(meetingIdList,
                baseInfo.optString("title"), baseInfo.optString("subtitle"),
                baseInfo.optString("updateTime"), baseInfo.optString("id"),
                baseInfo.optString("discTypeFt"), baseInfo.optString("flowStatus"));
            // The event is posted synchronously on EventBus before the message is returned, so
            // subscribers see the notification whether or not the caller stores the message.
            EventBus.getDefault().post(investorNotify);
            return message;
        }
        return null;

    }

    /**
     * Same envelope handling as handleInvestorNotify. Here, though, the inner payload is parsed
     * before the prefix test, so a payload that is not JSON throws even when the prefix would not
     * have matched.
     */
    public static ChatMessage buildRedPacketMessage(JSONObject ownJson) throws Exception {
        String from = ownJson.optString("msgSender");
        String to = ownJson.optString("msgReceiver");

        ChatMessage message = new ChatMessage();
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiveroperation(1);
        message.setNetmessageid(
            ownJson.getString("msgDateCreated") + "|" + ownJson.getString("msgId"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        String cno;
        if (to.startsWith("g")) {
            cno = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(),
                to);
        } else {
            cno = AesUtil.buildPrivateConversationKeyForUser(
                MyApplication.getInstance().getIdentifier2(), to);
        }
        message.setLocalconversationID(cno);
        message.setReceiver(to);
        message.setSender(from);
        message.setSenderoperation(3);
        String msgDomain =
            new String(Base64Utils.decode(ownJson.optString("msgDomain")));
        int index = msgDomain.indexOf(",");
        JSONObject baseInfo =
            new JSONObject(new String(Base64Utils.decode(msgDomain.substring(index + 1))));
        // Only the "customtype=662PC" prefix produces a message: type 23, with the decoded
        // msgContent as its text. Every other prefix returns null.
        if (msgDomain.startsWith("customtype=662PC")) {
            //红包业务
            message.setContent(
                new String(Base64Utils.decode(ownJson.optString("msgContent"))));
            message.setMessagetype(23);
            // param1 holds a small JSON object with redPacketId and remark. With org.json, putting
            // a null value removes the key, so absent source fields are simply missing from
            // param1.
            JSONObject obj = new JSONObject();
            obj.put("redPacketId", baseInfo.opt("redPacketId"));
            obj.put("remark", baseInfo.opt("remark"));
            message.setParam1(obj.toString());
            return message;
        }
        return null;
    }

    /**
     * Builds a FriendRequests record from the addFriend JSON and the SDK envelope. It returns null
     * only for type "2" when the other party is already an allowed contact.
     */
    public static FriendRequests buildFriendRequest(ECMessage message, JSONObject friendPBSIM) throws JSONException {
        String name = friendPBSIM.optString("name");
        String from = message.getForm();
        String to = message.getTo();
        String type = friendPBSIM.optString("type");
        String msg = friendPBSIM.optString("msg");
        String iosUrl = friendPBSIM.optString("photoUrl");
        String deptinfo = friendPBSIM.optString("deptinfo");
        int role = friendPBSIM.optInt("role");
        // For type "2", when the current user is not the receiver, the roles are swapped so that
        // from holds the original receiver and to holds the current user. The contact check below
        // then tests the other party's account.
        if ("2".equals(type)) {
            String loginName = MyApplication.getInstance().getIdentifier2();
            if (!loginName.equals(to)) {
                from = to;
                to = loginName;
            }
            //已经是好友关系啦,此条申请添加好友消息被过滤
            if (UserInfoCache2.getInstance(sApp).isContactAllowed(from)) {
                Logger.info("TransUtil===>", "已经是好友关系啦,此条申请添加好友消息被过滤");
                return null;
            }
        }

        FriendRequests friendRequests = new FriendRequests();
        friendRequests.setSenderComment(null);
        friendRequests.setReceiverComment(null);
        friendRequests.setToken(null);

        friendRequests.setIsAgree(type);

        friendRequests.setMsg_id(message.getMsgId());
        friendRequests.setTimeStamp(message.getMsgTime());
        friendRequests.setCreateTime(message.getMsgTime());

        friendRequests.setInvitelogin(from);
        friendRequests.setUserlogin(to);

        friendRequests.setIarparentid(null);
        friendRequests.setParentid(null);

        friendRequests.setName(name);
        // mapFriendMsgType turns the numeric type into the legacy code stored as optype, and the
        // same call at 475 supplies the new notice type. For example, "2" gives optype IAS and
        // notice type "1".
        friendRequests.setOptype(mapFriendMsgType(type)
            .get("oldMsgType"));
        // An empty message gets the default request text, so desc is never blank.
        if (msg == null || TextUtils.isEmpty(msg)) {
            friendRequests.setDesc("对方请求添加你为好友");
        } else {
            friendRequests.setDesc(msg);
        }
        friendRequests.setUserimg(iosUrl);
        friendRequests.setOrg_name(deptinfo);
        friendRequests.setRole(role);
        friendRequests.setMsg_type(null);
        friendRequests.setNotice_type(mapFriendMsgType(type)
            .get("newMsgType"));
        friendRequests.setOwner(MyApplication.getInstance().getIdentifier2());
        friendRequests.setLastOperationTime(message.getMsgTime());
        friendRequests.setUniversalInfo(null);
        // param1 is always "1" for requests built here, and all comment, token, parent and extra
        // fields are explicitly null.
        friendRequests.setParam1("1");
        friendRequests.setParam2(null);
        friendRequests.setParam3(null);
        return friendRequests;
    }

    /**
     * 晃一晃消息构建
     */
    public static ChatMessage buildJitterMessage(JSONObject msgObject) {
        String from = msgObject.optString("msgSender");
        String to = msgObject.optString("msgReceiver");

        try {
            String msgDomain =
                new String(Base64Utils.decode(msgObject.optString("msgDomain")));

            ChatMessage message = new ChatMessage();
            message.setParam1(msgDomain);
            Map<String, Object> contentMap = new HashMap<>();
            //自己发送与接收对方的抖动显示不同的文本
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            // The part of the sender after the first underscore is compared with the current
            // user's login name to choose the self or the peer resource text. For example, sender
            // "x_u1" compares "u1". A sender with no underscore throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into a null result.
            String contentStr = from.split("_")[1].equals(userInfo.getLoginname()) ?
                sApp.getString(R.string.send_window_jitter) :
                from.split("_")[1] + sApp.getString(R.string.receiver_window_jitter_from);
            // Content carries the localized text in content, a fixed English fallback in
            // enContent, and empty key and enkey lists.
            contentMap.put("content", contentStr);
            contentMap.put("key", new ArrayList<Object>());
            contentMap.put("enContent", "Unsupported messages, please view on PC");
            contentMap.put("enkey", new ArrayList<Object>());

            message.setContent(new Gson().toJson(contentMap));

            message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            message.setMessagetype(4);
            message.setReceiveroperation(1);
            message.setNetmessageid(
                msgObject.getString("msgDateCreated") + "|" + msgObject.getString(
                    "msgId"));
            message.setMessagetime(msgObject.getString("msgDateCreated"));
            message.setLocalconversationID(
                AesUtil.buildPrivateConversationKeyForUser(from, to));

            message.setReceiver(to);
            message.setSender(from);
            message.setSenderoperation(3);
            return message;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 纯文字消息的构造
     */
    public static ChatMessage buildPlainMessage(JSONObject msgObject) {

        String from = msgObject.optString("msgSender");
        String to = msgObject.optString("msgReceiver");

        try {
            ChatMessage message = null;

            String msgDomain =
                new String(Base64Utils.decode(msgObject.optString("msgDomain")));
            message = new ChatMessage();
            message.setParam1(msgDomain);
            message.setMessagetype(1);
            message.setContent(
                new String(Base64Utils.decode(msgObject.optString("msgContent"))));

            message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            message.setReceiveroperation(1);
            message.setNetmessageid(
                msgObject.getString("msgDateCreated") + "|" + msgObject.getString("msgId"));
            message.setMessagetime(msgObject.getString("msgDateCreated"));
            message.setLocalconversationID(
                AesUtil.buildPrivateConversationKeyForUser(from, to));

            message.setReceiver(to);
            message.setSender(from);
            message.setSenderoperation(3);
            return message;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广播消息构建
     */
    public static ChatMessage buildBroadcastMessage(BroadcastInfo broadcastInfo) {
        ChatMessage message = new ChatMessage();
        message.setSender(MyApplication.getInstance().getIdentifier2());
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setMessagetype(6);
        String title = broadcastInfo.getParam1();
        message.setBroadcastInfo(broadcastInfo);
        message.setContent(title);
        message.setMessagetime(System.currentTimeMillis() + "");

        return message;

    }

    /**
     * 文件消息构建
     */
    public static ChatMessage buildFileMessage(FileBean fileBean) {
        ChatMessage message = new ChatMessage();
        message.setSender(MyApplication.getInstance().getIdentifier2());
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setMessagetype(3);

        message.setContent(new Gson().toJson(fileBean));
        message.setMessagetime(System.currentTimeMillis() + "");
        return message;
    }

    /**
     * Keeps the raw userData in param1, then parses the Base64 JSON after the first comma into
     * RadioInfo with fastjson2. Empty input or any parse failure returns null, so a non-null
     * result always has its fields copied from a parsed RadioInfo.
     */
    public static BroadcastInfo parseBroadcastInfo(String userData) {
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        BroadcastInfo broadcastInfo = new BroadcastInfo();
        broadcastInfo.setParam1(userData);
        int customIndex = userData.indexOf(",");
        userData = userData.substring(customIndex + 1);
        try {
            RadioInfo radioInfo =
                JSON.parseObject(
                    new String(Base64Utils.decode(userData)), RadioInfo.class);
            // When senderName equals the fixed system-broadcast label, that label is stored as the
            // sender. Otherwise the sender's userlogin is stored.
            broadcastInfo.setSender(
                TextUtils.equals(radioInfo.getSenderName(), "系统广播") ?
                    "系统广播" :
                    radioInfo.getUserlogin());
            broadcastInfo.setTitle(radioInfo.getSubject());
            broadcastInfo.setContent(radioInfo.getBody());
            // The file list is stored as Gson JSON. A null list serializes to the string "null".
            broadcastInfo.setFilelist(new Gson().toJson(radioInfo.getFileList()));
            broadcastInfo.setType(radioInfo.getContent_type());
            broadcastInfo.setTime(radioInfo.getCreateDate());
            broadcastInfo.setMessageId(radioInfo.getId());
            broadcastInfo.setImUEditor(
                TextUtils.isEmpty(radioInfo.getImUEditor()) ? "" : radioInfo.getImUEditor());
            broadcastInfo.setBroadcastingSource(radioInfo.getBroadcastingSource());
            broadcastInfo.setAbstractContent(radioInfo.getAbstractContent());
            broadcastInfo.setShareCover(radioInfo.getShareCover());
            broadcastInfo.setBroadcastingName(radioInfo.getBroadcastingName());
            return broadcastInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Main inbound path for SDK messages. It returns null when the message was consumed or
     * dropped, and a ChatMessage only when the caller should handle it further. The checks run in
     * a fixed order: notice session, the 551 family, password change, minimum version, then the
     * customtype chain. Only then are the body conversion and the conversation key applied.
     */
    public static ChatMessage convertReceivedMessage(ECMessage ecMessage, boolean isOffline) {
        if(ecMessage == null){
            return null;
        }
        // Kept in a local so the ad branch below can switch the type to RICH_TEXT without
        // re-reading the SDK message.
        ECMessage.Type type = ecMessage.getType();
        String sessionId = ecMessage.getSessionId();

        Logger.infoFormat("TransUtil", "OnReceivedMessage_msg type:%s,sid:%s,msgId:%s,isOffline:%s",
                type, sessionId, ecMessage.getMsgId(), isOffline);

        // rx_notify1 is handled before every filter, so its userData is never inspected for
        // markers.
        if (TextUtils.equals(sessionId, "rx_notify1")) {
            return buildNoticeMessage(ecMessage);
        }

        //====================== 排除特殊需求的消息 ======================
        if (handleSpecialFlow(ecMessage)) {
            return null;
        }

        // grouptype 55 in userData selects the anonymity conversation key for a "g" session later
        // on. The 502 branch and the CMD branch can also set this flag.
        boolean isGroup55 = false;
        String content = ecMessage.getUserData();
        if (isGroupType55(content)) {
            isGroup55 = true;
        }
        if (!TextUtils.isEmpty(content) && content.contains("updatePwdPBSIM")) {
            //修改密码消息
            return null;
        }
        // Only userData that starts with "{" is version-checked. Other userData always passes.
        if (!TextUtils.isEmpty(content) && (!isSupportedVersion(content))) {
            return null;
        }
        // Every branch uses substring contains, so the order decides the match. For example,
        // userData holding "customtype=1010" is taken by the "customtype=101" branch. Any userData
        // that contains "customtype" and matches no branch ends in the final else and is dropped.
        // Only 607, the ad test and 502/503/504 fall through to normal building.
        if (!TextUtils.isEmpty(content) && (content.contains("customtype"))) {
            if (content.contains("customtype=603")) {
                // 忽略此消息
                return null;
            } else if (content.contains("customtype=101")) {
                //账号状态冻结
                filterAccountFreeze(ecMessage);
                return null;
            } else if (content.contains("customtype=107")) {
                // Failures in trial-end handling are logged and the message is still dropped, so
                // one bad payload cannot make this method throw.
                try {
                    //账号状态试用期到期
                    filterAccountTrialEnd(ecMessage, isOffline);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.printErrorStackTrace("TransUtil===>", e.getCause(), "filterAccountTrialEndMessage error ");
                }
                return null;
            } else if (content.contains("customtype=1000")) {
                //账号被踢
                return null;
            } else if (content.contains("customtype=604")) {
                // The 604 payload carries blackList.type and blackList.account. Type 0 with
                // another account and friendAccount present marks that user with state 100 and
                // posts a sticky contact-update event. Type 0 with the user's own account only
                // starts a sync. A non-zero type resets the sender's state to 1 and syncs, or only
                // syncs when the account is the user's own.
                try {
                    int customIndex = content.indexOf(",");
                    content = content.substring(customIndex + 1);

                    JSONObject baseInfo =
                        new JSONObject(new String(Base64Utils.decode(content)));
                    if (baseInfo.has("blackList")) {
                        baseInfo = baseInfo.getJSONObject("blackList");
                        if (baseInfo.has("type") && baseInfo.has("account")) {
                            int type2 = baseInfo.optInt("type");
                            String blockedAccount = baseInfo.optString("account");
                            // The account is compared with the identifier when it starts with the
                            // literal prefix tested here, and with the login name otherwise. This
                            // picks which of the two user ids counts as "me".
                            String userAccount = blockedAccount.startsWith("iDeal") ?
                                MyApplication.getInstance().getIdentifier2() :
                                MyApplication.getInstance().getLoginName();
                            if (type2 == 0) {
                                if (!blockedAccount.equals(userAccount)) {
                                    if (baseInfo.has("friendAccount")) {
                                        UserInfo user =
                                            DataBaseUtil.getUser(sApp, blockedAccount);
                                        if (user != null) {
                                            user.setState(100);
                                            if (UserInfoDao.updateUserDirect(sApp, user)) {
                                                // 拉黑我
                                                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.BLACK_UPDATE_CONTACT_USERINFO, Integer.valueOf(2)));
                                            }
                                        }
                                    }
                                } else {
                                    // 就我拉黑别人
                                    MyApplication.getInstance().startSyncService();
                                }
                            } else {
                                if (!blockedAccount.equals(userAccount)) {
                                    //解除拉黑"我"
                                    UserInfo user = DataBaseUtil.getUser(sApp, ecMessage.getForm());
                                    if (user != null) {
                                        user.setState(1);
                                        if (UserInfoDao.updateUserDirect(sApp, user)) {
                                            //OK,解除之后进行数据同步
                                            MyApplication.getInstance().startSyncService();
                                        }
                                    }
                                } else {
                                    //我解除拉黑别人
                                    MyApplication.getInstance().startSyncService();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //拉黑、取消拉黑的消息不再往下处理

                return null;
            } else if (content.contains("customtype=605")) {
                // 申请信息数量
                return null;
            } else if (content.contains("customtype=650")) {
                // 申请信息变更
                return null;
            } else if (content.contains("customtype=608")) {
                // 申请应用
                return null;
            } else if (content.contains("customtype=406")) {
                // 收到token失效推送
                UserInfoCache2.getInstance(MyApplication.getInstance()).loadRemoteUser(
                    MyApplication.getInstance().getIdentifier2(), user -> {
                        MyApplication.getInstance().setUserInfo(user);
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, user));
                    });
                return null;
            } else if (content.contains("customtype=609")) {
                // 收到个人信息全量同步消息
                MyApplication.getInstance().startSyncService();
                return null;
            } else if (content.contains("customtype=407")) {
                // 多端踢出
                return null;
            } else if (content.contains("customtype=128")) {
                return null;
            } else if (content.contains("customtype=211") || content.contains(
                "customtype=250")) {
                // Both 211 and 250 hand the full userData string to AdvertManager and produce no
                // chat message.
                AdvertManager.getInstance().handleAdvertPush(content);
                return null;
            } else if (content.contains("customtype=607")) {
                //广播消息，按普通消息继续处理
            } else if (content.contains("\"customtype\":\"901\"")) {
                // Matches the JSON spelling "customtype":"901" rather than the "customtype=" form.
                // The factory's result is stored directly, and null is returned so the caller does
                // not store it again.
                ChatMessage message = GroupMessageFactory.convertReceivedMessage(ecMessage);
                if (message != null) {
                    MessageSyncHelper.syncMessage(MyApplication.appContext, message);
                }
                return null;
            } else if (content.contains("customtype=409")) {
                GroupMessageFactory.handleDeviceSync(ecMessage);
                return null;
            } else if (content.contains("customtype=SPORT001")) {
                HealthStepManager.getInstance().publishSteps(true, false);
                return null;
            } else if (content.contains("id") && content.contains("releaseMethod")) {
                //如果是广告消息,又是融联网模式
                if (Constant.isFromLocal() && type == ECMessage.Type.TXT) {
                    type = ECMessage.Type.RICH_TEXT;
                    ECPreviewMessageBody previewMessageBody = new ECPreviewMessageBody();
                    // 通过userData 中的广告字段赋值
                    fillPreviewFromAd(content, previewMessageBody);
                    ecMessage.setType(ECMessage.Type.RICH_TEXT);
                    ecMessage.setBody(previewMessageBody);
                }
            } else if (content.contains("customtype=503")
                || content.contains("customtype=504")
                || content.contains("customtype=502")) {
                // 502 forces the anonymity key. For 503 and 504 the flag keeps whatever
                // isGroupType55 decided, and the CMD branch below may still set it.
                if (content.contains("customtype=502")) {
                    isGroup55 = true;
                }
            } else if (content.contains("customtype=506") || content.contains("customtype=507")) {
                //不予展示
                return null;
            } else if (content.contains("customtype=122")) {
                //push notification
                PushMessageHandler.Companion.getInstance().handleMessage(sApp, content);
                return null;
            } else if (content.contains("customtype=123")) {
                GroupViewManager.getInstance().handleOperateMessage(content);
                return null;
            } else if (content.contains("customtype=124")) {
                GroupViewManager.getInstance().handleVisibilityMessage(content);
                return null;
            } else if (content.contains("customtype=125")) {
                //Top and shield
                TopConversationManager.handleTopPush(sApp, content);
                return null;
            } else if (content.contains("customtype=129")) {
                GroupNotificationHelper.Companion.handleAgreeInvite(content);
                return null;
            } else {
                //其他自定义类型不予展示
                return null;
            }
        }

        ChatMessage message = new ChatMessage();

        // The local id is generated first and may be replaced by msg_identifier below.
        // saveMultiSending later records whichever local id is final.
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiveroperation(1);
        message.setNetmessageid(ecMessage.getMsgId());
        message.setMessagetime(ecMessage.getMsgTime() + "");
        boolean needSyncSelfSend = false;
        String to = ecMessage.getTo();
        String from = ecMessage.getForm();
        // When sender and receiver are the same account, the msg_identifier in userData becomes
        // the local id if present. userData that is not JSON is logged and the generated id is
        // kept.
        if (Objects.equals(to, from)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String identifier = jsonObject.optString("msg_identifier");
                if (!TextUtils.isEmpty(identifier)) {
                    message.setLocalmessageid(identifier);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int msgType = 0;

        if (type == ECMessage.Type.TXT) {
            ECTextMessageBody body = (ECTextMessageBody) ecMessage.getBody();
            message.setContent(body.getMessage());
            // The at flag is set only when the message comes from someone else and the SDK body
            // reports an at, so a user's own messages never mark themselves.
            message.setAt(!TextUtils.equals(from,
                MyApplication.getInstance().getIdentifier2()) && body.isAt());
            msgType = 1;
            try {
                // userData is read as JSON to refine the text message. content_type "11" gives
                // type 11 with filePath as content. A non-empty fxoType marks the message for
                // self-send storage. Broadcast keys override type 11 with type 6. If userData is
                // not JSON, the type stays 1 with the SDK text.
                JSONObject baseInfo = new JSONObject(content);
                String subType = baseInfo.optString("content_type");
                if (TextUtils.equals(subType, "11")) {
                    msgType = 11;
                    message.setContent(baseInfo.optString("filePath"));
                }
                needSyncSelfSend = !TextUtils.isEmpty(baseInfo.optString("fxoType"));
                if (baseInfo.has("Broadcast_UserData")) {
                    //广播消息
                    String broadcastUserData = baseInfo.optString("Broadcast_UserData");
                    msgType = 6;
                    // Ensures the stored content starts with a customtype marker so
                    // parseRadioMessage can later find it. For example, "ABC" is stored as
                    // "customtype=607,ABC", while a value already starting with "customtype" is
                    // kept as-is. Broadcast_Data is given the 611 marker the same way.
                    message.setContent(!broadcastUserData.startsWith("customtype") ?
                        "customtype=607," + broadcastUserData : broadcastUserData);
                } else if (baseInfo.has("Broadcast_Data")) {
                    //广播消息
                    String broadcastData = baseInfo.optString("Broadcast_Data");
                    msgType = 6;
                    message.setContent(!broadcastData.startsWith("customtype") ?
                        "customtype=611," + broadcastData : broadcastData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == ECMessage.Type.IMAGE) {
            ECImageMessageBody body = (ECImageMessageBody) ecMessage.getBody();
            // For HD pictures the SDK body's remote URL is changed in place by appending "_sd".
            // For example, "…/p1" becomes "…/p1_sd", and ImageInfo is built from that suffixed
            // URL. The local path in ImageInfo is left empty.
            if (body.isHPicture()) {
                body.setRemoteUrl(body.getRemoteUrl() + "_sd");
            }

            ImageInfo imageInfo = new ImageInfo(body.getRemoteUrl(),
                body.getThumbnailFileUrl(), "", body.getHeight(), body.getWidth());
            message.setContent(new Gson().toJson(imageInfo));
            msgType = 2;
        } else if (type == ECMessage.Type.RICH_TEXT) {
            ECPreviewMessageBody body = (ECPreviewMessageBody) ecMessage.getBody();
            Logger.error("transmit", "previewMessageBody=" + body.toString());
            if (body.isHD()) {
                body.setRemoteUrl(body.getRemoteUrl() + "_sd");
            }
            // Outside local mode, empty preview fields are filled from the ad keys in userData.
            // Ad-style userData, with id and releaseMethod, is also kept whole in param1 so the
            // original payload stays available.
            if ((Constant.isFromIM() || Constant.isFromForeign()) && content != null) {
                // 通过userData 中的广告字段赋值
                fillPreviewFromAd(content, body);
            }
            if (content != null && content.contains("id") && content.contains("releaseMethod")) {
                message.setParam1(content);
            }
            // Content is the Gson JSON of TransmitBean, made from the title, description, remote
            // image URL and link URL, and the type is 5.
            TransmitBean transmitBean =
                new TransmitBean(body.getTitle(), body.getDescContent(), body.getRemoteUrl(),
                    body.getUrl());
            message.setContent(new Gson().toJson(transmitBean));

            msgType = 5;
        } else if (type == ECMessage.Type.CMD) {
            //===============================================
            //具名申请相关的提醒。基本实现与系统消息一致
            //===============================================
            if (content != null && (content.contains("customtype=503")
                || content.contains("customtype=504")
                || content.contains("customtype=502"))) {
                String msgDomain =
                    content.substring(content.indexOf(",") + 1);
                JSONObject baseInfo;
                String groupAccount;
                String user;
                try {
                    baseInfo = new JSONObject(new String(Base64Utils.decode(msgDomain)));
                    groupAccount = baseInfo.optString("groupId");
                    user = baseInfo.optString("receive");
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(groupAccount)) {
                        if (content.contains("customtype=503")) {
                            String cno1 =
                                AesUtil.buildPrivateConversationKeyForUser(from, user);
                            String cno2 = AesUtil.buildAnonymityConversationKey(
                                MyApplication.getInstance().getIdentifier2(), groupAccount);
                            mergeConversation(cno1, cno2);
                            return null;
                        } else if (content.contains("customtype=502")) {
                            stringBuilder.append("您的具名申请已发送,请等待对方同意");
                        } else {
                            // For 504 the wording depends on who sent the CMD: someone else means
                            // the user's request was refused, and the user's own id means the user
                            // refused.
                            if (!TextUtils.equals(from, MyApplication.getInstance().getIdentifier2())) {
                                stringBuilder.append("对方拒绝了您的具名申请");
                            } else {
                                stringBuilder.append("您拒绝了对方的具名申请");
                            }
                        }
                        // 消息归属到对应的群会话
                        to = groupAccount;
                        sessionId = groupAccount;
                        isGroup55 = true;
                    }
                    // Without a groupId the builder stays empty, so content becomes
                    // {"content":"","key":[]}. A decode failure leaves content unset, but the type
                    // is still 4.
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", stringBuilder.toString());
                    map.put("key", new ArrayList<Object>());
                    message.setContent(new Gson().toJson(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgType = 4;
            } else {
                //系统消息
                message.setContent(ecMessage.getUserData());
            }

        } else if (type == ECMessage.Type.FILE) {
            // A FILE message whose body is not an ECFileMessageBody is dropped.
            if (!(ecMessage.getBody() instanceof ECFileMessageBody)) {
                return null;
            }
            ECFileMessageBody body = (ECFileMessageBody) ecMessage.getBody();
            FileBean fileBean;
            Logger.error("transmit", "fileMessageBody=" + body.toString());
            fileBean = new FileBean();
            String fileName = body.getFileName();
            // Content is filled only when the SDK gives both a file name and a remote URL. The
            // name is then taken from userData's fileName, or failing that filename. If userData
            // is not JSON, the SDK name is kept. If it is JSON but has neither key, the name
            // becomes empty. When the check fails, content stays unset while the type is still 3.
            if (!TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(body.getRemoteUrl())) {
                try {
                    JSONObject baseInfo = new JSONObject(content);
                    fileName = baseInfo.optString("fileName");
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = baseInfo.optString("filename");
                    }
                    fileBean.setFileName(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileBean.setFileName(fileName);
                fileBean.setRemoteUrl(body.getRemoteUrl());
                fileBean.setFileLength(body.getLength());
                message.setParam1(fileName);
                message.setContent(new Gson().toJson(fileBean));
            }

            msgType = 3;
        }

        //优先构造会话
        String cno;
        // Any session id starting with lower-case "g" is a group. The anonymity flag picks the
        // anonymity key over the ordinary group key, and both pair the current user with the group
        // id. Other sessions use the private key of sender and receiver.
        if (sessionId.startsWith("g")) {
            //会话 ID 为g开头的，都认为是群消息
            if (isGroup55) {
                cno = AesUtil.buildAnonymityConversationKey(
                    MyApplication.getInstance().getIdentifier2(), sessionId);
            } else {
                cno = AesUtil.buildGroupConversationKey(
                    MyApplication.getInstance().getIdentifier2(), sessionId);
            }
        } else {
            cno = AesUtil.buildPrivateConversationKeyForUser(from, to);
        }
        message.setMessagetype(msgType);
        message.setLocalconversationID(cno);
        message.setReceiver(to);
        message.setSender(from);
        message.setSenderoperation(3);


        // Named-request notices that ended up in an anonymity conversation are posted on EventBus
        // as the ChatMessage itself and are not returned. A 503 that carried a groupId already
        // returned earlier.
        if (isGroup55 && content != null && (content.contains("customtype=503")
            || content.contains("customtype=504")
            || content.contains("customtype=502"))) {
            EventBus.getDefault().post(message);
            return null;
        }
        // Messages the user sent as part of a group send are stored through syncMessageDetailed
        // with false and not returned. forwardToOtherDevices has already recorded their link to
        // the group-send id.
        boolean isSelfGroupSend = forwardToOtherDevices(ecMessage, message);
        if (isSelfGroupSend) {
            MessageSyncHelper.syncMessageDetailed(sApp, message, false);
            return null;
        }
        // fxoType messages get placeholder content from the factory and are stored here, and the
        // final expression then returns null for them. Only messages that passed every branch
        // above are handed back to the caller.
        if (needSyncSelfSend) {
            GroupMessageFactory.fillUnsupportedMessage(message);
            MessageSyncHelper.syncMessage(sApp, message);
        }

        return needSyncSelfSend ? null : message;
    }

    /**
     * toBaseEcMessage picks the SDK type from the conversation type and message type, and returns
     * null for combinations it does not map. The rest of the envelope is copied from the local
     * message: session and receiver are the same id, the direction is SEND and the status is
     * SUCCESS. messagetime must be a decimal string, or Long.parseLong throws
     * NumberFormatException.
     */
    public static ECMessage toEcMessage(ChatMessage localMsg) {
        ECMessage ecMessage = toBaseEcMessage(localMsg);
        if (ecMessage == null) {
            return null;
        }
        ecMessage.setFrom(localMsg.getSender());
        ecMessage.setTo(localMsg.getReceiver());
        ecMessage.setSessionId(localMsg.getReceiver());
        ecMessage.setDirection(ECMessage.Direction.SEND);

        ecMessage.setMsgId(localMsg.getNetmessageid());
        ecMessage.setMsgTime(Long.parseLong(localMsg.getMessagetime()));
        ecMessage.setVersion(0);
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        ecMessage.setAnonymity(false);
        ecMessage.setIsRead(false);
        ecMessage.setApsAlert("");
        return ecMessage;
    }

    public static ECMessage buildTransmitEcMessage(ChatMessage message, Map<String, String> dataMap, UserInfo userInfo) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String userData = gson.toJson(dataMap);

        switch (message.getMessagetype()) {
            case 5:
                //转发的消息类型
                TransmitBean transmitBean = message.getTransmitBean();
                ECMessage transMessage =
                    ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);

                transMessage.setSessionId(message.getReceiver());
                transMessage.setTo(message.getReceiver());
                transMessage.setFrom(message.getSender());

                // In local mode a forward whose dataMap has customtype "612" is sent as plain
                // text. The text is msgContent when present, otherwise a fixed placeholder. The
                // message was created as RICH_TEXT and is switched to TXT here.
                if (Constant.isFromLocal() && dataMap.containsKey("customtype")
                    && "612".equals(dataMap.get("customtype"))) {
                    //融联网广告转发
                    transMessage.setType(ECMessage.Type.TXT);
                    ECTextMessageBody messageBody =
                        new ECTextMessageBody(dataMap
                            .containsKey("msgContent") ?
                            dataMap.get("msgContent") : "[广告]");
                    transMessage.setBody(messageBody);
                } else {
                    //自定义消息类型构造
                    ECPreviewMessageBody previewMessageBody =
                        new ECPreviewMessageBody();
                    previewMessageBody.setUrl(transmitBean.getLinkUrl());
                    previewMessageBody.setTitle(transmitBean.getTitle());
                    previewMessageBody.setDescContent(transmitBean.getContent());
                    String imageUrl = "";
                    if (!TextUtils.isEmpty(transmitBean.getImageUrl())) {
                        //图片路径补全
                        imageUrl = transmitBean.getImageUrl().startsWith("http")
                            ? transmitBean.getImageUrl()
                            : Constant.IP_PATH
                                + transmitBean.getImageUrl();
                    }
                    previewMessageBody.setThumbnailFileUrl(imageUrl);
                    previewMessageBody.setLocalUrl(transmitBean.getLocalUrl());
                    previewMessageBody.setRemoteUrl(imageUrl);
                    transMessage.setBody(previewMessageBody);
                }

                transMessage.setUserData(userData);
                transMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
                return transMessage;
            default:
                long sendTime = System.currentTimeMillis();
                String content = message.getContent();
                // Broadcasts and stickers are sent with fixed placeholder text instead of their
                // stored content. All other types send the content as-is.
                if (message.getMessagetype() == 6) {
                    message.getBroadcastInfo();
                    content = "[广播]";
                } else if (message.getMessagetype() == 11) {
                    content = "[表情]";
                }
                Logger.error("testrl", "content-->" + content);
                ECTextMessageBody msgBody = new ECTextMessageBody(content);
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setNickName(userInfo.getNickName());
                msg.setUserData(userData);
                // The recipient and session id come from userInfo's identifier, not from
                // message.getReceiver(). The sender is the original message sender.
                msg.setTo(userInfo.getIdentifier());
                msg.setBody(msgBody);
                msg.setDirection(ECMessage.Direction.SEND);
                msg.setFrom(message.getSender());
                // The numeric id and the string msgId come from two separate nextId calls, so they
                // differ. The time is taken at build time, not from the original message.
                msg.setId(IdGenerator.getInstance().nextId());
                msg.setMsgId(IdGenerator.getInstance().nextId() + "");
                msg.setMsgTime(sendTime);
                //设置受话方的IM
                msg.setSessionId(userInfo.getIdentifier());
                msg.setVersion(0);
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                //预设为非匿名
                msg.setAnonymity(false);
                msg.setIsRead(false);
                msg.setApsAlert("");
                return msg;
        }
    }

    /**
     * Same structure as buildTransmitEcMessage, with these differences for text: broadcasts use
     * their stored title, the at-member list is attached to the body, the nickname is empty, the
     * recipient and session are message.getReceiver(), and the sender is the current user's
     * identifier.
     */
    public static ECMessage buildTransmitEcMessageAt(ChatMessage message, Map<String, String> dataMap, String[] objects) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String userData = gson.toJson(dataMap);

        switch (message.getMessagetype()) {
            case 5:
                //转发的消息类型
                TransmitBean transmitBean = message.getTransmitBean();
                ECMessage transMessage =
                    ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);

                transMessage.setSessionId(message.getReceiver());
                transMessage.setTo(message.getReceiver());
                transMessage.setFrom(message.getSender());

                if (Constant.isFromLocal() && dataMap.containsKey("customtype")
                    && "612".equals(dataMap.get("customtype"))) {
                    //融联网广告转发
                    transMessage.setType(ECMessage.Type.TXT);
                    ECTextMessageBody messageBody =
                        new ECTextMessageBody(dataMap
                            .containsKey("msgContent") ?
                            dataMap.get("msgContent") : "[广告]");
                    transMessage.setBody(messageBody);
                } else {
                    //自定义消息类型构造
                    ECPreviewMessageBody previewMessageBody =
                        new ECPreviewMessageBody();
                    previewMessageBody.setUrl(transmitBean.getLinkUrl());
                    previewMessageBody.setTitle(transmitBean.getTitle());
                    previewMessageBody.setDescContent(transmitBean.getContent());
                    String imageUrl = "";
                    if (!TextUtils.isEmpty(transmitBean.getImageUrl())) {
                        //图片路径补全
                        imageUrl = transmitBean.getImageUrl().startsWith("http")
                            ? transmitBean.getImageUrl()
                            : Constant.IP_PATH
                                + transmitBean.getImageUrl();
                    }
                    previewMessageBody.setThumbnailFileUrl(imageUrl);
                    previewMessageBody.setLocalUrl(transmitBean.getLocalUrl());
                    previewMessageBody.setRemoteUrl(imageUrl);
                    transMessage.setBody(previewMessageBody);
                }

                transMessage.setUserData(userData);
                transMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
                return transMessage;
            default:
                long sendTime = System.currentTimeMillis();
                String content = message.getContent();
                if (message.getMessagetype() == 6) {
                    //摘要内容
                    content = message.getBroadcastInfo().getTitle();
                } else if (message.getMessagetype() == 11) {
                    content = "[表情]";
                }
                Logger.error("testrl", "content-->" + content);
                ECTextMessageBody msgBody = new ECTextMessageBody(content);
                msgBody.setAtMembers(objects);
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setNickName("");
                msg.setUserData(userData);
                msg.setTo(message.getReceiver());
                msg.setBody(msgBody);
                msg.setDirection(ECMessage.Direction.SEND);
                msg.setFrom(MyApplication.getInstance().getUserInfo().getIdentifier());
                msg.setId(IdGenerator.getInstance().nextId());
                msg.setMsgId(IdGenerator.getInstance().nextId() + "");
                msg.setMsgTime(sendTime);
                //设置受话方的IM
                msg.setSessionId(message.getReceiver());
                msg.setVersion(0);
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                //预设为非匿名
                msg.setAnonymity(false);
                msg.setIsRead(false);
                msg.setApsAlert("");
                return msg;
        }
    }

    /**
     * 保存历史消息
     */
    public static void saveHistoryMessages(List<ECMessage> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        ChatMessage message;
        for (ECMessage LMessage : arrayList) {
            if (LMessage == null) {
                continue;
            }
            message = new ChatMessage();
            message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            message.setReceiveroperation(1);
            message.setNetmessageid(LMessage.getMsgId());
            message.setMessagetime(LMessage.getMsgTime() + "");

            ECTextMessageBody body = (ECTextMessageBody) LMessage.getBody();
            int msgType;
            boolean isPublicConversation = Constant.isFromLocal();
            // In local mode the raw text is stored as a type-1 message. Otherwise the text is read
            // as JSON and rebuilt as a type-4 system message with content, enContent, an empty key
            // list and operateType 23. Text that is not JSON leaves content unset.
            if (isPublicConversation) {
                msgType = 1;
                message.setContent(body.getMessage());
            } else {
                msgType = 4;
                try {
                    JSONObject tmp = new JSONObject(body.getMessage());
                    String content = tmp.optString("content");
                    String contentEn = tmp.optString("enContent");
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", content);
                    map.put("enContent", contentEn);
                    map.put("key", new ArrayList<Object>());
                    map.put("operateType", 23);
                    message.setContent(new Gson().toJson(map));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String from = LMessage.getForm();
            String to = LMessage.getTo();
            String localconversationID =
                AesUtil.buildPrivateConversationKeyForUser(from, to);
            message.setSender(from);
            message.setReceiver(to);
            message.setMessagetype(msgType);
            message.setLocalconversationID(localconversationID);
            message.setSenderoperation(3);
            MessageSyncHelper.syncMessage(sApp, message);
        }

    }

    /**
     * 好友消息类型映射，返回旧类型（oldMsgType）与新类型（newMsgType）
     */
    public static Map<String, String> mapFriendMsgType(String oldType) {
        Map<String, String> result = new HashMap<>();
        String msgType = "";
        String show_type = "2";
        int switchId = -1;
        switch (oldType) {
            case "0":
                switchId = 2;
                break;
            case "1":
                switchId = 1;
                break;
            case "2":
                switchId = 0;
                break;
        }

        if (switchId == 0) {
            msgType = "IAS";
            show_type = "1";
        } else if (switchId == 1) {
            msgType = "IAJ";
        } else if (switchId == 2) {
            msgType = "IAR";
            show_type = "3";
        } else {
            show_type = "";
        }
        result.put("oldMsgType", msgType);
        result.put("newMsgType", show_type);
        return result;
    }

    /**
     * Decodes the friend payload after the first comma in userData. It returns an empty map when
     * there is nothing to report or when anything fails, including a null userData, which ends up
     * in the catch. The IAS and IAJ keys map to a FriendRequests object, IAR maps to the original
     * ECMessage, and PREM maps to the affected account.
     */
    public static Map<String, Object> parseFriendMessages(ECMessage message) {
        Map<String, Object> result = new HashMap<>();
        String content = message.getUserData();
        try {
            content = content.substring(content.indexOf(",") + 1);
            JSONObject json =
                new JSONObject(new String(Base64Utils.decode(content)));
            if (json.has("friendPBSIM")) {
                json = json.getJSONObject("friendPBSIM");
                if (json.has("addFriend")) {
                    JSONObject jsonObject =
                        json.getJSONObject("addFriend");
                    Logger.info("TransUtil===>", "容联添加朋友的json:" + jsonObject.toString());
                    Logger.info("TransUtil===>",
                        "容联添加朋友消息的时间:" + DateUtils.formatTimestamp(message.getMsgTime() + ""));
                    FriendRequests friendRequests =
                        buildFriendRequest(message, jsonObject);
                    // An empty optype, from an unknown type, adds nothing. A request filtered out
                    // by buildFriendRequest returns null and is skipped by the null check.
                    if (friendRequests != null && !friendRequests.getOptype().isEmpty()) {
                        String friendText = friendRequests.getOptype();
                        int switchId = -1;
                        switch (friendText) {
                            case "IAS":
                                switchId = 0;
                                break;
                            case "IAR":
                                switchId = 2;
                                break;
                            case "IAJ":
                                switchId = 1;
                                break;
                        }
                        if (switchId == 0) {
                            result.put("IAS", friendRequests);
                        } else if (switchId == 1) {
                            result.put("IAJ", friendRequests);
                        } else if (switchId == 2) {
                            result.put("IAR", message);
                        }
                    }
                }
                // addFriend and delFriends are checked independently, so one payload can yield
                // both an add key and PREM.
                if (json.has("delFriends")) {
                    json = json.getJSONObject("delFriends");
                    String result2 = "";
                    // When the current user sent the deletion to someone else, that receiver is
                    // the affected account. Otherwise the loop walks friendAccounts and each step
                    // overwrites the last, so only the final entry survives. For example,
                    // ["a","b"] gives "b", and a missing or empty array gives "".
                    if (message.getForm().equals(
                        MyApplication.getInstance().getIdentifier2())
                        && !message.getTo().equals(
                        MyApplication.getInstance().getIdentifier2())) {
                        result2 = message.getTo();
                    } else {
                        if (json.has("friendAccounts")) {
                            JSONArray friendAccounts = json.getJSONArray("friendAccounts");
                            int size = friendAccounts.length();
                            for (int i = 0; i < size; i++) {
                                result2 = friendAccounts.getString(i);
                            }
                        }
                    }
                    Logger.info("TransUtil===>", "容联删除朋友的json:" + json.toString());
                    Logger.info("TransUtil===>",
                        "容联删除朋友消息的时间:" + DateUtils.formatTimestamp(message.getMsgTime() + ""));
                    result.put("PREM", result2);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将远程会话的消息合并到本地会话，并统一计算消息的预览
     *
     * @param cnoLocal 本地会话ID
     * @param cnoRemote 远程会话ID
     */
    public static void mergeConversation(String cnoLocal, String cnoRemote) {
        String localTable = DataBaseUtil.getChatMessageTable(cnoLocal);
        String remoteTable = DataBaseUtil.getChatMessageTable(cnoRemote);

        ConversationBean remoteConv = null;
        ConversationBean localConv = null;
        ChatMessage localMessage = null;
        if (!StringCache.getInstance(sApp).contains(remoteTable)) {
            //远程消息表不存在，直接返回 代表没对应的消息
            return;
        }
        remoteConv = ConversationDao.getConversation(sApp, cnoRemote);
        //取得远程消息和本地消息
        if (!StringCache.getInstance(sApp).contains(localTable)) {
            //本地消息表不存在，先建表
            DatabaseManager.getInstance(sApp).createMessageTable(localTable);
            localConv = ConversationDao.getOrCreateConversation(sApp, cnoLocal);
        } else {
            //取到本地会话
            localConv = ConversationDao.getOrCreateConversation(sApp, cnoLocal);
        }

        // The last and second-to-last fields of the local key identify the two participants. Each
        // moved message gets the participant who is not its sender as receiver: if the sender
        // equals the second-to-last field, the receiver is the last field, otherwise the
        // second-to-last.
        final String localId = AesUtil.getLastField(cnoLocal);
        final String localId2 = AesUtil.getSecondLastField(cnoLocal);

        List<ChatMessage> remoteMessages =
            ChatMessageDb.queryAllMessages(sApp, remoteTable);
        List<ChatMessage> localMessages =
            ChatMessageDb.queryAllMessages(sApp, localTable);
        if (remoteMessages != null && remoteMessages.size() > 0) {
            for (ChatMessage message : remoteMessages) {
                message.setLocalconversationID(cnoLocal);
                message.setReceiver(
                    TextUtils.equals(message.getSender(), localId2) ? localId : localId2);
            }
            List<ChatMessage> allMessages = new ArrayList<>(remoteMessages);
            // Local messages are merged and sorted only when some exist. Sorting relies on
            // ChatMessage's own Comparable ordering, and with no local messages the remote list
            // keeps its stored order.
            if (localMessages != null && localMessages.size() > 0) {
                allMessages.addAll(localMessages);
                Collections.sort(allMessages);
            }

            //最后需要知道新的时间
            String lastMessageTime = "0";
            for (ChatMessage message : allMessages) {
                if (DateUtils.isLaterTime(message.getMessagetime(), lastMessageTime)) {
                    lastMessageTime = message.getMessagetime();
                    message.setDisplaymessagetime(1);
                    localMessage = message;
                } else {
                    message.setDisplaymessagetime(0);
                }
            }

            ChatMessageCache.getInstance(sApp).cacheMessage(cnoLocal, localMessage);

            // Only the remote messages are inserted into the local table. The existing local rows
            // only need their display flags updated, and the remote table is dropped after both
            // writes.
            ChatMessageDb.insertMessages(sApp, remoteMessages);
            ChatMessageDb.updateDisplayMessageTime(sApp, localMessages, localTable);

            DatabaseManager.getInstance(MyApplication.appContext)
                .dropMessageTable(remoteTable);

            ConversationDao.hasConversation(sApp, cnoRemote);

            // The remote unread count is adopted when the remote setting is absent or lacks flag 2
            // and the remote state is 1. Otherwise the local count is kept.
            Setting setting = remoteConv.getSetting();
            int unReads = localConv.getUnreadCount();
            localConv.setUnreadCount(
                (setting == null || !SettingFlagUtils.isFlag2Set(setting.getSetting1()))
                    && remoteConv.getState() == 1 ? remoteConv.getUnreadCount() : unReads);

            // The last element of the merged list becomes the conversation's last message, and its
            // time must parse as a long for the last-operation time.
            localMessage = allMessages.get(allMessages.size() - 1);
            localConv.setChatMessage(localMessage);
            localConv.setLastOperationTime(Long.parseLong(localMessage.getMessagetime()));
            ConversationDao.saveConversation(sApp, localConv);
            List<String> convKeys = new ArrayList<>();
            convKeys.add(cnoLocal);
            convKeys.add(cnoRemote);
            //消息合并带来的原数据库的移除
            EventBus.getDefault().post(
                new EventMessage<>(327703, convKeys));
            EventBus.getDefault().post(new RefreshConversation(2, localConv));
            EventBus.getDefault().post(new RefreshConversation(3, remoteConv));
        }
    }

    /**
     * Handles decoded domains that start with customtype 903, 1102, 1103 or 1104, storing a
     * type-16 message keyed as a group conversation for a "g" receiver and private otherwise.
     * Without msgDomain it returns silently. The inner payload after the comma is parsed before
     * any prefix test, so any domain whose payload is not JSON throws to the caller. Other
     * prefixes build nothing.
     */
    public static void handleSpecialMessage(JSONObject ownJson) throws Exception {
        if (!ownJson.has("msgDomain")) {
            return;
        }
        String msgDomain = ownJson.optString("msgDomain", "");
        String from = ownJson.getString("msgSender");
        String to = ownJson.getString("msgReceiver");
        String cno;
        if (to.startsWith("g")) {
            cno = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), to);
        } else {
            cno = AesUtil.buildPrivateConversationKeyForUser(from, to);
        }

        ChatMessage message = new ChatMessage();
        message.setLocalconversationID(cno);
        message.setMessagetype(16);
        message.setSender(from);
        message.setNetmessageid(Md5Util.md5(ownJson.getString("msgId")));
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(to);
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        message.setSenderoperation(3);
        message.setReceiveroperation(1);

        String decodeDomain = new String(Base64Utils.decode(msgDomain));
        int index = decodeDomain.indexOf(",");

        JSONObject baseInfo = new JSONObject(
                new String(Base64Utils.decode(decodeDomain.substring(index + 1))));

        if (decodeDomain.startsWith("customtype=903,")) {
            String strategy_id = baseInfo.optString("strategy_id");
            int strategy_type_code = baseInfo.optInt("strategy_code");
            String bond_price_advance = baseInfo.optString("instrmnt");
            String new_trade_code = baseInfo.optString("ccy_pair_cd");
            String trade_type = baseInfo.optString("qt_tp");
            String deadline = baseInfo.optString("prd");
            int remind_code = baseInfo.optInt("rd_tp_1");
            int operation_code = baseInfo.optInt("rd_tp_2");
            String remind_value = baseInfo.optString("trigger_value");
            String sysName = baseInfo.optString("remark");
            int jsonType = baseInfo.optInt("remind_type");
            // Remind type 2 with a strategy id posts the comma-joined fields strategy, instrument,
            // pair, quote type and period, for example "s1,SPOT,P,Q,". For instruments SPOT and
            // SWAP it also posts a change event with 1 or 2.
            if (jsonType == 2 && !TextUtils.isEmpty(strategy_id)) {
                //触发
                EventBus.getDefault().post(
                    new MessageEvent(MessageEvent.MARKET_NOTIFY_ONLY_ONE,
                        String.format("%s,%s,%s,%s,%s", strategy_id, bond_price_advance,
                            new_trade_code, trade_type, deadline)));
                if (TextUtils.equals(bond_price_advance, "SPOT")
                    || TextUtils.equals(bond_price_advance, "SWAP")) {
                    //返回给新交易
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE,
                            Integer.valueOf(TextUtils.equals(bond_price_advance, "SPOT") ? 1
                                : TextUtils.equals(bond_price_advance, "SWAP") ? 2 : -1)));
                }
            }
            int star_price_value = baseInfo.optInt("un");
            String star_price = baseInfo.optString("current_value");

            StringBuilder bond_price_unitSB = new StringBuilder();
            // content1 for strategies other than 3 is "pair instrument [period ]quoteType". For
            // example, pair "A", instrument "SPOT", empty period and quote type "Q" give "A SPOT
            // Q". Strategy 3 shows only the pair.
            if (strategy_type_code != 3) {
                bond_price_unitSB.append(new_trade_code).append(" ").append(bond_price_advance).append(" ");
                if (!TextUtils.isEmpty(deadline)) {
                    bond_price_unitSB.append(deadline).append(" ");
                }
                bond_price_unitSB.append(trade_type);
            } else {
                bond_price_unitSB.append(new_trade_code);
            }
            StringBuffer bond_price_advance_infoSB = new StringBuffer();
            List<KeyBean> keyBeanList = new ArrayList<>();
            // Each case writes a label and then the values through appendKeyBean, so their
            // character ranges can be highlighted. For example, in case 2 the six-character label
            // comes first, so current_value "1.2" gets start 6 and end 9. An unknown strategy code
            // leaves content2 empty apart from the remark, and the key list empty.
            switch (strategy_type_code) {
                case 1: {
                    if (remind_code == 1) {
                        bond_price_advance_infoSB.append("买入价为");
                    } else if (remind_code == 2) {
                        bond_price_advance_infoSB.append("卖出价为");
                    }
                    KeyBean star_priceBean = appendKeyBean(bond_price_advance_infoSB,
                            star_price);
                    bond_price_advance_infoSB.append("，");
                    if (operation_code == 1) {
                        bond_price_advance_infoSB.append("突破");
                    } else {
                        bond_price_advance_infoSB.append("跌破");
                    }
                    KeyBean remind_valueBean = appendKeyBean(bond_price_advance_infoSB,
                            remind_value);
                    keyBeanList.add(star_priceBean);
                    keyBeanList.add(remind_valueBean);
                    break;
                }
                case 2: {
                    bond_price_advance_infoSB.append("最新成交价为");
                    KeyBean star_priceBean = appendKeyBean(bond_price_advance_infoSB,
                            star_price);
                    bond_price_advance_infoSB.append("，");
                    if (operation_code == 1) {
                        bond_price_advance_infoSB.append("突破");
                    } else {
                        bond_price_advance_infoSB.append("跌破");
                    }
                    KeyBean remind_valueBean = appendKeyBean(bond_price_advance_infoSB,
                            remind_value);
                    keyBeanList.add(star_priceBean);
                    keyBeanList.add(remind_valueBean);
                    break;
                }
                case 3: {
                    if (remind_code == 4) {
                        bond_price_advance_infoSB.append("今日中间价为");
                    } else if (remind_code == 5) {
                        bond_price_advance_infoSB.append("今日收盘价（16:30）为");
                    }
                    KeyBean star_priceBean = appendKeyBean(bond_price_advance_infoSB,
                            star_price);
                    keyBeanList.add(star_priceBean);
                    break;
                }
                case 4: {
                    bond_price_advance_infoSB.append("最新成交价为");
                    KeyBean star_priceBean = appendKeyBean(bond_price_advance_infoSB,
                            star_price);
                    bond_price_advance_infoSB.append("，");
                    if (operation_code == 1) {
                        bond_price_advance_infoSB.append("日涨幅超");
                    } else {
                        bond_price_advance_infoSB.append("日跌幅超");
                    }
                    KeyBean remind_valueBean = appendKeyBean(bond_price_advance_infoSB,
                            remind_value);
                    keyBeanList.add(star_priceBean);
                    keyBeanList.add(remind_valueBean);
                    // The unit suffix follows the threshold value, outside its KeyBean range: Pips
                    // when the un field is 1, a percent sign otherwise.
                    if (star_price_value == 1) {
                        bond_price_advance_infoSB.append("Pips");
                    } else {
                        bond_price_advance_infoSB.append("%");
                    }
                    break;
                }
                case 5: {
                    if (remind_code == 1) {
                        bond_price_advance_infoSB.append("买入价为");
                    } else if (remind_code == 2) {
                        bond_price_advance_infoSB.append("卖出价为");
                    } else if (remind_code == 3) {
                        bond_price_advance_infoSB.append("最新成交价");
                    }
                    KeyBean star_priceBean = appendKeyBean(bond_price_advance_infoSB,
                            star_price);
                    bond_price_advance_infoSB.append("，");

                    if (operation_code == 1) {
                        bond_price_advance_infoSB.append("触达止盈价格");
                    } else {
                        bond_price_advance_infoSB.append("触达止损价格");
                    }

                    KeyBean remind_valueBean = appendKeyBean(bond_price_advance_infoSB,
                            remind_value);
                    keyBeanList.add(star_priceBean);
                    keyBeanList.add(remind_valueBean);
                    break;
                }
            }
            // The remark is appended directly after the last value with no separator.
            if (!TextUtils.isEmpty(sysName)) {
                bond_price_advance_infoSB.append(sysName);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("content1", bond_price_unitSB.toString());
            map.put("content2", bond_price_advance_infoSB.toString());
            map.put("originData", decodeDomain);
            map.put("key", keyBeanList);
            message.setContent(new Gson().toJson(map));
            MessageSyncHelper.syncMessage(sApp, message);
        } else if (decodeDomain.startsWith("customtype=1103,")
            || decodeDomain.startsWith("customtype=1104,")) {
            // For 1103 and 1104 the content is the decoded msgContent, stored with the decoded
            // domain as originData.
            String msgContent = ownJson.optString("msgContent", "");
            String decodeContent = new String(Base64Utils.decode(msgContent));
            Map<String, String> map = new HashMap<>();
            map.put("content", decodeContent);
            map.put("originData", decodeDomain);
            message.setContent(new Gson().toJson(map));
            MessageSyncHelper.syncMessage(sApp, message);
        } else if (decodeDomain.startsWith("customtype=1102,")) {
            String msgContent = ownJson.optString("msgContent", "");
            String decodeContent = new String(Base64Utils.decode(msgContent));
            // The detail label is appended on a new line and recorded as a KeyBean whose key value
            // names the detail action. For example, decoded text "abc" gives "abc\n" plus the
            // label, with start 4 and end 10.
            StringBuilder contentSB = new StringBuilder();
            contentSB.append(decodeContent).append("\n").append("【查看详情】");
            int start = contentSB.indexOf("【查看详情】");
            KeyBean keyBean = new KeyBean();
            keyBean.setUserName("【查看详情】");
            keyBean.setStart(start);
            keyBean.setEnd(contentSB.length());
            keyBean.setKeyValue("depth_market_emergency_deal_message");
            List<KeyBean> keyBeanList = new ArrayList<>();
            keyBeanList.add(keyBean);

            Map<String, Object> map = new HashMap<>();
            map.put("content_emergency", contentSB.toString());
            map.put("key", keyBeanList);
            map.put("originData", decodeDomain);
            message.setContent(new Gson().toJson(map));
            MessageSyncHelper.syncMessage(sApp, message);
        }

    }

    /**
     * Stores a group-invite placeholder as a type-1 message in the private conversation of sender
     * and receiver, with the decoded msgDomain in param1. An empty msgDomain means nothing is
     * stored and no counter changes. The group-notification count rises only when the receiver is
     * the current user.
     */
    public static void handleGroupInvite(JSONObject ownJson) throws Exception {

        ChatMessage message = new ChatMessage();
        message.setReceiveroperation(1);
        //首先需要知道消息的来源
        message.setSender(ownJson.getString("msgSender"));
        message.setNetmessageid(
            ownJson.getString("msgDateCreated") + "|" + ownJson.getString("msgId"));
        message
            .setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(ownJson.getString("msgReceiver"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        String msgDomain = ownJson.optString("msgDomain");

        message.setContent("[群聊邀请]");

        if ((!TextUtils.isEmpty(msgDomain))) {
            if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(),
                message.getReceiver())) {
                CacheHelper.incrementGroupNotificationCount();
            }
            message.setParam1(new String(Base64Utils.decode(msgDomain)));
            String cno = AesUtil.buildPrivateConversationKeyForUser(
                message.getSender(),
                message.getReceiver());
            message.setLocalconversationID(cno);
            message.setMessagetype(1);
            message.setSenderoperation(3);
            MessageSyncHelper.syncMessage(sApp, message);
        }
    }

    /**
     * 将文本追加到 sb 中，并生成记录其起止位置的 KeyBean
     */
    private static KeyBean appendKeyBean(StringBuffer sb, String user_name) {
        int start = sb.length();
        KeyBean keyBean = new KeyBean();
        keyBean.setUserName(user_name);
        keyBean.setStart(start);
        sb.append(keyBean.getUserName());
        int end = sb.length();
        keyBean.setEnd(end);
        return keyBean;
    }

    /**
     * 私聊文字消息
     */
    public static void handleSimpleMessage(JSONObject ownJson) throws Exception {
        //消息的构造，封装
        ChatMessage message = new ChatMessage();
        message.setReceiveroperation(1);
        //首先需要知道消息的来源
        message.setSender(ownJson.getString("msgSender"));
        message.setNetmessageid(
            ownJson.getString("msgDateCreated") + "|" + ownJson.getString("msgId"));
        message
            .setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(ownJson.getString("msgReceiver"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        String msgDomain = ownJson.optString("msgDomain");
        String msgContent = ownJson.getString("msgContent");
        message.setContent(new String(Base64Utils.decode(msgContent)));
        if ((!TextUtils.isEmpty(msgDomain))) {
            message.setParam1(new String(Base64Utils.decode(msgDomain)));
            String cno = AesUtil.buildPrivateConversationKeyForUser(
                message.getSender(),
                message.getReceiver());
            message.setLocalconversationID(cno);
            message.setMessagetype(1);
            message.setSenderoperation(3);
            if (new String(Base64Utils.decode(msgDomain)).startsWith("customtype=201")) {
                MessageSyncHelper.syncFriendMessage(message);
            } else {
                //下面是正常处理流程
                MessageSyncHelper.syncMessage(sApp, message);
            }
        }
    }

    /**
     * Personal messages share the group path with a null group, so buildUnsupportedMessage must
     * accept a missing group.
     */
    private static void handlePersonalMessage(JSONObject ownJson) throws JSONException {

        handleGroupMessage(ownJson, null);
    }

    /**
     * Business domains are diverted before the generic path. The 809 variants go to the bond
     * broker snapshot fetch, 661DUE only posts the refresh event, and 660 posts the same event and
     * then, when summary_body.isAnonymity is "1", stores the quote notice instead. Decode failures
     * are logged and fall through to the generic message.
     */
    private static void handleGroupMessage(final JSONObject ownJson,
        final Groupbean groupbean) throws JSONException {
        if (ownJson.has("msgDomain")) {
            String msgDomain = ownJson.optString("msgDomain", "");
            try {
                String decodeDomain = new String(Base64Utils.decode(msgDomain));
                if (decodeDomain.startsWith("customtype=809,")
                    || decodeDomain.startsWith("customtype=809QF")
                    || decodeDomain.startsWith("customtype=809QGF")) {

                    int index = decodeDomain.indexOf(",");
                    String groupJsonStr = new String(
                        Base64Utils
                            .decode(decodeDomain.substring(index + 1)));
                    BondBrokerDataManager.getInstance().fetchSnapshotMessage(
                        MyApplication.appContext, ownJson, groupJsonStr);
                    return;
                } else if (decodeDomain.startsWith("customtype=661DUE")) {
                    int index = decodeDomain.indexOf(",");
                    String groupJsonStr = new String(Base64Utils.decode(decodeDomain.substring(index + 1)));
                    //触发刷新事件
                    EventBus.getDefault().post(
                        new MessageEvent(MessageEvent.AREA_FINANCE_DUE_BANKS_NOTIFY, groupJsonStr));
                    return;
                } else if (decodeDomain.startsWith("customtype=660")) {
                    int index = decodeDomain.indexOf(",");
                    String groupJsonStr = new String(Base64Utils.decode(decodeDomain.substring(index + 1)));
                    //触发刷新事件
                    EventBus.getDefault().post(
                        new MessageEvent(MessageEvent.AREA_FINANCE_DUE_BANKS_NOTIFY, groupJsonStr));
                    JSONObject jsonObject = new JSONObject(groupJsonStr);
                    if (jsonObject.has("summary_body")) {
                        JSONObject msgDetail = jsonObject.getJSONObject("summary_body");
                        if (msgDetail.has("isAnonymity")
                            && "1".equals(
                            msgDetail.getString("isAnonymity"))) {
                            saveQuoteMessage(ownJson, msgDetail);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Generic fallback: a type-1 message with an MD5 net id, filled in by
        // buildUnsupportedMessage with the group and the raw JSON, then stored.
        ChatMessage message = new ChatMessage();
        int messageType;
        messageType = 1;
        message.setMessagetype(messageType);
        message
            .setSender(ownJson.getString("msgSender"));
        message.setNetmessageid(Md5Util.md5(ownJson.getString("msgId")));
        message
            .setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(
            ownJson.getString("msgReceiver"));
        message.setMessagetime(
            ownJson.getString("msgDateCreated"));

        GroupMessageFactory.buildUnsupportedMessage(message,groupbean,ownJson);

        MessageSyncHelper.syncMessage(sApp, message);
    }

    /**
     * Stores a type-13 notice. Nothing is stored when msgDomain is empty or cannot be decoded. A
     * domain without the 902 marker is still stored, but with no content set.
     */
    private static void handleNoticeMessage(JSONObject ownJson) throws JSONException {
        ChatMessage message = new ChatMessage();
        String msgDomain;
        message.setReceiveroperation(1);
        //首先需要知道消息的来源
        message.setSender(ownJson.getString("msgSender"));
        message.setNetmessageid(Md5Util.md5(ownJson.getString("msgId")));
        message
            .setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(ownJson.getString("msgReceiver"));
        message.setMessagetime(ownJson.getString("msgDateCreated"));
        msgDomain = ownJson.optString("msgDomain");

        if (TextUtils.isEmpty(msgDomain)) {
            return;
        }

        String multiSendingMessageId = "";
        try {
            String decodeDomain = new String(Base64Utils.decode(msgDomain));
            if (decodeDomain.contains("customtype=902")) {
                //多端消息

                int index = decodeDomain.indexOf(",");
                // The 902 payload is wrapped twice: originData holds the decoded JSON text, and
                // that map is serialized into the content string of an outer map with an empty key
                // list. msg_id from the payload is kept as the group-send id.
                String content = new String(
                    Base64Utils.decode(decodeDomain.substring(index + 1)));
                Map<String, Object> map = new HashMap<>();
                map.put("originData", content);
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("content", new Gson().toJson(map));
                contentMap.put("key", new ArrayList<Object>());
                message.setContent(new Gson().toJson(contentMap));
                JSONObject jsonObject = new JSONObject(content);
                multiSendingMessageId =
                    jsonObject.optString("msg_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        String cno;
        // The receiver is tested case-insensitively here, so both "G" and "g" prefixes give a
        // group key.
        if (message.getReceiver().toUpperCase().startsWith("G")) {
            cno = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), message.getReceiver());
        } else {
            cno = AesUtil.buildPrivateConversationKeyForUser(message.getSender(), message.getReceiver());
        }
        message.setLocalconversationID(cno);
        message
            .setMessagetype(13);
        message.setSenderoperation(3);

        // For the user's own notices, the group-send link is saved before the message is stored
        // through syncMessageDetailed with false. Notices from others go through the ordinary
        // syncMessage.
        if (TextUtils.equals(message.getSender(),
            MyApplication.getInstance().getIdentifier2())) {
            //自己的多端消息，直接转入处理
            saveMultiSending(message, TextUtils.isEmpty(multiSendingMessageId) ? ""
                : multiSendingMessageId);
            MessageSyncHelper.syncMessageDetailed(sApp, message,false);
        } else {
            MessageSyncHelper.syncMessage(sApp, message);
        }
    }

    /**
     * Only userData that starts with "{" is checked, against its MinimumSupportedVersion_Android
     * value. Anything else, including null, and JSON that fails to parse returns true, so only a
     * parsed version check can reject a message.
     */
    public static boolean isSupportedVersion(String content) {
        if (content != null && content.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String minimumSupportedVersion = jsonObject.optString(
                    "MinimumSupportedVersion_Android");
                return KeyboardUtils.isVersionAtLeast(minimumSupportedVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 账号状态 冻结 处理
     */
    private static void filterAccountFreeze(ECMessage ecMessage) {
        try {
            String content = ecMessage.getUserData();
            if (TextUtils.isEmpty(content)
                || (!content.contains("customtype=101"))) {
                return;
            }
            content = content.substring(content.indexOf(",") + 1);
            // The payload after the comma is decoded as UTF-8 JSON, and userStatus is read both
            // for logging and inside the callback.
            JSONObject baseInfo = new JSONObject(
                    new String(
                            Base64Utils.decode(content), "utf-8"));
            if (baseInfo.has("account")) {
                String account = baseInfo.getString("account");
                Logger.error("filterAccountFreezeMessage",
                        "account=" + account
                                + "   state=" + baseInfo.getInt(
                                "userStatus"));

                UserInfoCache2.getInstance(sApp).loadUserAsync(account,
                    new CacheLoadListener() {
                        public void onCacheLoader(UserInfo user) {
                            try {
                                // State 1 triggers a full sync. Any other state posts event 4099
                                // with the user's identifier so listeners can react.
                                user.setState(baseInfo.getInt("userStatus"));
                                UserInfoDao.updateUser(sApp, user);
                                if (1 == user.getState()) {
                                    MyApplication.getInstance().startSyncService();
                                } else {
                                    EventBus.getDefault().post(
                                            new EventMessage<>(
                                                    4099,
                                                    user.getIdentifier()));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The untyped callback casts to UserInfo and delegates to the typed
                        // overload above.
                        @Override
                        public void onCacheLoader(Object object) {
                            onCacheLoader((UserInfo) object);
                        }
                    });

            } else {
                final String questionLoginName =
                    MyApplication.getInstance().getIdentifier2();
                Callback<com.alibaba.fastjson2.JSONObject> call = new Callback<com.alibaba.fastjson2.JSONObject>() {
                    @Override
                    public void onResponse(Call<com.alibaba.fastjson2.JSONObject> call,
                        Response<com.alibaba.fastjson2.JSONObject> response) {
                        com.alibaba.fastjson2.JSONObject body;
                        UserInfoBean userInfo;
                        if (response != null && response.body() != null) {
                            body = response.body();
                            // A response without error_code counts as -1 and is ignored. Only
                            // codes 0 and 900005 are processed.
                            int code = -1;
                            if (body.containsKey("error_code")) {
                                code = body.getIntValue("error_code");
                            }
                            if ("0".equals(code + "")
                                || "900005".equals(code + "")) {
                                userInfo = null;
                                try {
                                    // In IM mode the data field is a Base64 string of JSON.
                                    // Otherwise it is a nested JSON object. A parse failure leaves
                                    // userInfo null, and nothing else happens.
                                    if (Constant.isFromIM()) {
                                        userInfo = GsonUtils.fromJson(
                                            new String(
                                                Base64Utils.decode(
                                                    body.getString("data"))),
                                            UserInfoBean.class);
                                    } else {
                                        userInfo =
                                            GsonUtils.fromJson(
                                                body.getJSONObject("data").toString(),
                                                UserInfoBean.class);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (userInfo != null) {
                                    int isLogin =
                                        PreferenceUtils.getInt2(
                                            "local", 0);
                                    // With getIdealLogin() equal to "1", the account is disabled
                                    // with an empty message only when the state is 4 or the code
                                    // was 900005, after the new state is stored. Otherwise the
                                    // account is disabled with the fixed abnormal-state text, and
                                    // only when the "local" preference is 1.
                                    if (TextUtils.equals(userInfo.getIdealLogin(), "1")) {
                                        String status = userInfo.getUserState() + "";
                                        if (status.equals("4")
                                            || "900005".equals(
                                            String.valueOf(code))) {
                                            //账号被冻结的时候，退回登录
                                            Logger.error("filterAccountFreezeMessage",
                                                "account=" + userInfo.getAccount());
                                            UserInfo userInfo2 =
                                                new BeanConverter().beanToUserInfo(
                                                    MyApplication.getInstance(), userInfo);
                                            userInfo2.setState(Integer.parseInt(status));
                                            UserInfoDao.updateUser(sApp, userInfo2);
                                            MutiLoginHelper.diableAccount(
                                                MyApplication.getInstance().getUserInfo()
                                                    .getUserType(), "");
                                        }
                                    } else {
                                        if (isLogin == 1) {
                                            int userType =
                                                MyApplication.getInstance().getUserInfo()
                                                    .getUserType();
                                            String name = "您的账户状态异常";
                                            MutiLoginHelper.diableAccount(userType, name);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Network failures are ignored, so no state changes without a response.
                    @Override
                    public void onFailure(Call<com.alibaba.fastjson2.JSONObject> call, Throwable t) {

                    }
                };
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", MyApplication.getInstance().getIdentifier2());
                params.put("queryinfo", questionLoginName);
                params.put("token", MyApplication.getInstance().getToken());
                ApiClient.getInstance().queryUserInfo(params,call);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号试用结束处理
     */
    private static void filterAccountTrialEnd(ECMessage ecMessage, boolean isOffline) throws Exception {
        String userData = ecMessage.getUserData();
        if (TextUtils.isEmpty(userData)
            || (!userData.contains("customtype=107"))) {
            return;
        }
        String content = ((ECTextMessageBody)ecMessage.getBody()).getMessage();
        JSONObject contentJxtObj = new JSONObject(content);
        //查询最新信息
        if (contentJxtObj.has("userStatus") && 10 == contentJxtObj.getInt("userStatus")) {
            final String currentUserId = MyApplication.getInstance().getIdentifier2();
            UserInfoCache2.getInstance(sApp).loadRemoteUser(currentUserId, user -> {
                if (user != null && user.getState() == 10) {
                    LogoutHelper.Companion.logout(MyApplication.getInstance());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("hit", "您的iDeal账号已到期，若需续用请联系本机构管理员重新审核并勾选相关权限。相关问题可联系iDeal场务，联系方式：support@service.example，000-00000000。");
                    map.put("loginOut", "true");
                    UserStateTipUI.Companion.start(ActivityTracker.getTopActivity(), UserStateTipUI.Companion.getTypeNormal(), map);
                }
            });
            return;
        }
        // Offline deliveries stop here, so only live messages show the pushType tips below.
        if (isOffline) {
            Logger.info("TransUtil===>", "receive trial end message, but message is offline, don't do noting.");
            return;
        }
        String msgDomain = userData.substring(userData.indexOf(",") + 1);
        JSONObject baseInfo = new JSONObject(new String(Base64Utils.decode(msgDomain)));
        if (baseInfo.has("syncNotifyToOwnVO")) {
            JSONObject jsonObject = baseInfo.getJSONObject("syncNotifyToOwnVO");
            if (jsonObject.has("pushType")) {
                HashMap<String, String> tipParamsMap = new HashMap<>();
                String pushType = jsonObject.getString("pushType");
                // pushType 1 and 5 show a positive tip, and 1 also forces logout outside IM mode.
                // pushType 2 and 3 show an expiry warning with trialEndTime inserted. remindType
                // is required in every known case. An unknown pushType leaves the map empty, so no
                // tip is shown.
                switch (pushType) {
                    case "1":
                        tipParamsMap.put("hit", "您的iDeal账号已到期，若需续用请联系本机构管理员重新审核并勾选相关权限。相关问题可联系iDeal场务，联系方式：support@service.example，000-00000000。");
                        tipParamsMap.put("remindType", jsonObject.getString("remindType"));
                        tipParamsMap.put("positive", "true");
                        if (!Constant.isFromIM()) {
                            tipParamsMap.put("loginOut", "true");
                        }
                        break;
                    case "2":
                        tipParamsMap.put("hit", String.format("您的iDeal账号将于%s到期，若需永久使用权，可联系本机构管理员。相关问题可联系iDeal场务，联系方式：support@service.example，000-00000000。", jsonObject.getString("trialEndTime")));
                        tipParamsMap.put("remindType", jsonObject.getString("remindType"));
                        break;
                    case "3":
                        tipParamsMap.put("hit", String.format("您的iDeal账号将于%s到期，若需聊天、行情、永久使用权，可联系本机构管理员。相关问题可联系iDeal场务，联系方式：support@service.example，000-00000000。", jsonObject.getString("trialEndTime")));
                        tipParamsMap.put("remindType", jsonObject.getString("remindType"));
                        break;
                    case "5":
                        tipParamsMap.put("hit", "您的iDeal注册申请未通过，请登录“iDeal-工作台-认证中心”，检查并填写正确的所属机构，上传符合要求的个人资料。相关问题可联系iDeal场务，联系方式：support@service.example，000-00000000。");
                        tipParamsMap.put("remindType", jsonObject.getString("remindType"));
                        tipParamsMap.put("positive", "true");
                        break;
                    default:
                        break;
                }
                if (tipParamsMap.keySet().size() > 0) {
                    // Logout runs before the tip screen starts, so the tip is shown after the
                    // session has been cleared.
                    if (tipParamsMap.containsKey("loginOut")) {
                        LogoutHelper.Companion.logout(MyApplication.getInstance());
                    }
                    UserStateTipUI.Companion.start(ActivityTracker.getTopActivity(), UserStateTipUI.Companion.getTypeNormal(), tipParamsMap);
                }
            }
        }
    }

    /**
     * 自己发送的群发消息：补存到群发会话，并记录群发关系
     *
     * @return 是自己发送的群发消息时返回 true
     */
    private static boolean forwardToOtherDevices(ECMessage ecMessage, ChatMessage message) {
        String userData = ecMessage.getUserData();
        if (userData == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(userData);
            String groupSendId = jsonObject.optString("groupSendId");
            String identifier = jsonObject.optString("msg_identifier");
            int device = jsonObject.optInt("device");
            if (TextUtils.equals(message.getSender(), MyApplication.getInstance().getIdentifier2())
                && !TextUtils.isEmpty(groupSendId)
                && groupSendId.toLowerCase().startsWith("ms") && device != 2) {
                String cno = AesUtil.buildGroupHairConversationKey(
                    MyApplication.getInstance().getIdentifier2(), groupSendId);
                String chatMessageTable = DataBaseUtil.getChatMessageTable(cno);
                if (ChatMessageDb.findByNetMessageId(MyApplication.appContext, chatMessageTable,
                    identifier) == null) {
                    ChatMessage groupSendMessage = new ChatMessage();
                    groupSendMessage.setLocalconversationID(cno);
                    groupSendMessage.setReceiver(groupSendId);
                    groupSendMessage.setSender(message.getSender());
                    groupSendMessage.setNetmessageid(identifier);
                    groupSendMessage.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
                    groupSendMessage.setReceiveroperation(1);
                    groupSendMessage.setMessagetime(ecMessage.getMsgTime() + "");
                    groupSendMessage.setMessagetype(message.getMessagetype());
                    groupSendMessage.setSenderoperation(3);
                    groupSendMessage.setContent(message.getContent());
                    MessageSyncHelper.syncMessage(MyApplication.appContext, groupSendMessage);
                }
            }
            // This second test ignores device. For example, with device 2 no copy is stored, but
            // the link is still saved and true is returned.
            if (TextUtils.equals(message.getSender(), MyApplication.getInstance().getIdentifier2())
                && !TextUtils.isEmpty(groupSendId)
                && groupSendId.toLowerCase().startsWith("ms")) {
                saveMultiSending(message, groupSendId);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 处理一些接收后不需要上流程的逻辑
     *
     * @param ecMessage 原始消息体
     * @return 已处理时返回 true
     */
    private static boolean handleSpecialFlow(ECMessage ecMessage) {
        String userData = ecMessage.getUserData();
        if (TextUtils.isEmpty(userData)) {
            return false;
        }
        if (userData.contains("customtype=551CMH")) {
            ChatMessage message = GroupMessageFactory.buildGroupHairCreatedMessage(ecMessage);
            MessageSyncHelper.syncMessage(MyApplication.appContext, message);
            return true;
        } else if (userData.contains("customtype=551AMHM")) {
            GroupMessageFactory.handleGroupHairInvite(ecMessage);
            return true;
        } else if (userData.contains("customtype=551DMHM")) {
            GroupMessageFactory.handleGroupHairFriendsAdded(ecMessage);
            return true;
        } else if (userData.contains("customtype=551DMH")) {
            GroupMessageFactory.handleGroupHairDeleted(ecMessage);
            return true;
        } else if (userData.contains("customtype=551UMH")) {
            GroupMessageFactory.handleGroupHairNameChange(ecMessage);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds BroadcastInfo from a stored message whose content holds the 607 or 611 marker,
     * decoding the Base64 JSON after the first comma. It returns null for other content or any
     * parse failure. Unlike parseBroadcastInfo it also sets the receiver, the status and param2,
     * and it falls back to the net id when RadioInfo has no id.
     */
    public static BroadcastInfo parseRadioMessage(ChatMessage message) {
        String contentJson = message.getContent();
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        if (contentJson.contains("customtype=607") || contentJson.contains("customtype=611")) {
            int index = contentJson.indexOf(",");
            String base64String = contentJson.substring(index + 1);
            try {
                Logger.error("radioMsg", new String(Base64Utils.decode(base64String)));
                RadioInfo radioInfo =
                    JSON.parseObject(
                        new String(Base64Utils.decode(base64String)), RadioInfo.class);
                BroadcastInfo broadcastInfo = new BroadcastInfo();
                broadcastInfo.setMessageId(TextUtils.isEmpty(radioInfo.getId())
                    ? message.getNetmessageid() : radioInfo.getId());
                broadcastInfo.setTime(radioInfo.getCreateDate());
                broadcastInfo.setSender(
                    TextUtils.equals(radioInfo.getSenderName(), "系统广播") ?
                        "系统广播" : radioInfo.getUserlogin());
                broadcastInfo.setTitle(radioInfo.getSubject());
                broadcastInfo.setContent(radioInfo.getBody());
                broadcastInfo.setFilelist(new Gson().toJson(radioInfo.getFileList()));
                broadcastInfo.setType(radioInfo.getContent_type());
                broadcastInfo.setParam1(message.getContent());
                broadcastInfo.setReceiver(message.getReceiver());
                broadcastInfo.setParam2(broadcastInfo.stringToJson(radioInfo));

                broadcastInfo.setImUEditor(
                    TextUtils.isEmpty(radioInfo.getImUEditor()) ? "" : radioInfo.getImUEditor());

                broadcastInfo.setBroadcastingSource(radioInfo.getBroadcastingSource());
                broadcastInfo.setStatus(radioInfo.getStatus());
                return broadcastInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Conversation types 0, 1 and 5 share one mapping from message type to SDK type, and any other
     * pair returns null. Only text types 1, 11 and 6 get a body. A broadcast's body is its title,
     * or "" if the content does not parse. Image, forward, file and type-15 messages come back
     * with no body attached.
     */
    private static ECMessage toBaseEcMessage(ChatMessage localMsg) {

        int localMsgType = localMsg.getMessagetype();
        int sessionType = AesUtil.getConversationType(localMsg.getLocalconversationID());
        if (sessionType == 0) {
            if (localMsgType == 1
                    || localMsgType == 11 || localMsgType == 6) {
                //文本消息类型
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                String content = "";
                if (localMsgType == 6) {
                    BroadcastInfo broadcastInfo = parseBroadcastInfo(localMsg.getContent());
                    if (broadcastInfo != null) {
                        content = broadcastInfo.getTitle();
                    }
                } else {
                    content = localMsg.getContent();
                }
                ECTextMessageBody body = new ECTextMessageBody(content);
                ecMessage.setBody(body);
                return ecMessage;
            } else if (localMsgType == 2) {
                //构造图片类型的消息
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                return ecMessage;
            } else if (localMsgType == 5) {
                //构造转发消息类型
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
                return ecMessage;
            } else if (localMsgType == 3) {
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
                return ecMessage;
            } else if (localMsgType == 15) {
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                return ecMessage;
            }
        } else if (sessionType == 1
                || sessionType == 5) {
            if (localMsgType == 1
                    || localMsgType == 11 || localMsgType == 6) {
                //文本消息类型
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                String content = "";
                if (localMsgType == 6) {
                    BroadcastInfo broadcastInfo = parseBroadcastInfo(localMsg.getContent());
                    if (broadcastInfo != null) {
                        content = broadcastInfo.getTitle();
                    }
                } else {
                    content = localMsg.getContent();
                }
                ECTextMessageBody body = new ECTextMessageBody(content);
                ecMessage.setBody(body);

                return ecMessage;
            } else if (localMsgType == 2) {
                //构造图片类型的消息
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                return ecMessage;
            } else if (localMsgType == 5) {
                //构造转发消息类型
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
                return ecMessage;
            } else if (localMsgType == 3) {
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
                return ecMessage;
            } else if (localMsgType == 15) {
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                return ecMessage;
            }
        }
        return null;
    }

    /**
     * A receiver starting with G, in either case, is resolved through GroupCache, and the message
     * is handled only if the group is found. The callback may run after this method returns. Other
     * receivers go through the personal path at once. Parse failures are logged.
     */
    public static void receivePersonalMessage(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONObject ownJson = new JSONObject(jsonStr);
                String sendTo = ownJson.getString("msgReceiver");
                String msgDomin = ownJson.getString("msgReceiver");
                if (msgDomin.toUpperCase().startsWith("G")) {
                    GroupCache.getInstance(MyApplication.appContext)
                        .loadGroupOrFetch(sendTo, groupbean -> {
                            if (groupbean != null) {
                                try {
                                    handleGroupMessage(ownJson, groupbean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                } else {
                    handlePersonalMessage(ownJson);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same routing as receivePersonalMessage, but the loaded group only gates processing and is
     * not passed to handleNoticeMessage.
     */
    public static void receiveGroupNotice(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONObject ownJson = new JSONObject(jsonStr);
                String sendTo = ownJson.getString("msgReceiver");
                String msgDomin = ownJson.getString("msgReceiver");
                //判断是否是群聊通知,如果是群聊则需要额外的判断和处理
                if (msgDomin.toUpperCase().startsWith("G")) {
                    GroupCache.getInstance(MyApplication.appContext)
                        .loadGroupOrFetch(sendTo, groupbean -> {
                            if (groupbean != null) {
                                try {
                                    handleNoticeMessage(ownJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                } else {
                    handleNoticeMessage(ownJson);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the whole batch on a background thread so the caller returns at once. Each message is
     * classified by parseFriendMessages, and the first matching key in the order IAS, IAJ, IAR,
     * PREM wins.
     */
    public static void processOfflineMessages(final List<ECMessage> messages) {
        if (messages == null) {
            return;
        }
        if (messages.isEmpty()) {
            return;
        }
        AppExecutor.runOnThread(() -> {
            Logger.info("TransUtil===>", "离线消息总数:" + messages.size());
            List<FriendRequests> iasList = new ArrayList<>();
            List<FriendRequests> iajList = new ArrayList<>();
            List<ECMessage> readyReplacedMessages = new ArrayList<>(); //准备被替换的消息
            List<ECMessage> iarList = new ArrayList<>();
            List<String> premList = new ArrayList<>();

            for (ECMessage message : messages) {
                Map<String, Object> iasMap = parseFriendMessages(message);
                if (!iasMap.isEmpty()) {
                    if (iasMap.containsKey("IAS")) {
                        iasList.add(
                            (FriendRequests) iasMap.get("IAS"));
                    } else if (iasMap.containsKey("IAJ")) {
                        // Only text IAJ messages count. Outside local mode, when the current user
                        // has an identifier, the body text is replaced with a fixed bilingual
                        // JSON, which saveHistoryMessages later reads as content and enContent. In
                        // local mode the body is reassigned unchanged.
                        if (message.getType() == ECMessage.Type.TXT) {
                            FriendRequests friendRequests =
                                (FriendRequests) iasMap.get("IAJ");

                            String loginname = MyApplication.getInstance().getIdentifier2();
                            if (loginname != null && !loginname.isEmpty()) {
                                Map<String, Object> map = new HashMap<>();
                                if (Constant.isFromLocal()) {
                                    message.setBody((ECTextMessageBody) message.getBody());
                                } else {
                                    ECTextMessageBody body =
                                        (ECTextMessageBody) message.getBody();
                                    map.put("content", "我们已经是好友，现在可以开始聊天了");
                                    map.put("enContent", "We are friends now. Let's chat.");
                                    body.setMessage(new Gson().toJson(map));
                                    message.setBody(body);
                                }

                            }
                            iajList.add(friendRequests);
                            readyReplacedMessages.add(message);
                        }
                    } else if (iasMap.containsKey("IAR")) {
                        iarList.add((ECMessage) iasMap.get("IAR"));
                    } else if (iasMap.containsKey("PREM")) {
                        premList.add((String) iasMap.get("PREM"));
                    }
                }
            }

            if (!iasList.isEmpty()) {
                for (FriendRequests fr : iasList) {
                    //每一个进行通知发送
                    PushItemBuilder<FriendRequests> request = PushSpecs.friendRequestSpec(fr);
                    request.setAction("com.ixbebex.ZHChat.push.friendRequest");
                    request.setRequestCode(0);
                    // A notification is queued only for requests sent by someone else. The verify
                    // counter still grows by the full list size, including the user's own
                    // requests.
                    if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(),
                        fr.getInvitelogin())) {
                        PushQueue.getInstance().enqueue(request.build());
                    }
                }
                CacheHelper.addFriendVerifyCount(iasList.size());
                Logger.info("TransUtil===>", "申请添加好友的消息数:" + iasList.size());
            }

            // Accepted requests are written as history messages before the sync starts, so the
            // stored conversation exists when the sync runs.
            if (!iajList.isEmpty() && !readyReplacedMessages.isEmpty()) {
                Logger.info("TransUtil===>", "同意的消息数:" + iajList.size());
                saveHistoryMessages(readyReplacedMessages);
                //最后进行好友的同步操作
                MyApplication.getInstance().startSyncService();
            }

            if(!premList.isEmpty()){
                //被删除好友消息
                Logger.info("TransUtil===>", "删除的消息数:" + premList.size());
                //进行好友的同步操作
                MyApplication.getInstance().startSyncService();
            }
        });

    }


    /**
     * 配置本地服务器地址
     */
    public static void initUrlConfig(List<String> imList, List<String> imlbList, List<String> fsList) {
        if (imList == null || imlbList == null || fsList == null) {
            //上面的列表不能为空
            return;
        }
        try {
            StringBuilder xmlString = new StringBuilder();
            xmlString.append(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerAddr version=\"1\"><Connector>");
            //im
            for (String im : imList) {
                // Each entry is split on every colon, but only parts 0 and 1 are used, so anything
                // after a second colon is dropped.
                xmlString.append("<server><host>").append(im.split(":")[0])
                    .append("</host>");
                xmlString.append("<port>").append(im.split(":")[1]).append("</port></server>");
            }
            xmlString.append("</Connector>");
            xmlString.append("<LVS>");
            //lvs
            for (String imlb : imlbList) {
                xmlString.append("<server><host>").append(imlb.split(":")[0])
                    .append("</host>");
                xmlString.append("<port>").append(imlb.split(":")[1]).append("</port></server>");
            }
            xmlString.append("</LVS>");
            xmlString.append("<FileServer>");
            //fs
            for (String fs : fsList) {
                xmlString.append("<server><host>").append(fs.split(":")[0]).append("</host>");
                xmlString.append("<port>").append(fs.split(":")[1]).append("</port></server>");
            }
            xmlString.append("</FileServer></ServerAddr>");
            Logger.error("initURLConfig", xmlString.toString());
            boolean result = ECDevice.initServer(sApp, xmlString.toString());
            Logger.error("initURLConfig", result + "");
        } catch (Exception e) {
            Logger.print("Exception " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 保存消息与群发ID的对应关系
     */
    private static void saveMultiSending(ChatMessage message, String mutisendingId) {

        ChatMessageExtensionMultiSendingBean bean = new ChatMessageExtensionMultiSendingBean();
        bean.setMessageId(message.getLocalmessageid());
        bean.setMultiSendingId(mutisendingId);
        bean.setParam1(0);
        bean.setParam2("");
        bean.setParam3("");

        MultiSendingManager.saveMultiSendingBean(MyApplication.appContext, bean);
    }

    /**
     * 判断 content 中 grouptype 是否为 55
     *
     * @param content 消息的 userData
     * @return grouptype 为 55 时返回 true
     */
    private static boolean isGroupType55(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("grouptype")) {
            try {
                com.alibaba.fastjson2.JSONObject object =
                    JSON.parseObject(content);
                if (object.containsKey("grouptype")
                    && object.getIntValue("grouptype") == 55) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
