/*
 * Turns incoming bond and order system messages into local chat messages and keeps cached bond
 * data in step. dispatchMessage parses the raw JSON, Base64-decodes msgDomain into
 * "customtype=<code>,<payload>" and routes on the code. Each handler decodes the payload again
 * into JSON, builds display text around a bond label from describeBond, and passes a content map
 * to buildAndSaveMessage, which wraps it in a ChatMessage and syncs it. Some codes also rewrite
 * the cached BondBean, post UpdateBean events on EventBus, or fetch details asynchronously before
 * saving. All members are static and share only the captured context.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.firstclass.ApplyPurchaseBean;
import com.ixbebex.ZHChat.model.firstclass.BidGatherBean;
import com.ixbebex.ZHChat.model.firstclass.BondBean;
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyCenter;
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyTypeEnum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondResultResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssueGrpModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuersltList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.LabelSumOrder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.LabelSumOrderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDataInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UpdateBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.database.BondCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Handles custom bond and order notification messages.
 */
public class BondMessageHandler {

    /**
     * Captured once, when the class is initialized, so later reassignments of
     * MyApplication.appContext are not seen through this field. It is used for cache reads and
     * message syncing, while several calls below pass MyApplication.appContext directly instead.
     */
    private static Context context = MyApplication.appContext;

