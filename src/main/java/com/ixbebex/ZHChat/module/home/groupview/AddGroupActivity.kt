/*
 * A screen for creating a new contact group view, built on GroupViewUpdateActivity, which calls
 * onNameConfirmed with the entered name. When Constant.isFromLocal() is true, the name is sent
 * through GroupViewRepository. The returned group is then saved locally as a relationship row and
 * a view row before the screen closes. Otherwise the name is returned straight to the caller.
 * Callers open it with start and read the "name" extra from the RESULT_OK intent.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.app.Activity
import android.content.Intent
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.communicate.contactgroups.model.AddContactGroupsResponse
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo

class AddGroupActivity : GroupViewUpdateActivity() {

    init {
        ManagerFragment.getFriendViewType()
    }

    /**
     * Both paths end here, so the caller always receives the entered name under the "name" key.
     */
    private fun setResultAndFinish(name: kotlin.String?) {
        val intent = Intent().apply {
            putExtra("name", name)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initViews(){
        intent.getIntExtra("viewType", ManagerFragment.getFriendViewType())

        super.initViews()
    }


    override fun getTitleText(): String = "添加分组"

    override fun onNameConfirmed(input: String) {

        if (Constant.isFromLocal()){
            GroupViewRepository.addContactGroup(input, object :
            CustomListener<AddContactGroupsResponse?> {
                override fun onBack(model: AddContactGroupsResponse?) {
                    // A null response does nothing, and the activity stays open.
                    model?.let {
                        // The view takes its id and sort order from the server response, type "0",
                        // and the current user as owner.
                        val groupInfo =  FriendGroupViewInfo().apply {
                            this.friendViewId = model.groupId
                            this.friendViewName = input
                            this.sort = model.groupOrder
                            this.type = "0"
                            this.owner = MyApplication.getInstance().identifier2
                        }
                        // 插入到表
                        val relationshipBean = RelationshipBean()
                        // The relationship links the current user (mainID) to the new group
                        // (subID) under a locally generated id.
                        relationshipBean.relationShipID = ("" + IdGenerator.getInstance().nextId().toString())
                        relationshipBean.mainID = MyApplication.getInstance().identifier2
                        relationshipBean.subID = model.groupId
                        relationshipBean.relationShip = 81007
                        relationshipBean.lastOperationTime = System.currentTimeMillis()

                        // The relationship is saved first, then the view; the screen closes only
                        // after both writes.
                        DataBaseUtil.saveRelationships(this@AddGroupActivity, listOf(relationshipBean))
                        FriendGroupViewRepo.saveViews(this@AddGroupActivity, listOf(groupInfo))
                        setResultAndFinish(input)
                    }
                }
            })
        } else {
            // 回传名字
            setResultAndFinish(input)
        }


    }

    companion object launcher {

        fun start(activity: Activity?, viewType: Int, nameList: ArrayList<String>?, requestCode: Int) {
            // A null activity returns without launching anything. nameList is passed through as an
            // extra that this class itself never reads.
            if (activity == null) return
            Intent(activity, AddGroupActivity::class.java).apply {
                putExtra("viewType", viewType)
                putStringArrayListExtra("nameList", nameList)
            }.let {
                activity?.startActivityForResult(it, requestCode)
            }
        }

    }


}
