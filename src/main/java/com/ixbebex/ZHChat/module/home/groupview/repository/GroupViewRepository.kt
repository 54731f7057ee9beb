/*
 * Sends the contact-grouping and group-view requests to the server and reports each result back
 * through a caller-supplied listener. Every function builds a fresh parameter map with the current
 * token and account taken from MyApplication. It then hands that map and an anonymous
 * ApiSubscriber to one ApiClient call. The subscriber decides success in one of three ways: code
 * == 0, error_code == 0, or isSucceed(). Most failures end with a null or false passed to the
 * listener, often after a toast. The functions share no state, so they can be called in any order.
 */
package com.ixbebex.ZHChat.module.home.groupview.repository

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.OrgBean
import com.ixbebex.ZHChat.model.base.ERSResponse2
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.model.creategroup.FriendGroup
import com.ixbebex.ZHChat.model.creategroup.GroupSet
import com.ixbebex.ZHChat.model.search.DoubleOrgUserSearchResult
import com.ixbebex.ZHChat.module.communicate.contactgroups.model.AddContactGroupsResponse
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

/**
 * Holds only a companion object, so every request is called as
 * GroupViewRepository.functionName(...) with no instance.
 */
class GroupViewRepository {
    companion object {
        /** 保存分组列表 */
        fun saveViewList(groupSets: List<GroupSet>, listener: CustomListener<BaseResponse3>?) {
            // The response is forwarded without checking any status field. Only a transport error
            // turns into null, so the caller must inspect the response itself.
            val subscriber = object : ApiSubscriber<BaseResponse3>() {
                override fun onSuccess(response: BaseResponse3) {
                    listener?.onBack(response)
                }

                override fun onError(errorMsg: String) {
                    Logger.warn(errorMsg)
                    listener?.onBack(null)
                }

            }
            // The token and account are read at call time, so a request made after the session
            // changes carries the new values.
            val params: MutableMap<String, Any> = HashMap()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            // The list object is put into the map as it is. Nothing here copies, filters or checks
            // it for emptiness.
            params["viewList"] = groupSets
            params["deviceNo"] = "android"
            ApiClient.getInstance().saveViewList(params, subscriber)
        }

        /** 保存虚拟分组明细 */
        fun saveUserViewInfo(
                friendGroups: List<FriendGroup>,
                listener: CustomListener<BaseResponse3>?,
        ) {
            // Like saveViewList, this forwards any delivered response unchecked and maps only
            // onError to null.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    listener?.onBack(response)
                }

                override fun onError(errorMsg: String) {
                    Logger.warn(errorMsg)
                    listener?.onBack(null)
                }

            }
            // The values are typed Any?, so a null entry can sit in this map.
            val params = HashMap<String, Any?>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            params["userViewInfoDtoList"] = friendGroups
            params["deviceNo"] = "android"
            ApiClient.getInstance().saveUserViewInfo(params, subscriber)
        }

        /** 公共请求参数 */
        fun baseParams(): HashMap<String, Any?> {
            // Returns a new map on every call, so callers can add their own keys without affecting
            // each other. It is used by deleteFriends, reNameGroup, clearViewFriends,
            // addContactGroup and updateFriendViewIds.
            val params: HashMap<String, Any?> = HashMap()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            // userlogin appears only in requests built from baseParams. The functions that fill
            // their map by hand do not send it.
            params["userlogin"] = MyApplication.getInstance().loginName
            params["deviceNo"] = "android"
            return params
        }

        /** 手机端新增删除好友接口*/
        fun deleteFriends(
                ids: List<String?>?,
                viewId: List<String?>?,
                listener: CustomListener<BaseResponse3>?,
        ) {
            // Only code == 0 counts as success. Any other code gives the listener null first, then
            // shows response.message as a toast when it is non-null, so a failure with no message
            // shows nothing.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.code == 0) {
                        listener?.onBack(response)
                    } else {
                        listener?.onBack(null)
                        val message: String? = response.message
                        if (message != null) {
                            AlertDialogs.showToast(message)
                        }
                    }
                }

                // The raw transport error text is shown to the user, unlike the functions that
                // only log it.
                override fun onError(errorMsg: String) {
                    AlertDialogs.showToast(errorMsg)
                    listener?.onBack(null)
                }

            }
            val params = baseParams()
            // The viewId argument is a list despite its name and goes under viewIds. The ids list
            // goes under friendAccounts, and either list may be null or hold null entries.
            params["viewIds"] = viewId
            params["friendAccounts"] = ids
            // useragent is added on top of the deviceNo already set by baseParams, so this request
            // carries both.
            params["useragent"] = Constant.useragent
            ApiClient.getInstance().deleteFriends(params, subscriber)
        }

        /** 修改分组名称 */
        fun reNameGroup(name: String?, viewId: String?, listener: CustomListener<BaseResponse3>?) {
            // Success and failure are handled the same way as in deleteFriends: code == 0 passes
            // the response on, and anything else gives null plus an optional toast.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.code == 0) {
                        listener?.onBack(response)
                    } else {
                        listener?.onBack(null)
                        val message: String? = response.message
                        if (message != null) {
                            AlertDialogs.showToast(message)
                        }
                    }
                }

                override fun onError(errorMsg: String) {
                    AlertDialogs.showToast(errorMsg)
                    listener?.onBack(null)
                }

            }
            val params = baseParams()
            // A null name or viewId is stored as a null map value, not left out.
            params["name"] = name
            params["viewId"] = viewId
            params["useragent"] = Constant.useragent
            ApiClient.getInstance().renameGroup(params, subscriber)
        }


        /** 移动好友到指定分组 */
        fun moveFriend(
                targetViewId: String,
                friendId: String,
                viewId: String,
                listener: CustomListener<Boolean>?,
        ) {
            // A success gives true. A delivered response that is not a success only shows
            // response.msg() as a toast, and the listener is not called in that branch. false
            // comes only from onError.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.isSucceed()) {
                        listener?.onBack(true)
                    } else {
                        AlertDialogs.showToast(response.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.warn(errorMsg)
                    listener?.onBack(false)
                }

            }
            // The map is filled by hand rather than through baseParams, so it has no userlogin or
            // deviceNo. useragent here is the literal "android" rather than Constant.useragent.
            val params = java.util.HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            params["targetViewId"] = targetViewId
            params["friendAccount"] = friendId
            params["viewId"] = viewId
            params["useragent"] = "android"
            ApiClient.getInstance().moveFriend(params, subscriber)
        }

        /** 删除指定分组所有好友信息*/
        fun clearViewFriends(
                viewId: String?,
                listener: CustomListener<BaseResponse3>?,
        ) {
            // This subscriber reads error_code and error_msg on BaseResponse3, while the other
            // BaseResponse3 handlers read code and message.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {
                override fun onSuccess(response: BaseResponse3) {
                    if (response.error_code == 0) {
                        listener?.onBack(response)
                    } else {
                        listener?.onBack(null)
                        val message: String? = response.error_msg
                        if (message != null) {
                            AlertDialogs.showToast(message)
                        }
                    }
                }

                override fun onError(errorMsg: String) {
                    AlertDialogs.showToast(errorMsg)
                    listener?.onBack(null)
                }
            }
            val params = baseParams()
            params["viewId"] = viewId
            // An empty friends list is sent along with the viewId.
            params["friends"] = emptyList<String>()
            params["useragent"] = Constant.useragent
            ApiClient.getInstance().clearViewFriends(params, subscriber)
        }

        /** 添加新分组 （手机端更多添加新好友组）*/
        fun addContactGroup(
                groupingName: String,
                listener: CustomListener<AddContactGroupsResponse?>?,
        ) {
            // The payload comes wrapped in ERSResponse2, and only its body reaches the listener.
            // Because the type argument is nullable, a successful call can still deliver null.
            val subscriber: ApiSubscriber<ERSResponse2<AddContactGroupsResponse?>> =
                    object : ApiSubscriber<ERSResponse2<AddContactGroupsResponse?>>() {

                        override fun onSuccess(response: ERSResponse2<AddContactGroupsResponse?>) {
                            if (response.error_code == 0) {
                                listener?.onBack(response.body)
                            } else {
                                listener?.onBack(null)
                                val message: String? = response.error_msg
                                if (message != null) {
                                    AlertDialogs.showToast(message)
                                }
                            }
                        }

                        override fun onError(errorMsg: String) {
                            AlertDialogs.showToast(errorMsg)
                            listener?.onBack(null)
                        }

                    }
            val params = baseParams()
            params["name"] = groupingName
            // The new group is created with an empty friends list, so it starts with no members.
            params["friends"] = emptyList<String>()
            params["useragent"] = Constant.useragent
            ApiClient.getInstance().addContactGroup(params, subscriber)
        }

        /** 更新分组下好友信息 */
        fun updateFriendViewIds(
                strings: List<String?>?,
                ids: List<String?>?,
                viewId: String?,
                listener: CustomListener<BaseResponse3>?,
        ) {
            // Success and failure are handled the same way as in deleteFriends: code == 0 passes
            // the response on, and anything else gives null plus an optional toast.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.code == 0) {
                        listener?.onBack(response)
                    } else {
                        listener?.onBack(null)
                        val message: String? = response.message
                        if (message != null) {
                            AlertDialogs.showToast(message)
                        }
                    }
                }

                override fun onError(errorMsg: String) {
                    AlertDialogs.showToast(errorMsg)
                    listener?.onBack(null)
                }

            }
            val params = baseParams()
            // Argument names and keys cross over here: ids is sent as viewIds, strings as
            // friendAccounts, and viewId alone as viewId. editType is always the string "2".
            params["viewIds"] = ids
            params["viewId"] = viewId
            params["friendAccounts"] = strings
            params["useragent"] = Constant.useragent
            params["editType"] = "2"
            ApiClient.getInstance().updateFriendViewIds(params, subscriber)
        }

        /** 在搜索结果根据key搜索所有用户信息*/
        fun searchOrgUsers(
                key: String?,
                page: Int, pageSize: Int,
                hasInit: Boolean, listener: ICommonListener?,
        ) {
            // A response that is not a success still goes to onSucceed, with null. onFailed(null)
            // is reached only through onError, so a null in onSucceed can mean either no data or a
            // rejected search.
            val subscriber: ApiSubscriber<ERSResponseList<OrgBean?>> =
                    object : ApiSubscriber<ERSResponseList<OrgBean?>>() {
                        override fun onSuccess(ersResponseList: ERSResponseList<OrgBean?>) {
                            if (ersResponseList.isSucceed()) {
                                listener?.onSucceed(ersResponseList.data)
                            } else {
                                listener?.onSucceed(null)
                            }
                        }

                        override fun onError(errorMsg: String) {
                            Logger.warn(errorMsg)
                            listener?.onFailed(null)
                        }

                    }
            val params = HashMap<String, Any?>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            // With hasInit true and page 2, current is 3. With hasInit false, current is 0
            // whatever page holds.
            params["current"] = if (hasInit) page + 1 else 0
            params["size"] = pageSize
            params["deviceNo"] = "android"
            params["key"] = key
            ApiClient.getInstance().searchOrgUsers(params, subscriber)
        }

        /** 根据关联key&双org搜索某域用户信息 */
        fun searchDoubleOrgUsers(
                matchKey: String,
                orgs: Array<String>,
                listener: ICommonListener?,
        ) {
            // Handled the same way as searchOrgUsers: a non-success response gives
            // onSucceed(null), and only onError calls onFailed.
            val subscriber: ApiSubscriber<DoubleOrgUserSearchResult> =
                    object : ApiSubscriber<DoubleOrgUserSearchResult>() {

                        override fun onSuccess(doubleOrgUserSearchResult: DoubleOrgUserSearchResult) {
                            if (doubleOrgUserSearchResult.isSucceed()) {
                                listener?.onSucceed(doubleOrgUserSearchResult.data)
                            } else {
                                listener?.onSucceed(null)
                            }
                        }

                        override fun onError(errorMsg: String) {
                            Logger.warn(errorMsg)
                            listener?.onFailed(null)
                        }

                    }
            val params = HashMap<String, Any?>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            params["deviceNo"] = "android"
            params["key"] = matchKey
            // For ["A"] only firstOrgCode is set, and for ["A","B"] both codes are set. An empty
            // array, or one with three or more entries, sends neither key.
            if (orgs.size == 1) {
                params["firstOrgCode"] = orgs[0]
            } else if (orgs.size == 2) {
                params["firstOrgCode"] = orgs[0]
                params["secondOrgCode"] = orgs[1]
            }
            // The page size is fixed at 100 and the page at 0, so only the first 100 matches can
            // come back.
            params["size"] = 100
            params["current"] = 0
            ApiClient.getInstance().searchDoubleOrgUsers(params, subscriber)
        }

        /** 移动群组到指定群分组: the group view with the chats that go into it, to updateGroupViewList */
        fun moveToGroupView(
                groupViewId: String,
                groupId: String,
                listener: CustomListener<Boolean>?,
        ) {
            // Every path calls the listener: true on success, false after a toast on a non-success
            // response, and false on a transport error.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.isSucceed()) {
                        listener?.onBack(true)
                    } else {
                        AlertDialogs.showToast(response.msg())
                        listener?.onBack(false)
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.warn(errorMsg)
                    listener?.onBack(false)
                }

            }
            val params = HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            params["groupViewId"] = groupViewId
            // The single groupId is wrapped in a one-element list under groupIds.
            params["groupIds"] = listOf(groupId)
            params["deviceNo"] = "android"
            ApiClient.getInstance().saveViewList(params, subscriber)
        }

        /** 从分组中移除群组 */
        fun removeGroupFromView(
                groupViewId: String,
                groupId: String,
                listener: CustomListener<Boolean>?,
        ) {
            // A success gives true and onError gives false. A non-success response only shows a
            // toast and does not call the listener.
            val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>() {

                override fun onSuccess(response: BaseResponse3) {
                    if (response.isSucceed()) {
                        listener?.onBack(true)
                    } else {
                        AlertDialogs.showToast(response.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.warn(errorMsg)
                    listener?.onBack(false)
                }

            }
            // Unlike moveToGroupView, groupId is sent as a single value under groupId, and no
            // deviceNo is added.
            val params = HashMap<String, Any>()
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["account"] = MyApplication.getInstance().identifier2
            params["groupViewId"] = groupViewId
            params["groupId"] = groupId
            ApiClient.getInstance().removeGroupFromView(params, subscriber)
        }
    }
}
