package com.ixbebex.ZHChat.chatting.adapter.action;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.DepthMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MarketCardJobsTest {
    private static final String PERMISSION = "/cfetsmessenger/cbsfx/deepmarket/v1/checkpermission";

    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    @Before
    public void signIn() {
        GroupFixture.signIn();
    }

    /** A post-trade announcement card that Ann sent shows in the chat; tapping it opens the post-trade workbench app on that announcement. */
    @Test
    public void announcementCardOpensItsWorkbenchPage() {
        ChatMessage card = card("n1", 1, "[announcement]");
        card.setParam1("customtype=1501," + Base64Utils.encode(("{\"announcementId\":\"a7\",\"title\":\"Settlement notice\","
                + "\"abstractContent\":\"Settlement moves to T+1\",\"attachmentCounts\":\"0\"}").getBytes()));

        WorkStageActionConfig<?> page = tapCard(card, R.id.item_chat_post_trade_announce_ll, "Settlement notice|");

        assertEquals("30", page.getAppId());
        assertEquals("a7", ((TargetData<?>) page.getData()).getData());
    }

    /**
     * A depth-market quote card opens the quote's detail page when the server grants the
     * depth market of its instrument, and the depth market's main page when it does not.
     */
    @Test
    public void quoteCardOpensDetailOnlyWithPermission() {
        // stored as MessageTransUtil stores a received notice: originData is its domain as received
        String quote = "{\"content\":\"USD.CNY spot quote\",\"originData\":\"" + DEPTH_NOTICE + "\"}";
        backend.stub().reply(PERMISSION, "{\"error_code\":0,\"result\":{\"spot\":\"1\"}}");
        WorkStageActionConfig<?> granted = tapCard(card("n2", 16, quote), R.id.item_chat_notify_ll, "USD.CNY spot quote|");
        assertEquals("11", granted.getAppId());
        assertEquals(4, granted.getActionType());

        backend.stub().reply(PERMISSION, "{\"error_code\":0,\"result\":{\"spot\":\"8\"}}");
        WorkStageActionConfig<?> refused = tapCard(card("n3", 16, quote), R.id.item_chat_notify_ll, "USD.CNY spot quote|");
        assertEquals("11", refused.getAppId());
        assertEquals(1, refused.getActionType());
    }

    /** A depth-market notice's domain as the server sends it: its type, then its JSON in Base64. */
    private static final String DEPTH_NOTICE = "customtype=903," + Base64Utils.encode(("{\"strategy_code\":1,\"instrmnt\":\"SPOT\","
            + "\"ccy_pair_cd\":\"USD.CNY\",\"qt_tp\":\"MIXED\",\"prd\":\"\",\"rd_tp_1\":1,\"rd_tp_2\":1,"
            + "\"current_value\":\"7.1\",\"trigger_value\":\"7.2\",\"remind_type\":1}").getBytes());

    /**
     * A depth-market price notice reaches the user as the server sends it (its own message, customtype 903)
     * and shows in Ann's open chat; a tap on it opens the depth-market detail of its pair and quote type.
     */
    @Test
    public void receivedDepthMarketNoticeOpensItsPairsDetail() throws Exception {
        backend.stub().reply(PERMISSION, "{\"error_code\":0,\"result\":{\"spot\":\"1\"}}");
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
        ChatMessageActivity chat = openChat(AesUtil.buildPrivateConversationKeyForUser("id-im-user", "u2"));
        JSONObject notice = new JSONObject().put("msgType", 108).put("msgId", "dm-1").put("msgSender", "u2")
                .put("msgReceiver", "id-im-user").put("msgDateCreated", String.valueOf(System.currentTimeMillis()))
                .put("msgDomain", Base64Utils.encode(DEPTH_NOTICE.getBytes()));
        backend.stub().deliver("id-im-user", new JSONObject().put("kind", "undefined").put("message", notice.toString()).toString());

        WorkStageActionConfig<?> page = tapShown(chat, R.id.item_chat_notify_ll, "USD.CNY SPOT MIXED|");

        assertEquals("11", page.getAppId());
        DepthMarketBean pair = ((DepthMarketAction) ((TargetData<?>) page.getData()).getData()).getBean();
        assertEquals("USD.CNY", pair.getCcy());
        assertEquals("Mixed", pair.getTrading());
    }

    /** A message from Ann in her chat with the user. */
    private static ChatMessage card(String id, int type, String content) {
        ChatMessage card = new ChatMessage();
        card.setNetmessageid(id);
        card.setLocalmessageid(id);
        card.setLocalconversationID(AesUtil.buildPrivateConversationKeyForUser("id-im-user", "u2"));
        card.setMessagetype(type);
        card.setSender("u2");
        card.setReceiver("id-im-user");
        card.setContent(content);
        card.setMessagetime(String.valueOf(System.currentTimeMillis()));
        return card;
    }

    /** Stores the card as the only message of a chat, opens the chat, taps the card and returns the workbench page it opens. */
    private static WorkStageActionConfig<?> tapCard(ChatMessage card, int cardView, String text) {
        String conversation = card.getLocalconversationID();
        // Stored as the IM receiver stores a message: the conversation's table readied first.
        DatabaseManager.getInstance(MyApplication.getInstance()).addConversation(conversation);
        DatabaseManager.getInstance(MyApplication.getInstance()).clearTable(DataBaseUtil.getChatMessageTable(conversation));
        DataBaseUtil.saveChatMessage(MyApplication.getInstance(), DataBaseUtil.getChatMessageTable(conversation), card);
        return tapShown(openChat(conversation), cardView, text);
    }

    private static ChatMessageActivity openChat(String conversation) {
        return Robolectric.buildActivity(ChatMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                        .putExtra("loaclConversationId", conversation).putExtra("jump_type", 1)).setup().get();
    }

    /** Taps the card of the chat's only message once it is laid out; returns the workbench page it opens. */
    private static WorkStageActionConfig<?> tapShown(ChatMessageActivity chat, int cardView, String text) {
        RecyclerView messages = chat.findViewById(R.id.activity_chat_message_recyclerView);
        assertTrue(waitUntil(() -> messages.getAdapter().getItemCount() == 1));
        // the chat's own window lays the card out (an NCD card's rows come from the server after it is drawn)
        assertTrue(waitUntil(() -> chat.findViewById(cardView) != null && chat.findViewById(cardView).getHeight() > 0
                && GroupFixture.texts(chat.findViewById(cardView)).contains(text)));
        View shown = chat.findViewById(cardView);
        // the card's row is its content's height, lower than the window
        assertTrue(GroupFixture.shownRow(messages, 0).getHeight() < chat.getWindow().getDecorView().getHeight());

        tap(shown);

        assertTrue(waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return (WorkStageActionConfig<?>) opened.getSerializableExtra("work_stage_config");
    }

    /** An NCD card that Ann sent lists the certificates its server returns; buying an open one opens the NCD workbench app on it. */
    @Test
    public void ncdCardOpensItsWorkbenchPage() {
        backend.stub().reply("/cfetsmessenger/depositservice/v1/ncds/search/chat/get/ncds", "{\"code\":0,\"data\":[{\"dpstRdshwCd\":\"CD7\","
                + "\"issuer\":\"Bank A\",\"period\":\"3M\",\"couponType\":\"1\",\"theReferenceYield\":\"2.1\",\"isSubscribe\":\"0\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/invstr/auth/query", "{\"code\":0,\"data\":{\"bondSbscrptn\":1}}");
        backend.stub().reply("/cfetsmessenger/depositservice/v1/ncds/investor/create/order", "{\"code\":0,\"data\":{\"status\":0}}");

        WorkStageActionConfig<?> page = tapCard(card("n5", 22, "{\"sendGroupId\":\"sg1\"}"), R.id.btn_buy, "Buy|");

        assertEquals("7b2e7fcd979798654b1764c62b19508f1641a191", page.getAppId());
        assertEquals("CD7", ((TargetData<?>) page.getData()).getData());
    }
}
