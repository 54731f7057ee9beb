package com.ixbebex.ZHChat.module.find;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.find.friend.AddFriendPresenter;
import com.ixbebex.ZHChat.module.find.friend.AddFriendView;
import com.ixbebex.ZHChat.module.find.friend.ApplyAddFriendDetailActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.search.SearchActivity;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** Find a user by keyword (from the global search of the contacts tab) and send them a friend request with a note. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsJobsTest {
    private static final String SEARCH = "/cfetsmessenger/imers/user/v1/im/userSearch";
    private static final String ADD = "/cfetsmessenger/imers/user/v2/im/sendAddFriend";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void foundUserGetsAFriendRequest() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply(SEARCH, "{\"error_code\":0,\"data\":{\"friend\":[{\"account\":\"id-found\",\"userName\":\"Found User\",\"isFriend\":\"0\"}]}}");
        Context app = RuntimeEnvironment.getApplication();
        FindFriendsOrGroupsActivity find = openFromContactsTab("found");

        RecyclerView list = find.findViewById(R.id.rv_stranger);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 0));
        assertTrue(backend.stub().requests(SEARCH).get(0).body.contains("found"));
        MyInfoJobsTest.layOut(list);
        View results = (View) list.getParent();
        assertEquals("the search field is the first thing under the title bar", GroupFixture.top(results), GroupFixture.top(results.findViewById(R.id.et_serach_user)));
        assertEquals("Found User", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_add_friend).performClick();

        Intent apply = shadowOf(find).getNextStartedActivity();
        assertEquals(ApplyAddFriendDetailActivity.class.getName(), apply.getComponent().getClassName());
        UserInfo found = new UserInfo();
        found.setIdentifier("id-found");
        found.setNickName("Found User");
        UserInfoDao.insertUser(app, found);
        SearchJobsTest.freshUserCache();
        ApplyAddFriendDetailActivity page = Robolectric.buildActivity(ApplyAddFriendDetailActivity.class, apply).setup().get();
        View agree = page.findViewById(R.id.agree_btn);
        assertTrue(waitUntil(() -> shadowOf(agree).getOnClickListener() != null));
        ((EditText) ((View) agree.getParent()).findViewById(R.id.et_mark)).setText("we met at the fair");
        agree.performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(ADD).isEmpty()));
        String sent = backend.stub().requests(ADD).get(0).body;
        assertTrue(sent, sent.contains("we met at the fair") && sent.contains("id-found"));
    }

    /** The option under the search field that reads "Not friends" leaves only the found users who are no friends yet. */
    @Test
    public void notFriendsOptionListsOnlyStrangers() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply(SEARCH, "{\"error_code\":0,\"data\":{\"friend\":[{\"account\":\"id-a\",\"userName\":\"Ann Friend\",\"isFriend\":\"1\"},"
                + "{\"account\":\"id-b\",\"userName\":\"Bob Stranger\",\"isFriend\":\"0\"}]}}");
        FindFriendsOrGroupsActivity find = openFromContactsTab("found");
        RecyclerView list = find.findViewById(R.id.rv_stranger);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));

        RadioButton strangers = ((View) list.getParent()).findViewById(R.id.radio2);
        assertTrue(waitUntil(() -> strangers.isShown() && strangers.getHeight() > 0));
        assertEquals("Not friends", strangers.getText().toString());
        strangers.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bob Stranger", ((TextView) GroupFixture.shownRow(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A search the server answers with an error code reaches the find page as a failed load, before the loading ends. */
    @Test
    public void serverErrorIsReportedAsAFailedLoad() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply(SEARCH, "{\"error_code\":1,\"error_msg\":\"busy\"}");
        List<String> heard = new ArrayList<>();
        AddFriendPresenter presenter = new AddFriendPresenter();
        presenter.attachView(new AddFriendView() {
            @Override
            public void onFriendsLoaded(boolean isForce, Result body) {
                heard.add("loaded");
            }

            @Override
            public void onLoadFailed() {
                heard.add("failed");
            }

            @Override
            public HashMap<String, Object> buildRequestParams() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("key", "found");
                return params;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                heard.add("loading hidden");
            }
        });

        presenter.fetchFriends(true);

        assertTrue(waitUntil(() -> heard.contains("loading hidden")));
        assertEquals(Arrays.asList("failed", "loading hidden"), heard);
    }

    /** The find page as the contacts tab's global search opens it for the keyword typed there. */
    public static FindFriendsOrGroupsActivity openFromContactsTab(String keyword) {
        SearchActivity search = SearchJobsTest.openFromContactsTab();
        ((EditText) search.findViewById(R.id.search_bar)).setText(keyword);
        RecyclerView results = search.findViewById(R.id.rv_main);
        assertTrue(waitUntil(() -> keywordRow(results) != null));
        keywordRow(results).performClick();
        return GroupFixture.follow(search, FindFriendsOrGroupsActivity.class);
    }

    /** The laid-out last row of the global search, which looks the typed keyword up on the server. */
    private static View keywordRow(RecyclerView results) {
        MyInfoJobsTest.layOut(results);
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView text = results.getChildAt(i).findViewById(R.id.search_content);
            if (text != null && text.getHeight() > 0 && results.getContext().getString(R.string.show_aLL).contentEquals(text.getText())) {
                return results.getChildAt(i);
            }
        }
        return null;
    }
}
