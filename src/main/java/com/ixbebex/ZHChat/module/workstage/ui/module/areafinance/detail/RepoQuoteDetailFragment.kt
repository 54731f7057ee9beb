/*
 * Shows the detail of a repo quote in the repurchase quotation layout it extends. initViews sets
 * the title, then initDetailLists attaches a header and an empty participant adapter, binds the
 * key/value adapter and sends a request with group id, quote id, login name and token. A
 * successful response fills three places: repoQuote fills the header fields, repoquoteDtls fills
 * the participant rows, and buildKeyValues fills the key/value list. A failed response shows its
 * message as a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.RepoDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuoteItemBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.UuidUtils

/**
 * 回购报价详情
 */
class RepoQuoteDetailFragment : RepurchaseQuotationFragment() {
    lateinit var userAdapter: RepoDetailAdapter
    lateinit var adapter1: BondDetailAdapter2

    private fun initDetailLists() {
        // The adapter starts empty; onSuccess replaces its data with setNewData.
        val repoQuoteDtls = ArrayList<RepoQuoteItemBean>()
        userAdapter = RepoDetailAdapter(requireContext(), repoQuoteDtls)
        // The header is assigned before the adapter is attached to recycleView1.
        userAdapter.headerView = createHeaderView()
        recycleView1.adapter = userAdapter
        adapter1 = BondDetailAdapter2()
        adapter1!!.bindToRecyclerView(recycleView2)
        requestDetail()
        switchTab(true)
    }

    private fun createHeaderView(): View {
        val headView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_repurcharse_quotation_details_head, null)
        // Inflating with a null parent leaves the view without layout params, so full width and
        // wrapped height are set here.
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return headView
    }

    private fun requestDetail() {
        val subscriber = object : ApiSubscriber<FundingOfferDetail>(UuidUtils.randomUuid()) {
            public override fun onError2(response: FundingOfferDetail) {
                super.onError2(response)
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            public override fun onSuccess(bean: FundingOfferDetail) {
                if (bean.isSucceed) {
                    // A null or empty multiple becomes "" before it is shown.
                    val multiple = if (TextUtils.isEmpty(bean.multiple)) "" else bean.multiple
                    // A succeeded response must carry repoQuote; otherwise the !! throws.
                    showQuote(multiple, bean.repoQuote!!)
                    userAdapter.setNewData(bean.repoquoteDtls)
                    adapter1.setNewData(buildKeyValues(bean))
                } else {
                    CustomToast.showAppToast(bean.msg())
                }
            }

            // Transport errors are ignored, with no message shown.
            public override fun onError(errorMsg: String) {}

        }
        val params: MutableMap<String?, Any?> = LinkedHashMap<String?, Any?>()
        params.put("groupId", getGroupId())
        params.put("quoteId", getQuoteId())
        // The login name is sent as senderId.
        params.put("senderId", MyApplication.getInstance().loginName)
        params.put("token", MyApplication.getInstance().token)
        ApiClient.getInstance().requestRepoQuoteDetail(params, subscriber)
    }

    /**
     * Every field passes through formatOrDash. The remaining-amount hint embeds the direction
     * text, giving "剩余计划" + hint + "回购量(亿元)".
     */
    private fun showQuote(multiple: String?, bean: RepoQuote) {
        orderNoTv.text = TextFormatUtils.formatOrDash(bean.quoteSn) //报价单号
        directionTv.text = TextFormatUtils.formatOrDash(bean.showDirection())
        endTimeTv.text = TextFormatUtils.formatOrDash(DateUtils.formatDate(bean.endTime, "yyyy/MM/dd HH:mm:ss")) //报价截止时间
        termTv.text = TextFormatUtils.formatOrDash(bean.repoMrty) //期限
        declaredTotalAmount.text = TextFormatUtils.formatOrDash(bean.subAmnt) //申报总金额
        remainPlannedRepurchaseAmount.text = TextFormatUtils.formatOrDash(bean.remainString()) //剩余计划回购量
        remainPlannedRepurchaseAmountHint.text = "剩余计划" + bean.showDirectionHint() + "回购量(亿元)"
        allowOverSubscription.text = TextFormatUtils.formatOrDash(bean.showOverSubText())
        declaredNum.text = TextFormatUtils.formatOrDash(bean.subNum) //申报数量
        declaredMultiply.text = TextFormatUtils.formatOrDash(multiple) //申报倍数
    }

    override fun initViews() {
        super.initViews()
        setTitleBar(
                TitleBarConfigBuilder()
                        .setTitle("回购报价详情")
                        .setLeftClick(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                //点击返回按钮
                                callBackHandle?.onCallBack(1)
                            }

                        })
                        .builder()
        )
        initDetailLists()
    }

    companion object {
        /**
         * Unlike the lending fragment, quoteId here is non-null.
         */
        fun newInstance(code: Int, groupId: String, quoteId: String): WorkStageFragment2<*, *> {
            val args = Bundle()
            val fragment = RepoQuoteDetailFragment()
            args.putString("groupId", groupId)
            args.putString("quoteId", quoteId)
            args.putInt("childTabCode", code)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Lives in the companion and reads only its argument, so it needs no fragment instance. It
         * builds 10 rows in a fixed order, and the first label embeds the direction hint. It
         * requires a non-null repoQuote, or the !! throws.
         */
        fun buildKeyValues(bean: FundingOfferDetail): ArrayList<KeyValue> {
            val repoQuote = bean.repoQuote!!
            val items: ArrayList<KeyValue> = ArrayList()
            items.add(KeyValue("计划" + repoQuote.showDirectionHint() + "回购量(亿元)", TextFormatUtils.formatOrDash(repoQuote.amnt))) //计划回购量
            items.add(KeyValue("回购利率(%)", TextFormatUtils.formatOrDash(repoQuote.remoRate))) //回购利率
            items.add(KeyValue("最大申报量(亿元)", TextFormatUtils.formatOrDash(repoQuote.maxAmnt))) //最大申报量
            items.add(KeyValue("最小申报量(亿元)", TextFormatUtils.formatOrDash(repoQuote.minAmnt))) //最小申报量
            items.add(KeyValue("实际交易方", TextFormatUtils.formatOrDash(repoQuote.sndrTrdrNm))) //实际交易方
            items.add(KeyValue("实际交易方机构", TextFormatUtils.formatOrDash(repoQuote.sndrInstnCnShrtNm))) //实际交易方机构
            items.add(KeyValue("备注", TextFormatUtils.formatOrDash(repoQuote.remark))) //备注
            items.add(KeyValue("补充条款", TextFormatUtils.formatOrDash(repoQuote.supplyInfo))) //补充条款
            items.add(KeyValue("发起人", TextFormatUtils.formatOrDash(repoQuote.initName))) //发起人
            // The creation time is formatted with the same pattern as the closing time, then
            // turned into a string.
            items.add(KeyValue("发起时间", TextFormatUtils.formatOrDash(DateUtils.formatDate(repoQuote.createTime, "yyyy/MM/dd HH:mm:ss").toString()))) //发起时间
            return items
        }
    }
}
