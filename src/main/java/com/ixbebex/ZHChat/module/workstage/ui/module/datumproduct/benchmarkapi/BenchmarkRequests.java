/*
 * Static helpers that each build a parameter map from the session values held by MyApplication,
 * send it through the ApiClient singleton, and turn the CBSResponse into calls on an
 * ICommonListener. Each call creates its own ApiSubscriber with a fresh random UUID and shares no
 * state with the other calls. A response code of 0 passes the records to onSucceed, and any other
 * code shows the server message as a toast. The index-detail and bond-index-trend queries also
 * call onFailed(null) on a failed code or a transport error. The Shibor, currency-pair and USD
 * queries only toast, and log on error, so their callers get no failure callback at all.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.BondIndexTrend;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.module.workstage.model.RefPriceQuote;
import com.ixbebex.ZHChat.module.workstage.model.ShiborBean;
import com.ixbebex.ZHChat.module.workstage.model.UsdCirorBean;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

public class BenchmarkRequests {

    /**
     * 指标详情
     */
    public static void queryIndexDetail(String indexCd, ICommonListener callback) {
        // The subscriber is built before the parameters but only receives results once it is
        // handed to ApiClient on the last line of the method.
        ApiSubscriber<CBSResponse<CFETS_BOCFResponse>> apiSubscriber = new ApiSubscriber<CBSResponse<CFETS_BOCFResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<CFETS_BOCFResponse> response) {
                // Only code 0 counts as success, and the records are forwarded untouched; with a
                // null callback the result is simply dropped.
                if (response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSucceed(response.getRecords());
                    }
                } else {
                    // A non-zero code is reported to the user through the toast, while the
                    // listener only gets onFailed(null), so it cannot tell a server rejection from
                    // a transport error.
                    CustomToast.showAppToast(response.getMessage());
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Transport-level failures take the same path as a rejected response: toast first,
                // then onFailed(null).
                CustomToast.showAppToast(message);
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Session values are read at call time, and getUserInfo() must be non-null here because
        // getUserType() is chained straight onto it.
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        // When StringUtils.isEmptyText reports indexCd as empty it is sent as "", so the indexCd
        // key is always present as a string.
        params.put("indexCd", StringUtils.isEmptyText(indexCd) ? "" : indexCd);
        ApiClient.getInstance().getIndexDetail(params, apiSubscriber);
    }

    /**
     * 查询债券指数走势
     */
    public static void queryBondIndexTrend(String indexTp, String indexCtgry, int calcCycl, ICommonListener callback) {
        ApiSubscriber<CBSResponse<BondIndexTrend>> apiSubscriber = new ApiSubscriber<CBSResponse<BondIndexTrend>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<BondIndexTrend> response) {
                if (response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSucceed(response.getRecords());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        // Unlike indexCd, these values go into the map exactly as given, nulls included; calcCycl
        // is autoboxed to an Integer.
        params.put("indexTp", indexTp);
        params.put("indexCtgry", indexCtgry);
        params.put("calcCycl", calcCycl);
        ApiClient.getInstance().getBondIndexTrend(params, apiSubscriber);
    }

    /*
     * 查询 Shibor 数据
     */
    public static void queryShiborRate(String period, ICommonListener callback) {
        ApiSubscriber<CBSResponse<ShiborBean>> apiSubscriber = new ApiSubscriber<CBSResponse<ShiborBean>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ShiborBean> response) {
                // Failures here only toast: neither a non-zero code nor onError reaches the
                // callback, so a caller waiting on it gets no answer.
                if (response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSucceed(response.getRecords());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // The error is written to the app log before it is shown to the user.
                AppLogger.error("--------" + message);
                CustomToast.showAppToast(message);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // This request sends the period under the key "prd" and carries no "account" entry, unlike
        // the first two queries.
        params.put("prd", period);
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().getShiborData(params, apiSubscriber);
    }

    /*
     * 查询货币对数据
     */
    public static void queryCcyPairData(String ccyPairCd, ICommonListener callback) {
        ApiSubscriber<CBSResponse<RefPriceQuote>> subscriber = new ApiSubscriber<CBSResponse<RefPriceQuote>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<RefPriceQuote> response) {
                if (response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSucceed(response.getRecords());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                AppLogger.error("--------" + message);
                CustomToast.showAppToast(message);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Only the currency pair code differs from the Shibor request; the same three session
        // values follow it.
        params.put("ccyPairCd", ccyPairCd);
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().getCcyPairData(params, subscriber);
    }

    /**
     * Same flow as queryShiborRate, including the "prd" key and the toast-only failure handling,
     * but sent to the USD endpoint and parsed as UsdCirorBean records.
     */
    public static void queryUsdCirorRate(String period, ICommonListener callback) {
        ApiSubscriber<CBSResponse<UsdCirorBean>> apiSubscriber = new ApiSubscriber<CBSResponse<UsdCirorBean>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<UsdCirorBean> response) {
                if (response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSucceed(response.getRecords());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                AppLogger.error("--------" + message);
                CustomToast.showAppToast(message);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("prd", period);
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().getUsdCirorData(params, apiSubscriber);
    }
}
