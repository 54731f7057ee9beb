package com.ixbebex.ZHChat.module.main;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;


import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.module.login.ActivitySwitchLogin;
import com.ixbebex.ZHChat.module.me.CompleteUserInfoActivity;
import com.ixbebex.ZHChat.module.me.UserStateTipUI;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.backend.BackendRule;

/** Switch account, log out, kicked off, trial tip, complete name and organisation. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private static final String LOGIN = "/cfetsmessenger/cm-base-user/im/v1/loginM";

    @Rule
    public BackendRule backend = new BackendRule("start");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
    }

    private static String nextStartedClass() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void switchRowLogsInWithTheCachedAccount() {
        saveAccount(2, "bb-user");
        TypeAccount typeAccount = new TypeAccount();
        typeAccount.setAccountType(2);
        typeAccount.setAccountName("bb-user");
        AppPagePresenter.putTyAccount(typeAccount);
        ActivitySwitchLogin screen = Robolectric.buildActivity(ActivitySwitchLogin.class).setup().get();

        screen.findViewById(R.id.llSwitchToBB).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(LOGIN).isEmpty()));
        assertTrue(backend.stub().requests(LOGIN).get(0).body.contains("bb-user"));
    }

    @Test
    public void logoutFromTheMeTabReturnsToLogin() {
        saveAccount(3, "im-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linlayout_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        main.findViewById(R.id.tv_sign_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitUntil(() -> MultiLoginActivity.class.getName().equals(nextStartedClass())));
    }

    /** The server tells this device that the account logged in elsewhere (IM push /service/message). */
    @Test
    public void kickOffPushTellsTheUserAndEndsTheSession() {
        saveAccount(3, "im-user");
        Robolectric.buildActivity(MainActivity.class).setup();

        pushUntilADialogShows("/service/message", "{\"msgType\":0,\"hint\":\"logged in elsewhere\"}");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("logged in elsewhere", shadowOf(dialog).getMessage().toString());
    }

    /** The subscription lands after the handshake; the server pushes until the user sees something. */
    private void pushUntilADialogShows(String channel, String data) {
        assertTrue(waitUntil(() -> {
            backend.stub().publish(channel, Collections.singletonMap("data", data));
            return ShadowDialog.getLatestDialog() != null;
        }));
    }

    /** The server disables the account (IM push /service/userstatus); the user is told and taken to the login. */
    @Test
    public void disabledAccountPushTellsTheUserAndReturnsToLogin() {
        saveAccount(3, "im-user");
        Robolectric.buildActivity(MainActivity.class).setup();

        pushUntilADialogShows("/service/userstatus", "{\"userStatus\":2}");

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.Your_account_has_been_disabled),
                ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.iWant).performClick();
        assertTrue(waitUntil(() -> MultiLoginActivity.class.getName().equals(nextStartedClass())));
    }

    @Test
    public void trialTipIsShownWhenTheServerHasOne() {
        saveAccount(2, "bb-user");
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/v1/queryTrialHit",
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"hit\":\"trial ends soon\"}}");

        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(waitUntil(() -> UserStateTipUI.class.getName().equals(nextStartedClass())));
    }

    @Test
    public void completedNameAndOrganisationAreSent() {
        saveAccount(3, "im-user");
        Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.complete_name)).setText("Tester");
        ((EditText) dialog.findViewById(R.id.complete_org)).setText("Test Org");

        dialog.findViewById(R.id.complete_submit_btn).performClick();

        String path = "/cfetsmessenger/cm-base-user/usermanage/im/v1/addNameOrganization";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        assertTrue(backend.stub().requests(path).get(0).body.contains("Test Org"));
    }
}
