/*
 * Describes the base-price notification dimension. It offers one-time or once-a-day frequency and
 * middle or closing price as trigger types, has no trigger keys, and returns a fixed title. Each
 * array method builds a new array on every call, so a caller may change the result without
 * affecting later calls.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

public class BasePriceConfig implements NotifyConfig {

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY};
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        return NOTIFY_DIMENSION.BASE_PRICE_NOTIFY;
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        // This is the full list; SymbolAwareConfig narrows it by symbol when its mode is 1.
        return new NOTIFY_TYPE[]{NOTIFY_TYPE.MIDDLE_PRICE, NOTIFY_TYPE.CLOSING_PRICE};
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        return new TRIGGER_KEY[0];
    }

    @Override
    public String title() {
        return "基准价格提醒";
    }
}
