/*
 * Displays one CDR record fetched by its number and lets the user forward it to chosen contacts.
 * newInstance stores the number in the arguments. initViews reads it, binds the views and asks
 * CdrDetailPresenter for the detail. The presenter then calls showCdrInfo back through the
 * CdrInfoView interface to fill the title bar, the info list, the bid card and the status flag.
 * The share button in the title bar opens a contact picker, whose search callback submits the
 * number and the selected contacts and reports the outcome through CdrSendResultListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.common.UserPermission
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrBidInfoView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import java.util.LinkedHashMap

/**
 * Acts as its own CdrInfoView, so the presenter made in createPresenter renders straight into this
 * fragment.
 */
class CdrDetailFragment : WorkStageFragment2<CdrInfoView, CdrDetailPresenter>(), CdrInfoView {
    lateinit var pageLayout: View
    lateinit var cdrBidInfoView: CdrBidInfoView
    lateinit var baseInfoRecyclerView: RecyclerView
    lateinit var ivRight: View

    /**
     * Set only in readArguments from the arguments bundle, and null when the fragment was built
     * without newInstance.
     */
    private var cdrNumber: String? = null
    lateinit var tvTitle_state: TextView
    private val cdrInfoAdapter = BondDetailAdapter2()

    /**
     * cdrNumber must be set before initViews reaches this call, because a null number throws here
     * instead of sending a request.
     */
    private fun loadCdrDetail() {
        presenter.requestCdrDetail(cdrNumber!!)
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(activity)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * The presenter calls this only for a succeeded response with a body. The title text comes
     * from the same dpstRdshwCd field that keyed the request.
     */
    override fun showCdrInfo(info: CdrInfo) {
        pageLayout.visibility = View.VISIBLE

        val titleBarConfig = TitleBarConfigBuilder()
            .setTitle(info.dpstRdshwCd)
            .setLeftClick { callBackHandle?.showPage(1) }
            .setRightImgRes(R.drawable.selector_icon_tier_share)
            .setRightClick { showForwardPicker() }
            .builder()
        setTitleBar(titleBarConfig)
        cdrInfoAdapter.setNewData(cdrInfoAdapter.buildInvestorInfo(info))
        cdrBidInfoView.setIssuerCardInfo(info)
        // Only statuses 1 and 5 restyle the flag. Any other status keeps the text and style from
        // the layout, but the flag is still made visible below.
        if (1 == info.status) {
            tvTitle_state.text = "已终止"
            tvTitle_state.background = resources.getDrawable(R.drawable.bg_bond_title_flag)
            tvTitle_state.setTextColor(resources.getColor(R.color.color_737373))
            (tvTitle_state.background.mutate() as GradientDrawable).setColor(
                resources.getColor(R.color.color_737373))
            // mutate() gives this view its own copy of the background, so the new colour and the
            // alpha of 20 out of 255 don't reach other views that use bg_bond_title_flag. The
            // result is a faint tint behind full-strength text.
            val drawable: Drawable = tvTitle_state.background.mutate()
            drawable.alpha = 20
            // disable share
            ivRight.isEnabled = false
        } else if (5 == info.status) {
            tvTitle_state.text = "募集中"
            tvTitle_state.background = resources.getDrawable(R.drawable.bg_bond_title_flag)
            tvTitle_state.setTextColor(resources.getColor(R.color.color_3897F1))
            (tvTitle_state.background.mutate() as GradientDrawable).setColor(
                resources.getColor(R.color.color_3897F1))
            val drawable: Drawable = tvTitle_state.background.mutate()
            drawable.alpha = 20
            // For status 5, sharing stays enabled only if the user holds the CDR operation
            // permission.
            ivRight.isEnabled = UserPermission.checkCdrOperation()
        }
        tvTitle_state.visibility = View.VISIBLE
    }

    override fun createPresenter(): CdrDetailPresenter {
        return CdrDetailPresenter()
    }

    override fun getLayoutId(): Int = R.layout.issuer_cdr_detail_fragment
    override fun hasOwnTitleBar(): Boolean = true

    /**
     * readArguments must run before loadCdrDetail so that cdrNumber is filled. The adapter is
     * bound before the request so that showCdrInfo can push data straight into the list.
     */
    override fun initViews() {
        super.initViews()
        readArguments()
        baseInfoRecyclerView = findView(R.id.baseInfoRecyclerView)
        cdrBidInfoView = findView(R.id.cdrBidInfoView)
        tvTitle_state = findView(R.id.tvTitle_state)
        pageLayout = findView(R.id.pageLayout)
        val svState: SubStateView = findView(R.id.sv_state)
        ivRight = findView(R.id.ivRigth)
        cdrInfoAdapter.bindToRecyclerView(baseInfoRecyclerView)
        loadCdrDetail()
    }

    fun cdrNumber() = cdrNumber

    /**
     * 转发存单路演
     */
    private fun showForwardPicker() {
        // Returns early when the number is missing, so the picker never opens without something to
        // forward.
        if (cdrNumber == null) {
            return
        }
        SelectContactLauncher.launchSelectForSend(activity, "存单路演转发",
            object : SearchRequester {
                override fun clearSearch() {
                }

                override fun searchContacts(
                    contacts: MutableList<String>,
                    contactList: LinkedHashMap<String, Any>,
                    confirmListener: CommonListener<Boolean>
                ): Boolean {
                    // CdrSendResultListener closes this loading dialog on either outcome.
                    LoadingDialogUtil.showLoading(activity)
                    BondRequestHelper.subscribeUsersAndGroups(
                        cdrNumber(), contactList, CdrSendResultListener()
                    )
                    return false
                }
            },
            ContactSelectRules()
        )
    }

    private fun readArguments() {
        val extra = arguments
        cdrNumber = extra?.getString("cdrNumber")
    }

    companion object {
        fun newInstance(cdrNumber: String): CdrDetailFragment {
            val fragment = CdrDetailFragment()
            val bundle = Bundle()
            bundle.putString("cdrNumber", cdrNumber)
            fragment.arguments = bundle
            return fragment
        }
    }
}
