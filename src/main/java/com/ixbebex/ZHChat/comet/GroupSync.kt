/*
 * Pulls the user's group views from the server, compares each view's groups with the rows stored
 * on the device, and writes the differences back: new groups, relationship rows, changed groups,
 * avatar refreshes, per-conversation mute settings and local search entries. The server call is
 * made by syncGroups, and its answer reaches GroupViewCallback, which moves the work to a
 * background thread through AppExecutor. saveGroupViews then calls applyGroupResponses once per
 * view, and every call fills the same shared maps and lists before the batch writes run. When
 * refreshMembers is set, each applied view also requests the member list of every local group in
 * it. Each MemberInfoCallback stores its result through the synchronized saveGroupMembers, so
 * member writes run one at a time.
 */
package com.ixbebex.ZHChat.comet

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.AppExecutor
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.AllGroupViewResponse
import com.ixbebex.ZHChat.model.DataListResponse
import com.ixbebex.ZHChat.model.DataResponse
import com.ixbebex.ZHChat.model.GroupBeanResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.OrganizationBean
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.search.SearchUserBean
import com.ixbebex.ZHChat.service.SyncDataService
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.GroupViewDao
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil
import com.ixbebex.ZHChat.utils.database.SearchUserDao

/**
 * 群数据同步。
 */
