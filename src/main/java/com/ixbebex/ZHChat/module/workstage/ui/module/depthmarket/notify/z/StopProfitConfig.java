/*
 * Describes the stop-profit dimension. It allows all three frequencies, offers raising and loss
 * trigger types and returns a fixed title. Each array is built fresh on every call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

public class StopProfitConfig implements NotifyConfig {

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY, NOTIFY_FREQUENCE.EACH};
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        // Returns three keys, which makes this the only config in this package whose triggerKeys
        // is non-empty.
        return new TRIGGER_KEY[]{TRIGGER_KEY.LATEST, TRIGGER_KEY.BID, TRIGGER_KEY.OFFER};
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        return NOTIFY_DIMENSION.STOP_PROFIT_TRACK;
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        // SymbolAwareConfig filters only base-price types, so these two always reach callers
        // unchanged.
        return new NOTIFY_TYPE[]{NOTIFY_TYPE.STOP_PROFIT_RAISING, NOTIFY_TYPE.STOP_PROFIT_LOSS};
    }

    @Override
    public String title() {
        return "止盈止损监控";
    }

}
