/*
 * Renders a chat card for a bid-gather bond message. The message content is read as JSON, and its
 * "beanInfo" string is turned into a BidGatherBean with Gson. That bean fills the bond-name,
 * counterpart-department and publishing-organization text views, and supplies the bond id and type
 * for the "more" area's click listener, which opens the statistics screen for that bond. Each view
 * getter looks its child up by id through getView on every call. bindData sets every text on each
 * bind, writing an empty string when a list is missing or empty, so nothing is left over from a
 * recycled row.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond

import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.google.gson.Gson
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.firstclass.BidGatherBean
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.utils.LinkTextUtils

import org.json.JSONObject

class BidGatherHolder(itemView: View) : ChattingBaseViewHolder(itemView) {

    fun getBondNameView(): TextView {
        return getView(R.id.bondname) as TextView
    }

    fun getFromOrgView(): TextView {
        return getView(R.id.from_org) as TextView
    }

    /**
     * JSONObject throws JSONException when the message content is not a JSON object, so a
     * malformed message fails the bind instead of showing an empty card.
     */
    fun bindData(context: ChatAdapterHost, detail: ChatMessage, position: Int) {
        val json = detail.content
        val jsonObject = JSONObject(json)
        val beanJson = jsonObject.optString("beanInfo")
        val bidGatherBean = Gson().fromJson<BidGatherBean>(beanJson, BidGatherBean::class.java)
        val bondNameInfoList: List<BondModelBase>? = bidGatherBean.bondNameInfoList
        if (bondNameInfoList != null && !bondNameInfoList.isEmpty()) {
            val strInfo = StringBuffer()
            for (i in bondNameInfoList.indices) {
                val info: BondModelBase = bondNameInfoList[i]
                // Category "0" passes 1 to showName and any other category passes 0. The separator
                // goes after every name but the last, so [A, B, C] gives "A、B、C". Unlike the
                // publishing organizations below, blank names are not skipped here.
                strInfo.append(info.showName(if (info.getBondCategory() == "0") 1 else 0))
                if (i != bondNameInfoList.size - 1) {
                    strInfo.append("、")
                }
            }
            getBondNameView().setText(strInfo)
        } else {
            getBondNameView().setText("")
        }
        val myApplication: MyApplication = MyApplication.getInstance()
        // Show the counterpart's department: receiver's for own messages, sender's otherwise
        if (myApplication.getIdentifier2().equals(detail.sender)) {
            getFromOrgView().setText(bidGatherBean.receiverDept)
        } else {
            getFromOrgView().setText(bidGatherBean.senderDept)
        }
        val publishOrgs: List<String>? = bidGatherBean.publishOrganization
        if (publishOrgs != null && publishOrgs.size > 0) {
            val publishStrInfo = StringBuffer("")
            for (i in publishOrgs.indices) {
                val name = publishOrgs[i]
                // Blank names are skipped, and the separator goes only between shown names, so
                // ["A", "", "B"] gives "A、B" and ["A", ""] gives "A".
                if (!LinkTextUtils.isEmptyText(name)) {
                    if (publishStrInfo.length > 0) {
                        publishStrInfo.append("、")
                    }
                    publishStrInfo.append(name)
                }
            }
            getPublishOrgView().setText(publishStrInfo)
        } else {
            getPublishOrgView().setText("")
        }
        // The listener is replaced on every bind, so a recycled row opens the bond and message it
        // currently shows, not the ones it showed before.
        getMoreLayout().setOnClickListener(BondDetailClickListener(context, bidGatherBean, detail))
    }

    fun getMoreLayout(): View {
        return getView(R.id.more_ll)
    }

    private class BondDetailClickListener(private val context: ChatAdapterHost, private val bean: BidGatherBean, private val message: ChatMessage) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Both the bond's id and type and the message's local message id and local
            // conversation id are passed on to the statistics screen.
            BondRequestHelper.openStatisticsAction(context.getActivity2(), bean.bondId, bean.bondType, message.localmessageid, message.localconversationID)
        }
    }

    fun getPublishOrgView(): TextView {
        return getView(R.id.publish_org) as TextView
    }
}
