package com.ixbebex.ZHChat.module.me.ewm;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.groupchat.ApplyToEnterGroupActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** A group's QR code; scanning it opens the join page, which sends the join request. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeJobsTest {
    private static final String JOIN = "/cfetsmessenger/cm-base-group/group/joinGroup";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void scannedGroupCodeLeadsToAJoinRequest() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo", "{\"code\":0,\"data\":[{\"groupId\":\"g-100\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/allMemberQueryGroupInfo",
                "{\"code\":0,\"data\":{\"groupId\":\"g-100\",\"groupName\":\"Test Group\",\"memberCount\":3,\"groupType\":1}}");
        backend.stub().reply(JOIN, "{\"code\":1,\"message\":\"request sent\"}");
        Groupbean group = new Groupbean();
        group.setMultiChatID("g-100");
        GroupEWMActivity card = Robolectric.buildActivity(GroupEWMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupEWMActivity.class).putExtra("groupInfo", group)).setup().get();

        ImageView code = card.findViewById(R.id.ewmImg);
        EwmUtils.createScanCallback(card).onScanSuccess(QRUtils.getInstance().decodeQRcode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent joinPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyToEnterGroupActivity.class.getName(), joinPage.getComponent().getClassName());
        ApplyToEnterGroupActivity page = Robolectric.buildActivity(ApplyToEnterGroupActivity.class, joinPage).setup().get();
        assertTrue(waitUntil(() -> "Test Group".contentEquals(((TextView) page.findViewById(R.id.tv_names)).getText())));

        TextView apply = page.findViewById(R.id.apply_to);
        assertTrue("the page has its title", ((TextView) page.findViewById(R.id.tvTitle)).length() > 0);
        assertTrue("the apply button is laid out with its word", apply.isShown() && apply.getWidth() > 0 && apply.length() > 0);
        apply.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(JOIN).isEmpty()));
        assertTrue(backend.stub().requests(JOIN).get(0).body.contains("g-100"));
    }

    @Test
    public void failedGroupLookupIsNotReportedAsDissolved() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        Groupbean group = new Groupbean();
        group.setMultiChatID("g-100");
        GroupEWMActivity card = Robolectric.buildActivity(GroupEWMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupEWMActivity.class).putExtra("groupInfo", group)).setup().get();

        ImageView code = card.findViewById(R.id.ewmImg);
        EwmUtils.createScanCallback(card).onScanSuccess(QRUtils.getInstance().decodeQRcode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo").isEmpty()));
        int[] ticks = {0};
        waitUntil(() -> ++ticks[0] > 40);
        assertNotEquals(card.getString(R.string.The_group_dismissed), ShadowToast.getTextOfLatestToast());
    }
}
