/*
 * Shows a chat card listing the NcdsDetail entries for the sendGroupId in the message content. A
 * bind reads only BondCache. The first bind of a message with an open entry also asks the server
 * for fresh details, saves them to the cache and redraws the row, so the next bind shows the new
 * data. The nested NcdsAdapter draws each entry's fields, its price text and a buy button styled
 * by isSubscribe and by whether the logged-in user is the issuer. Tapping an open buy button runs
 * a chain of steps: the cached flag is checked, then the user's subscription permission is
 * fetched, then the CdrInfo status. A closed status marks the entry closed in the cache and
 * redraws the row; any other status opens the subscription screen.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.database.BondCache

import org.json.JSONObject

class NcdsListHolder(itemView: View) : ChattingBaseViewHolder(itemView) {

    fun bindNcdsList(context: ChatAdapterHost, detail: ChatMessage) {
        // The same sendGroupId is the cache key here and in every later save.
        val sendGroupId = JSONObject(detail.content).optString("sendGroupId")
        val dataList = BondCache.loadNcdsDetails(context.getActivity2(), sendGroupId)

        val adapter = NcdsAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The same list is handed to the adapter below, so the clicked position indexes it
                // directly. A null list or a null entry gives a null isSubscribe, which fails the
                // check on the next line and shows the closed toast.
                val ncdsDetail = dataList?.get(position)
                if (ncdsDetail?.isSubscribe != "0") {
                    CustomToast.showAppToast("申购通道已关闭")
                    return
                }
                // toMutableList copies only the list, not its entries. When the result callback
                // later sets isSubscribe on this entry, the change is therefore present in the
                // list it saves.
                checkSubscribePermission(sendGroupId, dataList?.toMutableList<NcdsDetail?>(), ncdsDetail, context, detail)
            }
        })

        val recyclerView = getRecyclerView()
        recyclerView.setLayoutManager(LinearLayoutManager(context.getActivity2()))
        adapter.setNewData(dataList as MutableList<NcdsDetail?>?)
        adapter.bindToRecyclerView(recyclerView)

        // The card is greyed out when no bond in the group is open for subscription
        var allUnable = false
        if (dataList != null) {
            // all() returns true on an empty list, so an empty cached group is drawn greyed out
            // and is not refreshed. For flags ["1", "0"] it gives false and the active style is
            // used.
            allUnable = dataList.all { it?.isSubscribe != "0" }
            if (allUnable) {
                if (BaseChattingRow.isSelfSender(detail.sender)) {
                    (getView(R.id.head_bg) as View?)?.setBackgroundResource(R.mipmap.bg_first_calss_newbond_send_unable)
                } else {
                    (getView(R.id.head_bg) as View?)?.setBackgroundResource(R.mipmap.bg_first_calss_newbond_receiver_unable)
                }
                (getView(R.id.content_info_parent) as View?)?.setBackgroundColor(Color.parseColor("#F6F5F5"))
            } else {
                if (BaseChattingRow.isSelfSender(detail.sender)) {
                    (getView(R.id.head_bg) as View?)?.setBackgroundResource(R.mipmap.bg_first_calss_newbond_send_able)
                } else {
                    (getView(R.id.head_bg) as View?)?.setBackgroundResource(R.mipmap.bg_first_calss_newbond_receiver_able)
                }
                (getView(R.id.content_info_parent) as View?)?.setBackgroundColor(Color.parseColor("#A6CAFF"))
            }
        }

        // A null cache result leaves allUnable false, so a group with nothing cached is still
        // requested from the server.
        if (!allUnable && sendGroupId != null) {
            loadNcdsDetails(sendGroupId, context, detail)
        }
    }

    fun loadNcdsDetails(sendGroupId: String, context: ChatAdapterHost, detail: ChatMessage) {
        // param2 marks a message whose details have already been refreshed once
        if (TextUtils.equals(detail.param2, "true")) return
        // The flag is set before the request is sent, so binding again while the request is
        // pending does not send a second one. A null reply also leaves the flag set, so that
        // message is not requested again.
        detail.param2 = "true"
        val position = adapterPosition
        BondRequestHelper.queryNcdsDetail(sendGroupId, object : CommonListener<MutableList<NcdsDetail?>?> {
            override fun onBack(dataList: MutableList<NcdsDetail?>?) {
                if (dataList != null) {
                    // Null entries are dropped before saving, so the cache holds only non-null
                    // details.
                    BondCache.saveNcdsDetails(context.getActivity2(), sendGroupId, dataList.filterNotNull())
                    // The position is read when the request is made, so it still points at this
                    // message if the holder has since been bound to another one.
                    context.getAdapter2().notifyItemChanged(position)
                }
            }
        })
    }

    fun getRecyclerView(): RecyclerView {
        return getView(R.id.recyclerview) as RecyclerView
    }

    class NcdsAdapter() : BaseQuickAdapter<NcdsDetail?, BaseViewHolder?>(R.layout.item_chatting_first_class_ncd) {
        /**
         * For coupon types "1" and "3" the price is theReferenceYield. For "2" it is the benchmark
         * rate name followed by the signed spread and "BP". Any other type leaves the price empty.
         */
        override fun convert(holder: BaseViewHolder?, ncdsDetail: NcdsDetail?) {
            holder?.setText(R.id.issue, ncdsDetail?.issuer)
            holder?.setText(R.id.term, ncdsDetail?.period)
            holder?.setText(R.id.subject_debt, ncdsDetail?.subjectRating)

            val couponType = ncdsDetail?.couponType
            var price: String? = ""
            when (couponType) {
                "1" -> price = ncdsDetail?.theReferenceYield
                "2" -> {
                    // A spread that already starts with "-" is kept as it is, and any other spread
                    // gets a "+". With a benchmark name N, the spread "15" gives "N+15BP" and "-5"
                    // gives "N-5BP".
                    val theSpreads = if (ncdsDetail?.spreads?.startsWith("-") == true) ncdsDetail.spreads else ("+" + ncdsDetail?.spreads)
                    price = ncdsDetail?.benchmarkInterestRateName + theSpreads + "BP"
                }
                "3" -> price = ncdsDetail?.theReferenceYield
            }

            holder?.setText(R.id.price, price)

            // These four listener objects are shared by every row. Each one passes the tapped
            // TextView to BondQuoteSelector.showRemarkTipIfEllipsized.
            holder?.getView<TextView?>(R.id.issue)?.setOnClickListener(IssueTextClickListener)
            holder?.getView<TextView?>(R.id.term)?.setOnClickListener(TermTextClickListener)
            holder?.getView<TextView?>(R.id.subject_debt)?.setOnClickListener(SubjectDebtClickListener)
            holder?.getView<TextView?>(R.id.price)?.setOnClickListener(PriceTextClickListener)

            // "0" is the open state, the same value bindNcdsList checks before starting a
            // subscription.
            if (ncdsDetail?.isSubscribe == "0") {
                // The issuer cannot subscribe to its own bond
                if (ncdsDetail?.issuerAccount == MyApplication.getInstance().loginName) {
                    holder?.getView<TextView?>(R.id.btn_buy)?.isEnabled = false
                    holder?.getView<TextView?>(R.id.btn_buy)?.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1f), DensityUtil2.dpToPx(30f), Color.parseColor("#979797"), Color.TRANSPARENT))
                    holder?.getView<TextView?>(R.id.btn_buy)?.setTextColor(Color.parseColor("#979797"))
                } else {
                    holder?.getView<TextView?>(R.id.btn_buy)?.isEnabled = true
                    holder?.getView<TextView?>(R.id.btn_buy)?.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1f), DensityUtil2.dpToPx(30f), Color.parseColor("#148EE8"), Color.parseColor("#148EE8")))
                    holder?.getView<TextView?>(R.id.btn_buy)?.setTextColor(Color.WHITE)
                }

                // This registers btn_buy with the item-child click listener set in bindNcdsList.
                // This branch is the only place in convert that registers it, and for the issuer's
                // own entry the button is disabled there.
                holder?.addOnClickListener(R.id.btn_buy)
                holder?.getView<View?>(R.id.content_item_parent)?.setBackgroundColor(Color.parseColor("#80FFFFFF"))
            } else {
                // Closed entries get the same grey outlined button as the issuer's own entry, plus
                // a darker row background.
                holder?.getView<TextView?>(R.id.btn_buy)?.isEnabled = false
                holder?.getView<TextView?>(R.id.btn_buy)?.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1f), DensityUtil2.dpToPx(30f), Color.parseColor("#979797"), Color.TRANSPARENT))
                holder?.getView<TextView?>(R.id.btn_buy)?.setTextColor(Color.parseColor("#979797"))
                holder?.getView<View?>(R.id.content_item_parent)?.setBackgroundColor(Color.parseColor("#EFEDED"))
            }
        }

        private object IssueTextClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(v as TextView?)
            }
        }

        private object TermTextClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(v as TextView?)
            }
        }

        private object SubjectDebtClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(v as TextView?)
            }
        }

        private object PriceTextClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(v as TextView?)
            }
        }
    }

    private fun checkSubscribePermission(sendGroupId: String, dataList: MutableList<NcdsDetail?>?, data: NcdsDetail?, context: ChatAdapterHost, message: ChatMessage) {
        // This is the first network step of the subscribe chain; the permissions are looked up by
        // the logged-in user's loginName.
        Tier1BondApi.fetchFilterPermissions(MyApplication.getInstance().loginName, true, SubscribePermissionCallback(context, data, sendGroupId, dataList, message))
    }

    /**
     * Declared inner so it can read the holder's adapterPosition when it is created.
     */
    inner class SubscribePermissionCallback(private val host: ChatAdapterHost, private val detail: NcdsDetail?, private val sendGroupId: String, private val list: MutableList<NcdsDetail?>?, private val message: ChatMessage) : ICommonListener {
        /**
         * The position is read once, when the buy tap creates this callback, and is later used to
         * redraw the row after the entry is marked closed.
         */
        private val position = adapterPosition
        override fun onFailed(error: Any) {
            // Errors that are not a String are dropped without any message to the user.
            if (error is String) {
                CustomToast.showAppToast(error)
            }
        }

        override fun onSucceed(data: Any) {
            if (data !is BondFilterPermissions) return

            // A bondSbscrptn of 0 stops the chain with a toast; any other value goes on to the
            // CdrInfo request.
            if (data.bondSbscrptn == 0) {
                CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通")
                return
            }

            // The loading dialog shown here is dismissed by SubscribeResultCallback on both its
            // success and its failure path.
            LoadingDialogUtil.showLoading(host.getActivity2())
            Tier1BondApi.fetchCdrInfo(detail?.dpstRdshwCd, SubscribeResultCallback())
        }

        /**
         * Because this class is inner, it reads the outer callback's entry, list, sendGroupId,
         * position and message.
         */
        private inner class SubscribeResultCallback : ICommonListener {
            override fun onFailed(error: Any) {
                LoadingDialogUtil.dismissLoading()
            }

            override fun onSucceed(data: Any) {
                // The dialog is dismissed before the type check, so a reply that is not a CdrInfo
                // still closes it.
                LoadingDialogUtil.dismissLoading()
                if (data !is CdrInfo) return

                // Status 1 means the subscription channel has been closed
                if (data.status == 1) {
                    CustomToast.showAppToast("申购通道已关闭")
                    // This changes the entry object shared with the list, so the save below stores
                    // the closed flag. The redrawn row then rebinds from the cache, shows this
                    // entry as closed, and greys the card when no entry is left open.
                    detail?.isSubscribe = "1"
                    BondCache.saveNcdsDetails(host.getActivity2(), sendGroupId, list.orEmpty().filterNotNull())
                    host.getAdapter2()?.notifyItemChanged(position)
                } else {
                    // Any status other than 1 opens the subscription screen with the message's net
                    // message id, its local conversation id and the entry's dpstRdshwCd.
                    BondRequestHelper.openSimpleAction(host.getActivity2(), message.netmessageid, message.localconversationID, detail?.dpstRdshwCd)
                }
            }
        }
    }
}
