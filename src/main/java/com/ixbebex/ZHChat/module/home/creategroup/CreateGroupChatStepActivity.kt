/*
 * An Android screen for creating a group chat. The user enters a name and picks a plain group or a
 * group with another organization. The button handler checks these inputs and then opens contact
 * selection. The selection callback sends the name, member ids and organization codes to the
 * presenter. When the presenter calls onGroupCreated, the activity stores a relationship row and a
 * conversation locally. It then either returns the conversation id to the caller or shows a
 * success panel where the user can send friend requests to strangers. The fields orgCode,
 * selectedOrg and conversation carry this shared state between the steps.
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener2
import com.ixbebex.ZHChat.common.KeyboardManager
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.model.ConversationBean
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.OrgBean
import com.ixbebex.ZHChat.model.OrganizationBean
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.creategroup.Stranger
import com.ixbebex.ZHChat.module.home.creategroup.adapter.StrangerSelectAdapter
import com.ixbebex.ZHChat.module.home.creategroup.n.CreateGroupPresenter
import com.ixbebex.ZHChat.module.home.creategroup.o.CreateGroupView
import com.ixbebex.ZHChat.module.home.creategroup.popup.OrgSearchPopupHelper
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.ConversationDao
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.view.ExpandContainer

class CreateGroupChatStepActivity : BaseMVPActivity<CreateGroupView, CreateGroupPresenter>(), CreateGroupView {

    /**
     * Set only in the organization popup callback, and only when the picked organization differs
     * from the user's own. selectMembers refuses the cross-organization path while this is null,
     * and createGroup passes its orgCode to the presenter.
     */
    var selectedOrg: OrgBean? = null
    /**
     * Rebuilt on every cross-organization selection callback. It holds only the UserInfo entries
     * that UserInfoCache2 reports as not allowed contacts.
     */
    var selectedUsers: java.util.ArrayList<UserInfo>? = null
    /**
     * Holds "0" while rb_group_1 is checked and "56" while rb_group_2 is checked. The create
     * button uses it to decide whether an organization is required, and it is sent to the
     * presenter unchanged.
     */
    var orgCode: String = "0"
    /**
     * Assigned in onGroupCreated before either exit path runs. finishWithConversation dereferences
     * it with !!, so that method must not run before a group exists.
     */
    var conversation: ConversationBean? = null
        private set

    lateinit var ivLeft: ImageView
    lateinit var tvRight: TextView

    lateinit var rgGroup: RadioGroup
    lateinit var tvOwnOrg: TextView
    lateinit var groupNameTv: TextView
    lateinit var chooseGroupTypeTv: TextView
    lateinit var chooseOrgTv: TextView

    lateinit var etGroupName: EditText
    lateinit var expandContainer: ExpandContainer
    lateinit var searchEdit: TextView
    lateinit var btnCreate: Button

    /**
     * Created near the end of setupListeners. The search click listener registered before it only
     * reads the field when clicked, so the lateinit is set by then.
     */
    lateinit var orgSearchPanel: OrgSearchPopupHelper

    override fun setContentView(): Int = R.layout.activity_group_create_step2

    /**
     * The views must be looked up before setupListeners and bindOwnOrg run, because both touch
     * lateinit fields that would throw if still unset.
     */
    override fun initViews() {
        setTitleBar(
            TitleBarConfigBuilder()
                .setLeftText("取消")
                .setLeftClick(object : View.OnClickListener {
                     override fun onClick(v: View?) {
                        onBackPressed()
                    }

                })
                .setTitle("创建群聊")
                .builder()
        )

        ivLeft = findViewById(R.id.ivLeft)
        tvRight = findViewById(R.id.tvRight)

        rgGroup = findViewById(R.id.rg_group)
        tvOwnOrg = findViewById(R.id.tv_own_org)
        groupNameTv = findViewById(R.id.group_name_tv)
        chooseGroupTypeTv = findViewById(R.id.choose_group_type_tv)
        chooseOrgTv = findViewById(R.id.choose_org_tv)
        etGroupName = findViewById(R.id.et_group_name)
        expandContainer = findViewById(R.id.expand_container)
        searchEdit = findViewById(R.id.search_edit)
        btnCreate = findViewById(R.id.btn_create)

        ivLeft.setImageBitmap(null)
        // Resources.getColor(int, Theme) exists only from API 23 (M), so older devices use the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvRight.setTextColor(activity.getResources().getColor(R.color.color_212121, null))
        } else {
            tvRight.setTextColor(activity.getResources().getColor(R.color.color_212121))
        }

        setupListeners()
        bindOwnOrg()
    }

    override fun finish() {
        // The slide-out animation is applied after super.finish() so that it replaces the default
        // exit transition.
        super.finish()
        // 下滑退出
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate so that the slide-in animation applies to this activity's
        // entry.
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_top_out)

        super.onCreate(savedInstanceState)
    }


    /**
     * If the user has no organization bean, the own-organization label is set to null text. The
     * three labels get one character tinted by highlightText.
     */
    fun bindOwnOrg() {
        val org: OrganizationBean? = MyApplication.getInstance().userInfo.organizationBean
        tvOwnOrg.text = org?.name

        highlightText(groupNameTv)
        highlightText(chooseGroupTypeTv)
        highlightText(chooseOrgTv)
    }

    fun setupListeners() {
        etGroupName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Caps the trimmed name at 25 characters by dropping the last character. The deletion
            // fires afterTextChanged again, so overlong pasted text shrinks one character per
            // pass. For example, a trimmed length of 27 becomes 26 and then 25, where it stops.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.trim()?.length ?: 0
                if (length > 25 && s != null) {
                    s.delete(s.length - 1, s.length)
                }
            }
        })
        // Clears the field after the watcher is attached, so the watcher runs once on empty text
        // and does nothing.
        etGroupName.setText("")

        expandContainer.setAnimationDuration(150)
        rgGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // rb_group_1 always collapses the organization area. rb_group_2 toggles it, so it
                // opens when the area is collapsed. Focus is cleared from the name field after
                // either choice.
                when (rgGroup.getCheckedRadioButtonId()) {
                    R.id.rb_group_1 -> {
                        orgCode = "0"
                        expandContainer.collapse()
                    }

                    R.id.rb_group_2 -> {
                        orgCode = "56"
                        expandContainer.toggle()
                    }
                }
                etGroupName.clearFocus()
            }
        })

        searchEdit.setOnClickListener {
            orgSearchPanel.show(it)
        }

        // Checks run in this order: a non-blank trimmed name first, then, for orgCode "56", a
        // non-empty organization label. Only after both pass does selectMembers run.
        btnCreate.setOnClickListener {
            val groupName = etGroupName.getText().trim().length
            if (groupName == 0) {
                AlertDialogs.showToast("请填写群聊名称")
                return@setOnClickListener
            }
            if (orgCode == "56") {
                val edit = searchEdit.getText()
                if (edit.length == 0) {
                    AlertDialogs.showToast("请选择机构")
                    return@setOnClickListener
                }
            }
            selectMembers()
        }

        orgSearchPanel = OrgSearchPopupHelper(getActivity())
        orgSearchPanel.setListener((object : CustomListener2<OrgBean> {
            override fun onBack(bean: OrgBean?): Boolean {
                // The choice is rejected if either its code or its name matches the user's own
                // organization. For example, the same name with a different code is still refused.
                // The boolean result is handed back to the popup.
                val isNotCurrentOrg = !TextUtils.equals(bean?.orgCode, MyApplication.getInstance().userInfo.organizationBean?.code) && !TextUtils.equals(bean?.orgName, MyApplication.getInstance().userInfo.organizationBean?.name)
                if (isNotCurrentOrg == true) {
                    selectedOrg = bean
                    searchEdit.text = selectedOrg?.orgName
                } else {
                    AlertDialogs.showToast("请选择非本方机构")
                }
                return isNotCurrentOrg
            }

        }))

        setupKeyboardListener()
    }

    /**
     * Tints the character just before the last one, using the span [length-2, length-1). For a
     * 5-character label this colors index 3. Text shorter than 2 characters would give a negative
     * start and setSpan would throw.
     */
    fun highlightText(textView: TextView) {
        val spannableString = SpannableString(textView.getText())
        val highlightColor: Int = Color.parseColor("#F45B5B")
        val highlightSpan = ForegroundColorSpan(highlightColor)
        spannableString.setSpan(
            highlightSpan,
            textView.getText().length - 2,
            textView.getText().length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.setText(spannableString)
    }

    private fun setupKeyboardListener() {
        val root: View = findViewById(R.id.root_view)
        // When the soft keyboard hides, focus is dropped from the name field. The other two
        // callbacks do nothing.
        KeyboardManager.createKeyboardListenerOnPage(root, etGroupName, object : KeyboardManager.OnKeyboardChangeListener {
                    override fun onKeyboardUp() {}

                    override fun onKeyboardDown() {
                        etGroupName.clearFocus()
                    }

                    override fun onGlobalLayout(softKeyboardVisible: Boolean) {
                        
                    }
                }
            )
    }

    private fun finishWithConversation() {
        val resultIntent: Intent = Intent()
        // The caller receives the local conversation id under the extra key "locconversationId",
        // together with RESULT_OK.
        resultIntent.putExtra("locconversationId", conversation!!.localconversationID)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(getActivity())
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun showError(msg: String?) {
        // A null message shows no toast.
        msg?.let { AlertDialogs.showToast(it) }
    }

    /**
     * Stores a relationship row with type 102 linking the new group id to the current user's
     * identifier2, under a freshly generated id. It then builds and saves the conversation. With
     * no strangers it finishes at once; otherwise it posts the success panel to the UI thread. The
     * conversation is assigned before both branches, so either exit can read it.
     */
    override fun onGroupCreated(createGroupBean: Groupbean, strangers: MutableList<Stranger>?) {
        //关系表添加
        val relationship = RelationshipBean()
        relationship.mainID = createGroupBean.multiChatID
        relationship.subID = MyApplication.getInstance().getIdentifier2()
        relationship.relationShip = 102
        relationship.relationShipID = IdGenerator.getInstance().nextId().toString()

        // insertIfAbsent keeps a repeated callback from adding a second relationship row.
        RelationshipDbUtil.insertIfAbsent(this, relationship)

        conversation = buildConversation(createGroupBean)
        ConversationDao.insertOrReplace(getActivity(), conversation)

        if (strangers == null || strangers.isEmpty()) {
            finishWithConversation()
        } else {
            getActivity()?.runOnUiThread(object : Runnable {
                override fun run() {
                    showCreateSucceed(strangers)
                }

            })
        }
    }

    private fun showCreateSucceed(list: MutableList<Stranger>?) {
        val llCreateLayout = findViewById<View>(R.id.ll_create_layout)
        // Hides the creation form and shows the success layout. The success text scales
        // horizontally from 0.7 to 1.
        llCreateLayout.visibility = View.GONE

        val llSucceedLayout = findViewById<View>(R.id.ll_create_succeed_layout)
        llSucceedLayout.visibility = View.VISIBLE

        val tvSucceed = findViewById<View>(R.id.tv_succeed)
        tvSucceed.scaleX = 0.7f;
        tvSucceed.animate().scaleX(1f).start()


        list?.let {
            val bottomListLayout = findViewById<View>(R.id.ll_bottom_list)
            bottomListLayout.visibility = View.VISIBLE

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView);
            val cbCheckAll = findViewById<CheckBox>(R.id.cbCheckAll)

            // 初始化适配器
            val adapter = StrangerSelectAdapter();
            // Replaces the title bar so that close and confirm both finish with the new
            // conversation from this point on.
            setTitleBar(adapter)
            adapter.bindToRecyclerView(recyclerView)
            adapter.setNewData(it);
            // Item clicks get the adapter, the list and the select-all box, so individual toggles
            // can keep that box in step.
            adapter.setOnItemChildClickListener(SelectStrangerClickListener(adapter, it, cbCheckAll))

            // 绑定全选逻辑
            cbCheckAll.setOnClickListener(SelectAllClickListener(adapter, cbCheckAll))

            // 默认选中所有
            cbCheckAll.isChecked = true
            adapter.selectAll();
        }


    }

    /**
     * Close finishes with the conversation when one exists and otherwise falls back to back
     * navigation. Confirm sends friend requests for the selected strangers and then finishes
     * without waiting for any response.
     */
    private fun setTitleBar(adapter: StrangerSelectAdapter) {
        setTitleBar(TitleBarConfigBuilder().setLeftText("关闭").setLeftClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (conversation != null) {
                    finishWithConversation()
                } else {
                    onBackPressed()
                }
            }
        })
            .setTitle("创建群聊")
            .setRightText("确认").setRightClick(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    sendFriendRequests(adapter)
                    finishWithConversation()
                }

            }).builder());
    }

    private fun sendFriendRequests(adapter: StrangerSelectAdapter) {
        val systemIds = java.util.ArrayList<String>()
        // Only the map keys are collected as ids; the values are ignored.
        for ((key, value) in adapter.selectedStrangers) {
            systemIds.add(key)
        }
        // Makes no network call when nothing is selected.
        if (systemIds.size > 0) {
            UserApi
                .sendFriendRequest("对方请求添加你为好友",
                    arrayListOf(""), systemIds.toTypedArray(), null
                )
        }
    }

    /**
     * The local conversation id comes from AesUtil.buildGroupConversationKey using the current
     * user id and the group id. The item is marked as conversation type 1, its unread count is
     * cleared, and its extra parameters are set to empty strings.
     */
    fun buildConversation(groupbean: Groupbean): ConversationBean {
        val curUserId = MyApplication.getInstance().userInfo.identifier

        val localconversationID = AesUtil.buildGroupConversationKey(curUserId, groupbean.multiChatID)

        val item = ConversationBean()
        item.localconversationID = localconversationID
        item.otherPartID = groupbean.multiChatID
        item.owner = MyApplication.getInstance().userInfo.identifier

        item.setGroupbean(groupbean)
        item.lastOperationTime = groupbean.lastOperationTime
        item.setClearUnreadCount()

        item.setParam1("")
        item.setParam2("")
        item.setParam3("")

        item.conversationType = 1

        item.setUniversalInfo("")

        return item
    }

    fun selectMembers() {
        // Picks the selection flow from the checked radio button. In both flows, searchContacts
        // starts creation directly from the chosen ids and returns false.
        when (rgGroup.getCheckedRadioButtonId()) {
            R.id.rb_group_1 -> {
                SelectContactLauncher.launchCreateGroupDefault(getActivity(), object : SearchRequester {
                    override fun searchContacts(
                        selectedUserIds: List<String>,
                        selectedItems: LinkedHashMap<String, Any>?,
                        listner: CommonListener<Boolean?>
                    ): Boolean {
                        createGroup(selectedUserIds.toTypedArray())
                        return false
                    }

                    override fun clearSearch() {

                    }

                }, SingleInviteLimitRule())
            }

            R.id.rb_group_2 -> {
                // This is a second guard: the label check in the button handler does not ensure
                // selectedOrg itself is set.
                if (selectedOrg == null) {
                    CustomToast.showAppToast("请先选择机构")
                    return
                }
                // The user's own organization is built from the user's organization name and
                // organizationId. It is passed together with the chosen organization and
                // SingleInviteCapRule.
                SelectContactLauncher.launchCreateOrgGroup(
                    getActivity(),
                    OrgBean(
                        MyApplication.getInstance().userInfo
                            .organizationBean.name, MyApplication.getInstance().userInfo.organizationId
                    ),
                    selectedOrg, object : SearchRequester {
                        override fun searchContacts(
                            selectedUserIds: List<String>,
                            selectedItems: LinkedHashMap<String, Any>?,
                            listner: CommonListener<Boolean?>
                        ): Boolean {
                            // Reset on each callback, so results from an earlier selection never
                            // carry over.
                            selectedUsers = java.util.ArrayList<UserInfo>()
                            if (selectedItems != null) {
                                for ((key, value) in selectedItems) {

                                    if (value is UserInfo && !UserInfoCache2.getInstance(getActivity())
                                            .isContactAllowed(value.identifier)
                                    ) {
                                        selectedUsers?.add(value)
                                    }
                                }
                            }
                            createGroup(selectedUserIds.toTypedArray())
                            return false
                        }

                        override fun clearSearch() {

                        }
                    }, SingleInviteCapRule()
                )
            }
        }
    }

    /**
     * Sends the trimmed name, the chosen ids, orgCode and selectedOrg's code. If an organization
     * was picked and the user then switched to rb_group_1, that code is still sent alongside "0".
     */
    private fun createGroup(selecteds: kotlin.Array<String>) {
        presenter.createGroup(
            etGroupName.getText().toString().trim(), selecteds,
            orgCode, selectedOrg?.orgCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (data != null) {
                data.getSerializableExtra("userlist")
            }
        }
    }

    /**
     * Returns a new presenter each time the base class asks for one.
     */
    override fun createPresenter(): CreateGroupPresenter {
        return CreateGroupPresenter()
    }
}
