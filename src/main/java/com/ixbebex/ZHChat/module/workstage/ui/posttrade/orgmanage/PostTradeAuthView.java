package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth;

import java.util.Map;

/**
 * 定义 机构管理: 交易授权 界面的 view 层的 交互行为
 */
public interface PostTradeAuthView extends BaseView2 {
    //判断权限不能选择
    void showAuth(PostTradeAuth auth);

    //刷新界面
    void refreshAuth();

    //转为授权交易员
    void showAuthResult(Map<String, Object> stringObjectMap);
}
