package com.ixbebex.ZHChat.model.benchmarket;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.point.LabelPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A closing curve's points as the chart takes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketCloseResponseTest {

    /** A period the server sends without a yield becomes an empty point at that period. */
    @Test
    public void pointWithoutYieldIsEmpty() {
        MarketCloseResponse.MarketCloseBean bean = new MarketCloseResponse.MarketCloseBean();
        bean.setKeyPrdPnt("1");
        bean.setClsngYld("");
        LabelPoint point = bean.toLinePoint();
        assertEquals("1", point.key());
        assertEquals(DataPoint.EMPTY, point.state());
    }
}
