package com.ixbebex.ZHChat.module.register;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.register.guide.UserAccountGuideStepActivity;
import com.ixbebex.ZHChat.module.register.guide.UserIdentityGuideUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** IM account registration, identity guide and account how-to pages. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("start");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
    }

    @Test
    public void phoneRegistrationAsksForTheSmsCode() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.fragment_register_iphone_phonenum)).setText("13800000000");

        register.findViewById(R.id.fragment_register_iphone_verification_code).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests().isEmpty()));
        assertTrue(backend.stub().requests().get(0).body.contains("13800000000"));
    }

    /** When the account check gets no answer (the stand-in has none: HTTP 404), Register can be tapped again. */
    @Test
    public void registerCanBeTappedAgainAfterTheCheckFails() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.fragment_register_iphone_password_edt)).setText("Abcd1234");
        ((EditText) register.findViewById(R.id.fragment_register_iphone_confirm_password_edt)).setText("Abcd1234");
        ((EditText) register.findViewById(R.id.fragment_register_iphone_phonenum)).setText("13800000000");
        ((EditText) register.findViewById(R.id.fragment_register_iphone_verification_code_edt)).setText("123456");
        tap(register.findViewById(R.id.user_agreement_agree_box));
        View button = register.findViewById(R.id.fragment_register_iphone_register);
        assertTrue(button.isEnabled());

        tap(button);

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/im/v1/register").isEmpty()));
        assertTrue(waitUntil(button::isEnabled));
    }

    @Test
    public void identityGuideOpensTheLocalAccountSteps() {
        saveAccount(2, "bb-user");
        Activity guide = Robolectric.buildActivity(UserIdentityGuideUI.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.user_identity_content2).performClick();

        Intent step = shadowOf(guide).getNextStartedActivity();
        assertEquals(UserAccountGuideStepActivity.class.getName(), step.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UserAccountGuideStepActivity.class, step).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/register_") && url.endsWith("_account_step.html"));
    }
}
