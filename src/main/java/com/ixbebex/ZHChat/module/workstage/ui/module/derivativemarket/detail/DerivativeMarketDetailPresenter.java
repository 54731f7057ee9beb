/*
 * Empty presenter giving the detail fragment a BasePresenter with an Object view type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import com.ixbebex.ZHChat.base.BasePresenter;

public class DerivativeMarketDetailPresenter extends BasePresenter<Object> {
}
