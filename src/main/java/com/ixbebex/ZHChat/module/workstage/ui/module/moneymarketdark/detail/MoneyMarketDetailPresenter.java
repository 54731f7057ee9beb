/*
 * Presenter for the money market detail screen, adding nothing to BasePresenter beyond a
 * class-load logger call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.utils.Logger;

/**
 * Desc    :货币市场详情页面
 */

public class MoneyMarketDetailPresenter extends BasePresenter<Object> {
    static {
        Logger.getSimpleClassName(MoneyMarketDetailPresenter.class);
    }

}
