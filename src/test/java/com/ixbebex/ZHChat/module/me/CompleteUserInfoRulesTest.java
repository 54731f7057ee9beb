package com.ixbebex.ZHChat.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** Rules (the submission itself: SessionJobsTest): a blank or malformed name is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoRulesTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void blankOrMalformedNameIsRefused() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        CompleteUserInfoActivity page = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.complete_name);
        ((EditText) dialog.findViewById(R.id.complete_org)).setText("Test Org");

        name.setText("   ");
        dialog.findViewById(R.id.complete_submit_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.complete_name_tip).getVisibility());

        name.setText("Tester#1");
        dialog.findViewById(R.id.complete_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.complete_error_name_tip), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/im/v1/addNameOrganization").isEmpty());
    }
}
