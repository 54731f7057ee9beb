package com.ixbebex.ZHChat.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response through a Logger: the request line and status at every level
 * but NONE, the headers from HEADERS on, and the bodies at BODY.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String tag, String message);
    }

    private static final long MAX_BODY = 64 * 1024;
    private final Logger logger;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("request", request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            logger.log("request headers", request.headers().toString());
        }
        RequestBody body = request.body();
        if (level == Level.BODY && body != null && !isMultipart(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            logger.log("request body", buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        logger.log("response", response.code() + " " + response.request().url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            logger.log("response headers", response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (level == Level.BODY && responseBody != null) {
            logger.log("response body", response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static boolean isMultipart(MediaType type) {
        return type != null && type.toString().contains("multipart");
    }
}
