/*
 * Contract the calculator presenter calls into. The view builds the request parameters for both
 * calls and receives either the result list or an error message for each.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.CalculatorRequest;
import com.ixbebex.ZHChat.model.CalculatorResult;

import java.util.HashMap;
import java.util.List;

public interface CalculatorView extends BaseView2 {

    void onCalculateError(String message);

    HashMap<String, Object> buildCalculateParams(String date1, String date2, String type);

    void onCalculateSuccess(List<CalculatorResult.ResultBean> results);

    void onModifySuccess(List<CalculatorResult.ResultBean.DataBean> results);

    HashMap<String, Object> buildModifyParams(CalculatorRequest request);

    void onModifyError(String err);


}
