package com.ixbebex.ZHChat.module.home.groupview;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.GroupSync;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactUI;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.service.SyncDataService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GroupViewJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    /** The user's friend groups as the login sync leaves them: "Traders" with Ann and Bob. */
    @Before
    public void setUp() {
        GroupFixture.signIn();
        AtomicBoolean synced = new AtomicBoolean();
        SyncDataService.fetchFriendViews(false, done -> synced.set(true));
        assertTrue(waitUntil(synced::get));
    }

    /**
     * The contacts tab's friends entry lists the friend groups; opening one shows its contacts. A
     * contact opens their page, which shows their organisation, offers their card to share and starts a chat.
     */
    @Test
    public void friendGroupsListTheirContacts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_commun));
        View friends = main.findViewById(R.id.layout_friend_item);
        assertTrue(waitUntil(() -> friends.isShown() && friends.getHeight() > 0));
        tap(friends);
        FriendGroupActivity page = GroupFixture.follow(main, FriendGroupActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertEquals("Traders(2)|", texts(shownRow(list, 0)));
        // the header's expand mark is drawn as a mark, not a plain grey square
        assertFalse(((ImageView) shownRow(list, 0).findViewById(R.id.iv_arrow)).getDrawable() instanceof ColorDrawable);

        tap(shownRow(list, 0).findViewById(R.id.header));
        assertTrue(texts(shownRow(list, 1)), texts(shownRow(list, 1)).contains("Ann|@Org One|"));
        assertTrue(texts(shownRow(list, 2)).contains("Bob|"));
        tap(shownRow(list, 1));
        ContactMoreDetailActivity ann = GroupFixture.follow(page, ContactMoreDetailActivity.class);
        TextView name = ann.findViewById(R.id.item_user_detail_name);
        assertTrue(waitUntil(() -> name.isShown() && name.getHeight() > 0));
        assertEquals("Ann", name.getText().toString());
        // the page passes the "back" string as its title, which leaves the title bar without a title
        assertEquals("", ((TextView) ann.findViewById(R.id.tvTitle)).getText().toString());
        View institution = ann.findViewById(R.id.setting_institution).findViewById(R.id.content_tv);
        assertTrue(institution.isShown() && institution.getHeight() > 0);
        assertEquals("Org One|", texts(institution));
        View shareCard = ann.findViewById(R.id.share_card_btn);
        assertTrue(shareCard.isShown() && shareCard.getHeight() > 0);
        tap(shareCard);
        assertEquals(SelectContactUI.class.getName(), shadowOf(ann).getNextStartedActivity().getComponent().getClassName());
        View chat = ann.findViewById(R.id.send_msg_btn);
        assertTrue(chat.isShown() && chat.getHeight() > 0);
        tap(chat);
        assertEquals(ChatMessageActivity.class.getName(), shadowOf(ann).getNextStartedActivity().getComponent().getClassName());
    }

    /** The group chats screen lists the chat folders synced from the server. */
    @Test
    public void chatFoldersListTheirGroupChats() {
        AtomicBoolean synced = new AtomicBoolean();
        GroupSync.GroupSyncHelper.syncGroups(MyApplication.getInstance(), done -> synced.set(true));
        assertTrue(waitUntil(synced::get));

        MultipleChatGroupActivity page = Robolectric.buildActivity(MultipleChatGroupActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        layOut(list);
        // The synced folder follows the built-in "my group chats" one.
        assertTrue(texts(list), texts(list).startsWith("我的群聊(") && texts(list).contains("|Rates("));
        // Its header counts the group chat the server lists in it; tapping the header opens it.
        assertEquals("Rates(1)|", texts(shownRow(list, 1)));
        tap(shownRow(list, 1).findViewById(R.id.header));

        // The open folder's group chat reads as a row in the window: the avatar, then the name on the same line.
        View desk = shownRow(list, 2);
        assertEquals("Desk|g1|", texts(desk));
        View avatar = desk.findViewById(R.id.iv_group_img);
        View name = desk.findViewById(R.id.tv_multi_chat_name);
        int[] a = new int[2];
        int[] n = new int[2];
        avatar.getLocationInWindow(a);
        name.getLocationInWindow(n);
        assertTrue(n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight() && a[1] < n[1] + name.getHeight());
    }
}
