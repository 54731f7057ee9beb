package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixbebex.ZHChat.model.CalculatorRequest;
import com.ixbebex.ZHChat.model.CalculatorResult.ResultBean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Interest-rate-parity calculator: the step buttons' rate shifts and the recalculation request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalculatorUtilsTest {

    private static DataBean row(String swap, String cny, String usd) {
        DataBean b = new DataBean();
        b.setMrty_dt("2027-03-15");
        b.setPrd("3M");
        b.setDays(90);
        b.setIntrfc_item_ordr(3);
        b.setAll_prc_rate("7.1234");
        b.setSwap_pnt(swap);
        b.setCny_rate(cny);
        b.setUsd_intrst_rate(usd);
        return b;
    }

    @Test
    public void stepShiftsOnlyTheChosenRateAndDropsNullRows() {
        List<DataBean> rows = Arrays.asList(row("-512.5", "1.85", "4.3"), null, row("-100", "2.1", "4.1"));

        List<DataBean> swap = CalculatorUtils.addRatesToList(rows, 1, "0.5");
        assertEquals(2, swap.size());
        assertEquals("-512.0", swap.get(0).getSwap_pnt());
        assertEquals("1.85", swap.get(0).getCny_rate());
        assertEquals("4.3", swap.get(0).getUsd_intrst_rate());
        assertEquals("-99.5", swap.get(1).getSwap_pnt());

        assertEquals("1.6", CalculatorUtils.addRatesToList(rows, 2, "-0.25").get(0).getCny_rate());
        assertEquals("4.2", CalculatorUtils.addRatesToList(rows, 3, "-0.1").get(0).getUsd_intrst_rate());
        // the rows handed in stay as they were
        assertEquals("-512.5", rows.get(0).getSwap_pnt());
    }

    @Test
    public void subtractionTakesTheStepFromTheRate() {
        assertEquals("2.85", CalculatorUtils.subtractRates("0.25", "3.1"));
        List<DataBean> down = CalculatorUtils.subtractRatesFromList(Arrays.asList(row("10", "2", "4")), 3, "0.5");
        assertEquals("3.5", down.get(0).getUsd_intrst_rate());
        assertEquals("10", down.get(0).getSwap_pnt());
    }

    @Test
    public void emptyStepOrEmptyRateLeavesTheValue() {
        assertNull(CalculatorUtils.addRates("", "1.5"));
        assertNull(CalculatorUtils.subtractRates("0.1", null));
        assertEquals("1.85", CalculatorUtils.addRatesToList(Arrays.asList(row("1", "1.85", "2")), 2, "").get(0).getCny_rate());
        assertEquals("", CalculatorUtils.addRatesToList(Arrays.asList(row("1", "", "2")), 2, "0.1").get(0).getCny_rate());
        assertNull(CalculatorUtils.addRatesToList(null, 1, "0.1"));
    }

    @Test
    public void pairedShiftTakesTheRateFromTheSecondListAndTheRestFromTheFirst() {
        List<DataBean> shown = Arrays.asList(row("1", "2", "3"));
        List<DataBean> base = Arrays.asList(row("100", "5", "6"));
        DataBean up = CalculatorUtils.addRatesPaired(shown, base, 1, "2").get(0);
        assertEquals("102.0", up.getSwap_pnt());
        assertEquals("2", up.getCny_rate());
        DataBean down = CalculatorUtils.subtractRatesPaired(shown, base, 2, "0.5").get(0);
        assertEquals("4.5", down.getCny_rate());
        assertEquals("1", down.getSwap_pnt());
    }

    @Test
    public void requestCarriesEachRowWithCodesAsTextAndTodayAsConfirmDate() {
        CalculatorRequest request = CalculatorUtils.buildRequest(Arrays.asList(row("-512.5", "1.85", "4.3")), 40, 2);
        CalculatorRequest.DataBean item = request.getData().get(0);
        assertEquals("2027-03-15", item.getMrty_dt());
        assertEquals("3M", item.getPrd());
        assertEquals("-512.5", item.getSwap_pnt());
        assertEquals("1.85", item.getCny_rate());
        assertEquals("4.3", item.getUsd_intrst_rate());
        assertEquals("7.1234", item.getAll_prc_rate());
        assertEquals("3", item.getIntrfc_item_ordr());
        assertEquals("40", item.getCalc_obj_term());
        assertEquals("2", item.getCny_rate_src());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), item.getDt_cnfrm());
        assertNull(CalculatorUtils.buildRequest(null, 40, 2));
    }
}
