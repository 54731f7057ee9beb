package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DeleteMemberJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    /**
     * The owner picks a member, confirms, and the IM service is asked to remove them; the member list gets them back,
     * and once removed the device no longer holds them as one of the group.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void pickedMemberIsRemovedFromTheGroup() {
        GroupFixture.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteMemberActivity.class)
                .putExtra("group", GroupFixture.syncGroup());
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
        DeleteMemberActivity page = Robolectric.buildActivity(DeleteMemberActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.delete_group_member_recyclerview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        GroupFixture.layOut(list);

        tap(list.getChildAt(0));
        tap(page.findViewById(R.id.rightPane));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));

        assertTrue(waitUntil(page::isFinishing));
        assertTrue(backend.stub().requests("/ecsdk/group/deleteMembers").get(0).body.contains("\"u2\""));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<UserInfo> removed = (List<UserInfo>) shadowOf(page).getResultIntent().getSerializableExtra("delete");
        assertEquals("u2", removed.get(0).getIdentifier());
        // the device no longer holds them as one of the group
        assertNull(RelationshipDbUtil.findRelationship(MyApplication.getInstance(), "u2", "g1"));
        assertEquals(1, DataBaseUtil.getGroupMemberCount(MyApplication.getInstance(), "g1"));
    }
}
