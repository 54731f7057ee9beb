package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.NotifyHeaderDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trigger check a price alert passes before it is saved, against the quote on screen. */
@RunWith(RobolectricTestRunner.class)
public class TriggerValidatorTest {
    private final StringBuilder told = new StringBuilder();

    private boolean check(NOTIFY_DIMENSION dimension, NOTIFY_TYPE type, TRIGGER_KEY key, TRIGGER_UNIT unit,
                          String value, String latest, String bid) {
        BALData quote = new BALData();
        quote.setLatest(latest);
        quote.setBid(bid);
        quote.setAsk("7.2100");
        quote.setBp("12");
        NotifyHeaderDark header = new NotifyHeaderDark(RuntimeEnvironment.getApplication());
        header.setBalData(quote);
        told.setLength(0);
        return TriggerValidator.validateDarkTrigger(dimension, type, key, unit, value, header, told::append);
    }

    /**
     * An empty value is refused; a deal alert must lie beyond the latest price in its direction;
     * a stop-profit rise must top the chosen side's price; a day rise in pips must top the current
     * move; a quote that is missing ("- -") is not checked.
     */
    @Test
    public void triggersMustLieBeyondTheQuoteInTheirDirection() {
        assertFalse(check(NOTIFY_DIMENSION.DEAL_TRACK, NOTIFY_TYPE.LATEST_MORE_THAN, null, null, "", "7.2000", "7.1900"));
        assertEquals("请输入触发值", told.toString());
        assertFalse(check(NOTIFY_DIMENSION.DEAL_TRACK, NOTIFY_TYPE.LATEST_MORE_THAN, null, null, "7.2000", "7.2000", "7.1900"));
        assertEquals("最新成交价必须大于现价", told.toString());
        assertTrue(check(NOTIFY_DIMENSION.DEAL_TRACK, NOTIFY_TYPE.LATEST_MORE_THAN, null, null, "7.2001", "7.2000", "7.1900"));
        assertFalse(check(NOTIFY_DIMENSION.DEAL_TRACK, NOTIFY_TYPE.LATEST_LESS_THAN, null, null, "7.2500", "7.2000", "7.1900"));
        assertTrue(check(NOTIFY_DIMENSION.DEAL_TRACK, NOTIFY_TYPE.LATEST_LESS_THAN, null, null, "7.2500", "- -", "7.1900"));

        assertFalse(check(NOTIFY_DIMENSION.STOP_PROFIT_TRACK, NOTIFY_TYPE.STOP_PROFIT_RAISING, TRIGGER_KEY.BID, null, "7.1800", "7.2000", "7.1900"));
        assertTrue(check(NOTIFY_DIMENSION.STOP_PROFIT_TRACK, NOTIFY_TYPE.STOP_PROFIT_LOSS, TRIGGER_KEY.BID, null, "7.1800", "7.2000", "7.1900"));
        assertTrue(check(NOTIFY_DIMENSION.STOP_PROFIT_TRACK, NOTIFY_TYPE.STOP_PROFIT_RAISING, TRIGGER_KEY.BID, null, "7.1800", "7.2000", ""));

        assertFalse(check(NOTIFY_DIMENSION.UP_DOWN_TRACK, NOTIFY_TYPE.DAY_UP, null, TRIGGER_UNIT.PIPS, "10", "7.2000", "7.1900"));
        assertEquals("日涨幅（Pips）必须大于当前幅度", told.toString());
        assertTrue(check(NOTIFY_DIMENSION.UP_DOWN_TRACK, NOTIFY_TYPE.DAY_UP, null, TRIGGER_UNIT.PIPS, "20", "7.2000", "7.1900"));
    }
}
