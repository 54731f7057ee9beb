/*
 * View contract on top of BaseView2. A presenter hands it a quotation history and pre-trade data,
 * and reads back the query parameter map it sends with its requests.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.QuotationHistory;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPreTrade;

import java.util.HashMap;

public interface BrokerQuotationView extends BaseView2 {

    /**
     * 显示历史报价
     */
    void showHistory(QuotationHistory history);

    /**
     * 获取查询参数
     */
    HashMap<String, Object> getQueryParams();

    /**
     * 显示预成交面板
     */
    void showPreTrade(BrokerPreTrade broker);
}
