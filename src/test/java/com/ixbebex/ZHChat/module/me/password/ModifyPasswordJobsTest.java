package com.ixbebex.ZHChat.module.me.password;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.backend.BackendRule;

/** Changing my password; the server's and the page's own messages show under the field they concern. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordJobsTest {
    private static final String CHANGE = "/cfetsmessenger/cbsfx/v1/changePwd";

    @Rule
    public BackendRule backend = new BackendRule("me");

    private ModifyPasswordActivity page;

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
    }

    private void openPage() {
        StartFixture.saveAccount(3, "im-user");
        page = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    private ModifyPasswordView field(int id) {
        return page.findViewById(id);
    }

    /** The page's text fields as its window lays them out, top to bottom. */
    private List<EditText> fieldsInOrder() {
        List<EditText> fields = new ArrayList<>();
        collect(page.getWindow().getDecorView(), fields);
        fields.sort(Comparator.comparingInt(f -> {
            int[] at = new int[2];
            f.getLocationInWindow(at);
            return at[1];
        }));
        return fields;
    }

    private static void collect(View view, List<EditText> into) {
        if (view instanceof EditText && view.isShown() && view.getHeight() > 0) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Types into the fields in the order the page lays them out, as a user does, then taps Save. */
    private void fill(String... typed) {
        List<EditText> fields = fieldsInOrder();
        assertEquals(typed.length, fields.size());
        for (int i = 0; i < typed.length; i++) {
            fields.get(i).requestFocus();
            fields.get(i).setText(typed[i]);
        }
        StartFixture.tap(page.findViewById(R.id.rightPane));
    }

    private static String tip(ModifyPasswordView view) {
        TextView tip = (TextView) view.getChildAt(1);
        return tip.getVisibility() == android.view.View.VISIBLE ? tip.getText().toString() : null;
    }

    /**
     * From the me tab: the page, titled in words, shows old, new and confirmation fields in that order, each with
     * its hint; what is typed in that order is sent as the old, new and confirmation password; a wrong old password is
     * told under the old-password field.
     */
    @Test
    public void wrongOldPasswordIsShownUnderItsField() {
        StartFixture.agree();
        StartFixture.saveAccount(1, "fx-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartFixture.tap(main.findViewById(R.id.linlayout_me));
        View item = main.findViewById(R.id.me_modify_pwd_item);
        assertTrue(waitUntil(() -> item.isShown() && item.getHeight() > 0));
        StartFixture.tap(item);
        page = GroupFixture.follow(main, ModifyPasswordActivity.class);
        assertEquals("Change password", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());

        List<EditText> fields = fieldsInOrder();
        assertEquals(3, fields.size());
        assertEquals(field(R.id.modify_origin_pwd_et).getModifyPwdEt(), fields.get(0));
        for (EditText f : fields) {
            assertTrue(f.getHint() != null && f.getHint().length() > 0);
        }
        backend.stub().reply(CHANGE, "{\"error_code\":620,\"error_msg\":\"old password is wrong\"}");
        fill("oldpass12", "newpass12", "newpass12");

        assertTrue(waitUntil(() -> tip(field(R.id.modify_origin_pwd_et)) != null));
        assertEquals("old password is wrong", tip(field(R.id.modify_origin_pwd_et)));
        String body = backend.stub().requests(CHANGE).get(0).body;
        assertTrue(body, body.contains("\"oldPwd\":\"" + base64("oldpass12") + "\""));
        assertTrue(body, body.contains("\"newPwd\":\"" + base64("newpass12") + "\""));
        assertTrue(body, body.contains("\"confirmPwd\":\"" + base64("newpass12") + "\""));
    }

    private static String base64(String typed) {
        return Base64.encodeToString(typed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The server's confirmation shows in the page's message dialog, whose button closes the page. */
    @Test
    public void confirmedChangeIsShownAndClosesThePage() {
        openPage();
        backend.stub().reply(CHANGE, "{\"error_code\":700,\"error_msg\":\"password changed\"}");
        fill("oldpass12", "newpass12", "newpass12");

        assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(GroupFixture.texts(dialog.getWindow().getDecorView()).contains("password changed|"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(page::isFinishing));
    }

    /** A short new password or a confirmation that differs is refused before anything is sent. */
    @Test
    public void weakOrMismatchedInputIsRefusedOnThePage() {
        openPage();
        fill("oldpass12", "short", "short");
        assertEquals(page.getString(R.string.str_verify_pwd_tips), tip(field(R.id.modify_new_pwd_et)));

        fill("oldpass12", "newpass12", "newpass13");
        assertEquals(page.getString(R.string.str_verify_pwd_with_new_pwd), tip(field(R.id.modify_verify_pwd_et)));
        assertTrue(backend.stub().requests(CHANGE).isEmpty());
    }
}
