/*
 * Lets the user confirm accepting a batch of received friend requests, optionally choose a friend
 * group, and submit them. The request list arrives as a serializable "list" extra from launch and
 * is read in initViews. Tapping the group row opens SelectGroupActivity, and onActivityResult
 * stores the chosen group id. The confirm button hands that id and every request's invitelogin to
 * the presenter. The presenter reports back through onAccountsResultSucceed or
 * onAccountsResultError, which mark the accepted requests as agreed in FriendRequestDao, post
 * MessageEvent 10002, and close the screen.
 */
package com.ixbebex.ZHChat.module.newfriend

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.LinearLayout
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.commonview.BoldTextView
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.ErrorAccount
import com.ixbebex.ZHChat.model.FriendGroupInfo
import com.ixbebex.ZHChat.model.FriendRequests
import com.ixbebex.ZHChat.module.group.SelectGroupActivity
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.db.FriendRequestDao
import com.ixbebex.ZHChat.utils.LoadingUtils
import org.greenrobot.eventbus.EventBus

/**
 * @describe 添加收到的朋友，界面弹出的提示界面
 */
@Suppress("WeakerAccess", "DEPRECATION")
class BBNewFriendsAddTipsActivity : BaseMVPActivity<NewFriendAddTipsView, NewFriendAddTipsPresenter>(), NewFriendAddTipsView {




    /**
     * Builds a new map on each call from the application singleton's token and identifier, with
     * the user agent fixed to "Android".
     */
    override fun getRequestParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["token"] = MyApplication.getInstance().token
        params["useragent"] = "Android"
        params["userlogin"] = MyApplication.getInstance().identifier
        return params
    }

    override fun createPresenter(): NewFriendAddTipsPresenter {
        return NewFriendAddTipsPresenter()
    }

    companion object {
        /**
         * The caller receives this screen's result under requestCode; the list must be
         * serializable because it travels as an Intent extra.
         */
        fun launch(context: Activity, userList: java.util.ArrayList<FriendRequests>, requestCode : Int) {
            val intent = Intent(context, BBNewFriendsAddTipsActivity::class.java)
            intent.putExtra("list", userList)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Set only from the group picker's result; s1 supplies groupId and s2 supplies the displayed
     * title.
     */
    var selectedFriendGroupInfo : FriendGroupInfo? = null
    var list : java.util.ArrayList<FriendRequests>? = null

    override fun setContentView(): Int {
        return R.layout.new_friends_activity
    }

    override fun onAccountsResultSucceed(friendAccounts : Array<out String>?) {
        dealSucceed(friendAccounts)
        finish()
    }

    /**
     * For each account, loads the stored request keyed by the current user's identifier and that
     * account, sets isAgree to "true" and writes it back. Event 10002 is posted once after the
     * loop, even when the array is empty, but not when it is null.
     */
    private fun dealSucceed(friendAccounts : Array<out String>?){
        if(friendAccounts != null){
            for (item in friendAccounts){
                val request = FriendRequestDao.getFriendRequest(this@BBNewFriendsAddTipsActivity,MyApplication.getInstance().identifier, item);
                request?.isAgree = "true";
                FriendRequestDao.updateFriendRequest(this@BBNewFriendsAddTipsActivity,request);
            }
            EventBus.getDefault().post(MessageEvent(10002,true));
        }
    }

    /**
     * The three known codes get fixed messages. Any other code uses errorMsg, or "" when that is
     * empty; onAccountsResultError drops empty messages.
     */
    fun getMsgFromErrorAccount(errorAccount: ErrorAccount): String {
        when(errorAccount.errorCode){
            "902555" -> {
                return "您已被对方拉黑"
            }
            "901654" -> {
                return "对方好友数量已到达上限"
            }
            "901651" -> {
                return "已经是好友关系"
            }
            else -> {
                return if(TextUtils.isEmpty(errorAccount.errorMsg)){
                    ""
                }else{
                    errorAccount.errorMsg.toString()
                }
            }
        }
    }

    override fun showProgress() {
        LoadingUtils.showLoading(activity)
    }

    override fun hideProgress() {
        LoadingUtils.hideLoading()
    }

    override fun initViews() {
        setTitle("新的朋友")
        list = intent.getSerializableExtra("list") as java.util.ArrayList<FriendRequests>?;
        val textView = findViewById<BoldTextView>(R.id.tvContent)
        // The count shown here is the number of requests that will be submitted.
        textView.text = "您准备接受" + list?.size + "个好友请求";
        initListener()
    }

    override fun onAccountsResultError(requestSize: Int,errorAccountList: MutableList<ErrorAccount>?) {
        if(errorAccountList != null){
            val errorSet = HashSet<String>()
            for (account in errorAccountList) {
                // Duplicate reasons collapse in the set, so each distinct message appears once in
                // the toast.
                val msg = getMsgFromErrorAccount(account);
                if(!TextUtils.isEmpty(msg)){
                    errorSet.add(msg)
                }
            }
            var strMsg : String? = null;
            for (msg in errorSet) {
                // Joins the messages with "/". For example, 5 requested with errors 902555 and
                // 901651 toasts "添加成功3个好友，添加失败2个好友。失败原因：您已被对方拉黑/已经是好友关系". The join order follows
                // HashSet iteration, so it is not fixed.
                strMsg = if (strMsg == null) {
                    msg
                } else {
                    "$strMsg/$msg"
                }
            }
            if(!TextUtils.isEmpty(strMsg)){
                val successCount = requestSize - errorAccountList.size;
                val failCount = errorAccountList.size;
                ToastUtils.show("添加成功" + successCount +"个好友，添加失败"+failCount+"个好友。失败原因："+ strMsg);
            }
            // Removals go to a copy while the original is iterated, which avoids modifying the
            // list being looped over.
            val finalList : ArrayList<FriendRequests> = ArrayList()
            finalList.addAll(this.list!!);
            // keep only the requests whose account did not fail
            for (requests in list!!){
                for (account in errorAccountList){
                    // The match is by equality. A request is treated as failed when its
                    // invitelogin equals a failed account string.
                    // The comparison is case-sensitive.
                    if(account.account == requests.invitelogin){
                        finalList.remove(requests);
                    }
                }
            }
            // Only the requests that were actually added are marked as agreed.
            dealSucceed(finalList.map { it.invitelogin  }.toTypedArray())
        }
        // This path sets RESULT_OK even when errorAccountList is null; onAccountsResultSucceed
        // finishes without setting a result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    fun initListener() {
        findViewById<LinearLayout>(R.id.llGroupSet).setOnClickListener{
            SelectGroupActivity.start(activity,requestCode);
        }

        findViewById<Button>(R.id.operateFriendBtn).setOnClickListener {
            if(list != null){
                // groupId stays null unless a group was picked first.
                presenter.addFriends(groupId, list!!.map { it.invitelogin  }.toTypedArray())
            }
        }
    }

    var groupId : String? = null
    val requestCode : Int = 103;

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's code 103 with RESULT_OK is handled. A missing "data" extra keeps the
        // previous group selection.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            selectedFriendGroupInfo = data?.getSerializableExtra("data") as FriendGroupInfo?
            if(selectedFriendGroupInfo != null){
                groupId = selectedFriendGroupInfo!!.s1
                val stSet : SettingItem = findViewById(R.id.stSet);
                stSet.setTitleText(selectedFriendGroupInfo!!.s2)
            }
        }
    }



}
