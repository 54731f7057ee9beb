/*
 * Supplies group records from an LRU memory map, the local database or the server, and writes
 * server results into local storage. loadGroupOrFetch first asks loadWithListener and falls back
 * to loadGroup when that yields null. loadGroup fetches through fetchGroupFromServer, where
 * GroupFetchCallback and GroupParseTask turn the reply into a Groupbean on the AppExecutor
 * executor. refreshGroupData then stores the relationship, the conversation setting, the group
 * row, a search entry and, when needed, a generated avatar, and starts a member sync. loadGroup
 * posts a sticky RefreshGroup event before calling the caller's listener.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组缓存
 */
public class GroupCache extends BaseCache<Groupbean> {


    private Context context;
    private static GroupCache instance;
    private LruMemoryCache<String, Groupbean> memoryCache;

    private GroupCache(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
    }

    public static GroupCache getInstance(Context context) {

        if (instance == null) {
            synchronized (GroupCache.class) {
                if (instance == null) {
                    instance = new GroupCache(context);
                }
            }
        }
        return instance;
    }


    /**
     * Asks for exactly one group, with groupUpdTime "0" and the group id wrapped in a one-element
     * list. The listener is called only when the reply holds at least one group, and it runs on
     * the executor thread that runs GroupParseTask; errors are logged and never reach the
     * listener.
     */
    public void fetchGroupFromServer(String groupID, CacheLoadListener<Groupbean> listener) {
        GroupFetchCallback callback = new GroupFetchCallback(this, UuidUtils.randomUuid(), listener);
        Map<String, Object> request = new HashMap<>();
        request.put("account", MyApplication.getInstance().getIdentifier2());
        request.put("token", "" + MyApplication.getInstance().getToken());
        request.put("deviceNo", "android");
        request.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        request.put("groupUpdTime", "0");
        List<String> groups = new ArrayList<>();
        groups.add(groupID);
        request.put("groupId", groups);
        ApiClient.getInstance().queryGroupInfo(request, callback);
    }


    /**
     * Order matters: local data is stored before the sticky event is posted, so subscribers
     * reacting to RefreshGroup find the group already saved, and the listener runs last. A null
     * listener is allowed here.
     */
    public void loadGroup(String groupId, CacheLoadListener<Groupbean> listener) {
        fetchGroupFromServer(groupId, groupbean -> {
            RefreshGroup refreshGroup = refreshGroupData(context, groupbean);
            EventBus.getDefault().postSticky(refreshGroup);
            if (listener != null) {
                listener.onCacheLoader(groupbean);
            }
        });
    }

    public Groupbean getGroup(String groupID) {
        return get(groupID);
    }

    @Override
    public Groupbean getFromMemory(String key) {

        // Guards the LRU map, whose get throws on a null key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return memoryCache.get(key);
    }

    @Override
    public Groupbean loadFromDb(String key) {
        return DataBaseUtil.getGroup(context, key);
    }

    /**
     * The listener passed in is called without a null check when a group is found locally, so
     * callers must supply one; when the lookup yields null, the group is fetched from the server
     * instead.
     */
    public void loadGroupOrFetch(String groupID, CacheLoadListener<Groupbean> listener) {
        loadWithListener(groupID, new CacheLoadListener<Groupbean>() {
            @Override
            public void onCacheLoader(Groupbean groupbean) {
                Logger.debug("testGroup", groupbean != null ? groupbean.toString() : "group is null");
                if (groupbean == null) {
                    loadGroup(groupID, listener);
                } else {
                    listener.onCacheLoader(groupbean);
                }
            }
        });
    }

    @Override
    public boolean putToMemory(String key, Groupbean value) {
        return memoryCache.put(key, value);
    }

    public boolean saveGroupToDb(String key, Groupbean value) {
        return DataBaseUtil.updateGroup(context, value);
    }

    /**
     * 保存群组相关数据并同步群成员
     */
    public RefreshGroup refreshGroupData(Context context, Groupbean groupbean) {
        // Builds the relationship row with the current account as both main id and owner, and the
        // group id as sub id.
        RelationshipBean relationshipBean = new RelationshipBean();
        relationshipBean.setSubID(groupbean.getMultiChatID());
        relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
        relationshipBean.setRelationShip(81001);
        relationshipBean.setRelationShipID("" + IdGenerator.getInstance().nextId());
        relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
        RelationshipDbUtil.insertIfAbsent(context, relationshipBean);
        // When the group came through loadGroup, this is the setting that GroupParseTask built.
        ConversationSettingDao.insertSetting(context, groupbean.getSetting());
        saveGroupToDb(groupbean.getMultiChatID(), groupbean);
        // An avatar is generated from the member photo list only when the group has no avatar of
        // its own and a photo list exists.
        if (TextUtils.isEmpty(groupbean.getMultiChatAvatar()) && groupbean.getMemberPhotos() != null) {
            GroupAvatarUtil.instance.generateAvatar(groupbean.getMultiChatID(),
                    groupbean.getMemberPhotos().toArray(new String[0]), false);
        }
        SearchUserDao.insertGroupSearch(context, groupbean);
        // Starts an asynchronous member fetch, so members may still be syncing when the returned
        // event is posted.
        syncGroupMembers(context, groupbean);
        RefreshGroup refreshGroup = new RefreshGroup(39, groupbean);
        refreshGroup.setGroupId(groupbean.getMultiChatID());
        return refreshGroup;
    }

    /**
     * Requests the member list for one group and, on success, hands it to GroupMemberSync on the
     * AppExecutor executor; failures are only logged.
     */
    private void syncGroupMembers( Context context, Groupbean groupbean) {
        ApiSubscriber<DataResponse<NewGroupMemberResponse>> apiSubscriber = new ApiSubscriber<DataResponse<NewGroupMemberResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(final DataResponse<NewGroupMemberResponse> response) {
                AppExecutor.getExecutor().execute(() ->
                        GroupMemberSync.syncGroupMembers(context, groupbean,response.getData().getMemberInfos()));
            }
            @Override
            public void onError(String message) {
                Logger.error(message);
            }
        };

        Map<String,Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        params.put("groupId", groupbean.getMultiChatID());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("deviceNo","android");
        ApiClient.getInstance().fetchGroupMembers(params, apiSubscriber);
    }

    /**
     * Returns true only when an entry for the id was actually in memory.
     */
    public boolean removeFromMemory(String groupID) {
        return memoryCache.remove(groupID) != null;
    }




}
