/*
 * Sends broker price queries and own-price queries through ApiClient and reports the results to a
 * listener or to the attached MyPriceView. When a query key is present, queryPrice keeps sends at
 * least 300 ms apart by deferring a call that comes too soon instead of dropping it. The own-price
 * methods pass the request type and the params' page number back to the view. They call
 * updatePrice on error code 0 and deletePrice on every other outcome, including network errors.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.os.Handler;
import android.text.TextUtils;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.MyPriceData;
import com.ixbebex.ZHChat.model.PriceReceiver;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

public class BrokerPricePresenter extends BasePresenter<MyPriceView> {
    private static final String TAG = "i0";

    /**
     * Holds the time in ms of the last query sent. It stays zero until the first queryPrice call,
     * which lets that call through unchecked.
     */
    private long lastRequestTime;//报价请求间隔

    //查询经纪商报价或询价
    public void queryPrice(final String tabId, final CommonListener<PriceReceiver> listener) {
        // 间隔不得小于300ms
        final long currentDate = System.currentTimeMillis();

        //填充数据
        final HashMap<String, Object> params = view.buildPriceParams(tabId);

        // An empty or absent querykey skips the interval check, and the request is sent at once.
        final String key = (String) params.get("querykey");
        //是否符合请求时间间隔要求
        if (lastRequestTime != 0 && !TextUtils.isEmpty(key)) {
            if(currentDate - lastRequestTime > 300) {
                lastRequestTime = currentDate;
            }else{
                // Waits out the rest of the window, then reruns the whole call with params rebuilt
                // at that time. Example: a last send at 1000 and now 1100 give 300 - 100 = 200 ms.
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                long overTime = 300 - (currentDate - lastRequestTime) ;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       queryPrice(tabId, listener);
                    }
                }, overTime);
                return;
            }
        }
        else {
            lastRequestTime = currentDate;
        }

        //发送请求，返回报价
        ApiClient.getInstance().queryPrice(params, new ApiSubscriber<PriceReceiver>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(PriceReceiver data) {
                Logger.error(TAG, "succeed");

                //更新请求结果
                if (data != null && data.getError_code() == 0) {
                    // The listener hears only of replies with error code 0. Other replies and
                    // errors are only logged.
                    listener.onBack(data);
                }
            }

            //接口请求没有成功
            @Override
            public void onError(String msg) {
                Logger.error(TAG, msg);
            }
        });
    }

    public void queryMyPrice() {
        queryMyPriceByPage(0);
    }

    //查询我的报价或询价
    public void queryMyPriceByPage(final int requestType) {

        //填充数据
        final HashMap<String, Object> params = view.getPriceParams();
        // With no params from the view, no request is sent and the view gets no callback.
        if (params == null) {
            return;
        }

        // The view receives the params before the request goes out.
        view.onPriceSaved(params);

        //发送请求，返回报价
        ApiClient.getInstance().queryMyPrice(params, new ApiSubscriber<MyPriceData>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(MyPriceData data) {
                Logger.error(TAG, "succeed");

                //更新请求结果
                if (data != null && data.getError_code() == 0) {
                    view.updatePrice(data, requestType, (Integer) params.get("page_number"));
                }
                else {
                    // A null reply or a non-zero error code leads here, and data may be null.
                    view.deletePrice(data, requestType, (Integer) params.get("page_number"));
                }
            }

            //接口请求没有成功
            @Override
            public void onError(String msg) {
                Logger.error(TAG, msg);
                // An error becomes a MyPriceData carrying only the message, so the view handles it
                // through the same deletePrice path.
                MyPriceData data = new MyPriceData();
                data.setError_msg(msg);
                view.deletePrice(data, requestType, (Integer) params.get("page_number"));
            }
        });
    }


    //查询我的报价或询价
    public void queryMyPriceByParams(final Map params) {

        // Works like queryMyPriceByPage, but with caller-supplied params, request type 0 and no
        // onPriceSaved call.
        if (params == null) {
            return;
        }

        //发送请求，返回报价
        ApiClient.getInstance().queryMyPrice(params, new ApiSubscriber<MyPriceData>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(MyPriceData data) {
                Logger.error(TAG, "succeed");

                //更新请求结果
                if (data != null && data.getError_code() == 0) {
                    view.updatePrice(data, 0, (Integer) params.get("page_number"));
                }
                else {
                    view.deletePrice(data, 0, (Integer) params.get("page_number"));
                }
            }

            //接口请求没有成功
            @Override
            public void onError(String msg) {
                Logger.error(TAG, msg);
                MyPriceData data = new MyPriceData();
                data.setError_msg(msg);
                view.deletePrice(data, 0, (Integer) params.get("page_number"));
            }
        });
    }

}
