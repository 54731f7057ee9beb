package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDisplayRules;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A broker's FX swap quotes are grouped into standard, structured and odd tenors, and only a
 * standard tenor opens a trend chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerPublicMarketTest {

    @Test
    public void swapQuotesAreGroupedByTenorAndOnlyStandardTenorsChart() throws Exception {
        BrokerPublicMarket market = new BrokerPublicMarket();
        market.setMarketType(7);
        market.initNormalData();
        market.parseMessage(new JSONObject("{\"send_time\":\"2026/12/16 10:00\",\"content\":{\"ccy_cd\":\"USD/CNY\","
                + "\"quotes\":[{\"vltlty_tp\":\"\",\"content\":[{\"prd\":\"1M\",\"bid_rate\":\"1.1\",\"ask_rate\":\"1.2\"},"
                + "{\"prd\":\"1M*3M\",\"bid_rate\":\"2.1\",\"ask_rate\":\"2.2\"},{\"prd\":\"17D\",\"bid_rate\":\"3.1\",\"ask_rate\":\"3.2\"}]}]}}"));

        assertEquals("1M", onlyItemOf(market, "标准期限").getProductName());
        assertEquals("1M*3M", onlyItemOf(market, "结构期限").getProductName());
        assertEquals("17D", onlyItemOf(market, "畸零期限").getProductName());

        assertTrue(ChartDisplayRules.canShowChart(7, "1M"));
        assertFalse(ChartDisplayRules.canShowChart(7, "1M*3M"));
        assertFalse(ChartDisplayRules.canShowChart(10, "1M"));
    }

    private static BrokerMarketItem onlyItemOf(BrokerPublicMarket market, String groupKey) {
        for (Object entity : market.getBrokerMarketInfos()) {
            if (entity instanceof BrokerMarketGroup && groupKey.equals(((BrokerMarketGroup) entity).getGroupKey())) {
                assertEquals(1, ((BrokerMarketGroup) entity).getSubItems().size());
                return ((BrokerMarketGroup) entity).getSubItems().get(0);
            }
        }
        throw new AssertionError("no group " + groupKey);
    }
}
