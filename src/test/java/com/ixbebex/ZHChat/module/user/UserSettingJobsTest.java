package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** A friend's settings: delete the friend, or (RMB accounts) move them to the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
    }

    private static UserSettingActivity openForFriend() {
        UserInfo friend = new UserInfo();
        friend.setIdentifier("id-friend");
        friend.setNickName("Friend");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .putExtra("userInfo", friend).putExtra("isFriend", true);
        return Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
    }

    /** Deleting a friend is confirmed, sent, and the friend-only actions leave the page. */
    @Test
    public void friendIsDeleted() {
        StartFixture.saveAccount(3, "im-user");
        UserSettingActivity page = openForFriend();
        assertEquals(View.VISIBLE, page.findViewById(R.id.move_contact).getVisibility());

        page.findViewById(R.id.ll_delete).performClick();
        confirm();

        String path = "/cfetsmessenger/imers/friend/usermanage/v2/deleteFriend";
        assertTrue(waitUntil(() -> page.findViewById(R.id.ll_delete).getVisibility() == View.GONE));
        assertTrue(backend.stub().requests(path).get(0).body.contains("id-friend"));
        assertEquals(View.GONE, page.findViewById(R.id.move_contact).getVisibility());
    }

    /** The chat with the friend is pinned, then muted: the mute is stored beside the pin, so its switch stays on. */
    @Test
    public void muteAfterAPinStays() {
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply("/cfetsmessenger/imers/user/v1/im/setFriendNotice", "{\"code\":0}");
        UserSettingActivity page = openForFriend();
        View pin = page.findViewById(R.id.user_detail_top_switch);
        View mute = page.findViewById(R.id.user_detail_notification_switch);
        // each switch stands in the window in a row with its word, and shows whether it is on
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(pin) && StartFixture.shownInWindow(mute)));
        assertTrue(GroupFixture.texts((View) pin.getParent()).contains("Pin this chat|"));
        assertTrue(GroupFixture.texts((View) mute.getParent()).contains("New message alerts|"));
        Drawable off = pin.getBackground().getCurrent();

        pin.performClick();
        assertTrue(waitUntil(pin::isSelected));
        assertNotSame(off, pin.getBackground().getCurrent());
        mute.performClick();

        assertTrue(waitUntil(mute::isSelected));
        assertTrue(pin.isSelected());
        assertTrue(backend.stub().requests("/cfetsmessenger/imers/user/v1/im/setFriendNotice").get(0).body.contains("\"notice\":1"));
    }

    /** An RMB account gets the blacklist switch instead of "move"; blacklisting deletes the friend first. */
    @Test
    public void rmbFriendIsDeletedThenBlacklisted() {
        StartFixture.saveAccount(2, "rmb-user");
        UserSettingActivity page = openForFriend();
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_detail_black_list_item).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.move_contact).getVisibility());

        page.findViewById(R.id.user_detail_black_list_switch).performClick();
        confirm();

        String blacklist = "/cfetsmessenger/imers/friend/rmb/addBlackList";
        assertTrue(waitUntil(() -> !backend.stub().requests(blacklist).isEmpty()));
        assertEquals(1, backend.stub().requests("/cfetsmessenger/imers/friend/rmb/deleteFriend").size());
        assertTrue(backend.stub().requests(blacklist).get(0).body.contains("id-friend"));
        assertTrue(waitUntil(() -> page.findViewById(R.id.ll_delete).getVisibility() == View.GONE));
    }

    /** The blacklist add fails after the friend is deleted: the page still drops the friend-only actions. */
    @Test
    public void failedBlacklistAfterTheDeleteLeavesNoFriendActions() {
        StartFixture.saveAccount(2, "rmb-user");
        backend.stub().reply("/cfetsmessenger/imers/friend/rmb/addBlackList", "{\"code\":1,\"message\":\"busy\"}");
        UserSettingActivity page = openForFriend();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_delete).getVisibility());

        page.findViewById(R.id.user_detail_black_list_switch).performClick();
        confirm();

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/imers/friend/rmb/addBlackList").isEmpty()));
        assertEquals(1, backend.stub().requests("/cfetsmessenger/imers/friend/rmb/deleteFriend").size());
        assertTrue(waitUntil(() -> page.findViewById(R.id.ll_delete).getVisibility() == View.GONE));
    }
}
