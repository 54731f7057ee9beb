package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The flow layout places its children left to right inside its padding and starts a new row, again
 * at the left padding, when the next child would run into the right padding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryFlowLayoutTest {

    /**
     * A layout 300 px wide with 20 px of left and 30 px of right padding holds three tags 100 px wide:
     * two fit on the first row, the third goes to the second row, which starts under the first tag
     * (it started 30 px further right, by the right padding).
     */
    @Test
    public void wrappedRowStartsAtTheLeftPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryFlowLayout flow = new HistoryFlowLayout(activity);
        flow.setPadding(20, 0, 30, 0);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(activity), new ViewGroup.MarginLayoutParams(100, 40));
        }
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());

        assertEquals(20, flow.getChildAt(0).getLeft());
        assertEquals(120, flow.getChildAt(1).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
        assertEquals(20, flow.getChildAt(2).getLeft());
        assertEquals(120, flow.getChildAt(2).getRight());
    }
}
