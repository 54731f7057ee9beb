package com.ixbebex.ZHChat.module.me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E9: the ICP record of the About page opens in the app's own browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Test
    public void icpRecordOpensInTheAppBrowser() {
        SettingAboutUSActivity about = Robolectric.buildActivity(SettingAboutUSActivity.class).setup().get();
        about.findViewById(R.id.about_icp_code).performClick();

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.frame_layout)).getChildAt(0);
        assertEquals("https://beian.miit.gov.cn/", shadowOf(page).getLastLoadedUrl());
    }
}
