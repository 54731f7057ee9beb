/*
 * Turns the text of a chat message into styled or tappable ranges on a TextView, using KeyBean
 * start and end offsets to mark each range. Each static helper follows the same order: it makes
 * the view clickable with a transparent highlight, installs LinkMovementMethod, wraps the text in
 * a SpannableString, adds spans over [start, end) for each KeyBean, and then sets the text.
 * setOrderActionKeys does most of the work. A tap there reads the KeyBean's key value and either
 * opens a bond order action for a cached purchase, scrolls the chat list to a referenced message
 * (loading older rows first if needed), or opens a contact detail screen. Used as an instance, the
 * class is a ClickableSpan whose look comes from its own fields and whose taps go to a
 * SpanClickListener.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chatting.adapter.ChattingListAdapter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.firstclass.ApplyPurchaseBean;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.database.BondCache;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * As an instance, a span that paints with its own color and underline flag and reports clickValue
 * when tapped; the static helpers build their own anonymous spans and do not read these fields.
 */
public class LinkSpan extends ClickableSpan {

    /**
     * Value handed unchanged to SpanClickListener.onValueClick when this span is tapped.
     */
    private String clickValue;
    /**
     * Read by updateDrawState; as a plain int it is 0 until assigned, and a color of 0 is fully
     * transparent.
     */
    private int textColor;
    private boolean underlined;
    /**
     * Receiver of taps; while null, onClick does nothing.
     */
    private SpanClickListener listener;

