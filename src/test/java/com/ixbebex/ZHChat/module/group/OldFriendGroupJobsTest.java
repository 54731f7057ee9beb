package com.ixbebex.ZHChat.module.group;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.edit.EditGroupActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class OldFriendGroupJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /** The friend-groups page's "add group" opens the group editor; the named group is created on the server and listed. */
    @Test
    public void addedGroupIsListed() {
        GroupFixture.signIn();
        String add = "/cfetsmessenger/" + Constant.URL_PATH + "/friendgroup/v1/add";
        MyApplication.getInstance().getUserInfo().setUserId("uid-im-user"); // the user id the login reply carries
        backend.stub().reply(add, "{\"error_code\":0,\"result\":\"fg1\"}");
        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_group_list);
        assertTrue(waitUntil(() -> title(groups).endsWith("(0)")));
        layOut(list);

        tap(list.getChildAt(0).findViewById(R.id.ll_add_group));
        ShadowActivity.IntentForResult started = shadowOf(groups).getNextStartedActivityForResult();
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Clients");
        tap(edit.findViewById(R.id.rightPane));

        assertTrue(waitUntil(edit::isFinishing));
        assertTrue(backend.stub().requests(add).get(0).body.contains("Clients"));
        shadowOf(groups).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(waitUntil(() -> title(groups).endsWith("(1)")));
        layOut(list);
        assertTrue(texts(list), texts(list).contains("Clients"));
    }

    /** A group the server refuses is not created; its message shows and the editor stays open. */
    @Test
    public void refusedGroupStaysUncreated() {
        GroupFixture.signIn();
        MyApplication.getInstance().getUserInfo().setUserId("uid-im-user");
        backend.stub().reply("/cfetsmessenger/" + Constant.URL_PATH + "/friendgroup/v1/add",
                "{\"error_code\":1,\"error_msg\":\"group name taken\"}");
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Clients");

        tap(edit.findViewById(R.id.rightPane));

        assertTrue(waitUntil(() -> "group name taken".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(edit.isFinishing());
        assertTrue(FriendRequestDao.queryFriendGroups("0").isEmpty());
    }

    private static String title(GroupActivity page) {
        return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
    }
}
