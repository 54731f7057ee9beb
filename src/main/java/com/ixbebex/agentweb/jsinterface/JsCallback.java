package com.ixbebex.agentweb.jsinterface;

/**
 * The answer to a page's asynchronous bridge call: success with data, or a failure code with a
 * message.
 */
public interface JsCallback<T> {
    void success(Object data);

    void fail(int code, Object msg);

    void complete();

    void fail(int code);
}
