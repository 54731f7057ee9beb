package com.ixbebex.ZHChat.module.me;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.UserStateChecker;
import com.ixbebex.ZHChat.module.register.guide.UserChangePwdHintUI;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** The trial-status tip shows the server's text; "don't remind me" is sent back; the change-password hint closes. (That the main screen asks: SessionJobsTest.) */
@RunWith(RobolectricTestRunner.class)
public class UserStateTipJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void trialTipShowsAndItsRemindChoiceIsSent() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/v1/queryTrialHit",
                "{\"code\":0,\"data\":{\"hit\":\"Your trial ends in 3 days\",\"remindType\":\"7\"}}");
        ComplainActivity host = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        new UserStateChecker().checkUserStateTip(host);

        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserStateTipUI page = Robolectric.buildActivity(UserStateTipUI.class, tip).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your trial ends in 3 days", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        View dontRemind = dialog.findViewById(R.id.negative);
        assertEquals(View.VISIBLE, dontRemind.getVisibility());

        dontRemind.performClick();
        String path = "/cfetsmessenger/cm-base-user/usermanage/v1/trialRemindSet";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        assertTrue(backend.stub().requests(path).get(0).body.contains("\"remindType\":\"7\""));
        assertTrue(page.isFinishing());
    }

    /** The change-password hint closes through its Close control; its "no prompt this month" tick is sent back. */
    @Test
    public void changePasswordHintClosesAndSendsItsNoPromptChoice() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "fx-user");
        UserChangePwdHintUI page = Robolectric.buildActivity(UserChangePwdHintUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View close = dialog.findViewById(R.id.close_iv);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(close)));
        assertTrue(GroupFixture.texts((View) close.getParent()).contains("Close|"));
        ((CheckBox) dialog.findViewById(android.R.id.checkbox)).setChecked(true);

        StartFixture.tap(close);
        String path = "/cfetsmessenger/cm-base-user/usermanage/v1/setChangePwdHint";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        assertTrue(backend.stub().requests(path).get(0).body.contains("fx-user"));
        assertTrue(page.isFinishing());
    }
}
