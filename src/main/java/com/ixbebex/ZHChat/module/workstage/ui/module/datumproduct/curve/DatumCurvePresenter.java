/*
 * Fetches market curve data from the backend and hands each successful reply to the attached
 * DatumCurveView. Each load method creates an ApiSubscriber tagged with a fresh random UUID,
 * builds a new parameter map holding the session token, user type and login name plus that
 * endpoint's own arguments, and passes both to the matching ApiClient call. On success the loading
 * indicator is hidden and the response is forwarded through showCurveData with isLoadMore false,
 * but only when its code is 0. A nonzero code or an error only hides the indicator, leaving the
 * shown data as it was.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.ForeignImplicationIRResponse;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BankFclRateModel;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexListResponse;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurrencySwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionDeltaResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionImplicationResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapClosingRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapQutationRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.USDCirorResponse;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing in this class shows the loading indicator; every callback only hides it, on success and
 * on error alike.
 */
public class DatumCurvePresenter extends BasePresenter<DatumCurveView> {

    /**
     * Requests data for one cfetsUnfdCd and sends the reply to showCurveData on code 0.
     */
    public void loadBankFclRate(String cfetsUnfdCd) {
        // The random UUID gives each request its own tag, so two calls of the same method get
        // separate subscribers.
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<BankFclRateModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<BankFclRateModel> response) {
                // Hidden before the code check so that a nonzero code does not leave the indicator
                // showing.
                view.hideLoading();
                // Any code other than 0 is dropped without telling the view, so the screen keeps
                // the previous curve and no message appears.
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            // The error message is not passed on; the view only sees the indicator disappear.
            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        // The map is rebuilt on each call, so a token or login changed since the last request is
        // sent the next time.
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        // The user type comes from the application's user info object, which this line reads
        // without a null check.
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("cfetsUnfdCd", cfetsUnfdCd);

        // The request is started last, after the subscriber and map are ready; results come back
        // through the subscriber's callbacks.
        ApiClient.getInstance().getBankFclRate(map, subscriber);
    }

    /**
     * Takes no arguments, so the request carries only the three session keys.
     */
    public void loadCentralParity() {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<RMBCentralParityResponse<USDCirorResponse>>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<RMBCentralParityResponse<USDCirorResponse>> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().getRmbCentralParity(map, subscriber);
    }

    /**
     * Besides the session keys this request sends account, which comes from the application's
     * getIdentifier2, and the curve type.
     */
    public void loadCurrencySwap(String crvType) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<CurrencySwapResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<CurrencySwapResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        // Account is added only by loadCurrencySwap, loadForeignOptionDelta,
        // loadForeignOptionImplication, loadBondIndexList and loadCfetsBocf; the other methods
        // send no account.
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("crvType", crvType);

