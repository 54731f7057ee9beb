package com.ixbebex.ZHChat.module.home.groupinfo;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

/** Shared steps of the group tests: a signed-in user whose group g1 (owner: me, member: Ann) is synced. */
public final class GroupFixture {
    private GroupFixture() {
    }

    public static void signIn() {
        pointAppAtBackend();
        agree();
        saveAccount(3, "im-user");
    }

    /**
     * Syncs group g1 as the app does on a group notice: its row, then its members. The cache's load
     * only updates a row that is already there; the notice's handler saves the loaded group
     * (GroupMessageFactory.refreshGroupEvent), so a screen opened later reads it from the database.
     */
    public static Groupbean syncGroup() {
        AtomicReference<Groupbean> loaded = new AtomicReference<>();
        GroupCache.getInstance(MyApplication.getInstance()).loadGroup("g1", group -> {
            DataBaseUtil.saveGroup(MyApplication.getInstance(), group);
            loaded.set(group);
        });
        waitUntil(() -> loaded.get() != null
                && DataBaseUtil.getGroupMemberCount(MyApplication.getInstance(), "g1") == 2);
        assertEquals(2, DataBaseUtil.getGroupMemberCount(MyApplication.getInstance(), "g1"));
        return loaded.get();
    }

    /** Opens the screen that the given one started last, with the intent it used. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Lays out the whole screen that holds the view (its window's root), in a window tall enough for every row of
     * a long page: the view gets the room its screen gives it (none, where a placeholder above it takes it all),
     * and a list the rows that fit in that room.
     */
    public static void layOut(View view) {
        View screen = view.getRootView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 8000);
    }

    /**
     * The row at this adapter position as the list's own window lays it out, once the list is
     * scrolled to it as a user scrolls; fails when the screen gives the row no height.
     */
    public static View shownRow(RecyclerView list, int position) {
        View[] row = {null};
        assertTrue("row " + position + " is not laid out", waitUntil(() -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null && row[0].isShown() && row[0].getHeight() > 0;
        }));
        return row[0];
    }

    /** How far down its window the view is laid out. */
    public static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Every text under the view, each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
