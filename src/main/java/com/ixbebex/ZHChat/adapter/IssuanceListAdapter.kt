/*
 * Binds IssuanceModel entries into issuance result rows, choosing the category icon, the rate text
 * and its label by bondCategory. The title comes from buildBondTitle, which adds reissue suffixes
 * built by Tier1BondApi.buildReissueLabel and picks which identifier to show. Row taps are passed,
 * together with the bound position, to the base adapter's setOnClickListener.
 */
package com.ixbebex.ZHChat.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi

class IssuanceListAdapter(context: Context) : BaseRecyclerAdapter<IssuanceModel>(context) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_chatting_first_class_publish_result
    }

    /**
     * Builds two candidates: the full name with the name-form suffix (first argument true) and the
     * short name with the code-form suffix (false). Category 0 prefers bondCode, then the suffixed
     * short name, then the suffixed full name. Other categories prefer the suffixed short name,
     * then the suffixed full name, then bondCode. For example, category 1 with short name "A"
     * returns "A" plus the code suffix.
     */
    private fun buildBondTitle(
        identifier: String,
        reissueNumber: String,
        bondShortName: String,
        bondName: String,
        bondCode: String,
        category: Int,
        flag: String?,
        underwriter: String?
    ): String {
        val reissueNameSuffix = Tier1BondApi.buildReissueLabel(true, identifier, reissueNumber, flag, underwriter)
        val reissueCodeSuffix = Tier1BondApi.buildReissueLabel(false, identifier, reissueNumber, flag, underwriter)

        val bondNameFull = bondName + reissueNameSuffix
        val bondCodeFull = bondShortName + reissueCodeSuffix

        var ret = bondNameFull
        if (category == 0) {
            if (!TextUtils.isEmpty(bondCode)) {
                ret = bondCode
            } else if (!TextUtils.isEmpty(bondShortName)) {
                ret = bondCodeFull
            }
        } else {
            if (!TextUtils.isEmpty(bondShortName)) {
                ret = bondCodeFull
            } else if (!TextUtils.isEmpty(bondName)) {
                ret = bondNameFull
            } else{
                ret = bondCode
            }
        }
        return if (ret != bondCode) ret else bondCode
    }

    /**
     * Falls back step by step. Both rates give "bid%/weighted%", only the weighted rate gives
     * "weighted%", and otherwise bidRate is used even when it is empty, which yields just "%". For
     * example, bidRate "2.5" and an empty weighted rate give "2.5%".
     */
    private fun buildRateText(data: IssuanceModel): String {
        if (data.bidRate.isNotEmpty() && data.wghtdRate.isNotEmpty()) {
            return "${data.bidRate}%/${data.wghtdRate}%"
        }
        if (data.wghtdRate.isNotEmpty()) {
            return "${data.wghtdRate}%"
        }
        return "${data.bidRate}%"
    }

    override fun toBindViewHolder(holder: CommonViewHolder, position: Int, data: IssuanceModel) {
        val bond_name: TextView = holder.getView(R.id.bond_name)
        val time_limit: TextView = holder.getView(R.id.time_limit)
        val publish_scale: TextView = holder.getView(R.id.publish_scale)
        val make_bid_rate: TextView = holder.getView(R.id.make_bid_rate)
        val bond_type: ImageView = holder.getView(R.id.bond_type)
        val rate_tv: TextView = holder.getView(R.id.rate_tv)
        // Category "0" shows the combined winning/weighted rate with a matching label, and other
        // categories show only the winning rate.
        if (TextUtils.equals(data.bondCategory, "0")) {
            bond_type.setImageResource(R.mipmap.icon_interest_rate_able)
            make_bid_rate.text = buildRateText(data)
            rate_tv.text =  "中标/加权利率"
        } else {
            bond_type.setImageResource(R.mipmap.icon_credit_able)
            make_bid_rate.text = "${data.bidRate}%"
            rate_tv.text = "中标利率"
        }
        // bondCategory must parse as an integer here; otherwise toInt throws
        // NumberFormatException.
        bond_name.text = buildBondTitle(
            data.reissueIndicator,
            data.reissueTimes,
            data.bondShortName,
            data.bondName,
            data.bondCode,
            data.bondCategory.toInt(),
            data.bondType,
            data.custodian
        )
        time_limit.text = data.term
        publish_scale.text = String.format("%s亿", data.issueScale)


        // The position is captured when the row is bound, not read at tap time.
        holder.itemView.setOnClickListener {
            setOnClickListener?.onItemClick(data, position)
        }

    }
}
