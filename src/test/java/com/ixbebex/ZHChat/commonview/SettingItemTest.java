package com.ixbebex.ZHChat.commonview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A settings row applies the detail line count its layout gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingItemTest {

    @Test
    public void detailKeepsTwoLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingItem item = new SettingItem(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingItem_l_detailTextLines, "2").build());
        TextView detail = item.findViewById(android.R.id.summary);
        assertEquals(2, detail.getMaxLines());
    }
}
