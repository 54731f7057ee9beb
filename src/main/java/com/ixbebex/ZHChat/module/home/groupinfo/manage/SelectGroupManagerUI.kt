/*
 * Lets the user pick group members either to make them managers (type 1) or to remove their
 * manager role (any other type). Launcher starts it for a result, passing the group and type as
 * extras that initViews reads back. The adapter's selectedUsers list is the selection state. Row
 * clicks and chip removals in etMultiSelect both edit it, and updateConfirmButton mirrors its
 * size. search fills the adapter from a local query scoped to the group. The title bar's right
 * button sends the selected identifiers through the presenter. On success it rewrites the stored
 * relationships, sets RESULT_OK and finishes.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.GroupAnnounceResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.QuiteGroupBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoPresenter
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoView
import com.ixbebex.ZHChat.module.selectcontact.base.IDealMultiSelectContactView
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DelayedTextWatcher
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.searcher.Searcher

class SelectGroupManagerUI : BaseMVPActivity<GroupInfoView, GroupInfoPresenter>(), GroupInfoView {
    /**
     * When null, search returns early so the list stays empty, and the null is still passed to
     * setGroupManagers.
     */
    private var group: Groupbean? = null
    /**
     * Defaults to 1 when the extra is missing. Only 1 selects the add path, while search restricts
     * roles only when it is exactly 2.
     */
    private var type: Int = 1
    private lateinit var etMultiSelect: IDealMultiSelectContactView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvEmptyView: TextView
    private var adapter: SelectGroupAdapter? = null

    private var searchTask: Searcher? = Searcher()

    override fun setContentView(): Int = R.layout.activity_select_group_manager_ui

    override fun initViews() {
        type = intent.getIntExtra("type", 1)
        @Suppress("DEPRECATION")
        group = intent.getSerializableExtra("group") as? Groupbean

        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(if (type == 1) "添加群管理员" else "删除群管理员")
                .setRightText("完成")
                .setRightClick(View.OnClickListener {
                    // This is the adapter's own selection list, not a copy, so the callback below
                    // walks the same list.
                    val list = adapter?.getSelectedUsers() ?: return@OnClickListener
                    val identifiers = mutableListOf<String>()
                    for (u in list) {
                        identifiers.add(u.identifier)
                    }
                    // The loading dialog is dismissed in the callback on both success and failure.
                    showLoading()
                    presenter.setGroupManagers(
                        group,
                        this@SelectGroupManagerUI.getType() == 1,
                        identifiers.toTypedArray(),
                        object : CommonListener<Boolean> {
                            override fun onBack(result: Boolean) {
                                hideLoading()
                                // On a false result the screen stays open with the selection
                                // intact.
                                if (result) {
                                    for (user in list) {
                                        val identifier = user.identifier
                                        val group = this@SelectGroupManagerUI.group
                                        // Records are looked up by member identifier and group
                                        // multiChatID, and members without a stored record are
                                        // skipped.
                                        val relation = DataBaseUtil.getRelationshipByKeys(
                                            this@SelectGroupManagerUI,
                                            identifier,
                                            group?.multiChatID
                                        )
                                        if (relation != null) {
                                            // Adding managers stores 103 and removing stores 101,
                                            // so a user added here reads 103 locally afterwards.
                                            if (getType() == 1) {
                                                relation.setRelationShip(103)
                                            } else {
                                                relation.setRelationShip(101)
                                            }
                                            DataBaseUtil.updateRelationship(this@SelectGroupManagerUI, relation)
                                        }
                                    }
                                    AlertDialogs.showToast("设置成功")
                                    // The result is set before finishing so the caller's
                                    // onActivityResult receives RESULT_OK under the request code
                                    // it used.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                        }
                    )
                })
                .builder()
        )

        // The adapter is still null here, so this sets the button to plain "完成" and disabled.
        updateConfirmButton()

        etMultiSelect = findViewById(R.id.et_multi_select)
        recyclerView = findViewById(R.id.recyclerView)
        tvEmptyView = findViewById(R.id.tv_empty_view)

        val searchEdit = etMultiSelect.searchEditText
        searchEdit.setHint("搜索姓名/机构")

        // Removing a chip from the multi-select view unchecks that member in the list as well.
        etMultiSelect.setOnContactDeselectListener(object : IDealMultiSelectContactView.OnDeselectListener {
            override fun canDeselect(obj: Any?): Boolean = false

            override fun onDeselect(obj: Any?) {
                removeContact(obj as UserInfo)
            }
        })

        // Tapping a chip's avatar also removes that member from the selection.
        etMultiSelect.setOnContactLoadAvatarListener(object : IDealMultiSelectContactView.AvatarLoadListener {
            override fun onAvatarClick(obj: Any?) {
                removeContact(obj as UserInfo)
            }

            override fun loadAvatar(obj: Any?, imageView: ImageView) {
                if (obj == null) return
                if (obj is UserInfo) {
                    ImageLoadHelper.loadBitmapAvatar(this@SelectGroupManagerUI, obj.avatar, imageView)
                }
            }
        })

        etMultiSelect.searchDebouncer = DelayedTextWatcher(200)
        // Every text change goes to search. An empty string is turned into the match-all keyword
        // there, so the empty flag is not needed.
        etMultiSelect.setOnSearchTextChangeListener(object : IDealMultiSelectContactView.OnSearchTextListener {
            override fun onSearchTextChanged(str: String?, empty: Boolean) {
                search(str)
            }
        })

        // The cast throws if the RecyclerView's animator is not a DefaultItemAnimator. Change
        // animations are disabled so checkbox toggles via notifyItemChanged rebind without a
        // cross-fade.
        val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
        itemAnimator.setSupportsChangeAnimations(false)
        recyclerView.itemAnimator?.setAddDuration(0L)

        // The adapter receives type so it disables the same rows that the click handler ignores.
        val contactAdapter = SelectGroupAdapter(type)
        adapter = contactAdapter
        contactAdapter.bindToRecyclerView(recyclerView)
        contactAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val bean = adapter.getItem(position) as SearchGroupBean
                val user = bean.userInfo ?: return
                // Members with role 102 or 103 cannot be picked when adding managers
                if (getType() == 1) {
                    if (user.getParam2() == Integer.toString(102) ||
                        user.getParam2() == Integer.toString(103)
                    ) return
                }
                val selectAdapter = this@SelectGroupManagerUI.adapter
                val list = selectAdapter?.getSelectedUsers()
                // contains relies on UserInfo equality, so a second click on the same member
                // removes it again.
                if (list != null && list.contains(user)) {
                    list.remove(user)
                } else list?.add(user)
                // The chip view is toggled alongside the list. The changed row is rebound so
                // convert reads the new checked state.
                etMultiSelect.toggleContact(user)
                adapter.notifyItemChanged(position)
                updateConfirmButton()
            }
        })

        // The initial empty search loads every member, ordered by role and join time.
        search("")
    }

    /**
     * These GroupInfoView callbacks are required by the interface and do nothing on this screen.
     */
    override fun onQuitGroupSuccess(bean: QuiteGroupBean?) {}
    override fun showErrorMessage(message: String?) {}
    override fun showGroupAnnounce(bean: GroupAnnounceResponse?) {}
    override fun showGroupMembers(bean: NewGroupMemberResponse?) {}

    override fun createPresenter(): GroupInfoPresenter = GroupInfoPresenter()

    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun clearFocus() {
        super.clearFocus()
        // Focus is also taken off the search field.
        etMultiSelect.clearFocus()
    }

    /**
     * Keeps the chip view, the selection list and the visible row in step when a member is removed
     * from outside the list. The row index comes from the first data item whose userInfo equals
     * the user. If the member is not in the current results, the index stays -1, and only the
     * selection and button change.
     */
    fun removeContact(user: UserInfo?) {
        if (user == null) return
        etMultiSelect.toggleContact(user)
        val currentList = adapter?.getData() ?: return
        var index = -1
        for (i in currentList) {
            if (i != null && i.userInfo == user) {
                index = currentList.indexOf(i)
                break
            }
        }
        adapter?.getSelectedUsers()?.remove(user)
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }
        updateConfirmButton()
    }

    /**
     * Reads the selection size on each call. For example, three selected members give "完成(3)" with
     * the button enabled, and none gives "完成" with it disabled.
     */
    private fun updateConfirmButton() {
        val checked = adapter?.getSelectedUsers()
        if (checked != null && checked.size > 0) {
            val title = "完成(${checked.size})"
            findViewById<TextView>(R.id.tvRight)?.text = title
            setRightButtonEnable(true)
        } else {
            findViewById<TextView>(R.id.tvRight)?.text = "完成"
            setRightButtonEnable(false)
        }
    }

    /**
     * Queries local data for members of this group. It returns silently if the group or its
     * multiChatID is null.
     */
    private fun search(str: String?) {
        val group = group ?: return
        val multiChatId = group.multiChatID ?: return
        // An empty keyword matches every member
        val keyword = if (str.isNullOrEmpty()) "%" else str
        val queryOption = HashSearchOption()
        queryOption.put("keyword", keyword)
        // The limit is Int.MAX_VALUE, so results are not paged.
        queryOption.put("limit", Int.MAX_VALUE)
        queryOption.put("searchFlag", 128)
        queryOption.put("restrainGroupId", multiChatId)
        // In remove mode the query adds a member-role restriction of 103.
        if (type == 2) {
            queryOption.put("restrainGroupMemberRole", 103)
        }
        // Role and join-time ordering apply only to the unfiltered list.
        if (str.isNullOrEmpty()) {
            queryOption.put("orderGroupMemberRole", true)
            queryOption.put("orderGroupMemberJoinTime", true)
        }
        searchTask?.search(queryOption, object : Searcher.SearchCallback() {
            override fun onUpdate(result: SearchResult2?) {
                super.onUpdate(result)
                // A null result or group list leaves the current rows untouched.
                val contacts = result?.getGroups() ?: return
                adapter?.setNewData(contacts)
                val text = etMultiSelect.searchContent
                // The empty view appears only when text has been typed and nothing matches, so an
                // empty list with no keyword shows no message.
                if (text.isNotEmpty()) {
                    tvEmptyView.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    tvEmptyView.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Exposed so the anonymous listeners above can read the mode.
     */
    fun getType(): Int = type

    class SelectGroupAdapter(
        private val type: Int
    ) : BaseQuickAdapter<SearchGroupBean, BaseViewHolder>(R.layout.item_select_group_manager) {

        /**
         * Owned by the adapter but returned mutable, so the activity adds and removes entries
         * directly.
         */
        private val selectedUsers = mutableListOf<UserInfo>()

        /**
         * Created on the first highlight and then reused for later rows.
         */
        private var highlightSpan: ForegroundColorSpan? = null

        /**
         * Rows without user info are left unbound. The organisation match offsets are shifted by
         * one before highlighting: orgStart 0 and orgEnd 2 highlight the span 1 to 3 of nameAddAt.
         */
        override fun convert(helper: BaseViewHolder?, item: SearchGroupBean?) {
            if (item == null) return
            val user = item.userInfo ?: return
            ImageLoadHelper.loadAvatarPrefixed(mContext, user.avatar, helper?.getView<ImageView>(R.id.iv_header))
            val roleDrawable: Drawable? = BadgeUtils.getVerifiedBadgeDrawable(mContext, user.getRole())
            helper?.setImageDrawable(R.id.user_role, roleDrawable)
            val title = buildHighlightedText(user.nickName, item.getStart(), item.getEnd())
            helper?.setText(R.id.tv_name, title)
            val group = item.organizationBean
            if (group != null) {
                val orgTitle = buildHighlightedText(group.nameAddAt, item.getOrgStart() + 1, item.getOrgEnd() + 1)
                helper?.setText(R.id.user_org_name, orgTitle)
            } else {
                helper?.setText(R.id.user_org_name, "")
            }
            // Checked state and enabled state are set on every bind because recycled views keep
            // their old state.
            helper?.setChecked(cn.bertsir.zbar.R.id.checkbox, this@SelectGroupAdapter.selectedUsers.contains(user))
            helper?.getView<CheckBox>(cn.bertsir.zbar.R.id.checkbox)?.isEnabled = true
            // In add mode, members whose param2 is "102" or "103" are shown unchecked and
            // disabled, matching the click guard.
            if (this@SelectGroupAdapter.type == 1 &&
                (user.getParam2() == Integer.toString(102) ||
                    user.getParam2() == Integer.toString(103))
            ) {
                helper?.setChecked(cn.bertsir.zbar.R.id.checkbox, false)
                helper?.getView<CheckBox>(cn.bertsir.zbar.R.id.checkbox)?.isEnabled = false
            }
        }

        fun getSelectedUsers(): MutableList<UserInfo> = selectedUsers

        /**
         * Null text yields an empty builder. The span is applied only when end is positive and
         * within the text. For example, "Alice" with 0 and 3 highlights "Ali", while an end of 0
         * adds no highlight.
         */
        private fun buildHighlightedText(text: String?, start: Int, end: Int): SpannableStringBuilder {
            if (text == null) return SpannableStringBuilder("")
            val spannable = SpannableStringBuilder(text)
            if (end > 0 && spannable.length >= end) {
                if (highlightSpan == null) {
                    val color = mContext.resources.getColor(R.color.ytx_color_normal)
                    highlightSpan = ForegroundColorSpan(color)
                }
                spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
    }

    companion object Launcher {
        /**
         * The request code equals type, so the caller can tell add (1) results from remove
         * results. The group extra is read back with getSerializableExtra.
         */
        fun start(context: Activity, group: Groupbean?, type: Int) {
            val intent = Intent(context, SelectGroupManagerUI::class.java)
            intent.putExtra("group", group)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, type)
        }
    }
}
