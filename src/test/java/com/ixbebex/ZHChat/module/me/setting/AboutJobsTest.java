package com.ixbebex.ZHChat.module.me.setting;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.ScreenText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** The me tab's About row shows the app's version and opens the About page, whose ICP record, shown, opens in the app's own browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Test
    public void icpRecordOpensInTheAppBrowser() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));
        SettingItem row = main.findViewById(R.id.me_about_ideal_item);
        String version = row.getCheckedTextView().getText().toString();
        assertTrue(version, version.endsWith("2.6.87.4") && !version.contains("%"));

        tap(row);
        SettingAboutUSActivity about = Robolectric.buildActivity(SettingAboutUSActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView icp = about.findViewById(R.id.about_icp_code);
        ScreenText.laidOut(about.getWindow().getDecorView(), 1920);
        assertTrue(icp.getText().toString(), icp.getText().toString().contains("ICP") && icp.getWidth() > 0);
        icp.performClick();

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.frame_layout)).getChildAt(0);
        assertEquals("https://beian.miit.gov.cn/", shadowOf(page).getLastLoadedUrl());
    }
}
