package com.ixbebex.ZHChat.commonview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The medal dialog offers the "complete it" action only on one's own unearned medal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalPopupTest {

    @Test
    public void actionOnlyForOwnUnearnedMedal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MedalPopup popup = new MedalPopup(activity);
        View action = popup.findViewById(R.id.perfect_userinf_perfect);
        View description = popup.findViewById(R.id.perfect_userinfo_des);

        popup.showOthersMedal(MedalPopup.TYPE_ATTENDANCE);
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(View.GONE, description.getVisibility());

        popup.showOwnMedal(MedalPopup.TYPE_ATTENDANCE, true, true, true);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(View.VISIBLE, description.getVisibility());

        popup.showOwnProfileMedal(MedalPopup.TYPE_AVATAR, false);
        assertEquals(View.GONE, action.getVisibility());
    }
}
