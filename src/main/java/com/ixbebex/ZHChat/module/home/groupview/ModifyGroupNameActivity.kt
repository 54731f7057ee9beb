/*
 * Lets the user rename a group view and hands the new name back to the screen that opened it.
 * initViews reads the IData extra, fills the name field with its current name, puts the cursor at
 * the end and shows the keyboard. On confirm, when Constant.isFromLocal() is true, the rename is
 * first sent through GroupViewRepository.reNameGroup; otherwise the result is returned at once.
 * The result is a GroupViewInfo in the "data" extra, set with RESULT_OK before the screen
 * finishes.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.app.Activity
import android.content.Intent

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.utils.KeyboardUtils

class ModifyGroupNameActivity : GroupViewUpdateActivity() {

    /**
     * Set by readDataExtra during initViews; reading it earlier throws because it is lateinit.
     */
    lateinit var data: GroupManagerAdapter.IData

    override fun getTitleText(): String = "修改分组名称"

    override fun initViews() {
        super.initViews()
        // Has to run before the field is filled on the next line, since that line reads data.
        readDataExtra()
        ce_group_name.setText(data.name())
        // Puts the cursor after the last character; for a name "abc" the selection is 3.
        ce_group_name.setSelection(ce_group_name.text.toString().length)
        KeyboardUtils.showSoftInput(activity, ce_group_name)
    }

    override fun onNameConfirmed(input: String) {
        if (Constant.isFromLocal()) {
            // In this branch the result is returned only if the callback gets a non-null response;
            // a null response leaves the screen open with nothing returned.
            GroupViewRepository.reNameGroup(input, data.id(),
                    CustomListener<BaseResponse3> { response ->
                        if (response != null) {
                            returnGroupInfo(data.id(),
                                    input,
                                    data.sort(),
                                    data.type())
                        }
                    })
        } else {
            returnGroupInfo(data.id(),
                    input,
                    data.sort(),
                    data.type())
        }
    }

    private fun readDataExtra() {
        // The cast throws if the extra is missing or is not an IData.
        data = intent.getSerializableExtra("GroupManagerAdapter.IData")
                as GroupManagerAdapter.IData
    }

    private fun returnGroupInfo(groupId: String?,
                                groupName: String?,
                                order: String?,
                                type: String?
    ) {
        val data = GroupViewInfo()
        data.groupViewName = groupName
        data.groupType = type
        // sort is parsed with toInt, so a non-numeric order throws NumberFormatException; a null
        // order leaves sort at the GroupViewInfo default.
        if (order != null) {
            data.sort = order.toInt()
        }
        data.groupViewId = groupId
        val intent = Intent()
        intent.putExtra("data", data as java.io.Serializable)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object launcher {

        fun start(
                activity: Activity?,
                nameList: ArrayList<String>?,
                data: GroupManagerAdapter.IData,
                requestCode: Int
        ) {
            val intent = Intent(activity, ModifyGroupNameActivity::class.java)
            // The key has to match the one read in readDataExtra.
            intent.putExtra("GroupManagerAdapter.IData", data)
            intent.putStringArrayListExtra("nameList", nameList)
            activity?.startActivityForResult(intent, requestCode)
        }
    }


}
