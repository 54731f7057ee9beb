/*
 * Shows a contact's profile for the "identifier" intent extra, using a ContactHeaderView and a
 * footer that the subclass builds. initViews sets up the views, starts a remote reload and
 * registers on EventBus, while onResume loads the cached user. Cached and remote data can
 * therefore both reach bindUserInfo, which stores the contact, derives the relationship flags from
 * the group views and refreshes the header. Subclasses supply createFooterView and are called
 * through onUserInfoBound after each bind. Points are fetched only when the contact is the
 * logged-in user and Constant.isFromLocal() is true.
 */
package com.ixbebex.ZHChat.module.user

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.UserIntegrationResponse
import com.ixbebex.ZHChat.model.UserMedal
import com.ixbebex.ZHChat.module.user.view.ContactHeaderView
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseContactActivity : BaseActivity() {

    /**
     * Read once from the intent in initViews and passed to every cache and remote lookup.
     */
    var identifier: String? = null
        private set // 联系人id
    lateinit var footerLayout : LinearLayout
    protected var contactInfo: UserInfo? = null
        private set
    /**
     * Set on each bind from UserInfoCache2.isContactAllowed for the shown contact.
     */
    var inContacts = false // 登录是否联系人
        private set
    private var loginUserInfo: UserInfo? = null// 登录用户数据
    var isOwnGroupTwo = false//登录用戶是被是詳見組
         private set

    var isContactGroupTwo = false//聯係人是不是詳見組
        private set

    var isContactGroupThree = false//聯係人是不是已添加好友
        private set


    lateinit var headerView: ContactHeaderView
    protected var extraFooterView: View? = null
        private set

    /**
     * A cache result can arrive after the activity is gone, so a null result or a destroyed
     * activity ends the callback without binding.
     */
    private fun loadCachedUserInfo() {
        val loader = UserInfoCache2.getInstance(activity)
        loader.loadUserAsync(identifier, object : CacheLoadListener<UserInfo> {
            override fun onCacheLoader(cached: UserInfo?) {
                if (cached == null) {
                    return
                }
                if (activity == null || activity!!.isDestroyed) {
                    return
                }
                bindUserInfo(cached)
            }

        })
    }

    private fun readIdentifierFromIntent() {
        val intent = intent
        identifier = intent.getStringExtra("identifier")
    }

    /**
     * Both the cache load and the remote load call this, so it may run twice for one screen,
     * overwriting the contact and the flags each time.
     */
    private fun bindUserInfo(userInfo: UserInfo) {
        if (activity == null || activity!!.isDestroyed) {
            return
        }
        contactInfo = userInfo
        inContacts = UserInfoCache2.getInstance(this).isContactAllowed(userInfo.identifier)

        // Relies on loginUserInfo, which initViews sets before any load begins.
        val ownGroupView = FriendGroupViewRepo.findGroupView(activity, loginUserInfo!!.identifier)
        if(ownGroupView != null) {
            // A flag changes only when a group view exists; otherwise it keeps its earlier value,
            // for example false on the first bind.
            isOwnGroupTwo = "2" == ownGroupView.groupType
        }

        val contactGroupView = FriendGroupViewRepo.findGroupView(activity, contactInfo?.identifier ?: "")
        if(contactGroupView != null) {
            isContactGroupTwo = "2" == contactGroupView.groupType
            isContactGroupThree = "3" == contactGroupView.groupType
        }

        // The header is filled before onUserInfoBound, so subclasses see it already updated; the
        // medal request comes last and sets the medal in its own callback.
        headerView.ownUserInfo = loginUserInfo
        headerView.setHeaderViewContent(userInfo)
        setContactState(inContacts)
        onUserInfoBound(userInfo)

        UserApi.getUserMedal(contactInfo?.loginname, object : CustomListener<UserMedal> {
            override fun onBack(t: UserMedal?) {
                headerView.setMedalInfo(t)
            }
        })

    }

    /**
     * Asks UserInfoCache2 for the remote copy and binds it under the same null and destroyed
     * checks as loadCachedUserInfo; the EventBus handler calls it too.
     */
    fun reloadUserInfo() {
        val loader = UserInfoCache2.getInstance(activity)
        loader.loadRemoteUser(identifier, object : CacheLoadListener<UserInfo> {
            override fun onCacheLoader(remote: UserInfo?) {
                if (remote == null) {
                    return
                }
                if (activity == null || activity!!.isDestroyed) {
                    return
                }
                bindUserInfo(remote)
            }

        })
    }

    fun setPointContent(integration: String?) {
        headerView.setPointContent(integration)
    }

    fun setContactState(inContacts: Boolean) {
        headerView.setSexVisible(inContacts)
    }


    override fun setContentView(): Int {
        return R.layout.activity_contact_userinfo_base
    }


    fun setHeaderLoading(visible : Boolean) {
        headerView.setPointsLayoutVisible(visible)
    }

    /**
     * Runs on every resume, so returning to this screen binds whatever the cache holds again.
     */
    override fun onResume() {
        super.onResume()
        loadCachedUserInfo()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    abstract fun onUserInfoBound(userInfo: UserInfo?)

    override fun initViews() {
        setImmersiveStatusBar(true, titleBarView)
        loginUserInfo = MyApplication.getInstance().userInfo
        readIdentifierFromIntent()
        setTitle("")
        // Without an identifier nothing below runs: no views are bound, no reload starts and no
        // EventBus registration happens.
        if (StringUtils.isEmptyText(identifier)) {
            Logger.warn("identifier is null ~")
            return
        }
        footerLayout = findViewById(R.id.footerPage)
        headerView = findViewById<ContactHeaderView>(R.id.p_info)
        extraFooterView = createFooterView()
        footerLayout.addView(extraFooterView)

        titleBarView.setBackgroundColor(resources.getColor(R.color.transparent))
        setTitleBarLineVisibility(View.GONE)

        reloadUserInfo()

        // Points are shown only for the user's own profile when Constant.isFromLocal() is true; in
        // every other case the points layout is hidden.
        if(TextUtils.equals(identifier, MyApplication.getInstance().identifier) && Constant.isFromLocal()) {
            setHeaderLoading(true)
            val subscriber = object : ApiSubscriber<UserIntegrationResponse>(UuidUtils.randomUuid()) {
                override fun onSuccess(output: UserIntegrationResponse?) {
                    // A null or unsuccessful response leaves the points unset; onError shows the
                    // message as a short toast.
                    if(output != null && output.isSucceed) {
                        setPointContent(output.integration.toString())
                    }
                }

                override fun onError(errorMsg: String) {
                    ToastUtil.showShortToast(errorMsg)
                }

            }
            val map: MutableMap<String, Any> = HashMap()
            map["userlogin"] = MyApplication.getInstance().loginName
            map["token"] = MyApplication.getInstance().getToken()
            map["userFrom"] = MyApplication.getInstance().userInfo.getUserType()
            map["account"] = MyApplication.getInstance().identifier
            ApiClient.getInstance().getUserIntegration(map, subscriber)
        } else {
            setHeaderLoading(false)
        }
        // Registered last, so a pending sticky MessageEvent is delivered on the main thread only
        // after the views and the first reload are set up.
        EventBus.getDefault().register(this)
    }

    abstract fun createFooterView(): View

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateContactUserInfo(event: MessageEvent) {
        // Both update codes reload only for message values 1 or 2 and ignore any other value; the
        // cast throws if the message is not an Int.
        val eventFlag = event.code
        if (MessageEvent.BLACK_UPDATE_CONTACT_USERINFO == eventFlag) {
            val i = event.message as Int
            when (i) {
                1 -> reloadUserInfo()
                2 -> reloadUserInfo()
            }
        } else if ( MessageEvent.DELETE_UPDATE_CONTACT_USERINFO == eventFlag) {
            val i = event.message as Int
            when (i) {
                1 -> reloadUserInfo()
                2 -> reloadUserInfo()
            }
        } else if (10003 == eventFlag) {
            val b = event.message as Boolean
            if(b) {
                reloadUserInfo()
            }
        }
    }

    companion object {
        private val CONTACT_REQUEST_CODE = 3001

        /**
         * Puts the identifier into the caller's intent and starts it for result with request code
         * 3001, which requestCode exposes so callers can match the result.
         */
        fun launch(context: Activity, intent: Intent, identifier: String) {
            intent.putExtra("identifier", identifier)
            context.startActivityForResult(intent, requestCode())
        }

        fun requestCode(): Int {
            return CONTACT_REQUEST_CODE
        }
    }
}
