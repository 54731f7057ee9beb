/*
 * OkHttp interceptor that adds common headers to each outgoing request: a JSON content type, a GMT
 * Date, Connection close and an accept-language chosen by locale. If the request has no
 * Authorization header, it adds one. It uses authToken when that is non-empty, and otherwise a
 * signature from SignHelper.buildSign. getInstance hands out one shared instance.
 */
package com.ixbebex.ZHChat.ronglian;

import android.text.TextUtils;

import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * When non-empty, this is sent as the Authorization value instead of a computed signature.
     */
    private String authToken;

    private static HeaderInterceptor instance = null;

    private HeaderInterceptor() {

    }

    public static HeaderInterceptor getInstance() {
        if (instance == null) {
            synchronized (HeaderInterceptor.class) {
                instance = new HeaderInterceptor();
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // One timestamp feeds both the Date header and the signature, so the two describe the same
        // moment.
        long ts = System.currentTimeMillis();
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        Date date = new Date(ts);
        String dateString = date.toGMTString();
        builder.addHeader("Date", dateString);
        builder.addHeader("Connection", "close");
        builder.addHeader("accept-language", LanguageHelper.isChineseLocale() ? "zh-CN" : "en-US");

        Headers headers = original.headers();

        // Only add Authorization when the request does not already carry one
        boolean needAuth = false;
        if (headers != null) {
            Set<String> headerNames = headers.names();
            if (!headerNames.contains("Authorization")) {
                needAuth = true;
            }
        }

        // A caller-supplied Authorization header is left alone and no second one is added.
        if (needAuth) {
            if (!TextUtils.isEmpty(authToken)) {
                builder.addHeader("Authorization", authToken);
            } else {
                String auth = SignHelper.buildSign(ts);
                builder.addHeader("Authorization", auth);
            }
        }

        Request request = builder.build();
        // Passes the rebuilt request down the chain and returns its response unchanged.
        Response response = chain.proceed(request);
        return response;
    }
}
