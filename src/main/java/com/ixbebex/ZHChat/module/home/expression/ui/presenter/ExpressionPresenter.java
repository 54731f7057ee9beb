package com.ixbebex.ZHChat.module.home.expression.ui.presenter;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.module.home.expression.ui.view.ExpressionView;

public class ExpressionPresenter<T> extends BasePresenter<ExpressionView> {

    /**
     * The loading state always changes before the panel, both when showing and when hiding.
     */
    public void showExpressionPage() {
        view.showLoading2();
        view.showExpressions();
    }

    public void hideExpressionPage() {
        view.hideLoading2();
        view.hideExpressions();
    }
}
