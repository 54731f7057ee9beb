/*
 * Wraps android's LruCache, which must be built with createCache before any other call.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.util.LruCache;

/**
 * Lru内存缓存
 */
public class LruMemoryCache<K, V> {


    private LruCache<K, V> cache;

    public int size() {
        return cache.size();
    }

    public V get(K key) {
        return cache.get(key);
    }


    public void createCache() {
        //获取当前进程的最大可用内存（单位字节）
        int maxmery = (int) Runtime.getRuntime().maxMemory();

        // The default sizeOf counts each entry as 1, so the limit is an entry count: a 256 MB heap
        // allows 33554432 entries.
        int cachesize = maxmery / 8;
        this.cache = new LruCache<K, V>(cachesize) {
            @Override
            protected int sizeOf(K key, V value) {
                return super.sizeOf(key, value);
            }
        };
    }

    public boolean put(K key, V value) {

        // LruCache rejects null keys and values with NullPointerException, so those return false
        // here instead.
        if (key == null || value == null) {
            return false;
        }

        cache.put(key, value);
        return cache.get(key) != null;

    }


    public V remove(K key) {
        return cache.remove(key);
    }


}
