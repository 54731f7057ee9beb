package com.ixbebex.ZHChat.view.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-wheel picker given no items of its own offers its default choices, male and female. */
@RunWith(RobolectricTestRunner.class)
public class SexSelectPopupTest {

    /** Opened on the second row with a null, then an empty, item list, save hands on "Female" each time. */
    @Test
    public void withoutItemsSaveGivesTheDefaultChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        for (String[] items : Arrays.asList(null, new String[0])) {
            SexSelectPopup popup = new SexSelectPopup(activity, chosen::add, 1, items);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popup.getContentView().findViewById(R.id.vw_tv_save).performClick();
            popup.dismiss();
        }
        String female = activity.getString(R.string.female);
        assertEquals(Arrays.asList(female, female), chosen);
    }
}
