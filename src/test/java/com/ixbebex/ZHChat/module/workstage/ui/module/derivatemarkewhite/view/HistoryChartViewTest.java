package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The history chart scales its price axis to the list it was last given, with 15% room above and
 * below, also when the list is given again or replaced, and opens each list on its newest items.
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

    /**
     * A chart 1000 px wide is given 120 days, and shows the last 50 of them; then it is given 20 days,
     * which fill its width. Their bars lie inside the chart, the first at its left and the last at its
     * right (the long list's scroll was kept, so all 20 lay off to the left and the chart was empty).
     */
    @Test
    public void shortListAfterALongOneIsDrawnInTheChart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryChartView chart = new HistoryChartView(activity);
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 600);

        String[] longList = new String[120];
        Arrays.fill(longList, "2.5");
        chart.setmDatas(closes(longList));
        String[] shortList = new String[20];
        Arrays.fill(shortList, "2.5");
        chart.setmDatas(closes(shortList));

        float first = ReflectionHelpers.callInstanceMethod(chart, "getBarCenter", ClassParameter.from(int.class, 0));
        float last = ReflectionHelpers.callInstanceMethod(chart, "getBarCenter", ClassParameter.from(int.class, 19));
        assertTrue("first bar at " + first, first >= 0 && first < 50);
        assertTrue("last bar at " + last, last > 950 && last <= 1000);
    }
}
