package com.ixbebex.ZHChat.utils;

/**
 * A new tag for a request, by which its subscription is found and cancelled later.
 */
public class RequestContextProvider {

    public static String get() {
        return UuidUtils.randomUuid();
    }

    public static String getContext() {
        return get();
    }

    public static String getRequestTag() {
        return get();
    }
}
