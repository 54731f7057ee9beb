/*
 * Requests pre-trade data and quotation history through ApiClient. Each reply that is non-null
 * with error code 0 goes to the BrokerQuotationView, while other replies and errors are only
 * logged. Both requests use the inherited requestTag rather than a fresh id per call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.QuotationHistory;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPreTrade;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;

public class BrokerTradePresenter  extends BasePresenter<BrokerQuotationView> {
    private static final String TAG = "h0";

    //请求前置交易
    public void requestPreTrade() {
        // These params are built here, not by the view: type 1 plus the current login name and
        // token from MyApplication.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());

        //发送请求，返回前置交易
        ApiClient.getInstance().queryPreTrade(params, new ApiSubscriber<BrokerPreTrade>(requestTag) {
            @Override
            public void onSuccess(BrokerPreTrade data) {
                Logger.error(TAG, "succeed");

                //更新请求结果
                if (data != null && data.getError_code() == 0){
                    view.showPreTrade(data);
                }
            }

            //接口请求没有成功
            @Override
            public void onError(String msg) {
                Logger.error(TAG, msg);

            }
        });
    }

    //请求报价历史
    public void requestQuotationHistory() {

        //发送请求，返回报价历史
        ApiClient.getInstance().queryQuotationHistory(view.getQueryParams(), new ApiSubscriber<QuotationHistory>(requestTag) {
            @Override
            public void onSuccess(QuotationHistory data) {
                Logger.error(TAG, "succeed");

                //更新请求结果
                if (data != null && data.getError_code() == 0) {
                    // History params come from view.getQueryParams(), and only a successful reply
                    // reaches showHistory.
                    view.showHistory(data);
                }
            }

            //接口请求错误
            @Override
            public void onError(String msg) {
                Logger.error(TAG, msg);

            }
        });
    }

}
