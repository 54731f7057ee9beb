package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.DateEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.BondDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.chinamoney.ideal.rmb.R;

/** Bond calculator: trade and settlement dates around the holiday calendar the backend sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BondDateUtilsTest {

    private static Map<String, BondCalculatorInfo.BondCalculatorItemInfo> holidays(String... dates) {
        Map<String, BondCalculatorInfo.BondCalculatorItemInfo> map = new HashMap<>();
        for (String d : dates) {
            map.put(d, null);
        }
        return map;
    }

    @Test
    public void settlementDateSkipsHolidays() {
        Map<String, BondCalculatorInfo.BondCalculatorItemInfo> map = holidays("2099-03-09", "2099-03-10", "2099-03-11");
        // T+0 settles on the trade date unless that is a holiday
        assertEquals("2099-03-06", BondDateUtils.getNextTradeDate("2099-03-06", "T+0", map, false));
        assertEquals("2099-03-12", BondDateUtils.getNextTradeDate("2099-03-09", "T+0", map, false));
        // T+1 starts the day after and steps over the holidays
        assertEquals("2099-03-12", BondDateUtils.getNextTradeDate("2099-03-08", "T+1", map, false));
        assertEquals("2099-03-08", BondDateUtils.getNextTradeDate("2099-03-07", "T+1", map, false));
        // the trade date itself, whatever the speed
        assertEquals("2099-03-12", BondDateUtils.getNextTradeDate("2099-03-10", "T+1", map, true));
        assertEquals("--", BondDateUtils.getNextTradeDate("2099-03-10", "T+2", map, false));
    }

    @Test
    public void tradeDateBeforeSettlementStepsBackOverHolidays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("2099-03-07", BondDateUtils.getAvailableDate(activity, "2099-03-10", "T+1", holidays("2099-03-09", "2099-03-08")));
        assertEquals("2099-03-09", BondDateUtils.getAvailableDate(activity, "2099-03-10", "T+1", holidays()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A settlement tomorrow at T+1 is traded today, with no refusal (today counted as before now and was refused). */
    @Test
    public void settlementTomorrowIsTradedToday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        String today = String.format("%tF", day);
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(today, BondDateUtils.getAvailableDate(activity, String.format("%tF", day), "T+1", holidays()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tradeDateInThePastIsRefusedWithTheCodesMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(BondDateUtils.getAvailableDate(activity, "2020-01-06", "T+1", holidays()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该结算日、清算速度下，交易日小于当天，请重新选择",
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void monthGridStartsOnSundayAndGreysHolidaysAndPastDays() {
        List<DateEntity> days = BondDateUtils.getMonthDaysWithHolidays("2099-03", "2099-03-10", holidays("2099-03-20"));
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(2099, Calendar.MARCH, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(blanks + 31, days.size());
        for (int i = 0; i < blanks; i++) {
            assertNull(days.get(i).date);
        }
        DateEntity firstDay = days.get(blanks);
        assertEquals("2099-03-01", firstDay.date);
        assertEquals("1", firstDay.day);
        assertEquals("2", days.get(blanks + 8).getHolidayType());   // 9th, before the present day
        assertNull(days.get(blanks + 9).getHolidayType());          // 10th, the present day
        assertEquals("2", days.get(blanks + 19).getHolidayType());  // 20th, a holiday
        assertNull(days.get(blanks + 20).getHolidayType());

        ArrayList<DateEntity> plain = BondDateUtils.getMonthDays("2099-02", null);
        assertEquals("2099-02-28", plain.get(plain.size() - 1).date);
    }

    @Test
    public void monthsRollOverTheYear() {
        assertEquals("2100-02-01", BondDateUtils.addMonths("2099-12", 2));
        assertEquals("2098-12-01", BondDateUtils.addMonths("2099-01", -1));
        assertEquals("07", BondDateUtils.padTwoDigits(7));
    }
}
