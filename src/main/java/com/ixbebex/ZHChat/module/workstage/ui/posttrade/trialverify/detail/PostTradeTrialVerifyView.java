package com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean;

import java.util.List;
import java.util.Map;

/**
 * 定义 账务核对: 试算复核详情 界面的 view 层的 交互行为
 */
public interface PostTradeTrialVerifyView extends BaseView2 {
    //试算复核 界面信息
    void showTrialVerifyResult(Map<String, Object> stringObjectMap);

    //试算复核列表
    void showTrialVerifyList(boolean b, List<PostTradeTrialVerifyBean> trialVerifyBeanList);
}
