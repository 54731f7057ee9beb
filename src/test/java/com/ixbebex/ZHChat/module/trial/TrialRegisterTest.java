package com.ixbebex.ZHChat.module.trial;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.SerializableMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** A9 trial registration form, A10 market permission application. */
@RunWith(RobolectricTestRunner.class)
public class TrialRegisterTest {
    @Rule
    public BackendRule backend = new BackendRule("p07");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
    }

    @Test
    public void nextWithAnEmptyPhoneShowsTheFormsMessageAndSendsNothing() {
        Activity register = Robolectric.buildActivity(TrialRegisterActivity.class).setup().get();

        register.findViewById(R.id.fragment_register_next).performClick();

        TextView error = register.findViewById(R.id.fragment_register_iphone_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(register.getString(R.string.Invalid_Mobile_please_re_enter), error.getText().toString());
        assertTrue(backend.stub().requests().isEmpty());
    }

    @Test
    public void verificationCodeStartsWithTheImageCodeForThatPhone() {
        Activity register = Robolectric.buildActivity(TrialRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.fragment_register_iphone_phonenum)).setText("13800000000");

        register.findViewById(R.id.fragment_register_iphone_verification_code).performClick();

        String path = "/cfetsmessenger/cm-base-user/trial/v1/registeredImageCode";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        assertTrue(backend.stub().requests(path).get(0).body.contains("13800000000"));
    }

    @Test
    public void marketPermissionApplicationIsSubmitted() {
        Map<String, Object> form = new HashMap<>();
        form.put("recipient", "13800000000");
        form.put("userName", "Tester");
        SerializableMap param = new SerializableMap();
        param.setParam(form);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForMarketPermissionActivity.class)
                .putExtra("permissionType", 3).putExtra("param", param);
        Activity apply = Robolectric.buildActivity(ApplyForMarketPermissionActivity.class, intent).setup().get();

        apply.findViewById(R.id.fragment_apply_submit).performClick();

        String path = "/cfetsmessenger/cm-base-user/trial/v1/registeredUserInfo";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        assertTrue(backend.stub().requests(path).get(0).body.contains("13800000000"));
    }
}
