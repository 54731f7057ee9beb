/*
 * Binds each BondBean into a bond list row, choosing the category icon, the attention icon, the
 * state stamp and the purchase button style from bondCategory, bondState, statusFilter and
 * readOnly. Click events go back through the optional BondItemListener: attention taps report the
 * requested follow state, and purchase taps report the bond. Rows are reused, so toBindViewHolder
 * first resets the background, the attention click listener and the visibilities, and only then
 * branches. This keeps a recycled row from keeping the look or the handlers of the bond it showed
 * before.
 */
package com.ixbebex.ZHChat.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.firstclass.BondBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status

/**
 * When readOnly is true, valid bonds show a disabled purchase button, and binding stops before any
 * click listener is attached.
 */
class BondListAdapter(context: Context, private val readOnly: Boolean) : BaseRecyclerAdapter<BondBean>(context) {

    interface BondItemListener {
        fun onItemClick(bond: BondBean)
        fun onAttentionChanged(bond: BondBean, attention: Boolean)
    }

    /**
     * Optional; while it is null, attention and purchase taps do nothing.
     */
    var listener: BondItemListener? = null

    /**
     * Compared only against "0" and "1". Null or any other value matches neither, so the category
     * icon shows its invalid variant and the row takes the status-driven branch below.
     */
    var statusFilter: String? = null

    override fun attachLayoutRes(): Int {
        return R.layout.item_chat_newbondlist
    }

    override fun toBindViewHolder(holder: CommonViewHolder, position: Int, data: BondBean) {
        val type: ImageView = holder.getView(R.id.bond_type)
        val bond_name: TextView = holder.getView(R.id.bond_name)
        val time_limit: TextView = holder.getView(R.id.time_limit)
        val publish_scale: TextView = holder.getView(R.id.publish_scale)
        val attention_img: ImageView = holder.getView(R.id.attention_img)
        val purse_tv: TextView = holder.getView(R.id.purse_tv)
        val state_img: ImageView = holder.getView(R.id.state_img)
        val container_fl: View = holder.getView(R.id.container_fl)
        val status = data.bondState
        // A bondCategory of "0" picks the interest-rate icons, and any other value, null included,
        // picks the credit icons. The "able" variant needs both a TYPE_VALID state and
        // statusFilter "0".
        if (TextUtils.equals(data.bondCategory, "0")) {
            if (bond_status.TYPE_VALID.code == status && "0" == statusFilter) {
                type.setBackgroundResource(R.mipmap.icon_interest_rate_able)
            } else {
                type.setBackgroundResource(R.mipmap.icon_interest_rate_invalid)
            }
        } else {
            if (bond_status.TYPE_VALID.code == status && "0" == statusFilter) {
                type.setBackgroundResource(R.mipmap.icon_credit_able)
            } else {
                type.setBackgroundResource(R.mipmap.icon_credit_invalid)
            }
        }

        // An attention value of 0 always shows the normal icon. A null or any other value shows
        // the selected icon for valid bonds and the disabled icon otherwise.
        if (data.attention != null && data.attention == 0) {
            attention_img.setImageResource(R.mipmap.icon_attention_normal)
        } else if (bond_status.TYPE_VALID.code == status) {
            attention_img.setImageResource(R.mipmap.icon_attention_selected)
        } else {
            attention_img.setImageResource(R.mipmap.icon_attention_disabled_solid)
        }

        bond_name.text = data.bondName
        time_limit.text = data.time
        publish_scale.text = String.format("%s亿", data.publishScale)
        // Defaults applied before branching, so a recycled row drops the highlight, the attention
        // handler and the purchase button of its earlier bond.
        container_fl.setBackgroundResource(R.drawable.bg_solid_r3_efeded)
        attention_img.setOnClickListener(null)
        purse_tv.visibility = View.GONE
        state_img.visibility = View.VISIBLE
        // With filter "1" every row gets the invalid stamp, and its attention click listener stays
        // cleared.
        if ("1" == statusFilter) {
            state_img.setBackgroundResource(R.mipmap.icon_invalid)
        } else {
            if (status == bond_status.TYPE_VALID.code) {
                container_fl.setBackgroundResource(R.drawable.bg_solid_r3_d2e4ff)
                purse_tv.visibility = View.VISIBLE
                //如果非可认购的隐藏icon
                state_img.visibility = View.GONE
                if (readOnly) {
                    purse_tv.setEnabled(false)
                    purse_tv.setVisibility(View.VISIBLE)
                    purse_tv.setBackgroundResource(R.drawable.bg_circle_6d716b)
                    purse_tv.setTextColor(ContextCompat.getColor(mContext, R.color.white_7fffffff))
                    // Returning here skips attaching both the attention and the purchase listeners
                    // below.
                    return
                } else {
                    //is_subscribe：1不可认购，0可认购
                    if (data.isSubscribe != null && data.isSubscribe == 0) {
                        purse_tv.setVisibility(View.VISIBLE)
                        purse_tv.setBackgroundResource(R.drawable.bg_circle_148ee8)
                        purse_tv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    } else {
                        purse_tv.setVisibility(View.INVISIBLE)
                        purse_tv.setBackgroundResource(R.drawable.bg_circle_5689c5)
                        purse_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_747C85))
                    }
                }
            } else if (status == bond_status.TYPE_STOP_BIDS.code) {
                state_img.setBackgroundResource(R.mipmap.icon_icon_cut_bid)
            } else if (status == bond_status.TYPE_FREEZE.code) {
                state_img.setBackgroundResource(R.mipmap.icon_freeze)
            } else if (status == bond_status.TYPE_FORBIDEN.code) {
                state_img.setBackgroundResource(R.mipmap.icon_ban)
            } else if (status == bond_status.TYPE_DELETE.code) {
                state_img.setBackgroundResource(R.mipmap.icon_delete_fc)
            } else if (status == bond_status.TYPE_OVERDUE.code) {
                //逾期标签
                state_img.setBackgroundResource(R.mipmap.icon_tier_overdue)
            }

            // The state is checked again inside the click. The flag passed is true when attention
            // is currently 0, for example attention 0 calls onAttentionChanged(bond, true), and
            // any other value passes false.
            attention_img.setOnClickListener {
                if (bond_status.TYPE_VALID.code == status) {
                    listener?.onAttentionChanged(data,data.attention!=null &&data.attention==0)
                }
            }
        }

        // The purchase tap reaches onItemClick only when the bond is valid and isSubscribe is 0,
        // so a visible but styled-off button does nothing.
        purse_tv.setOnClickListener {
            if (data.isSubscribe != null && data.isSubscribe == 0 && bond_status.TYPE_VALID.code == status) {
                listener?.onItemClick(data)
            }
        }
    }

}