        ApiClient.getInstance().getCurrencySwap(map, subscriber);
    }

    /**
     * Sends bond type and credit rating next to the session keys, and no account.
     */
    public void loadRealTimeIncome(String bondType, String crdtRtng) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<RealTimeIncomeResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<RealTimeIncomeResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("bondType", bondType);
        map.put("crdtRtng", crdtRtng);

        ApiClient.getInstance().getRealTimeIncome(map, subscriber);
    }

    /**
     * Sends the currency together with the three data-source arguments, each under its own key,
     * and no account.
     */
    public void loadForeignImplicationIr(String ccy, String cnyRateSrc, String swapPntSrc, String spotPrcSrc) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<ForeignImplicationIRResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ForeignImplicationIRResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("ccy", ccy);
        map.put("cnyRateSrc", cnyRateSrc);
        map.put("swapPntSrc", swapPntSrc);
        map.put("spotPrcSrc", spotPrcSrc);

        ApiClient.getInstance().getForeignImplicationIr(map, subscriber);
    }

    /**
     * Sends curve code and volatility type together with account.
     */
    public void loadForeignOptionDelta(String crvCd, String vltltyTp) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<ForeignOptionDeltaResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ForeignOptionDeltaResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("crvCd", crvCd);
        map.put("vltltyTp", vltltyTp);

        ApiClient.getInstance().getForeignOptionDelta(map, subscriber);
    }

    /**
     * Same shape as loadForeignOptionDelta, except the currency pair name is sent under ccyPairNm
     * instead of a curve code.
     */
    public void loadForeignOptionImplication(String ccyPairNm, String vltltyTp) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<ForeignOptionImplicationResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ForeignOptionImplicationResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("ccyPairNm", ccyPairNm);
        map.put("vltltyTp", vltltyTp);

        ApiClient.getInstance().getForeignOptionImplication(map, subscriber);
    }

    /**
     * Sends only the currency next to the session keys.
     */
    public void loadForeignSwap(String ccy) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<ForeignSwapResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ForeignSwapResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("ccy", ccy);

        ApiClient.getInstance().getForeignSwap(map, subscriber);
    }

    /**
     * The only method whose subscriber is typed with a response that is not itself a CBSResponse.
     */
    public void loadBondIndexList(String bondIndexTp) {
        ApiSubscriber subscriber = new ApiSubscriber<BondIndexListResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondIndexListResponse response) {
                view.hideLoading();
                // The code checked here is the one on BondIndexListResponse itself, not on a
                // CBSResponse.
                if (response.getCode() == 0) {
                    // wrap the plain response so the view receives the same type as the other curves
                    CBSResponse cbsResponse = new CBSResponse();
                    // The whole index response becomes the record; the view has to read it from
                    // the record as a BondIndexListResponse.
                    cbsResponse.setRecord(response);
                    view.showCurveData(cbsResponse, false);
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("bondIndexTp", bondIndexTp);

        ApiClient.getInstance().getBondIndexList(map, subscriber);
    }

    /**
     * Takes no arguments; sends the session keys plus account.
     */
    public void loadCfetsBocf() {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<CFETS_BOCFResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<CFETS_BOCFResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());

        ApiClient.getInstance().getCfetsBocf(map, subscriber);
    }

    /**
     * Takes no arguments and sends only the three session keys, like loadCentralParity.
     */
    public void loadInterestRateSwap() {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<InterestRateSwapResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<InterestRateSwapResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());

        ApiClient.getInstance().getInterestRateSwap(map, subscriber);
    }

    /**
     * Sends the curve name and the fixAndClose argument; the parameter order of the method differs
     * from the order the keys are put.
     */
    public void loadInterestRateSwapClosing(String crvNm, String fixAndClose) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<InterestRateSwapClosingRespnse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<InterestRateSwapClosingRespnse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("fixAndClose", fixAndClose);
        map.put("crvNm", crvNm);

        ApiClient.getInstance().getInterestRateSwapClosing(map, subscriber);
    }

    /**
     * Sends the time argument with the curve name; the value is passed through unchanged.
     */
    public void loadInterestRateSwapQuotation(String time, String crvNm) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<InterestRateSwapQutationRespnse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<InterestRateSwapQutationRespnse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("time", time);
        map.put("crvNm", crvNm);

        ApiClient.getInstance().getInterestRateSwapQuotation(map, subscriber);
    }

    /**
     * Sends four filters under their own names; any null argument is stored in the map as given.
     */
    public void loadMarketClose(String bondType, String crdtRtng, String floatRateBondType, String benchType) {
        ApiSubscriber subscriber = new ApiSubscriber<CBSResponse<MarketCloseResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<MarketCloseResponse> response) {
                view.hideLoading();
                if (response.getCode() == 0)
                    view.showCurveData(response, false);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("bondType", bondType);
        map.put("crdtRtng", crdtRtng);
        map.put("floatRateBondType", floatRateBondType);
        map.put("benchType", benchType);

        // Like every load method, nothing prevents overlapping calls, so replies reach
        // showCurveData in whatever order they return.
        ApiClient.getInstance().getMarketClose(map, subscriber);
    }

}
