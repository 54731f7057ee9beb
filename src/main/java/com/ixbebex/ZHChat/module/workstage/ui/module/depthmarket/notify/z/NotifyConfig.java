package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

/**
 * 通知配置
 *
 */
public interface NotifyConfig {

    // 该维度支持的频率配置
    NOTIFY_FREQUENCE[] supportedFrequencies();

    //  该通知维度计算时 支持的指标配置
    TRIGGER_KEY[] triggerKeys();

    //  该通知维度的  标题
    String title();

    //  获取该维度的通知维度
    NOTIFY_DIMENSION dimension();

    //  维度支持的触发类型
    NOTIFY_TYPE[] supportedTypes();

}
