package com.ixbebex.ZHChat.module.multimodallogin;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.multimodallogin.bindtip.BindTipActivity;
import com.ixbebex.ZHChat.module.multimodallogin.doublefactor.BindPhoneOrEmailActivity;
import com.ixbebex.ZHChat.module.multimodallogin.findimpassword.FindIMPasswordActivity;
import com.ixbebex.ZHChat.module.multimodallogin.language.LanguageSettingActivity;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendRule;

/** Agreement pages, login form, second factor, forgotten password, weak password, language, bind tip, as their windows lay them out. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Rule
    public BackendRule backend = new BackendRule("start");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
    }

    @Test
    public void privacyLinkShowsThePrivacyPage() {
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.user_agreement_privacy_tv));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("html/agree.html") || url.endsWith("html/agree_old.html"));
    }

    @Test
    public void loginTypedInEitherOrderEnablesTheButtonAndMasksThePassword() {
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        View button = login.findViewById(R.id.fragment_multi_login_login);
        type(login, R.id.fragment_multi_login_et_usertel, "im-user");
        type(login, R.id.fragment_multi_login_password, "Secret123");
        assertTrue(button.isEnabled());
        ShadowLooper.idleMainLooper();
        CharSequence shown = ((TextView) login.findViewById(R.id.fragment_multi_login_password)).getLayout().getText();
        assertEquals(9, shown.length());
        assertFalse(shown.toString(), shown.toString().contains("Secret"));

        type(login, R.id.fragment_multi_login_et_usertel, "");
        type(login, R.id.fragment_multi_login_password, "");
        assertFalse(button.isEnabled());
        type(login, R.id.fragment_multi_login_password, "Secret123");
        type(login, R.id.fragment_multi_login_et_usertel, "im-user");
        assertTrue(button.isEnabled());
    }

    @Test
    public void secondFactorSendsTheCodeToThePhone() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindPhoneOrEmailActivity.class)
                .putExtra("token", "t1").putExtra("phone", "13800000000").putExtra("loginName", "im-user").putExtra("loginType", 3);
        Activity screen = Robolectric.buildActivity(BindPhoneOrEmailActivity.class, intent).setup().get();
        type(screen, R.id.edit_bind_account, "13800000000");

        tap(screen.findViewById(R.id.verify_code_timing));

        assertTrue(waitUntil(() -> !backend.stub().requests().isEmpty()));
        assertTrue(backend.stub().requests().get(0).path.contains("/cm-base-user/"));
        assertTrue(backend.stub().requests().get(0).body.contains("t1"));
    }

    /**
     * Binding an account given neither phone nor e-mail, the account's arrow offers SMS and e-mail verification,
     * each worded (they were two wordless squares); e-mail chosen, the account field asks for the address.
     */
    @Test
    public void verifyTypeChoicesAreWorded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneOrEmailActivity.class)
                .putExtra("token", "t1").putExtra("loginName", "im-user").putExtra("loginType", 3);
        Activity screen = Robolectric.buildActivity(BindPhoneOrEmailActivity.class, intent).setup().visible().get();
        tap(screen.findViewById(R.id.double_factor_verify_arrow));
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView sms = choices.findViewById(R.id.tv_message);
        TextView email = choices.findViewById(R.id.tv_email);
        assertEquals("SMS verification", sms.getText().toString());
        assertEquals("Email verification", email.getText().toString());
        assertTrue(waitUntil(() -> shownInWindow(sms) && shownInWindow(email) && topInWindow(sms) < topInWindow(email)));

        tap(email);
        assertEquals("请输入邮箱", ((TextView) screen.findViewById(R.id.edit_bind_account)).getHint().toString());
    }

    /** From the login page, which fits the window as a phone lays its text out (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgottenPasswordChecksTheAccountFirst() {
        String check = "/cfetsmessenger/cm-base-user/im/v1/validateparam";
        String captcha = "/cfetsmessenger/cm-base-user/vcode/getImageCode";
        backend.stub().reply(check, "{\"code\":0}");
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.text_im_ll));
        // the login page fits the window: its link stands in view under the form
        assertTrue(shownInWindow(login.findViewById(R.id.fragment_multi_login_forget_view)));
        tap(login.findViewById(R.id.fragment_multi_login_forget_view));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindIMPasswordActivity.class.getName(), intent.getComponent().getClassName());
        Activity find = Robolectric.buildActivity(FindIMPasswordActivity.class, intent).setup().get();
        View account = find.findViewById(R.id.fragment_find_im_pwd_account);
        View codeField = find.findViewById(R.id.fragment_find_im_pwd_verification_code_edt);
        View sendCode = find.findViewById(R.id.fragment_find_im_pwd_verification_code);
        assertTrue(waitUntil(() -> shownInWindow(account) && shownInWindow(sendCode)));
        // account, then the code field with its button beside it, then OK
        assertTrue(topInWindow(account) < topInWindow(codeField));
        assertTrue(Math.abs(topInWindow(sendCode) - topInWindow(codeField)) < codeField.getHeight());
        assertTrue(topInWindow(codeField) < topInWindow(find.findViewById(R.id.fragment_find_im_pwd_sure)));

        type(find, R.id.fragment_find_im_pwd_account, "13800000000");
        tap(sendCode);

        assertTrue(waitUntil(() -> !backend.stub().requests(captcha).isEmpty()));
        assertTrue(backend.stub().requests(check).get(0).body.contains("13800000000"));
        assertTrue(backend.stub().requests(captcha).get(0).body.contains("13800000000"));
    }

    /** The image code the server asks for is typed in the popup's field beside the picture and sent with OK. */
    @Test
    public void forgottenPasswordSendsTheImageCode() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/im/v1/validateparam", "{\"code\":0}");
        backend.stub().reply("/cfetsmessenger/cm-base-user/vcode/getImageCode", "{\"code\":0,\"message\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        Activity find = Robolectric.buildActivity(FindIMPasswordActivity.class).setup().get();
        type(find, R.id.fragment_find_im_pwd_account, "13800000000");
        tap(find.findViewById(R.id.fragment_find_im_pwd_verification_code));
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        EditText code = popup.findViewById(R.id.pop_imagecode_edt);
        TextView ok = popup.findViewById(R.id.pop_imagecode_changecode_sure_btn);
        assertTrue(code.getHint().length() > 0);
        assertTrue(waitUntil(() -> shownInWindow(code) && shownInWindow(ok)));
        assertTrue(Math.abs(topInWindow(popup.findViewById(R.id.pop_imagecode_vercode_img)) - topInWindow(code)) < code.getHeight());
        assertEquals("OK", ok.getText().toString());
        code.setText("ab12");
        tap(ok);

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/vcode/sendCode").isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/vcode/sendCode").get(0).body.contains("ab12"));
    }

    /** A login the server finds weak tells so; its button opens the new password page, new password first. */
    @Test
    public void weakPasswordIsReplacedThroughSettingPwd() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/im/v1/loginM", "{\"code\":0,\"header\":{\"code\":10014,\"imuserid\":\"uid-1\",\"pwdRandom\":\"random-1\"}}");
        Activity login = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        type(login, R.id.fragment_multi_login_et_usertel, "im-user");
        type(login, R.id.fragment_multi_login_password, "Secret123");
        tap(login.findViewById(R.id.fragment_multi_login_login));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_weak_password_content) != null));
        Dialog weak = ShadowDialog.getLatestDialog();
        assertFalse(((TextView) weak.findViewById(R.id.dialog_weak_password_content)).getText().toString().isEmpty());
        // its words stand on a card of their own, not over the login page
        Drawable card = ((View) weak.findViewById(R.id.dialog_weak_password_content).getParent()).getBackground();
        assertTrue(card instanceof ColorDrawable && ((ColorDrawable) card).getAlpha() == 255);
        tap(weak.findViewById(R.id.dialog_weak_password_btn));

        Intent started = shadowOf(login).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SetNewImPwdActivity.class, started).setup().get();
        View password = screen.findViewById(R.id.activity_set_im_newpwd_password_edt);
        assertTrue(password.getHeight() > 0);
        assertTrue(topInWindow(password) < topInWindow(screen.findViewById(R.id.activity_set_im_newpwd_confirm_password_edt)));
        // the rules link stands beside its field; the error lines stay away until the page has an error
        assertTrue(Math.abs(topInWindow(password) - topInWindow(screen.findViewById(R.id.activity_set_im_newpwd_password_hint))) < password.getHeight());
        assertFalse(screen.findViewById(R.id.activity_set_im_newpwd_pwderror).isShown());
        assertFalse(screen.findViewById(R.id.activity_set_im_newpwd_confirmpwderror).isShown());
        assertNull(screen.findViewById(R.id.activity_set_im_newpwd_password_et));
        type(screen, R.id.activity_set_im_newpwd_password_edt, "NewSecret123");
        type(screen, R.id.activity_set_im_newpwd_confirm_password_edt, "NewSecret123");

        tap(screen.findViewById(R.id.activity_set_im_newpwd_sure));

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/im/v1/settingPwd").isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/im/v1/settingPwd").get(0).body.contains("uid-1"));
    }

    @Test
    public void choosingEnglishSavesItAndReloadsTheLoginPage() {
        Robolectric.buildActivity(MultiLoginActivity.class).setup();
        LanguageSettingActivity settings = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();

        ((RadioButton) settings.findViewById(R.id.english)).setChecked(true);
        tap(settings.findViewById(R.id.sure));

        assertEquals(2, PreferenceUtils.getLanguageType());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bindTipButtonReturnsToTheMainScreen() {
        saveAccount(2, "bb-user");
        BindTipActivity tip = Robolectric.buildActivity(BindTipActivity.class).setup().get();

        tap(tip.findViewById(R.id.activity_bind_tip_know));

        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tip.isFinishing());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
