package com.ixbebex.ZHChat.module.me.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.account.BindBWAccountActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.email.BindEmailActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.password.BindPassportPwdActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** Binding an RMB account sends the account and its password, and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("account");

    @Test
    public void bindingAnRmbAccountSendsItAndCloses() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        Intent intent = new Intent().putExtra("type", 2).putExtra("isBind", true);
        BindBWAccountActivity page = Robolectric.buildActivity(BindBWAccountActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_input_bw_account)).setText("rmb-trader");
        ((EditText) page.findViewById(R.id.et_input_bw_pwd)).setText("secret-pass");
        page.findViewById(R.id.btn_sure).performClick();

        String path = "/cfetsmessenger/cm-base-user/usermanage/im/v2/cancelAssociation";
        assertTrue(StartFixture.waitUntil(page::isFinishing));
        BackendStub.Request sent = backend.stub().requests(path).get(0);
        assertTrue(sent.body, sent.body.contains("rmb-trader"));
        assertEquals(1, backend.stub().requests(path).size());
    }

    /** After the server finds one account linked to another user, a different account typed in is bound plainly, without the first one's cancel id. */
    @Test
    public void anotherAccountAfterALinkedOneIsBoundPlainly() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        String path = "/cfetsmessenger/cm-base-user/usermanage/im/v2/cancelAssociation";
        backend.stub().reply(path, "{\"code\":10060,\"message\":\"linked\",\"data\":{\"uid\":\"u-linked\"}}");
        Intent intent = new Intent().putExtra("type", 2).putExtra("isBind", true);
        BindBWAccountActivity page = Robolectric.buildActivity(BindBWAccountActivity.class, intent).setup().get();
        EditText account = page.findViewById(R.id.et_input_bw_account);
        account.setText("rmb-linked");
        ((EditText) page.findViewById(R.id.et_input_bw_pwd)).setText("secret-pass");
        StartFixture.tap(page.findViewById(R.id.btn_sure));
        View cardEnd = page.findViewById(R.id.ll_input_card_end_number_layout);
        assertTrue(StartFixture.waitUntil(cardEnd::isShown));

        backend.stub().reply(path, "{\"code\":0,\"message\":\"ok\"}");
        account.setText("rmb-trader");
        StartFixture.tap(page.findViewById(R.id.btn_sure));
        assertTrue(StartFixture.waitUntil(page::isFinishing));
        BackendStub.Request sent = backend.stub().requests(path).get(1);
        assertTrue(sent.body, sent.body.contains("rmb-trader") && !sent.body.contains("u-linked"));
    }

    /** Unbinding the e-mail asks the user service for the code, then unbinds the contact way. */
    @Test
    public void unbindingTheEmailAsksForTheCodeAndUnbindsIt() {
        BindEmailActivity page = GroupFixture.follow(openAccountManager(R.id.tv_email_bind_button), BindEmailActivity.class);
        StartFixture.tap(page.findViewById(R.id.btn_get_email_code_button));
        String code = "/cfetsmessenger/cm-base-user/vcode/sendCode";
        assertTrue(StartFixture.waitUntil(() -> !backend.stub().requests(code).isEmpty()));
        assertTrue(backend.stub().requests(code).get(0).body.contains("me@example.com"));

        ((EditText) page.findViewById(R.id.et_input_email_code)).setText("123456");
        StartFixture.tap(page.findViewById(R.id.btn_sure));
        String unbind = "/cfetsmessenger/cm-base-user/usermanage/im/unbindContactWay";
        assertTrue(StartFixture.waitUntil(() -> !backend.stub().requests(unbind).isEmpty()));
        assertTrue(backend.stub().requests(unbind).get(0).body.contains("me@example.com"));
    }

    /**
     * When the server answers Get code by asking for an image code (90002), the image-code popup opens over the
     * page with the image (the page's parentLayout, the popup's anchor, was never bound: no popup, no code sent).
     */
    @Test
    public void imageCodeAskedForOpensItsPopup() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/vcode/sendCode", "{\"code\":90002,\"message\":\"image code\"}");
        backend.stub().reply("/cfetsmessenger/cm-base-user/vcode/getImageCode", "{\"code\":0,\"message\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        BindEmailActivity page = GroupFixture.follow(openAccountManager(R.id.tv_email_bind_button), BindEmailActivity.class);
        StartFixture.tap(page.findViewById(R.id.btn_get_email_code_button));

        assertTrue(StartFixture.waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.pop_imagecode_vercode_img) != null;
        }));
        ImageView image = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_imagecode_vercode_img);
        assertNotNull(image.getDrawable());
    }

    /**
     * Changing the iPassport password checks the old one, then validates the new one, and
     * sets it once.
     */
    @Test
    public void passportPasswordChangeChecksTheOldOneBeforeSettingIt() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/im/v1/changepwd", "{\"code\":0}");
        backend.stub().reply("/cfetsmessenger/cm-base-user/im/v1/validateparam", "{\"code\":0}");
        BindPassportPwdActivity page = GroupFixture.follow(openAccountManager(R.id.tv_password_bind_button), BindPassportPwdActivity.class);
        ((EditText) page.findViewById(R.id.et_update_view_old_pwd)).setText("OldSecret123");
        ((EditText) page.findViewById(R.id.et_bind_view_pwd)).setText("NewSecret123");
        ((EditText) page.findViewById(R.id.et_bind_view_confirm_pwd)).setText("NewSecret123");
        StartFixture.tap(page.findViewById(R.id.btn_sure));

        String set = "/cfetsmessenger/cm-base-user/usermanage/im/v1/settingPwd";
        assertTrue(StartFixture.waitUntil(() -> !backend.stub().requests(set).isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/im/v1/changepwd").get(0).body.contains("pp-me"));
        assertEquals(1, backend.stub().requests("/cfetsmessenger/cm-base-user/im/v1/validateparam").size());
        assertEquals(1, backend.stub().requests(set).size());
    }

    /** The account manager with a bound e-mail and an iPassport that has a password, after a tap on the given row's button. */
    private Activity openAccountManager(int button) {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/im/managementLabel",
                "{\"code\":0,\"email\":\"me@example.com\",\"passport\":\"pp-me\",\"isModifiedPassport\":\"0\",\"isHavePwd\":\"1\"}");
        AccountManagerActivity screen = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TextView email = screen.findViewById(R.id.tv_email);
        assertTrue(StartFixture.waitUntil(() -> email.getText().toString().contains("me@example.com")));
        // the button stands in the window beside its account's line
        View tapped = screen.findViewById(button);
        View account = (View) ((ViewGroup) tapped.getParent()).getChildAt(0);
        assertTrue(StartFixture.waitUntil(() -> StartFixture.shownInWindow(tapped)));
        assertTrue(Math.abs(StartFixture.topInWindow(account) + account.getHeight() / 2
                - StartFixture.topInWindow(tapped) - tapped.getHeight() / 2) < tapped.getHeight());
        StartFixture.tap(tapped);
        return screen;
    }
}
