/*
 * Binds one bond intention quote row in a recycler list: the dir field picks the bid or offer
 * side, and that side fills the short name, settlement speed, direction label, price, volume and
 * price-type icon before the anonymity selection and theme colours are applied. Other code fills
 * highLightSoleIds; when a bound row's bid or offer id is in that set, both ids are removed and
 * the row background is tinted for three seconds. Pending clear tasks are stored per item view, so
 * rebinding a recycled view cancels its old timer before the new background is chosen. Child click
 * and long-click ids are registered at the end of every bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.WeakHashMap

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.BondBaseInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.BonderType
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class BondIntentionQuoteProvider(itemType: Int) :
    BondItemRenderer(itemType) {
    /**
     * Quote ids to highlight once: a matching bind removes the row's bid and offer ids, so the row
     * flashes only on the first bind after its id is added.
     */
    var highLightSoleIds: HashSet<String> = HashSet()

    /**
     * Keyed by row view, so a later bind of the same view can find and cancel the task posted for
     * it.
     */
    private val clearTasks = WeakHashMap<View, Runnable>()

    /**
     * Posted with a delay to drop the highlight background of one row view.
     */
    class ClearBackgroundTask(private val view: View) : Runnable {
        override fun run() {
            view.background = null
        }
    }

    override fun init(context: Context) {
        super.init(context)
    }

    override fun bindItem(
            context: Context,
            adapter: BaseQuickAdapter<*, *>,
            helper: BaseViewHolder,
            item: MultiItemEntity,
            themestyle: THEMESTYLE
    ) {
        // The cast throws for any other entity type, so this renderer must only receive
        // BondIntentionQuoteInfo items.
        val multItem: BondIntentionQuoteInfo = item as BondIntentionQuoteInfo
        val infoShowCode = quoteHelper.getBondBaseInfo(multItem.showCode)
        bindBondInfo(helper, infoShowCode, multItem, themestyle)
        // Only a dir of "1" selects the bid fields; any other value, including null, falls through
        // to the offer fields here and in every branch below.
        val settlementSpeed = if ("1" == multItem.dir) multItem.bidSettlementSpeed else multItem.ofrSettlementSpeed
        val speedView = helper.getView<TextView>(R.id.bond_speed)
        setSettlementSpeed(speedView, settlementSpeed, themestyle)
        if ("1" == multItem.dir) {
            //bid
            val bidPrice = formatPrice(multItem.bidPrice, multItem.bidQuoteStatus, multItem.bidPriceType, true)
            helper.setText(R.id.quote_dir, "买")
            helper.setText(R.id.quote_price, quoteHelper.formatText(bidPrice))
            helper.setText(R.id.quote_vol, quoteHelper.formatText(multItem.bidAmount))
            val priceTypeImg = helper.getView<ImageView>(R.id.price_type_img)
            val bidPriceType = multItem.bidPriceType
            // The icon is decided from the same side's type, price and status, so it stays
            // consistent with the price text.
            setPriceTypeIcon(priceTypeImg, bidPriceType, multItem.bidPrice, multItem.bidQuoteStatus, themestyle)
        } else {
            //ofr
            helper.setText(R.id.quote_dir, "卖")
            val ofrPrice = formatPrice(multItem.ofrPrice, multItem.ofrQuoteStatus, multItem.ofrPriceType, false)
            helper.setText(R.id.quote_price, quoteHelper.formatText(ofrPrice))
            helper.setText(R.id.quote_vol, quoteHelper.formatText(multItem.ofrAmount))
            val priceTypeImg = helper.getView<ImageView>(R.id.price_type_img)
            val ofrPriceType = multItem.ofrPriceType
            setPriceTypeIcon(priceTypeImg, ofrPriceType, multItem.ofrPrice, multItem.ofrQuoteStatus, themestyle)
        }

        // Exactly one of the two anonymity views ends up selected; the selector backgrounds and
        // colour lists set below draw that state.
        if ("1" == multItem.anonymousIndicator) {
            helper.getView<View?>(R.id.anonymity_yes)?.isSelected = true
            helper.getView<View?>(R.id.anonymity_no)?.isSelected = false
        } else {
            helper.getView<View?>(R.id.anonymity_yes)?.isSelected = false
            helper.getView<View?>(R.id.anonymity_no)?.isSelected = true
        }

        // The default theme uses the plain resources and any other theme uses the depth_black
        // ones; all are reapplied on every bind because a recycled view may still carry the other
        // theme's.
        if (themestyle === THEMESTYLE.STYLE_DEFAULT) {
            if ("1" == multItem.dir) {
                helper.setTextColor(R.id.quote_dir, context.resources.getColor(R.color.bond_market_list_bid_color))
                helper.setTextColor(R.id.quote_price, context.resources.getColor(R.color.bond_market_list_bid_color))
            } else {
                helper.setTextColor(R.id.quote_dir, context.resources.getColor(R.color.bond_market_list_ofr_color))
                helper.setTextColor(R.id.quote_price, context.resources.getColor(R.color.bond_market_list_ofr_color))
            }

            helper.getView<TextView?>(R.id.anonymity_yes)?.setBackgroundResource(R.drawable.bond_market_intention_anonymity_bg)
            helper.getView<TextView?>(R.id.anonymity_yes)?.setTextColor(context.resources.getColorStateList(R.color.bond_market_intention_color2))

            helper.getView<TextView?>(R.id.anonymity_no)?.setBackgroundResource(R.drawable.bond_market_intention_anonymity_bg)
            helper.getView<TextView?>(R.id.anonymity_no)?.setTextColor(context.resources.getColorStateList(R.color.bond_market_intention_color2))
        } else {
            if ("1" == multItem.dir) {
                helper.setTextColor(R.id.quote_dir, context.resources.getColor(R.color.depth_black_bond_market_list_bid_color))
                helper.setTextColor(R.id.quote_price, context.resources.getColor(R.color.depth_black_bond_market_list_bid_color))
            } else {
                helper.setTextColor(R.id.quote_dir, context.resources.getColor(R.color.depth_black_bond_market_list_ofr_color))
                helper.setTextColor(R.id.quote_price, context.resources.getColor(R.color.depth_black_bond_market_list_ofr_color))
            }

            helper.getView<TextView?>(R.id.anonymity_yes)?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_anonymity_bg)
            helper.getView<TextView?>(R.id.anonymity_yes)?.setTextColor(context.resources.getColorStateList(R.color.depth_black_bond_market_intention_color2))

            helper.getView<TextView?>(R.id.anonymity_no)?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_anonymity_bg)
            helper.getView<TextView?>(R.id.anonymity_no)?.setTextColor(context.resources.getColorStateList(R.color.depth_black_bond_market_intention_color2))
        }

        // Highlight the row briefly when one of its quotes is marked, then consume the mark
        val view = helper.itemView
        // A task left from this view's previous bind must be cancelled first, or it could clear a
        // highlight set by this bind.
        clearTasks.remove(view)?.let { view.removeCallbacks(it) }
        // One matching id is enough; both are then removed so neither side triggers the flash
        // again.
        if (highLightSoleIds.contains(multItem.bidHighLightSoleId) || highLightSoleIds.contains(multItem.ofrHighLightSoleId)) {
            highLightSoleIds.remove(multItem.bidHighLightSoleId)
            highLightSoleIds.remove(multItem.ofrHighLightSoleId)
            if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                view.setBackgroundColor(Color.parseColor("#EAF2F7"))
            } else {
                view.setBackgroundColor(Color.parseColor("#35416B"))
            }
            // After 3000 ms this clears the background, unless the view is bound again first,
            // which cancels the pending task.
            val clearTask = ClearBackgroundTask(view)
            clearTasks[view] = clearTask
            // The delay is 3000 ms; the task is also cancelled by the next bind of this view.
            view.postDelayed(clearTask, 3 * 1000)
        } else {
            // Unmarked rows always get their background cleared, so a recycled view does not keep
            // the tint from the item it showed before.
            view.background = null
        }

        // These ids are registered with the holder so the adapter's child click and long-click
        // handling receives events from them.
        helper.addOnLongClickListener(R.id.bond_code_name_parent)
        helper.addOnLongClickListener(R.id.price_type_img)
        helper.addOnLongClickListener(R.id.quote_price)
        helper.addOnLongClickListener(R.id.quote_vol)

        helper.addOnClickListener(R.id.quote_price)
        helper.addOnClickListener(R.id.quote_vol)
        helper.addOnClickListener(R.id.bond_attention)
        helper.addOnClickListener(R.id.bond_code_name_parent)
        helper.addOnClickListener(R.id.bond_intention_user)
        helper.addOnClickListener(R.id.bond_intention_org)
        helper.addOnClickListener(R.id.bond_intention_fish)
        helper.addOnClickListener(R.id.modify)
        helper.addOnClickListener(R.id.revoke)
        helper.addOnClickListener(R.id.anonymity_yes)
        helper.addOnClickListener(R.id.anonymity_no)
    }

    /**
     * Examples: ("101.5", "1", "3", true) returns "101.5"; ("0", "1", "3", false) returns "Ofr";
     * priceType "" returns the side label; status "2" returns "" even after a label was chosen; a
     * null price with a non-zero type stays null.
     */
    fun formatPrice(price: String?, status: String?, priceType: String?, isBid: Boolean): String? {
        var price = price
        if ("0" == price || "0" == priceType || "" == priceType) {
            price = if (isBid) "Bid" else "Ofr"
        }
        if ("2" == status) {
            price = ""
        }
        return price
    }

    /**
     * Types "106" and "107" show their icon only when a price is present and the status is not
     * "2". Types "6" and "5" ignore price and status, and "5" picks its icon by theme. Any other
     * type keeps iconRes at 0, which hides the view with INVISIBLE, keeping its layout space, and
     * clears its image.
     */
    private fun setPriceTypeIcon(iconTV: ImageView, priceType: String?, price: String?, status: String?, themestyle: THEMESTYLE) {
        var iconRes = 0
        var price = price
        if ("2" == status) {
            price = ""
        }
        if ("106" == priceType && !TextUtils.isEmpty(price)) {
            iconRes = R.mipmap.bond_broker_dark_bid_n_icon
        } else if ("107" == priceType && !TextUtils.isEmpty(price)) {
            iconRes = R.mipmap.bond_broker_dark_bid_f_icon
        } else if ("6" == priceType) {
            iconRes = R.mipmap.bond_broker_dark_bid_s_icon
        } else if ("5" == priceType) {
            iconRes = if (themestyle === THEMESTYLE.STYLE_DEFAULT) R.mipmap.bond_intention_exercise_black_icon else R.mipmap.bond_intention_exercise_icon
        }
        iconTV.visibility = if (iconRes == 0) View.INVISIBLE else View.VISIBLE
        iconTV.setImageResource(iconRes)
    }

    /**
     * Returns early when the holder or the inherited context is null. With no base info, or info
     * whose short name is empty, the quote's showCode is shown. For the four listed bond types the
     * base info's own showCode is shown instead of the short name.
     */
    override fun bindBondInfo(holder: BaseViewHolder?, info: BondBaseInfo?, quoteInfo: BaseBondMarketQuoteInfo, themestyle: THEMESTYLE) {
        if (null == holder || null == context) {
            return
        }
        if (info != null) {
            if (info.bondType != BonderType.GOVERNMENT_LOAN &&
                    info.bondType != BonderType.CENTRAL_BANK_BILL &&
                    info.bondType != BonderType.NATION_OPEN &&
                    info.bondType != BonderType.NO_NATION_OPEN) {
                if (TextUtils.isEmpty(info.bondShortName)) {
                    holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.showCode))
                } else {
                    holder.setText(R.id.bond_short_name, quoteHelper.formatText(info.bondShortName))
                }
            } else {
                holder.setText(R.id.bond_short_name, quoteHelper.formatText(info.showCode))
            }
        } else {
            holder.setText(R.id.bond_short_name, quoteHelper.formatText(quoteInfo.showCode))
        }
    }

    /**
     * Codes "1", "2" and "3" map to "T+0", "T+1" and "Tom+0"; anything else, including null, shows
     * "不限".
     */
    private fun setSettlementSpeed(iconTV: TextView, settlementSpeed: String?, themestyle: THEMESTYLE) {
        var settlementSpeed = settlementSpeed
        if ("1" == settlementSpeed) settlementSpeed = "T+0"
        else if ("2" == settlementSpeed) settlementSpeed = "T+1"
        else if ("3" == settlementSpeed) settlementSpeed = "Tom+0"
        else settlementSpeed = "不限"
        iconTV.text = settlementSpeed
        // Text and outline share one colour that does not change with the theme.
        iconTV.setTextColor(context.resources.getColor(R.color.color_5CC0F6))
        var lineHight = DensityUtil2.dpToPx(0.5f)
        var corner = DensityUtil2.dpToPx(6f)
        // The outline is 0.5 dp wide with 6 dp corners, both converted to pixels before the
        // drawable is built.
        iconTV.background = ViewDrawableHelper.createStrokedDrawable(lineHight,corner,context.resources.getColor(R.color.color_5CC0F6),0)
    }
}
