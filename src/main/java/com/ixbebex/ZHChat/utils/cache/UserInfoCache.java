/*
 * Singleton cache of user records keyed by identifier or login name, built on BaseCache's
 * memory-then-database lookup. Values are typed as Object and narrowed to UserInfo only by
 * getUserInfo. The callback-style helpers resolve synchronously through getUserInfo and pass the
 * result straight to the listener. Separately, it builds contact lists from FriendGroupUserQuery
 * for group types 0, 1 and 2, which getAllUsers and isFriend merge and de-duplicate. putUserInfo
 * writes to memory only, while saveUserInfo writes to memory and the database.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.database.FriendGroupUserQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户缓存对象，集中管理各种类型的用户数据
 */
public class UserInfoCache extends BaseCache<Object> {
    private static volatile UserInfoCache instance;

    private LruMemoryCache<String, Object> memoryCache = new LruMemoryCache<>();

    private final Context context;

    private UserInfoCache(Context context) {
        this.context = context;
        memoryCache.createCache();
    }

    /**
     * Only the Context from the first call is kept; context arguments on later calls are ignored.
     */
    public static UserInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoCache.class) {
                if (instance == null) {
                    instance = new UserInfoCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the first occurrence of each user in input order, comparing with UserInfo.equals
     * through contains, so the cost grows with the square of the list size. Null or empty input
     * yields a new empty list.
     */
    public static List<UserInfo> removeDuplicates(List<UserInfo> list) {
        List<UserInfo> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (UserInfo userInfo : list) {
                if (!result.contains(userInfo)) {
                    result.add(userInfo);
                }
            }
        }
        return result;
    }

    /**
     * 获取type为0和1的用户列表
     *
     * @return type为0和1的用户
     */
    public List<UserInfo> getUsersOfTypes0And1() {
        // Type 0 users come before type 1 users; a null or empty result from either query is
        // skipped.
        List<UserInfo> users = new ArrayList<>();
        List<UserInfo> type0users = getUsersByType0();
        List<UserInfo> type1users = getUsersByType1();
        if (type0users != null && !type0users.isEmpty()) {
            users.addAll(type0users);
        }
        if (type1users != null && !type1users.isEmpty()) {
            users.addAll(type1users);
        }
        return users;
    }

    /**
     * 获取type为2的用户列表
     *
     * @return type为2的用户
     */
    public List<UserInfo> getUsersByType2() {
        return FriendGroupUserQuery.queryUsersByGroupType("2");
    }


    public List<UserInfo> getUsersByType1() {
        return FriendGroupUserQuery.queryUsersByGroupType("1");
    }

    /**
     * 获取所有类型的用户列表（已去重）
     *
     * @return 所有类型的用户
     */
    public List<UserInfo> getAllUsers() {
        List<UserInfo> users = new ArrayList<>();
        List<UserInfo> typeTongshiFriend = getUsersOfTypes0And1();
        List<UserInfo> typeFriendGroups = getUsersByType2();
        if (typeTongshiFriend != null && !typeTongshiFriend.isEmpty()) {
            users.addAll(typeTongshiFriend);
        }
        if (typeFriendGroups != null && !typeFriendGroups.isEmpty()) {
            users.addAll(typeFriendGroups);
        }
        // Duplicates across the three types are removed here with the first copy kept, so a user
        // found in both type 0 and type 2 keeps the type 0 entry.
        return removeDuplicates(users);
    }

    /**
     * 获取type为0的用户列表
     *
     * @return type为0的用户
     */
    public List<UserInfo> getUsersByType0() {
        return FriendGroupUserQuery.queryUsersByGroupType("0");
    }


    @Override
    public Object getFromMemory(String key) {
        return memoryCache.get(key);
    }

    @Override
    public boolean putToMemory(String key, Object data) {
        return memoryCache.put(key, data);
    }

    /** The stored user whose identifier or login name is the key. */
    @Override
    public Object loadFromDb(String key) {
        // Uses MyApplication.appContext rather than the context passed to getInstance.
        return UserInfoDao.getUserByIdentifierOrLoginname(MyApplication.appContext, key);
    }

    public UserInfo getUserInfo(String identifier) {
        Object user = get(identifier);
        // Both a miss and a stored value of another type come back as null.
        return user instanceof UserInfo ? (UserInfo) user : null;
    }

    /**
     * This method and the three that follow behave the same way: each resolves at once through
     * getUserInfo and calls the listener before returning, with null for an unknown user.
     */
    public void getUserInfo(String identifier, CacheLoadListener<UserInfo> listener) {
        listener.onCacheLoader(getUserInfo(identifier));
    }

    public void fetchUserInfo(String identifier, CacheLoadListener<UserInfo> listener) {
        listener.onCacheLoader(getUserInfo(identifier));
    }

    public void loadUserAsync(String identifier, CacheLoadListener<UserInfo> listener) {
        listener.onCacheLoader(getUserInfo(identifier));
    }

    /** Hands the user to the callback, null when the user is stored nowhere. */
    public void loadUserInfo(String identifier, CacheLoadListener<UserInfo> callback) {
        callback.onCacheLoader(getUserInfo(identifier));
    }

    /** The user's name, or the identifier when the user is unknown. */
    public String getUserName(String identifier) {
        UserInfo user = getUserInfo(identifier);
        // A known user with a null nickname also falls back to the identifier, just as an unknown
        // "u1" yields "u1".
        return user != null && user.getNickName() != null ? user.getNickName() : identifier;
    }

    /** True when the user is in one of the user's contact groups. */
    public boolean isFriend(String identifier) {
        // Each call reruns all three group-type queries and the de-duplication, and matches only
        // on the identifier field; a null identifier never counts as a friend.
        for (UserInfo user : getAllUsers()) {
            if (user != null && identifier != null && identifier.equals(user.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    public void putUserInfo(String identifier, UserInfo user) {
        // Memory only: nothing is written to the database, unlike saveUserInfo.
        putToMemory(identifier, user);
    }

    /** Keeps the user in memory and in the database. */
    public void saveUserInfo(String identifier, UserInfo user) {
        putToMemory(identifier, user);
        DataBaseUtil.saveUser(MyApplication.appContext, user);
    }
}