class GroupSync {
    /**
     * The companion object is named GroupSyncHelper, and the nested callback classes reach the
     * shared helpers through that name.
     */
    companion object GroupSyncHelper {

        /**
         * Chooses the groups to refresh by view type: type 2 reads only the groups linked to
         * mainId through GroupViewDao, and any other type reads every stored group. The
         * organization map is loaded once and shared by all the member requests, and an empty
         * group list sends no request.
         */
        private fun refreshAllGroupMembers(context: Context?, data: Int, mainId: String?) {
            val groups = when (data) {
                2 -> GroupViewDao.getGroupsOfView(context, mainId)
                else -> DataBaseUtil.getGroups(context)
            }

            if (groups.isNotEmpty()) {
                val orgMap = DataBaseUtil.getOrganizationMap(context)
                for (groupBean in groups) {
                    fetchGroupMembers(context, groupBean, orgMap)
                }
            }
        }

        /**
         * Short form: no member refresh and no listener.
         */
        fun syncGroups(context: Context?) {
            syncGroups(context, false, null)
        }

        /**
         * Same as the three-argument form with refreshMembers fixed to false.
         */
        fun syncGroups(context: Context?, listener: CustomListener<Boolean>?) {
            syncGroups(context, false, listener)
        }

        /**
         * Each request gets a fresh random id for its ApiSubscriber. This method returns before
         * anything is saved, because the results arrive later in GroupViewCallback.
         */
        fun syncGroups(context: Context?, refreshMembers: Boolean, listener: CustomListener<Boolean>?) {
            val uId = UuidUtils.randomUuid()
            ApiClient.getInstance().requestGroupViews(SyncDataService.buildCommonParams(), GroupViewCallback(context,
                refreshMembers,
                listener,
                uId))
        }

        /**
         * Sends the member request only when a logged-in user object exists. Otherwise nothing is
         * sent and the callback built here never fires.
         */
        private fun fetchGroupMembers(context: Context?, groupBean: Groupbean, orgMap: Map<String, OrganizationBean>) {
            val uId = UuidUtils.randomUuid()
            val callback = MemberInfoCallback(context, groupBean, orgMap, uId)
            val myUser = MyApplication.getInstance().userInfo

            if (myUser != null) {
                val params = HashMap<String, Any?>()
                params["account"] = MyApplication.getInstance().identifier2
                // userType is sent as text by way of the string template.
                params["userFrom"] = "${MyApplication.getInstance().userInfo.userType}"
                params["groupId"] = groupBean.multiChatID
                params["deviceNo"] = "android"
                params["token"] = MyApplication.getInstance().token
                ApiClient.getInstance().requestGroupMembers(params, callback)
            }
        }

        /**
         * Synchronized on the companion object, so member lists from several groups that finish at
         * once are written one after another, not in parallel.
         */
        @Synchronized
        private fun saveGroupMembers(context: Context?, groupBean: Groupbean,
                                     memberInfos: List<NewGroupMemberResponse.MemberInfo>, orgData: Map<String, OrganizationBean>) {
            GroupMemberSync.syncGroupMembersWithOrgs(context, groupBean, memberInfos, orgData as HashMap<String, OrganizationBean>?)
        }

        /**
         * Keeps the group and the organization map with the request, so the background task can
         * store members without looking the group up again.
         */
        class MemberInfoCallback(
            val context: Context?,
            val groupbean: Groupbean,
            val groupOrg: Map<String, OrganizationBean>,
            uId: String
        ) : ApiSubscriber<DataResponse<NewGroupMemberResponse>>(uId) {
            /**
             * Only code 0 with non-null data leads to a save. A null body is dropped silently, and
             * any other code only logs the server message.
             */
            override fun onSuccess(base: DataResponse<NewGroupMemberResponse>?) {
                if (base != null) {
                    if (base.code == 0) {
                        val data = base.data
                        if (data != null) {
                            // Moves the database work off the thread that delivered the response.
                            AppExecutor.runOnThread(
                                MemberInfoTask(
                                    data,
                                    this
                                )
                            )
                        }
                    } else {
                        AppLogger.error(base.message)
                    }
                }
            }

            /**
             * Failures are only logged, and the group's members stay as they were stored before.
             */
            override fun onError(errorMsg: String) {
                AppLogger.error(errorMsg)
            }

            /**
             * Reads the context, group and organization map from the callback that created it.
             */
            private class MemberInfoTask(private val response: NewGroupMemberResponse, private val callback: MemberInfoCallback) : Runnable {
                override fun run() {
                    GroupSyncHelper.saveGroupMembers(callback.context, callback.groupbean, response.memberInfos, callback.groupOrg)
                }
            }
        }

        /**
         * Carries the refreshMembers choice and the caller's listener from syncGroups through to
         * the save step.
         */
        class GroupViewCallback(
            val context: Context?,
            val refreshMembers: Boolean,
            val listener: CustomListener<Boolean>?,
            uId: String
        ) : ApiSubscriber<DataListResponse<AllGroupViewResponse>>(uId) {
            /**
             * The null check, the save and the listener call all run on the worker thread. The
             * listener receives true whenever the body is non-null, even when code is not 0 and
             * nothing was saved.
             */
            override fun onSuccess(b: DataListResponse<AllGroupViewResponse>?) {
                AppExecutor.runOnThread(object : Runnable {
                    override fun run() {
                        b?.let {
                            if (it.code == 0) {
                                val items = it.data
                                items?.let { GroupSyncHelper.saveGroupViews(context, items, refreshMembers) }
                            }
                            // Runs only after saveGroupViews has returned, so a listener that
                            // reads the database here sees the new rows.
                            listener?.onBack(true)
                        }
                    }
                })
            }

            /**
             * On error the listener is never called, so a caller waiting on it gets no answer.
             */
            override fun onError(errorMsg: String) {
                AppLogger.e("yun", "group-->$errorMsg")
            }
        }

        /**
         * A null list does nothing. Otherwise, changes from all views go into the collections
         * below, and the batch writes after the loop store them.
         */
        fun saveGroupViews(context: Context?, views: List<AllGroupViewResponse>?, refreshMembers: Boolean) {
            if (views != null && views.size >= 0) {
                val newGroupMap: MutableMap<String, Groupbean> = HashMap()
                val insetMap: MutableMap<String, Groupbean> = HashMap()
                val deleteMap: MutableMap<String, RelationshipBean> = HashMap()
                val insertGroup: MutableList<RelationshipBean> = java.util.ArrayList()
                val updateGroupList: MutableMap<String, Groupbean> = HashMap()
                val avatarUpdateGroupList: MutableMap<String, Groupbean> = HashMap()
                val removeSettings: MutableList<RelationshipBean> = java.util.ArrayList()
                val settings: MutableList<Setting> = ArrayList<Setting>()
                val insertSetting: MutableMap<String, Setting> = HashMap<String, Setting>()
                val updateSetting: MutableMap<String, Setting> = HashMap<String, Setting>()
                // Entries are removed from this map as applyGroupResponses matches them, so after
                // the loop it holds only the local search entries that no view returned.
                val localSearchUserAllData = SearchUserDao.getMultiGroupSearchMap()
                val insertSearchUsers: MutableList<SearchUserBean> = java.util.ArrayList<SearchUserBean>()
                val updateSearchUsers: MutableList<SearchUserBean> = java.util.ArrayList<SearchUserBean>()
                // Registers every view with GroupViewManager, type-0 views included, before any
                // filtering. The !! throws if no manager instance is returned.
                GroupViewManager.getInstance()!!.addGroupViews(views)
                for (view in views) {
                    val groupViewId = view.groupViewId
                    val groupViewType = view.groupViewType
                    // Type-0 views are kept in the manager but are not compared with local data.
                    if (groupViewType == 0) {
                        continue
                    }
                    val groupInfos = view.groupInfo
                    // Every view writes into the same maps. Because these are keyed by group id, a
                    // group that appears in two views keeps the entry from the later view.
                    applyGroupResponses(
                        context,
                        groupViewType,
                        groupViewId,
                        groupInfos,
                        newGroupMap,
                        insetMap,
                        deleteMap,
                        insertGroup,
                        updateGroupList,
                        avatarUpdateGroupList,
                        removeSettings,
                        insertSetting,
                        settings,
                        updateSetting,
                        localSearchUserAllData,
                        insertSearchUsers,
                        updateSearchUsers,
                        refreshMembers
                    )
                }

                // New group rows are saved before relationships are deleted and changed groups are
                // refreshed, the same order applyGroupResponses uses.
                DataBaseUtil.saveGroups(context, insetMap)
                DataBaseUtil.deleteGroupRelationships(context, deleteMap)

                DataBaseUtil.refreshGroups(context, updateGroupList)
                // Avatars are rebuilt both for newly inserted groups and for existing groups that
                // needsAvatarUpdate or the empty-avatar check picked out.
                GroupAvatarUtil.updateAllGroupAvatars(insetMap)
                GroupAvatarUtil.updateAllGroupAvatars(avatarUpdateGroupList)

                // Passes on the unmatched search entries left over from the loop, then the new and
                // changed entries.
                DataBaseUtil.cacheSearchUsers(ArrayList(localSearchUserAllData.values))
                DataBaseUtil.saveSearchUsers(insertSearchUsers)
                DataBaseUtil.replaceSearchUsers(updateSearchUsers)

                DataBaseUtil.removeRelationships(context, insertGroup);
                DataBaseUtil.removeRelationships(context, removeSettings);
                ConversationSettingDao.insertSettingMap(context, insertSetting);
                ConversationSettingDao.updateSettingFlagMap(context, updateSetting);

                ConversationSettingDao.deleteSettings(context, settings);
            }
        }

        /**
         * @param data            1-》联系人， 2-》分组
         * @param updateGroupList 需要更新的群
         * @param deleteMap       需要删除的群
         * @param insertGroup     群关系表数据
         */
        fun applyGroupResponses(
            context: Context?,
            data: Int,
            mainId: String?,
            groupInfos: List<GroupBeanResponse>?,
            newGroupMap: MutableMap<String, Groupbean>,
            insetMap: MutableMap<String, Groupbean>,
            deleteMap: MutableMap<String, RelationshipBean>,
            insertGroup: MutableList<RelationshipBean>,
            updateGroupList: MutableMap<String, Groupbean>,
            avatarUpdateGroupList: MutableMap<String, Groupbean>,
            removeSettings: List<RelationshipBean>?,
            insertSetting: MutableMap<String, Setting>,
            settings: List<Setting>?,
            updateSetting: MutableMap<String, Setting>,
            localSearchUserAllData: MutableMap<String, SearchUserBean>,
            insertSearchUsers: MutableList<SearchUserBean>,
            updateSearchUsers: MutableList<SearchUserBean>,
            refreshMembers: Boolean
        ) {
            // A local group map keyed by group id: the groups of this view for type 2, and all
            // groups for any other type.
            val requestGroupMap = HashMap<String, Any>()
            val localGroupMap = when (data) {
                2 -> GroupViewDao.getGroupMap(MyApplication.appContext, mainId)
                else -> DataBaseUtil.getGroupMap(MyApplication.appContext)
            }
            val groupInfoList = HashMap<String, GroupBeanResponse>()
            // 1：关系的 mainID 为登录账号
            val isControlGroupView = data == 1

            // The first branch compares and writes to storage. The else branch, for a null or
            // empty response, only marks local groups for deletion and leaves the writing to the
            // caller.
            if (groupInfos != null && groupInfos.size > 0) {
                for (groupBeanRespon in groupInfos) {
                    groupInfoList[groupBeanRespon.groupId] = groupBeanRespon
                    val groupType = groupBeanRespon.groupType
                    // Responses with groupType 55 or an empty groupId get no group row, setting or
                    // search entry.
                    if (groupType == 55 || TextUtils.isEmpty(groupBeanRespon.groupId)) continue
                    val groupBean = Groupbean()
                    groupBean.multiChatID = groupBeanRespon.groupId
                    groupBean.multiChatName = groupBeanRespon.groupName
                    groupBean.multiChatAvatar = groupBeanRespon.groupPhoto
                    // joinTime becomes the group's lastOperationTime and, for new groups, the
                    // relationship's too.
                    groupBean.lastOperationTime = groupBeanRespon.joinTime.toLong()
                    groupBean.status = 0
                    groupBean.universalInfo = ""
                    val params = HashMap<String, Any?>()
                    // Only type 56 puts groupType into the JSON and marks the group as a double
                    // group.
                    if (groupBeanRespon.groupType == 56) {
                        params["groupType"] = groupType
                        groupBean.isDoubleGroup = true
                    }
                    params["groupRemark"] = groupBeanRespon.groupRemark
                    params["introduce"] = groupBeanRespon.introduce
                    params["memberPhotos"] = groupBeanRespon.memberPhotos
                    params["groupOrg"] = groupBeanRespon.groupOrg
                    params["labels"] = groupBeanRespon.labels
                    // param1 holds the extra fields as JSON. It is compared as text below, so a
                    // change in remark, introduction, member photos, organization or labels marks
                    // the group for update.
                    groupBean.param1 = Gson().toJson(params)
                    groupBean.param2 = ""
                    groupBean.param3 = ""
                    // 2:开启群邀请人审核
                    groupBean.isInvitationAudit = groupBeanRespon.permission == 2
                    // 2:开启群聊天违禁词提示
                    groupBean.isWordsProhibited = groupBeanRespon.forbid == 2

                    // A group id not found in the local map counts as a new group: it gets a row,
                    // a relationship and a default setting.
                    if (localGroupMap != null && !localGroupMap.containsKey(groupBean.multiChatID)) {
                        newGroupMap[groupBean.multiChatID] = groupBean
                        insetMap[groupBean.multiChatID] = groupBean

                        // 群关系添加
                        val relation = RelationshipBean()
                        relation.subID = groupBean.multiChatID
                        // For type 1 the logged-in account is the main side and the code is 81001;
                        // for other types the view's mainId is the main side and the code is
                        // 81005. The deletion entries below use the same pairing.
                        relation.mainID = if (isControlGroupView) MyApplication.getInstance().identifier2 else mainId
                        relation.relationShip = if (isControlGroupView) 81001 else 81005
                        relation.relationShipID = "" + IdGenerator.getInstanceNew().nextId()
                        relation.lastOperationTime = groupBeanRespon.joinTime.toLong()
                        relation.owner = MyApplication.getInstance().identifier2
                        insertGroup.add(relation)

                        // 消息免打扰
                        val setting = Setting()
                        // The key is built from the account and the group id, and it is the same
                        // key the existing-group branch uses to look the setting up.
                        val settingkey = AesUtil.buildGroupConversationKey(MyApplication.getInstance().identifier2, groupBean.multiChatID)
                        setting.settingkey = settingkey
                        setting.setting1 = 1
                        // Starts from 1, then computeFlag2 sets flag 2 when notice is 2 and leaves
                        // it clear otherwise. For example, notice 2 gives a muted group and notice
                        // 1 gives an unmuted one.
                        setting.setting1 = SettingFlagUtils.computeFlag2(groupBeanRespon.notice == 2, setting)
                        setting.setting2 = ""
                        insertSetting[settingkey] = setting
                    } else {
                        // Existing group: it is queued for update only when its name, one of the
                        // two permission flags, or the param1 JSON differs from the stored row.
                        val localGroup = localGroupMap!![groupBean.multiChatID]!!
                        // 群名称变更
                        if (!TextUtils.equals(localGroup.multiChatName, groupBean.multiChatName)
                            // 是否开启群邀请人审核(2：开启)
                            || localGroup.isInvitationAudit != groupBean.isInvitationAudit
                            // 是否开启群聊天违禁词提示(2：开启)
                            || localGroup.isWordsProhibited != groupBean.isWordsProhibited
                            || !TextUtils.equals(localGroup.param1, groupBean.param1)
                        ) {
                            updateGroupList[groupBean.multiChatID] = groupBean
                        }

                        // Queues an avatar rebuild when the stored avatar is empty while param1 is
                        // present, or when needsAvatarUpdate reports true.
                        if ((localGroup.param1 != null && StringUtils.isEmptyText(localGroup.multiChatAvatar)) || needsAvatarUpdate(localGroup.multiChatAvatar, groupBean)) {
                            avatarUpdateGroupList[groupBean.multiChatID] = groupBean
                        }
                        // 免打扰
                        val settingkey = AesUtil.buildGroupConversationKey(MyApplication.getInstance().identifier2, groupBean.multiChatID)
                        val setting = ConversationSettingDao.findSetting(MyApplication.appContext, settingkey)
                        if (setting != null) {
                            // Maps the stored flag back to the server's scale. For example, if
                            // flag 2 is set, noticeRemote is 2; if the server then sends 1, the
                            // flag is flipped to clear and the setting is queued for update.
                            val isNoNotice = SettingFlagUtils.isFlag2Set(setting.setting1)
                            val noticeRemote = if (isNoNotice) 2 else 1
                            if (noticeRemote != groupBeanRespon.notice) {
                                if (noticeRemote != groupBeanRespon.notice) {
                                    setting.setting1 = SettingFlagUtils.computeFlag2(!isNoNotice, setting)
                                }
                                updateSetting[settingkey] = setting
                            }
                        } else {
                            // The group exists but has no setting yet, so one is built the same
                            // way as for a new group.
                            val insertSettingUp = Setting()
                            insertSettingUp.settingkey = AesUtil.buildGroupConversationKey(MyApplication.getInstance().identifier2, groupBean.multiChatID)
                            insertSettingUp.setting1 = 1
                            insertSettingUp.setting1 = SettingFlagUtils.computeFlag2(groupBeanRespon.notice == 2, insertSettingUp)
                            // 插入一条
                            insertSettingUp.setting2 = ""
                            insertSettingUp.param3 = ""
                            insertSetting[settingkey] = insertSettingUp
                        }
                    }

                    // 同步本地搜索数据
                    val su: SearchUserBean? = SearchUserDao.toSearchBean(groupBean)
                    if (su != null) {
                        if (!localSearchUserAllData.containsKey(su.loginName)) {
                            insertSearchUsers.add(su)
                        } else if (!SyncDataService.isSameSearchUser(su, localSearchUserAllData[su.loginName])) {
                            updateSearchUsers.add(su)
                        }
                        localSearchUserAllData.remove(su.loginName)
                    }

                }

                // Any local group whose id does not match a response is queued for relationship
                // deletion. The match uses GroupBeanResponse equality against a probe that holds
                // only groupId.
                if (localGroupMap != null && localGroupMap.size > 0) for (local in localGroupMap.values) {
                    val bean = GroupBeanResponse()
                    bean.groupId = local.multiChatID
                    if (!groupInfos.contains(bean)) {
                        val delDelation = RelationshipBean()
                        delDelation.relationShip = if (isControlGroupView) 81001 else 81005
                        delDelation.mainID = if (isControlGroupView) MyApplication.getInstance().identifier2 else mainId
                        delDelation.subID = local.multiChatID
                        deleteMap[local.multiChatID] = delDelation
                    }
                }
                // Stores everything gathered so far. Because the collections are shared, this
                // includes entries from views that saveGroupViews handled earlier in its loop.
                DataBaseUtil.saveGroups(context, insetMap)
                DataBaseUtil.deleteGroupRelationships(context, deleteMap)

                DataBaseUtil.refreshGroups(context, updateGroupList)

                // For each removed group, also deletes the relationship that has the logged-in
                // account as main and the group as sub, whatever the view type.
                for (groupId in deleteMap.keys) {
                    RelationshipDbUtil.deleteBySubMain(context, MyApplication.getInstance().identifier2, groupId)
                }

                DataBaseUtil.removeRelationships(context, insertGroup);
                DataBaseUtil.removeRelationships(context, removeSettings);
                ConversationSettingDao.insertSettingMap(context, insertSetting);
                ConversationSettingDao.updateSettingFlagMap(context, updateSetting);

                ConversationSettingDao.deleteSettings(context, settings);

                // Runs after the writes above, so groups inserted in this pass are part of the
                // member refresh.
                if (refreshMembers) refreshAllGroupMembers(context, data, mainId)
            } else {
                // With no groups returned, every local group of this view is queued for
                // relationship deletion. The deletion happens only when saveGroupViews writes
                // deleteMap.
                if (localGroupMap != null && localGroupMap.size > 0) {
                    for (localId in localGroupMap.keys) {
                        val local = localGroupMap[localId]
                        val delDelation = RelationshipBean()
                        delDelation.relationShip = if (isControlGroupView) 81001 else 81005
                        delDelation.mainID = if (isControlGroupView) MyApplication.getInstance().identifier2 else mainId
                        delDelation.subID = local!!.multiChatID
                        deleteMap[local.multiChatID] = delDelation
                    }
                }
            }
        }

        /**
         * Returns true when memberPhotos exists and the current avatar is empty. It returns false
         * for a network avatar, a null or empty photo list, or a null group. In every other case
         * the answer comes from the cache check on the first photo.
         */
        private fun needsAvatarUpdate(currentAvatar: String?, updatedGroup: Groupbean?): Boolean {
            if (updatedGroup == null) return false

            val userPhotos: List<String?>? = updatedGroup.memberPhotos
            if (userPhotos != null) {
                if (TextUtils.isEmpty(currentAvatar)) {
                    return true
                }
                if (GroupAvatarUtil.isNetworkPath(currentAvatar)) {
                    return false
                }
                if (userPhotos.size > 0) {
                    val path: MutableList<String> = java.util.ArrayList<String>()
                    // Replaces a null first photo with an empty string inside the group's own
                    // list, so the !! below cannot fail.
                    if (updatedGroup.memberPhotos[0] == null) {
                        updatedGroup.memberPhotos[0] = ""
                    }
                    path.add(updatedGroup.memberPhotos[0]!!)

                    // Returns what hasCachedAvatar reports for this group id and its single
                    // first-photo path.
                    return GroupAvatarUtil.hasCachedAvatar(updatedGroup.multiChatID, path.toTypedArray())
                }
            }

            return false
        }
    }
}
