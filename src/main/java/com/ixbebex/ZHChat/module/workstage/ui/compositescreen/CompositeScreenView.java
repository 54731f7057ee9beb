package com.ixbebex.ZHChat.module.workstage.ui.compositescreen;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean;

import java.util.List;

/**
 * 定义 综合屏 界面的 view 层的 交互行为
 */
public interface CompositeScreenView extends BaseView2 {
    //展示综合屏幕 界面信息
    void showCompositeScreen(List<CompositeScreenBean> compositeScreenBeanList);
}
