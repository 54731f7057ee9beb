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
        // An empty body calls neither onResult nor handleFailure.
        if (resp == null) return;

        // Builds a header from the flat fields, so subclasses get the same onResult shape as
        // ErsCallback.
        ERSResponseHead head = new ERSResponseHead();
        // Concatenation stores the code as text.
        head.setError_code(resp.getError_code() + "");
        head.setError_msg(resp.getError_msg());

        head.setErr_code(resp.getErr_code());
        head.setMsg(resp.getErr_msg());
        try {
            T t = resp.getBody();
            // body 为空时改用 data
            if (t == null && resp.getData() != null) {
                t = resp.getData();
            }
            // An exception from onResult also lands in the catch, so onResult can run twice for
            // one response.
            onResult(head, t);
        } catch (Exception e) {
            e.printStackTrace();
            onResult(head, null);
        }
    }

    protected abstract void handleFailure(Throwable t);

    @Override
    public void onFailure(Call<ERSSingleResponse<T>> call, Throwable t) {
        handleFailure(t);
    }

    public abstract void onResult(ERSResponseHead header, T body);
}
