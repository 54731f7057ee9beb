package com.ixbebex.ZHChat.utils.cache;

/**
 * 成功/缺失回调接口
 * @param <T> 缓存的数据类型
 */
public interface CacheMissListener<T> extends CacheLoadListener<T> {
    /**
     * 缺失回调
     * @param e 缺失原因
     */
    void onNoCacheLoader(String e);
}
