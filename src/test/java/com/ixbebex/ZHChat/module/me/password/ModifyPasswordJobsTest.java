package com.ixbebex.ZHChat.module.me.password;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendRule;

/** E6: changing my password; the server's and the page's own messages show under the field they concern. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordJobsTest {
    private static final String CHANGE = "/cfetsmessenger/cbsfx/v1/changePwd";

    @Rule
    public BackendRule backend = new BackendRule("me");

    private ModifyPasswordActivity page;

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        page = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    private ModifyPasswordView field(int id) {
        return page.findViewById(id);
    }

    private void fill(String origin, String fresh, String verify) {
        field(R.id.modify_origin_pwd_et).getModifyPwdEt().setText(origin);
        field(R.id.modify_new_pwd_et).getModifyPwdEt().setText(fresh);
        field(R.id.modify_verify_pwd_et).getModifyPwdEt().setText(verify);
        page.findViewById(R.id.rightPane).performClick();
    }

    private static String tip(ModifyPasswordView view) {
        TextView tip = (TextView) view.getChildAt(1);
        return tip.getVisibility() == android.view.View.VISIBLE ? tip.getText().toString() : null;
    }

    /** E6: the change is sent; a wrong old password is told under the old-password field. */
    @Test
    public void wrongOldPasswordIsShownUnderItsField() {
        backend.stub().reply(CHANGE, "{\"error_code\":620,\"error_msg\":\"old password is wrong\"}");
        fill("oldpass12", "newpass12", "newpass12");

        assertTrue(waitUntil(() -> tip(field(R.id.modify_origin_pwd_et)) != null));
        assertEquals("old password is wrong", tip(field(R.id.modify_origin_pwd_et)));
        assertTrue(backend.stub().requests(CHANGE).get(0).body.contains("newPwd"));
    }

    /** E6: the server's confirmation shows in the page's message dialog, whose button closes the page. */
    @Test
    public void confirmedChangeIsShownAndClosesThePage() {
        backend.stub().reply(CHANGE, "{\"error_code\":700,\"error_msg\":\"password changed\"}");
        fill("oldpass12", "newpass12", "newpass12");

        assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(GroupFixture.texts(dialog.getWindow().getDecorView()).contains("password changed|"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(page::isFinishing));
    }

    /** E6 rules: a short new password or a confirmation that differs is refused before anything is sent. */
    @Test
    public void weakOrMismatchedInputIsRefusedOnThePage() {
        fill("oldpass12", "short", "short");
        assertEquals(page.getString(R.string.str_verify_pwd_tips), tip(field(R.id.modify_new_pwd_et)));

        fill("oldpass12", "newpass12", "newpass13");
        assertEquals(page.getString(R.string.str_verify_pwd_with_new_pwd), tip(field(R.id.modify_verify_pwd_et)));
        assertTrue(backend.stub().requests(CHANGE).isEmpty());
    }
}
