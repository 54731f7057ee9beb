package com.ixbebex.ZHChat.service;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.home.groupview.FriendGroupActivity;
import com.ixbebex.ZHChat.module.home.groupview.MultipleChatGroupActivity;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SyncDataJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /**
     * The sync that the app enqueues after login, run as the system runs its work, stores the
     * friend groups, the chat folders with their group chats and the group-send lists.
     */
    @Test
    public void syncStoresGroupsFoldersAndSendLists() {
        GroupFixture.signIn();
        // The list's {ers} segment follows the account type that the last login gave ApiUrls.
        for (String ers : new String[]{"ers", "imers", "fxers"}) {
            backend.stub().reply("/cfetsmessenger/" + ers + "/grouphair/v1/list",
                    "{\"code\":0,\"data\":[{\"groupSendId\":\"ms1\",\"groupSendName\":\"Morning list\",\"groupSendCreateTime\":\"1700000000000\"}]}");
        }
        SyncDataService service = Robolectric.buildService(SyncDataService.class).create().get();

        service.onHandleWork(new Intent(MyApplication.getInstance(), SyncDataService.class));

        assertTrue(waitUntil(() -> !GroupDataUtil2.loadGroupHairs(MyApplication.getInstance()).isEmpty()));
        assertEquals("Morning list", GroupDataUtil2.loadGroupHairs(MyApplication.getInstance()).get(0).getGroupHairName());
        MultipleChatGroupActivity folders = Robolectric.buildActivity(MultipleChatGroupActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        layOut(list);
        assertTrue(texts(list), texts(list).contains("|Rates(1)|"));
        FriendGroupActivity friends = Robolectric.buildActivity(FriendGroupActivity.class).setup().get();
        RecyclerView groups = friends.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0));
        layOut(groups);
        assertTrue(texts(groups), texts(groups).contains("Traders(1)|"));
    }

    /** A group-send list renamed on the server shows its new name after the next sync. */
    @Test
    public void syncRenamesAStoredSendList() {
        GroupFixture.signIn();
        SyncDataService service = Robolectric.buildService(SyncDataService.class).create().get();
        for (String name : new String[]{"Morning list", "Evening list"}) {
            for (String ers : new String[]{"ers", "imers", "fxers"}) {
                backend.stub().reply("/cfetsmessenger/" + ers + "/grouphair/v1/list",
                        "{\"code\":0,\"data\":[{\"groupSendId\":\"ms1\",\"groupSendName\":\"" + name + "\",\"groupSendCreateTime\":\"1700000000000\"}]}");
            }

            service.onHandleWork(new Intent(MyApplication.getInstance(), SyncDataService.class));

            assertTrue(name, waitUntil(() -> !GroupDataUtil2.loadGroupHairs(MyApplication.getInstance()).isEmpty()
                    && name.equals(GroupDataUtil2.loadGroupHairs(MyApplication.getInstance()).get(0).getGroupHairName())));
        }
    }
}
