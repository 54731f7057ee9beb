/*
 * View side of the trade-confirmation screen: it shows the confirmation list and confirm results,
 * dismisses its dialog, and builds the query and confirm parameter maps on request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 定义 交易清算: 交易确认 界面的 view 层的 交互行为
 */
public interface PostTradeConfirmView extends BaseView2 {

    //显示交易确认列表
    void showTradeConfirm(TradeConfirmResponse postTradeConfirm);

    //确定确认 界面信息
    void showConfirmResult(JSONObject jsonObject, boolean isL, int type);

    //取消弹出框
    void dismissDialog();

    /**
     * Builds the list-query parameter map for the given page number.
     */
    HashMap<String, Object> buildQueryMap(int page, boolean flag);

    //构造确认参数
    HashMap<String, Object> buildConfirmMap(int operStatus, List<LinkedTreeMap<String, Object>> ids);
}
