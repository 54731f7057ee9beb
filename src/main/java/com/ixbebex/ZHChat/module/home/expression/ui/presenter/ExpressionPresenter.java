package com.ixbebex.ZHChat.module.home.expression.ui.presenter;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.module.home.expression.ui.view.ExpressionView;

public class ExpressionPresenter<T> extends BasePresenter<ExpressionView> {

    /**
     * Edit mode always changes before the panel, both when showing and when hiding.
     */
    public void showExpressionPage() {
        view.exitEditMode();
        view.showExpressions();
    }

    public void hideExpressionPage() {
        view.enterEditMode();
        view.hideExpressions();
    }
}
