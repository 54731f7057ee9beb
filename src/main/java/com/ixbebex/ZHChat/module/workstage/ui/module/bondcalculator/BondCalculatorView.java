/*
 * Contract the bond calculator presenter drives: the view supplies the calculation parameters and
 * receives bond info, calculation results, product data and load-failure notices.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorResultInfo;

import java.util.HashMap;

public interface BondCalculatorView extends BaseView2 {
    void showBondInfo(BondCalculatorInfo modelInfo);

    HashMap<String, Object> getRequestParams();
    void showCalculationResult(BondCalculatorResultInfo result);
    /**
     * The presenter passes true for network failures or empty bodies and false for errors the
     * server reports with a code.
     */
    void setLoadFailed(boolean errorType);
    void showCbtProduct(BondCalculatorResultInfo result);
}
