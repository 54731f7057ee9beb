/*
 * Cache for group-send records (GroupHairBean) with a memory layer, a database load through
 * GroupDataUtil2, and a server fallback. getGroup uses the base read-through lookup and, when both
 * local levels miss, calls fetchGroupFromServer. That method stores the group and a relationship
 * row for the current user, then starts fetchGroupMembers. The member request ends in
 * syncGroupMembers, which reconciles stored relationship rows with the server's friend and group
 * lists and posts a RefreshGroup event. The server path never writes to the memory layer, so the
 * next lookup is served from the database and copied into memory at that point.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.QueryGroupHairBean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHairCache extends BaseCache<GroupHairBean> {
    private static GroupHairCache instance;
    private LruMemoryCache<String, GroupHairBean> memoryCache;
    private Context context;

    private GroupHairCache(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
    }

    /**
     * Only the Context from the first call is kept for all later database work; context arguments
     * on later calls are ignored.
     */
    public static GroupHairCache getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupHairCache.class) {
                if (instance == null) {
                    instance = new GroupHairCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reconciles the stored relationship rows of one group send with the server's member lists.
     * Server members not already stored become new rows with relationship 101. Stored rows whose
     * member is missing from the matching server list are deleted. Because the method is
     * synchronized, two reconciliations on this cache never interleave.
     */
    private synchronized void syncGroupMembers(Context context, GroupHairBean groupHairBean, GroupHariMemberList.GroupHairObject groupHariMemberList) {
        List<RelationshipBean> tongShiRelationships
                = GroupDataUtil2.getRelationships(context, groupHairBean.getGroupHairID());
        List<GroupHariMemberList.GHFriendBean> friends;
        List<GroupHariMemberList.GHGroupBean> groups;
        // A null server result counts as no members, so every stored relationship of the group
        // ends up in delList.
        if (null == groupHariMemberList) {
            friends = new ArrayList<>();
            groups = new ArrayList<>();
        } else {
            friends = groupHariMemberList.getFriend();
            groups = groupHariMemberList.getGroup();
        }
        List<RelationshipBean> sqlLiteList;
        if (tongShiRelationships != null) {
            sqlLiteList = tongShiRelationships;
        } else {
            sqlLiteList = new ArrayList<>();
        }

        List<RelationshipBean> newList = new ArrayList<>();
        List<RelationshipBean> delList = new ArrayList<>();
        int sqlSize = sqlLiteList.size();
        int freSize = friends.size() + groups.size();
        // One pass covers both sides: with 3 friends, 2 groups and 4 stored rows, max is 5;
        // indexes 0-2 read friends, 3-4 read groups at index i - 3, and 0-3 check stored rows.
        int max = freSize >= sqlSize ? freSize : sqlSize;
        for (int i = 0; i < max; i++) {
            if (i < freSize) {
                String subID;
                String createTime;
                if (i < friends.size()) {
                    subID = friends.get(i).getAccount();
                    createTime = friends.get(i).getUserCreateTime();
                } else {
                    int index = i - friends.size();
                    subID = groups.get(index).getGroupId();
                    createTime = groups.get(index).getGroupCreateTime();
                }
                RelationshipBean relationshipBean = new RelationshipBean();
                // A new ID is drawn for every candidate, including candidates later found to be
                // stored already and dropped.
                String relationShipID = IdGenerator.getInstance().nextId() + "";
                relationshipBean.setRelationShipID(relationShipID);
                relationshipBean.setMainID(groupHairBean.getGroupHairID());
                relationshipBean.setSubID(subID);
                // A missing create time falls back to the current time in milliseconds. A
                // non-numeric value makes Long.parseLong throw NumberFormatException, which ends
                // the sync before anything is written.
                if (TextUtils.isEmpty(createTime)) createTime = System.currentTimeMillis() + "";
                relationshipBean.setLastOperationTime(Long.parseLong(createTime));
                relationshipBean.setRelationShip(101);
                relationshipBean.setOwner("");
                relationshipBean.setUniversalInfo("");
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");
                // Whether a candidate counts as already stored depends on RelationshipBean's
                // equals method as used by contains.
                if (!sqlLiteList.contains(relationshipBean))
                    newList.add(relationshipBean);
            }
            if (i < sqlSize) {
                RelationshipBean sqlTongShi = sqlLiteList.get(i);
                // A stored member whose ID starts with G or g is treated as a group and checked
                // against the group list; all others are checked against the friend list. The
                // probe beans carry only the ID, so the match depends on those bean classes'
                // equals methods.
                if (sqlTongShi.getSubID().toUpperCase().startsWith("G")) {
                    GroupHariMemberList.GHGroupBean group = new GroupHariMemberList.GHGroupBean();
                    group.setGroupId(sqlTongShi.getSubID());
                    if (!groups.contains(group))
                        delList.add(sqlTongShi);

                } else {
                    GroupHariMemberList.GHFriendBean friend = new GroupHariMemberList.GHFriendBean();
                    friend.setAccount(sqlTongShi.getSubID());
                    if (!friends.contains(friend))
                        delList.add(sqlTongShi);
                }
            }
        }
        // All inserts are issued before the deletes, and the RefreshGroup event with code 65 is
        // posted only after both calls return.
        DataBaseUtil.insertAllRelationships(context, newList);
        DataBaseUtil.deleteRelationships(context, delList);
        EventBus.getDefault().post(
                new RefreshGroup(65, groupHairBean));
    }

    /**
     * Requests the member list of one group send. On success, the subscriber hands getData() to
     * syncGroupMembers; on error, it only logs the message.
     */
    public synchronized void fetchGroupMembers(
            final Context context, final GroupHairBean groupHairBean) {
        ApiSubscriber<GroupHariMemberList> hariMemberList = new ApiSubscriber<GroupHariMemberList>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error) {
                Logger.error(error);
            }

            @Override
            public void onSuccess(GroupHariMemberList memberList) {
                syncGroupMembers(
                        context,
                        groupHairBean,
                        memberList.getData());
            }
        };
        Map<String, Object> map = new HashMap<>();
        // userFrom is sent as a string here, while fetchGroupFromServer sends the same key as an
        // int.
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        map.put("groupSendId", groupHairBean.getGroupHairID());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().getGroupHairMembers(map, hariMemberList);
    }


    /**
     * Loads one group send from the server, saves it and reports it to the listener. The listener
     * is called only when the response is non-null with code 0. On an error or any other code,
     * nothing is stored and the listener is never called.
     */
    public synchronized void fetchGroupFromServer(String groupID, CacheLoadListener<GroupHairBean> listener) {

        ApiSubscriber<QueryGroupHairBean> subscriber = new ApiSubscriber<QueryGroupHairBean>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(QueryGroupHairBean queryGroupHairBean) {
                if (queryGroupHairBean != null && queryGroupHairBean.getCode() == 0) {
                    GroupHairBean hairBean = new GroupHairBean();
                    CreateGroupHairBean.GroupDetail groupDetail = queryGroupHairBean.getGroupSend();
                    hairBean.setGroupHairID(groupDetail.getGroupId());
                    hairBean.setGroupHairName(groupDetail.getGroupName());
                    hairBean.setGroupHairAvatar("");
                    hairBean.setUniversalInfo("");
                    hairBean.setParam3("");
                    hairBean.setParam2("");
                    hairBean.setParam1("");
                    // The server's create time becomes the last operation time of both the group
                    // row and the relationship row. A non-numeric value throws inside onSuccess
                    // before anything is saved.
                    hairBean.setLastOperationTime(Long.parseLong(groupDetail.getCreateTime()));
                    Logger.error("testGroup", hairBean.toString());
                    GroupDataUtil2.saveGroupHair(context, hairBean);
                    SearchUserDao.insertGroupHairSearch(context, hairBean);
                    // Links the current user to the group: owner and main ID are the user's
                    // identifier, sub ID is the group ID, and the relationship is 81003.
                    RelationshipBean relationshipBean = new RelationshipBean();
                    long relationshipID = IdGenerator.getInstance().nextId();
                    relationshipBean.setRelationShipID(  relationshipID+ "");
                    relationshipBean.setSubID(groupDetail.getGroupId());
                    relationshipBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
                    relationshipBean.setMainID(MyApplication.getInstance().getUserInfo().getIdentifier());
                    relationshipBean.setRelationShip(81003);
                    relationshipBean.setLastOperationTime(Long.parseLong(groupDetail.getCreateTime()));
                    relationshipBean.setUniversalInfo("");
                    relationshipBean.setParam1("");
                    relationshipBean.setParam2("");
                    relationshipBean.setParam3("");
                    DataBaseUtil.saveRelationship(context, relationshipBean);
                    // Member sync starts before the listener hears of the group, and the
                    // RefreshGroup event with code 64 carries the requested groupID.
                    fetchGroupMembers(context, hairBean);
                    listener.onCacheLoader(hairBean);
                    RefreshGroup refreshGroup = new RefreshGroup(64, hairBean);
                    refreshGroup.setGroupId(groupID);
                    EventBus.getDefault().post(refreshGroup);
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("groupSendId", groupID);
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().queryGroupHair(map, subscriber);
    }

    @Override
    public GroupHairBean getFromMemory(String key) {
        // A null or empty key is a miss that skips the memory cache, so the base lookup goes on to
        // the database.
        if (TextUtils.isEmpty(key)) return null;
        return memoryCache.get(key);
    }

    @Override
    public boolean putToMemory(String key, GroupHairBean data) {
        return memoryCache.put(key, data);
    }

    @Override
    public GroupHairBean loadFromDb(String key) {
        return GroupDataUtil2.getGroupHairById(context, key);
    }


    /**
     * Looks in memory, then the database, then the server. When both local levels miss, the group
     * reaches the listener only through fetchGroupFromServer, so when that request fails the
     * listener is never called.
     */
    public void getGroup(final String groupID, final CacheLoadListener<GroupHairBean> listener) {
        loadWithListener(groupID, new CacheLoadListener<GroupHairBean>() {
            @Override
            public void onCacheLoader(GroupHairBean data) {
                Logger.debug("testGroup", data != null ? data.toString() : "group is null");
                if (data == null) {//Load From Server

                    fetchGroupFromServer(groupID, listener);
                } else {
                    listener.onCacheLoader(data);
                }
            }
        });

    }

}
