package com.ixbebex.ZHChat.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text an iDeal business-card tag carries, as the NFC reader hands it to the open screen
 * (BaseActivity.onCardConnected reads the tag and passes its text to doNfcTask).
 */
@RunWith(RobolectricTestRunner.class)
public class NfcCardJobsTest {

    private static BaseActivity openScreen() {
        return Robolectric.buildActivity(ComplainActivity.class).setup().get();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    /** A card with an RMB user's id opens that user's details. */
    @Test
    public void cardOpensTheContact() {
        StartFixture.saveAccount(2, "rmb-user");
        BaseActivity screen = openScreen();
        screen.doNfcTask("https://card.example/c?0000iDeal_fx_12&iDeal_34");

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactMoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("iDeal_34", next.getStringExtra("identifier"));
    }

    /** A card of the other market's user, or a tag that is no iDeal card, is refused with its message. */
    @Test
    public void otherMarketOrForeignTagIsRefused() {
        StartFixture.saveAccount(2, "rmb-user");
        BaseActivity screen = openScreen();

        screen.doNfcTask("https://card.example/c?0000iDeal_fx_12");
        assertEquals("您当前登录的是\"本币\"账号\n不能添加\"外汇\"用户为好友", dialogText());
        screen.doNfcTask("plain text");
        assertEquals("暂不支持此标签", dialogText());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
