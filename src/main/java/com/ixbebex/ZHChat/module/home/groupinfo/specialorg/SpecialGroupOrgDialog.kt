/*
 * A full-screen dialog that shows a group's organisations when type is 1, and otherwise lets the
 * user pick a counterparty organisation and save it. In edit mode, a pick from
 * OrgSearchPopupHelper goes through the onBack check, which rejects the user's own organisation. A
 * valid pick is stored in selectedOrg and enables the save button. Save calls saveGroupOrg, which
 * posts the organisation code to the server. On success it patches the group's param1 JSON and
 * writes it to the memory cache and the database. selectedOrg is the state shared between the
 * popup callback, the save button and the success handler.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.specialorg

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CustomListener2
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupBeanResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.OrgBean
import com.ixbebex.ZHChat.module.home.creategroup.popup.OrgSearchPopupHelper
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.database.GroupDataUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.json.JSONException
import org.json.JSONObject

/**
 * type 1 selects the read-only view; any other value opens the editable layout with the save
 * button.
 */
class SpecialGroupOrgDialog(context: Context, groupbean: Groupbean?, type: Int) : Dialog(context, R.style.dialog_fullscreen) {
    /**
     * Assigned only by the popup callback after the own-organisation check passes; the success
     * handler writes this field's code and name, not the memberOrg argument.
     */
    var selectedOrg: OrgBean? = null

