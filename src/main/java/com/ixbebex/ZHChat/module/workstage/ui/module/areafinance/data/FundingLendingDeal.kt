/*
 * Holds one funding-lending deal as nullable strings and turns it into display text. The current
 * user's organization, read from the application's user info, decides whether showDir labels the
 * deal from the sender's side. The other show methods choose sender or receiver fields from dir
 * and the caller's lending flag. The BondDataItem overrides expose orderId and updateTime as the
 * record's key and time, with null read as an empty string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

/**
 * 资金拆借成交
 */
data class FundingLendingDeal(
    var orderId: String?,     //委托编号
    var dir: String?,       //1-融出；2-融入
    var status: String?,      //状态
    var sendId: String?,       //发起机构选中的会员
    var sendName: String?,       //发起机构选中的会员
    var senderTraderId: String?,      //发起方交易员
    var senderTraderName: String?,   //发起方交易员
    var sendInstnCd: String?,     //发起方所属机构
    var sendinstnName: String?,    //发起机构
    var sndrTrdngAcntCd: String?,  //发起方交易账户
    var sndrTrdAcntCnShrtNm: String?,   //发起方交易账户
    var prd: String?,    //拆借期限
    var lndngRate: String?,   //拆借利率
    var vol: String?,    //拆借数量
    var bondCd: String?,    //债券Code
    var bondName: String?,    //债券
    var receiveId: String?,  //接受机构选中的会员
    var receiveName: String?,   //接受机构选中的会员
    var receiverTraderId: String?,    //接收方交易员
    var receiverTraderName: String?,    //接收方交易员
    var receiveInstnCd: String?,   //接受机构
    var receiveInstnName: String?,   //接受机构
    var rcvdTrdngAcntCd: String?,   //接收方交易账户
    var rcvdTrdAcntCnShrtNm: String?,   //接收方交易账户
    var rmk: String?,     //备注
    var splmntryTerm: String?,    //补充条款
    var updateTime: String?,   //成交时间
    var dealNo: String?,   //成交流水号
    var dealStatus: String?    //成交状态
) :Serializable , BondDataItem {

    //本账户与发起方是否一个组织？ 机构为"1"或非接收方机构时也视为是
    private fun isSameOrgSelfAndSend():Boolean{
        val instance = MyApplication.getInstance()
        val userInfo = instance.getUserInfo()
        // Returns true when the user's organization matches the sender or is "1". It returns false
        // only when it matches the receiver instead. Any other organization also counts as the
        // sender side.
        if(userInfo?.organizationId == sendInstnCd
            || userInfo?.organizationId =="1"){
            return true
        }  else{
            if(userInfo.organizationId == sendInstnCd
                || userInfo.organizationId == receiveInstnCd){
                return false
            }
        }
        return true
    }

    override fun unique(): String {
        return orderId ?:""
    }
    override fun updateTime(): Any {
        return updateTime ?:""
    }
    /**
     * timeKey and uniqueKey return the names of the fields that updateTime() and unique() read.
     */
    override fun timeKey(): String {
        return "updateTime"
    }
    override fun uniqueKey(): String {
        return "orderId"
    }

    fun showDir(): String {
        // For example, a sender-side user with dir "1" sees "融入", while a receiver-side user sees
        // "融出" for the same deal. Any dir other than "1", null included, is treated like "2".
        if(isSameOrgSelfAndSend()){
            return if(dir=="1") "融入" else "融出"
        }else{
            return if(dir=="1") "融出" else "融入"
        }
    }
    fun showBenDir(lending: Boolean): String? {
        // && binds tighter than ||, so sender fields are chosen for dir "1" with lending true, or
        // any other dir with lending false. For example, dir "2" with lending false returns
        // sendName.
        if(dir == "1"&&lending || dir != "1" && !lending){
            return sendName  //发起方
        }else{
            return receiveName //接收方
        }
    }

    fun showBDTrader(lending: Boolean): String? {
        // This makes the same sender or receiver choice as showBenDir, applied to trader names.
        if(dir == "1"&&lending || dir != "1" && !lending){
            return senderTraderName   //发起方交易员
        }else{
            return receiverTraderName //接收方交易员
        }
    }
    fun showBDTraderCd(lending: Boolean): String? {
        if(dir == "1"&&lending || dir != "1" && !lending){
            // This returns the organization name, not a trader code.
            return sendinstnName  //发起机构
        }else{
            return receiveInstnName //接收机构
        }
    }

    fun showBDTraderAccount(lending: Boolean): String? {
        // This returns the account short name rather than the account code.
        if(dir == "1"&&lending || dir != "1" && !lending){
            return sndrTrdAcntCnShrtNm   //发起方交易账户
        }else{
            return rcvdTrdAcntCnShrtNm //接收方交易账户
        }
    }

}
