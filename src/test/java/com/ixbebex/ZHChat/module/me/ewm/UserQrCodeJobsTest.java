package com.ixbebex.ZHChat.module.me.ewm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** E4: a user's QR card, and what scanning it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserQrCodeJobsTest {

    /** E4: the card shows the user; its code, scanned in the app, opens that user's details. */
    @Test
    public void scannedCardOpensThatUser() {
        StartFixture.saveAccount(3, "im-user");
        UserInfo friend = new UserInfo();
        friend.setIdentifier("id-friend");
        friend.setNickName("Friend");
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class,
                new Intent().putExtra("userInfo", friend)).setup().get();
        assertEquals("Friend", ((TextView) card.findViewById(R.id.tv_user_detail_name)).getText().toString());

        ImageView code = card.findViewById(R.id.ewmImg);
        String scanned = QRUtils.getInstance().decodeQRcode(((BitmapDrawable) code.getDrawable()).getBitmap());
        EwmUtils.createScanCallback(card).onScanSuccess(scanned);

        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactMoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("id-friend", next.getStringExtra("identifier"));
    }

    /** E4 rule: a card made while logged in with another account type is refused with the not-found message. */
    @Test
    public void cardOfAnotherAccountTypeIsRefused() {
        StartFixture.saveAccount(3, "im-user");
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        String scanned = QRUtils.getInstance().decodeQRcode(((BitmapDrawable) ((ImageView) card.findViewById(R.id.ewmImg)).getDrawable()).getBitmap());

        StartFixture.saveAccount(2, "rmb-user");
        EwmUtils.createScanCallback(card).onScanSuccess(scanned);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(card.getString(R.string.QR_code_not_found), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
