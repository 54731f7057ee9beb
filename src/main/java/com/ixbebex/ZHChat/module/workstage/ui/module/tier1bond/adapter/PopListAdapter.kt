/*
 * Fills each row of a popup list of NcdsItem quotes with alternating background colors, a price
 * chosen by coupon type, an optional dollar icon, the period and the issuer contact. The two
 * buttons' clicks are registered through addOnClickListener on every bind, so they are handled
 * outside this class.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem
import com.ixbebex.ZHChat.utils.DrawableUtils

class PopListAdapter : BaseQuickAdapter<NcdsItem, BaseViewHolder>(R.layout.cdr_pop_list_item) {
    override fun convert(helper: BaseViewHolder, item: NcdsItem) {
        // 交易列表偶数背景色
        val position = helper.adapterPosition + 1
        val tvBg = if (position % 2 == 0) {
            helper.itemView.resources.getColor(R.color.price_item_bg1)
        } else {
            helper.itemView.resources.getColor(R.color.price_item_bg2)
        }
        helper.getView<View>(R.id.ll_price).setBackgroundColor(tvBg)
        helper.getView<View>(R.id.tv_prd).setBackgroundColor(tvBg)
        helper.getView<View>(R.id.tv_contact).setBackgroundColor(tvBg)
        helper.getView<View>(R.id.rl_parent).setBackgroundColor(tvBg)
        // Coupon types 1 and 3 both show the reference yield. Type 2 shows the spread with a BP
        // suffix, so spreads "35" becomes "35BP". Any other value, null included, shows "- -".
        when (item.couponType) {
            "1" -> {
                helper.setText(R.id.tv_price, item.theReferenceYield)
            }
            "2" -> {
                helper.setText(R.id.tv_price, item.spreads + "BP")
            }
            "3" -> {
                helper.setText(R.id.tv_price, item.theReferenceYield)
            }
            else -> {
                helper.setText(R.id.tv_price, "- -")
            }
        }
        val bondCurrency = item.bondCurrency
        // Only an exact "USD" shows the icon, tinted with color_546F9A. Every other currency sets
        // it to GONE, so a recycled row drops the icon left by an earlier USD item.
        when (bondCurrency) {
            "USD" -> {
                helper.getView<View>(R.id.iv_currency).setVisibility(View.VISIBLE)
                helper.getView<ImageView>(R.id.iv_currency)
                    .setImageDrawable(
                        DrawableUtils.tintDrawable(
                            mContext,
                            ContextCompat.getDrawable(mContext, R.mipmap.icon_dol),
                            ContextCompat.getColor(mContext, R.color.color_546F9A)
                        )
                    )
            }

            else -> {
                helper.getView<View>(R.id.iv_currency).setVisibility(View.GONE)
            }
        }


        helper.setText(R.id.tv_prd, item.period)
        helper.setText(R.id.tv_contact, item.issuerUserName.toString() + "")
        // The transmit button is enabled and given the normal background on every bind, whatever
        // the item holds.
        helper.getView<View>(R.id.btn_transmit).setEnabled(true)
        helper.getView<View>(R.id.btn_transmit).setBackgroundResource(R.drawable.ytx_btn_shape_normal_bg)

        helper.addOnClickListener(R.id.btn_buy)
        helper.addOnClickListener(R.id.btn_transmit)
    }
}
