/*
 * Describes the up/down tracking dimension. It allows all three frequencies, offers day-up and
 * day-down trigger types, has no trigger keys and returns a fixed title. Each array method builds
 * a new array on every call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

/**
 * 当日涨跌
 */
public class UpDownConfig implements NotifyConfig {

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY, NOTIFY_FREQUENCE.EACH};
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        // SymbolAwareConfig checks for this value: it makes upDownFlag 1, maxRecords 10 and
        // refreshInterval 2 for any symbol or mode.
        return NOTIFY_DIMENSION.UP_DOWN_TRACK;
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        return new NOTIFY_TYPE[]{NOTIFY_TYPE.DAY_UP, NOTIFY_TYPE.DAY_DOWN};
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        return new TRIGGER_KEY[0];
    }

    @Override
    public String title() {
        return "涨跌监控";
    }
}
