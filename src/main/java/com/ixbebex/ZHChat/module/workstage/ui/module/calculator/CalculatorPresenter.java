/*
 * Runs the two calculator requests, a rate calculation and a modification, and routes each
 * response back to the view. Each method first stores a fresh subscriber in the inherited
 * apiClient field. It then asks the view to build the request parameters and hands both to
 * ApiClient. A response counts as success only when its error code is 0; any other code, or a
 * transport error, goes to the matching error callback with a message.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.CalculatorModifyResult;
import com.ixbebex.ZHChat.model.CalculatorRequest;
import com.ixbebex.ZHChat.model.CalculatorResult;

import java.util.HashMap;

public class CalculatorPresenter extends BasePresenter<CalculatorView> {



    public void requestCalculate(String date1, String date2, String type) {
        // Replaces the subscriber held in apiClient, so a later call overwrites the reference to
        // an earlier one.
        apiClient = new ApiSubscriber<CalculatorResult>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(CalculatorResult result) {
                if(result.getError_code()==0&&result!=null){
                    view.onCalculateSuccess(result.getResult());
                }else{
                    view.onCalculateError(result.getError_msg());
                }
            }

            @Override
            public void onError(String err) {
                view.onCalculateError(err);
            }
        };

        // Parameter building belongs to the view; the presenter passes the two dates and the type
        // through unchanged.
        HashMap<String, Object> params = view.buildCalculateParams(date1, date2, type);


        ApiClient.getInstance().calculateInterestRateSwap(
                params,
                apiClient
        );
    }

    public void requestModify(CalculatorRequest request) {
        apiClient = new ApiSubscriber<CalculatorModifyResult>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(CalculatorModifyResult result) {
                if(result.getError_code()==0&&result!=null){
                    view.onModifySuccess(result.getResult());
                }else{
                    view.onModifyError(result.getError_msg());
                }
            }

            @Override
            public void onError(String err) {
                view.onModifyError(err);
            }
        };

        HashMap<String, Object> params = view.buildModifyParams(request);


        ApiClient.getInstance().modifyCalculatorSdt(
                params,
                apiClient
        );
    }
}