    init {
        setContentView(R.layout.dialog_special_group_org_info_layout)
        val dialogWindow = window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT //宽高可设置具体大小
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow?.setAttributes(lp)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismiss() }
        findViewById<View>(R.id.special_group_org_mask).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.group_name_tv).text = groupbean?.multiChatName
        val seeGroupOrgInfoLl = findViewById<View>(R.id.see_group_org_info)
        val editGroupOrgInfoLl = findViewById<View>(R.id.edit_group_org_info)
        val tvOwnOrg = findViewById<TextView>(R.id.tv_own_org)
        val searchEdit = findViewById<TextView>(R.id.search_edit)
        val saveBtn = findViewById<TextView>(R.id.btn_save)
        // Read-only mode shows groupOrg[0] as the user's own organisation and groupOrg[1] as the
        // counterparty. A one-entry list leaves the counterparty field empty.
        if (type == 1) {
            seeGroupOrgInfoLl.visibility = View.VISIBLE
            editGroupOrgInfoLl.visibility = View.GONE
            // Removing backgrounds and the hint makes both fields read as plain text instead of
            // inputs.
            tvOwnOrg.background = null
            tvOwnOrg.gravity = Gravity.END
            searchEdit.background = null
            searchEdit.hint = ""
            val groupOrg: List<GroupBeanResponse.GroupOrg>? = groupbean?.groupOrg
            if (groupOrg != null && groupOrg.size >= 1) {
                tvOwnOrg.text = groupOrg[0].orgName
                if (groupOrg.size >= 2) {
                    searchEdit.text = groupOrg[1].orgName
                }
            }
        } else {
            seeGroupOrgInfoLl.visibility = View.GONE
            saveBtn.visibility = View.VISIBLE
            editGroupOrgInfoLl.visibility = View.VISIBLE
            val groupOrg: List<GroupBeanResponse.GroupOrg>? = groupbean?.groupOrg
            if (groupOrg != null && groupOrg.size >= 1) {
                // In edit mode only the own organisation is prefilled; the counterparty field
                // waits for a pick from the popup.
                tvOwnOrg.text = groupOrg[0].orgName
            }
            val orgSearchPopupHelper = OrgSearchPopupHelper(context)
            orgSearchPopupHelper.setListener(object : CustomListener2<OrgBean> {
                override fun onBack(data: OrgBean?): Boolean {
                    val owner1: String? = MyApplication.getInstance().userInfo.organizationBean?.code
                    val owner2: String? = MyApplication.getInstance().userInfo.organizationBean?.name
                    // A pick is rejected if either its code or its name matches the user's
                    // organisation. For example, a different code with the same name is still
                    // refused.
                    val isCanSelect = data?.orgCode != owner1 && data?.orgName != owner2
                    if (isCanSelect) {
                        // If data is null but the check passed, nothing is stored and save stays
                        // disabled.
                        if (data != null) {
                            selectedOrg = data
                            saveBtn.isEnabled = true
                            saveBtn.setBackgroundResource(R.drawable.ytx_blue_btn_style)
                            searchEdit.text = data.orgName
                        }
                    } else {
                        AlertDialogs.showToast("请选择非本方机构")
                    }
                    // The check result is handed back to the popup helper, which decides what to
                    // do with it.
                    return isCanSelect
                }
            })
            // 点击搜索框弹出机构搜索
            searchEdit.setOnClickListener(OrgPickerClickListener(orgSearchPopupHelper))
            // Save starts disabled and greyed out; only a valid pick in onBack enables it and
            // switches to the blue style.
            saveBtn.setBackgroundResource(R.drawable.ytx_btn_shape_disable_bg)
            saveBtn.isEnabled = false
            saveBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Guard kept in case the button is clicked with no pick recorded.
                    if (null == selectedOrg) {
                        AlertDialogs.showToast("请选择非本方机构")
                        return
                    }
                    saveGroupOrg(groupbean, selectedOrg?.orgCode)
                }
            })
        }
    }

    /**
     * Sends the group id and memberOrg, using an empty string for either when it is null. On code
     * 0 the chosen organisation is set as the second groupOrg entry in the group's param1 JSON, which is then written to
     * the memory cache and the database.
     */
    fun saveGroupOrg(groupbean: Groupbean?, memberOrg: String?) {
        // Each request gets its own subscriber keyed by a fresh random UUID.
        val apiSubscriber3 = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onNext(response: BaseResponse3?) {
                super.onNext(response)
                if (response != null) {
                    // Code 0 means success. Any other code shows the server message and keeps the
                    // dialog open so the user can retry.
                    when (response.code) {
                        0 -> {
                            try {
                                val group = groupbean
                                val groupParam = JSONObject(group?.param1)
                                val orgArray = groupParam.optJSONArray("groupOrg")
                                // The JSON is only patched when groupOrg already has at least one
                                // entry. put(1, …) appends when the length is 1 and replaces the
                                // second entry when the length is 2 or more.
                                if (orgArray != null && orgArray.length() > 0) {
                                    val orgObj = JSONObject()
                                    orgObj.put("orgCode", selectedOrg?.orgCode)
                                    orgObj.put("orgName", selectedOrg?.orgName)
                                    orgArray.put(1, orgObj)
                                    group?.param1 = groupParam.toString()
                                    // The memory cache is updated first, then the database row, so
                                    // both hold the same param1 string.
                                    GroupCache.getInstance(context).putToMemory(group?.multiChatID, group)
                                    GroupDataUtil.updateGroup(context, group)
                                }
                            } catch (e: JSONException) {
                                // A JSON failure is only logged; the success toast and dismiss
                                // below still run because they sit outside the try.
                                e.printStackTrace()
                            }
                            AlertDialogs.showToast("设置成功")
                            dismiss()
                        }
                        else -> {
                            AlertDialogs.showToast(response.message)
                        }
                    }
                }
            }

            // Left empty; this request's outcome is handled entirely in onNext.
            override fun onSuccess(t: BaseResponse3) {}
            override fun onError(errorMsg: String) {}
        }
        val requestBody = HashMap<String, String?>()
        requestBody.put("account", MyApplication.getInstance().identifier2)
        requestBody.put("token", "" + MyApplication.getInstance().token)
        requestBody.put("deviceNo", "android")
        requestBody.put("userFrom", Constant.USER_FROM)
        requestBody.put("groupId", groupbean?.multiChatID ?: "")
        requestBody.put("memberOrg", memberOrg ?: "")
        (ApiClient.getInstance().updateGroupMemberOrg(requestBody, apiSubscriber3))
    }
}
