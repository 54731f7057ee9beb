/*
 * Holds a set of strings as keys mapped to themselves, filled once from DatabaseManager.getAllKeys
 * when the singleton is built. contains answers from memory only, since loadFromDb always returns
 * null, so a key evicted from the LRU map reads as absent.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import java.util.List;

public class StringCache extends BaseCache<String> {

    private Context context;
    private LruMemoryCache<String, String> memoryCache;

    private static StringCache instance;

    private StringCache(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
        preloadCache();
    }

    private void preloadCache() {
        // Runs only while the map is empty, which is always true right after createCache in the
        // constructor.
        if (memoryCache != null && memoryCache.size() <= 0) {
            List<String> second = DatabaseManager.getInstance(context).getAllKeys();
            if (second != null && second.size() > 0) {
                for (String temp : second) {
                    putToMemory(temp, temp);
                }
            }
        }
    }

    public static StringCache getInstance(Context context) {

        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * The key must be non-null, because LruCache.get throws on null; an empty key always reads as
     * absent, since its stored value would also be empty.
     */
    public boolean contains(String key) {
        return !TextUtils.isEmpty(getFromMemory(key));
    }

    @Override
    public String getFromMemory(String key) {
        return memoryCache.get(key);
    }

    @Override
    public String loadFromDb(String key) {
        return null;
    }

    @Override
    public boolean putToMemory(String key, String value) {
        return memoryCache.put(key, value);
    }

    public void removeFromMemory(String key) {
        if (!TextUtils.isEmpty(key)) {
            memoryCache.remove(key);
        }
    }
}
