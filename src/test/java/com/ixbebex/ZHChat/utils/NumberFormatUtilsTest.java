package com.ixbebex.ZHChat.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quote numbers: prices to four places, changes and amounts to two, halves rounded up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberFormatUtilsTest {

    @Test
    public void pricesKeepFourPlaces() {
        assertEquals("2.3450", NumberFormatUtils.formatPrice(2.345));
        assertEquals("100.0000", NumberFormatUtils.formatQuotePrice(100));
        assertEquals("0.1235", NumberFormatUtils.formatLatestPrice(0.12345));
    }

    @Test
    public void changesRoundHalfUpToTwoPlaces() {
        // 2.345f is stored as 2.34499..., yet shows as the 2.35 that was sent
        assertEquals("2.35", NumberFormatUtils.formatTwoDecimals(2.345f));
        assertEquals("-1.25", NumberFormatUtils.formatDecimal(-1.245f));
        assertEquals("3.00", NumberFormatUtils.formatNumber(3f));
    }

    @Test
    public void onlyTheDecimalsAreEnlarged() {
        SpannableStringBuilder text = NumberFormatUtils.applySizeSpan("2.35", 2, 4, 1.31f);
        RelativeSizeSpan[] spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }
}