    /**
     * Makes each key range a blue link, but only a range whose key value is
     * "chatmessage_reedit_text_message" reacts, by calling listener.onBack(""). Other ranges are
     * drawn the same way and ignore taps. A null listener is allowed.
     */
    public static void setListenerKeys(TextView msgTV,
            String key,
            List<KeyBean> keys,
            final CommonListener listener){
        // LinkMovementMethod is what routes touch events on the TextView to ClickableSpan.onClick;
        // without it the ranges would be drawn but never fire. The transparent highlight hides the
        // background that this movement method paints behind a pressed link.
        msgTV.setClickable(true);
        msgTV.setHighlightColor(Color.TRANSPARENT);
        msgTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Every KeyBean start and end must lie inside this text's length, with start not after
        // end.
        SpannableString span = new SpannableString(key);

        // setSpan throws IndexOutOfBoundsException for a bad range, and a null keys list throws on
        // iteration. The catch ends the loop at the first failure, but setText below still runs,
        // so the spans added before the failure are kept.
        try {
            for (final KeyBean keyBean : keys){
                // keyBean is final so that each anonymous span captures its own KeyBean and
                // compares that bean's key value when tapped.
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (TextUtils.equals("chatmessage_reedit_text_message",keyBean.getKeyValue())){
                            if(listener!=null){
                                listener.onBack("");
                            }
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding without calling super skips ClickableSpan's default link
                        // styling, which would apply the theme link color and an underline. Only
                        // the fixed blue is applied.
                        ds.setColor(Color.parseColor("#3897f1"));
                    }
                },keyBean.getStart(),keyBean.getEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){e.printStackTrace();}
        // The text is set after all spans are attached, so the view renders the finished
        // SpannableString.
        msgTV.setText(span);
    }
    /**
     * Colors each key range blue but attaches no click handler. There is no try block, so an
     * out-of-range KeyBean makes setSpan throw straight to the caller.
     */
    public static void setColoredKeys(TextView msgTV,
                                      String key,
                                      List<KeyBean> keys
                                     ){


        msgTV.setClickable(true);
        msgTV.setHighlightColor(Color.TRANSPARENT);
            msgTV.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString span = new SpannableString(key);

        for (KeyBean keyBean : keys){

            // A new span object is needed per range, because setting a span instance that is
            // already attached moves it to the new range instead of adding a second one.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3897f1"));
            span.setSpan(colorSpan,keyBean.getStart(),keyBean.getEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

            msgTV.setText(span);
        }

    /**
     * Makes each key range a blue link whose tap is decided by the KeyBean's key value. Bond order
     * keys open an order action for the purchase cached under an order ID. Bond info keys jump to
     * a message in the chat list. Any other value opens a contact detail screen.
     */
    public static void setOrderActionKeys(ChatAdapterHost fragment,
        TextView msgTV, String key,
        List<KeyBean> keys, final String targetUserName, final String sessionid,
        final String orderNo, final ChatMessage chatMessage) {

        // Every tap handler below captures this context; the order branches cast it to Activity,
        // so those branches need the host to return an Activity here.
        final Context mContext = fragment.getActivity2();
        msgTV.setClickable(true);
        msgTV.setHighlightColor(Color.TRANSPARENT);
        msgTV.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString span = new SpannableString(key);

        for (final KeyBean keyBean : keys) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    // The key value is compared against the constants in order, and the first
                    // match decides the action.
                    String keyValue = keyBean.getKeyValue();
                    if (TextUtils.equals("groupowner_receive_audit", keyValue)) {
                        // Looks up whether a multi-sending record is absent for this message's
                        // server message ID, and logs the result together with the message
                        // content.
                        boolean isAbsent = MultiSendingManager
                            .isMultiSendingAbsent(mContext,
                                chatMessage.getNetmessageid());
                        Logger.error("deleteChatMessageExtensionMultiSendingBean",
                            "content-->" + chatMessage.getContent() + "\nclick " + isAbsent);
                        // Collects the key values of every KeyBean except the first and the last.
                        // For example, 4 keys give the values at indices 1 and 2, and fewer than 3
                        // keys give an empty list.
                        List<String> sendStatus = new ArrayList<>();
                        for (int i = 1; i < keys.size() - 1; i++) {
                            sendStatus.add(keys.get(i).getKeyValue());
                        }
                    } else if (TextUtils.equals("TYPE_FIRST_CLASS_CANCEL_ORDER", keyValue) ||
                        TextUtils.equals("TYPE_FIRST_CLASS_ENSURE_ORDER", keyValue) ||
                        TextUtils.equals("TYPE_FIRST_CLASS_MODIFY_ORDER", keyValue)
                    ) {
                        // Cancel, ensure and modify taps all read the order ID from the top-level
                        // "orderID" field of the message content JSON.
                        String content = chatMessage.getContent();
                        try {
                            // The order ID comes from the message content JSON. Unparsable content
                            // throws JSONException, which the catch below logs, so the
                            // tap does nothing.
                            JSONObject keyObj = new JSONObject(content);
                            String id = keyObj.optString("orderID");
                            // optString returns an empty string when "orderID" is missing, so a
                            // message without an order ID makes the tap do nothing.
                            if (TextUtils.isEmpty(id)) {

                                return;
                            }
                            // The purchase is read from the local bond cache; if nothing is cached
                            // under this ID, nothing opens.
                            ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                                .loadApplyPurchase(
                                    mContext, id);
                            if (applyPurchaseBean != null) {
                                // The OrderModel is copied field by field from the cached
                                // purchase. The integer order state becomes a string through
                                // concatenation, so 3 becomes "3".
                                OrderModel model = new OrderModel();
                                model.setOrderID(applyPurchaseBean.getOrderNo());
                                model.setBondID(applyPurchaseBean.getBondId());
                                model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                                model.setOrderSource(applyPurchaseBean.getOrderSource());
                                model.setBondSource(applyPurchaseBean.getBondSource());
                                model.setSubscId(applyPurchaseBean.getSubscId());
                                model.setPartyID(applyPurchaseBean.getUnderId());
                                // isAskBase is true when the logged-in name differs from the
                                // purchase's subscId and is passed as 1 or 0. For example, login
                                // "a" with subscId "b" gives 1, and matching names give 0.
                                boolean isAskBase =
                                    !MyApplication.getInstance().getLoginName()
                                        .equals(applyPurchaseBean.getSubscId());

                                // getBondType must be a decimal string, because parseInt throws
                                // NumberFormatException otherwise, and that exception is caught
                                // and logged below. The last argument is 1 only for the
                                // modify-order key and 0 for cancel and ensure.
                                BondRequestHelper.openOrderActionWithType((Activity) mContext,
                                    chatMessage.getNetmessageid(),
                                    chatMessage.getLocalconversationID(),
                                    model,
                                    isAskBase ? 1 : 0,
                                    Integer.parseInt(applyPurchaseBean.getBondType()),
                                    applyPurchaseBean.getBondId()
                                    , TextUtils
                                        .equals("TYPE_FIRST_CLASS_MODIFY_ORDER", keyValue) ? 1 : 0);
                            }

                        } catch (Exception e) {
                            Logger.error("LinkSpan", "open order action failed: " + e);
                        }
                    } else if (TextUtils.equals("TYPE_FIRST_CLASS_MODIFY_BID_INFO", keyValue)) {
                        // Here the order data sits one level deeper, as a JSON string stored under
                        // "originData". A missing "originData" yields an empty string, new
                        // JSONObject("") throws, and the catch logs the error.
                        String content = chatMessage.getContent();
                        try {
                            JSONObject keyObj = new JSONObject(content);

                            JSONObject keyObjOrigin = new JSONObject(
                                keyObj.optString("originData"));

                            String bondID = keyObjOrigin.optString("bondID");
                            String orderID = keyObjOrigin.optString("orderID");
                            String receiverID = keyObjOrigin.optString("receiverID");
                            String senderID = keyObjOrigin.optString("senderID");
                            String bondCategory = keyObjOrigin.optString("bondCategory");
                            String bondSource = keyObjOrigin.optString("bondSource");

                            // An empty orderID inside originData leaves the tap with no effect.
                            if (TextUtils.isEmpty(orderID)) {
                                return;
                            }

                            ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                                .loadApplyPurchase(
                                    mContext, orderID);
                            if (applyPurchaseBean != null) {
                                OrderModel model = new OrderModel();
                                model.setOrderID(applyPurchaseBean.getOrderNo());
                                model.setBondID(applyPurchaseBean.getBondId());
                                model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                                model.setOrderSource(applyPurchaseBean.getOrderSource());
                                model.setBondSource(applyPurchaseBean.getBondSource());
                                model.setSubscId(applyPurchaseBean.getSubscId());
                                model.setPartyID(applyPurchaseBean.getUnderId());
                                boolean isAskBase =
                                    !MyApplication.getInstance()
                                        .getLoginName()
                                        .equals(applyPurchaseBean.getSubscId());

                                // Unlike the cancel and ensure keys, this path always passes 1 as
                                // the final type argument.
                                BondRequestHelper.openOrderActionWithType((Activity) mContext,
                                    chatMessage.getNetmessageid(),
                                    chatMessage.getLocalconversationID(),
                                    model,
                                    isAskBase ? 1 : 0,
                                    Integer.parseInt(applyPurchaseBean.getBondType()),
                                    applyPurchaseBean.getBondId()
                                    , 1);
                            }

                        } catch (Exception e) {
                            Logger.error("LinkSpan", "open modify bid info failed: " + e);
                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_MAKE_BID")) {
                        // Making a bid takes the order ID from the KeyBean's user name instead of
                        // parsing the message content.
                        String orderID = keyBean.getUserName();
                        ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                            .loadApplyPurchase(
                                mContext, orderID);
                        if (applyPurchaseBean != null) {

                            OrderModel model = new OrderModel();
                            model.setOrderID(applyPurchaseBean.getOrderNo());
                            model.setBondID(applyPurchaseBean.getBondId());
                            model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                            model.setOrderSource(applyPurchaseBean.getOrderSource());
                            model.setBondSource(applyPurchaseBean.getBondSource());
                            model.setSubscId(applyPurchaseBean.getSubscId());
                            model.setPartyID(applyPurchaseBean.getUnderId());
                            boolean isAskBase =
                                !MyApplication.getInstance()
                                    .getLoginName()
                                    .equals(applyPurchaseBean.getSubscId());

                            // This path uses openOrderAction, which takes no trailing type
                            // argument.
                            BondRequestHelper.openOrderAction((Activity) mContext,
                                chatMessage.getNetmessageid(),
                                chatMessage.getLocalconversationID(),
                                model,
                                isAskBase ? 1 : 0,
                                Integer.parseInt(applyPurchaseBean.getBondType()),
                                applyPurchaseBean.getBondId());
                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_DELETE_BID")) {
                        // Deleting a bid parses originData the same way as modifying bid info, but
                        // has no empty-orderID check, so an empty ID goes straight to the cache
                        // lookup. The empty catch drops any parse or lookup failure without
                        // logging.
                        String content = chatMessage.getContent();
                        try {
                            JSONObject keyObj = new JSONObject(content);
                            JSONObject keyObjOrigin = new JSONObject(
                                keyObj.optString("originData"));
                            String bondID = keyObjOrigin.optString("bondID");
                            String receiverID = keyObjOrigin.optString("receiverID");
                            String senderID = keyObjOrigin.optString("senderID");
                            String bondCategory = keyObjOrigin.optString("bondCategory");
                            String bondSource = keyObjOrigin.optString("bondSource");
                            String orderID = keyObjOrigin.optString("orderID");

                            ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                                .loadApplyPurchase(
                                    mContext, orderID);
                            if (applyPurchaseBean != null) {
                                OrderModel model = new OrderModel();
                                model.setOrderID(applyPurchaseBean.getOrderNo());
                                model.setBondID(applyPurchaseBean.getBondId());
                                model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                                model.setOrderSource(applyPurchaseBean.getOrderSource());
                                model.setBondSource(applyPurchaseBean.getBondSource());
                                model.setSubscId(applyPurchaseBean.getSubscId());
                                model.setPartyID(applyPurchaseBean.getUnderId());
                                boolean isAskBase =
                                    !MyApplication.getInstance()
                                        .getLoginName()
                                        .equals(applyPurchaseBean.getSubscId());

                                // The final type argument is 1 here, as on the modify-bid-info
                                // path.
                                BondRequestHelper.openOrderActionWithType((Activity) mContext,
                                    chatMessage.getNetmessageid(),
                                    chatMessage.getLocalconversationID(),
                                    model,
                                    isAskBase ? 1 : 0,
                                    Integer.parseInt(applyPurchaseBean.getBondType()),
                                    applyPurchaseBean.getBondId()
                                    , 1);
                            }
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_FREEZE_BID")
                        || TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_UNFREEZE_BID")
                        || TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_MODIFY_MarkPosSummary")
                    ) {
                        // Freeze, unfreeze and the MarkPosSummary key share one path. It reads
                        // orderID from originData, opens the action through openOrderAction
                        // without a type argument, and drops any failure silently in the empty
                        // catch.
                        String content = chatMessage.getContent();
                        try {
                            JSONObject keyObj = new JSONObject(content);
                            JSONObject keyObjOrigin = new JSONObject(
                                keyObj.optString("originData"));

                            String bondID = keyObjOrigin.optString("bondID");
                            String receiverID = keyObjOrigin.optString("receiverID");
                            String senderID = keyObjOrigin.optString("senderID");
                            String bondCategory = keyObjOrigin.optString("bondCategory");
                            String bondSource = keyObjOrigin.optString("bondSource");
                            String orderID = keyObjOrigin.optString("orderID");

                            ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                                .loadApplyPurchase(
                                    mContext, orderID);
                            if (applyPurchaseBean != null) {
                                OrderModel model = new OrderModel();
                                model.setOrderID(applyPurchaseBean.getOrderNo());
                                model.setBondID(applyPurchaseBean.getBondId());
                                model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                                model.setOrderSource(applyPurchaseBean.getOrderSource());
                                model.setBondSource(applyPurchaseBean.getBondSource());
                                model.setSubscId(applyPurchaseBean.getSubscId());
                                model.setPartyID(applyPurchaseBean.getUnderId());
                                boolean isAskBase =
                                    !MyApplication.getInstance()
                                        .getLoginName()
                                        .equals(applyPurchaseBean.getSubscId());

                                BondRequestHelper.openOrderAction((Activity) mContext,
                                    chatMessage.getNetmessageid(),
                                    chatMessage.getLocalconversationID(),
                                    model,
                                    isAskBase ? 1 : 0,
                                    Integer.parseInt(applyPurchaseBean.getBondType()),
                                    applyPurchaseBean.getBondId());
                            }
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_STOP_BID")) {
                        // The order ID comes from the KeyBean's user name. The cache lookup runs
                        // before the empty check, but an empty ID returns before its result is
                        // used.
                        String orderID = keyBean.getUserName();
                        ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                            .loadApplyPurchase(
                                mContext, orderID);
                        if (TextUtils.isEmpty(orderID)) {
                            return;
                        }
                        if (applyPurchaseBean != null) {

                            OrderModel model = new OrderModel();
                            model.setOrderID(applyPurchaseBean.getOrderNo());
                            model.setBondID(applyPurchaseBean.getBondId());
                            model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                            model.setOrderSource(applyPurchaseBean.getOrderSource());
                            model.setBondSource(applyPurchaseBean.getBondSource());
                            model.setSubscId(applyPurchaseBean.getSubscId());
                            model.setPartyID(applyPurchaseBean.getUnderId());
                            boolean isAskBase =
                                !MyApplication.getInstance()
                                    .getLoginName()
                                    .equals(applyPurchaseBean.getSubscId());

                            BondRequestHelper.openOrderAction((Activity) mContext,
                                chatMessage.getNetmessageid(),
                                chatMessage.getLocalconversationID(),
                                model,
                                isAskBase ? 1 : 0,
                                Integer.parseInt(applyPurchaseBean.getBondType()),
                                applyPurchaseBean.getBondId());
                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_STOP_BID")) {
                        String orderID = keyBean.getUserName();
                        if (TextUtils.isEmpty(orderID)) {
                            return;
                        }
                        ApplyPurchaseBean applyPurchaseBean = BondCache.Companion
                            .loadApplyPurchase(
                                mContext, orderID);
                        if (applyPurchaseBean != null) {

                            OrderModel model = new OrderModel();
                            model.setOrderID(applyPurchaseBean.getOrderNo());
                            model.setBondID(applyPurchaseBean.getBondId());
                            model.setOrderStatus(applyPurchaseBean.getOrderState() + "");
                            model.setOrderSource(applyPurchaseBean.getOrderSource());
                            model.setBondSource(applyPurchaseBean.getBondSource());
                            model.setSubscId(applyPurchaseBean.getSubscId());
                            model.setPartyID(applyPurchaseBean.getUnderId());
                            boolean isAskBase =
                                !MyApplication.getInstance()
                                    .getLoginName()
                                    .equals(applyPurchaseBean.getSubscId());

                            BondRequestHelper.openOrderAction((Activity) mContext,
                                chatMessage.getNetmessageid(),
                                chatMessage.getLocalconversationID(),
                                model,
                                isAskBase ? 1 : 0,
                                Integer.parseInt(applyPurchaseBean.getBondType()),
                                applyPurchaseBean.getBondId());
                        }
                    } else if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_BOND_INFO") ||
                        TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_MODIFY_PUBLISH_RESULT")) {
                        // Each conversation has its own message table, whose name is derived from
                        // the local conversation ID.
                        String tableName = DataBaseUtil
                            .getChatMessageTable(chatMessage.getLocalconversationID());

                        // message type to look up: 20 for bond info, 19 for a modified publish result
                        int findType = 19;
                        if (TextUtils.equals(keyValue, "TYPE_FIRST_CLASS_BOND_INFO")) {
                            findType = 20;
                        } else
                        {
                            findType = 19;
                        }

                        // Finds the first message of the chosen type whose content matches the
                        // KeyBean's user name.
                        ChatMessage findMessage = ChatMessageDb
                            .findFirstMessageByTypeAndContent(mContext, tableName, findType,
                                keyBean.getUserName(), false);
                        if (findMessage != null) {
                            // indexOf relies on ChatMessage equality with the loaded list; -1
                            // means the target message is not among the messages currently shown.
                            int position = fragment.getMessages().indexOf(findMessage);
                            if (position != -1) {
                                // The target message is already loaded, so the list only has to be
                                // moved to its position.
                                fragment.setLastItemPosition(position);
                            } else {
                                // The message is stored but not shown, so rows from its time up to
                                // the current top message's time are loaded and prepended. Both
                                // times must parse with Long.parseLong, and get(0) throws if the
                                // shown list is empty.
                                ChatMessage topMessage = fragment.getMessages().get(0);
                                List<ChatMessage> moreData = ChatMessageDb
                                    .queryMessagesRawByTimeRange(mContext, tableName,
                                        Long.parseLong(findMessage.getMessagetime()),
                                        Long.parseLong(topMessage.getMessagetime())
                                    );

                                BaseQuickAdapter adapter = fragment.getAdapter2();
                                // The rows are prepended only when the adapter is a
                                // ChattingListAdapter, but the position is set to 0 either way.
                                if (adapter instanceof ChattingListAdapter) {
                                    ((ChattingListAdapter) adapter).addData(0, moreData);
                                }
                                // After the prepend, position 0 is the start of the newly loaded
                                // block.
                                fragment.setLastItemPosition(0);
                            }
                        }

                    } else {

                        // Any key value not matched above is treated as an identifier and passed
                        // as-is to the contact detail screen.
                        ContactMoreDetailActivity.Companion.start(mContext, keyBean.getKeyValue());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // As in the other helpers, skipping super drops the default underline and
                    // theme color.
                    ds.setColor(Color.parseColor("#3897f1"));
                }
            }, keyBean.getStart(), keyBean.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msgTV.setText(span);
    }

    /**
     * Colors each key range blue and scales its text size by scale, with no click handling. For
     * example, a scale of 1.5f draws 14sp text at 21sp. A bad range throws to the caller.
     */
    public static void setScaledKeys(TextView msgTV,
                                     String key,
                                     List<KeyBean> keys,
                                     float scale
                                    ) {

        msgTV.setClickable(true);
        msgTV.setHighlightColor(Color.TRANSPARENT);

        msgTV.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString span = new SpannableString(key);
        for (KeyBean keyBean : keys) {

            // The color and size spans cover the same range; each is a new object for each range,
            // because re-setting an attached span would only move it.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3897f1"));
            span.setSpan(colorSpan, keyBean.getStart(), keyBean.getEnd(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(scale);
            span.setSpan(sizeSpan, keyBean.getStart(), keyBean.getEnd(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msgTV.setText(span);
    }
    /**
     * Makes key ranges blue links. Only a range whose key value is
     * "depth_market_emergency_deal_message" reacts, with a centered toast. Bad ranges or a null
     * list are handled by the same catch-and-continue pattern as setListenerKeys.
     */
    public static void setEmergencyKeys(TextView msgTV,
                                    String key,
                                    List<KeyBean> keys,
                                    float scale
                                     ){

        msgTV.setClickable(true);
        msgTV.setHighlightColor(Color.TRANSPARENT);
        msgTV.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString span = new SpannableString(key);

        try {
            for (final KeyBean keyBean : keys){
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (TextUtils.equals("depth_market_emergency_deal_message",keyBean.getKeyValue())){
                            // The toast asks the user to view this content on the PC client.
                            ToastUtil.showToastAtGravity("请至PC端查看",Gravity.CENTER);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#3897f1"));
                    }
                },keyBean.getStart(),keyBean.getEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){e.printStackTrace();}

        // Spans attached before any failure in the loop are still shown.
        msgTV.setText(span);
    }
    /**
     * Instance tap handler: passes clickValue to the listener and ignores the tap when no listener
     * is set.
     */
    @Override
    public void onClick(final View widget) {
        if (listener != null) {
            listener.onValueClick(clickValue);
        }
    }

    /**
     * Replaces ClickableSpan's default styling without calling super, so the color and the
     * underline come only from textColor and underlined.
     */
    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(underlined);
    }

    /**
     * Callback that receives the clickValue of a tapped LinkSpan instance.
     */
    public interface SpanClickListener {

        void onValueClick(String val);

    }
}