    /**
     * 群投标书消息（customtype=811）
     *
     * @param jsonObject
     */
    public static void handleBondListMessage(final JSONObject jsonObject) {
        // Group bid message for "customtype=811,". The payload names a bond group. Its bonds are
        // fetched asynchronously, cached, and posted as a message of type 20 carrying their ids.
        // Any parse failure is caught below and produces no message, including a missing senderID
        // or a missing receiverID that getString rejects.
        String msgInfo = jsonObject.optString("msgDomain", "");
        try {
            String msgReceiver = jsonObject.optString("msgReceiver", "");
            // msgDomain decodes to "customtype=<code>,<inner Base64>", and only the text after the
            // first comma is the payload. For "customtype=811,<payload>" indexOf returns 14, so
            // substring starts at 15. With no comma, indexOf gives -1 and substring(0) passes the
            // whole decoded string on as the payload. Every handler below repeats this two-stage
            // decode.
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondRoot = new JSONObject(jsontData);
            // bondGroupID is optional here, because optString gives "" when it is absent. senderID
            // is required: getString throws, and the message is dropped in the catch.
            String bondGroupId = bondRoot.optString("bondGroupID");
            String senderId = bondRoot.getString("senderID");

            // When msgReceiver starts with "g" (a group), the current login name is used as the
            // receiver. Otherwise the payload's receiverID is used and must be present.
            final String receiverId = msgReceiver.startsWith("g") ?
                    MyApplication.getInstance().getLoginName() : bondRoot.getString("receiverID");

            // The fetch completes later through the callback, so this method returns before any
            // message exists. Failures are ignored and leave no cache change and no message.
            Tier1BondApi.fetchBondGroupResult(
                    bondGroupId, receiverId, senderId, new ICommonListener() {
                        @Override
                        public void onFailed(Object object) {

                        }

                        @Override
                        public void onSucceed(Object object) {
                            if (object instanceof BondResultResponse) {
                                BondResultResponse bondResult = (BondResultResponse) object;
                                if (bondResult != null) {
                                    List<BondModelBase> result = bondResult.getResult();
                                    // A null or empty result list produces neither cache writes
                                    // nor a message.
                                    if (result != null && result.size() > 0) {

                                        // Each result is converted once, in order, so
                                        // bondIdList.get(i) is the id of bonds.get(i).
                                        List<String> bondIdList = new ArrayList<>();
                                        List<BondBean> bonds = new ArrayList<>();
                                        for (BondModelBase bond : result) {
                                            BondBean bondBean = BondBean.Companion.bondModelToBondBean(bond);
                                            bonds.add(bondBean);
                                            bondIdList.add(bondBean.getBondId());
                                        }
                                        // The cache write happens before the message is built and
                                        // synced, so the listed bonds are already in BondCache by
                                        // the time the message exists.
                                        BondCache.Companion.saveBonds(MyApplication.appContext, bonds);

                                        Map<String, Object> content = new HashMap<>();
                                        content.put("bondGroupID", bondGroupId);
                                        content.put("senderID", senderId);
                                        content.put("receiverID", receiverId);
                                        content.put("bondIdList", bondIdList);
                                        // originData keeps the decoded payload as JSON text. key
                                        // is put as null, and a plain new Gson() omits null map
                                        // values when serializing, so no key entry appears in the
                                        // stored content.
                                        content.put("originData", bondRoot.toString());
                                        content.put("key", null);
                                        // Type 20 is above zero, so buildAndSaveMessage keeps it
                                        // instead of defaulting to 4.
                                        sendMessageOfType(jsonObject, content, 20);
                                    }
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 截标通知
     */
    public static void handleStopBid(final JSONObject jsonObject) {
        // Stop-bid notice for "customtype=811BE,". The text is the bond description followed by a
        // fixed suffix, with one keyword span over the description that carries the orderID.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            String orderID = bondObject.optString("orderID");

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            // startIndex is the description's length, so the KeyBean span from 0 to startIndex
            // covers exactly the description. For example, a 10-character description gives the
            // span 0 to 10, and the suffix starts at offset 10.
            int startIndex = buffer.length();
            buffer.append("已截标");


            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_STOP_BID", 0, startIndex, orderID);
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            // Without an orderID the keyword list is discarded and key is stored as null, so the
            // message carries no span.
            content.put("key", TextUtils.isEmpty(orderID) ? null : keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申购通道已开启（customtype=811BFM）
     */
    private static void handleBidUnfrozenChecked(final JSONObject jsonObject) {
        // Channel-reopened notice for "customtype=811BFM,". The prefix is checked again here, so a
        // call carrying any other code does nothing. Otherwise it builds the same text and
        // TYPE_FIRST_CLASS_UNFREEZE_BID keyword, keyed by bondID, as handleBidUnfrozen.
        if (jsonObject.has("msgDomain")) {
            String msgInfo = jsonObject.optString("msgDomain", "");
            try {
                String customTypeData = new String(Base64Utils.decode(msgInfo));
                if (customTypeData.startsWith("customtype=811BFM,")) {
                    int firstEqual = customTypeData.indexOf(",");
                    String strENContent = customTypeData.substring(firstEqual + 1);
                    String jsontData = new String(Base64Utils.decode(strENContent));
                    JSONObject bondObject = new JSONObject(jsontData);

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(describeBond(bondObject));
                    int startIndex = buffer.length();
                    buffer.append("申购通道已开启");

                    // The UNFREEZE label spans the description from 0 to startIndex and carries
                    // bondID rather than an order id.
                    KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_UNFREEZE_BID",
                            0, startIndex, bondObject.optString("bondID"));
                    List<KeyBean> keywords = new ArrayList<>();
                    keywords.add(descKey);
                    Map<String, Object> content = new HashMap<>();
                    content.put("content", buffer.toString());
                    content.put("originData", bondObject.toString());
                    content.put("key", keywords);
                    sendMessage(jsonObject, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 标书冻结，申购通道暂停
     */
    public static void handleBidSuspended(final JSONObject jsonObject) {

        // Suspension notice for "customtype=811BDS,". It builds the same text and
        // TYPE_FIRST_CLASS_FREEZE_BID keyword as handleBondFrozen, keyed by bondID.
        // dispatchMessage runs updateBondState before this method for that code.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            int startIndex = buffer.length();
            buffer.append("已冻结，申购通道已暂停");

            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_FREEZE_BID", 0, startIndex, bondObject.optString("bondID"));
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标书恢复，申购通道已开启
     *
     * @param jsonObject
     */
    private static void handleBidUnfrozen(final JSONObject jsonObject) {
        // Resume notice for "customtype=811BDC,". Unlike handleBidUnfrozenChecked it does not test
        // the prefix, so it relies on dispatchMessage having matched the code already.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            int startIndex = buffer.length();
            buffer.append("申购通道已开启");


            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_UNFREEZE_BID",
                    0, startIndex, bondObject.optString("bondID"));
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据消息类型更新本地缓存的债券状态
     */
    private static void updateBondState(JSONObject jsonObject, String stateKey) {
        // Applies a state code to the cached BondBean for the payload's bondID, saves it, and then
        // notifies TIER1_BOND_NEW_COUPON listeners. It returns early, changing nothing, when the
        // payload cannot be decoded or the bond is not already cached.
        JSONObject bondObject = null;
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            bondObject = new JSONObject(jsontData);

        } catch (Exception e) {
            bondObject = null;
            e.printStackTrace();
        }
        if (null == bondObject) {
            return;
        }

        String bondID = bondObject.optString("bondID");
        // Only bonds already in the cache are updated. There is no fetch for a bond that is
        // missing here.
        BondBean bond = BondCache.Companion.loadBond(context, bondID);
        if (null == bond) {
            return;
        }

        // Picks the conversation counterpart: msgReceiver normally, but msgSender when the
        // receiver is this user's identifier2. The same value is the listener key for the
        // notifications below and for any order refresh.
        String sender = jsonObject.optString("msgReceiver");
        if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
            sender = jsonObject.optString("msgSender");
        }

        // stateKey is the prefix including its trailing comma. It is mapped first to a small
        // number and then to an action. A key not in this list leaves type at -1, so no field
        // changes, but the bean is still re-saved and listeners are still checked.
        int type = -1;
        switch (stateKey) {
            case "customtype=811BA,":
                type = 0;
                break;
            case "customtype=811BM,":
                type = 7;
                break;
            case "customtype=811BE,":
                type = 3;
                break;
            case "customtype=811BD,":
                type = 2;
                break;
            case "customtype=811BDS,":
                type = 1;
                break;
            case "customtype=811BF,":
                type = 4;
                break;
            case "customtype=811BFM,":
                type = 5;
                break;
            case "customtype=811BDC,":
                type = 6;
                break;
        }
        // Examples of the mapping: "customtype=811BE," gives 3, which sets TYPE_STOP_BIDS and
        // refreshes the order. 811BM copies bondName. 811BA copies attention, which optInt reads
        // as 0 when absent. 811BFM and 811BDC both restore TYPE_VALID.
        switch (type) {
            case 7:
                String bondName = bondObject.optString("bondName");
                bond.setBondName(bondName);
                break;
            case 0:
                int isAttention = bondObject.optInt("attention");
                bond.setAttention(isAttention);
                break;
            case 1:
                bond.setBondState(BondFilterHelper.bond_status.TYPE_FORBIDEN.getCode());
                break;
            case 2:
                bond.setBondState(BondFilterHelper.bond_status.TYPE_DELETE.getCode());
                // The deleted and stop-bid states also refresh the subscription for the payload's
                // orderID. That fetch completes later, after the bond has been saved below.
                loadOrderSubscription(bondObject.optString("orderID"), sender);
                break;
            case 3:
                bond.setBondState(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode());
                loadOrderSubscription(bondObject.optString("orderID"), sender);
                break;
            case 4:
                bond.setBondState(BondFilterHelper.bond_status.TYPE_FREEZE.getCode());
                break;
            case 6:
            case 5:
                bond.setBondState(BondFilterHelper.bond_status.TYPE_VALID.getCode());
                break;
        }
        // Saved as a one-element list through the same saveBonds used for group results.
        BondCache.Companion.saveBonds(MyApplication.appContext, Collections.singletonList(bond));
        // Listeners are matched on both the counterpart and the bondID, so only those registered
        // for that pair are notified.
        if (MessageNotifyCenter.getInstance().hasMatchingListener(MessageNotifyTypeEnum.TIER1_BOND_NEW_COUPON, sender, bondID)) {
            MessageNotifyCenter.getInstance().notifyListeners(MessageNotifyTypeEnum.TIER1_BOND_NEW_COUPON, sender, bondID);
        }
    }

    /**
     * 拉取订单详情并更新本地认购信息
     */
    private static void loadOrderSubscription(String orderId, String sender) {
        // Fetches one order by id and replaces its cached ApplyPurchaseBean. Only the first
        // returned entry is used. A failure, another result type or an empty list leaves both the
        // cache and the listeners untouched.
        Tier1BondApi.fetchOrderDetailsSimple(new String[]{orderId}, new ICommonListener() {
            @Override
            public void onFailed(Object object) {

            }

            @Override
            public void onSucceed(Object object) {
                if (object instanceof OrderDetailInfo) {
                    List<OrderDataInfoList> orders = ((OrderDetailInfo) object).getDataInfoList();
                    if (null != orders && orders.size() > 0) {
                        OrderDataInfoList orderInfo = orders.get(0);
                        ApplyPurchaseBean applyPurchase = ApplyPurchaseBean.Companion.orderInfoToApplyPurchase(orderInfo);
                        BondCache.Companion.saveApplyPurchase(MyApplication.appContext, applyPurchase);
                        // The cache is written whether or not anyone listens. The notification
                        // needs a listener registered for the same counterpart and orderId.
                        if (MessageNotifyCenter.getInstance().hasMatchingListener(MessageNotifyTypeEnum.TIER1_BOND_MY_SUBSCRIPTION, sender, orderId)) {
                            MessageNotifyCenter.getInstance().notifyListeners(MessageNotifyTypeEnum.TIER1_BOND_MY_SUBSCRIPTION, sender, orderId);
                        }
                    }
                }
            }
        });
    }


    /**
     * 关注主题、取消关注主题
     *
     * @param jsonObject
     */
    public static void handleAttentionMessage(final JSONObject jsonObject) {
        // Follow or unfollow notice for "customtype=811BA,". getString throws if msgSender is
        // missing, which ends in the catch with no message.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String msgSender = jsonObject.getString("msgSender");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            // Messages sent by this user return here without a chat message. dispatchMessage still
            // runs updateBondState for them afterwards, so the cached attention flag is updated
            // anyway.
            if (TextUtils.equals(msgSender, MyApplication.getInstance().getIdentifier2())) {
                /// 自己发出的关注消息不处理
                return;
            }
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);
            // attention equal to 1 selects the follow wording. Any other value, including a
            // missing field read as 0, selects the unfollow wording.
            int isAttention = bondObject.optInt("attention");

            String bondID = bondObject.optString("bondID");
            String bondGroupID = bondObject.optString("bondGroupID");

            StringBuffer buffer = new StringBuffer();
            if (TextUtils.equals(msgSender, MyApplication.getInstance().getIdentifier2())) {
                buffer.append(isAttention == 1 ? "您已成功关注" : "您已取消关注");
            } else {
                buffer.append(isAttention == 1 ? "对方已关注" : "对方已取消关注");
            }
            // Here the description follows the prefix, so the keyword span runs from start to end
            // rather than from 0. For example, a 5-character prefix and a 10-character description
            // give the span 5 to 15.
            int start = buffer.length();
            buffer.append(describeBond(bondObject));
            int end = buffer.length();
            List<KeyBean> keywords = new ArrayList<>();
            /// 查看债券详情
            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_BOND_INFO", start, end, bondID);
            keywords.add(descKey);

            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            // bondId is also stored at the top level of the content, separately from the id held
            // inside the keyword.
            content.put("bondId", bondID);
            // keyWords 中的key中要存储bondId
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建债券描述，在关注等消息中有描述
     */
    private static String buildBondDesc(String bondShortName, String bondName, String bondCode,
                                        int bondCategory, String reissueIndicator, String reissueTimes,
                                        String bondType, String custodian) {

        // Picks one display label for a bond. Both reissue labels come from
        // Tier1BondApi.buildReissueLabel: true gives the form appended to the full name, false
        // gives the form appended to the short name. Both are computed even when the code alone is
        // returned.
        String showNormalTips = Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
        String showShortTips = Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);

        String fullName = bondName + showNormalTips;
        showShortTips = bondShortName + showShortTips;

        final String bondText;
        // Category 0 prefers the code: the code if present, else the short name with its label,
        // else the full name with its label. Any other category prefers names: the short name with
        // its label, else the full name with its label, else the code. For example, category 0
        // with code "X" returns "X", while category 1 with the same code and a short name returns
        // the short name plus its label.
        if (bondCategory == 0) {
            if (TextUtils.isEmpty(bondCode)) {
                if (!TextUtils.isEmpty(bondShortName)) {
                    bondText = showShortTips;
                } else {
                    bondText = fullName;
                }
            } else {
                bondText = bondCode;
            }
        } else {
            if (!TextUtils.isEmpty(bondShortName)) {
                bondText = showShortTips;
            } else if (!TextUtils.isEmpty(bondName)) {
                bondText = fullName;
            } else {
                bondText = bondCode;
            }
        }
        return bondText;
    }

    /**
     * 上市交易信息、账户信息及分销确认单消息（customtype=807...）
     */
    private static void handleTradeInfoMessage(final JSONObject jsonObject) {
        // Builds one status sentence for the 807 family of listing, account and distribution
        // messages. customType is the code before the first comma, e.g. "customtype=807LTS" from
        // "customtype=807LTS,<payload>". A code matching none of the branches leaves the buffer
        // empty, and the message is still saved with empty content.
        String msgInfo = jsonObject.optString("msgDomain", "");
        try {
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String customType = customTypeData.substring(0, firstEqual);
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            StringBuffer buffer = new StringBuffer();

            String strReferRate = bondObject.optString("referenceRate");
            String strSubscriberID = bondObject.optString("subscriberID");
            String strsenderid = bondObject.optString("senderID");
            // getString throws when msgSender is absent, ending in the catch before any message is
            // built.
            String strMessageSender = jsonObject.getString("msgSender");


            // The listing codes 807LTS, 807LTC, 807LTM and 807LTSC all share this prefix. They are
            // worded by whether the logged-in user is the payload's subscriber, while the account
            // and distribution codes further down are worded by whether the logged-in user is the
            // payload's sender.
            if (customType.startsWith("customtype=807L")) {
                // This branch reads the login name from the user info object, while the branches
                // below use getLoginName().
                String strLoginUserName = MyApplication.getInstance().getUserInfo().getLoginname();
                if (!TextUtils.equals(strLoginUserName, strSubscriberID)) {

                    if (TextUtils.equals(customType, "customtype=807LTS")) {
                        buffer.append("对方已提交");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息，请您至发布中标页面确认并提交己方信息");
                    } else if (TextUtils.equals(customType, "customtype=807LTC")) {
                        buffer.append("您已确认并提交");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息");
                    } else if (TextUtils.equals(customType, "customtype=807LTM")) {
                        buffer.append("对方已修改");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息，请您至发布中标页面确认");
                    }
                    // 807LTSC is tested by a separate if rather than in the else-if chain. Because
                    // every test is an exact match on customType, at most one of them appends
                    // text.
                    if (TextUtils.equals(customType, "customtype=807LTSC")) {
                        buffer.append("对方已确认");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息");
                    }
                } else {
                    if (TextUtils.equals(customType, "customtype=807LTS")) {
                        buffer.append("您已提交");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率为");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息");
                    } else if (TextUtils.equals(customType, "customtype=807LTC")) {
                        buffer.append("对方已提交");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率为");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息,请您至发布中标页面确认并提交己方信息");
                    } else if (TextUtils.equals(customType, "customtype=807LTM")) {
                        buffer.append("您已修改");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率为");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息");
                    }

                    if (TextUtils.equals(customType, "customtype=807LTSC")) {
                        buffer.append("您已确认");
                        buffer.append(describeBond(bondObject));
                        buffer.append("参考利率为");
                        buffer.append(strReferRate);
                        buffer.append("%的上市交易信息");
                    }
                }


            }

            if (TextUtils.equals(customType, "customtype=807ASC")) {
                String strLoginUserName = MyApplication.getInstance().getLoginName();
                // The pronoun depends on the login name compared with the payload's senderID. The
                // trailing prompts added for some codes depend on identifier2 compared with
                // msgSender, so the two tests use different identities.
                buffer.append((TextUtils.equals(strLoginUserName, strsenderid)) ? "您" : "对方");
                buffer.append("已确认并提交");
                buffer.append(describeBond(bondObject));
                buffer.append("参考利率为");
                buffer.append(strReferRate);
                buffer.append("%的账户信息");
            } else if (TextUtils.equals(customType, "customtype=807AS")) {
                String strLoginUserName = MyApplication.getInstance().getLoginName();

                buffer.append((TextUtils.equals(strLoginUserName, strsenderid)) ? "您" : "对方");
                buffer.append("已提交");
                buffer.append(describeBond(bondObject));
                buffer.append("参考利率为");
                buffer.append(strReferRate);
                buffer.append("%的账户信息");
                if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(), strMessageSender)) {
                    buffer.append(",请您至发布中标页面确认并提交己方信息");
                }
            } else if (TextUtils.equals(customType, "customtype=807AC")) {
                String strLoginUserName = MyApplication.getInstance().getLoginName();
                buffer.append((TextUtils.equals(strLoginUserName, strsenderid)) ? "您" : "对方");
                buffer.append("已确认");
                buffer.append(describeBond(bondObject));
                buffer.append("参考利率为");
                buffer.append(strReferRate);
                buffer.append("%的账户信息");
            } else if (TextUtils.equals(customType, "customtype=807AM")) {
                String strLoginUserName = MyApplication.getInstance().getLoginName();
                buffer.append((TextUtils.equals(strLoginUserName, strsenderid)) ? "您" : "对方");
                buffer.append("已修改");
                buffer.append(describeBond(bondObject));
                buffer.append("参考利率为");
                buffer.append(strReferRate);
                buffer.append("%的账户信息");
                if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(), strMessageSender)) {
                    buffer.append(",请您至发布中标页面确认");
                }
            } else if (TextUtils.equals(customType, "customtype=807DTTF")) {
                String strLoginUserName = MyApplication.getInstance().getLoginName();
                // dstrbtnF equal to "1" picks the first wording. Every other value, including a
                // missing field read as "", picks the second.
                String pubTips = "1".equals(bondObject.optString("dstrbtnF")) ? "合并" : "拆分";
                buffer.append((TextUtils.equals(strLoginUserName, strsenderid)) ? "您" : "对方");
                buffer.append("已确认并提交");
                buffer.append(describeBond(bondObject));
                buffer.append("分销确认单样式为");
                buffer.append(pubTips);
                if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(), strMessageSender)) {
                    // optString returns "" for a missing underwriterID, so equals is never called
                    // on null. An underwriterID equal to senderID selects the prompt for the other
                    // page.
                    if (bondObject.optString("underwriterID").equals(strsenderid)) {
                        buffer.append(",请您至我的中标页面确认");
                    } else {
                        buffer.append(",请您至发布中标页面确认");
                    }
                }
            }
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            // No keyword spans are attached to any of these notices.
            content.put("key", null);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标书被删除通知
     *
     * @param jsonObject
     */
    public static void handleBondDeleted(final JSONObject jsonObject) {
        // Deletion notice for "customtype=811BD,". dispatchMessage then runs updateBondState,
        // which marks the cached bond deleted and refreshes its order.
        String msgInfo = jsonObject.optString("msgDomain", "");
        try {
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            int startIndex = buffer.length();
            buffer.append("被删除，若您在该债券下有认购订单，则已做失效处理");


            // The span from 0 to startIndex covers the description, and the keyword carries
            // bondID.
            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_DELETE_BID", 0, startIndex, bondObject.optString("bondID"));
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 债券冻结，申购通道暂停
     *
     * @param jsonObject
     */

    private static void handleBondFrozen(final JSONObject jsonObject) {
        // Freeze notice for "customtype=811BF,". Its text and keyword match handleBidSuspended,
        // and dispatchMessage then sets the cached state to TYPE_FREEZE.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            int startIndex = buffer.length();
            buffer.append("已冻结，申购通道已暂停");


            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_FREEZE_BID", 0, startIndex, bondObject.optString("bondID"));
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建通知消息并保存
     *
     * @param originData 服务端返回的消息数据
     * @param content
     * @return
     */
    private static ChatMessage sendMessage(JSONObject originData, Map<String, Object> content) {
        // Passes -1, which buildAndSaveMessage turns into type 4, and syncs at once.
        return buildAndSaveMessage(originData, content, -1, true);
    }

    /**
     * 构建指定类型的消息并保存
     *
     * @param originData 服务端返回的消息数据
     * @param content
     * @param messageType
     * @return
     */
    private static ChatMessage sendMessageOfType(JSONObject originData, Map<String, Object> content, int messageType) {
        // Called with the positive types 18, 19, 20 and 22, which are kept as given and synced at
        // once.
        return buildAndSaveMessage(originData, content, messageType, true);
    }

    /**
     * Wraps a content map in a ChatMessage addressed like the incoming message, and syncs it when
     * isLocalMessage is true. handleOrderMessage passes false so that it can build the message
     * first and decide afterwards whether to sync it and with which type.
     */
    private static ChatMessage buildAndSaveMessage(JSONObject originData, Map<String, Object> content, int messageType, boolean isLocalMessage) {
        String sender = originData.optString("msgSender");
        String receiver = originData.optString("msgReceiver");
        String localConversationID = "";
        // Receivers starting with "g" are groups, and their conversation key is built from this
        // user's identifier2 and the group id. Any other receiver gets a key built from the sender
        // and receiver pair.
        if (receiver.startsWith("g")) {
            localConversationID = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), receiver);
        } else {
            localConversationID = AesUtil.buildPrivateConversationKeyForUser(sender, receiver);
        }

        ChatMessage message = new ChatMessage();
        message.setLocalconversationID(localConversationID);
        // Zero or negative types default to 4.
        message.setMessagetype(messageType <= 0 ? 4 : messageType);
        message.setSender(sender);
        // The network id is an MD5 of msgId, so the same incoming message always yields the same
        // value. The local id is generated fresh on every call.
        message.setNetmessageid(Md5Util.md5(originData.optString("msgId")));
        message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
        message.setReceiver(receiver);
        message.setMessagetime(originData.optString("msgDateCreated"));
        message.setSenderoperation(3);
        message.setReceiveroperation(1);
        // The content map is serialized with a fresh Gson, so nested values such as BidGatherBean
        // or a list of IssuanceModel are stored as nested JSON.
        message.setContent(new Gson().toJson(content));

        if (isLocalMessage) {
            MessageSyncHelper.syncMessage(context, message);
        }

        return message;
    }


    /**
     * 返回消息是否已被处理
     *
     * @param msg
     * @return
     */
    public static boolean dispatchMessage(final String msg) {
        // Returns true once a known code is matched and handed off, regardless of what the handler
        // later does. It returns false for text that is not JSON, lacks msgDomain, or carries an
        // unknown code. Each test includes the trailing comma so that codes sharing a prefix stay
        // apart: "customtype=811BFM,..." does not start with "customtype=811BF,", and
        // "customtype=811BA,..." does not match "customtype=811,".
        JSONObject msgJSON = null;
        try {
            msgJSON = new JSONObject(msg);
            if (!msgJSON.has("msgDomain")) {
                return false;
            }
            String msgInfo = msgJSON.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));

            if (customTypeData.startsWith("customtype=811BA,")) {
                handleAttentionMessage(msgJSON);
                // The notice handler runs first. handleAttentionMessage returns early for this
                // user's own messages, but this call still updates the cache.
                updateBondState(msgJSON, "customtype=811BA,");
                return true;
            }

            // 测单
            if (customTypeData.startsWith("customtype=812OW,")) {
                // For most order codes the EventBus event is posted before the chat message is
                // built. 812OEM below builds the message first.
                postBondUpdate(msgJSON, "对方测单", true, "customtype=812OW,", 2);
                handleOrderMessage(msgJSON);
                return true;
            }
            // 确认订单
            if (customTypeData.startsWith("customtype=812OC,")) {
                postBondUpdate(msgJSON, "对方B确认了数据", true, "customtype=812OC,", 2);

                handleOrderMessage(msgJSON);
                return true;
            }
            // 修改订单
            if (customTypeData.startsWith("customtype=812OM,")) {
                postBondUpdate(msgJSON, "对方修改数据并提交", true, "customtype=812OM,", 2);
                handleOrderMessage(msgJSON);
                return true;
            }
            // 应急修改订单
            if (customTypeData.startsWith("customtype=812OEM,")) {
                handleOrderMessage(msgJSON);
                postOrderUpdate(msgJSON, "内部系统应急修改订单", "customtype=812OEM,", 5);

                return true;
            }
            // 应急撤单
            if (customTypeData.startsWith("customtype=812OEW,")) {
                postOrderUpdate(msgJSON, "内部系统应急撤单", "customtype=812OEW,", 4);

                handleOrderMessage(msgJSON);
                return true;
            }
            // 截标指令
            if (customTypeData.startsWith("customtype=811BE,")) {
                // Stop-bid runs three steps in order: the order event, the notice, then the cache
                // update that also refreshes the order.
                postBondUpdate(msgJSON, "截标通知", true, "customtype=811BE,", 1);

                handleStopBid(msgJSON);
                updateBondState(msgJSON, "customtype=811BE,");
                return true;
            }
            // 标书发生变化
            if (customTypeData.startsWith("customtype=811BT,")) {
                // Passing false makes postBondUpdate post a 1401 event keyed by bondID, with no
                // receiver check and no 1403 event.
                postBondUpdate(msgJSON, "标书发生变化", false, "customtype=811BT,", 5);

                handleBondChanged(msgJSON);
                return true;
            }
            // 中标通知
            if (customTypeData.startsWith("customtype=812OS,")) {
                // The award notice posts no EventBus event. It only builds the message, and may
                // refresh the order, in handleOrderMessage.
                handleOrderMessage(msgJSON);
                return true;
            }
            // 标书删除
            if (customTypeData.startsWith("customtype=811BD,")) {
                handleBondDeleted(msgJSON);
                updateBondState(msgJSON, "customtype=811BD,");
                return true;
            }
            // 标书基础信息、边际指导信息变更
            if (customTypeData.startsWith("customtype=811BM,")) {
                postBondUpdate(msgJSON, "基础信息和边际指导信息变化", false, "customtype=811BM,", 5);

                handleBondInfoUpdated(msgJSON);
                updateBondState(msgJSON, "customtype=811BM,");
                return true;
            }

            // 标位汇总表发生变更消息
            if (customTypeData.startsWith("customtype=811BL,")) {
                handleLabelSumOrder(msgJSON);
                return true;
            }
            // 修改标位汇总信息
            if (customTypeData.startsWith("customtype=811BLM,")) {
                handleMarkPosSummary(msgJSON);
                return true;
            }
            // 发行结果更新
            if (customTypeData.startsWith("customtype=811BIM,")) {
                handleIssueResult(msgJSON);
                return true;
            }
            // 群投标书
            if (customTypeData.startsWith("customtype=811,")) {
                handleBondListMessage(msgJSON);
                return true;
            }

            // 订单消息
            if (customTypeData.startsWith("customtype=812,")) {
                // The plain order code produces no text in handleOrderMessage. It is synced as
                // type 17 only after the order details arrive.
                handleOrderMessage(msgJSON);
                return true;
            }
            // 标书冻结
            if (customTypeData.startsWith("customtype=811BF,")) {
                handleBondFrozen(msgJSON);
                updateBondState(msgJSON, "customtype=811BF,");
                return true;
            }
            // 申购通道已开启
            if (customTypeData.startsWith("customtype=811BFM,")) {
                handleBidUnfrozenChecked(msgJSON);
                updateBondState(msgJSON, "customtype=811BFM,");
                return true;
            }
            // 交易信息录入提醒
            if (customTypeData.startsWith("customtype=807LTS,") ||
                    customTypeData.startsWith("customtype=807LTC,") ||
                    customTypeData.startsWith("customtype=807LTM,") ||
                    customTypeData.startsWith("customtype=807LTSC,") ||
                    customTypeData.startsWith("customtype=807AS,") ||
                    customTypeData.startsWith("customtype=807AM,") ||
                    customTypeData.startsWith("customtype=807AC,") ||
                    customTypeData.startsWith("customtype=807ASC,") ||
                    customTypeData.startsWith("customtype=807DTTF,")) {
                // All nine listing, account and distribution codes share one handler, which
                // re-reads the exact code to choose the wording.
                handleTradeInfoMessage(msgJSON);
                return true;
            }
            // 票面利率、边际投标量等修改
            if (customTypeData.startsWith("customtype=811BBM,")) {
                handleCouponChange(msgJSON);
                return true;
            }
            // 中标结果已修改
            if (customTypeData.startsWith("customtype=812OSM,")) {
                handleBidResultModified(msgJSON);
                return true;
            }
            // 发行结果发布
            if (customTypeData.startsWith("customtype=811BI,")) {
                handleIssueGroupResult(msgJSON);
                return true;
            }

            if (customTypeData.startsWith("customtype=811BDS,")) {
                // For the suspend and resume codes the cache is updated before the notice, the
                // reverse of the order used for freeze, delete and stop-bid.
                updateBondState(msgJSON, "customtype=811BDS,");
                handleBidSuspended(msgJSON);
                return true;
            }
            if (customTypeData.startsWith("customtype=811BDC,")) {
                updateBondState(msgJSON, "customtype=811BDC,");
                handleBidUnfrozen(msgJSON);
                return true;
            }
            if (customTypeData.startsWith("customtype=830,")) {
                handleSendGroup(msgJSON);
                return true;
            }

        } catch (Exception e) {
            // Any exception, such as malformed JSON or a failed decode, falls through to return
            // false, the same result as an unknown code.
            e.printStackTrace();

        }

        return false;
    }

    /**
     * Reads the label fields from a decoded payload and defers to buildBondDesc. optInt yields 0
     * for missing numbers, so a payload without bondCategory takes the category-0 path.
     * reissueIndicator reaches buildBondDesc as the text "0" when absent.
     */
    private static String describeBond(JSONObject bondObject) {
        int bondCategory = bondObject.optInt("bondCategory");
        String bondCode = bondObject.optString("bondCode");
        String bondName = bondObject.optString("bondName");
        String bondShortName = bondObject.optString("bondShortName");
        int reissueIndicator = bondObject.optInt("reissueIndicator");
        String reissueTimes = bondObject.optString("reissueTimes");
        String bondType = bondObject.optString("bondType");
        String custodian = bondObject.optString("custodian");

        String bondDesc = buildBondDesc(bondShortName, bondName, bondCode, bondCategory,
                String.valueOf(reissueIndicator), reissueTimes, bondType, custodian);

        return bondDesc;
    }

    /**
     * 标位汇总表发生变更消息
     *
     * @param jsonObject
     */
    public static void handleLabelSumOrder(final JSONObject jsonObject) {
        // Summary-table change for "customtype=811BL,". It fetches the summary by labelSumOrderID
        // and posts the first entry as a message of type 18. Nothing is saved if the fetch fails,
        // returns another type or has no entries.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            final JSONObject bondRoot = new JSONObject(jsontData);

            final String labelSumOrderID = bondRoot.optString("labelSumOrderID");

            BondRequestHelper.queryLabelSumOrderList(
                    labelSumOrderID, new ICommonListener() {
                        @Override
                        public void onFailed(Object object) {

                        }

                        @Override
                        public void onSucceed(Object object) {

                            if (object instanceof LabelSumOrderList) {
                                LabelSumOrderList labelSumOrders = (LabelSumOrderList) object;
                                List<LabelSumOrder> labelSumOrderList = labelSumOrders.getLabelSumOrderList();
                                if (labelSumOrderList != null && labelSumOrderList.size() > 0) {
                                    LabelSumOrder labelSumOrder = labelSumOrderList.get(0);
                                    if (labelSumOrder != null) {
                                        // The bean is filled in place from the first summary entry
                                        // and stored whole under beanInfo.
                                        BidGatherBean bidGatherBean = new BidGatherBean();
                                        bidGatherBean.labelSumOrderToBidGatherBean(labelSumOrder);
                                        Map<String, Object> content = new HashMap<>();
                                        content.put("labelSumOrderID", labelSumOrderID);
                                        content.put("beanInfo", bidGatherBean);
                                        content.put("originData", bondRoot.toString());
                                        sendMessageOfType(jsonObject, content, 18);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中标结果已修改通知
     *
     * @param jsonObject
     */
    private static void handleBidResultModified(final JSONObject jsonObject) {
        // Award-result change notice: the bond description plus a fixed suffix, with no keyword
        // spans, and bondID copied to the top level of the content.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            String bondID = bondObject.optString("bondID");

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject)).append("中标结果已修改");


            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("bondID", bondObject.optString("bondID"));
            content.put("key", null);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 票面利率、边际投标量或边际中标量修改通知
     *
     * @param jsonObject
     */
    private static void handleCouponChange(final JSONObject jsonObject) {
        // Builds one sentence listing which of three values changed. Each value is included only
        // when its *Change field equals 1.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            if (customTypeData.startsWith("customtype=811BBM,")) {
                int firstEqual = customTypeData.indexOf(",");
                String strENContent = customTypeData.substring(firstEqual + 1);
                String jsontData = new String(Base64Utils.decode(strENContent));
                JSONObject bondObject = new JSONObject(jsontData);

                String strCouponRate = bondObject.optString("couponRate");
                int nCouponRateChange = bondObject.optInt("couponRateChange");

                // The keys are read exactly as spelled here. optString gives "" and optInt gives 0
                // when a key is absent, so an absent flag counts as unchanged.
                String strMarginalSubmitQuantity = bondObject.optString("marginalSubmintQuantity");
                int nMarginalSubmitQuantityChange = bondObject.optInt("marginalSubmintQuantityChange");

                String strMarginalTenderQuantity = bondObject.optString("marginalTenderQuantity");
                int nMarginalTenderQuantityChange = bondObject.optInt("marginalTenderQuantityChange");

                StringBuffer buffer = new StringBuffer();
                buffer.append(describeBond(bondObject)).append("的");
                // A separator is added only when a later part follows. With the coupon and
                // marginal-tender flags at 1 and the submit flag at 0, the text is the coupon
                // part, one separator, then the tender part. With no flag at 1, the text ends
                // right after the description and its particle.
                if (nCouponRateChange == 1) {
                    buffer.append("票面利率（%）修改为").append(strCouponRate);
                    if (nMarginalSubmitQuantityChange == 1 || nMarginalTenderQuantityChange == 1) {
                        buffer.append("、");
                    }
                }
                if (nMarginalSubmitQuantityChange == 1) {
                    buffer.append("边际投标量（万元）修改为").append(strMarginalSubmitQuantity);
                    if (nMarginalTenderQuantityChange == 1) {
                        buffer.append("、");
                    }
                }

                if (nMarginalTenderQuantityChange == 1) {
                    buffer.append("边际中标量（万元）修改为").append(strMarginalTenderQuantity);
                }

                Map<String, Object> content = new HashMap<>();
                content.put("content", buffer.toString());
                content.put("originData", bondObject.toString());
                content.put("key", null);
                sendMessage(jsonObject, content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标书信息发生变化通知
     *
     * @param jsonObject
     */
    public static void handleBondChanged(final JSONObject jsonObject) {
        // Bond-changed notice for "customtype=811BT,". It refreshes the subscription for the
        // payload's orderID before building the text. That fetch is asynchronous, so its cache
        // write and listener call can happen after this message is saved.
        String msgInfo = jsonObject.optString("msgDomain", "");
        try {
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            String bondID = bondObject.optString("bondID");

            // Same counterpart choice as in updateBondState: msgReceiver, unless that is this
            // user, in which case msgSender.
            String sender = jsonObject.optString("msgReceiver");
            if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                sender = jsonObject.optString("msgSender");
            }
            loadOrderSubscription(bondObject.optString("orderID"), sender);

            StringBuffer buffer = new StringBuffer();
            buffer.append(describeBond(bondObject));
            int startIndex = buffer.length();
            buffer.append("标书信息发生变化，您可重新投标");


            // The MODIFY_BID_INFO label spans the description and carries bondID, which is also
            // stored under "bondID" in the content.
            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_MODIFY_BID_INFO", 0, startIndex, bondID);
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("bondID", bondID);
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标书基础信息更新通知
     *
     * @param jsonObject
     */
    public static void handleBondInfoUpdated(final JSONObject jsonObject) {
        // Info-updated notice. It checks the "customtype=811BM," prefix itself and does nothing
        // for other codes. dispatchMessage pairs it with updateBondState, which copies bondName
        // into the cached bond.
        if (jsonObject.has("msgDomain")) {
            String msgInfo = jsonObject.optString("msgDomain", "");
            try {
                String customTypeData = new String(Base64Utils.decode(msgInfo));

                if (customTypeData.startsWith("customtype=811BM,")) {
                    int firstEqual = customTypeData.indexOf(",");
                    String strENContent = customTypeData.substring(firstEqual + 1);
                    String jsontData = new String(Base64Utils.decode(strENContent));
                    JSONObject bondObject = new JSONObject(jsontData);

                    String bondID = bondObject.optString("bondID");

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(describeBond(bondObject));
                    int startIndex = buffer.length();
                    buffer.append("信息有更新");


                    KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_MODIFY_BID_INFO", 0,
                            startIndex, bondID);
                    List<KeyBean> keywords = new ArrayList<>();
                    keywords.add(descKey);
                    Map<String, Object> content = new HashMap<>();
                    content.put("content", buffer.toString());
                    content.put("originData", bondObject.toString());
                    content.put("bondID", bondID);
                    content.put("key", keywords);
                    sendMessage(jsonObject, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 标位汇总信息修改通知
     */
    public static void handleMarkPosSummary(final JSONObject jsonObject) {
        // Summary-edit notice made of senderDept, a verb, the bond description and a suffix. The
        // keyword span covers only the description. For example, a 4-character department followed
        // by the 3-character verb puts the span start at 7.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);


            StringBuffer buffer = new StringBuffer();
            buffer.append(bondObject.optString("senderDept"));
            buffer.append("修改了");
            int startIndex = buffer.length();
            buffer.append(describeBond(bondObject));
            int endIndex = buffer.length();
            buffer.append("的标位汇总信息");


            KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_MODIFY_MarkPosSummary", startIndex, endIndex, bondObject.optString("bondID"));
            List<KeyBean> keywords = new ArrayList<>();
            keywords.add(descKey);
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("originData", bondObject.toString());
            content.put("key", keywords);
            sendMessage(jsonObject, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发行结果更新通知
     */
    public static void handleIssueResult(final JSONObject jsonObject) {
        // Issue-result update for "customtype=811BIM,". The query is made for the counterpart:
        // sendID when the payload's receiverID equals this login name, otherwise receiverID. The
        // text comes from the first returned issuance rather than from the payload.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            final JSONObject bondObject = new JSONObject(jsontData);
            String issueRsltGrpId = bondObject.optString("issueRsltGrpId");
            // This payload uses the key "sendID", not "senderID".
            String receiverId = bondObject.optString("receiverID");
            String sendID = bondObject.optString("sendID");
            BondRequestHelper.queryIssuerList(
                    issueRsltGrpId, receiverId.equals(MyApplication.getInstance().getLoginName()) ? sendID : receiverId, new ICommonListener() {
                        @Override
                        public void onFailed(Object object) {

                        }

                        @Override
                        public void onSucceed(Object object) {

                            if (object instanceof IssuersltList) {
                                IssuersltList issueList = (IssuersltList) object;
                                List<IssueGrpModel> issuersltList = issueList.getIssuersltList();
                                if (issuersltList != null && issuersltList.size() > 0) {
                                    List<IssuanceModel> issueModels = issuersltList.get(0).getIssueList();
                                    if (issueModels != null && issueModels.size() > 0) {
                                        StringBuffer buffer = new StringBuffer();
                                        IssuanceModel issuanceModel = issueModels.get(0);
                                        // bondCategory arrives as text here and is parsed to int
                                        // for buildBondDesc. reissueIndicator is passed on as the
                                        // text it already is.
                                        String bondDesc = buildBondDesc(issuanceModel.getBondShortName(), issuanceModel.getBondName(),
                                                issuanceModel.getBondCode(), Integer.parseInt(issuanceModel.getBondCategory()),
                                                issuanceModel.getReissueIndicator(), issuanceModel.getReissueTimes(),
                                                issuanceModel.getBondType(), issuanceModel.getCustodian());
                                        buffer.append(bondDesc);
                                        int startIndex = buffer.length();
                                        buffer.append("的发行结果有更新");


                                        // This keyword carries issueRsltGrpId, not a bond or order
                                        // id.
                                        KeyBean descKey = new KeyBean("TYPE_FIRST_CLASS_MODIFY_PUBLISH_RESULT", 0, startIndex, issueRsltGrpId);
                                        List<KeyBean> keywords = new ArrayList<>();
                                        keywords.add(descKey);
                                        Map<String, Object> content = new HashMap<>();
                                        content.put("content", buffer.toString());
                                        content.put("originData", bondObject.toString());
                                        content.put("key", keywords);
                                        sendMessage(jsonObject, content);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过 EventBus 发送订单更新事件
     */
    private static void postOrderUpdate(JSONObject jsonObject, String content, String customTypePrefix, int rank) {
        // Posts an UpdateBean with code 1402 and the given rank. The event is always posted. If
        // msgDomain is missing, does not start with customTypePrefix or fails to decode, it goes
        // out without an id or text.
        UpdateBean ub = new UpdateBean(1402, rank);
        if (jsonObject.has("msgDomain")) {
            String msgInfo = jsonObject.optString("msgDomain", "");
            try {
                String customTypeData = new String(Base64Utils.decode(msgInfo));
                if (customTypeData.startsWith(customTypePrefix)) {
                    int firstEqual = customTypeData.indexOf(",");
                    String strENContent = customTypeData.substring(firstEqual + 1);
                    String jsontData = new String(Base64Utils.decode(strENContent));
                    JSONObject root = new JSONObject(jsontData);
                    ub.setId(root.optString("orderID"));
                    ub.setOtherData(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(ub);
    }

    /**
     * 通过 EventBus 发送订单或债券更新事件
     */
    private static void postBondUpdate(JSONObject jsonObject, String content, boolean postOrderUpdate, String customTypePrefix, int rank) {
        // Posts an UpdateBean with code 1402 when postOrderUpdate is true and 1401 otherwise.
        // Order updates also post a second event with code 1403. The id is orderID or bondID
        // accordingly, and it stays unset when the prefix does not match or decoding fails.
        UpdateBean ub = new UpdateBean(postOrderUpdate ? 1402 : 1401, rank);
        String receiverID = null;
        if (jsonObject.has("msgDomain")) {
            String msgInfo = jsonObject.optString("msgDomain", "");
            try {
                String customTypeData = new String(Base64Utils.decode(msgInfo));
                if (customTypeData.startsWith(customTypePrefix)) {
                    int firstEqual = customTypeData.indexOf(",");
                    String strENContent = customTypeData.substring(firstEqual + 1);
                    String jsontData = new String(Base64Utils.decode(strENContent));
                    JSONObject root = new JSONObject(jsontData);
                    receiverID = root.optString("receiverID");
                    ub.setId(root.optString(postOrderUpdate ? "orderID" : "bondID"));
                    ub.setOtherData(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 订单更新只在接收方为当前登录用户时发送
        if (postOrderUpdate && (TextUtils.isEmpty(receiverID) || !TextUtils.equals(receiverID, MyApplication.getInstance().getLoginName()))) {

        } else {
            // The first event is skipped for order updates whose payload receiverID is empty or
            // differs from this login name. Updates with postOrderUpdate false are always posted.
            EventBus.getDefault().post(ub);
        }
        if (postOrderUpdate) {
            // The 1403 event goes out for every order update, even when the first was skipped, and
            // reuses its id, which may be unset.
            UpdateBean bub = new UpdateBean(1403, rank);
            bub.setId(ub.getId());
            EventBus.getDefault().post(bub);
        }
    }


    /**
     * 发行结果发布消息
     */
    private static void handleIssueGroupResult(final JSONObject jsonObject) {
        // Issue-result publication for "customtype=811BI,". It makes the same counterpart query as
        // handleIssueResult, but stores the whole first issuance list under beanInfo in a message
        // of type 19 instead of building text.
        try {
            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            final JSONObject bondObject = new JSONObject(jsontData);
            String issueRsltGrpId = bondObject.optString("issueRsltGrpId");
            String receiverId = bondObject.optString("receiverID");
            String sendID = bondObject.optString("sendID");
            BondRequestHelper.queryIssuerList(
                    issueRsltGrpId, receiverId.equals(MyApplication.getInstance().getLoginName()) ? sendID : receiverId, new ICommonListener() {
                        @Override
                        public void onFailed(Object object) {

                        }

                        @Override
                        public void onSucceed(Object object) {
                            if (object instanceof IssuersltList) {
                                IssuersltList issueList = (IssuersltList) object;
                                List<IssueGrpModel> issuersltList = issueList.getIssuersltList();
                                if (issuersltList != null && issuersltList.size() > 0) {
                                    final List<IssuanceModel> issueModels = issuersltList.get(0).getIssueList();
                                    if (issueModels != null && issueModels.size() > 0) {
                                        final Map<String, Object> content = new HashMap<>();
                                        content.put("issueRsltGrpId", issueRsltGrpId);
                                        content.put("beanInfo", issueModels);
                                        content.put("originData", bondObject.toString());
                                        sendMessageOfType(jsonObject, content, 19);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 订单状态发生变化（其中包括 新下单、确认下单、修改下单、撤单）
     */
    private static void handleOrderMessage(final JSONObject jsonObject) {
        // Builds the text for order codes and refreshes the cached subscription. The message is
        // built unsynced. It is synced at once only if one of the four branches produced text,
        // while a plain "customtype=812" message is synced later, as type 17, after its details
        // are fetched.
        try {
            if (!jsonObject.has("msgDomain")) {
                return;
            }

            String msgInfo = jsonObject.optString("msgDomain", "");
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            // customTypePrfix is the code without the comma, e.g. "customtype=812OC". It is
            // compared by exact equality, so "customtype=812" matches none of the branches.
            String customTypePrfix = customTypeData.substring(0, firstEqual);
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject root = new JSONObject(jsontData);

            final String orderId = root.optString("orderID");

            StringBuffer buffer = new StringBuffer();

            String sender = jsonObject.optString("msgSender");
            String receiver = jsonObject.optString("msgReceiver");

            List<KeyBean> keywords = new ArrayList<>();
            // Modify and emergency modify share the span logic. The emergency form leads with
            // senderDept instead of a pronoun, and only the ordinary modify from the other side
            // adds a request to confirm.
            if (TextUtils.equals(customTypePrfix, "customtype=812OM") ||
                    TextUtils.equals(customTypePrfix, "customtype=812OEM")) {
                if (TextUtils.equals(customTypePrfix, "customtype=812OEM")) {
                    buffer.append(root.optString("senderDept")).append("应急修改了");
                } else {
                    if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                        buffer.append("您");
                    } else {
                        buffer.append("对方");
                    }
                    buffer.append("已修改");
                }
                // The span covers only the bond description. For example, the 4-character text
                // from this user followed by a 10-character description gives the span 4 to 14.
                int startIndex = buffer.length();
                buffer.append(describeBond(root));
                int endIndex = buffer.length();
                buffer.append("的订单");
                if (TextUtils.equals(customTypePrfix, "customtype=812OM") &&
                        !TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                    buffer.append(",请您确认");
                }

                keywords.add(new KeyBean("TYPE_FIRST_CLASS_MODIFY_ORDER", startIndex, endIndex, orderId));
            } else if (TextUtils.equals(customTypePrfix, "customtype=812OC")) {
                if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                    buffer.append("您");
                } else {
                    buffer.append("对方");
                }
                buffer.append("已确认");
                int startIndex = buffer.length();
                buffer.append(describeBond(root));
                int endIndex = buffer.length();
                buffer.append("的订单");

                keywords.add(new KeyBean("TYPE_FIRST_CLASS_ENSURE_ORDER", startIndex, endIndex, orderId));
            } else if (TextUtils.equals(customTypePrfix, "customtype=812OW") ||
                    TextUtils.equals(customTypePrfix, "customtype=812OEW")) {
                if (TextUtils.equals(customTypePrfix, "customtype=812OEW")) {
                    buffer.append(root.optString("senderDept")).append("应急取消了");
                } else {
                    if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                        buffer.append("您");
                    } else {
                        buffer.append("对方");
                    }

                    buffer.append("已取消");
                }
                int startIndex = buffer.length();
                buffer.append(describeBond(root));
                int endIndex = buffer.length();
                buffer.append("的订单");

                keywords.add(new KeyBean("TYPE_FIRST_CLASS_CANCEL_ORDER", startIndex, endIndex, orderId));
            } else if (TextUtils.equals(customTypePrfix, "customtype=812OS")) {
                // On the receiving side the award text gets a leading word and the shorter suffix.
                // On the sending side there is no prefix, so the span starts at 0.
                if (!TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                    buffer.append("收到");
                }
                int startIndex = buffer.length();
                buffer.append(describeBond(root));
                int endIndex = buffer.length();
                if (TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2())) {
                    buffer.append("的中标通知已下发");
                } else {
                    buffer.append("的中标通知");
                }

                keywords.add(new KeyBean("TYPE_FIRST_CLASS_MAKE_BID", startIndex, endIndex, orderId));
            }
            Map<String, Object> content = new HashMap<>();
            content.put("content", buffer.toString());
            content.put("orderID", orderId);
            content.put("originData", root.toString());
            content.put("key", keywords);
            // Built with isLocalMessage false so that the sync can be decided below.
            final ChatMessage chatMessage = buildAndSaveMessage(jsonObject, content, 4, false);
            // 有内容时才保存消息
            if (buffer.length() > 0) {
                MessageSyncHelper.syncMessage(context, chatMessage);
            }
            // accountID is the counterpart: the sender when this user is the receiver, otherwise
            // the receiver.
            String accountID = TextUtils.equals(receiver, MyApplication.getInstance().getIdentifier2()) ? sender : receiver;

            final String finalSender = accountID;
            // Details are fetched when a subscription listener is registered for this counterpart
            // and order, and always for a plain "customtype=812" message.
            if (MessageNotifyCenter.getInstance().hasMatchingListener(MessageNotifyTypeEnum.TIER1_BOND_MY_SUBSCRIPTION, accountID, orderId)
                    || TextUtils.equals(customTypePrfix, "customtype=812")) {
                Tier1BondApi.fetchOrderDetailsSimple(new String[]{orderId}, new ICommonListener() {
                    @Override
                    public void onFailed(Object object) {

                    }

                    @Override
                    public void onSucceed(Object object) {
                        if (object instanceof OrderDetailInfo) {
                            List<OrderDataInfoList> orders = ((OrderDetailInfo) object).getDataInfoList();
                            if (null != orders && orders.size() > 0) {
                                OrderDataInfoList orderInfo = orders.get(0);
                                ApplyPurchaseBean applyPurchase = ApplyPurchaseBean.Companion.orderInfoToApplyPurchase(orderInfo);
                                BondCache.Companion.saveApplyPurchase(MyApplication.appContext, applyPurchase);
                                // Only the plain code is synced here, now with type 17. Other
                                // codes were synced above if they had text and are not synced
                                // again.
                                if (TextUtils.equals(customTypePrfix, "customtype=812")) {
                                    chatMessage.setMessagetype(17);
                                    MessageSyncHelper.syncMessage(context, chatMessage);
                                }
                                // Listeners are notified on every successful fetch that returns a
                                // non-empty list, without the hasMatchingListener check used to
                                // decide on the fetch.
                                MessageNotifyCenter.getInstance().notifyListeners(MessageNotifyTypeEnum.TIER1_BOND_MY_SUBSCRIPTION, finalSender, orderId);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * 发送开标完成群消息
     *
     * @param jsonObject
     */
    public static void handleSendGroup(final JSONObject jsonObject) {
        // Completion message for "customtype=830,". It stores only sendGroupId in a message of
        // type 22, with no text, keyword or originData.
        String msgInfo = jsonObject.optString("msgDomain", "");
        try {
            String customTypeData = new String(Base64Utils.decode(msgInfo));
            int firstEqual = customTypeData.indexOf(",");
            String strENContent = customTypeData.substring(firstEqual + 1);
            String jsontData = new String(Base64Utils.decode(strENContent));
            JSONObject bondObject = new JSONObject(jsontData);

            String strSendGroupId = bondObject.optString("sendGroupId");
            Map<String, Object> content = new HashMap<>();
            content.put("sendGroupId", strSendGroupId);
            sendMessageOfType(jsonObject, content, 22);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
