package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import java.io.Serializable

/**
 * 投资人会议信息
 */
data class InvestorMeeting(
        var bondCode: String?,                  //债券代码
        var bondName: String?,                   //债券名称
        var clickAddress: String?,            //点击跳转地址
        var contacts: String?,                  //联系人
        var contactsEmail: String?,          //联系邮箱
        var contactsPhone: String?,          //联系电话
        var convenorNames: String?,          //召集人
        var convokeDate: String?,                //会议日期
        var convokeTime: String?,                //会议时间
        var discTypeFt: String?,
        var flowStatus: String?,                      //会议流程状态
        var id: String?,                         //ID
        var identity: String?,                   //投资人身份
        var issuerName: String?,               //发行人
        var mettingId: String?,                    //会议ID
        var onlineAddress: String?,            //线上会议地址
        var triggerMatters: String?,         //触发事项
        var updateTime: String?,                //更新时间
        var userDept: String?,                     //部门
        var userName: String?                       //用户名称
) : Serializable
