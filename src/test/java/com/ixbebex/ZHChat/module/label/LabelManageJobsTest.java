package com.ixbebex.ZHChat.module.label;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.user.LabelInfoSearch;
import com.ixbebex.ZHChat.module.find.FindFriendsJobsTest;
import com.ixbebex.ZHChat.module.find.FindFriendsOrGroupsActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendRule;

/** Personal labels (at most 5, handed back to the profile); group labels are picked from the group page (GroupInfoJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class LabelManageJobsTest {
    public static final String LABELS = "{\"code\":0,\"data\":[{\"parentName\":\"Business\",\"children\":["
            + "{\"id\":1,\"labelName\":\"L1\"},{\"id\":2,\"labelName\":\"L2\"},{\"id\":3,\"labelName\":\"L3\"},"
            + "{\"id\":4,\"labelName\":\"L4\"},{\"id\":5,\"labelName\":\"L5\"},{\"id\":6,\"labelName\":\"L6\"}]}]}";
    private static final String OFFICES = "{\"parentName\":\"办公地点\",\"children\":["
            + "{\"id\":7,\"labelName\":\"Shanghai\"},{\"id\":8,\"labelName\":\"Beijing\"}]}";
    private static final String USER_LABELS = "/cfetsmessenger/cm-base-user/usermanage/v1/queryUserLabelList";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    /** Taps the first n labels of the page's list as its window lays them out; returns the page. */
    public static UserLabelManageUI pick(UserLabelManageUI page, int rows, int n) {
        RecyclerView list = page.findViewById(R.id.labelSearchRecycler);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == rows));
        for (int i = 1; i <= n; i++) {
            tap(shownRow(list, i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    public static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** From my profile's label row, a sixth personal label is refused; the five chosen go back to the profile. */
    @Test
    public void personalLabelsStopAtFiveAndGoBack() {
        backend.stub().reply(USER_LABELS, LABELS);
        MyInfoActivity profile = MyInfoJobsTest.openFromMeTab();
        tap(profile.findViewById(R.id.infodetail_edit_tv));
        tap(MyInfoJobsTest.shownRow(profile, profile.getString(R.string.user_label)));
        UserLabelManageUI page = pick(GroupFixture.follow(profile, UserLabelManageUI.class), 7, 6);
        assertEquals("可选标签数量已达上限", latestToast());
        // the chosen labels show as chips: a chip is its label's name, a line high
        View chip = shownRow(page.findViewById(R.id.labelRecycler), 0);
        TextView name = chip.findViewById(R.id.label_name);
        assertEquals("L1", name.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0 && chip.getHeight() < page.getWindow().getDecorView().getHeight() / 4);

        page.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(5, shadowOf(page).getResultIntent().getParcelableArrayListExtra("labels").size());
    }

    /** A label without an id, handed on in an Intent as the label pages do, comes back without one and still matches its namesake. */
    @Test
    public void labelWithoutIdKeepsNoIdInAnIntent() {
        UserLabelInfo label = new UserLabelInfo();
        label.setLabelName("L1");
        Intent sent = new Intent().putParcelableArrayListExtra("labels", new ArrayList<>(Collections.singletonList(label)));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(UserLabelInfo.class.getClassLoader());

        UserLabelInfo back = received.<UserLabelInfo>getParcelableArrayListExtra("labels").get(0);
        assertNull(back.getId());
        UserLabelInfo listed = new UserLabelInfo();
        listed.setId(1);
        listed.setLabelName("L1");
        assertEquals(listed, back);
    }

    /** The office-location entry opens the area picker, whose rows are picked and handed back. */
    @Test
    public void personalLabelsArePickedByArea() {
        backend.stub().reply(USER_LABELS, LABELS.replace("]}]}", "]}," + OFFICES + "]}"));
        UserLabelManageUI page = Robolectric.buildActivity(UserLabelManageUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.labelSearchRecycler);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 9));
        tap(shownRow(list, 8));
        UserLabelSelectAreaUI area = GroupFixture.follow(page, UserLabelSelectAreaUI.class);
        RecyclerView offices = area.findViewById(R.id.recyclerView);
        View beijing = shownRow(offices, 1);
        // the rows right under the bar, Confirm across the foot (Confirm, a check and a name of its own sat over them)
        View bar = area.findViewById(R.id.titleBar), confirm = area.findViewById(R.id.confirm_btn);
        assertEquals(topInWindow(bar) + bar.getHeight(), topInWindow(offices));
        assertTrue(shownInWindow(confirm) && topInWindow(confirm) >= topInWindow(offices) + offices.getHeight()
                && confirm.getWidth() > offices.getWidth() * 3 / 4);
        assertEquals("Beijing", ((TextView) beijing.findViewById(R.id.tv_name)).getText().toString());
        tap(beijing);
        assertTrue(waitUntil(() -> shownRow(offices, 1).findViewById(R.id.iv_select).isSelected()));

        area.findViewById(R.id.confirm_btn).performClick();
        ArrayList<UserLabelInfo> picked = shadowOf(area).getResultIntent().getParcelableArrayListExtra("labels");
        assertEquals("Beijing", picked.get(0).getLabelName());
    }

    /** The find page's label search (shown to local users) lists the server's labels; a tapped one is checked and handed back. */
    @Test
    public void searchedLabelIsPickedAndHandedBack() {
        StartFixture.saveAccount(Constant.USER_TYPE_LOCAL, "local-user");
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/v1/im/getLabelList",
                "{\"code\":0,\"data\":{\"count\":2,\"labels\":[{\"id\":1,\"labelName\":\"Rates\"},{\"id\":2,\"labelName\":\"Bonds\"}]}}");
        FindFriendsOrGroupsActivity find = FindFriendsJobsTest.openFromContactsTab("found");
        View labels = find.findViewById(R.id.search_label_parent);
        assertTrue(waitUntil(() -> labels.isShown() && labels.getHeight() > 0));
        tap(labels);
        UserLabelSearchUI search = GroupFixture.follow(find, UserLabelSearchUI.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() >= 2));
        // the search field on top, the rows under it in the window, Confirm at the foot
        View field = search.findViewById(R.id.search_bar);
        View confirm = search.findViewById(R.id.confirm_btn);
        assertTrue(shownInWindow(field) && topInWindow(field) + field.getHeight() <= topInWindow(list));
        assertTrue(shownInWindow(shownRow(list, 1)) && shownInWindow(confirm)
                && topInWindow(confirm) >= topInWindow(list) + list.getHeight());
        // a tap checks a row in another colour, a second tap unchecks it as it was
        int unpicked = checkColour(shownRow(list, 0));
        tap(shownRow(list, 0));
        assertTrue(waitUntil(() -> checkColour(shownRow(list, 0)) != unpicked));
        tap(shownRow(list, 0));
        assertTrue(waitUntil(() -> checkColour(shownRow(list, 0)) == unpicked));
        View bonds = shownRow(list, 1);
        assertEquals("Bonds", ((TextView) bonds.findViewById(R.id.tv_name)).getText().toString());
        tap(bonds);
        assertTrue(waitUntil(() -> shownRow(list, 1).findViewById(R.id.iv_select).isSelected()));

        confirm.performClick();
        ArrayList<LabelInfoSearch> picked = shadowOf(search).getResultIntent().getParcelableArrayListExtra("labels");
        assertEquals(1, picked.size());
        assertEquals("Bonds", picked.get(0).getLabelName());
    }

    /** A further page of the label search that fails says so at the list's foot, and a tap there asks for it again. */
    @Test
    public void failedLabelPageIsAskedForAgain() {
        StartFixture.saveAccount(Constant.USER_TYPE_LOCAL, "local-user");
        String path = "/cfetsmessenger/cm-base-user/usermanage/v1/im/getLabelList";
        backend.stub().reply(path, labelPage(1));
        FindFriendsOrGroupsActivity find = FindFriendsJobsTest.openFromContactsTab("found");
        View labels = find.findViewById(R.id.search_label_parent);
        assertTrue(waitUntil(() -> labels.isShown() && labels.getHeight() > 0));
        tap(labels);
        RecyclerView list = GroupFixture.follow(find, UserLabelSearchUI.class).findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 21));

        backend.stub().reply(path, "{\"code\":1,\"message\":\"busy\"}");
        assertTrue(waitUntil(() -> shownRow(list, 20).findViewById(R.id.load_more_load_fail_view).isShown()));
        assertEquals("加载失败，点击重试", ((TextView) shownRow(list, 20).findViewById(R.id.tv_prompt)).getText().toString());

        backend.stub().reply(path, labelPage(21));
        tap(shownRow(list, 20));
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 41));
        assertEquals("L40", ((TextView) shownRow(list, 39).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A reply of 20 labels, L{first} on, out of 40. */
    private static String labelPage(int first) {
        StringBuilder page = new StringBuilder("{\"code\":0,\"data\":{\"count\":40,\"labels\":[");
        for (int i = first; i < first + 20; i++) {
            page.append(i == first ? "" : ",").append("{\"id\":").append(i).append(",\"labelName\":\"L").append(i).append("\"}");
        }
        return page.append("]}}").toString();
    }

    /** The colour a row's check shows in its present state. */
    private static int checkColour(View row) {
        Drawable look = ((ImageView) row.findViewById(R.id.iv_select)).getDrawable().getCurrent();
        return look instanceof ColorDrawable ? ((ColorDrawable) look).getColor()
                : ((GradientDrawable) look).getColor().getDefaultColor();
    }
}
