package com.ixbebex.ZHChat.module.home.specialconverse.nafmii;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NafmiiJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    /** G1: the NAFMII investor conversation lists the bond-holder meeting notices the server sends. */
    @Test
    public void investorNoticesAreListed() {
        GroupFixture.signIn();
        NafmiiInvestorUI page = Robolectric.buildActivity(NafmiiInvestorUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        layOut(list);

        String shown = texts(list);
        assertTrue(shown, shown.contains("Holders' meeting: Alpha MTN 2026|") && shown.contains("Vote by 20 December|"));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-rmb-meeting/v1/meeting/querylist").get(0).body.contains("token-im-user"));
    }
}
