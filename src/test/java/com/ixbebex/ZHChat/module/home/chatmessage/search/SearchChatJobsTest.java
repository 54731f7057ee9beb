package com.ixbebex.ZHChat.module.home.chatmessage.search;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.SearchFileFragment;
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.SearchPictureFragment;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendRule;

/** Searching inside one chat finds the messages that hold the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void typedWordsFindTheMatchingMessage() {
        deliver("m1", 1700000000000L, "bond list is ready");
        deliver("m2", 1700000060000L, "lunch later?");
        SearchChatUI search = openSearch(2);

        View all = search.getSupportFragmentManager().getFragments().get(0).getView();
        EditText keyword = all.findViewById(R.id.search_edit);
        keyword.setText("bond");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView results = all.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1));
        // the result row as the search window lays it out, below its tabs: the text's height, not the window's
        View row = GroupFixture.shownRow(results, 0);
        assertTrue(row.getHeight() < search.getWindow().getDecorView().getHeight() / 4);
        assertTrue(GroupFixture.texts(row), GroupFixture.texts(row).contains("bond list is ready"));
    }

    /** The calendar's month grid lays out its days in the search window, and a tapped day shows the messages from that day on. */
    @Test
    public void pickedDayShowsThatDaysMessages() {
        deliver("m1", 1699963200000L, "bond list is ready"); // 14 Nov 2023, noon UTC
        deliver("m2", 1700481600000L, "lunch later?"); // 20 Nov 2023
        View all = openSearch(2).getSupportFragmentManager().getFragments().get(0).getView();
        tap(all.findViewById(R.id.calculator_iv));

        RecyclerView[] months = {null};
        assertTrue(waitUntil(() -> (months[0] = all.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView)) != null
                && months[0].getAdapter().getItemCount() == 1));
        ViewGroup grid = GroupFixture.shownRow(months[0], 0).findViewById(R.id.flow_layout);
        View day20 = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.day_tv);
            if (cell != null && "20".contentEquals(((TextView) cell).getText())) day20 = grid.getChildAt(i);
        }
        // the day's cell has its place in the grid, which the month row shows at its height
        assertTrue(day20.isShown() && day20.getHeight() > 0 && day20.getBottom() <= grid.getHeight());
        tap(day20);

        RecyclerView results = all.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> results.getAdapter().getItemCount() == 1));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(results, 0)).contains("lunch later?"));
    }

    /** All, then Pictures, then Files: the files page shows the chat's file without a throw. */
    @Test
    public void filesTabAfterPicturesShowsTheFile() {
        deliver("m1", 1700000000000L, "bond list is ready");
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"FILE\",\"msgId\":\"m2\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":1700000060000,\"userData\":\"{\\\"fileName\\\":\\\"rates.pdf\\\"}\",\"body\":"
                + "{\"bodyType\":\"ECFileMessageBody\",\"fileName\":\"rates.pdf\",\"remoteUrl\":\"/ecsdk/file/rates.pdf\",\"length\":2048}}");
        SearchChatUI search = openSearch(2);
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        tap(tabs.getTabAt(1).view);
        assertTrue(waitUntil(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchPictureFragment && f.isResumed())));
        tap(tabs.getTabAt(2).view);

        Fragment[] files = {null};
        assertTrue(waitUntil(() -> search.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> (files[0] = f) instanceof SearchFileFragment && f.getView() != null)));
        RecyclerView rows = files[0].getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(rows, 0)).contains("rates.pdf"));
    }

    /**
     * By member: the search's member picker lays out its search bar on top and each member as a row of avatar
     * beside name; Ann picked, the search names her.
     */
    @Test
    public void pickedMemberNamesTheSearch() {
        deliver("m1", 1700000000000L, "bond list is ready");
        SearchChatUI search = openSearch(1);
        Fragment all = search.getSupportFragmentManager().getFragments().get(0);
        TextView member = all.getView().findViewById(R.id.member_name_tv);
        tap(member);
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        SelectChatMemberUI members = Robolectric.buildActivity(SelectChatMemberUI.class, picker.intent).setup().get();
        RecyclerView rows = members.findViewById(R.id.searchRecyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() >= 2));
        View ann = GroupFixture.shownRow(rows, 1);
        TextView name = ann.findViewById(R.id.tv_name);
        View avatar = ann.findViewById(R.id.iv_header);
        assertEquals("Ann", name.getText().toString());
        assertTrue(GroupFixture.top(members.findViewById(R.id.search_edit)) < GroupFixture.top(ann)
                && GroupFixture.top(name) < GroupFixture.top(avatar) + avatar.getHeight());
        tap(ann);

        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        assertTrue(member.getText().toString(), member.getText().toString().startsWith("Ann"));
    }

    /** The search window of the chat with u2, once the given number of messages are stored. */
    private SearchChatUI openSearch(int messages) {
        String conversationId = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        String table = DataBaseUtil.getChatMessageTable(conversationId);
        assertTrue(waitUntil(() -> DataBaseUtil.getChatMessageCount(MyApplication.getInstance(), table) == messages));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChatUI.class)
                .putExtra("conversationId", conversationId);
        return Robolectric.buildActivity(SearchChatUI.class, intent).setup().get();
    }

    private void deliver(String id, long time, String text) {
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"" + id + "\",\"from\":\"u2\","
                + "\"to\":\"u1\",\"sessionId\":\"u2\",\"msgTime\":" + time + ",\"userData\":\"{}\",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"" + text + "\"}}");
    }
}
