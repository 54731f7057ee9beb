package com.ixbebex.ZHChat.module.workstage.ui.compositescreen;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

import java.util.List;

/**
 * 定义 综合屏:债券做市商询价渠道 的 view 层的 交互行为
 */
public interface BondChannelView extends BaseView2 {
    // 返回本方自选的渠道的实体
    ChannelDataHandler getBrokerSelector(String ColumnName);

    // 根据参数查询做市商询价列表
    BondChannelReqParam getChannelParam(String ColumnName);

    // 展示通货市场
    void showCurrencyBottom(List<CurrencyMarketBottomResponse> currencyBottoms);
}
