/*
 * Keeps the shared post-trade state, the current user and the user list, in companion fields and
 * provides the request helpers that read or fill it. Every request starts from buildCommonParams,
 * and its reply goes to a nested callback class. UserListCallback stores the fetched list before
 * notifying its listener. AuthCallback forwards the authorization body. UserAdminCallback shows a
 * popup anchored to the caller's view. ChatOpenCallback opens a chat once the peer's user info
 * loads. Trade tab fragments copy the current user into their arguments when they are created, so
 * setCurrentUser must run before getTradeFragments for the tabs to carry that user.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.support

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.UserAdmin
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmListFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeConfirmUserManagerPopup
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.plugin.cometd.util.NetworkUtils

class PostTradeState {
    companion object PostTradeRequests {
        fun getUserList(): List<PostTradeUser>? {
            // This is null until setUserList runs, either called directly or through a successful
            // UserListCallback.
            return PostTradeState.userList
        }

        /**
         * Each call builds twelve new fragments. The list follows the order of the add calls, not
         * code order: 20, 40, 100, 110, 70, 90, 0, 30, 50, 60, 80, 10.
         */
        fun getTradeFragments(): MutableList<TradeConfirmListFragment> {
            val fragments = ArrayList<TradeConfirmListFragment>()
            val foreignExchangeQuery = createTradeFragment(20)
            fragments.add(foreignExchangeQuery)
            val foreignExchangeOption = createTradeFragment(40)
            fragments.add(foreignExchangeOption)
            val foreignDebtSwap = createTradeFragment(100)
            fragments.add(foreignDebtSwap)
            val foreignDebtBuyback = createTradeFragment(110)
            fragments.add(foreignDebtBuyback)
            val currencyUnofficial = createTradeFragment(70)
            fragments.add(currencyUnofficial)
            val foreignCurrencyRateSwap = createTradeFragment(90)
            fragments.add(foreignCurrencyRateSwap)

            val rmbSpot = createTradeFragment(0)
            fragments.add(rmbSpot)
            val rmbForeignSwap = createTradeFragment(30)
            fragments.add(rmbForeignSwap)
            val rmbOption = createTradeFragment(50)
            fragments.add(rmbOption)
            val rmbIpOption = createTradeFragment(60)
            fragments.add(rmbIpOption)
            val rmbIrsOption = createTradeFragment(80)
            fragments.add(rmbIrsOption)
            val nominalQuote = createTradeFragment(10)
            fragments.add(nominalQuote)

            return fragments
        }

        fun getCurrentUser(): PostTradeUser? {
            return PostTradeState.currentUser
        }

        fun fetchCurrentUserList(listenner: CustomListener<List<PostTradeUser>>) {
            // The logged-in user's userId2 is used as the user whose list is fetched.
            val userId = MyApplication.getInstance().userId2
            fetchUserList(userId, listenner)
        }

        fun fetchUserList(userId: String?, listenner: CustomListener<List<PostTradeUser>>) {
            // Each call gets its own random request tag rather than sharing one.
            val callback = UserListCallback(listenner, requestTag = UuidUtils.randomUuid())
            val params = buildCommonParams()
            params["iDealUserId"] = userId ?: ""
            ApiClient.getInstance().queryUserList(params, callback)
        }

        /**
         * Only common parameters are sent. The listener is called only for code 0; error and
         * non-zero replies are dropped without calling it.
         */
        fun fetchTradeAuth(listener: CommonListener<PostTradeAuth>) {
            val callback = AuthCallback(listener)
            val params = buildCommonParams()
            ApiClient.getInstance().queryTradeAuth(params, callback)
        }

        private fun buildCommonParams(): HashMap<String, Any> {
            val params = HashMap<String, Any>()
            params["userId"] = MyApplication.getInstance().userId2
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            return params
        }

        fun setCurrentUser(currentUser: PostTradeUser?) {
            PostTradeState.currentUser = currentUser
        }

        fun setUserList(userList: List<PostTradeUser>?) {
            PostTradeState.userList = userList
        }

        private fun createTradeFragment(marketType: Int): TradeConfirmListFragment {
            val args = Bundle()
            args.putInt("marketType", marketType)
            // The current user at the moment of creation is stored, possibly null. Setting a
            // different user later does not change this fragment's arguments.
            args.putSerializable("postTradeUser", this.getCurrentUser())
            // Market type codes mapped to their tab titles; unknown codes get no title
            val title = when (marketType) {
                0 -> "利率互换"
                10 -> "黄金询价"
                20 -> "外汇询价"
                30 -> "标准利率互换"
                40 -> "外汇期权"
                50 -> "利率互换期权"
                60 -> "利率上限/下限期权"
                70 -> "货币掉期"
                80 -> "信用违约互换"
                90 -> "外币利率互换"
                100 -> "外币拆借"
                110 -> "外币回购"
                else -> null
            }
            // The title key is left out for codes not matched above. For example, code 20 gets the
            // title key and code 15 would not; every code used by getTradeFragments matches.
            if (title != null) {
                args.putString("title", title)
            }
            val fragment = TradeConfirmListFragment()
            fragment.arguments = args
            return fragment
        }

        fun openChat(context: Context?, userId: String?) {
            if (!MyApplication.getInstance().hasChatPermission()) {
                CustomToast.showAppToast("您暂无聊天权限")
            } else {
                // The loading dialog is shown only when the network is available. ChatOpenCallback
                // dismisses it in every case.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    LoadingDialogUtil.showLoading(context)
                }

                val listener = ChatOpenCallback(context)
                // The callback, not this method, decides whether the chat actually opens.
                UserInfoCache2.getInstance(context).loadRemoteUser(userId, listener)
            }
        }

        fun showUserAdmins(context: Context, view: View) {
            // The passed view is used only as the anchor for the admin popup.
            val callback = UserAdminCallback(view, context, requestTag = UuidUtils.randomUuid())
            val params = buildCommonParams()
            ApiClient.getInstance().queryUserAdmins(params, callback)
        }

        /**
         * Written through setCurrentUser, and read by getCurrentUser and createTradeFragment.
         */
        @JvmField var currentUser: PostTradeUser? = null
        @JvmField var userList: List<PostTradeUser>? = null
    }

    class UserAdminCallback(private val anchor: View?, private val context: Context, requestTag: String) :
        ApiSubscriber<ERSResponseList<UserAdmin>>(requestTag) {
        override fun onSuccess(response: ERSResponseList<UserAdmin>) {
        }

        override fun onError(errorMsg: String) {
        }

        override fun onNext(bean: ERSResponseList<UserAdmin>?) {
            super.onNext(bean)
            // The popup appears only for code 0 with a non-null anchor. Null, error and non-zero
            // replies show nothing.
            if (bean != null && bean.code == 0 && anchor != null) {
                val popup = TradeConfirmUserManagerPopup(context)
                popup.updateUserList(bean.data)
                popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    class ChatOpenCallback(private val context: Context?) : CacheLoadListener<UserInfo?> {
        override fun onCacheLoader(data: UserInfo?) {
            LoadingDialogUtil.dismissLoading()
            // The loading dialog is dismissed before any branch, so it closes whether the load
            // succeeded or not.
            if (data == null) {
                CustomToast.showAppToast("打开聊天窗口失败")
            } else {
                // A user whose state is 4 gets the disabled-user dialog instead of a chat.
                if (data.state == 4) {
                    DialogUtils.showSingleButtonDialog(context, "该用户已被禁用", "确定", null)
                } else {
                    // The conversation key is derived from the logged-in user's identifier2 and
                    // the peer's identifier.
                    val key =
                        AesUtil.buildPrivateConversationKeyForUser(
                            MyApplication.getInstance().identifier2,
                            data.identifier
                        )
                    ChatMessageActivity.startChatById(context, key, 1
                    )
                }
            }
        }
    }

    /**
     * Built with the no-argument ApiSubscriber constructor, so no request tag is passed.
     */
    class AuthCallback(private val listener: CommonListener<PostTradeAuth>) :
        ApiSubscriber<ERSResponse3<PostTradeAuth>>() {
        override fun onSuccess(response: ERSResponse3<PostTradeAuth>) {
            // A non-zero code is ignored, so the listener is not called.
            if (response.code == 0) {
                listener.onBack(response.body)
            }
        }

        override fun onError(errorMsg: String) {
        }
    }

    class UserListCallback(
        private val listener: CustomListener<List<PostTradeUser>>,
        requestTag: String
    ) : ApiSubscriber<ERSResponseList<PostTradeUser>>(requestTag) {
        override fun onSuccess(response: ERSResponseList<PostTradeUser>) {
        }

        override fun onError(errorMsg: String) {
        }

        override fun onNext(bean: ERSResponseList<PostTradeUser>?) {
            super.onNext(bean)
            if (bean != null && bean.code == 0) {
                // The list is stored before the listener runs, so getUserList already returns the
                // new data inside onBack.
                PostTradeState.setUserList(bean.data)
                listener.onBack(bean.data)
            }
        }
    }
}
