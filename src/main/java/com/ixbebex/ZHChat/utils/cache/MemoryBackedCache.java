/*
 * Supplies BaseCache's memory layer from a string-keyed LruMemoryCache, leaving only loadFromDb to
 * subclasses.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

/**
 * 带内存缓存的缓存基类，数据库加载由子类实现
 * @param <T> 缓存的数据类型
 */
public abstract class MemoryBackedCache<T> extends BaseCache<T> {
    protected LruMemoryCache<String, T> memoryCache;
    protected Context context;

    protected MemoryBackedCache() {
    }

    @Override
    public T getFromMemory(String key) {
        if (key == null || TextUtils.isEmpty(key)) return null;

        return memoryCache.get(key);
    }

    @Override
    public boolean putToMemory(String key, T data) {
        return memoryCache.put(key, data);
    }

    /**
     * Must run before any lookup, as DynamicGraphCache's constructor does; until then memoryCache
     * and context are null.
     */
    protected void initialize(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
    }
}
