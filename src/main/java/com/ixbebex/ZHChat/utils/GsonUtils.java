/*
 * Thin static wrappers that share one Gson instance for JSON serialization and parsing.
 */
package com.ixbebex.ZHChat.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as lists, passing a Type built with a Gson
     * TypeToken.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }


}
