package com.ixbebex.ZHChat.module.home.appel.redpackets;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** A red packet is sent to a group from its chat's + panel: its count, points and wish go to the server. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {
    private static final String SEND = "/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/send";

    @Rule
    public BackendRule backend = new BackendRule("chat");

    private RedPacketUI screen;

    @Before
    public void open() {
        ChatFixture.logInAsU1();
        backend.stub().reply("/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/config/queryInfo", "{\"code\":0,\"state\":\"2\"}");
        ChatMessageActivity chat = ChatFixture.openGroupChat();
        ChatFixture.tapPanelCell(chat, R.string.app_panel_red_packet);
        screen = Robolectric.buildActivity(RedPacketUI.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView left = screen.findViewById(R.id.red_packet_sur_plus_tip);
        assertTrue(waitUntil(() -> left.getText().toString().contains("80")));
    }

    /** The count, points and wish typed in the fields of their words, laid out in the order the page checks them, go out with Send. */
    @Test
    public void redPacketTypedInItsLabelledFieldsIsSent() {
        View window = screen.getWindow().getDecorView();
        EditText count = fieldOf(window, "红包个数");
        EditText points = fieldOf(window, "i豆总数");
        EditText wish = fieldOf(window, "祝福语");
        assertTrue(GroupFixture.top(count) < GroupFixture.top(points) && GroupFixture.top(points) < GroupFixture.top(wish));
        count.setText("5");
        points.setText("60");
        wish.setText("good luck");
        View send = screen.findViewById(R.id.send);
        assertTrue(StartFixture.shownInWindow(send) && ((TextView) send).length() > 0);
        tap(send);

        assertTrue(waitUntil(() -> !backend.stub().requests(SEND).isEmpty()));
        String body = backend.stub().requests(SEND).get(0).body;
        assertTrue(body, body.contains("\"groupId\":\"g1\"") && body.contains("\"totalPacket\":\"5\"")
                && body.contains("\"totalIntegral\":\"60\"") && body.contains("good luck"));
    }

    /** 2 to 200 packets, at least one point each, within the total limit and what is left. */
    @Test
    public void packetCountAndPointsAreChecked() {
        String[][] refused = {{"1", "10"}, {"201", "300"}, {"6", "5"}, {"5", "90"}};
        for (String[] input : refused) {
            fill(input[0], input[1], "");
            screen.findViewById(R.id.send).performClick();
        }
        fill("2", "80", "");
        screen.findViewById(R.id.send).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(SEND).isEmpty()));
        assertEquals(1, backend.stub().requests(SEND).size());
        assertTrue(backend.stub().requests(SEND).get(0).body.contains("\"totalIntegral\":\"80\""));
    }

    /** A count longer than any whole number the page holds is refused as too many packets, and the page stays usable. */
    @Test
    public void overlongPacketCountIsRefused() {
        fill("10000000000", "80", "");
        screen.findViewById(R.id.send).performClick();
        fill("2", "80", "");
        screen.findViewById(R.id.send).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(SEND).isEmpty()));
        assertEquals(1, backend.stub().requests(SEND).size());
        assertTrue(backend.stub().requests(SEND).get(0).body.contains("\"totalPacket\":\"2\""));
    }

    /**
     * Ann's red packet in the group chat, its wish written inside its bubble; claimed: tapped, it opens its
     * records, which read as the window lays them out: the totals, then a row of its content's height for each record.
     */
    @Test
    public void claimedRedPacketOpensItsRecords() {
        String path = "/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/";
        backend.stub().reply(path + "rob", "{\"code\":0,\"data\":{\"status\":\"1\"}}");
        backend.stub().reply(path + "queryrecord", "{\"code\":0,\"data\":{\"totalPacket\":\"5\",\"claimedPacket\":\"2\","
                + "\"totalIntegral\":\"60\",\"claimedIntegral\":\"30\",\"redPacketRecordList\":["
                + "{\"userName\":\"Ann\",\"orgName\":\"Org One\",\"integral\":\"18\",\"isBest\":\"1\",\"updateTime\":\"2024-01-05 09:30\"},"
                + "{\"userName\":\"Me\",\"orgName\":\"Org One\",\"integral\":\"12\",\"updateTime\":\"2024-01-05 09:31\"}]}}");
        String conversation = AesUtil.buildGroupConversationKey("u1", "g1");
        ChatMessage packet = new ChatMessage();
        packet.setNetmessageid("rp-msg");
        packet.setLocalmessageid("rp-msg");
        packet.setLocalconversationID(conversation);
        packet.setMessagetype(23);
        packet.setSender("u2");
        packet.setReceiver("g1");
        packet.setParam1("{\"redPacketId\":\"rp1\",\"remark\":\"good luck\",\"status\":\"0\"}");
        packet.setMessagetime(String.valueOf(System.currentTimeMillis()));
        DatabaseManager.getInstance(MyApplication.getInstance()).addConversation(conversation);
        DataBaseUtil.saveChatMessage(MyApplication.getInstance(), DataBaseUtil.getChatMessageTable(conversation), packet);
        ChatMessageActivity chat = ChatFixture.openGroupChat();

        View row = ChatFixture.row(chat, 0);
        View bubble = row.findViewById(R.id.chatting_red_packets_content);
        TextView wish = row.findViewById(R.id.chatting_red_packets_cover);
        assertEquals("good luck", wish.getText().toString());
        assertTrue("the wish inside the packet's bubble", GroupFixture.top(wish) > GroupFixture.top(bubble)
                && GroupFixture.top(wish) + wish.getHeight() < GroupFixture.top(bubble) + bubble.getHeight());
        tap(bubble);

        assertTrue(waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null));
        RedPacketRecordUI records = GroupFixture.follow(chat, RedPacketRecordUI.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        View ann = GroupFixture.shownRow(list, 0);
        TextView totals = records.findViewById(R.id.red_packet_info_tv);
        assertEquals("已领取2/5个，共30/60i豆", totals.getText().toString());
        assertTrue(GroupFixture.texts(ann), GroupFixture.texts(ann).startsWith("Ann|@Org One|"));
        assertTrue(GroupFixture.top(totals) < GroupFixture.top(ann));
        assertTrue(ann.getHeight() + " px", ann.getHeight() < records.getWindow().getDecorView().getHeight() / 4);
    }

    /** The field on the row of the word, both shown in the window. */
    private static EditText fieldOf(View window, String word) {
        View label = ScreenText.shownText(window, word);
        assertNotNull(word, label);
        ViewGroup row = (ViewGroup) label.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText && StartFixture.shownInWindow(row.getChildAt(i))) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError("no field beside " + word);
    }

    private void fill(String count, String points, String wish) {
        ((EditText) screen.findViewById(R.id.red_packet_number_edit)).setText(count);
        ((EditText) screen.findViewById(R.id.red_packet_point_edit)).setText(points);
        ((EditText) screen.findViewById(R.id.red_packet_cover_edit)).setText(wish);
    }
}
