package com.ixbebex.ZHChat.module.workstage.ui.compositescreen;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;

import java.util.List;

/**
 * 定义 衍生品行情 界面的 view 层的 交互行为
 */
public interface DerivativeMarketView extends BaseView2 {
    //展示衍生品行情 界面信息
    void showDerivativeMarket(List<? extends DerivateMarketInfo> derivateMarketInfoList);
}
