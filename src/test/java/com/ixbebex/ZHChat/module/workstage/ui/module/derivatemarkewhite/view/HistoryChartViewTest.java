package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The history chart scales its price axis to the list it was last given, with 15% room above and
 * below, also when the list is given again or replaced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryChartViewTest {

    private static List<HistoryBean> closes(String... prices) {
        List<HistoryBean> list = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setQuoteId("q" + i);
            bean.setClsngPrc(prices[i]);
            bean.setTrdQnty("10");
            bean.setUpdTm(1700000000000L + i * 86400000L);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void priceRangeFollowsTheLatestList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryChartView chart = new HistoryChartView(activity);

        chart.setmDatas(closes("2.0", "3.0"));
        chart.setmDatas(closes("2.0", "3.0"));
        assertEquals(3.15, (double) ReflectionHelpers.getField(chart, "maxPrice"), 1e-9);
        assertEquals(1.85, (double) ReflectionHelpers.getField(chart, "minPrice"), 1e-9);

        chart.setmDatas(closes("10.0", "11.0"));
        assertEquals(11.15, (double) ReflectionHelpers.getField(chart, "maxPrice"), 1e-9);
        assertEquals(9.85, (double) ReflectionHelpers.getField(chart, "minPrice"), 1e-9);
        assertEquals(14.0, (double) ReflectionHelpers.getField(chart, "maxVolume"), 1e-9);
    }
}
