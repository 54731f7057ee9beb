/*
 * Screen for editing a group's introduction. Launcher.start passes the group as a "group" extra,
 * and initViews reads it back, fills the editor and keeps the title bar's right button enabled
 * only while the trimmed text differs from the stored introduction. Tapping that button calls
 * updateGroupIntroduce. On a true result the text is merged into the group's param1 JSON, saved to
 * the database and memory cache and posted as a RefreshGroup event, and then the screen closes.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.GroupAnnounceResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.QuiteGroupBean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoPresenter
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoView
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.database.GroupDataUtil

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class EditGroupIntroduceUI: BaseMVPActivity<GroupInfoView, GroupInfoPresenter>(),GroupInfoView {

    private lateinit var editIntroduce:EditText

    private var group:Groupbean? = null

    /**
     * The comparison uses trimmed text, so if introduce is "abc", an edit to "abc  " counts as
     * unchanged and disables the button.
     */
    private fun updateRightButton(){
        val oldIntroduce = group?.introduce
        val newIntroduce = editIntroduce.text.toString().trim()
        if (oldIntroduce != newIntroduce){
            findViewById<TextView>(R.id.tvRight)?.text = "完成"
            setRightButtonEnable(true)
        }else{
            setRightButtonEnable(false)
        }
    }

    override fun createPresenter(): GroupInfoPresenter {
        return GroupInfoPresenter()
    }

    override fun initViews() {
        editIntroduce = findViewById(R.id.edit_introduce)
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle("修改群介绍")
                .setRightText("完成")
                .setRightClick {
                    showLoading()
                    presenter?.updateGroupIntroduce(group,editIntroduce.text.toString().trim(),object : CommonListener<Boolean>{
                        override fun onBack(t: Boolean?) {
                            hideLoading()
                            // On false, only the loading dialog is hidden and the screen stays
                            // open so the user can try again.
                            if (t!!) {
                                val param1 = group?.param1
                                // param1 holds a JSON object string whose other keys are kept
                                // while "introduce" is replaced. For example, {"a":1} becomes
                                // {"a":1,"introduce":"hi"}, and a null or empty param1 starts a
                                // new object.
                                val jsonObject = if (param1.isNullOrEmpty()) {
                                    JSONObject()
                                } else {
                                    JSONObject(param1)
                                }
                                jsonObject.put("introduce", editIntroduce.text.toString().trim())
                                group?.param1 = jsonObject.toString()

                                // The database is written first, then the in-memory cache keyed by
                                // multiChatID, so both hold the updated object before the event
                                // tells subscribers to refresh.
                                GroupDataUtil.updateGroup(this@EditGroupIntroduceUI,group)
                                GroupCache.getInstance(this@EditGroupIntroduceUI).putToMemory(group?.multiChatID, group)

                                EventBus.getDefault().post(RefreshGroup(48,group))
                                finish()
                            }
                        }

                    })
                }
                .builder()
        )

        val intent = this.intent
        if (intent != null){
            // The as? cast gives null when the extra is missing or is not a Groupbean.
            group = intent.getSerializableExtra("group") as? Groupbean
        }

        // Returning here leaves the editor empty and attaches no text listener.
        if (group == null){
            finish()
            return
        }

        editIntroduce.setText(group?.introduce)
        // Puts the cursor after the loaded text.
        editIntroduce.setSelection(editIntroduce.text.length)

        editIntroduce.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateRightButton()
            }
        })

        // Sets the first button state; text just loaded from the group matches introduce, so the
        // button starts disabled.
        updateRightButton()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * The presenter callbacks this screen does not use are left empty.
     */
    override fun showGroupMembers(newGroupMemberResponse: NewGroupMemberResponse?) {

    }

    override fun showGroupAnnounce(groupAnnounceResponse: GroupAnnounceResponse?) {

    }

    override fun showErrorMessage(errorMsg: String?) {

    }

    override fun onQuitGroupSuccess(bean: QuiteGroupBean?) {

    }

    override fun setContentView(): Int {
        return R.layout.activity_edit_group_introduce_ui
    }

    companion object Launcher{
        /**
         * The group travels as a Serializable extra under "group", the key that initViews reads.
         */
        fun start(context: Context,group:Groupbean?){
            val intent = Intent(context,EditGroupIntroduceUI::class.java)
            intent.putExtra("group",group)
            context.startActivity(intent)
        }
    }
}
