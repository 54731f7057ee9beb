/*
 * Sends money-market instrument requests through the shared ApiClient, using parameter maps built
 * from the app-wide token and login name, and reports results to the callers' listeners. Each
 * method either turns a display type string into a backend instrument type or uses it to pick a
 * type-specific endpoint. A result reaches the listener only when the response code is 0. Errors,
 * failures and non-zero codes are dropped without any callback, so a caller cannot tell a failure
 * from a request still in progress. All calls are asynchronous.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.model.MoneyMarketHistoryResponse;
import com.ixbebex.ZHChat.model.MoneyMarketRealTimeResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyMarketApi {

    /**
     * Sends the quote's trade type code as a one-element array under instrmntCds. The batch flag
     * picks the batch or the single endpoint, and the same flag is passed back to the listener on
     * success, so the caller can tell which kind of submission finished.
     */
    public static void submitInstrument(String type, MoneyMarketQuoteInfo quoteInfo, boolean batch, CommonListener<Boolean> listener) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // Only code 0 notifies the listener; any other code, like onError, ends without a
                // callback.
                if (baseResponse.getCode() == 0) {
                    if (listener != null) {
                        listener.onBack(batch);
                    }
                }
            }

            @Override
            public void onError(String reason) {
                // nothing
            }

        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("instrmntCds", new String[]{quoteInfo.getTradeTypeCode()});
        // Three types pass through unchanged and the two escaped names become IBO and ORPO; any
        // other value, including null, leaves instrmntType out of the map and the request is still
        // sent.
        if (TextUtils.equals(type, "Drepo")) {
            map.put("instrmntType", "Drepo");
        } else if (TextUtils.equals(type, "Repo")) {
            map.put("instrmntType", "Repo");
        } else if (TextUtils.equals(type, "X-Repo")) {
            map.put("instrmntType", "X-Repo");
        } else if (TextUtils.equals(type, "\u540c\u4e1a\u62c6\u501f")) {
            map.put("instrmntType", "IBO");
        } else if (TextUtils.equals(type, "\u4e70\u65ad\u5f0f\u56de\u8d2d")) {
            map.put("instrmntType", "ORPO");
        }
        if (batch) {
            ApiClient.getInstance().submitInstrumentsBatch(map, apiSubscriber);
        } else {
            ApiClient.getInstance().submitInstruments(map, apiSubscriber);
        }
    }

    /**
     * Same type mapping as submitInstrument; the listener gets each instrmntCd from the data array
     * in server order.
     */
    public static void queryInstrumentCodes(String type, CommonListener<List<String>> listener) {
        // 获取所有标的
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        if (TextUtils.equals(type, "Drepo")) {
            map.put("instrmntType", "Drepo");
        } else if (TextUtils.equals(type, "Repo")) {
            map.put("instrmntType", "Repo");
        } else if (TextUtils.equals(type, "X-Repo")) {
            map.put("instrmntType", "X-Repo");
        } else if (TextUtils.equals(type, "\u540c\u4e1a\u62c6\u501f")) {
            map.put("instrmntType", "IBO");
        } else if (TextUtils.equals(type, "\u4e70\u65ad\u5f0f\u56de\u8d2d")) {
            map.put("instrmntType", "ORPO");
        }
        // A raw Retrofit Callback is used instead of ApiSubscriber so the body can be read as
        // loose JSON and checked field by field.
        ApiClient.getInstance().getInstrumentList(map, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response != null) {
                    JSONObject back = response.body();
                    if (back != null && back.getIntValue("code") == 0) {
                        List<String> codes = new ArrayList<>();
                        // With code 0 but data missing or not a list, the listener still receives
                        // an empty list rather than nothing.
                        if (back.get("data") instanceof List) {
                            JSONArray array = back.getJSONArray("data");
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject single = array.getJSONObject(i);
                                // Entries without instrmntCd are skipped, so the list can be
                                // shorter than the data array.
                                if (single.containsKey("instrmntCd")) {
                                    codes.add(single.getString("instrmntCd"));
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onBack(codes);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // nothing
            }
        });
    }

    /**
     * Here the type picks one of four history endpoints instead of filling a parameter. "X-Repo"
     * and unmatched values send no request, so the listener is never called. The listener receives
     * only the data list, not the response wrapper.
     */
    public static void queryHistory(String instrumentCode, String type, CacheLoadListener<List<MoneyMarketHistoryResponse>> listener) {
        String uuid = UuidUtils.randomUuid();
        ApiSubscriber apiSubscriber = new ApiSubscriber<CurrencyMarketResponse<MoneyMarketHistoryResponse>>(uuid) {
            @Override
            public void onSuccess(CurrencyMarketResponse<MoneyMarketHistoryResponse> data) {
                Logger.error("queryHistory", data.toString());
                if (data!=null && data.getCode() == 0) {
                    if (listener != null) {
                        listener.onCacheLoader(data.getData());
                    }
                }
            }

            @Override
            public void onError(String reason) {
                // nothing
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("instrumentCode", instrumentCode);
        // The login key is "userlogin" here, while the instrument requests use "userLogin".
        // getUserInfo() must be non-null before calling, or building the map throws before any
        // request is sent.
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        if (TextUtils.equals(type, "\u540c\u4e1a\u62c6\u501f")) {
            ApiClient.getInstance().queryIboHistory(params, apiSubscriber);
        } else if (TextUtils.equals(type, "\u4e70\u65ad\u5f0f\u56de\u8d2d")) {
            ApiClient.getInstance().queryOrpoHistory(params, apiSubscriber);
        } else if (TextUtils.equals(type, "Drepo")) {
            ApiClient.getInstance().queryDrepoHistory(params, apiSubscriber);
        } else if (TextUtils.equals(type, "Repo")) {
            ApiClient.getInstance().queryRepoHistory(params, apiSubscriber);
        }
    }

    /**
     * Dispatches like queryHistory but to the real-time endpoints, and hands the listener the
     * whole response wrapper rather than its data list.
     */
    public static void queryRealTime(String instrumentCode, String type, CacheLoadListener<CurrencyMarketResponse> listener) {
        String uuid = UuidUtils.randomUuid();
        ApiSubscriber apiSubscriber = new ApiSubscriber<CurrencyMarketResponse<MoneyMarketRealTimeResponse>>(uuid) {
            @Override
            public void onSuccess(CurrencyMarketResponse<MoneyMarketRealTimeResponse> data) {
                Logger.error("queryRealTime", data.toString());
                if (data!=null && data.getCode() == 0) {
                    if (listener != null) {
                        listener.onCacheLoader(data);
                    }
                }
            }

            @Override
            public void onError(String reason) {
                // nothing
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("instrumentCode", instrumentCode);
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        if (TextUtils.equals(type, "\u540c\u4e1a\u62c6\u501f")) {
            ApiClient.getInstance().queryIboRealTime(params, apiSubscriber);
        } else if (TextUtils.equals(type, "\u4e70\u65ad\u5f0f\u56de\u8d2d")) {
            ApiClient.getInstance().queryOrpoRealTime(params, apiSubscriber);
        } else if (TextUtils.equals(type, "Drepo")) {
            ApiClient.getInstance().queryDrepoRealTime(params, apiSubscriber);
        } else if (TextUtils.equals(type, "Repo")) {
            ApiClient.getInstance().queryRepoRealTime(params, apiSubscriber);
        }
    }
}
