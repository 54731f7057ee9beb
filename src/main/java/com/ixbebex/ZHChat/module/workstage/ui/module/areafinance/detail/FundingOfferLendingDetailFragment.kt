/*
 * Shows the detail of one bond lending quote by reusing the repurchase quotation layout it
 * extends. initViews sets the title bar, then initDetailLists creates both adapters and sends a
 * single detail request. The request wraps the quote id in a one-element qtIds array. On success,
 * only the first returned element is used: it fills the header text views, the participant rows
 * and the key/value list. A header row holds a horizontal scroll view whose x offset is copied to
 * every participant row, so all rows scroll sideways together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.LendingDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.view.SyncHorizontalScrollView

/**
 * 债券借贷要约详情的人数据都是请求详情接口通过数组返回
 */
class FundingOfferLendingDetailFragment : RepurchaseQuotationFragment() {
    /**
     * Participant rows fed from slData; lateinit and assigned in initDetailLists before
     * requestDetail runs, so the response callbacks can always reach it.
     */
    lateinit var userAdapter: LendingDetailAdapter
    lateinit var adapter1: BondDetailAdapter2

    /**
     * Kept after inflation so showDetail can relabel the trader columns once data arrives; null
     * until initDetailLists runs.
     */
    private var headerView: View? = null

