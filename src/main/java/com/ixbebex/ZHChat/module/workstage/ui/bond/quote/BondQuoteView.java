package com.ixbebex.ZHChat.module.workstage.ui.bond.quote;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse;

/**
 * 定义 债券报价 界面的 view 层的 交互行为
 */
public interface BondQuoteView extends BaseView2 {
    //展示债券报价 界面信息
    void showBondQuote(BondQuoteInfoResponse bondQuoteInfoResponse);
}
