/*
 * Retrofit callback for ERSResponse bodies that hands the header and body to onResult once per
 * response, or (null, null) when the body is missing or the request fails. After onResult it
 * checks the header code, showing a server-error toast for one code and staying silent for
 * another.
 */
package com.ixbebex.ZHChat.api;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ErsCallback<T> implements Callback<ERSResponse<T>> {

    @Override
    public void onResponse(Call<ERSResponse<T>> call, Response<ERSResponse<T>> response) {
        ERSResponse<T> resp = response.body();
        // An empty body is reported through handleFailure so the subclass is notified.
        if (resp == null) {
            handleFailure(new IllegalStateException("HTTP " + response.code()));
            return;
        }

        ERSResponseHead head = resp.getHeader();

        // Only reading the body is guarded; onResult runs once for one response.
        T body = null;
        try {
            body = resp.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onResult(head, body);

        // onResult has already run with the null header; only the toast check is skipped.
        if (head == null) return;

        if("900375".equals(head.getCode())){
            // 900375 不提示
        }else if("900376".equals(head.getCode())){
            ToastUtil.showShortToast(MyApplication.appContext.getString(R.string.errormsg_server));
        }


    }

    public abstract void onResult(ERSResponseHead header, T body);

    @Override
    public void onFailure(Call<ERSResponse<T>> call, Throwable t) {
        handleFailure(t);
    }

    /**
     * Subclasses may override this; by default the failure is reported as onResult(null, null) and
     * the Throwable is dropped.
     */
    protected void handleFailure(Throwable t) {
        onResult(null, null);
    }
}
