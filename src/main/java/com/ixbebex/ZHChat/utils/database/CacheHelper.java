/*
 * Stores small per-user flags and counters as rows of the multi_ideal_cache table, each addressed
 * by a cacheId key and carrying an int in data1 and a string in data2. Keys are built from the
 * current user's identifier2 plus a fixed suffix, some of them passed through AesUtil first.
 * Counts live in data1, while the group announcement read list (as JSON) and the invite state live
 * in data2. Mutating helpers read the current row through findCacheBean, change the value in
 * memory, write it back, and then post an EventBus event so listeners can refresh. Each database
 * call catches its exception and prints it, so failures show up as false, 0, null or a default
 * value rather than as a throw.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.utils.AesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小缓存（标记功能）
 */

public class CacheHelper {
    /**
     * Adds identify to the group's read list only when it is absent, so a repeated call neither
     * duplicates the entry nor writes or posts again. The whole list is serialized back to JSON
     * and stored under the same key that getGroupAnnounceReadList reads. The refresh event goes
     * out only when isNeedRefresh is true and the list actually changed.
     */
    public static void markGroupAnnounceRead(Context context, String groupId, String identify,
                                             boolean isNeedRefresh) {
        List<String> list = getGroupAnnounceReadList(context, groupId);
        // Gson returns null when the stored data2 is null, so the list may still be null here even
        // though a missing row already yields an empty list.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(identify)) {
            list.add(identify);
            CacheBean cacheBean = new CacheBean();
            // This key format must match getGroupAnnounceReadList character for character, or
            // reads and writes would address different rows.
            cacheBean.setCacheId(String.format("%s%s", AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupId), "click_group_announce_detail"));
            cacheBean.setData2(new Gson().toJson(list));
            insertCacheBean(context, cacheBean);
            if (isNeedRefresh) {
                EventBus.getDefault().post(new EventMessage<>(327730, groupId));
            }
        }
    }

    /**
     * Resets the count to 0 and announces it with a plain post. Unlike
     * incrementGroupNotificationCount this post is not sticky, so only subscribers registered at
     * that moment see the reset.
     */
    public static void clearGroupNotificationCount() {
        setGroupNotificationCount(0);
        EventBus.getDefault().post(new EventMessage<>(327731, 0));
    }

    /**
     * Read-modify-write of the stored count: for example, a stored 3 with addCount 2 writes 5. A
     * negative addCount lowers the count with no floor. The event is posted whether or not the
     * write succeeded.
     */
    public static void addFriendVerifyCount(int addCount) {
        int count = getFriendVerifyCount();
        count += addCount;
        setFriendVerifyCount(count);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REQUEST_ADD_FRIEND_MSG, true));
    }

    /**
     * Sticky post, so EventBus keeps the latest count, for example 4 raised to 5, and delivers it
     * to subscribers that register later.
     */
    public static void incrementGroupNotificationCount() {
        int groupCount = getGroupNotificationCount();
        groupCount++;
        setGroupNotificationCount(groupCount);
        EventBus.getDefault().postSticky(new EventMessage<>(327732, groupCount));
    }

    /**
     * Deletes every row whose data2 equals the argument and returns true if at least one row was
     * removed. The + "" turns a null argument into the literal text "null".
     */
    public static boolean deleteByData2(Context context, String data2) {
        long count = 0;
        try {
            count = DatabaseHelper.getInstance(context).delete("multi_ideal_cache", "data2 =? ", new String[]{data2 + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count != 0;
    }

    /**
     * Mirror of markGroupAnnounceRead. The row is rewritten only when identify was present, and no
     * event is posted.
     */
    public static void removeGroupAnnounceRead(Context context, String groupId, String identify) {
        List<String> list = getGroupAnnounceReadList(context, groupId);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.contains(identify)) {
            list.remove(identify);
            CacheBean cacheBean = new CacheBean();
            cacheBean.setCacheId(String.format("%s%s", AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupId), "click_group_announce_detail"));
            cacheBean.setData2(new Gson().toJson(list));
            insertCacheBean(context, cacheBean);
        }
    }
    /**
     * The key is encrypted with AesUtil.encryptDefault, so lookups must build it the same way.
     * getUserFriendVerifyCount repeats this format for an arbitrary user id.
     */
    public static String getFriendVerifyKey() {
        return AesUtil.encryptDefault(String.format("%s_%s", MyApplication.getInstance().getIdentifier2(), "FriendVerify"));
    }

    /**
     * Resolves the column indices by name. getColumnIndex gives -1 for an absent column. data1 is
     * read as an int and the other two columns as strings.
     */
    private static CacheBean cursorToCacheBean(Cursor cursor) {
        int cacheId = cursor.getColumnIndex("cacheId");
        int cacheData1 = cursor.getColumnIndex("data1");
        int cacheData2 = cursor.getColumnIndex("data2");
        CacheBean cacheBean = new CacheBean();
        cacheBean.setCacheId(cursor.getString(cacheId));
        cacheBean.setData1(cursor.getInt(cacheData1));
        cacheBean.setData2(cursor.getString(cacheData2));
        return cacheBean;
    }

    public static String getGroupNotificationKey() {
        return AesUtil.encryptDefault(String.format("%s_%s", MyApplication.getInstance().getIdentifier2(), "GroupNotificationNum"));
    }

    /**
     * Inserts each bean as a new row with a plain insert. A failing row is printed and the loop
     * moves on to the next one. Unlike insertCacheBean, there is no check for an empty cacheId.
     */
    public static void insertCacheBeans(Context context, List<CacheBean> list) {
        if (list != null && list.size() > 0) {
            for (CacheBean cacheBean : list) {

                ContentValues values = new ContentValues();
                values.put("cacheId", cacheBean.getCacheId());
                values.put("data1", cacheBean.getData1());
                values.put("data2", cacheBean.getData2());
                try {
                    DatabaseHelper.getInstance(context).insert("multi_ideal_cache", values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up an existing row by cacheId and updates it if one is found, otherwise inserts a new
     * row. Returns true when the update count or insert result is non-zero. An empty cacheId
     * returns false without writing.
     */
    public static boolean saveCacheBean(Context context, CacheBean cacheBean) {
        boolean succeed = false;
        CacheBean cacheBean1 = findCacheBean(context, cacheBean.getCacheId());
        if (cacheBean != null) {
            if (TextUtils.isEmpty(cacheBean.getCacheId())) {
                return succeed;
            } else {
                ContentValues values = new ContentValues();
                values.put("cacheId", cacheBean.getCacheId());
                values.put("data1", cacheBean.getData1());
                values.put("data2", cacheBean.getData2());
                try {
                    long index;
                    if (cacheBean1 != null) {
                        index = DatabaseHelper.getInstance(context).update("multi_ideal_cache", values, "cacheId =? ", new String[]{cacheBean.getCacheId()});
                    } else {
                        index = DatabaseHelper.getInstance(context).insert("multi_ideal_cache", values);
                    }
                    if (index != 0) {
                        succeed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return succeed;
        }
        return succeed;
    }

    /**
     * Relies on DatabaseHelper's replace call, so one call covers both new and existing keys.
     * Returns false for a null bean, an empty cacheId, a zero result or an exception.
     */
    public static boolean insertCacheBean(Context context, CacheBean cacheBean) {
        boolean succeed = false;
        if (cacheBean != null) {
            if (TextUtils.isEmpty(cacheBean.getCacheId())) {
                return succeed;
            } else {
                ContentValues values = new ContentValues();
                values.put("cacheId", cacheBean.getCacheId());
                values.put("data1", cacheBean.getData1());
                values.put("data2", cacheBean.getData2());
                try {
                    long index;
                    index = DatabaseHelper.getInstance(context).replace("multi_ideal_cache", values);
                    if (index != 0) {
                        succeed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return succeed;
        }
        return succeed;
    }

    /**
     * Returns only the first matching row, or null when there is none or the query fails. The
     * cursor is closed in finally even when an exception is thrown.
     */
    public static CacheBean findCacheBean(Context context, String cacheId) {
        CacheBean cacheBean = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).query("multi_ideal_cache", null, "cacheId =? ", new String[]{cacheId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so this single move lands on the first
                // match.
                cursor.moveToNext();
                cacheBean = cursorToCacheBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cacheBean;
    }

    /**
     * Reports 0 when no row has been stored yet for the current user.
     */
    public static int getFriendVerifyCount() {
        CacheBean cacheBean = findCacheBean(MyApplication.appContext, getFriendVerifyKey());
        return cacheBean != null ? cacheBean.getData1() : 0;
    }

    /**
     * Reads another user's count by building the same key format as getFriendVerifyKey, but around
     * the given identify.
     */
    public static int getUserFriendVerifyCount(String identify) {
        CacheBean cacheBean = findCacheBean(MyApplication.appContext, AesUtil.encryptDefault(String.format("%s_%s", identify, "FriendVerify")));
        return cacheBean != null ? cacheBean.getData1() : 0;
    }

    /**
     * Returns an empty list when no row exists. Gson is given the raw ArrayList class, so the
     * element types come from the JSON itself.
     */
    public static List<String> getGroupAnnounceReadList(Context context, String groupId) {
        CacheBean cacheBean = findCacheBean(context, String.format("%s%s", AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupId), "click_group_announce_detail"));
        if (cacheBean != null) {
            String json = cacheBean.getData2();
            return new Gson().fromJson(json, ArrayList.class);
        } else {
            List<String> list = new ArrayList<>();
            return list;
        }
    }

    /**
     * Falls back to "1" when nothing is stored. The key here is identifier2 plus the suffix with
     * no encryption, so it matches setUserGroupInviteState only when that call was given the same
     * user id.
     */
    public static String getUserGroupInviteState(Context context) {
        CacheBean cacheBean = findCacheBean(context, String.format("%s%s", MyApplication.getInstance().getIdentifier2(), "user_group_invite_state"));
        if (cacheBean != null) {
            return cacheBean.getData2();
        }
        return "1";
    }

    public static int getGroupNotificationCount() {
        CacheBean cacheBean = findCacheBean(MyApplication.appContext, getGroupNotificationKey());
        return cacheBean != null ? cacheBean.getData1() : 0;
    }

    public static int getUserGroupNotificationCount(String identify) {
        CacheBean cacheBean = findCacheBean(MyApplication.appContext, AesUtil.encryptDefault(String.format("%s_%s", identify, "GroupNotificationNum")));
        return cacheBean != null ? cacheBean.getData1() : 0;
    }

    /**
     * The values carry only cacheId and data1, and are written through replace so a missing row is
     * created.
     */
    public static boolean setFriendVerifyCount(int count) {
        boolean succeed = false;
        String key = getFriendVerifyKey();
        ContentValues values = new ContentValues();
        values.put("data1", count);
        values.put("cacheId", key);
        try {
            long index = DatabaseHelper.getInstance(MyApplication.appContext).replace("multi_ideal_cache", values);
            if (index != 0) {
                succeed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * An empty userId is ignored. The state goes through saveCacheBean, which updates or inserts,
     * rather than through replace.
     */
    public static void setUserGroupInviteState(Context context, String userId, String state) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CacheBean cacheBean = new CacheBean();
        cacheBean.setCacheId(String.format("%s%s", userId, "user_group_invite_state"));
        cacheBean.setData2(state);
        saveCacheBean(context, cacheBean);
    }

    /**
     * Same write pattern as setFriendVerifyCount, but under the group notification key.
     */
    public static boolean setGroupNotificationCount(int count) {
        boolean succeed = false;
        String key = getGroupNotificationKey();
        ContentValues values = new ContentValues();
        values.put("cacheId", key);
        values.put("data1", count);
        try {
            long index = DatabaseHelper.getInstance(MyApplication.appContext).replace("multi_ideal_cache", values);
            if (index != 0) {
                succeed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * Matches the row by both the old key and data2, then rewrites cacheId, putting back the same
     * data2. For example, oldCacheId "a" with data2 "x" becomes "b" only if a row ("a", "x")
     * exists. Returns true when at least one row changed.
     */
    public static boolean renameCacheId(Context context, String data2, String oldCacheId, String newCacheId) {
        boolean succeed = false;
        ContentValues values = new ContentValues();
        values.put("cacheId", newCacheId);
        values.put("data2", data2);
        try {
            long index = DatabaseHelper.getInstance(context).update("multi_ideal_cache", values, "cacheId =? and data2 =? ", new String[]{oldCacheId, data2});
            if (index != 0) {
                succeed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }
}
