package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    /** 确认数据，包含成交编号与账户信息 */
    private var confirmData: LinkedTreeMap<String, Any?>? = null

    private var tabLayout: TabLayout? = null

    private var containerLayout: LinearLayout? = null

    /** 确认详情项列表 */
    private var details: ArrayList<TradeConfirmDetail> = ArrayList()

    /**
     * Rows are appended to details without clearing it first, so every call adds a full new set of
     * rows. Section headers use "title_key" as the label, with the heading as the value.
     */
    private fun buildConfirmDetails2() {
        // 交易基本参数
        details.add(TradeConfirmDetail("title_key","基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))

        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        // 拆借交易参数
        details.add(TradeConfirmDetail("title_key","交易信息",6))
        details.add(TradeConfirmDetail("起息日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyPymntDt")))
        details.add(TradeConfirmDetail("拆借币种", getDetailValue("lndngCcy")))

        details.add(TradeConfirmDetail("拆借利率（%）", getDetailValue("ofrdRate")))
        // Only codes "2" and "5" are mapped. Any other value, or a missing one, shows as an empty
        // string. The other coded fields below follow the same rule.
        details.add(TradeConfirmDetail("计息基准", when (getDetailValue("intrstBss")) {
            "2" -> "A/365"
            "5" -> "A/360"
            else -> ""
        }))

        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("ptyTrdngDir")) {
            "B" -> "拆入"
            "S" -> "拆出"
            else -> ""
        }))

        details.add(TradeConfirmDetail("应计利息", getDetailValue("acrdIntrst")))
        details.add(TradeConfirmDetail("拆借金额", getDetailValue("lndngAmnt")))
        details.add(TradeConfirmDetail("到期还款金额", getDetailValue("mrtyAmnt")))

        details.add(TradeConfirmDetail("清算方式", when (getDetailValue("clrngMthd")) {
            "2" -> "双边全额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }))
        details.add(TradeConfirmDetail("交收方式", when (getDetailValue("pymntMd")) {
            "0" -> "无"
            "2" -> "SISS"
            else -> ""
        }))

        details.add(TradeConfirmDetail("货币通道", getDetailValue("ccyChnl")))
        details.add(TradeConfirmDetail("利率类型", getDetailValue("intrstRateTp")))
        details.add(TradeConfirmDetail("适用利率", getDetailValue("aplbIntrstRate")))
        details.add(TradeConfirmDetail("利率期限", getDetailValue("intrstPrd")))
        details.add(TradeConfirmDetail("利差（bp）", getDetailValue("sprds")))
        details.add(TradeConfirmDetail("利息支付方式", when (getDetailValue("intrstPymntMd")) {
            "1" -> "到期支付利息"
            else -> ""
        }))

        details.add(TradeConfirmDetail("是否滚动交易", when (getDetailValue("openTrd")) {
            "0" -> "否"
            "1" -> "是"
            else -> ""
        }))
        details.add(TradeConfirmDetail("备注", getDetailValue("rmk")))

        // 从 accountInformations 中提取账户信息
        if(this.confirmData!=null  && this.confirmData!!.containsKey("accountInformations")){
            // A missing or null "accountInformations" value adds no account sections.
            val accountInformations = this.confirmData?.get("accountInformations") as List<*>?
            accountInformations?.let {
                for(i in it){

                    // Entries that are not maps are skipped, and the cast below treats their keys
                    // as strings.
                    if(i !is Map<*, *>){
                        continue
                    }
                    val accountInformation= i as Map<String, *>
                    // "5" adds an own-side block and "6" adds a counterparty block. Other codes
                    // add nothing, and every matching entry adds its own block, so two "5" entries
                    // give two own-side blocks.
                    if ("5" == getMapValue(accountInformation, "trdngDirRmrks")) {
                        details.add(TradeConfirmDetail("title_key","本方结算账户信息", 7))
                        // The clearing currency comes from the trade's "lndngCcy", not from the
                        // account entry.
                        details.add(TradeConfirmDetail("清算货币", getDetailValue("lndngCcy")))
                        details.add(TradeConfirmDetail("开户行名称", getMapValue(accountInformation, "openBnkNm")))
                        details.add(TradeConfirmDetail("开户行账号", getMapValue(accountInformation, "openBnkAcntNo")))
                        details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(accountInformation, "openBnkBicCd")))
                        details.add(TradeConfirmDetail("收款行名称", getMapValue(accountInformation, "bnfcryBnkNm")))
                        details.add(TradeConfirmDetail("收款行账号", getMapValue(accountInformation, "bnfcryeBnkAcntNo")))
                        details.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(accountInformation, "bnfcryBnkBicCode")))
                        details.add(TradeConfirmDetail("中间行名称", getMapValue(accountInformation, "intrmdryBnkNm")))
                        details.add(TradeConfirmDetail("中间行账号", getMapValue(accountInformation, "intrmdryBnkAcntNo")))
                        details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(accountInformation, "intrmdryBnkBicCd")))
                        details.add(TradeConfirmDetail("附言", getMapValue(accountInformation, "pstscrpt")))
                    }
                    if("6" == getMapValue(accountInformation, "trdngDirRmrks")){
                        details.add(TradeConfirmDetail("title_key","对手方结算账户信息", 7))
                        details.add(TradeConfirmDetail("清算货币", getDetailValue("lndngCcy")))
                        details.add(TradeConfirmDetail("开户行名称", getMapValue(accountInformation, "openBnkNm")))
                        details.add(TradeConfirmDetail("开户行账号", getMapValue(accountInformation, "openBnkAcntNo")))
                        details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(accountInformation, "openBnkBicCd")))
                        details.add(TradeConfirmDetail("收款行名称", getMapValue(accountInformation, "bnfcryBnkNm")))
                        details.add(TradeConfirmDetail("收款行账号", getMapValue(accountInformation, "bnfcryeBnkAcntNo")))
                        details.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(accountInformation, "bnfcryBnkBicCode")))
                        details.add(TradeConfirmDetail("中间行名称", getMapValue(accountInformation, "intrmdryBnkNm")))
                        details.add(TradeConfirmDetail("中间行账号", getMapValue(accountInformation, "intrmdryBnkAcntNo")))
                        details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(accountInformation, "intrmdryBnkBicCd")))
                        details.add(TradeConfirmDetail("附言", getMapValue(accountInformation, "pstscrpt")))
                    }
                }
            }
        }



        // 成交确认信息（本方确认状态）
        details.add(TradeConfirmDetail("title_key","本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))

    }

    private fun setupTabs() {
        // Tabs are built only when "dlCd" holds a non-empty list. Otherwise the tabs, the listener
        // and the container visibility are left as they were.
        val confirmsList = this.confirmData?.get("dlCd")
        if (confirmsList is List<*> && confirmsList.size > 0) {
            // 初始化Tab布局
            tabLayout?.removeAllTabs()
            for (confirm in confirmsList) {
                tabLayout?.newTab()?.let {
                    it.text = confirm.toString()
                    tabLayout?.addTab(it)
                }
            }

            // 设置Tab切换监听器
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // 当切换Tab时，更新详情显示
                    val selectedConfirmNo = tab?.text as String
                    // The selected confirmation number is applied first, then the list is read and
                    // passed on, then handed to the adapter, so both the propagation and the
                    // adapter see the list for the chosen tab.
                    setConfirmStateTo(selectedConfirmNo)
                    propagateEmsOf(getDetailList())
                    getAdapter()?.setNewData(getDetailList())
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            // 加载第一个Tab的详情
            val firstConfirmNo = tabLayout?.getTabAt(0)?.text as String
            // TabLayout selects the first tab as it is added. That happens before this listener is
            // registered, so onTabSelected never fires for tab 0, and its details are loaded here
            // instead.
            buildFxOptionDetails(firstConfirmNo)

            // 显示 Tab 容器
            containerLayout?.visibility = View.VISIBLE
        }
    }

}
