package com.ixbebex.ZHChat.module.home.creategroup;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.url.ApiUrls;
import com.ixbebex.ZHChat.comet.GroupSync;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DeleteGroupHairMemberActivityTest {
    private static final String LOOKUP = "/cfetsmessenger/ers/usermanage/v1/queryUserInfo";

    @Rule
    public BackendRule backend = new BackendRule("groups");

    /**
     * Adding the group chat Desk to a mass list returns its members when the page closes, Dan among them:
     * he joined Desk after the last sync and his profile is not stored yet. It was asked of the server and
     * added after the result was handed back, so he was missing.
     */
    @Test
    public void pickedGroupsMembersAreReturned() {
        GroupFixture.signIn();
        backend.stub().reply("/cfetsmessenger/cm-base-group/groupView/queryGroupView", "{\"code\":0,\"data\":[{\"groupViewId\":\"gv1\","
                + "\"groupViewName\":\"Rates\",\"groupViewType\":2,\"groupViewSort\":1,\"groupCount\":\"1\",\"groupInfo\":[{\"groupId\":\"G80001\","
                + "\"groupName\":\"Desk\",\"joinTime\":\"1700000000000\",\"groupType\":11}]}]}");
        AtomicBoolean synced = new AtomicBoolean();
        GroupSync.GroupSyncHelper.syncGroups(MyApplication.getInstance(), true, done -> synced.set(true));
        assertTrue(waitUntil(() -> synced.get() && DataBaseUtil.getGroupMemberCount(MyApplication.getInstance(), "G80001") == 2));
        DataBaseUtil.saveRelationships(MyApplication.getInstance(), Arrays.asList(member("G80001", "u5"), member("gh1", "G80001")));
        backend.stub().reply(LOOKUP, "{\"error_code\":0,\"data\":{\"account\":\"u5\",\"username\":\"Dan Wu\",\"loginname\":\"dan.wu\"}}");
        backend.stub().delay(LOOKUP, 1000);
        backend.stub().reply(URI.create(ApiUrls.getInstance().getPostCreateGroupHairBUrl()).getPath(), "{\"code\":0}");
        GroupHairBean list = new GroupHairBean();
        list.setGroupHairID("gh1");
        list.setGroupHairName("Clients");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteGroupHairMemberActivity.class)
                .putExtra("type", 2).putExtra("grouphair", list);
        DeleteGroupHairMemberActivity page = Robolectric.buildActivity(DeleteGroupHairMemberActivity.class, intent).setup().get();

        tap(page.findViewById(R.id.group_chat_rl));
        RecyclerView groups = page.findViewById(R.id.rv_recent_contact);
        assertTrue(waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1));
        tap(GroupFixture.shownRow(groups, 0));
        tap(page.findViewById(R.id.rightPane));

        assertTrue(waitUntil(page::isFinishing));
        List<String> returned = new ArrayList<>();
        for (UserInfo user : (List<UserInfo>) shadowOf(page).getResultIntent().getSerializableExtra("userlist")) {
            returned.add(user.getIdentifier());
        }
        assertTrue(returned.toString(), returned.contains("u2") && returned.contains("u5"));
    }

    private static RelationshipBean member(String main, String sub) {
        RelationshipBean member = new RelationshipBean();
        member.setRelationShipID(main + "-" + sub);
        member.setMainID(main);
        member.setSubID(sub);
        member.setRelationShip(101);
        member.setOwner("");
        return member;
    }
}
