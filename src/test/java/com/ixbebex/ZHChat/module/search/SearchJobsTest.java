package com.ixbebex.ZHChat.module.search;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.module.communicate.CommunicateFragment;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.searcher.Searcher;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** The global search, opened from the contacts tab, finds a contact the sync stored and opens a chat with them. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    public static View rowNamed(RecyclerView list, String name) {
        MyInfoJobsTest.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The user cache is a process-wide singleton that keeps the context it was first built with; a
     * test runs in a new application, as a new process would, so the cache starts empty.
     */
    public static void freshUserCache() {
        try {
            java.lang.reflect.Field instance = UserInfoCache2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A friend as the contact sync stores one: the user, its search keys, and its place in one of my friend groups. */
    public static void storeFriend(String id, String nickName, String searchKey) {
        freshUserCache();
        Context app = RuntimeEnvironment.getApplication();
        UserInfo friend = new UserInfo();
        friend.setIdentifier(id);
        friend.setNickName(nickName);
        UserInfoDao.insertUser(app, friend);
        SearchUserBean searchable = new SearchUserBean();
        searchable.setLoginName(id);
        searchable.setComplete(searchKey);
        SearchUserDao.insertSearchUser(app, searchable);
        RelationshipBean relation = new RelationshipBean();
        relation.setRelationShipID("r-" + id);
        relation.setMainID("view-1");
        relation.setSubID(id);
        relation.setOwner(MyApplication.getInstance().getIdentifier2());
        relation.setRelationShip(81008);
        DataBaseUtil.insertRelationship(app, relation);
    }

    /** The global search as a user opens it: the main screen's contacts tab, then the tab's search bar. */
    public static SearchActivity openFromContactsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartFixture.tap(main.findViewById(R.id.linlayout_commun));
        View[] bar = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof CommunicateFragment && tab.getView() != null) {
                    bar[0] = tab.getView().findViewById(R.id.search_bar);
                }
            }
            return bar[0] != null && bar[0].isShown() && bar[0].getHeight() > 0;
        }));
        StartFixture.tap(bar[0]);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
    }

    @Test
    public void contactIsFoundAndOpensAChat() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        storeFriend("id-alice", "Alice Example", "aliceexample");

        SearchActivity page = openFromContactsTab();
        ((EditText) page.findViewById(R.id.search_bar)).setText("alice");

        RecyclerView list = page.findViewById(R.id.rv_main);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 0));
        // the contact's row as the search's window lays it out: one line's height, under the search field
        View row = GroupFixture.shownRow(list, 0);
        assertEquals("Alice Example", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row.getHeight() < page.getWindow().getDecorView().getHeight() / 4);
        StartFixture.tap(row);

        assertNotNull(shadowOf(page).peekNextStartedActivity());
        assertEquals(ChatMessageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Of seven matching friends the search shows five and "More"; a tap on More brings the other two in
     * (the page asked for them with flag 8 and read the list that flag 16 fills, so the footer went and none came).
     */
    @Test
    public void moreFriendsBringsTheRestOfTheMatches() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        for (int i = 1; i <= 7; i++) {
            storeFriend("id-alice" + i, "Alice " + i, "alice" + i);
        }

        SearchActivity page = openFromContactsTab();
        ((EditText) page.findViewById(R.id.search_bar)).setText("alice");
        RecyclerView list = page.findViewById(R.id.rv_main);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 5));
        View more = GroupFixture.shownRow(list, 5);
        StartFixture.tap(more);

        assertTrue(waitUntil(() -> rowNamed(list, "Alice 7") != null));
        assertTrue(StartFixture.shownInWindow(GroupFixture.shownRow(list, 6)));
    }

    /**
     * A group of mine is found by its name when my IM identifier differs from my login name (the group
     * queries matched the relationship's owner, written as the identifier, against the login name: no group).
     */
    @Test
    public void myGroupIsFoundByItsName() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        freshUserCache();
        Context app = RuntimeEnvironment.getApplication();
        Groupbean group = new Groupbean();
        group.setMultiChatID("g-bonds");
        group.setMultiChatName("Bond Desk");
        DataBaseUtil.saveGroup(app, group);
        SearchUserBean searchable = new SearchUserBean();
        searchable.setLoginName("g-bonds");
        searchable.setComplete("bonddesk");
        SearchUserDao.insertSearchUser(app, searchable);
        RelationshipBean relation = new RelationshipBean();
        relation.setRelationShipID("r-g-bonds");
        relation.setMainID(MyApplication.getInstance().getIdentifier2());
        relation.setSubID("g-bonds");
        relation.setOwner(MyApplication.getInstance().getIdentifier2());
        relation.setRelationShip(81001);
        DataBaseUtil.insertRelationship(app, relation);

        SearchActivity page = openFromContactsTab();
        ((EditText) page.findViewById(R.id.search_bar)).setText("bond");
        RecyclerView list = page.findViewById(R.id.rv_main);
        assertTrue(waitUntil(() -> rowNamed(list, "Bond Desk") != null));
        assertTrue(StartFixture.shownInWindow(rowNamed(list, "Bond Desk")));
    }

    /**
     * The member search of a group hair finds a member the app has not stored once the server names
     * them (the list was sorted and handed on before the server's answer came, so the member was missing).
     */
    @Test
    public void memberNotStoredIsFoundOnceTheServerNamesThem() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(Constant.USER_TYPE_LOCAL, "local-user");
        freshUserCache();
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserInfo",
                "{\"error_code\":0,\"data\":{\"account\":\"u3\",\"username\":\"Bob Lo\",\"loginname\":\"bob.lo\"}}");
        AtomicReference<SearchResult2> found = new AtomicReference<>();

        new Searcher().searchUserList("bob", RuntimeEnvironment.getApplication(), Integer.MAX_VALUE,
                Collections.singletonList("u3"), true, 0, new Searcher.SearchCallback() {
                    @Override
                    public void onResult(SearchResult2 result) {
                        found.set(result);
                    }
                });

        assertTrue(waitUntil(() -> found.get() != null));
        assertEquals(1, found.get().getHitUsers().size());
        assertEquals("Bob Lo", found.get().getHitUsers().get(0).getUser().getNickName());
    }
}
