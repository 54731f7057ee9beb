package com.ixbebex.ZHChat.module.trial;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinalActivity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** Trial registration form, market permission application. */
@RunWith(RobolectricTestRunner.class)
public class TrialRegisterTest {
    @Rule
    public BackendRule backend = new BackendRule("start");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    /**
     * The form with a name in Chinese goes on to the market permission, whose submission carries the
     * photos as files; the registration ends on the success page, whose Log in button opens the login page.
     */
    @Test
    public void formWithARealNameIsSubmittedWithItsPhotosAsFiles() throws Exception {
        MyApplication.getInstance().initGalleryFinal(); // as accepting the agreement at start does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        backend.stub().reply("/cfetsmessenger/cm-base-user/trial/v1/validateCode", "{\"code\":0,\"data\":{\"key\":\"k1\",\"validId\":\"v1\"}}");
        backend.stub().reply("/cfetsmessenger/cm-base-user/trial/v1/registeredUserInfo", "{\"code\":0}");
        Activity register = Robolectric.buildActivity(TrialRegisterActivity.class).setup().get();
        type(register, R.id.fragment_register_iphone_phonenum, "13800000000");
        type(register, R.id.fragment_register_iphone_verification_code_edt, "123456");
        type(register, R.id.fragment_register_iphone_password_edt, "Secret123");
        type(register, R.id.fragment_register_iphone_confirm_password_edt, "Secret123");
        type(register, R.id.fragment_register_name, "乔林");
        tap(register.findViewById(R.id.fragment_register_organ_hint));
        Intent search = shadowOf(register).getNextStartedActivity();
        Activity organ = Robolectric.buildActivity(SearchOrganActivity.class, search).setup().get();
        type(organ, R.id.search_bar, "银行");
        View row = shownRow(organ.findViewById(R.id.rv_main), 0);
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/trial/v1/queryOrg").get(0).body.contains("银行"));
        assertEquals("测试银行", ((TextView) row.findViewById(R.id.item_search_trial_name)).getText().toString());
        tap(row);
        shadowOf(register).receiveResult(search, Activity.RESULT_OK, shadowOf(organ).getResultIntent());
        assertEquals("测试银行", ((TextView) register.findViewById(R.id.fragment_register_organ)).getText().toString());
        type(register, R.id.fragment_register_credential_num, "110105194912310021");
        File picture = folder.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int button : new int[]{R.id.fragment_register_front_cretification_btn,
                R.id.fragment_register_side_cretification_btn, R.id.fragment_register_work_card_btn}) {
            tap(register.findViewById(button));
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
            GalleryFinalActivity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
            shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }

        tap(register.findViewById(R.id.user_agreement_agree_box));
        tap(register.findViewById(R.id.fragment_register_next));
        assertTrue(waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null));
        Activity apply = Robolectric.buildActivity(ApplyForMarketPermissionActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertFalse(apply.findViewById(R.id.apply_permission_wh_file_delete).isShown()); // no file chosen yet
        apply.findViewById(R.id.fragment_apply_submit).performClick();

        String path = "/cfetsmessenger/cm-base-user/trial/v1/registeredUserInfo";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        String body = backend.stub().requests(path).get(0).body;
        assertTrue(body.contains("乔林"));
        assertTrue(body.contains("T0017"));
        for (String photo : new String[]{"certificateFront", "certificateReverse", "certificateWork"}) {
            assertTrue(photo, body.contains("name=\"" + photo + "\"; filename="));
        }

        assertTrue(waitUntil(() -> shadowOf(apply).peekNextStartedActivity() != null));
        Activity success = Robolectric.buildActivity(TrialRegisterSuccessActivity.class, shadowOf(apply).getNextStartedActivity()).setup().visible().get();
        TextView line = success.findViewById(R.id.success_tip1);
        TextView login = success.findViewById(R.id.trial_register_success_login);
        assertTrue(shownInWindow(line) && line.getText().length() > 0);
        assertTrue(shownInWindow(login) && login.getWidth() > 0);
        assertEquals(success.getString(R.string.login), login.getText().toString());
        tap(login);
        assertEquals(MultiLoginActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The credential type's picker words its three types as the form words its type; the passport chosen is
     * the type the form then shows (the picker's types were wordless, two of them without width).
     */
    @Test
    public void credentialTypePickerOffersThreeWordedTypes() {
        Activity register = Robolectric.buildActivity(TrialRegisterActivity.class).setup().visible().get();
        tap(register.findViewById(R.id.fragment_register_credential_type_icon));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] choices = {R.id.trial_register_pop_identifier, R.id.trial_register_pop_passport, R.id.trial_register_pop_hk_mt};
        String[] words = {"身份证", "护照", "港澳台通行证"};
        for (int i = 0; i < choices.length; i++) {
            TextView choice = picker.findViewById(choices[i]);
            assertEquals(words[i], choice.getText().toString());
            assertTrue(words[i], waitUntil(() -> shownInWindow(choice) && choice.getWidth() > 0));
        }

        tap(picker.findViewById(R.id.trial_register_pop_passport));
        assertEquals("护照", ((TextView) register.findViewById(R.id.fragment_register_credential_type)).getText().toString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
