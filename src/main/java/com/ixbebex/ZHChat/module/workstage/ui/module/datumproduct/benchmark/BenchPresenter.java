/*
 * Loads benchmark data (repo, LPR, SDDS exchange rate, SDDS interest rate, Shibor) for a
 * BenchView, and reports each request to its own pair of view methods. Every load method builds an
 * ApiSubscriber with a fresh random UUID and fills in the token, user type and login name from
 * MyApplication. It then starts the matching ApiClient request. When the response arrives, code 0
 * goes to the success method with the whole response, and any other code goes to the error method
 * with the code and message. Failed requests are ignored and no loading state is touched, so the
 * view hears nothing when a request fails before a response arrives.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike BenchListPresenter, this presenter never calls hideLoading, and each data set has
 * separate success and error callbacks instead of one shared display method.
 */
public class BenchPresenter extends BasePresenter<BenchView> {

    /**
     * 加载回购
     */
    public void loadBuyBackOrder() {

        ApiSubscriber<CBSResponse<BuyBackOrderModel>> subscriber = new ApiSubscriber<CBSResponse<BuyBackOrderModel>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(CBSResponse<BuyBackOrderModel> cbsResponse) {
                // The whole response is forwarded, not just its payload, so the view reads the
                // data out of it.
                if (cbsResponse.getCode() == 0) {
                    view.showBuyBackOrder(cbsResponse);
                } else {
                    // Both the numeric code and the server message reach the view; nothing is
                    // shown to the user from here.
                    view.showBuyBackOrderError(cbsResponse.getCode(), cbsResponse.getMessage());
                }
            }

            // With an empty handler, a failed request fires neither showBuyBackOrder nor
            // showBuyBackOrderError.
            @Override
            public void onError(String msg) {
                // 请求失败时不做处理
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        // These are the same three session parameters used by every request in both presenters.
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestBuyBackOrder(params, subscriber);

    }

    /**
     * 加载 LPR
     */
    public void loadLPR() {

        ApiSubscriber<CBSResponse<LPRModel>> subscriber = new ApiSubscriber<CBSResponse<LPRModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<LPRModel> lprModelCBSResponse) {

                if (lprModelCBSResponse.getCode() == 0) {
                    view.showLPR(lprModelCBSResponse);
                } else {
                    view.showLPRError(lprModelCBSResponse.getCode(), lprModelCBSResponse.getMessage());
                    // LPR is the only load here that shows a toast as well as calling its error
                    // method, so one LPR failure reaches the user through both paths.
                    CustomToast.showAppToast(lprModelCBSResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // 请求失败时不做处理
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().requestLPR(params, subscriber);
    }


    /**
     * 加载 SDDS 汇率
     */
    public void loadExchangeRate() {

        ApiSubscriber<CBSResponse<SDDSExchargeRateModel>> subscriber = new ApiSubscriber<CBSResponse<SDDSExchargeRateModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<SDDSExchargeRateModel> sddsExchargeRateModelCBSResponse) {

                if (sddsExchargeRateModelCBSResponse.getCode() == 0) {
                    view.showExchangeRate(sddsExchargeRateModelCBSResponse);
                } else {
                    view.showExchangeRateError(sddsExchargeRateModelCBSResponse.getCode(), sddsExchargeRateModelCBSResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // 请求失败时不做处理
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

        // SDDSIRRequest serves directly as the response type and carries its own code and message,
        // without a CBSResponse wrapper.
        ApiSubscriber<SDDSIRRequest> subscriber = new ApiSubscriber<SDDSIRRequest>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(SDDSIRRequest sddsirRequest) {

                if (sddsirRequest.getCode() == 0) {
                    view.showSDDSIR(sddsirRequest);
                } else {
                    view.showSDDSIRError(sddsirRequest.getCode(), sddsirRequest.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // 请求失败时不做处理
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

                if (shiborModelCBSResponse.getCode() == 0) {
                    view.showShibor(shiborModelCBSResponse);
                } else {
                    view.showShiborError(shiborModelCBSResponse.getCode(), shiborModelCBSResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // 请求失败时不做处理
            }
        };

        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        // The request is asynchronous. Calling loadShibor again before the first request returns
        // starts a second request with its own subscriber, and both results reach the view.
        ApiClient.getInstance().requestShibor(params, subscriber);
    }
}
