package com.ixbebex.ZHChat.utils.cache;

/**
 * 缓存结果监听接口（成功/缺失/结果）
 * @param <T> 缓存的数据类型
 */
public interface CacheResultListener<T> extends CacheMissListener<T> {

    void onResult(Object result);
}
