/*
 * Requests one page of trade-holiday messages and hands the result to TradeHolidayMessageView.
 * loadMessages builds a subscriber that hides loading on both success and error and forwards data
 * only when error_code is 0. It then sends the request with the user's token, login name, the page
 * number and a fixed page size of 20.
 */
package com.ixbebex.ZHChat.calendar.message;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.TradeHolidayMessageResponse;

import java.util.HashMap;
import java.util.Map;

public class TradeHolidayMessagePresenter extends BasePresenter<TradeHolidayMessageView> {

    public void loadMessages(int pageNum, boolean isLoadMore) {

        // Each call replaces the inherited apiClient field with a new subscriber. isLoadMore is
        // captured here so the reply tells the view whether to append or replace.
        apiClient = new ApiSubscriber<TradeHolidayMessageResponse>(getView(), getRequestTag()) {

            @Override
            public void onSuccess(TradeHolidayMessageResponse response) {

                TradeHolidayMessagePresenter.this.view.hideLoading();

                // A non-zero error_code ends the loading indicator but leaves the list untouched.
                if (response.getError_code() == 0) {

                    TradeHolidayMessagePresenter.this.view.showMessages(response.getData(), isLoadMore);
                }
            }

            @Override
            public void onError(String msg) {

                TradeHolidayMessagePresenter.this.view.hideLoading();
                // Errors are only logged, tagged with the view's class name.
                Log.e(TradeHolidayMessagePresenter.this.getView().getClass().getName(), msg);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("page_num", pageNum);
        map.put("page_size", 20);
        ApiClient.getInstance().requestTradeHolidayMessages(map, apiClient);
    }
}
