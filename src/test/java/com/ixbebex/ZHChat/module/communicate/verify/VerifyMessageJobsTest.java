package com.ixbebex.ZHChat.module.communicate.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** D6: the verification messages of the contacts tab list the friend requests the server holds. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMessageJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("p06-me");

    @Test
    public void friendRequestsAreListed() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);

        assertTrue(StartFixture.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0));
        assertEquals(1, backend.stub().requests("/cfetsmessenger/imers/user/v2/im/queryFriendNotice").size());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_notification_name);
        assertEquals("李雷", name.getText().toString());
    }
}
