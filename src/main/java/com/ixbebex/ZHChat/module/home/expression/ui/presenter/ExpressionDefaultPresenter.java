/*
 * Presenter with no view-specific type and no members of its own.
 */
package com.ixbebex.ZHChat.module.home.expression.ui.presenter;

import com.ixbebex.ZHChat.base.BasePresenter;

public final class ExpressionDefaultPresenter extends BasePresenter<Object> {

}
