/*
 * Holds one declaration feedback record as a Serializable data class of nullable fields, and turns
 * its coded fields into display text. Each show method reads only the record's own fields and
 * changes no state, so they can be called in any order. Unknown or missing codes give empty text,
 * except in showRate, which returns the rate as it stands.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable
import java.util.Date

data class DeclareFeedbackResult(
    var declareFeedbackId: String?,
    var declareNo: String?,
    var senderAccount: String?,
    var productCd: String?,
    var dir: String?,
    var prd: String?,
    var dealAmount: String?,
    var bondCd: String?,
    var bondShrtNm: String?,
    var bondTp: String?,
    var acptngBnk: String?,
    var dscntBnk: String?,
    var stlmntSpdNm: String?,
    var pymntAcntTp: String?,
    var mrtyDt: String?,
    var intrstStlmntMthd: String?,
    var cntctPrsnTel: String?,
    var mrtyStrtDt: String?,
    var mrtyEndDt: String?,
    var provinceTicket: String?,
    var smallOrLooseTicket: String?,
    var storageType: String?,
    var tradeDate: String?,
    var rate: String?,
    var rateUnit: String?,
    var remark: String?,
    var operator: String?,
    var crtTm: Date?,
    var ttm: String?,
    var updTm: String?,
    var updOperator: String?,
    var traderOrgName: String?,
    var traderOrgCode: String?,
    var traderUserName: String?,
    var traderUserAccount: String?
) : Serializable {
    fun showDealAmount() :String{
        // An empty string, null, or the literal text "null" all give "". Any other text gets the
        // suffix, so "12" becomes "12万元".
        return if (dealAmount!=null && dealAmount!!.isNotEmpty() && dealAmount != "null"){
            "$dealAmount" + "万元"
        }else{
            ""
        }
    }

    fun showDirectionContent() :String{
        // Both codes are needed to choose a label; if either is null the result is "".
        if (productCd == null || dir == null){
            return ""
        }

        // For dir "0" and "1", the label depends on productCd. For dir "2" and "3", the label is
        // fixed whatever the product. Any other dir gives "". For example, dir "1" with productCd
        // "11" gives "支取", the same label as product "5".
        return when(dir){
            "0"->{
                when(productCd){
                    "1"->{
                        "正回购"
                    }
                    "2","3"->{
                        "认购"
                    }
                    "4","6"->{
                        "买入"
                    }
                    "5"->{
                        "存入"
                    }
                    "7"->{
                        "申购"
                    }
                    "8"->{
                        "拆入"
                    }
                    "9"->{
                        "融入"
                    }
                    "10"->{
                        "调入"
                    }
                    "11"->{
                        "上存"
                    }
                    "12"->{
                        "借入"
                    }
                   else->{
                        ""
                   }
                }
            }
            "1"->{
                // Product codes "2" and "3" have no entry here, so with dir "1" they fall to else
                // and give "".
                when(productCd){
                    "1"->{
                        "逆回购"
                    }
                    "4","6"->{
                        "卖出"
                    }
                    "5","11"->{
                        "支取"
                    }
                    "7"->{
                        "认购"
                    }
                    "8"->{
                        "拆出"
                    }
                    "9"->{
                        "融出"
                    }
                    "10"->{
                        "调出"
                    }
                    "12"->{
                        "借出"
                    }
                    else->{
                        ""
                    }
                }
            }
            "2"-> "提前支取"
            "3"->{
                "部分支取"
            }
            else->{
                ""
            }
        }

    }

    fun showPymntAcntTp(): String {
        var value = ""
        // A null pymntAcntTp, or any code other than "1" and "2", leaves value as "".
        when (pymntAcntTp) {
            "1" -> value = "资金业务行内清算过渡户"
            "2" -> value = "存放省联社约期活期户"
        }
        return value
    }

    /**
     *利率
     */
    fun showRate(): String? {
        // A null or empty rate is returned unchanged. A rateUnit other than "0" or "1" returns the
        // bare rate. For example, rate "2.5" with unit "0" gives "2.5%", and with unit "1" gives
        // "2.5元".
        var rateText: String? = rate
        if (rate != null && rate!!.isNotEmpty()){
            if (rateUnit == "0"){
                rateText = "$rate%"
            }else if (rateUnit == "1"){
                rateText = "$rate" + "元"
            }
        }
        return rateText
    }

    /**
     *T+？清算
     */
    fun showStlmntSpdNm(): String {
        val buffer = StringBuffer()
        // The codes are split on commas and not trimmed, so an item such as " 1" matches no branch
        // and adds nothing.
        val boas = stlmntSpdNm?.split(",")
        if (boas != null) {
            for (i in boas.indices) {
                when (boas[i]) {
                    "0" -> buffer.append("T+0")
                    "1" -> buffer.append("T+1")
                }
                // A comma is added after an item only if it is not the last and the buffer already
                // has text. So "0,1" gives "T+0,T+1", and "2,1" gives "T+1" with no leading comma.
                if (i != boas.size - 1) { //不是最后一个
                    if (buffer.isNotEmpty()) {
                        buffer.append(",")
                    }
                }
            }
        }
        return buffer.toString()
    }
}
