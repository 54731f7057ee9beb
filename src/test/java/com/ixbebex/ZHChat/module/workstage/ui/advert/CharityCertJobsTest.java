package com.ixbebex.ZHChat.module.workstage.ui.advert;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.view.component.UserInfoHeaderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** The charity certificate, opened from the me tab's lit charity medal. */
@RunWith(RobolectricTestRunner.class)
public class CharityCertJobsTest {
    private static final String CBS = "/cfetsmessenger/cbs/v1/user/";

    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    private static CharityCertFragment certificate(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof WorkStageFragment) {
                Fragment page = tab.getChildFragmentManager().findFragmentByTag("work_child_view");
                return page instanceof CharityCertFragment && page.getView() != null ? (CharityCertFragment) page : null;
            }
        }
        return null;
    }

    private static View openFromMedal(MainActivity main) {
        tap(main.findViewById(R.id.linlayout_me));
        View medal = main.findViewById(R.id.img_user_detail_charity);
        View parent = medal;
        while (!(parent instanceof UserInfoHeaderView)) {
            parent = (View) parent.getParent();
        }
        UserInfoHeaderView header = (UserInfoHeaderView) parent;
        assertTrue(waitUntil(() -> !header.isCharityMedalOff()));
        tap(medal);
        assertTrue(waitUntil(() -> certificate(main) != null));
        return certificate(main).getView();
    }

    /**
     * On charity day the lit medal asks the user's charity status and shows the workbench with
     * the certificate page; claiming the certificate records the claim and offers to save it.
     */
    @Test
    public void litCharityMedalOpensTheCertificateToClaim() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/queryUserMedal", "{\"code\":0,\"charityMedal\":1}");
        backend.stub().reply(CBS + "queryCharityStatus", "{\"charityDay\":0,\"generate\":0}");
        backend.stub().reply(CBS + "dataAcquisition", "{\"code\":0}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openFromMedal(main);
        assertTrue(waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem() == 2));
        assertTrue(backend.stub().requests(CBS + "queryCharityStatus").get(0).body.contains("\"userLogin\":\"rmb-user\""));
        assertEquals(View.GONE, page.findViewById(R.id.cert_save_btn).getVisibility());

        tap(page.findViewById(R.id.certificate_btn));
        assertTrue(waitUntil(() -> backend.stub().requests(CBS + "dataAcquisition").size() == 1));
        String sent = backend.stub().requests(CBS + "dataAcquisition").get(0).body;
        assertTrue(sent, sent.contains("\"source\":\"3\"") && sent.contains("\"entrance\":\"1\""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cert_save_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.certificate_btn).getVisibility());
    }

    /**
     * After charity day a user whose certificate was made opens straight to it, ready to save,
     * and no claim is recorded.
     */
    @Test
    public void madeCertificateOpensStraightToItAfterCharityDay() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/queryUserMedal", "{\"code\":0,\"charityMedal\":1}");
        backend.stub().reply(CBS + "queryCharityStatus", "{\"charityDay\":1,\"generate\":1}");
        View page = openFromMedal(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(View.VISIBLE, page.findViewById(R.id.cert_save_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.certificate_btn).getVisibility());
        assertTrue(backend.stub().requests(CBS + "dataAcquisition").isEmpty());
    }
}
