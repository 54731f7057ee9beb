/*
 * Process-wide cache of UserInfo records in three tiers: an LRU memory map, the local database
 * through UserInfoDao and DataBaseUtil, and the user-info query API. Built-in assistant accounts
 * and group IDs are answered locally by getLocalUser without a server call. A server hit is
 * converted by BeanConverter, saved to the database together with its organisation (which is also
 * indexed for search), and then passed to the listener; loadRemoteUser also puts it in memory. The
 * class implements the memory and database hooks of BaseCache and calls its inherited get,
 * loadWithMissHandler and loadWithListener methods.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserInfoBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户信息缓存
 */
public class UserInfoCache2 extends BaseCache<UserInfo> {

    /**
     * This is the context from the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private Context context;
    private LruMemoryCache<String, UserInfo> memoryCache;
    /**
     * volatile lets the double-checked locking in getInstance publish the fully constructed
     * instance to other threads.
     */
    private static volatile UserInfoCache2 instance;

    public static UserInfoCache2 getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoCache2.class) {
                if (instance == null) {
                    instance = new UserInfoCache2(context);
                }
            }
        }
        return instance;
    }

    private UserInfoCache2(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        // The LRU map is initialised before the instance is returned to any caller.
        memoryCache.createCache();
    }

    /**
     * Does nothing when the org code is empty. Otherwise it writes the organisation to the
     * database and then adds it to the search index, unless toSearchBean returns null. It is
     * synchronized on the cache instance.
     */
    private synchronized void saveOrganization(UserInfoBean userInfoBean) {
        if (TextUtils.isEmpty(userInfoBean.getOrg_cd())) {
            return;
        }

        OrganizationBean org = new OrganizationBean();
        // 机构
        org.setOrganizationID(userInfoBean.getOrg_cd());
        // 机构中文简称
        org.setName(userInfoBean.getDeptinfo());
        // 法人代码
        org.setCode(userInfoBean.getOrgLglGrpnm());
        // 拥有者
        org.setOwner(MyApplication.getInstance().getIdentifier2());
        // 更新时间
        org.setLastOperationTime(System.currentTimeMillis());
        org.setParam1("");
        org.setParam2("");
        org.setParam3("");
        org.setUniversalInfo("");

        // 机构中文全称
        org.setFullName(userInfoBean.getDeptinfoespell());

        org.setNamePinyin(userInfoBean.getOrgPnynFullName());

        org.setNameSimple(userInfoBean.getOrgPnynInitial());

        DataBaseUtil.saveOrganization(context, org);
        SearchUserBean searchBean = SearchUserDao.toSearchBean(org);
        if (searchBean != null) {
            SearchUserDao.replaceSearchUsers(Collections.singletonList(searchBean));
        }
    }

    /**
     * A new object is built on every call. Both the identifier and the nickname depend on
     * Constant.isFromLocal().
     */
    public UserInfo getComStarAssistant() {
        UserInfo userInfo = new UserInfo();
        if (Constant.isFromLocal()) {
            userInfo.setIdentifier("iDeal_ComStar-2-cmrmb");
            userInfo.setNickName("ComStar智能助手");
        } else {
            userInfo.setNickName("ComStar助手");
            userInfo.setIdentifier("iDeal_ComStar-2-cmfx");
        }

        return userInfo;
    }

    public UserInfo getIdealAssistant() {
        UserInfo userInfo = new UserInfo();
        userInfo.setIdentifier("iDeal_fx_sassistant-2-cmfx");
        userInfo.setNickName("iDeal智能助手");
        return userInfo;
    }

    /**
     * Returns null when context is null or the database has no such group. Only identifier, avatar
     * and nickname are filled.
     */
    public UserInfo getGroupInfo(String identifier) {
        if (context != null) {
            Groupbean group = DataBaseUtil.getGroup(context, identifier);
            if (group != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setIdentifier(identifier);
                userInfo.setAvatar(group.getMultiChatAvatar());
                userInfo.setNickName(group.getMultiChatName());
                return userInfo;
            }
        }

        return null;
    }

    public String getNickName(String user_identifier) {
        UserInfo userInfo = get(user_identifier);
        return (get(user_identifier) != null) ? userInfo.getNickName() : "";
    }

    public UserInfo getNafmiiInvestor() {
        UserInfo userInfo = new UserInfo();
        userInfo.setIdentifier("iDeal_nafmii-2-rmb");
        userInfo.setNickName("NAFMII投资人服务");
        return userInfo;
    }

    /**
     * Checks run in order: the fixed assistant identifiers first, then any ID whose upper-cased
     * form starts with "G8000" (for example "g80001") is looked up as a group. Everything else
     * returns null, so callers move on to the cache and server. Both identifiers of the second
     * assistant return getComStarAssistant, whose identifier follows the current mode and can
     * differ from the one requested.
     */
    public UserInfo getLocalUser(String identifier) {
        if (TextUtils.equals(identifier, "iDeal_fx_sassistant-2-cmfx")) {
            return getIdealAssistant();
        } else if (TextUtils.equals(identifier, "iDeal_ComStar-2-cmrmb") || TextUtils.equals(identifier, "iDeal_ComStar-2-cmfx")) {
            return getComStarAssistant();
        } else if (TextUtils.equals(identifier, "iDeal_nafmii-2-rmb")) {
            return getNafmiiInvestor();
        } else if (!TextUtils.isEmpty(identifier) && identifier.toUpperCase().startsWith("G8000")) {
            return getGroupInfo(identifier);
        } else {
            return null;
        }
    }

    /**
     * 从网络加载用户信息
     */
    public synchronized void loadFromServer(final String account, final CacheMissListener<UserInfo> cacheMissListener) {
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response != null && response.body() != null) {
                    // Defaults to -1 so that a body with no error_code counts as a failure.
                    int code = -1;
                    String msg = "";
                    if (response.body().containsKey("error_code")) {
                        code = response.body().getIntValue("error_code");
                    }
                    if (response.body().containsKey("error_msg")) {
                        msg = response.body().getString("error_msg");
                    }
                    if (code == 0) {
                        UserInfoBean uib = null;
                        try {
                            if (Constant.isFromIM()) {
                                // In IM mode the data field is Base64 text of the JSON; otherwise
                                // it is a nested JSON object.
                                uib = GsonUtils.fromJson(new String(Base64Utils.decode(response.body().getString("data"))), UserInfoBean.class);
                            } else {
                                uib = GsonUtils.fromJson(response.body().getJSONObject("data").toString(), UserInfoBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (uib == null) {
                            return;
                        }

                        // 数据库操作
                        UserInfo newUserInfo = new BeanConverter().beanToUserInfo(context, uib);
                        // The result goes to the database only, not to the memory cache, unlike in
                        // loadRemoteUser.
                        if (saveToDatabase(newUserInfo.getIdentifier(), newUserInfo)) {
                            AppLogger.debug("UserInfoLoad=>", "userinfo sql cache is succes");
                        }

                        saveOrganization(uib);
                        AppLogger.debug("UserInfoLoad=>", "take out internet data");
                        cacheMissListener.onCacheLoader(newUserInfo);
                    } else {
                        if (cacheMissListener instanceof CacheResultListener) {
                            ((CacheResultListener<UserInfo>) cacheMissListener).onResult(response);
                        } else {
                            cacheMissListener.onNoCacheLoader(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        };

        // The request sends the logged-in identifier, the account being queried and the session
        // token.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.getInstance().getIdentifier2());
        params.put("queryinfo", account);
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryUserInfo(params, callback);
    }

    /**
     * Local built-in users return at once. On a server hit the user is stored in memory and in the
     * database. A nonzero code or a parse failure never calls the listener.
     */
    public synchronized void loadRemoteUser(final String account, final CacheLoadListener<UserInfo> cacheLoadListener) {
        UserInfo user = getLocalUser(account);
        if (user != null) {
            cacheLoadListener.onCacheLoader(user);
            return;
        }
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response != null && response.body() != null) {
                    int code = -1;
                    if (response.body().containsKey("error_code")) {
                        code = response.body().getIntValue("error_code");
                    }
                    if (code == 0) {
                        UserInfoBean uib = null;
                        try {
                            if (Constant.isFromIM()) {
                                uib = GsonUtils.fromJson(new String(Base64Utils.decode(response.body().getString("data"))), UserInfoBean.class);
                            } else {
                                uib = GsonUtils.fromJson(response.body().getJSONObject("data").toString(), UserInfoBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (uib == null) {
                            return;
                        }

                        // 数据库操作
                        UserInfo newUserInfo = new BeanConverter().beanToUserInfo(context, uib);
                        getInstance(context).putToMemory(newUserInfo.getIdentifier(), newUserInfo);
                        if (saveToDatabase(newUserInfo.getIdentifier(), newUserInfo)) {
                            AppLogger.debug("UserInfoLoad=>", "userinfo sql cache is succes");
                        }

                        saveOrganization(uib);
                        AppLogger.debug("UserInfoLoad=>", "take out internet data");
                        cacheLoadListener.onCacheLoader(newUserInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.getInstance().getIdentifier2());
        params.put("queryinfo", account);
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryUserInfo(params, callback);
    }

    /**
     * Self is always allowed. A stored friend with state 100 is refused before the group type is
     * checked, so state 100 with grouptype "1" returns false. Group types "0", "1" and "2" are
     * allowed; anything else, including an unknown identifier, returns false.
     */
    public boolean isContactAllowed(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        if (TextUtils.equals(identifier, MyApplication.getInstance().getIdentifier2())) {
            return true;
        }
        UserInfo user = UserInfoDao.getFriendByIdentifier(identifier);
        if (user != null) {
            String grouptype = user.getGrouptype();
            // 100: 黑名单
            if (100 == user.getState()) {
                return false;
            }
            if ("0".equals(grouptype) || "1".equals(grouptype) || "2".equals(grouptype)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UserInfo getFromMemory(String key) {
        // A null or empty key returns null without touching the map.
        if (key == null || TextUtils.isEmpty(key)) {
            return null;
        }
        UserInfo user = memoryCache.get(key);
        return user;
    }

    @Override
    public UserInfo loadFromDb(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        } else {
            // The lookup matches either the identifier or the login name, and it returns null when
            // neither is stored.
            UserInfo user = UserInfoDao.getUserByIdentifierOrLoginname(context, identifier);
            // The organisation is attached from the database in every mode, as a remote load carries
            // it. The lookup matches either identifier or login name.
            if (user != null) {
                OrganizationBean org = DataBaseUtil.getOrganizationById(context, user.getOrganizationId());
                if (org != null) {
                    user.setOrganizationBean(org);
                }
            }
            return user;
        }
    }

    /**
     * A memory or database miss falls through to loadFromServer with the caller's listener. Unlike
     * loadUserAsync, getLocalUser is not consulted first.
     */
    public synchronized void loadUser(final String identifier, final CacheMissListener<UserInfo> cacheMissListener) {
        loadWithMissHandler(identifier, new CacheMissListener<UserInfo>() {
            @Override
            public void onNoCacheLoader(String errMsg) {
                loadFromServer(identifier, cacheMissListener);
            }

            @Override
            public void onCacheLoader(UserInfo data) {
                cacheMissListener.onCacheLoader(data);
            }
        });
    }

    /**
     * Lookup order is built-in users, then memory and database through loadWithListener, and then
     * loadRemoteUser when both miss.
     */
    public synchronized void loadUserAsync(final String identifier, final CacheLoadListener<UserInfo> cacheLoadListener) {
        UserInfo user = getLocalUser(identifier);
        if (user != null) {
            cacheLoadListener.onCacheLoader(user);
        } else {
            loadWithListener(identifier, new CacheLoadListener<UserInfo>() {
                @Override
                public void onCacheLoader(UserInfo user) {
                    if (user == null) {
                        loadRemoteUser(identifier, cacheLoadListener);
                    } else {
                        // A copy cached before its organisation was stored gets it now, in every mode as loadFromDb.
                        if (user.getOrganizationBean() == null) {
                            OrganizationBean organizationBean = OrganizationCache.getInstance(context)
                                    .getOrganizationChecked(true, user.getOrganizationId());
                            if (organizationBean != null) {
                                user.setOrganizationBean(organizationBean);
                            }
                        }
                        cacheLoadListener.onCacheLoader(user);
                    }
                }
            });
        }
    }

    public UserInfo getUser(final String identifier) {
        return get(identifier);
    }

    @Override
    public boolean putToMemory(String key, UserInfo data) {
        // Returns whatever the LRU map's put reports.
        return memoryCache.put(key, data);
    }

    /**
     * Writes to the database only; the memory cache is left unchanged.
     */
    public synchronized boolean saveToDatabase(String key, UserInfo data) {
        return DataBaseUtil.saveUser(context, data);
    }


}
