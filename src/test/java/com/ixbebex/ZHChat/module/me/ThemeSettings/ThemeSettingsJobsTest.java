package com.ixbebex.ZHChat.module.me.ThemeSettings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioButton;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The market theme: dark blue until the user picks light colour, which is kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsJobsTest {


    @Test
    public void lightColourIsChosenAndKept() {
        StartFixture.saveAccount(3, "im-user");
        ThemeSettingsActivity page = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        assertNotNull(((RadioButton) page.findViewById(R.id.radioButton_dark_blue)).getCompoundDrawables()[2]);

        ((RadioButton) page.findViewById(R.id.radioButton_light_colour)).setChecked(true);
        assertNull(((RadioButton) page.findViewById(R.id.radioButton_dark_blue)).getCompoundDrawables()[2]);

        ThemeSettingsActivity again = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        assertNotNull(((RadioButton) again.findViewById(R.id.radioButton_light_colour)).getCompoundDrawables()[2]);
        assertNull(((RadioButton) again.findViewById(R.id.radioButton_dark_blue)).getCompoundDrawables()[2]);
    }
}
