package com.ixbebex.ZHChat.utils.cache;

/**
 * 成功回调接口
 * @param <T> 缓存的数据类型
 */
public interface CacheLoadListener<T> {

    void onCacheLoader(T data);
}
