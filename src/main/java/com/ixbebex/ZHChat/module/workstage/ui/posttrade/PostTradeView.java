package com.ixbebex.ZHChat.module.workstage.ui.posttrade;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * 定义 会后管理 界面的 view 层的 交互行为
 */
public interface PostTradeView extends BaseView2 {
}
