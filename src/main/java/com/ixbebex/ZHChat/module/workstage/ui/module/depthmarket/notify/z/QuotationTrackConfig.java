/*
 * Describes the quotation-track dimension. It allows one-time or once-a-day frequency, offers bid
 * and ask threshold trigger types, has no trigger keys and returns a fixed title. Each array
 * method builds a new array on every call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

public class QuotationTrackConfig implements NotifyConfig {

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        // EACH is not offered here, unlike deal tracking, stop profit and up/down tracking.
        return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY};
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        return NOTIFY_DIMENSION.QUOTATION_TRACK;
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        // Four types, a more-than and a less-than pair for each of bid and ask; SymbolAwareConfig
        // passes these through unchanged.
        return new NOTIFY_TYPE[]{NOTIFY_TYPE.BID_MORE_THAN, NOTIFY_TYPE.BID_LESS_THAN, NOTIFY_TYPE.ASK_MORE_THAN, NOTIFY_TYPE.ASK_LESS_THAN};
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        return new TRIGGER_KEY[0];
    }

    @Override
    public String title() {
        return "报价跟踪";
    }
}
