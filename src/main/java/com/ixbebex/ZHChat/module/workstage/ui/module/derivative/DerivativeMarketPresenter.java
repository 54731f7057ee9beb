package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * Presenter of the derivative detail screen; its tabs load their own data.
 */
public class DerivativeMarketPresenter extends BasePresenter<DerivativeMarketView> {
}
