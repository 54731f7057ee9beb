/*
 * Read-through logic for a two-level cache. Subclasses supply memory lookup, memory store and
 * database load. Each public lookup tries memory first and then the database, and copies a
 * database hit into memory so the next lookup for that key is served from memory. The lookups
 * differ only in how a miss reaches the caller: get returns null, loadWithMissHandler calls
 * onNoCacheLoader, and loadWithListener passes null to onCacheLoader. Every callback runs on the
 * calling thread before the method returns.
 */
package com.ixbebex.ZHChat.utils.cache;

import com.ixbebex.ZHChat.utils.Logger;

//此抽象类被 MemoryBackedCache、UserInfoCache和GroupHairCache 继承
public abstract class BaseCache<T> {

    /**
     * Must return null on a miss, because null is what sends every lookup on to loadFromDb.
     */
    public abstract T getFromMemory(String key);

    /**
     * 用于泛化Cache缓存
     * @param key 键
     * @return 缓存的数据，内存和数据库中都没有时为null
     */
    public T get(String key) {
        T fetchedData = getFromMemory(key);//先从内存获取
        if (fetchedData == null) {
            fetchedData = loadFromDb(key);//从数据库加载
            if (fetchedData == null) {
                return null;
            } else {
                // The result of the put is ignored, so the database value is returned even if
                // memory refused to store it.
                putToMemory(key, fetchedData);//保存各类型的数据到Memory
            }
        }
        return fetchedData;
    }

    public abstract T loadFromDb(String key);

    /**
     * 先查内存再查数据库，都没有时回调onNoCacheLoader
     * @param key 键
     * @param missListener 结果回调
     */
    public void loadWithMissHandler(String key, final CacheMissListener<T> missListener) {
        T fetchedData = getFromMemory(key);
        if (fetchedData == null) {
            fetchedData = loadFromDb(key);
            if (fetchedData == null) {
                // When both levels miss, only onNoCacheLoader is called; onCacheLoader is not
                // called in this branch.
                missListener.onNoCacheLoader("sql not data");
            } else {
                putToMemory(key, fetchedData);
                // This second memory read only feeds the log line; the listener gets the database
                // value whether or not the store succeeded.
                T t = getFromMemory(key);
                if (t != null) {
                    Logger.info("LoadCache=>", "memory cache is succes");
                }
                missListener.onCacheLoader(fetchedData);
                Logger.info("LoadCache=>", "take out sql data");
            }
        } else {
            missListener.onCacheLoader(fetchedData);
            Logger.info("LoadCache=>", "take out Memory data");
        }
    }

    public abstract boolean putToMemory(String key, T data);

    /**
     * 先查内存再查数据库，结果（可能为null）回调给listener
     * @param key 键
     * @param listener 结果回调
     */
    public void loadWithListener(String key, final CacheLoadListener<T> listener) {
        T fetchedData = getFromMemory(key);
        if (fetchedData == null) {
            fetchedData = loadFromDb(key);
            if (fetchedData == null) {
                // fetchedData is null here, so listeners of this method must treat null as the
                // miss signal.
                listener.onCacheLoader(fetchedData);
            } else {
                putToMemory(key, fetchedData);
                T t = getFromMemory(key);
                if (t != null) {
                    Logger.info("LoadCache=>", "memory cache is succes");
                }
                listener.onCacheLoader(fetchedData);
                Logger.info("LoadCache=>", "take out sql data");
            }
        } else {
            listener.onCacheLoader(fetchedData);
            Logger.info("LoadCache=>", "take out Memory data");
        }
    }
}
