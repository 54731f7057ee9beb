package com.ixbebex.ZHChat.module.workstage.ui.advert;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** E12: the charity medal leads to the charity-day certificate. */
@RunWith(RobolectricTestRunner.class)
public class CharityCertJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    private static CharityCertFragment certificatePage(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            Fragment page = tab.isAdded() ? tab.getChildFragmentManager().findFragmentByTag("work_child_view") : null;
            if (page instanceof CharityCertFragment && page.getView() != null) {
                return (CharityCertFragment) page;
            }
        }
        return null;
    }

    /**
     * E12: on charity day a lit charity medal on the me tab opens the certificate page on the
     * workbench; claiming the certificate records the claim and offers to save it.
     */
    @Test
    public void litCharityMedalLeadsToTheClaimedCertificate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));
        ImageView medal = main.findViewById(R.id.img_user_detail_charity);
        assertTrue(waitUntil(() -> medal.getDrawable() != null
                && shadowOf(medal.getDrawable()).getCreatedFromResId() == R.mipmap.icon_medal_charity_light));
        tap(medal);

        assertTrue(waitUntil(() -> certificatePage(main) != null));
        View page = certificatePage(main).getView();
        tap(page.findViewById(R.id.certificate_btn));
        assertTrue(waitUntil(() -> backend.stub().requests("/cfetsmessenger/cbs/v1/user/dataAcquisition").size() == 1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cert_save_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.certificate_btn).getVisibility());
    }
}
