/*
 * Pulls server data and reconciles it into the local database as a background job; onHandleWork
 * starts each sync step in turn, and the API-backed steps do their saving in success callbacks
 * that hand the work to AppExecutor.runOnThread. Most reconcile steps load local rows into a map
 * and sort server items into insert, replace and remove lists, using predicates such as isSameUser
 * or isSameSearchUser, before writing each list in one DAO call. Group hair data flows from
 * syncGroupHairList to saveGroupHairs, then syncGroupHairs, then one GroupHairMembersCallback per
 * group hair, ending in syncGroupHairMembers and saveGroupHairOrgs. Friend view data flows from
 * fetchFriendViews to saveContactsAndOrgs, saveFriendViews and saveFriendViewRelations. The
 * context field is set at the start of onHandleWork and read by syncConfig.
 */
package com.ixbebex.ZHChat.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.comet.GroupSync;
import com.ixbebex.ZHChat.comet.TopConversationManager;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.PassiveableResponse;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import com.ixbebex.ZHChat.model.friendview.FriendViewContactResponse;
import com.ixbebex.ZHChat.model.friendview.FriendViewInfoResponse;
import com.ixbebex.ZHChat.model.friendview.FriendViewResponseList;
import com.ixbebex.ZHChat.model.friendview.FriendViewResponseV3;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;
import com.ixbebex.ZHChat.model.newgrouphair.NewGroupHairList;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.BeanConverter;
import com.ixbebex.ZHChat.utils.cache.DynamicGraphCache;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;
import com.ixbebex.ZHChat.utils.database.FriendNoticeSettingUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.OrganizationDao;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncDataService extends JobIntentService {
    private static final ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
    private final String logTag = Logger.getSimpleClassName(SyncDataService.class);
    /**
     * Null until onHandleWork assigns the application context, so syncConfig must run after that
     * assignment.
     */
    private Context context;

    /**
     * Turns each passive entry into a Setting that carries only a conversation key, built from the
     * entry's account and its passive account. Entries with a null passive account are dropped, so
     * the result can be shorter than the input. applyPassiveSettings compares the result with
     * stored settings through List.contains, so those matches depend on Setting.equals.
     */
    private List<Setting> buildSettingsFromPassive(List<PassiveableResponse.PassiveBean> passiveBeanList) {
        List<Setting> result = new ArrayList<>();
        for (PassiveableResponse.PassiveBean pa : passiveBeanList) {
            Setting st = new Setting();
            final String passive = pa.getPassiveAccount();
            if (passive == null) {
                continue;
            }
            // The key type is picked by the first test that holds: a "g" prefix gives a group key,
            // an "ms" prefix gives a group hair key, the exact string "broadcast" gives a
            // broadcast key, and anything else gives a private key. For example, "g12" takes the
            // group key, while "broadcast2" falls through to the private key.
            if (passive.startsWith("g")) { // 群聊
                st.setSettingkey(AesUtil.buildGroupConversationKey(pa.getAccount(), passive));
            } else if (passive.startsWith("ms")) {
                st.setSettingkey(AesUtil.buildGroupHairConversationKey(pa.getAccount(), passive));
            } else if (passive.equals("broadcast")) {
                st.setSettingkey(AesUtil.buildBroadcastConversationKeyFor(pa.getAccount()));
            } else {
                st.setSettingkey(AesUtil.buildPrivateConversationKeyForUser(pa.getAccount(), passive));
            }
            result.add(st);
        }
        return result;
    }

    /**
     * Reloads the stored group hairs and starts one member fetch for each; a null or empty table
     * does nothing. saveGroupHairs calls this last, so the reload runs after its inserts, deletes
     * and updates.
     */
    private void syncGroupHairs(Context context) {
        List<GroupHairBean> groupHairList = GroupDataUtil2.loadGroupHairs(context);
        if (groupHairList != null && groupHairList.size() > 0) {
            // Read once and passed to every fetch, so organizations added while handling one group
            // hair's response are already known to the responses handled after it.
            Map<String, OrganizationBean> organization_map = DataBaseUtil.getOrganizationMap(context);
            for (GroupHairBean bean : groupHairList) {
                fetchGroupHairMembers(context, bean, organization_map);
            }
        }
    }

    /**
     * Only asks FriendNoticeSettingUtil to fetch its settings; onHandleWork calls it as the final
     * step.
     */
    private void flushCache() {
        FriendNoticeSettingUtil.Companion.fetchSettings();
    }

    /**
     * Fetches the user config and caches a non-empty "sensitive_status" string through
     * CacheHelper. A failed or null response, a missing body or config, an absent key or an empty
     * value leaves the cache as it was, and network failures are ignored.
     */
    public static void syncSensitiveStatus() {
        ApiClient.getInstance().fetchUserConfig(new Callback<UserConfig>() {
            @Override
            public void onResponse(Call<UserConfig> call, Response<UserConfig> response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                Map<String, Object> config = null;
                if (response.body() != null) {
                    config = response.body().getConfig();
                }
                if (config != null) {
                    if (config.containsKey("sensitive_status")) {
                        // The value is read through a String cast, so the config must hold it as a
                        // string; any other type makes the cast throw ClassCastException.
                        if (!TextUtils.isEmpty((String) config.get("sensitive_status"))) {
                            CacheBean cacheBean = new CacheBean();
                            // The cache id is the user's identifier2 followed by "sensitive", for
                            // example "u100sensitive" for identifier "u100".
                            cacheBean.setCacheId(MyApplication.getInstance().getIdentifier2() + "sensitive");
                            cacheBean.setData2((String) config.get("sensitive_status"));
                            CacheHelper.saveCacheBean(MyApplication.appContext, cacheBean);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<UserConfig> call, Throwable throwable) {
            }
        });
    }

    /**
     * Starts the sync job in the way the running Android version supports; the caller's intent is
     * passed on unchanged in both branches.
     */
    public static void enqueueSyncWork(Context context, Class jobIntentServiceClass, int jobId, Intent intent) {
        // 判断当前系统版本是否为安卓8及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the work is queued under the given jobId through
            // JobIntentService, which runs it as a job.
            JobIntentService.enqueueWork(context, jobIntentServiceClass, jobId, intent);
        } else {
            // Below API 26, jobIntentServiceClass and jobId are not used, so the intent itself
            // must name the service component to start.
            context.startService(intent);
        }
    }

    /**
     * Fetches the conversations marked on the server and applies them to stored settings on an
     * AppExecutor thread; a failed fetch is ignored, so stored flags keep their values.
     */
    private void syncPassiveData() {
        // When the user source equals the string "3", passive data is not synced at all.
        if (Constant.USER_FROM.equals(String.valueOf(3))) {
            return;
        }
        TopConversationManager.getInstance().fetchPassiveList(new TopConversationManager.PassiveListCallback<List<PassiveableResponse.PassiveBean>>() {
            @Override
            public void onSuccess(List<PassiveableResponse.PassiveBean> passiveBeanList) {
                AppExecutor.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        applyPassiveSettings(passiveBeanList);
                    }
                });
            }

            @Override
            public void onFail(String error, String errorMsg) {

            }
        });
    }

    /**
     * Reconciles stored friend views with the server list, together with the 81007 relationships
     * that link the current user to each view. A null or empty response writes nothing, so local
     * views are left untouched.
     */
    public static void saveFriendViews(Context context,List<FriendViewInfoResponse> response){
        if (response != null && response.size() > 0) {
            List<FriendGroupViewInfo> friendViews = new ArrayList<>();
            for ( FriendViewInfoResponse res:response
                 ) {
                // Every converted view is kept in friendViews, including type "4" ones that the
                // loop below skips, so the removal check also sees them.
                friendViews.add(res.toTransFriendViewInfo());
            }

            Map<String, FriendGroupViewInfo> friendViewInfoMap = FriendGroupViewRepo.FriendGroupViewDao.loadViewInfoMap(context);
            List<RelationshipBean> relationshipList = new ArrayList<>();
            List<RelationshipBean> replaceRelationshipList = new ArrayList<>();
            List<RelationshipBean> removeRelationShipList = new ArrayList<>();
            List<FriendGroupViewInfo> saveFriendViews = new ArrayList<>();
            List<FriendGroupViewInfo> replaceFriendViews = new ArrayList<>();
            List<FriendGroupViewInfo> removeFriendViews = new ArrayList<>();

            for (FriendGroupViewInfo info : friendViews) {
                String type = info.getType();
                if (Objects.equals(info.getType(),"4")){
                    continue;
                }
                // Ids are rewritten in place to be scoped to the user: all types except "0" are
                // prefixed, and so is a type "0" view with the NOT_SET id. For example, with
                // identifier2 "u100", type "2" id "abc" becomes "u100+abc", while a type "1" view
                // with DEFAULT_ID becomes "u100+F999999".
                if (!"0".equals(type) || FriendGroupViewInfo.Companion.getNOT_SET_ID().equals(info.getFriendViewId())) {
                    // 默认好友特殊处理
                    if ("1".equals(type) && FriendGroupViewInfo.Companion.getDEFAULT_ID().equals(info.getFriendViewId())) {
                        info.setFriendViewId(String.format("%s+%s", MyApplication.getInstance().getIdentifier2(), "F999999"));
                    } else {
                        info.setFriendViewId(String.format("%s+%s", MyApplication.getInstance().getIdentifier2(), info.getFriendViewId()));
                    }
                }

                // A fresh 81007 relationship with a new IdGenerator id is built for every view,
                // but it is queued only when the view is new or has changed.
                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                relationshipBean.setSubID(info.getFriendViewId());
                relationshipBean.setRelationShip(81007);
                relationshipBean.setLastOperationTime(System.currentTimeMillis());

                // The lookup uses the rewritten id, so local views must have been stored under the
                // same prefixed form, which saveViews below ensures.
                if (!friendViewInfoMap.containsKey(info.getFriendViewId())) {
                    saveFriendViews.add(info);
                    relationshipList.add(relationshipBean);
                } else {
                    FriendGroupViewInfo webInfo = info;
                    FriendGroupViewInfo localInfo = friendViewInfoMap.get(info.getFriendViewId());
                    if (!isSameFriendView(webInfo, localInfo)) {           //如果好友信息没变化，则无需更新
                        replaceFriendViews.add(info);
                        replaceRelationshipList.add(relationshipBean);
                    }
                }
            }
            //removeRule
            if (friendViewInfoMap != null && friendViewInfoMap.size() > 0) {
                for (FriendGroupViewInfo info : friendViewInfoMap.values()) {
                    // A local view survives only when indexOf finds it in friendViews, which
                    // depends on FriendGroupViewInfo.equals. The size check always passes here
                    // because the response was non-empty.
                    if (friendViews.size() > 0 && friendViews.indexOf(info) < 0) {
                        // Removal beans carry only the relationship type and the main and sub ids,
                        // with no relationship id or time.
                        RelationshipBean relationshipBean = new RelationshipBean();
                        relationshipBean.setRelationShip(81007);
                        relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                        relationshipBean.setSubID(info.getFriendViewId());
                        removeRelationShipList.add(relationshipBean);
                        removeFriendViews.add(info);

                    }
                }
            }

            //插入数据库
            DataBaseUtil.saveRelationships(context,relationshipList);
            DataBaseUtil.replaceRelationships(context,replaceRelationshipList);
            DataBaseUtil.syncRelationships(context,removeRelationShipList);
            FriendGroupViewRepo.FriendGroupViewDao.saveViews(context,saveFriendViews);
            FriendGroupViewRepo.FriendGroupViewDao.updateViews(context,replaceFriendViews);
            FriendGroupViewRepo.FriendGroupViewDao.deleteViews(context,removeFriendViews);

        }
    }

    /**
     * Runs the full friend view sync (users, organizations, views and view members, followed by
     * the two events) with no listener.
     */
    public static void syncFriendViewsDefault(){
        SyncDataService.fetchFriendViews(false,null);
    }

    /**
     * Calls the V3 endpoint when Constant.isFromLocal() is true and the list endpoint otherwise;
     * both hand the response to AppExecutor. With viewsOnly set, only saveFriendViews runs;
     * otherwise users and organizations are saved first, then views, then view-member relations,
     * and two EventBus events are posted. Errors are only logged, so the listener is never called
     * on failure.
     */
    public static void fetchFriendViews(boolean viewsOnly,CommonListener<Boolean> listener){
        if (Constant.isFromLocal()) {
            ApiSubscriber friendViewApiSubscriber = new ApiSubscriber<ERSResponse3<FriendViewResponseV3>>() {
                @Override
                public void onSuccess(ERSResponse3<FriendViewResponseV3> response) {
                    AppExecutor.runOnThread(() -> {
                        if (response != null && response.getBody() != null) {
                            FriendViewResponseV3 friendViewResponseV3 = response.getBody();
                            // Default views come before group views in the combined list; either
                            // part may be null and is then left out, so the list can be empty.
                            List<FriendViewInfoResponse> total = new ArrayList<>();
                            if (friendViewResponseV3.getDefaultList() != null) {
                                total.addAll(friendViewResponseV3.getDefaultList());
                            }
                            if (friendViewResponseV3.getGroupList() != null) {
                                total.addAll(friendViewResponseV3.getGroupList());
                            }
                            if (viewsOnly) {
                                saveFriendViews(MyApplication.appContext, total);
                            } else {
                                saveContactsAndOrgs(MyApplication.appContext, total);
                                saveFriendViews(MyApplication.appContext, total);
                                saveFriendViewRelations(MyApplication.appContext, total);
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.FRINEND_DATA_SYNC_COMPLETE, true));
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CONTACT_FRAGMENT, true));
                            }
                            // In the V3 branch the listener is told only when the response has a
                            // body.
                            if (listener!=null) {
                                listener.onBack(true);
                            }
                        }

                    });

                }

                @Override
                public void onError(String errorMsg) {
                    Logger.error(getClass().getName(), errorMsg);
                }
            };
            ApiClient.getInstance().fetchFriendViewsV3(buildFriendViewParams(), friendViewApiSubscriber);
        } else {
            ApiSubscriber friendViewApiSubscriber = new ApiSubscriber<FriendViewResponseList>() {
                @Override
                public void onSuccess(FriendViewResponseList friendViewInfoResponseList) {
                    AppExecutor.runOnThread(() -> {
                        if (friendViewInfoResponseList != null) {
                            List<FriendViewInfoResponse> response = friendViewInfoResponseList.getResult();
                            if (viewsOnly) {
                                saveFriendViews(MyApplication.appContext, response);
                            } else {
                                saveContactsAndOrgs(MyApplication.appContext, response);
                                saveFriendViews(MyApplication.appContext, response);
                                saveFriendViewRelations(MyApplication.appContext, response);
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.FRINEND_DATA_SYNC_COMPLETE, true));
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CONTACT_FRAGMENT, true));
                            }

                        }
                        // This call sits outside the null check, so here the listener also gets
                        // true when the response is null.
                        if (listener != null) {
                            listener.onBack(true);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    Logger.error(getClass().getName(), errorMsg);
                }
            };
            ApiClient.getInstance().fetchFriendViews(buildFriendViewParams(), friendViewApiSubscriber);
        }
    }

    /**
     * userFrom is sent as the user type in string form; getUserInfo() is dereferenced without a
     * null check, so a logged-in user is expected.
     */
    public static Map<String, Object> buildFriendViewParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2());
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        return paramsMap;
    }

    /**
     * Rebuilds the 81008 relationships that link each friend view to its contacts. Each view whose
     * type is non-null and not "4" gets the same prefixed id as in saveFriendViews, that id is
     * collected, and saveFriendViewContacts fills three lists shared across all views. A null or
     * empty list skips everything, including the deletion step.
     */
    private static void saveFriendViewRelations(Context context, List<FriendViewInfoResponse> infoList) {
        if (infoList != null && infoList.size() > 0) {
            final ArrayList<RelationshipBean> relationshipBeanArrayList = new ArrayList<>();
            final ArrayList<RelationshipBean> removeRelationships = new ArrayList<>();
            final ArrayList<RelationshipBean> nameChangedRelationships = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (FriendViewInfoResponse info : infoList) {
                String friendViewType = info.getFriendViewType();
                if (friendViewType == null || info.getFriendViewType().equals("4")) {
                    continue;
                }
                String friendViewId = info.getFriendViewId();
                // The prefix rule matches saveFriendViews, except that a type "1" view with
                // DEFAULT_ID is prefixed with its own id here rather than mapped to F999999.
                if (!TextUtils.equals(friendViewType, "0") || FriendGroupViewInfo.Companion.getNOT_SET_ID().equals(info.getFriendViewId())) {
                    friendViewId = String.format("%s+%s", MyApplication.getInstance().getIdentifier2(), info.getFriendViewId());
                }
                ids.add(friendViewId);
                saveFriendViewContacts(context, info.getFriendInfoDtos(), friendViewId, relationshipBeanArrayList, nameChangedRelationships, removeRelationships);
            }

            List<RelationshipBean> oldRelationList = FriendGroupViewRepo.FriendGroupViewDao.loadRelationships(context);
            for (RelationshipBean bean : oldRelationList) {
                // Each stored relationship whose main id is not among this pass's view ids has its
                // 81008 rows for the current user deleted at once, before the batched writes
                // below.
                if (!ids.contains(bean.getMainID())) {
                    RelationshipDbUtil.deleteByType(context, bean.getMainID(), 81008, MyApplication.getInstance().getIdentifier2());
                }

            }

            DataBaseUtil.addRelationships(context, removeRelationships);
            DataBaseUtil.saveRelationships(context, relationshipBeanArrayList);
            DataBaseUtil.replaceRelationships(context, nameChangedRelationships);
        }

    }

    /**
     * Flattens every contact of every friend view into distinct users and organizations. It then
     * reconciles the user table (insert unknown identifiers, replace changed ones), the
     * organization table (insert unknown ids, replace per isSameFullOrg) and the search index for
     * both. Stored users and organizations missing from the response are not deleted here. A null
     * list still loads the local maps and issues every write with empty lists.
     */
    public static void saveContactsAndOrgs(Context context, List<FriendViewInfoResponse> infoList) {
        //Starting saving userInfo
        List<UserInfo> userInfoList = new ArrayList<>();
        List<OrganizationBean> userOrganizations = new ArrayList<>();
        List<OrganizationBean> orgList = new ArrayList<>();
        if (infoList != null) {
            for (FriendViewInfoResponse groupResponse : infoList) {
                if (groupResponse != null) {
                    List<FriendViewContactResponse> infoResponseList = groupResponse.getFriendInfoDtos();
                    if (infoResponseList != null && infoResponseList.size() > 0) {
                        for (FriendViewContactResponse contact : infoResponseList) {
                            UserInfo userInfo = contact.transToUserInfo();
                            OrganizationBean userOrganization = contact.transToOrg();
                            // userInfoList and userOrganizations grow together, one entry per
                            // distinct user, so an organization can repeat in userOrganizations,
                            // while orgList keeps each organization once. Both checks rely on the
                            // equals methods of UserInfo and OrganizationBean.
                            if (!userInfoList.contains(userInfo)) {
                                userInfoList.add(userInfo);
                                userOrganizations.add(userOrganization);
                            }
                            if (!orgList.contains(userOrganization)) {
                                orgList.add(userOrganization);
                            }
                        }
                    }
                }
            }
        }
        //user save
        Map<String, UserInfo> userInfoMap = DataBaseUtil.getUserMap(context);
        List<UserInfo> saveUserInfoList = new ArrayList<>();
        List<UserInfo> replaceUserInfoList = new ArrayList<>();
        Map<String, SearchUserBean> searchUserBeanMap = SearchUserDao.getUserSearchMap();
        List<SearchUserBean> saveSearchUserList = new ArrayList<>();
        List<SearchUserBean> replaceSearchUserList = new ArrayList<>();
        for (UserInfo info : userInfoList) {
            if (info == null) {
                continue;
            }
            if (!userInfoMap.containsKey(info.getIdentifier())) {
                saveUserInfoList.add(info);
            } else {
                UserInfo userInfo = userInfoMap.get(info.getIdentifier());
                // isSameUser sets lastOperationTime to 0 on both beans first, so a user queued for
                // replacement is written with a last operation time of 0.
                if (!isSameUser(info, userInfo)) {
                    replaceUserInfoList.add(info);
                }
            }

            // A user whose search bean converts to null is still saved, but it skips the search
            // reconciliation and the map removal below.
            SearchUserBean searchUserBean = SearchUserDao.toSearchBean(info);
            if (searchUserBean == null) continue;
            if (!searchUserBeanMap.containsKey(searchUserBean.getLoginName())) {
                saveSearchUserList.add(searchUserBean);
            } else {
                SearchUserBean searchUserBean_ = searchUserBeanMap.get(searchUserBean.getLoginName());
                if (!isSameSearchUser(searchUserBean, searchUserBean_)) {
                    replaceSearchUserList.add(searchUserBean);
                }
            }
            searchUserBeanMap.remove(searchUserBean.getLoginName());
        }

        //organization save
        Map<String, OrganizationBean> organizationBeanMap = DataBaseUtil.getOrganizationMap(context);
        List<OrganizationBean> saveOrgList = new ArrayList<>();
        List<OrganizationBean> replaceOrgList = new ArrayList<>();
        for (OrganizationBean organizationBean : orgList) {
            if (organizationBean == null) {
                continue;
            }
            if (!organizationBeanMap.containsKey(organizationBean.getOrganizationID())) {
                saveOrgList.add(organizationBean);
            } else {
                OrganizationBean organizationBean1 = organizationBeanMap.get(organizationBean.getOrganizationID());
                // isSameFullOrg treats a null argument as a match, so the explicit null test is
                // what turns a null map entry into a replacement.
                if (organizationBean1 == null || !SyncDataService.isSameFullOrg(organizationBean, organizationBean1)) {
                    replaceOrgList.add(organizationBean);
                }
            }
        }

        Map<String, SearchUserBean> searchOrgMap = SearchUserDao.getOrganizationSearchMap();
        // The set starts with every stored organization search key and grows with each key queued
        // for insert. An organization shared by several users is therefore handled only on its
        // first appearance: later ones find it removed from searchOrgMap but present in the set,
        // and are skipped.
        HashSet<String> cacheSearchRecords = new HashSet<>(searchOrgMap.keySet());
        List<SearchUserBean> saveSearchOrgList = new ArrayList<>();
        List<SearchUserBean> replaceSearchOrgList = new ArrayList<>();
        //users 中的组织架构
        for (OrganizationBean organizationBean : userOrganizations) {
            if (organizationBean == null) {
                continue;
            }
            SearchUserBean searchUserBean = SearchUserDao.toSearchBean(organizationBean);
            if (searchUserBean == null) {
                continue;
            }
            if (!searchOrgMap.containsKey(searchUserBean.getLoginName())) {
                if (!cacheSearchRecords.contains(searchUserBean.getLoginName())) {
                    saveSearchOrgList.add(searchUserBean);
                    cacheSearchRecords.add(searchUserBean.getLoginName());
                }
            } else {
                SearchUserBean oldRecord = searchOrgMap.get(searchUserBean.getLoginName());
                if (!isSameSearchUser(searchUserBean, oldRecord)) {
                    replaceSearchOrgList.add(searchUserBean);
                }
            }
            // Once the loop ends, searchOrgMap holds only stored organization search records that
            // no contact matched.
            searchOrgMap.remove(searchUserBean.getLoginName());
        }

        DataBaseUtil.saveUsers(context, saveUserInfoList);
        DataBaseUtil.replaceUsers(context, replaceUserInfoList);
        OrganizationDao.insertAllCounted(context, saveOrgList);
        OrganizationDao.updateAllCounted(context, replaceOrgList);

        // Organization search records are merged into the user search lists, so one save call and
        // one replace call cover both kinds.
        if (!saveSearchOrgList.isEmpty()) {
            saveSearchUserList.addAll(saveSearchOrgList);
        }
        if (!replaceSearchOrgList.isEmpty()) {
            replaceSearchUserList.addAll(replaceSearchOrgList);
        }

        // Recent organization ids are taken out of the leftovers, so they are not passed on with
        // the unmatched records.
        Collection<String> ids = SearchUserDao.getRecentOrganizationIds();
        for (String id : ids) {
            searchOrgMap.remove(id);
        }
        Collection<SearchUserBean> removedSearchUsersList = searchOrgMap.values();
        // values() is a live view of the map, so it is copied into a new list before being handed
        // over.
        DataBaseUtil.cacheSearchUsers(new ArrayList<>(removedSearchUsersList));

        DataBaseUtil.saveSearchUsers(saveSearchUserList);
        DataBaseUtil.replaceSearchUsers(replaceSearchUserList);
    }

    /**
     * Sets flag 4 on stored conversation settings to match the server's passive list: it is set
     * true for settings whose key appears in the list and false for the rest, and set true on new
     * Settings for listed keys that have no stored row. Every Setting for which setFlag4AndNotify
     * returns true is gathered and posted once as EventMessage 999. The method is synchronized on
     * the service instance, so two passive updates on the same instance do not interleave.
     */
    private synchronized void applyPassiveSettings(List<PassiveableResponse.PassiveBean> passiveBeanList) {
        List<Setting> data = ConversationSettingDao.findSettingsByMainId(MyApplication.getInstance().getIdentifier2());
        if (passiveBeanList == null) {
            passiveBeanList = new ArrayList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        // When both lists are empty, nothing changes and no event is posted.
        if (passiveBeanList.size() <= 0 && data.size() <= 0) {
            return;
        }
        // One loop walks both lists by index up to the longer length; for example, with 3 stored
        // and 5 passive entries, i runs from 0 to 4 and reads stored settings only while i is
        // below 3. The passive list is never shorter than existSettings, since only null entries
        // are dropped, so every built setting is reached.
        int maxSize = (passiveBeanList.size() >= data.size() ? passiveBeanList.size() : data.size());
        List<Setting> existSettings = buildSettingsFromPassive(passiveBeanList);
        List<Setting> needNotifySettings = new ArrayList<>();
        for (int i = 0; i < maxSize; i++) {
            if (i < data.size()) {
                Setting setting = data.get(i);
                if (existSettings.contains(setting)) {
                    if (SettingFlagUtils.setFlag4AndNotify(setting.getSettingkey(), true, setting, false)) {
                        needNotifySettings.add(setting);
                    }
                } else {
                    if (SettingFlagUtils.setFlag4AndNotify(setting.getSettingkey(), false, setting, false)) {
                        needNotifySettings.add(setting);
                    }
                }
            }
            if (i < existSettings.size()) {
                Setting st = existSettings.get(i);
                // Only built settings with no stored match are flagged here; matched ones were
                // already handled through their stored Setting in the branch above.
                if (!data.contains(st)) {
                    if (SettingFlagUtils.setFlag4AndNotify(st.getSettingkey(), true, st, false)) {
                        needNotifySettings.add(st);
                    }
                }
            }
        }

        if (needNotifySettings.size() > 0) {
            EventBus.getDefault().post(new EventMessage(999, needNotifySettings));
        }

    }

    /**
     * Creates one OrganizationBean per distinct org code among a group hair's friends and inserts
     * those that are new to organizationMap or whose id, name or code differ from the mapped
     * entry. The map is updated in place, so later calls sharing it skip organizations already
     * written. A null or empty friend list writes nothing.
     */
    static void saveGroupHairOrgs(Context context, List<GroupHariMemberList.GHFriendBean> friendList, Map<String, OrganizationBean> organizationMap) {
        if (friendList != null && friendList.size() > 0) {
            HashSet<String> records = new HashSet<String>();
            List<OrganizationBean> orgList_ = new ArrayList<>();
            for (GroupHariMemberList.GHFriendBean friend : friendList) {
                // Only the first friend with a given org code is used; a null code also counts
                // once, since HashSet accepts null.
                if (records.contains(friend.getOrgCode())) {
                    continue;
                }
                records.add(friend.getOrgCode());
                OrganizationBean organization = new OrganizationBean();
                organization.setOrganizationID(friend.getOrgCode());
                organization.setName(friend.getOrgName());
                organization.setCode(friend.getLglGrpNm());
                organization.setOwner(MyApplication.getInstance().getIdentifier2());
                organization.setLastOperationTime(System.currentTimeMillis());
                // Text fields the member list does not provide are set to "", the owner to the
                // current user and the time to now.
                organization.setParam1("");
                organization.setParam2("");
                organization.setParam3("");
                organization.setUniversalInfo("");
                organization.setFullName("");
                organization.setNamePinyin("");
                organization.setNameSimple("");
                if (!organizationMap.containsKey(friend.getOrgCode())) {
                    orgList_.add(organization);
                    organizationMap.put(friend.getOrgCode(), organization);
                } else {
                    OrganizationBean old = organizationMap.get(friend.getOrgCode());
                    // isSameOrg also treats null as a match, so the explicit null test is what
                    // replaces a null entry.
                    if (old == null || !SyncDataService.isSameOrg(organization, old)) {
                        orgList_.add(organization);
                        organizationMap.put(friend.getOrgCode(), organization);
                    }
                }

            }
            // Both new and changed organizations go through insertAll; no separate update call is
            // made.
            OrganizationDao.insertAll(context, orgList_);
        }
    }

    /**
     * Reconciles the type-101 relationships from one group hair to its friend members (by account)
     * and group members (by group id), then saves the friends as users. A null groupHairObject
     * gives empty member lists, so every old relationship is deleted. The method is synchronized
     * on the service, which serializes member syncs started from different callbacks.
     */
    final synchronized void syncGroupHairMembers(final Context context, GroupHairBean bean, GroupHariMemberList.GroupHairObject groupHairObject) {
        List<RelationshipBean> oldRelationships = GroupDataUtil2.getRelationships(context, bean.getGroupHairID());
        List<GroupHariMemberList.GHFriendBean> friendList = null;
        List<GroupHariMemberList.GHGroupBean> groupList = null;
        if (groupHairObject == null) {
            friendList = new ArrayList<>();
            groupList = new ArrayList<>();
        } else {
            friendList = groupHairObject.getFriend();
            groupList = groupHairObject.getGroup();
        }
        if (oldRelationships == null) {
            oldRelationships = new ArrayList<>();
        }

        List<RelationshipBean> addedRelationships = new ArrayList<>();
        List<RelationshipBean> deleteRelationships = new ArrayList<>();

        int oldRelationMaxSize = oldRelationships.size();
        // Members are indexed friends first, then groups. For example, with 2 friends, 1 group and
        // 5 old relationships, the loop runs 5 times: i 0 and 1 read friends, i 2 reads group 0,
        // and i 3 and 4 only check old relationships.
        int goopHairMemberListMaxLength = friendList.size() + groupList.size();
        int horizontalMaxSize = (goopHairMemberListMaxLength >= oldRelationMaxSize ? goopHairMemberListMaxLength : oldRelationMaxSize);

        for (int i = 0; i < horizontalMaxSize; i++) {

            if (i < goopHairMemberListMaxLength) {
                String subId = null;
                String lastOperateTime = null;
                if (i < friendList.size()) {
                    subId = friendList.get(i).getAccount();
                    lastOperateTime = friendList.get(i).getUserCreateTime();
                } else {
                    subId = groupList.get(i - friendList.size()).getGroupId();
                    lastOperateTime = groupList.get(i - friendList.size()).getGroupCreateTime();
                }

                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setMainID(bean.getGroupHairID());
                relationshipBean.setSubID(subId);
                // An empty create time falls back to the current time; a non-numeric time makes
                // Long.parseLong throw NumberFormatException and stops the sync.
                if (TextUtils.isEmpty(lastOperateTime)) {
                    lastOperateTime = System.currentTimeMillis() + "";
                }
                relationshipBean.setLastOperationTime(Long.parseLong(lastOperateTime));
                relationshipBean.setRelationShip(101);
                relationshipBean.setOwner("");
                relationshipBean.setUniversalInfo("");
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");

                // Whether the new bean matches a stored row is decided by RelationshipBean.equals.
                if (!oldRelationships.contains(relationshipBean)) {
                    addedRelationships.add(relationshipBean);
                }
            }

            if (i < oldRelationMaxSize) {
                RelationshipBean oldRelationshipBean = oldRelationships.get(i);
                String signId = oldRelationshipBean.getSubID();
                // Sub ids starting with g or G, in any case, are checked against groups through
                // GHGroupBean.equals with only the group id set; all other sub ids are checked
                // against friends by account.
                if (signId.toUpperCase().startsWith("G")) {
                    GroupHariMemberList.GHGroupBean group = new GroupHariMemberList.GHGroupBean();
                    group.setGroupId(oldRelationshipBean.getSubID());
                    if (!groupList.contains(group)) {
                        deleteRelationships.add(oldRelationshipBean);
                    }
                } else {
                    GroupHariMemberList.GHFriendBean friend = new GroupHariMemberList.GHFriendBean();
                    friend.setAccount(oldRelationshipBean.getSubID());
                    if (!friendList.contains(friend)) {
                        deleteRelationships.add(oldRelationshipBean);
                    }
                }
            }
        }

        DataBaseUtil.insertAllRelationships(context, addedRelationships);
        DataBaseUtil.deleteRelationships(context, deleteRelationships);
        // Friends are saved as users even when no relationship changed.
        saveGroupHairUsers(friendList);
    }

    /**
     * Converts friends to distinct UserInfo rows, inserts users whose identifier is not stored
     * yet, and reconciles their search records: new login names are inserted and changed ones
     * replaced. Existing users are never replaced here, unlike in saveContactsAndOrgs. Null
     * friends are skipped.
     */
    public static void saveGroupHairUsers(List<GroupHariMemberList.GHFriendBean> friendList) {
        List<UserInfo> userInfos = new ArrayList<>();

        for (GroupHariMemberList.GHFriendBean friend : friendList) {
            if (friend == null) {
                continue;
            }
            UserInfo userInfo = new BeanConverter().friendBeanToUserInfo(MyApplication.appContext, friend);
            if (!userInfos.contains(userInfo)) {
                userInfos.add(userInfo);
            }
        }

        Map<String, UserInfo> userInfoMap = DataBaseUtil.getUserMap(MyApplication.appContext);
        List<UserInfo> saveUserList = new ArrayList<>();
        Map<String, SearchUserBean> searchUserBeanMap = SearchUserDao.getUserSearchMap();
        List<SearchUserBean> saveSearchUserList = new ArrayList<>();
        List<SearchUserBean> replaceSearchUserList = new ArrayList<>();
        for (UserInfo info : userInfos) {
            if (info == null) {
                continue;
            }
            if (!userInfoMap.containsKey(info.getIdentifier())) {
                saveUserList.add(info);
            }
            SearchUserBean searchUserBean = SearchUserDao.toSearchBean(info);
            // A null search bean skips only the search steps; the user itself was already queued
            // above.
            if (searchUserBean == null) continue;
            if (!searchUserBeanMap.containsKey(searchUserBean.getLoginName())) {
                saveSearchUserList.add(searchUserBean);
            } else {
                SearchUserBean searchUserBean_ = searchUserBeanMap.get(searchUserBean.getLoginName());
                if (!isSameSearchUser(searchUserBean, searchUserBean_)) {
                    replaceSearchUserList.add(searchUserBean);
                }
            }
            searchUserBeanMap.remove(searchUserBean.getLoginName());
        }

        DataBaseUtil.saveUsers(MyApplication.appContext, saveUserList);
        DataBaseUtil.saveSearchUsers(saveSearchUserList);
        DataBaseUtil.replaceSearchUsers(replaceSearchUserList);
    }

    /**
     * Follows the same steps as saveGroupHairUsers, but builds users from group member records
     * through BeanConverter.memberToUserInfo.
     */
    public static void saveGroupMembers(List<NewGroupMemberResponse.MemberInfo> members){
        List<UserInfo> userInfos = new ArrayList<>();

        for (NewGroupMemberResponse.MemberInfo member : members) {
            if (member == null) {
                continue;
            }
            UserInfo userInfo = new BeanConverter().memberToUserInfo(MyApplication.appContext, member);
            if (!userInfos.contains(userInfo)) {
                userInfos.add(userInfo);
            }
        }

        Map<String, UserInfo> userInfoMap = DataBaseUtil.getUserMap(MyApplication.appContext);
        List<UserInfo> saveUserList = new ArrayList<>();
        Map<String, SearchUserBean> searchUserBeanMap = SearchUserDao.getUserSearchMap();
        List<SearchUserBean> saveSearchUserList = new ArrayList<>();
        List<SearchUserBean> replaceSearchUserList = new ArrayList<>();
        for (UserInfo info : userInfos) {
            if (info == null) {
                continue;
            }
            if (!userInfoMap.containsKey(info.getIdentifier())) {
                saveUserList.add(info);
            }
            SearchUserBean searchUserBean = SearchUserDao.toSearchBean(info);
            if (searchUserBean == null) continue;
            if (!searchUserBeanMap.containsKey(searchUserBean.getLoginName())) {
                saveSearchUserList.add(searchUserBean);
            } else {
                SearchUserBean searchUserBean_ = searchUserBeanMap.get(searchUserBean.getLoginName());
                if (!isSameSearchUser(searchUserBean, searchUserBean_)) {
                    replaceSearchUserList.add(searchUserBean);
                }
            }
            searchUserBeanMap.remove(searchUserBean.getLoginName());
        }

        DataBaseUtil.saveUsers(MyApplication.appContext, saveUserList);
        DataBaseUtil.saveSearchUsers(saveSearchUserList);
        DataBaseUtil.replaceSearchUsers(replaceSearchUserList);
    }

    /**
     * Fills the caller's three lists for one friend view and writes nothing itself. New accounts
     * go to relationshipBeanList, and stored relationships that isSameRelation reports as
     * different go to replaceRelationships, rebuilt with their stored relationship id. Stored
     * relationships whose account is no longer listed go to removeRelationships. A null or empty
     * contact list sends every stored relationship of the view to removal.
     */
    public static void saveFriendViewContacts(Context context, List<FriendViewContactResponse> contactList, String friendViewId, List<RelationshipBean> relationshipBeanList, List<RelationshipBean> replaceRelationships, List<RelationshipBean> removeRelationships) {
        List<FriendViewContactResponse> shaveContacts = new ArrayList<>();
        Map<String, RelationshipBean> localFriendViewContactMap = FriendGroupViewRepo.FriendGroupViewDao.loadRelationshipMap(context, friendViewId);
        if (contactList != null && !contactList.isEmpty()) {
            for (FriendViewContactResponse contact : contactList) {
                // Duplicate contacts are dropped using FriendViewContactResponse.equals, so each
                // account yields one relationship.
                if (!shaveContacts.contains(contact)) {
                    shaveContacts.add(contact);
                }
            }
            for (FriendViewContactResponse contact : shaveContacts) {
                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setMainID(friendViewId);
                relationshipBean.setSubID(contact.getAccount());
                relationshipBean.setRelationShip(81008);
                relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
                relationshipBean.setLastOperationTime(System.currentTimeMillis());
                if (!localFriendViewContactMap.containsKey(contact.getAccount())) {
                    relationshipBeanList.add(relationshipBean);
                } else {
                    RelationshipBean oldRelationshipBean = localFriendViewContactMap.get(relationshipBean.getSubID());
                    if (!isSameRelation(relationshipBean, oldRelationshipBean)) {
                        RelationshipBean relationshipBean1 = new BeanConverter().createRelationship(oldRelationshipBean.getRelationShipID(), relationshipBean.getMainID(), relationshipBean.getSubID(), 81008);
                        replaceRelationships.add(relationshipBean1);
                    }
                }
                // Each handled account is removed from the map whether it was new or already
                // stored, so only stale relationships are left for the removal step.
                localFriendViewContactMap.remove(relationshipBean.getSubID());
            }

            //removeRule
            if (localFriendViewContactMap != null && !localFriendViewContactMap.isEmpty()) {
                removeRelationships.addAll(new ArrayList<>(localFriendViewContactMap.values()));
            }
        } else {
            if (localFriendViewContactMap != null && !localFriendViewContactMap.isEmpty()) {
                removeRelationships.addAll(new ArrayList<>(localFriendViewContactMap.values()));
            }
        }

    }

    /**
     * Requests one group hair's members. The callback keeps this service, the bean and the shared
     * organization map for the response, and gets a fresh random UUID as its subscriber token.
     */
    private void fetchGroupHairMembers(Context context, GroupHairBean bean, Map<String, OrganizationBean> organization_map) {
        GroupHairMembersCallback apiSubscriber = new GroupHairMembersCallback(this, UuidUtils.randomUuid(), bean, context, organization_map);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        paramsMap.put("groupSendId", bean.getGroupHairID());
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2());
        paramsMap.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().fetchGroupHairMembers(paramsMap, apiSubscriber);
    }

    /**
     * Unlike buildFriendViewParams, userFrom comes from Constant.USER_FROM, and deviceNo is always
     * "android".
     */
    public static Map<String, Object> buildCommonParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2() + "");
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", Constant.USER_FROM);
        paramsMap.put("deviceNo", "android");
        return paramsMap;
    }

    /**
     * Compares id, name, type and sort with equals called on the server values, so those must be
     * non-null; a null local value just makes the result false.
     */
    private static boolean isSameFriendView(FriendGroupViewInfo webInfo, FriendGroupViewInfo localInfo) {
        String friendViewId = webInfo.getFriendViewId();
        String friendViewName = webInfo.getFriendViewName();
        String friendViewType = webInfo.getType();


        String localFriendViewId = localInfo.getFriendViewId();
        String localFriendViewName = localInfo.getFriendViewName();
        String localFriendViewType = localInfo.getType();


        return friendViewId.equals(localFriendViewId) && friendViewName.equals(localFriendViewName) && friendViewType.equals(localFriendViewType) && webInfo.getSort().equals(localInfo.getSort());
    }



    /**
     * Returns true when either side is null, so callers must test for null themselves if that
     * should count as a change. The comparison covers id, name, full name and code through
     * TextUtils.equals, where two nulls are equal.
     */
    public static boolean isSameFullOrg(OrganizationBean wb, OrganizationBean lb) {
        if (wb == null || lb == null) {
            return true;
        }
        String w_id = wb.getOrganizationID();
        String w_name = wb.getName();
        String w_depart = wb.getFullName();
        String w_code = wb.getCode();

        String l_id = lb.getOrganizationID();
        String l_name = lb.getName();
        String l_depart = lb.getFullName();
        String l_code = lb.getCode();

        return TextUtils.equals(l_id, w_id) && TextUtils.equals(l_name, w_name) && TextUtils.equals(l_depart, w_depart) && TextUtils.equals(l_code, w_code);
    }

    /**
     * 只根据id、名字和编码比较是否相同
     */
    public static boolean isSameOrg(OrganizationBean wb, OrganizationBean lb) {
        // Like isSameFullOrg, this returns true when either side is null; full name is ignored,
        // which matters because saveGroupHairOrgs writes it as "".
        if (wb == null || lb == null) {
            return true;
        }

        String w_id = wb.getOrganizationID();
        String w_name = wb.getName();
        String w_code = wb.getCode();

        String l_id = lb.getOrganizationID();
        String l_name = lb.getName();
        String l_code = lb.getCode();

        return TextUtils.equals(l_id, w_id) && TextUtils.equals(l_name, w_name) && TextUtils.equals(l_code, w_code);
    }

    /**
     * Only main and sub ids are compared; type, owner, relationship id and times are ignored. Both
     * arguments must be non-null.
     */
    public static boolean isSameRelation(RelationshipBean webRelationship, RelationshipBean localRelationship) {
        String webMainId = webRelationship.getMainID();
        String webSubId = webRelationship.getSubID();

        String localMainId = localRelationship.getMainID();
        String localSubId = localRelationship.getSubID();

        return TextUtils.equals(localMainId, webMainId) && TextUtils.equals(localSubId, webSubId);
    }

    /**
     * Compares login name and getComplete with TextUtils.equals; the check is symmetric, so
     * argument order does not change the result. Both beans must be non-null.
     */
    public static boolean isSameSearchUser(SearchUserBean webSearchUserBean, SearchUserBean localSearchUserBean) {
        String web_name = localSearchUserBean.getLoginName();
        String web_value = localSearchUserBean.getComplete();

        String local_name = webSearchUserBean.getLoginName();
        String local_value = webSearchUserBean.getComplete();

        return TextUtils.equals(web_name, local_name) && TextUtils.equals(web_value, local_value);
    }


    /**
     * Both arguments have lastOperationTime set to 0 before their toString output is compared, so
     * the time never affects the result, and both beans keep 0 afterwards. Equality covers
     * whatever UserInfo.toString includes.
     */
    public static boolean isSameUser(UserInfo webUserInfo, UserInfo localUserInfo) {
        webUserInfo.setLastOperationTime(0);
        localUserInfo.setLastOperationTime(0);
        return webUserInfo.toString().equals(localUserInfo.toString());
    }

    /**
     * Reconciles the stored group hairs with the server list. A local GroupHairBean is built for
     * each entry: ids missing from oldMap are inserted, and each also gets an 81003 relationship
     * bean; known ids whose name changed are updated. Stored group hairs the server no longer
     * lists have their 81003 relationship deleted. The group hair search index is reconciled as
     * well, and syncGroupHairs then starts member fetches.
     */
    private void saveGroupHairs(Context context, List<NewGroupHairList.GroupHairBean> groupHairBeanList) {
        if (groupHairBeanList == null || groupHairBeanList.size() < 0) {
            return;
        }
        Map<String, GroupHairBean> oldMap = GroupDataUtil2.loadGroupHairMap(context);
        Map<String, GroupHairBean> webMap = new HashMap<>();
        Map<String, GroupHairBean> addMap = new HashMap<>();
        Map<String, RelationshipBean> deleteLocalMap = new HashMap<>();
        List<RelationshipBean> addRelationshipBeans = new ArrayList<>();
        Map<String, GroupHairBean> changedMap = new HashMap<>();
        ArrayList<RelationshipBean> removeGroupHairs = new ArrayList<>();

        Map<String, SearchUserBean> searchUserBeanMap = SearchUserDao.getMultiGroupHairSearchMap();
        List<SearchUserBean> saveSearchUserList = new ArrayList<>();
        List<SearchUserBean> replaceSearchUserList = new ArrayList<>();

        for (NewGroupHairList.GroupHairBean groupHairBean : groupHairBeanList) {
            //create groupHair
            GroupHairBean temp = new GroupHairBean();
            temp.setGroupHairID(groupHairBean.getGroupSendId());
            temp.setGroupHairName(groupHairBean.getGroupSendName());
            temp.setGroupHairAvatar("");
            // A create time that contains "." is not parsed and the current time is used;
            // otherwise the string must be a plain long, so "12345" gives 12345 and "12345.0"
            // gives now.
            if (!groupHairBean.getGroupSendCreateTime().contains(".")) {
                temp.setLastOperationTime(Long.parseLong(groupHairBean.getGroupSendCreateTime()));
            } else {
                temp.setLastOperationTime(System.currentTimeMillis());
            }
            temp.setStatus(0);
            temp.setUniversalInfo("");
            temp.setParam1("");
            temp.setParam2("");
            temp.setParam3("");

            webMap.put(temp.getGroupHairID(), temp);
            // Known ids are compared by name only, so changes in avatar or time do not trigger an
            // update.
            if (oldMap != null && !oldMap.containsKey(temp.getGroupHairID())) {
                addMap.put(temp.getGroupHairID(), temp);

                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setSubID(temp.getGroupHairID());
                relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                relationshipBean.setRelationShip(81003);
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setOwner(MyApplication.getInstance().getIdentifier2());
                if (!groupHairBean.getGroupSendCreateTime().contains(".")) {

                    // The relationship time goes through DateUtils.parseTime, while the group
                    // hair's own time above uses Long.parseLong on the same string.
                    relationshipBean.setLastOperationTime(DateUtils.parseTime(groupHairBean.getGroupSendCreateTime()));
                } else {
                    relationshipBean.setLastOperationTime(System.currentTimeMillis());
                }
                addRelationshipBeans.add(relationshipBean);

            } else {

                GroupHairBean oldGroupHairBean = oldMap.get(temp.getGroupHairID());
                String oldName = oldGroupHairBean.getGroupHairName();
                String webName = temp.getGroupHairName();
                if (!TextUtils.equals(oldName, webName)) {
                    changedMap.put(temp.getGroupHairID(), temp);
                }
            }

            //search
            SearchUserBean searchUserBean = SearchUserDao.toSearchBean(temp);
            if (searchUserBean == null) continue;
            if (!searchUserBeanMap.containsKey(searchUserBean.getLoginName())) {
                saveSearchUserList.add(searchUserBean);
            } else {
                SearchUserBean searchUserBean_ = searchUserBeanMap.get(searchUserBean.getLoginName());
                if (!isSameSearchUser(searchUserBean, searchUserBean_)) {
                    replaceSearchUserList.add(searchUserBean);
                }
            }
            // After the loop, the map holds only group hair search records with no server entry;
            // they are passed to cacheSearchUsers below.
            searchUserBeanMap.remove(searchUserBean.getLoginName());
        }
        if (oldMap != null && oldMap.size() > 0) {
            for (GroupHairBean groupHairBean : oldMap.values()) {
                // A deletion bean identifies the 81003 link from the current user to the group
                // hair and is keyed by the group hair id.
                if (!webMap.containsKey(groupHairBean.getGroupHairID())) {
                    RelationshipBean relationshipBean = new RelationshipBean();
                    relationshipBean.setRelationShip(81003);
                    relationshipBean.setMainID(MyApplication.getInstance().getIdentifier2());
                    relationshipBean.setSubID(groupHairBean.getGroupHairID());
                    deleteLocalMap.put(groupHairBean.getGroupHairID(), relationshipBean);
                }
            }
        }
        GroupDataUtil2.insertGroupHairs(context, addMap);
        GroupDataUtil2.deleteGroupRelationships(context, deleteLocalMap);
        GroupDataUtil2.updateGroupHairs(context, changedMap);

        Collection<SearchUserBean> removedSearchUsersList = searchUserBeanMap.values();
        DataBaseUtil.cacheSearchUsers(new ArrayList<>(removedSearchUsersList));
        DataBaseUtil.saveSearchUsers(saveSearchUserList);
        DataBaseUtil.replaceSearchUsers(replaceSearchUserList);


        DataBaseUtil.removeRelationships(context, addRelationshipBeans);
        DataBaseUtil.removeRelationships(context, removeGroupHairs);
        // Runs last so that member fetches start only after this method's writes; it reloads group
        // hairs from the database rather than using webMap.
        syncGroupHairs(context);
    }

    /**
     * Only fetches adverts through AdvertManager; no group data is read or written here.
     */
    public void refreshGroupCache() {
        AdvertManager.getInstance().fetchAdverts();
    }

    /**
     * Fetches the group hair list, logs every success response at debug level and, only when its
     * code is 0, reconciles it on an AppExecutor thread. Errors are logged at debug level only.
     */
    public void syncGroupHairList() {
        ApiSubscriber<NewGroupHairList> newGroupHairListApiSubscriber = new ApiSubscriber<NewGroupHairList>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(NewGroupHairList groupHairListResponse) {
                Logger.debug("grouphair", "grouphair-->" + groupHairListResponse.toString());
                AppExecutor.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        if (groupHairListResponse.getCode() == 0) {
                            saveGroupHairs(MyApplication.appContext, groupHairListResponse.getData());
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Logger.debug("grouphair", "grouphair-->" + errorMsg);
            }
        };
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", MyApplication.getInstance().getToken());
        // userFrom is put as the raw user type value here, whereas fetchGroupHairMembers sends it
        // in string form.
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().fetchGroupHairList(paramsMap, newGroupHairListApiSubscriber);
    }

    public void syncConfig() {
        // Passes the context field, which onHandleWork sets before this step runs.
        GroupSync.GroupSyncHelper.syncGroups(context, true, null);
    }


    /**
     * Fetches the dynamic graph and saves it through DynamicGraphCache on an AppExecutor thread;
     * errors are only logged.
     */
    public void syncDynamicGraph() {
        ApiSubscriber<DynamicGraph> apiSubscriber = new ApiSubscriber<DynamicGraph>() {
            @Override
            public void onSuccess(DynamicGraph dynamicGraph) {
                AppExecutor.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        DynamicGraphCache.getInstance().saveGraph(dynamicGraph);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Logger.error("errorMsg:==" + errorMsg.toString());
            }
        };
        Map<String, String> mParams = buildDynamicGraphParams();
        ApiClient.getInstance().fetchDynamicGraph(mParams, apiSubscriber);
    }

    public Map<String, String> buildDynamicGraphParams() {
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // userlogin is sent only when user info is present, while userFrom and token are always
        // sent.
        if (null != userInfo) {
            map.put("userlogin", userInfo.getLoginname());
        }
        map.put("userFrom", Constant.USER_FROM);
        map.put("token", MyApplication.getInstance().getToken());
        return map;
    }

    /**
     * Starts every sync step in a fixed order; the steps that call ApiClient do their saving in
     * response callbacks rather than in this method's body. context is assigned first because
     * syncConfig reads it.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        Logger.info(logTag, "onHandleWork...");
        this.context = getApplicationContext();
        syncDynamicGraph();
        refreshGroupCache();
        syncConfig();
        // Same call as syncFriendViewsDefault: a full friend view sync with no listener.
        fetchFriendViews(false,null);
        syncGroupHairList();
        syncPassiveData();
        HealthStepManager.getInstance().publishSteps(true, true);
        FilterDialogHelper.loadFilterConfig();
        syncSensitiveStatus();
        flushCache();
        Logger.info(logTag, "onHandleWork...end");
    }
}
