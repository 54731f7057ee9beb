/*
 * Retrofit callback for ERSSingleResponse that rebuilds an ERSResponseHead from the response's
 * flat error fields, so subclasses read the same header type as ErsCallback. The payload is taken
 * from body, or from data when body is null, and is passed with the header to onResult. Failures
 * and missing bodies go to the abstract handleFailure.
 */
package com.ixbebex.ZHChat.api;

import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ErsSingleCallback<T> implements Callback<ERSSingleResponse<T>> {

    @Override
    public void onResponse(Call<ERSSingleResponse<T>> call, Response<ERSSingleResponse<T>> response) {
        ERSSingleResponse<T> resp = response.body();
        // An empty body or a non-success status goes to handleFailure.
        if (resp == null) {
            handleFailure(new IllegalStateException("HTTP " + response.code()));
            return;
        }

        ERSResponseHead head = new ERSResponseHead();
        // Concatenating with "" stores the error code as its string form.
        head.setError_code(resp.getError_code() + "");
        head.setError_msg(resp.getError_msg());

        head.setErr_code(resp.getErr_code());
        // The err_msg field fills the head's msg, alongside the separate error_msg set above.
        head.setMsg(resp.getErr_msg());
        T t = null;
        try {
            t = resp.getBody();
            // body 为空时改用 data
            if (t == null && resp.getData() != null) {
                t = resp.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onResult runs once per response, outside the try.
        onResult(head, t);
    }

    protected abstract void handleFailure(Throwable t);

    @Override
    public void onFailure(Call<ERSSingleResponse<T>> call, Throwable t) {
        handleFailure(t);
    }

    public abstract void onResult(ERSResponseHead header, T body);
}
