/*
 * Describes the deal-track dimension. It allows all three frequencies including EACH, offers the
 * latest-more-than and latest-less-than trigger types, has no trigger keys and returns a fixed
 * title. Each array is built fresh on every call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

public class DealTrackConfig implements NotifyConfig {

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY, NOTIFY_FREQUENCE.EACH};
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        return NOTIFY_DIMENSION.DEAL_TRACK;
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        return new NOTIFY_TYPE[]{NOTIFY_TYPE.LATEST_MORE_THAN, NOTIFY_TYPE.LATEST_LESS_THAN};
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        // An empty array rather than null, so callers can loop over it without a null check.
        return new TRIGGER_KEY[0];
    }

    @Override
    public String title() {
        return "成交跟踪";
    }
}
