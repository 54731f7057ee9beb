package com.ixbebex.ZHChat.module.home.expression.ui.view;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * View contract that ExpressionPresenter uses to switch the loading indicator and the expression
 * panel.
 */
public interface ExpressionView extends BaseView2 {

    void showLoading2();

    void hideLoading2();

    void showExpressions();

    void hideExpressions();
}
