/*
 * Shows the read-only details of one post-trade trial verification record. newInstance stores the
 * record in the fragment's arguments under the key "trialVerify". onViewCreated reads it back,
 * sets a title bar whose back button asks the callback handle for page 1, and copies the record's
 * text fields into the layout's TextViews.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class TrialVerifyDetailFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // This is null when there are no arguments or no entry under the key; each bean?.x below
        // then yields null, so every TextView is left empty.
        val bean = arguments?.getSerializable("trialVerify") as PostTradeTrialVerifyBean?
        setTitleBar(TitleBarConfigBuilder().setTitle("试算核对详情")
                .setLeftClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // If there is no callback handle, the click does nothing.
                        getCallBackHandle()?.showPage(1)
                    }
                }).builder())
        findViewById<TextView>(R.id.cpInstnName).text = bean?.cpInstnName
        findViewById<TextView>(R.id.calculateDate).text = bean?.calculateDate
        findViewById<TextView>(R.id.begenDate).text = bean?.beginDate
        findViewById<TextView>(R.id.threshold).text = bean?.threshold
        findViewById<TextView>(R.id.thresholdAmount).text = bean?.thresholdAmount
        findViewById<TextView>(R.id.initPrepaidAmount).text = bean?.payableInitAmount
        findViewById<TextView>(R.id.variationPrepaidAmount).text = bean?.payableVariationAmount
        findViewById<TextView>(R.id.payableInitAmount).text = bean?.initPrepaidAmount
        findViewById<TextView>(R.id.payableVariationAmount).text = bean?.variationPrepaidAmount
    }
    override fun getLayoutId() = R.layout.fragment_post_trade_trial_verify_detail
    override fun hasOwnTitleBar() = true

    companion object {
        /**
         * Creates no fragment: it fills the one passed in, replacing any arguments it already had,
         * and returns that same instance; the key must match the one read in onViewCreated.
         */
        fun newInstance(fragment: WorkStageFragment2<*, *>, orgManageUser: PostTradeTrialVerifyBean): WorkStageFragment2<*, *> {
            val bundle = Bundle()
            bundle.putSerializable("trialVerify", orgManageUser)
            fragment.arguments = bundle
            return fragment
        }
    }
}
