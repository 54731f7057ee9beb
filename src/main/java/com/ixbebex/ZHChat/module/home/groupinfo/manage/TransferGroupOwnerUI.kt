/*
 * Lists the members of one group and lets the user pick one of them, other than themselves, as the
 * new group owner, then confirms and passes the transfer to the presenter. initViews sets up the
 * title bar, looks up the views, reads the group from the launch intent and builds the list, which
 * starts with an unfiltered member search. Each Searcher result replaces the adapter's data, and
 * the search bar switches between a placeholder and an edit field with an animation that slides
 * the content over the title bar. The chosen member is kept in currentUser and copied to the
 * adapter's checkedUser so rows can show their check state, and the right title button is enabled
 * only while a member is chosen. The activity finishes when the intent brings no group or when the
 * presenter reports a successful transfer.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.OnSucceedListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.commonview.SearchHolderView
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.model.GroupAnnounceResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.QuiteGroupBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoPresenter
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoView
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

class TransferGroupOwnerUI : BaseMVPActivity<GroupInfoView?, GroupInfoPresenter?>(),
    GroupInfoView {
    private lateinit var searchEdit: SearchBarView
    private lateinit var searchText: SearchHolderView
    private lateinit var tvCancel: View
    private lateinit var titleBar: View
    private lateinit var llTransferParentLayout: View

    private var isOwner = false
    private var group: Groupbean? = null
    private var searcher: Searcher? = null
    private var adapter: TransferOwnerAdapter? = null
    /**
     * Member chosen as the new owner, or null when none is chosen; it decides whether the right
     * button is enabled and is copied into the adapter for the checkboxes.
     */
    var currentUser: UserInfo? = null

    override fun createPresenter(): GroupInfoPresenter {
        return GroupInfoPresenter()
    }

    /**
     * Runs a member search restricted to this group and shows the result. It returns at once when
     * no group is loaded, so the list is never filled for a missing group.
     */
    private fun searchGroupMembers(text: String?) {
        val groupId = group?.multiChatID ?: return
        // A null text becomes the "%" keyword, but an empty string is passed on unchanged.
        val searchText = text ?: "%"
        val option = HashSearchOption()
        option.put("keyword", searchText)
        option.put("limit", Int.MAX_VALUE)
        option.put("searchFlag", 128)
        option.put("restrainGroupId", groupId)
        // Ordering by role and join time is added only for a null or empty text. The input
        // listener never searches with empty text, so in practice the ordering applies to the
        // first load and to the reload after cancel.
        if(text == null || text.isEmpty()){
            //群成员角色
            option.put("orderGroupMemberRole", true)
            //群成员入群时间
            option.put("orderGroupMemberJoinTime", true)
        }

        searcher?.search(option, object : Searcher.SearchCallback() {
            override fun onUpdate(result: SearchResult2?) {
                super.onUpdate(result)
                // When the result or its groups list is null, the current rows stay as they are.
                val list = result?.groups
                if (list != null) {
                    adapter?.setNewData(list)
                }
            }
        })
    }
    fun initData() {
        if (intent != null) {
            // The key "group" matches the extra that Launcher.launch puts in the intent.
            group = intent.getSerializableExtra("group") as Groupbean?

        }
        // After this finish, initViews still goes on to setupSearchAndList. Its search then
        // returns at the first line because group is null.
        if(group == null){
            finish()
            return
        }

        //检查是否群主
        val myGroupRelationship = DataBaseUtil.getGroupMember(this, group?.multiChatID)
        val myId = MyApplication.getInstance().identifier2
        isOwner = myId == myGroupRelationship?.subID
        if (!isOwner) {
            val ownerRelationship = DataBaseUtil.getGroupRelationship(this, group?.multiChatID)
            myId == ownerRelationship?.subID
        }

        // Created only here; searchGroupMembers uses a safe call, so a search made before this
        // point does nothing.
        searcher = Searcher()
    }

    /**
     * The right button is enabled exactly when a member is chosen, and its text is reset each time
     * one is.
     */
    private fun updateRightButton() {
        if (currentUser != null) {
            val tvRight = findViewById<TextView>(R.id.tvRight)
            tvRight?.text = "转让"
            setRightButtonEnable(true)
        } else {
            setRightButtonEnable(false)
        }
    }

    /**
     * Reverses showSearchEdit over 380 ms. With a title bar 120 px high, the fraction 0.25 gives a
     * title alpha of 0.25, a top margin of -90 px and a cancel width of 75% of 50 dp; at fraction
     * 1 the margin is back to 0 and the cancel width is 0.
     */
    private fun hideSearchEdit() {
        val titleBarHeight = findViewById<View>(R.id.titleBar)
            .height
        val maxCancelViewWidth = ScreenAdapter.dpToPxWithContext(
            activity,
            50f
        )
        val ll_forword_layout_params =
            llTransferParentLayout.layoutParams as LinearLayout.LayoutParams
        val cancelParams = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.animate()
            .alpha(0f)
            .setDuration(380)
            .setUpdateListener(
                { animator: ValueAnimator ->
                    val value = animator.animatedFraction
                    titleBar.alpha = value
                    ll_forword_layout_params.topMargin =
                        (titleBarHeight * (value - 1)).toInt()
                    llTransferParentLayout.layoutParams = ll_forword_layout_params
                    cancelParams.width = (maxCancelViewWidth * (1 - value)).toInt()
                    tvCancel.layoutParams = cancelParams
                })
            .start()
        // The visibility switches at once instead of after the animation; INVISIBLE keeps the edit
        // field's space in the layout, while GONE in showSearchEdit does not.
        searchText.visibility = View.VISIBLE
        searchEdit.visibility = View.INVISIBLE
    }

    /**
     * Fades the title bar out while moving the list container up by the title bar's height and
     * widening the cancel view from 0 to 50 dp.
     */
    private fun showSearchEdit() {
        val titleBarHeight = findViewById<View>(R.id.titleBar)
            .height
        val maxCancelViewWidth = ScreenAdapter.dpToPxWithContext(
            activity,
            50f
        )
        val ll_forword_layout_params =
            llTransferParentLayout.layoutParams as LinearLayout.LayoutParams
        val cancelParams = tvCancel.layoutParams as LinearLayout.LayoutParams
        // Starting from alpha 0 makes the fade-in begin from fully transparent, whatever alpha an
        // earlier animation left behind.
        tvCancel.alpha = 0f
        tvCancel.animate()
            .alpha(1f)
            .setDuration(380)
            .setUpdateListener(
                { animator: ValueAnimator ->
                    val value = animator.animatedFraction
                    titleBar.alpha = 1 - value
                    // Example: with a 120 px title bar at fraction 0.5, the top margin is -60 px
                    // and the title alpha is 0.5.
                    ll_forword_layout_params.topMargin =
                        -(titleBarHeight * value).toInt()
                    llTransferParentLayout.layoutParams = ll_forword_layout_params
                    cancelParams.width = (maxCancelViewWidth * value).toInt()
                    tvCancel.layoutParams = cancelParams
                })
            .start()
        searchText.visibility = View.GONE
        searchEdit.visibility = View.VISIBLE
    }

    /**
     * Needs the lateinit views to be assigned already, so initViews must call it after its
     * findViewById calls.
     */
    private fun setupSearchAndList() {
        adapter = TransferOwnerAdapter()
        adapter!!.bindToRecyclerView(findViewById(R.id.transferRecyclerView))
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
                view: View?,
                position: Int
            ) {
                // The cast relies on the adapter holding SearchGroupBean items, as
                // TransferOwnerAdapter is typed to do.
                val searchGroupBean = adapter.getItem(position) as SearchGroupBean

                val searchGroupUser: UserInfo? = searchGroupBean.userInfo

                if (searchGroupUser != null) {
                    // A tap on the current user's own row changes nothing, which matches the
                    // checkbox being disabled in convert.
                    if (MyApplication.getInstance().identifier2 == searchGroupUser.identifier) {
                        //自己在群里名字不可转让
                        return
                    }
                    // Tapping the chosen member again clears the choice; tapping another member
                    // replaces it. The comparison uses UserInfo equality.
                    currentUser = if (currentUser != searchGroupUser) {//转让用户
                        searchGroupUser
                    } else {
                        null
                    }
                    // The label is needed because the click parameter named adapter hides the
                    // field. A full refresh is then required so the row that was checked before is
                    // redrawn unchecked.
                    this@TransferGroupOwnerUI.adapter?.checkedUser = currentUser
                    adapter.notifyDataSetChanged()
                    updateRightButton()
                }
            }
        })
        searchEdit.setOnInputChangeListener(object : OnSucceedListener {
            override fun onSucceed(action: String?) {
                // An emptied field clears the list instead of running a search.
                if (searchEdit.text.toString().isEmpty()) {
                    adapter?.setNewData(ArrayList())
                    return
                }
                searchGroupMembers(searchEdit.text.toString())
            }
        })
        searchText.setOnClickListener { v: View? ->
            adapter?.setNewData(ArrayList())
            showSearchEdit()
            // post delays the keyboard call until after this click has been handled and the
            // visibility changes are queued.
            searchText.post { KeyboardUtils.hideKeyboard(this, searchEdit) }
        }
        tvCancel.setOnClickListener { v: View? ->
            searchEdit.setText("")
            hideSearchEdit()
            // Leaving search mode reloads the full ordered member list.
            searchGroupMembers(null)
        }

        //初始化加载所有成员
        searchGroupMembers(null)
    }

    override fun initViews() {
        setTitleBar(
            TitleBarConfigBuilder().setTitle("群主转让").setRightText(
            "转让").setRightClick {v: View? ->
                if(currentUser != null){
                    // The dialog opens only while a member is chosen; confirming sends that
                    // member's identifier to the presenter together with the group.
                    DialogUtils.showCustomConfirmDialog(this@TransferGroupOwnerUI, null, "是否将群转让给${currentUser?.nickName}") {
                        presenter?.transferGroupOwner(group, currentUser?.identifier, object :
                            CommonListener<Boolean?> {

                            override fun onBack(bean: Boolean?) {
                                // The screen closes only on a true result; on false it stays open
                                // with the choice kept.
                                if(!bean!!){
                                    return
                                }
                                finish()
                            }
                        })
                    }
                }
            }.builder())
        // These lookups must run before setupSearchAndList, because reading a lateinit property
        // before it is assigned throws.
        searchEdit = findViewById(R.id.search_edit)
        searchText = findViewById(R.id.search_text)
        tvCancel = findViewById(R.id.tvCancel)
        titleBar = findViewById(R.id.titleBar)
        llTransferParentLayout = findViewById(R.id.ll_transfer_parent_layout)
        initData()
        setupSearchAndList()
        // Called last so the button starts disabled, since no member is chosen yet.
        updateRightButton()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun showErrorMessage(msg: String) {

    }

    override fun showGroupAnnounce(response: GroupAnnounceResponse?) {

    }

    override fun setContentView(): Int {
        return R.layout.activity_transfer_group_owner_ui
    }

    /**
     * Binds one member row: avatar, role badge, name, organization and a checkbox showing whether
     * that row is the chosen member.
     */
    class TransferOwnerAdapter :
        BaseQuickAdapter<SearchGroupBean?, BaseViewHolder>(R.layout.item_transfer_group_owner) {
        /**
         * Set by the item click handler; rows compare their user against it with equality when
         * they are bound.
         */
        var checkedUser: UserInfo? = null
        override fun convert(
            baseViewHolder: BaseViewHolder?,
            searchGroupBean: SearchGroupBean?
        ) {
            val user: UserInfo? = searchGroupBean?.userInfo
            // A bean without a user leaves the recycled row exactly as it was last bound.
            if (user != null) {
                ImageLoadHelper.loadAvatarPrefixed(
                    mContext,
                    user.avatar,
                    baseViewHolder?.getView<View>(R.id.iv_header) as ImageView?
                )
                val roleDrawable: Drawable? = BadgeUtils.getVerifiedBadgeDrawable(
                    mContext, user.role
                )
                baseViewHolder?.setImageDrawable(R.id.user_role, roleDrawable)
                baseViewHolder?.setText(R.id.tv_name, user.nickName)
                val checkBox: CheckBox? = baseViewHolder?.getView(cn.bertsir.zbar.R.id.checkbox)
                checkBox?.isChecked = checkedUser == user
                // The current user's own row is shown disabled, so they cannot appear as a
                // candidate.
                checkBox?.isEnabled = MyApplication.getInstance().identifier2 != user.identifier

                if (user.organizationBean != null) {

                    // An empty organization name or a missing organization sets empty text, so a
                    // recycled row does not keep a previous member's "@" label.
                    if ("" != user.organizationBean.name && baseViewHolder != null) {
                        baseViewHolder.setText(
                            R.id.user_org_name,
                            "@" + user.organizationBean.name
                        )
                    } else {
                        baseViewHolder?.setText(R.id.user_org_name, "")
                    }
                } else {
                    baseViewHolder?.setText(R.id.user_org_name, "")
                }
            }
        }
    }

    /**
     * Starts the screen with the group passed as a Serializable extra, which initData reads back
     * under the same "group" key.
     */
    companion object Launcher {
        fun launch(context: Context, group: Groupbean?){
            val intent: Intent = Intent(context, TransferGroupOwnerUI::class.java)
            intent.putExtra("group", group)
            context.startActivity(intent)
        }
    }


    override fun showGroupMembers(response: NewGroupMemberResponse?) {
    }

    override fun onQuitGroupSuccess(group: QuiteGroupBean?) {
    }
}
