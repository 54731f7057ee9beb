/*
 * Fetches benchmark market data sets (LPR, SDDS exchange rate and interest rate, Shibor, RMB
 * central parity, currency-pair reference rate and repo) and hands each result to a BenchListView.
 * Every load method follows the same path. It builds an ApiSubscriber with a fresh random UUID and
 * fills a parameter map with the session token, user type and login name from MyApplication. It
 * then passes both to the matching ApiClient request. Results arrive later in the subscriber,
 * which hides the view's loading state on success and on failure, and forwards the response only
 * when its code is 0. The presenter keeps no state of its own beyond the view it inherits.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityModel;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBReferRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.BenchListView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing in this class shows a loading indicator; it only hides it, so any indicator has to be
 * started by the caller. The load methods read no result from one another, so they can be called
 * in any order and independently.
 */
public class BenchListPresenter extends BasePresenter<BenchListView> {


    /**
     * 加载 LPR
     */
    public void loadLPR() {

        // A new subscriber is created on each call, so each request gets its own UUID and its own
        // callbacks, and overlapping calls to the same method share no state.
        ApiSubscriber<CBSResponse<LPRModel>> subscriber = new ApiSubscriber<CBSResponse<LPRModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<LPRModel> lprModelCBSResponse) {
                // Loading is hidden before the code check, so the indicator stops even when the
                // server reports an error.
                view.hideLoading();
                // Code 0 is the only value treated as success; with any other code the payload is
                // not shown.
                if (lprModelCBSResponse.getCode() == 0) {
                    view.showCbsResponse(lprModelCBSResponse);
                } else {
                    // LPR is the only load in this class that tells the user about a server-side
                    // failure; the other methods drop a non-zero response silently after hiding
                    // loading.
                    CustomToast.showAppToast(lprModelCBSResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // A failed request only clears the loading state; msg is discarded and the view
                // gets no error callback.
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        // These three session entries are repeated identically in every request of this class, so
        // a change to the auth fields must be made in each method.
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        // The call returns at once, and the result is delivered later through the subscriber's
        // callbacks.
        ApiClient.getInstance().requestLPR(params, subscriber);
    }


    /**
     * 加载 SDDS 汇率
     */
    public void loadSDDSExchangeRate() {

        ApiSubscriber<CBSResponse<SDDSExchargeRateModel>> subscriber = new ApiSubscriber<CBSResponse<SDDSExchargeRateModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<SDDSExchargeRateModel> sddsExchargeRateModelCBSResponse) {
                view.hideLoading();
                // A non-zero code hides loading but shows nothing, neither data nor a toast.
                if (sddsExchargeRateModelCBSResponse.getCode() == 0) {
                    view.showCbsResponse(sddsExchargeRateModelCBSResponse);
                }

            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestSDDSExchangeRate(params, subscriber);
    }

    /**
     * 加载 SDDS IR
     */
    public void loadSDDSIR() {

        // The response type is SDDSIRRequest itself, not wrapped in CBSResponse, yet it still
        // exposes getCode for the same success check.
        ApiSubscriber<SDDSIRRequest> subscriber = new ApiSubscriber<SDDSIRRequest>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(SDDSIRRequest responseData) {
                view.hideLoading();

                if (responseData.getCode() == 0) {
                    // This result goes through showSddsIrRequest instead of the shared
                    // showCbsResponse used by the other loads.
                    view.showSddsIrRequest(responseData);
                }

            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestSDDSIR(params, subscriber);
    }

    /**
     * 加载 Shibor
     */
    public void loadShibor() {

        ApiSubscriber<CBSResponse<ShiborModel>> subscriber = new ApiSubscriber<CBSResponse<ShiborModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ShiborModel> shiborModelCBSResponse) {
                view.hideLoading();
                if (shiborModelCBSResponse.getCode() == 0) {
                    // showCbsResponse receives LPR, exchange rate, Shibor, central parity,
                    // reference rate and repo responses alike, and the presenter passes nothing
                    // that says which request produced the response.
                    view.showCbsResponse(shiborModelCBSResponse);
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestShibor(params, subscriber);
    }

    /**
     * 加载人民币中间价
     */
    public void loadRMBCentralParity() {

        // The central parity payload is nested: a CBSResponse wrapping an RMBCentralParityResponse
        // parameterised by RMBCentralParityModel.
        ApiSubscriber<CBSResponse<RMBCentralParityResponse<RMBCentralParityModel>>> subscriber = new ApiSubscriber<CBSResponse<RMBCentralParityResponse<RMBCentralParityModel>>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<RMBCentralParityResponse<RMBCentralParityModel>> responseData) {
                view.hideLoading();
                if (responseData.getCode() == 0) {
                    view.showCbsResponse(responseData);
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestRMBCentralParity(params, subscriber);
    }

    /**
     * 货币对参考汇率
     *
     * @param ccyPairCd 货币对
     */
    public void loadRMBReferRate(String ccyPairCd) {

        // The same RMBCentralParityResponse wrapper is reused with RMBReferRateModel as its type
        // parameter, so both rate queries share one response shape.
        ApiSubscriber<CBSResponse<RMBCentralParityResponse<RMBReferRateModel>>> subscriber = new ApiSubscriber<CBSResponse<RMBCentralParityResponse<RMBReferRateModel>>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<RMBCentralParityResponse<RMBReferRateModel>> response) {
                view.hideLoading();
                if (response.getCode() == 0) {
                    view.showCbsResponse(response);
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        // ccyPairCd is the only request-specific parameter in this class and is passed through
        // unchecked; HashMap accepts null values, so a null pair code is put into the map as-is.
        params.put("ccyPairCd", ccyPairCd); // 货币对代码

        ApiClient.getInstance().requestRMBReferRate(params, subscriber);
    }

    /**
     * 加载回购
     */
    public void loadBuyBackOrder() {

        // This repo load hides loading and shows the response through showCbsResponse, whereas
        // BenchPresenter's loadBuyBackOrder reports failures through a dedicated error method.
        ApiSubscriber<CBSResponse<BuyBackOrderModel>> subscriber = new ApiSubscriber<CBSResponse<BuyBackOrderModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<BuyBackOrderModel> response) {
                view.hideLoading();
                if (response.getCode() == 0) {
                    view.showCbsResponse(response);
                }

            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestBuyBackOrder(params, subscriber);
    }

}
