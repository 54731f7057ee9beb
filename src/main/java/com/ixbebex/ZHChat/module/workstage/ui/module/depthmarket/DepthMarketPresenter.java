/*
 * Sends three requests for the depth market screen through the ApiClient singleton and hands the
 * results to the attached DepthMarketView: access permission, market notices and the trade date.
 * Each method builds a fresh ApiSubscriber, stores it in the inherited apiClient field and passes
 * it with the request, so that field holds the subscriber of the latest call. Failures are only
 * logged, using the view's class name as the log tag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.model.DepthMarketPermissionResponse;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DepthMarketPresenter extends BasePresenter<DepthMarketView> {

    /**
     * The request parameters come from the view through getPermissionParams. A response with a
     * non-zero error_code is dropped without a log, while a transport failure reaches onError and
     * is logged.
     */
    public void requestPermission() {
        apiClient = new ApiSubscriber<DepthMarketPermissionResponse>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(DepthMarketPermissionResponse response) {
                if (response.getError_code() == 0) {
                    DepthMarketPresenter.this.view.showPermission(response.getResult());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(DepthMarketPresenter.this.getView().getClass().getName(), msg);
            }
        };
        ApiClient.getInstance().requestDepthMarketPermission(view.getPermissionParams(), apiClient);
    }

    /**
     * 行情公告
     */
    public void loadDepthNotify(int instrmntCode) {
        //只有即期和掉期有对应的行情公告
        if (instrmntCode != 2 && instrmntCode != 1) {
            // Any code other than 1 or 2, for example 3, returns here without sending a request or
            // calling back the view.
            return;
        }
        // instrmntCode is captured by the subscriber and passed back to showNotify, so the view
        // learns which market the notice list belongs to.
        apiClient = new ApiSubscriber<DepthNotifyResponse>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(DepthNotifyResponse response) {
                if (response.getError_code() == 0) {
                    DepthMarketPresenter.this.view.showNotify(instrmntCode, response.getData());
                } else {
                    Log.e(DepthMarketPresenter.this.getView().getClass().getName(), response.getError_msg());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(DepthMarketPresenter.this.getView().getClass().getName(), msg);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        // Code 1 sends "SPOT" and code 2 sends "SWAP". The early return above means no other value
        // reaches this line.
        params.put("instrmnt", instrmntCode == 1 ? "SPOT" : "SWAP");
        ApiClient.getInstance().requestDepthNotify(params, apiClient);
    }

    /**
     * 获取交易日期
     */
    public void loadTradeDate(String datetime) {
        // Only a null response is filtered here. Unlike the other two requests, the result goes to
        // showTradeDate without any error_code check.
        apiClient = new ApiSubscriber<TradeDateResponse>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(TradeDateResponse response) {
                if (response != null) {
                    DepthMarketPresenter.this.view.showTradeDate(response);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(DepthMarketPresenter.this.getView().getClass().getName(), msg);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        // When no date is given, the trade date in milliseconds from CalendarUtils is formatted in
        // the Asia/Shanghai zone. The date sent then does not depend on the device's time zone.
        if (datetime == null) {
            long time = CalendarUtils.getTradeDateMillis();
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateUtils.DATE_FORMAT.clone();
            // This changes only a local copy of DateUtils.DATE_FORMAT, so other users of that
            // formatter keep their own time zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            datetime = simpleDateFormat.format(new Date(time));
            params.put("date", datetime);
        } else {
            params.put("date", datetime);
        }
        // The currency code is fixed to CNY for every trade date request.
        params.put("ccy_cd", "CNY");
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().requestTradeDate(params, apiClient);
    }
}
