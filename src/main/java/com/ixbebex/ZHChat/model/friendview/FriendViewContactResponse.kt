/*
 * Carries one contact returned inside a friend grouping and maps it into the app's own UserInfo
 * and OrganizationBean records. transToUserInfo copies the profile fields, derives pinyin search
 * keys from the name, and packs the vip extension fields into one JSON string. transToOrg takes
 * the department fields and sets the owner from the application singleton.
 */
package com.ixbebex.ZHChat.model.friendview

import android.text.TextUtils

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.OrganizationBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.utils.GsonUtils

import pinyin.helper.core.util.PinyinUtils

import java.util.HashMap

class FriendViewContactResponse {
    var userId: String? = null
    //用户头像
    var photoUrl: String? = null
    //融云登录账号
    var account: String? = null
    //用户的真是姓名
    var userName: String? = null

    var oaAccount: String? = null

    //用户职务
    var roleType: String? = null

    //电话号码
    var phoneNum: String? = null
    //邮箱
    var userEmail: String? = null
    //家庭地址
    var homeAddr: String? = null
    //个性签名
    var signature: String? = null
    //用户类型：E员工、C 客户等
    var userState: String? = null
    //所部门
    var orgName: String? = null
    //部门编码
    var orgCode: String? = null
    //部门上级编码
    var orgCnName: String? = null
    //是否在线
    var online: Boolean? = null

    //-----------------vip用户扩展-----------
    //勋章认证状态
    var medalStatus: String? = null
    //vip等级
    var medalType: String? = null
    //头像框
    var photoType: String? = null
    //内部联系人标签
    var labels: List<UserLabelInfo>? = null

    //前段自定义参数
    var userSex: String? = null

    /**
     * 转换成 OrganizationBean
     */
    fun transToOrg(): OrganizationBean {
        val organizationBean = OrganizationBean()
        organizationBean.organizationID = orgCode
        organizationBean.name = orgName
        // orgCnName goes into code, while name comes from orgName.
        organizationBean.code = orgCnName
        // The owner is taken from the application singleton, not from this contact.
        organizationBean.owner = MyApplication.getInstance().identifier2
        return organizationBean
    }

    fun transToUserInfo(): UserInfo {
        val userInfo = UserInfo()
        // Every converted contact gets the same userType, parsed from Constant.USER_FROM.
        userInfo.userType = Constant.USER_FROM.toInt()
        userInfo.userId = userId
        userInfo.avatar = photoUrl
        userInfo.nickName = userName
        userInfo.loginname = oaAccount
        userInfo.sign = signature
        userInfo.identifier = account
        userInfo.sex = userSex
        // roleType must be present and numeric: a null throws NullPointerException, and text such
        // as "x" throws NumberFormatException.
        userInfo.role = roleType!!.toInt()
        userInfo.phone = phoneNum
        userInfo.email = userEmail
        userInfo.address = homeAddr
        userInfo.organizationId = orgCode

        // Computed from the whole nickname before the per-character loop and stored as
        // pinyinWithSpace.
        val pinyinWithSpace = PinyinUtils.toPinyin(userInfo.nickName,"#")
        val sb = StringBuilder()
        val fullPinyin = StringBuilder()
        val nicknameArr = userInfo.nickName
        // A null nickname leaves initials and pinyin as empty strings.
        if(nicknameArr != null) {
            val len = nicknameArr.length

            // Walks the name one character at a time. Each character's pinyin is appended to the
            // full spelling, and its first letter goes to the initials; a character with empty
            // pinyin adds nothing to the initials. Example: characters giving "li" and "ming"
            // yield initials "lm" and pinyin "liming".
            for (i in 0 until len) {
                val pinyin: String = PinyinUtils.toPinyin(nicknameArr[i])
                if (!TextUtils.isEmpty(pinyin)) {
                    sb.append(pinyin[0])
                }
                fullPinyin.append(pinyin)
            }
        }
        userInfo.pinyinWithSpace = pinyinWithSpace
        userInfo.initials = sb.toString()
        userInfo.pinyin = fullPinyin.toString()

        // The vip fields travel together in param3 as one JSON object keyed by field name. Null
        // values are still put in the map, and whether they appear in the JSON depends on
        // GsonUtils.
        val param3Map= HashMap<String,Any?>()
        param3Map["medalStatus"] = medalStatus
        param3Map["medalType"] = medalType
        param3Map["photoType"] = photoType
        param3Map["labels"] = labels

        userInfo.param3 =GsonUtils.toJson(param3Map)
        return userInfo
    }
}