    private fun initDetailLists() {
        userAdapter = LendingDetailAdapter(requireActivity())
        userAdapter.bindToRecyclerView(recycleView1)
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.item_repurcharse_quotation_lending_details_head, null)
        val syncHorizontalScrollView = headerView?.findViewById<SyncHorizontalScrollView>(R.id.scrollView)
        //同步各行的横向滚动位置
        syncHorizontalScrollView?.setOnScrollChangedListener(object : SyncHorizontalScrollView.OnScrollChangedListener {
            override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Copies the header's new x offset to every holder the adapter tracks, with the
                // vertical offset pinned at 0, so the columns stay aligned.
                userAdapter.viewHolders.forEach { it.getView<HorizontalScrollView>(R.id.scrollView).scrollTo(l, 0) }

            }
        })
        // Hands the header scroll view to the adapter so the adapter can refer to it.
        userAdapter.scrollView = syncHorizontalScrollView
        userAdapter.addHeaderView(headerView)
        // Rows bound during vertical scrolling can appear at a different x offset, so each scroll
        // step reapplies the adapter's stored offsetX to all tracked holders.
        recycleView1.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                userAdapter.viewHolders.forEach { it.getView<HorizontalScrollView>(R.id.scrollView).scrollTo(userAdapter.offsetX, 0) }
            }
        })
        adapter1 = BondDetailAdapter2()
        adapter1.bindToRecyclerView(recycleView2)
        // Called only after both adapters exist, because onSuccess writes into both of them.
        requestDetail()
        switchTab(true)
    }


    private fun requestDetail() {
        // Each request gets a fresh UUID, and the body type is nullable, so a success can still
        // carry no data.
        val apiSubscriber = object : ApiSubscriber<ERSResponse3<FundingOfferLendingResponse?>>(UuidUtils.randomUuid()) {
            override fun onError2(response: ERSResponse3<FundingOfferLendingResponse?>) {
                super.onError2(response)
                // Shows a toast only when the response reports failure.
                if (!response.isSucceed)
                    CustomToast.showAppToast(response.msg())
            }

            override fun onSuccess(commonModelResponse: ERSResponse3<FundingOfferLendingResponse?>) {
                if (commonModelResponse.isSucceed) {
                    // A null body, a null list or an empty list leaves the screen unchanged, with
                    // no toast.
                    commonModelResponse.body?.list?.let { list ->
                        if (list.isNotEmpty()) {
                            // Only the first element is used, matching the single id sent in
                            // qtIds.
                            showDetail(list.get(0))
                            userAdapter.setNewData(list.get(0).slData)
                            adapter1.setNewData(buildKeyValues(list.get(0)))
                        }

                    }
                } else {
                    CustomToast.showAppToast(commonModelResponse.msg())
                }
            }

            // Transport errors arrive here and are dropped without any message.
            override fun onError(errorMsg: String) {
            }

        }
        // LinkedHashMap keeps the parameters in the order they are inserted.
        val params: MutableMap<String?, Any?> = LinkedHashMap<String?, Any?>()
        val qtIds = ArrayList<String?>()
        // getQuoteId may return null, so the list holds nullable strings.
        qtIds.add(getQuoteId())
        params["qtIds"] = qtIds

        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        ApiClient.getInstance().requestLendingDetail(params, apiSubscriber)
    }


    /**
     * Every value passes through formatOrDash. The closing time is first formatted with the
     * pattern yyyy/MM/dd HH:mm:ss.
     */
    private fun showDetail(bean: FundingOfferLendingDetail) {
        orderNoTv.text = TextFormatUtils.formatOrDash(bean.qtSrCd)//报价单号
        directionTv.text = TextFormatUtils.formatOrDash(bean.showDir())//借贷方向
        endTimeTv.text = TextFormatUtils.formatOrDash(DateUtils.formatDate(bean.clsngTm, "yyyy/MM/dd HH:mm:ss"))//报价截止时间
        termTv.text = TextFormatUtils.formatOrDash(bean.lndngTerm)//期限
        declaredTotalAmount.text = TextFormatUtils.formatOrDash(bean.acmltdSbscrbAmnt)//申报总金额
        remainPlannedRepurchaseAmount.text = TextFormatUtils.formatOrDash(bean.remainString())//剩余总额
        allowOverSubscription.text = TextFormatUtils.formatOrDash(bean.showOverSubText())
        declaredNum.text = TextFormatUtils.formatOrDash(bean.sbscrbNum)//申报数量
        declaredMultiply.text = TextFormatUtils.formatOrDash(bean.dclrMltpls)//申报倍数
        val tradeName = headerView?.findViewById<TextView>(R.id.trade_name)
        val tradeCode = headerView?.findViewById<TextView>(R.id.trade_code)
        // Only qtType "2" gives the single-line own-side labels. Any other value, including null,
        // gives the two-line actual counterparty labels.
        if (bean.qtType == "2") {
            tradeName?.text = "本方交易员"
            tradeCode?.text = "本方交易账户"
        } else {
            tradeName?.text = "实际交易方\n交易员"
            tradeCode?.text = "实际交易方\n交易员账户"
        }
    }


    /**
     * Builds the rows in a fixed order. The bond row joins code and name with "/", and each half
     * is dashed on its own. With qtType "2" there are 8 rows; otherwise there are 9, because the
     * counterparty and its institution both appear.
     */
    fun buildKeyValues(bean: FundingOfferLendingDetail): ArrayList<KeyValue> {
        val items: ArrayList<KeyValue> = ArrayList()
        items.add(KeyValue("计划总额度(万元)", TextFormatUtils.formatOrDash(bean.plndTotlLmt)))
        items.add(KeyValue("借贷费率(%)", TextFormatUtils.formatOrDash(bean.lndngRate)))
        items.add(KeyValue("债券", "${TextFormatUtils.formatOrDash(bean.bondCd)}/${TextFormatUtils.formatOrDash(bean.bondName)}"))
        items.add(KeyValue("清算速度", TextFormatUtils.formatOrDash(bean.showStlmntSpdNm())))
        if (bean.qtType == "2") {
            items.add(KeyValue("本方交易员", TextFormatUtils.formatOrDash(bean.actlSndrTrdrNm)))
        } else {
            items.add(KeyValue("实际交易方", TextFormatUtils.formatOrDash(bean.actlSndrTrdrNm)))//实际交易方
            items.add(KeyValue("实际交易方机构", TextFormatUtils.formatOrDash(bean.sndrInstnCnShrtNm)))//实际交易方机构
        }

        items.add(KeyValue("备注", TextFormatUtils.formatOrDash(bean.remark)))//备注
        items.add(KeyValue("补充条款", TextFormatUtils.formatOrDash(bean.splmntryTerm)))//补充条款
        items.add(KeyValue("发起人", TextFormatUtils.formatOrDash(bean.crtUserNm)))//发起人
        return items
    }

    /**
     * super.initViews runs first so the inherited views exist before they are configured below.
     */
    override fun initViews() {
        super.initViews()
        setTitleBar(
                TitleBarConfigBuilder()
                        .setTitle("债券借贷详情")
                        .setLeftClick(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                //点击返回按钮
                                callBackHandle?.onCallBack(1)
                            }

                        })
                        .builder()
        )
        initDetailLists()
        // INVISIBLE hides the multiple row but keeps its space in the layout, unlike GONE.
        declaredMultiplyll.visibility = View.INVISIBLE
        declaredTotalAmountTitle.text = "申报总金额(万)"
        remainPlannedRepurchaseAmountHint.text = "剩余计划总额(万)"
    }

    companion object {
        /**
         * Stores groupId, quoteId (which may be null) and childTabCode in the fragment's argument
         * Bundle under those keys.
         */
        fun newInstance(code: Int, groupId: String, quoteId: String?): WorkStageFragment2<*, *> {
            val args = Bundle()
            val fragment = FundingOfferLendingDetailFragment()
            args.putString("groupId", groupId)
            args.putString("quoteId", quoteId)
            args.putInt("childTabCode", code)
            fragment.setArguments(args)
            return fragment
        }

    }
}
