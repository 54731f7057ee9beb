/*
 * View contract for the financial page, extending BaseView2: it exposes its content view and
 * accepts a title bar config, timed messages, a page state code, a loading-hide call and login
 * info to display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.mvp.view;

import android.view.View;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LoginInfoModel;

/**
 * 此页面的view层
 * 规定 view 暴露出来的功能
 */
public interface FinancialView extends BaseView2 {

    View getContentView();

    void setTitleBar(TitleBarConfig config);

    void showMessage(String msg, int time);

    void hideLoading5();

    void setPageState(int status);

    void showLoginInfo(LoginInfoModel loginInfoModel);
}
