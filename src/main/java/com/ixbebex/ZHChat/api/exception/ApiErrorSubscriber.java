package com.ixbebex.ZHChat.api.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Turns every error of a request into an ApiException with a code, so subscribers handle one type.
 */
public abstract class ApiErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            ex = new ApiException(e, ApiException.HTTP_ERROR);
            ex.message = "HTTP " + ((HttpException) e).code();
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof IllegalStateException) {
            ex = new ApiException(e, ApiException.PARSE_ERROR);
            ex.message = e.getMessage();
        } else if (e instanceof IOException) {
            ex = new ApiException(e, ApiException.NETWORK_ERROR);
            ex.message = e.getMessage();
        } else {
            ex = new ApiException(e, ApiException.UNKNOWN);
            ex.message = e.getMessage();
        }
        onError(ex);
    }

    protected abstract void onError(ApiException ex);
}
