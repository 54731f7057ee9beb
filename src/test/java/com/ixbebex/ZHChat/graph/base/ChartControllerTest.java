package com.ixbebex.ZHChat.graph.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixbebex.ZHChat.graph.point.LabelPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Points are found on the first line by their time key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartControllerTest {

    /** A key late in a long series is found by halving the range (it went one point a step and overflowed the stack). */
    @Test
    public void lateKeyInALongSeriesIsFound() {
        LineSeries line = new LineSeries("#1A90E4", 1, "rate");
        int size = 200000;
        for (int i = 0; i < size; i++) {
            line.getPoints().add(LabelPoint.fromString(String.valueOf(i * 1000000L), "1"));
        }
        List<ChartLine> lines = Collections.singletonList(line);
        ChartController controller = ChartController.create().setChartData(() -> lines);
        assertEquals(size - 3, controller.binarySearch(0, size, (size - 3) * 1000000L));
    }

    /** Every line whose appended point is empty takes the value before it (only the first such line did). */
    @Test
    public void emptyAppendedPointsTakeThePreviousValueOnEveryLine() {
        LineSeries bid = new LineSeries("#1A90E4", 1, "Bid"), ask = new LineSeries("#FE2F3E", 2, "Ask");
        bid.getPoints().add(LabelPoint.fromString("1000000", "7.1"));
        ask.getPoints().add(LabelPoint.fromString("1000000", "7.2"));
        List<ChartLine> lines = Arrays.asList(bid, ask);
        ChartController controller = ChartController.create().setChartData(() -> lines);
        controller.addPoints(LabelPoint.fromString("2000000", ""), LabelPoint.fromString("2000000", ""));
        assertEquals(0, bid.getPoints().get(1).state());
        assertEquals(0, ask.getPoints().get(1).state());
        assertEquals("7.2", ask.getPoints().get(1).valueYString());
    }
}
