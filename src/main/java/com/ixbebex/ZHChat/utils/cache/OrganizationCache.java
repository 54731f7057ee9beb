/*
 * Looks up organizations by key, first in an LRU memory map and then in the database, copying
 * database hits into memory. In mode three, get always returns null, while getOrganizationChecked
 * can bypass that check when enable is true.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

/**
 * 组织缓存
 */
public class OrganizationCache extends BaseCache<OrganizationBean> {

    private static OrganizationCache instance;
    private Context context;

    private LruMemoryCache<String, OrganizationBean> memoryCache;

    private OrganizationCache(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
    }

    public static OrganizationCache getInstance(Context context) {

        if (instance == null) {
            synchronized (OrganizationCache.class) {
                if (instance == null) {
                    instance = new OrganizationCache(context);
                }
            }
        }
        return instance;
    }


    @Override
    public OrganizationBean getFromMemory(String key) {
        // Empty or null keys return null here and in loadFromDb without touching the map or the
        // database.
        return TextUtils.isEmpty(key) ? null : memoryCache.get(key);
    }

    @Override
    public OrganizationBean loadFromDb(String key) {
        return TextUtils.isEmpty(key) ? null : DataBaseUtil.getOrganization(context, key);
    }

    @Override
    public OrganizationBean get(String key) {

        if (MyApplication.isModeThree()) {
            return null;
        }

        OrganizationBean result = getFromMemory(key);
        if (result == null) {
            result = loadFromDb(key);
            if (result != null) {
                putToMemory(key, result);
            }
        }
        return result;
    }

    /**
     * Same lookup as get, but mode three blocks it only when enable is false; for example, enable
     * true in mode three still reads memory and database.
     */
    public OrganizationBean getOrganizationChecked(boolean enable, String key) {
        if (!enable && MyApplication.isModeThree()) {
            return null;
        }
        OrganizationBean result = getFromMemory(key);
        if (result == null) {
            result = loadFromDb(key);
            if (result != null) {
                putToMemory(key, result);
            }
        }
        return result;
    }

    @Override
    public boolean putToMemory(String key, OrganizationBean value) {
        // Empty keys are refused here; null values are refused by LruMemoryCache.put.
        return TextUtils.isEmpty(key) ? false : memoryCache.put(key, value);
    }
}
