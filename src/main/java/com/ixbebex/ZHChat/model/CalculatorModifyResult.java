/*
 * Response whose result is a flat list of CalculatorResult's DataBean rows, without the ResultBean
 * grouping and ststc_clbr value that CalculatorResult wraps around them.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * @class describe 估值结果
 */
public class CalculatorModifyResult extends BaseResponse {


    private List<CalculatorResult.ResultBean.DataBean> result;

    public List<CalculatorResult.ResultBean.DataBean> getResult() {
        return result;
    }

    public void setResult(List<CalculatorResult.ResultBean.DataBean> result) {
        this.result = result;
    }


}
