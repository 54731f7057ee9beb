package com.ixbebex.ZHChat.module.customer;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /** The users the page is started with are listed; it read no extra and showed the stored groups (none here). */
    @Test
    public void usersItIsStartedWithAreListed() {
        GroupFixture.signIn();
        ArrayList<UserInfo> users = new ArrayList<>();
        users.add(user("s1", "Ann Support"));
        users.add(user("s2", "Bob Support"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerActivity.startWithUsers(from, users);
        CustomerActivity page = Robolectric.buildActivity(CustomerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.rv_customer);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        layOut(list);
        assertTrue(texts(list), texts(list).contains("Ann Support") && texts(list).contains("Bob Support"));
    }

    private static UserInfo user(String id, String name) {
        UserInfo user = new UserInfo();
        user.setIdentifier(id);
        user.setNickName(name);
        user.setGroupId("cs");
        user.setGroupName("Customer service");
        return user;
    }
}
