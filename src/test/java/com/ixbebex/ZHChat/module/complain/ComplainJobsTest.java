package com.ixbebex.ZHChat.module.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report page, and its variant, opened from the privacy settings, that tells how to change or delete one's information. */
@RunWith(RobolectricTestRunner.class)
public class ComplainJobsTest {

    private static String title(ComplainActivity page) {
        return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void reportPageAndInfoNoticeVariant() {
        ComplainActivity report = Robolectric.buildActivity(ComplainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)).setup().get();
        assertEquals(report.getString(R.string.report_tips), title(report));

        StartFixture.saveAccount(3, "im-user");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_account).performClick();
        Intent notice = shadowOf(settings).getNextStartedActivity();
        ComplainActivity page = Robolectric.buildActivity(ComplainActivity.class, notice).setup().get();
        assertEquals(notice.getStringExtra("title"), title(page));
        assertTrue(((TextView) page.findViewById(R.id.complain_info)).getText().toString().contains("000-00000000"));
    }
}
