package com.ixbebex.ZHChat.module.home.expression.ui.view;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * View contract that ExpressionPresenter uses to switch edit mode and the expression
 * panel.
 */
public interface ExpressionView extends BaseView2 {

    void exitEditMode();

    void enterEditMode();

    void showExpressions();

    void hideExpressions();
}
