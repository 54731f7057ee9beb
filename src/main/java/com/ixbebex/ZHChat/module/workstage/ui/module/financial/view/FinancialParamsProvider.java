/*
 * Declares a view contract that supplies request parameters as a key-value map.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.HashMap;

public interface FinancialParamsProvider extends BaseView2 {
    HashMap<String, Object> getParams();
}
