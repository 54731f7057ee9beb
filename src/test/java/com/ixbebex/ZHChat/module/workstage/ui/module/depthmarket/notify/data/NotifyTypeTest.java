package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alert kinds, found again by their ids. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTypeTest {

    /** Each kind's id gives that kind back (the closing price's id gave the middle price). */
    @Test
    public void everyKindIsFoundByItsId() {
        for (NOTIFY_TYPE type : NOTIFY_TYPE.values()) {
            assertSame(type, NOTIFY_TYPE.getTypeFromId(type.getId()));
        }
    }
}
