/*
 * Reads a value from an org.json object, giving null or zero when the key is absent instead of the
 * library's own fallback.
 */
package com.ixbebex.ZHChat.utils;

import org.json.JSONObject;

/**
 * Json数据处理工具类
 */
public class JsonUtils {

    /**
     * 根据Key的情况来尝试获取其对应的Value
     * @param target 数据源
     * @param key 查询数据Key值
     * @return 返回结果会存在Null的情况
     */
    public static String getStringOrNull(JSONObject target, String key) {
        if (target.has(key)) {
            return target.optString(key);
        } else {
            return null;
        }
    }

    /**
     * A key that is present but not numeric still yields optLong's default of 0, so a 0 result
     * doesn't prove the key was missing.
     */
    public static long getLongOrZero(JSONObject target, String key) {
        if (target.has(key)) {
            return target.optLong(key);
        } else {
            return 0;
        }
    }

}
