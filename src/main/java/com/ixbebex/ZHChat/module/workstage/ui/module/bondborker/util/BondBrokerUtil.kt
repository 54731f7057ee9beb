/*
 * Manages a user's bond attention groups, filter plans, subject groups and broker tab order. It
 * posts parameter maps carrying the login token through ApiClient and handles each reply in a
 * nested ApiSubscriber callback. Most replies are written into the BondBrokerDataManager
 * singleton, which serves as the shared cache: loadAttentionGroups reads it, the fetch callbacks
 * replace it, and AttentionUpdateCallback edits it in place after a successful change. The
 * attention-group dialog flow loads the groups, fills and shows the dialog, then on save posts the
 * checked ids and closes. Broker tab order is also kept as JSON in preferences under a per-user
 * key, and both tab-sort callbacks read and rewrite that entry.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util

import android.content.Context
import android.content.DialogInterface
import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BrokerTabSort
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.PreferenceUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Arrays

class BondBrokerUtil {

    companion object {
        /**
         * 修改关注
         *
         * @param info     债券
         * @param groupIds 新的修改的group id
         */
        private fun postAttentionGroups(info: BaseBondDetailInfo?, groupIds: List<String>, listener: CustomListener<Boolean>?) {
            // The callback keeps the bond and the chosen ids so that, once the server accepts the
            // change, it can apply the same membership to the cached groups without another fetch.
            val callback = AttentionUpdateCallback(
                listener = listener,
                info = info,
                groupIds = groupIds,
                requestId = UuidUtils.randomUuid()
            )
            val map = HashMap<String, Any>()
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = Constant.USER_FROM
            map["userlogin"] = MyApplication.getInstance().loginName
            // showCode is sent only when the bond has one; a null bond or a null code leaves the
            // key out of the request.
            info?.showCode?.let { map["showCode"] = it }
            // Sent as an array, so an empty selection sends an empty array;
            // AttentionUpdateCallback then removes the bond from every cached group.
            map["groupIds"] = groupIds.toTypedArray()
            ApiClient.getInstance().updateAttentionGroups(map, callback)
        }

        /**
         * Opens a checkbox dialog of the user's attention groups with the bond's current groups
         * pre-checked, and reports to listener when the dialog closes or a selection is saved.
         */
        fun showAttentionGroupDialog(
            context: Context,
            info: BaseBondDetailInfo?,
            listener: CustomListener<Boolean>?
        ) {
            val dialog = CheckBoxSelectDialog(context)
            dialog.setTitle("选择关注组")
            // Every dismissal reports null, including the one GroupSelectionListener triggers
            // after saving, so listener can hear both null and true for a single save.
            dialog.setOnDismissListener(DismissListener(listener))
            dialog.setOnSaveListener(GroupSelectionListener(info, dialog, listener))
            // The dialog is not shown here; AttentionGroupsDialogCallback shows it once the group
            // list arrives, either at once from the cache or later from the network.
            loadAttentionGroups(AttentionGroupsDialogCallback(info, dialog))
        }

        /**
         * Answers synchronously from the cache when it holds at least one group; a null or empty
         * cache falls through to a network fetch, so a user with no groups triggers a fetch on
         * every call.
         */
        fun loadAttentionGroups(listener: CustomListener<List<BondAttentionGroupInfo>>?) {
            val cachedGroups = BondBrokerDataManager.getInstance().attentionGroups
            if (cachedGroups != null && cachedGroups.isNotEmpty()) {
                listener?.onBack(cachedGroups)
            } else {
                fetchAttentionGroups(listener)
            }
        }

        /**
         * Always goes to the server and bypasses the cache; AttentionGroupsFetchCallback then
         * replaces the cached groups and show codes.
         */
        fun fetchAttentionGroups(listener: CustomListener<List<BondAttentionGroupInfo>>?) {
            val callback = AttentionGroupsFetchCallback(listener, UuidUtils.randomUuid())
            val params = HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["userlogin"] = MyApplication.getInstance().loginName
            ApiClient.getInstance().getAttentionGroups(params, callback)
        }

        /**
         * Fetches the saved filter plans; FilterPlansFetchCallback caches the result before
         * handing it on.
         */
        fun fetchFilterPlans(listener: CustomListener<List<BondFilterPlan>>?) {
            val callback = FilterPlansFetchCallback(listener, UuidUtils.randomUuid())
            val params = HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["userlogin"] = MyApplication.getInstance().loginName
            ApiClient.getInstance().getFilterPlans(params, callback)
        }

        /**
         * Fetches subject groups; SubjectGroupsFetchCallback caches them and passes them to
         * listener.
         */
        fun fetchSubjectGroups(listener: CustomListener<List<BondSubjectGroupInfo>>?) {
            val callback = SubjectGroupsFetchCallback(listener, UuidUtils.randomUuid())
            val params = HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["userlogin"] = MyApplication.getInstance().loginName
            ApiClient.getInstance().getSubjectGroups(params, callback)
        }

        /** Hears each changed broker tab order that fetchBrokerList loads. */
        var brokerListListener: CommonListener<List<BrokerTabSort>>? = null

        /**
         * Wraps listener so that each tab order BrokerTabSortFetchCallback decides to deliver
         * reaches both the caller and the shared brokerListListener; when the callback finds
         * nothing new, neither is called.
         */
        fun fetchBrokerList(listener: CommonListener<List<BrokerTabSort>>?) {
            fetchBrokerTabSorts(CommonListener { sorts ->
                listener?.onBack(sorts)
                brokerListListener?.onBack(sorts)
            })
        }

        /**
         * The reply is compared with the copy kept in preferences before listener hears anything,
         * as BrokerTabSortFetchCallback shows.
         */
        fun fetchBrokerTabSorts(listener: CommonListener<List<BrokerTabSort>>?) {
            val callback = BrokerTabSortFetchCallback(listener)
            val params = HashMap<String, Any>()
            params["userlogin"] = MyApplication.getInstance().loginName
            params["token"] = MyApplication.getInstance().getToken()
            params["userFrom"] = Constant.USER_FROM
            params["brokerType"] = ""
            ApiClient.getInstance().getBrokerTabSorts(params, callback)
        }

        /**
         * Stores the order for one broker type on the server; the reply is merged into the
         * preference copy and no listener is told.
         */
        fun saveBrokerTabSorts(brokerType: String, sort: IntArray?) {
            val callback = BrokerTabSortSaveCallback()
            val params = HashMap<String, Any>()
            params["userlogin"] = MyApplication.getInstance().loginName
            params["token"] = MyApplication.getInstance().getToken()
            params["userFrom"] = Constant.USER_FROM
            params["brokerType"] = brokerType
            // The order is sent as Java's array text: sort [2, 0, 1] becomes "[2, 0, 1]", and a
            // null array becomes "null".
            params["brokerName"] = Arrays.toString(sort)
            ApiClient.getInstance().saveBrokerTabSorts(params, callback)
        }

        /**
         * Handles the reply to postAttentionGroups; listener gets null on a transport error or a
         * non-zero code, and true only after the cache has been brought in line with groupIds.
         */
        class AttentionUpdateCallback(
            private val listener: CustomListener<Boolean>?,
            private val info: BaseBondDetailInfo?,
            private val groupIds: List<String>,
            requestId: String
        ) : ApiSubscriber<BaseResponse3>(requestId) {
            /**
             * A null message skips the toast, but the listener is still told null.
             */
            override fun onError(errorMsg: String?) {
                if (errorMsg != null) {
                    AlertDialogs.showToast(errorMsg)
                }
                listener?.onBack(null)
            }

            override fun onSuccess(result: BaseResponse3?) {
                // A null result and a non-zero code are handled alike; only a non-null result can
                // supply a message to show.
                if (result == null || result.code != 0) {
                    result?.message?.let { AlertDialogs.showToast(it) }
                    listener?.onBack(null)
                    return
                }
                // With no cached groups nothing is edited locally, and the next
                // loadAttentionGroups fetches fresh data instead.
                val attentionGroups = BondBrokerDataManager.getInstance().attentionGroups
                if (attentionGroups != null) {
                    val showCodes = BondBrokerDataManager.getInstance().attentionShowCodes
                    // Removing the code from the shared set first means it stays out when groupIds
                    // is empty; it is added back below only if at least one selected group is in
                    // the cache.
                    showCodes.remove(info?.showCode)
                    // Drop the bond from every group first, then add it back to the selected ones
                    for (i in attentionGroups.indices) {
                        val groupInfo = attentionGroups[i]
                        val bondData = groupInfo.bondData
                        if (bondData != null) {
                            val iterator = bondData.iterator()
                            while (iterator.hasNext()) {
                                val group = iterator.next()
                                if (info?.showCode == group.showCode) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    // Example: the bond is in cached groups 1 and 3 and groupIds is ["3", "5"].
                    // The first loop removed it from 1 and 3, and this loop adds it to 3 and 5,
                    // leaving group 1 without it. Selected ids that are not in the cache are
                    // ignored.
                    for (i in attentionGroups.indices) {
                        val groupInfo = attentionGroups[i]
                        val groupId = groupInfo.groupId
                        if (groupIds.contains(groupId)) {
                            var bondData = groupInfo.bondData
                            // A group with no bond list gets a new one through copy, and the copy
                            // replaces the cached entry by index, so attentionGroups must accept a
                            // set by index.
                            if (bondData == null) {
                                bondData = ArrayList<BondAttentionGroup>()
                                attentionGroups[i] = groupInfo.copy(bondData = bondData)
                            }
                            if (info != null) {
                                val showCode = info.showCode
                                if (showCode != null) {
                                    // The code is added once per selected group, but the set keeps
                                    // a single copy. The new entry carries only the show code.
                                    BondBrokerDataManager.getInstance().attentionShowCodes.add(showCode)
                                    val group = BondAttentionGroup("", "", showCode, "")
                                    bondData.add(group)
                                }
                            }
                        }
                    }
                }
                // The success toast and true follow any accepted reply, whether or not there was a
                // cache to edit.
                AlertDialogs.showToast("操作成功")
                listener?.onBack(true)
            }
        }

        /**
         * Turns any dismissal of the dialog, whether by save, back press or touch outside, into a
         * null report to the caller.
         */
        internal class DismissListener(private val listener: CustomListener<Boolean>?) : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                listener?.onBack(null)
            }
        }

        /**
         * Converts the dialog's checked rows into group ids and posts them for the bond.
         */
        internal class GroupSelectionListener(
            private val info: BaseBondDetailInfo?,
            private val dialog: CheckBoxSelectDialog,
            private val listener: CustomListener<Boolean>?
        ) : CheckBoxSelectDialog.OnSaveListener {
            override fun onSave(datas: List<CheckBoxModel>?) {
                // A null list sends no request and leaves the dialog open.
                if (datas == null) {
                    return
                }
                // Ids come from CheckBoxModel ints, so group "12" built as 12 comes back as "12".
                // The match in AttentionUpdateCallback depends on group ids being plain decimal
                // text.
                val selectedIds = ArrayList<String>()
                for (model in datas) {
                    if (model.isChecked) {
                        selectedIds.add(model.id.toString())
                    }
                }
                // The value the update reports is not examined: the dialog closes and true is sent
                // whatever comes back.
                postAttentionGroups(info, selectedIds, object : CustomListener<Boolean> {
                    override fun onBack(result: Boolean?) {
                        dialog.dismiss()
                        listener?.onBack(true)
                    }
                })
            }
        }

        /**
         * Fills and shows the dialog once groups are available; a null list still shows the
         * dialog, with no rows.
         */
        internal class AttentionGroupsDialogCallback(
            private val info: BaseBondDetailInfo?,
            private val dialog: CheckBoxSelectDialog
        ) : CustomListener<List<BondAttentionGroupInfo>> {
            override fun onBack(data: List<BondAttentionGroupInfo>?) {
                val checkBoxModels = ArrayList<CheckBoxModel>()
                if (data != null) {
                    for (g in data) {
                        // A group is pre-checked when any of its bonds shares the bond's show
                        // code; with a null bond, only bonds whose show code is also null match.
                        var checked = false
                        val bondData = g.bondData
                        if (bondData != null) {
                            for (bd in bondData) {
                                if (info?.showCode == bd.showCode) {
                                    checked = true
                                }
                            }
                        }
                        // groupId is parsed with toInt, so a non-numeric id throws
                        // NumberFormatException here.
                        checkBoxModels.add(CheckBoxModel(g.groupId.toInt(), g.groupName, checked))
                    }
                }
                // setDatas runs after show, so the rows go to a dialog that is already on screen.
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
                dialog.setDatas(checkBoxModels)
            }
        }

        /**
         * Turns a group-list reply into a fresh cache made of the groups plus the set of every
         * show code found in them.
         */
        class AttentionGroupsFetchCallback(
            private val listener: CustomListener<List<BondAttentionGroupInfo>>?,
            requestId: String
        ) : ApiSubscriber<ERSResponseList<BondAttentionGroupInfo>>(requestId) {
            override fun onSuccess(result: ERSResponseList<BondAttentionGroupInfo>?) {
                // A null reply or a non-zero code reports null and leaves the cache untouched.
                if (result == null || result.code != 0) {
                    listener?.onBack(null)
                    return
                }
                // A successful reply with null data changes nothing and calls no listener.
                val data: List<BondAttentionGroupInfo>? = result.data
                if (data != null) {
                    // Example: group A holds bonds X and Y and group B holds bond Y, which gives
                    // the set {X, Y}.
                    val showCodes = HashSet<String?>()
                    for (infos in data) {
                        val bondData = infos.bondData
                        if (bondData != null) {
                            for (group in bondData) {
                                showCodes.add(group.showCode)
                            }
                        }
                    }
                    BondBrokerDataManager.getInstance().attentionGroups = data
                    BondBrokerDataManager.getInstance().attentionShowCodes = showCodes
                    listener?.onBack(data)
                }
            }

            override fun onError(errorMsg: String) {
                listener?.onBack(null)
            }
        }

        /**
         * Caches and forwards filter plans. A successful reply with null data is stored and passed
         * on as an empty list, so listeners see null only on failure.
         */
        class FilterPlansFetchCallback(
            private val listener: CustomListener<List<BondFilterPlan>>?,
            requestId: String
        ) : ApiSubscriber<ERSResponseList<BondFilterPlan>>(requestId) {
            override fun onSuccess(result: ERSResponseList<BondFilterPlan>?) {
                if (result == null || result.code != 0) {
                    listener?.onBack(null)
                    return
                }
                var data: List<BondFilterPlan>? = result.data
                if (data == null) {
                    data = ArrayList()
                }
                BondBrokerDataManager.getInstance().filterPlans = data
                listener?.onBack(data)
            }

            override fun onError(errorMsg: String) {
                listener?.onBack(null)
            }
        }

        /**
         * On success, caches the subject groups and forwards them; a null data list skips both.
         */
        class SubjectGroupsFetchCallback(
            private val listener: CustomListener<List<BondSubjectGroupInfo>>?,
            requestId: String
        ) : ApiSubscriber<ERSResponseList<BondSubjectGroupInfo>>(requestId) {
            override fun onSuccess(result: ERSResponseList<BondSubjectGroupInfo>?) {
                if (result == null || result.code != 0) {
                    listener?.onBack(null)
                    return
                }
                val data: List<BondSubjectGroupInfo>? = result.data
                if (data != null) {
                    val issuers = HashSet<String?>()
                    for (info in data) {
                        val groupInfos = info.sbjctIssuers
                        if (groupInfos != null) {
                            for (groupInfo in groupInfos) {
                                issuers.add(groupInfo.issuer)
                            }
                        }
                    }
                    BondBrokerDataManager.getInstance().subjectGroups = data
                    listener?.onBack(data)
                }
            }

            /**
             * Unlike the other fetch callbacks, a transport error yields an empty list rather than
             * null, while a bad code still yields null.
             */
            override fun onError(errorMsg: String) {
                listener?.onBack(ArrayList())
            }
        }

        /**
         * Decides whether a fetched tab order is new compared with the copy in preferences, and
         * only then rewrites the copy and calls listener.
         */
        class BrokerTabSortFetchCallback(private val listener: CommonListener<List<BrokerTabSort>>?) :
            ApiSubscriber<ERSResponseList<BrokerTabSort>>() {
            /**
             * Subclassed so Gson can read the full generic type List<BrokerTabSort?> when parsing
             * the cached JSON.
             */
            internal class BrokerTabSortListToken : TypeToken<List<BrokerTabSort?>?>()

            override fun onSuccess(result: ERSResponseList<BrokerTabSort>?) {
                /**
                 * With no listener, the reply is dropped before the preference copy is touched, so
                 * the cache is not refreshed either.
                 */
                if (listener == null || result == null) {
                    return
                }
                val sorts = result.data
                /**
                 * A failing code or an empty list is ignored, so an empty server order never
                 * overwrites the cached one.
                 */
                if (result.code != 0 || sorts == null || sorts.size == 0) {
                    return
                }
                /**
                 * The key joins a fixed prefix with identifier2 from MyApplication;
                 * BrokerTabSortSaveCallback builds the same key, so both callbacks share one
                 * entry.
                 */
                val existKey = String.format(
                    "%s_%s",
                    "work_bond_market_tab_sort",
                    MyApplication.getInstance().identifier2
                )
                val str = PreferenceUtils.getString2(existKey, null)
                /**
                 * With no cached entry, the order is always saved and delivered.
                 */
                if (str != null) {
                    val oldSorts = GsonUtils.fromJson(str, BrokerTabSortListToken().type) as List<BrokerTabSort?>?
                    // Only save and notify when the server list differs from the cached one
                    var needSaveAndCallback = false
                    for (sort in sorts) {
                        // Only server entries are checked against the cache, so an entry that
                        // exists only in the cache does not count as a change. A cache that parses
                        // to null counts as changed.
                        if (oldSorts == null || !oldSorts.contains(sort)) {
                            needSaveAndCallback = true
                            break
                        } else {
                            // For an entry equal to a cached one, a differing brokerName still
                            // marks a change.
                            val index = oldSorts.indexOf(sort)
                            if (index >= 0) {
                                if (oldSorts[index]!!.brokerName != sort?.brokerName) {
                                    needSaveAndCallback = true
                                }
                            }
                        }
                    }
                    if (!needSaveAndCallback) {
                        return
                    }
                }
                /**
                 * The cached copy is replaced whole by the server list.
                 */
                PreferenceUtils.putString2(existKey, GsonUtils.toJson(sorts))
                listener.onBack(sorts)
            }

            override fun onError(errorMsg: String) {
                Logger.error(BrokerTabSortFetchCallback::class.java.name, errorMsg)
            }
        }

        /**
         * Merges the order returned after a save into the preference copy without notifying
         * anyone; entries are replaced or appended but never removed.
         */
        class BrokerTabSortSaveCallback : ApiSubscriber<ERSResponseList<BrokerTabSort>>() {
            internal class BrokerTabSortSaveListToken : TypeToken<List<BrokerTabSort?>?>()

            override fun onSuccess(result: ERSResponseList<BrokerTabSort>?) {
                val sorts: List<BrokerTabSort>? = result?.data
                if (result == null || result.code != 0
                    || sorts == null || sorts.isEmpty()
                ) {
                    return
                }
                val existKey = String.format(
                    "%s_%s",
                    "work_bond_market_tab_sort",
                    MyApplication.getInstance().identifier2
                )
                /**
                 * Starts from the cached list when one exists and from an empty one otherwise, so
                 * the merge always has a mutable target.
                 */
                var exitsSorts: MutableList<BrokerTabSort?>? = null
                val str = PreferenceUtils.getString2(existKey, null)
                if (str != null) {
                    val oldSorts = GsonUtils.fromJson(str, BrokerTabSortSaveListToken().type) as List<BrokerTabSort?>?
                    exitsSorts = oldSorts?.toMutableList() ?: ArrayList()
                }
                if (exitsSorts == null) {
                    exitsSorts = ArrayList<BrokerTabSort?>()
                }
                // Merge the saved sorts into the cached list, replacing equal entries
                for (sort in sorts) {
                    if (sort == null) {
                        continue
                    }
                    // Matching uses equals: cache [A, B] with reply [B2, C], where B2 equals B,
                    // becomes [A, B2, C].
                    val index = exitsSorts.indexOf(sort)
                    if (index == -1) {
                        exitsSorts.add(sort)
                    } else {
                        exitsSorts.set(index, sort)
                    }
                }
                PreferenceUtils.putString2(existKey, GsonUtils.toJson(exitsSorts))
            }

            /**
             * Errors are only logged, and the preference copy stays as it was.
             */
            override fun onError(errorMsg: String) {
                Logger.error(BrokerTabSortSaveCallback::class.java.name, errorMsg)
            }
        }
    }
}
