package com.ixbebex.ZHChat.module.splash;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** Agreement, auto-login, login, outside link: the start as the launcher runs it, its pages as their windows lay them out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static final String LOGIN = "/cfetsmessenger/cm-base-user/im/v1/loginM";

    @Rule
    public BackendRule backend = new BackendRule("start");

    @Before
    public void setUp() {
        pointAppAtBackend();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreementAcceptedAtFirstStartOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the text asks for 同意: that control says so, beside Cancel, under the text
        TextView agree = dialog.findViewById(R.id.iWant);
        assertEquals("同意", agree.getText().toString());
        assertTrue(waitUntil(() -> shownInWindow(agree) && shownInWindow(dialog.findViewById(R.id.cancel))));
        assertEquals(topInWindow(dialog.findViewById(R.id.cancel)), topInWindow(agree));
        assertTrue(topInWindow(agree) > topInWindow(dialog.findViewById(R.id.content)));

        tap(agree);

        assertTrue(PreferenceUtils.getBoolean2("AGREE_TAG", false));
        assertEquals(MultiLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInWithItsTokenAndOpensMain() {
        agree();
        saveAccount(3, "im-user");

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitUntil(() -> !backend.stub().requests(LOGIN).isEmpty()));

        assertTrue(backend.stub().requests(LOGIN).get(0).body.contains("token-im-user"));
        assertTrue(waitUntil(() -> MainActivity.class.getName().equals(componentOf(nextStarted()))));
    }

    private static String componentOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loginWithoutTheAgreementTickedShowsItsMessageAndSendsNothing() {
        agree();
        PreferenceUtils.putBoolean2("LOGIN_AGREE_TAG", false);
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.fragment_multi_login_et_usertel)).setText("im-user");

        tap(login.findViewById(R.id.fragment_multi_login_login));

        assertEquals(login.getString(R.string.please_agreement_user_private), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.stub().requests(LOGIN).isEmpty());
    }

    @Test
    public void loginWithAccountAndPasswordOpensMain() {
        agree();
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        View page = login.findViewById(R.id.activity_multi_login_viewpage);
        assertNotNull(page);
        // the tab shows its word; the agreement box stands beside its sentence
        assertFalse(((TextView) login.findViewById(R.id.text_im)).getText().toString().isEmpty());
        View box = login.findViewById(R.id.user_agreement_agree_box);
        View sentence = login.findViewById(R.id.agreement_tv);
        assertTrue(waitUntil(() -> shownInWindow(box) && shownInWindow(sentence)));
        assertTrue(Math.abs(topInWindow(box) - topInWindow(sentence)) < box.getHeight());
        ((EditText) login.findViewById(R.id.fragment_multi_login_et_usertel)).setText("im-user");
        ((EditText) login.findViewById(R.id.fragment_multi_login_password)).setText("Secret123");
        assertTrue(((CheckBox) login.findViewById(R.id.user_agreement_agree_box)).isChecked());

        tap(login.findViewById(R.id.fragment_multi_login_login));
        assertTrue(waitUntil(() -> !backend.stub().requests(LOGIN).isEmpty()));

        assertTrue(backend.stub().requests(LOGIN).get(0).body.contains("im-user"));
        assertTrue(waitUntil(() -> MainActivity.class.getName().equals(componentOf(nextStarted()))));
    }

    @Test
    public void outsideLinkForTheSavedAccountReachesTheMainScreen() {
        agree();
        saveAccount(3, "im-user");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ideal://open?type=3&action=main_page"));

        Activity entrance = Robolectric.buildActivity(OutsideEntranceActivity.class, link).setup().get();
        Intent forwarded = shadowOf(entrance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("main_page", forwarded.getData().getQueryParameter("action"));

        Robolectric.buildActivity(SplashActivity.class, forwarded).setup();
        assertTrue(waitUntil(() -> MainActivity.class.getName().equals(componentOf(nextStarted()))));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && next.hasExtra("main_tab_index");
        }));
        assertFalse(backend.stub().requests(LOGIN).isEmpty());
    }
}
