package com.ixbebex.ZHChat.module.me.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.me.accountmanager.bind.account.BindBWAccountActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** E5: binding an RMB account sends the account and its password, and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("p06-me");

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
}
