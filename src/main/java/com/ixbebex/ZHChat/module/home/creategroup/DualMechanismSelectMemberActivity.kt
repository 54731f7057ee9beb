/*
 * Checks that the chosen users, together with the current user's organization, span at most two
 * organizations before inviting members or creating a group, and builds the selection page title
 * from those organizations. inviteMembers() and createGroup() put the user's own organization id
 * into a map and run verifySelectedData() on it. For a groupType other than 11, inviting also
 * fetches the group's organization codes through the presenter and repeats the check against them
 * before calling presenter.inviteMembers().
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.OnCommonListener
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.model.GroupOrgCodeResponse
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.utils.LogUtils
import com.ixbebex.ZHChat.utils.StringUtils

@Deprecated("本外币创建群合并以后废弃此页面")
class DualMechanismSelectMemberActivity : CreateGroupActivity() {
    /**
     * Adds each selected user's organization id to the given map, changing it in place, and
     * returns false with a toast as soon as the map holds more than two ids or a user has no id.
     * Example: starting from {X}, users in X and then Y give size 2 and pass; a third user in Z
     * makes it 3 and the check fails.
     */
    fun verifySelectedData(organizationIdzMap:HashMap<String,String>):Boolean{
        if (organizationIdzMap.size>2) {
            ToastUtils.show("当前群机构数量已超限制", 1)
            LogUtils.log("当前群机构数量已超限制")
            return false
        }

        if (selectedUsers != null) {
            for (user in selectedUsers) {
                if (StringUtils.isEmpty(user.organizationId)) {
                    ToastUtils.show( "所选用户没有机构信息", 1)
                    LogUtils.log("所选用户没有机构信息")
                    return false
                } else {
                    if (!organizationIdzMap.containsKey(user.organizationId)){
                        organizationIdzMap.put(user.organizationId,user.organizationId)
                    }
                    if (organizationIdzMap.size>2) {
                        ToastUtils.show(getString(R.string.dualmechanism_tips1), 1)
                        return false
                    }
                }
            }
        }
        return true
    }
    override fun inviteMembers(
        inviteGroupId: String?,
        isInviteAudit: Boolean,
        isCreateGroup: Boolean
    ) {
        val myApp = MyApplication.getInstance()
        val userInfo: UserInfo = myApp.userInfo
        val myorgid=userInfo.organizationId
        val orgIdMap :HashMap<String, String> = hashMapOf()
        orgIdMap.put (myorgid,myorgid)//判断加上自己本身
        if(!verifySelectedData(orgIdMap)){
            return
        }
        if (groupType == 11) {
            presenter.inviteMembers(inviteGroupId, isInviteAudit, isCreateGroup,extraFlag)
        } else { //查询群机构
            presenter.queryOrgCodes(inviteGroupId, object : OnCommonListener<GroupOrgCodeResponse> {
                override fun onSucceed(response: GroupOrgCodeResponse?) {
                    if (response == null) {
                        ToastUtils.showShort("查询群机构失败")
                        return
                    }
                    // After this clear the check counts only the group's existing organization
                    // codes plus the selected users' codes, not the current user's organization.
                    orgIdMap.clear()
                    response.data?.let {
                        for (index in it.indices){
                            orgIdMap.put(it[index].toString(),it[index].toString())
                        }
                    }
                    if(verifySelectedData(orgIdMap)){
                        presenter.inviteMembers(inviteGroupId, isInviteAudit, isCreateGroup,extraFlag)

                    }
                }
            })
        }
    }

    /**
     * Only groupType 11 is checked before creation; other types go straight to the parent's
     * createGroup().
     */
    override fun createGroup() {
        if (groupType == 11) {
            val myApp = MyApplication.getInstance()
            val userInfo: UserInfo = myApp.userInfo
            val myorgid=userInfo.organizationId

            val orgIdMap :HashMap<String, String> = hashMapOf()
            orgIdMap.put(myorgid,myorgid)//判断加上自己本身
            if(!verifySelectedData(orgIdMap)){
                return
            }
        }
        super.createGroup()
    }

    /**
     * With no preset title, the title is the user's organization name, then 和, then the
     * organization of the first selected user from a different organization, for example "A和B". If
     * the user has no organization bean, the title stays as it was.
     */
    override fun makeSureSelectedData() {
        if(StringUtils.isEmpty(pageTitle)){
            var user2OrgName:String? = null
            //标题展示当前用户的机构名称和所选用户中另一个机构的名称
            val myApp = MyApplication.getInstance()
            val userInfo: UserInfo = myApp.userInfo
            val myOrgInfo=userInfo.organizationBean
            if(myOrgInfo!=null){
                for (bean in selectedUsers){
                    if (TextUtils.equals(bean.organizationId, myOrgInfo.getOrganizationID())) continue
                    user2OrgName = if (bean.organizationBean != null) bean.organizationBean?.name else null
                    break
                }
                pageTitle = myOrgInfo.name
                if (user2OrgName != null) {
                    pageTitle+=("和$user2OrgName")
                }
            }
        }
        presenter.setTitleText(pageTitle,pageFlag)
        //设置选择人员页面的标题
    }
}
