package com.ixbebex.ZHChat.module.me;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** E10: the me tab, once shown, asks for the user's medals and points, and the header shows the points. */
    @Test
    public void meTabShowsTheUsersPoints() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserIntegration", "{\"code\":0,\"integration\":1280}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));

        assertTrue(waitUntil(() -> "1280".equals(((TextView) main.findViewById(R.id.points_tv)).getText().toString())));
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/queryUserMedal").isEmpty()));
    }
}
