package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The NCD subscription card shows the rate rows of the certificate's coupon type and takes the
 * subscribed volume in its editable row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdrBidInfoViewTest {

    @Test
    public void couponTypeChoosesRowsAndVolumeIsEntered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CdrBidInfoView card = new CdrBidInfoView(activity);
        BidInfoItem rate = card.findViewById(R.id.bid_info_item_1);
        BidInfoItem spread = card.findViewById(R.id.bid_info_item_2);
        BidInfoItem volume = card.findViewById(R.id.bid_info_item_3);

        CdrInfo floating = new Gson().fromJson(
                "{\"couponType\":\"2\",\"benchmarkInterestRateName\":\"SHIBOR3M\",\"spreads\":\"15\",\"status\":5,\"raiseWay\":1}",
                CdrInfo.class);
        card.bindCdrInfo(floating, false);
        assertEquals("SHIBOR3M", rate.getValue());
        assertEquals(View.VISIBLE, spread.getVisibility());
        assertEquals("15", spread.getValue());
        assertTrue(volume.getEdit().isEnabled());

        volume.getEdit().setText("1.5");
        assertEquals("1.5", card.getPurchaseVolume());

        CdrInfo discount = new Gson().fromJson(
                "{\"couponType\":\"1\",\"theReferenceYield\":\"2.35\"}", CdrInfo.class);
        card.bindCdrInfo(discount, false);
        assertEquals("2.35", rate.getValue());
        assertEquals(View.GONE, spread.getVisibility());
        assertEquals("", card.getPurchaseVolume());
        assertFalse(rate.getEdit().isEnabled());
    }
}
