/*
 * Holds one serializable declaration record and turns its coded fields into display text. For the
 * BondDataItem contract, declareNo gives the record's identity and updateTime its timestamp. Each
 * is exposed both as a value and as a field-name string. Each display helper reads one field and
 * maps known codes to labels with a when expression. Null or unknown codes give an empty string,
 * except bondTpName, which falls back to "- -". None of them change state, so they can be called
 * in any order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

/**
 * Every field is a var, so the data class's equals and hashCode follow the current values.
 * declareNo and updateTime are the only non-null fields, and they back unique() and updateTime().
 */
data class ApplyInfo(
        var declareNo: String,
        var publishTime: String?,
        var originatorName: String?,
        var originatorId: String?,
        var originatorOrgShortName: String?,
        var productCode: String?,
        var dir: String?, // 交易方向
        var prd: String?, // 期限
        var rate: String?,// 利率
        var dealAmount: String?,
        var traderName: String?,
        var tel: String?,
        var updateTime: String,
        var instnCd: String?,
        var bondCd: String?,
        var bondShrtNm: String?,
        var cntctPrsnTel: String?,
        var mrtyDt: String?,//到期日
        var acptngBnk: String?,
        var dscntBnk: String?,
        var bondTp: String?,//债券品类
        var intrstStlmntMthd: Int?,
        var pymntAcntTp: Int?,
        var stlmntSpdNm: String?,
        var declareState: String?,
        var mrtyStrtDt: String?,
        var mrtyEndDt: String?,
        var provinceTicket: String?,
        var smallOrLooseTicket: String?,
        var remark: String?,//备注
        var storageType: String?,
        var tradeDate: String?,//交易日
        var contact: String?,//联系方式
        var declareUpdateTime: String?,
) : Serializable, BondDataItem {
    /**
     * 债券品种
     */
    fun bondTpName(): String {
        val buffer = StringBuffer()
        bondTp?.let {
            if (it.isNotEmpty()) {
                // Splits the comma-separated codes. For example, "1,21" yields "国债,同业存单". An
                // unknown code adds an empty name but keeps its separator, so "1,99" gives "国债,".
                val codeArray = it.split(",")
                codeArray.forEachIndexed { index, code ->
                    buffer.append(bondTpName(code))
                    if (index != codeArray.size - 1) {
                        buffer.append(",")
                    }
                }
                return buffer.toString()
            }
        }
        // Reached when bondTp is null or empty. A non-empty blank string such as " " is split
        // instead and yields an empty result.
        return "- -"
    }

    override fun unique(): String {
        // Identity used by the BondDataItem contract. uniqueKey() names this same field.
        return this.declareNo
    }

    override fun updateTime(): Any {
        return this.updateTime
    }

    /**
     * Maps one bond-type code to its name. Codes outside the listed set map to an empty string
     * instead of failing.
     */
    private fun bondTpName(code: String): String {
        return when (code) {
            "1" -> "国债"
            "2" -> "央行票据"
            "3" -> "政策性金融债"
            "4" -> "企业债"
            "5" -> "次级债"
            "6" -> "短期融资券"
            "7" -> "商业银行普通金融债"
            "8" -> "国际开发机构债"
            "9" -> "混合资本债"
            "10" -> "中期票据"
            "11" -> "地方政府债"
            "12" -> "财务公司债"
            "13" -> "证券公司债"
            "14" -> "证券公司短期融资券"
            "15" -> "集合票据"
            "16" -> "金融租赁公司金融债"
            "17" -> "政府支持机构债券"
            "18" -> "汽车金融公司金融债"
            "19" -> "超短期融资券"
            "20" -> "非公开定向债务融资工具"
            "21" -> "同业存单"
            "22" -> "资产管理公司金融债"
            "23" -> "外国地方政府人民币债券"
            "24" -> "资产支持票据"
            "25" -> "项目收益票据"
            "26" -> "其他金融债"
            "27" -> "信用联结票据"
            "28" -> "外国主权政府人民币债券"
            "29" -> "保险公司资本补充债"
            "30" -> "绿色债务融资工具"
            "31" -> "项目收益债券"
            "32" -> "二级资本工具"
            "33" -> "其他"
            "34" -> "区域集优票据"
            "35" -> "大额存单"
            "36" -> "资产支持证券"
            "37" -> "信用风险缓释凭证"
            "38" -> "无固定期限资本债券"
            "39" -> "标准化票据"
            else -> ""
        }
    }

    fun showDirectionContent(): String {
        // Both codes are needed, because dir chooses the direction branch and productCode chooses
        // the label within it.
        productCode ?: return ""
        dir ?: return ""
        var content = ""
        // For dir "0" and "1" the label depends on productCode; for example, dir "1" with
        // productCode "4" gives 卖出. Under dir "1", productCode "2" or "3" matches nothing and
        // returns an empty string. dir "2" and "3" ignore productCode.
        when (dir!!) {
            "0" ->
                when (productCode!!) {
                    "1" -> content = "正回购"
                    "2" -> content = "认购"
                    "3" -> content = "认购"
                    "4" -> content = "买入"
                    "5" -> content = "存入"
                    "6" -> content = "买入"
                    "7" -> content = "申购"
                    "8" -> content = "拆入"
                    "9" -> content = "融入"
                    "10" -> content = "调入"
                    "11" -> content = "上存"
                    "12" -> content = "借入"
                }
            "1" ->
                when (productCode!!) {
                    "1" -> content = "逆回购"
                    "4" -> content = "卖出"
                    "5" -> content = "支取"
                    "6" -> content = "卖出"
                    "7" -> content = "认购"
                    "8" -> content = "拆出"
                    "9" -> content = "融出"
                    "10" -> content = "调出"
                    "11" -> content = "支取"
                    "12" -> content = "借出"
                }
            "2" -> content = "提前支取"
            "3" -> content = "部分支取"
        }
        return content
    }


    fun showIntrstStlmntMthd(): String {
        // Null, or any value other than 1 or 2, gives an empty string.
        return when (intrstStlmntMthd) {
            1 -> "按季结息"
            2 -> "利随本清"
            else -> ""
        }
    }

    fun showProvinceTicket(): String {
        // The flag is stored as the string "0" or "1". Any other value, including null, shows
        // nothing.
        return when (provinceTicket) {
            "0" -> "否"
            "1" -> "是"
            else -> ""
        }
    }

    fun showPymntAcntTp(): String {
        return when (pymntAcntTp) {
            1 -> "资金业务行内清算过渡户"
            2 -> "存放省联社约期活期户"
            else -> ""
        }
    }

    fun showSmallOrLooseTicket(): String {
        return when (smallOrLooseTicket) {
            "0" -> "否"
            "1" -> "是"
            else -> ""
        }
    }

    fun showStlmntSpdNm(): String {
        stlmntSpdNm ?: return ""
        val sb = StringBuffer()
        // Same comma split as bondTpName, but only codes "0" and "1" produce text.
        val list = stlmntSpdNm!!.split(",")
        list.forEachIndexed { index, st ->
            when (st) {
                "0" -> sb.append("T+0")
                "1" -> sb.append("T+1")
            }
            // A separator is added only once the buffer holds something, so leading unknown codes
            // are skipped: "2,1" gives "T+1". The check looks at the whole buffer rather than the
            // current item, so "1,2,0" gives "T+1,,T+0".
            if (index != list.size - 1 && sb.isNotEmpty()) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    override fun timeKey(): String {
        // Names the field whose value updateTime() returns. uniqueKey() does the same for
        // declareNo.
        return "updateTime"
    }

    override fun uniqueKey(): String {
        return "declareNo"
    }
}
