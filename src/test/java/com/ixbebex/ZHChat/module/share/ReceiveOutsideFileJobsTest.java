package com.ixbebex.ZHChat.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.Forward.MsgRetransmitUI;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app opens a file with iDeal; the page names it and sending it opens the recipient picker. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveOutsideFileJobsTest {

    @Test
    public void fileFromAnotherAppGoesToThePicker() {
        StartFixture.saveAccount(3, "im-user");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/report.pdf"))
                .setClass(RuntimeEnvironment.getApplication(), ReceiverOutSideShareAcitivity.class);
        ReceiverOutSideShareAcitivity page = Robolectric.buildActivity(ReceiverOutSideShareAcitivity.class, view).setup().get();
        assertEquals("report.pdf", ((TextView) page.findViewById(R.id.receive_file_name)).getText().toString());

        page.findViewById(R.id.receive_send_friend_view).performClick();

        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgRetransmitUI.class.getName(), picker.getComponent().getClassName());
    }
}
