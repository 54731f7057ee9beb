/*
 * Fills one bond intention quote row in a recycler list from a BondIntentionQuoteInfo. bindItem
 * sets the settlement speed, the bid and offer amounts, prices and price-type icons, the quoting
 * user or an anonymous marker, and the click targets. priceOrSide and setQuoteIcon both treat
 * quote status "2" as a blanked side. A row is highlighted when either side's highlight id is in
 * quoteHelper's received-id set for displayType. Binding removes those ids, and a delayed task
 * clears the background after three seconds, tracked per row view in pendingClears.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.MD5Util
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

import java.util.Locale
import java.util.WeakHashMap

class BondMarketIntentionDelegate(type: Int) : BondItemRenderer(type) {
    /**
     * Read once when the renderer is built, and used only by the anonymous-owner check; the
     * named-user branch reads the login name again at bind time.
     */
    private val loginName: String? = MyApplication.getInstance().loginName

    // Pending highlight-clear callbacks, one per row view.
    private val pendingClears = WeakHashMap<View, Runnable>()


    // Returns "Bid"/"Ofr" when there is no real price, and "" when the quote is withdrawn
    fun priceOrSide(price: String?, quoteStatus: String?, type: String?, isBid: Boolean): String? {
        // A price of "0", or a price type of "0" or "", gives a side label instead of a price:
        // price "0" with isBid true gives "Bid". A null type matches neither test, so the price is
        // returned unchanged and may be null.
        val isTransAct = "0" == price
        val result = if ("0" == type || isTransAct || "" == type) {
            if (isBid) "Bid" else "Ofr"
        } else {
            price
        }
        // Status "2" wins over everything above: price "101.5" with status "2" yields "".
        return if ("2" == quoteStatus) "" else result
    }

    private fun clearBackground(itemView: View?) {
        itemView?.apply {
            // The background is cleared only while the renderer's context is non-null; otherwise
            // the view keeps its current background.
            if (this@BondMarketIntentionDelegate.context != null) {
                background = null
            }
        }
    }

    private fun setQuoteIcon(
        view: ImageView,
        priceType: String?,
        price: String?,
        quoteStatus: String?,
        themestyle: THEMESTYLE?
    ) {
        // A withdrawn side counts as having no price, so types "106" and "107" show no icon for
        // it. Types "6" and "5" still get an icon whatever the status.
        val newPrice = if ("2" == quoteStatus) "" else price
        val resourceIds = when {
            ("106" == priceType && !TextUtils.isEmpty(newPrice)) -> R.mipmap.bond_broker_dark_bid_n_icon
            ("107" == priceType && !TextUtils.isEmpty(newPrice)) -> R.mipmap.bond_broker_dark_bid_f_icon
            ("6" == priceType) -> R.mipmap.bond_broker_dark_bid_s_icon
            ("5" == priceType) -> {
                if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                    R.mipmap.bond_intention_exercise_black_icon
                } else {
                    R.mipmap.bond_intention_exercise_icon
                }
            }
            else -> 0
        }
        view.apply {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when no type
            // matches.
            visibility = if (resourceIds != 0) View.VISIBLE else View.INVISIBLE
            setImageResource(resourceIds)
        }
    }

    private fun setSpeedText(view: TextView, bidSpeed: String?, themestyle: THEMESTYLE?) {
        // Any other code, null included, shows the unrestricted label.
        val speedTxt = when (bidSpeed) {
            "1" -> "T+0"
            "2" -> "T+1"
            "3" -> "Tom+0"
            else -> "不限"
        }
        view.apply {
            text = speedTxt
            // The text and the stroked background border use the same color resource.
            setTextColor(this@BondMarketIntentionDelegate.context.resources.getColor(R.color.color_5CC0F6))
            background = ViewDrawableHelper.createStrokedDrawable(
                DensityUtil2.dpToPx(0.5f),
                DensityUtil2.dpToPx(6f),
                this@BondMarketIntentionDelegate.context.resources.getColor(R.color.color_5CC0F6),
                Color.TRANSPARENT
            )
        }
    }


    override fun bindItem(
        context: Context,
        adapter: BaseQuickAdapter<*, *>,
        helper: BaseViewHolder,
        item: MultiItemEntity,
        themestyle: THEMESTYLE
    ) {
        // The unchecked cast throws if the adapter passes any other entity type for this view
        // type.
        item as BondIntentionQuoteInfo
        bindBondInfo(helper, quoteHelper.getBondBaseInfo(item.showCode), item, themestyle)
        //买入可成交量
        helper.setText(R.id.bid_clinch_number, quoteHelper.formatText(if ("2" == item.bidQuoteStatus || "0" == item.bidAmount|| "--"== item.bidAmount) "" else item.bidAmount))
        //结算方式
        val bidSpeed = if ("1" == item.getDir()) item.bidSettlementSpeed else item.ofrSettlementSpeed
        setSpeedText(helper.getView<View>(R.id.bond_speed) as TextView, bidSpeed, themestyle)
        //卖出可成交量
        helper.setText(R.id.ofr_clinch_number, quoteHelper.formatText(if ("2" == item.ofrQuoteStatus || "0" == item.ofrAmount ||"--"== item.ofrAmount) "" else item.ofrAmount))
        //买入价格
        val bid_price: String? = priceOrSide(item.bidPrice, item.bidQuoteStatus, item.bidPriceType, true)
        helper.setText(R.id.bid_clinch_price, quoteHelper.formatText(bid_price))
        //卖出价格
        val ofr_price: String? = priceOrSide(item.ofrPrice, item.ofrQuoteStatus, item.ofrPriceType, false)
        helper.setText(R.id.ofr_clinch_price, quoteHelper.formatText(ofr_price))
        // 绑定icon
        val bid_img = helper.getView<View>(R.id.bid_img)
        setQuoteIcon(bid_img as ImageView, item.bidPriceType, item.bidPrice, item.bidQuoteStatus, themestyle)
        val ask_img = helper.getView<View>(R.id.ask_img)
        setQuoteIcon(ask_img as ImageView, item.ofrPriceType, item.ofrPrice, item.ofrQuoteStatus, themestyle)
        bindCeaseNumber(helper, item, themestyle)
        if ("1" == item.getAnonymousIndicator()) {
            helper.apply {
                // 匿名机构名称
                setText(R.id.bond_intention_user, quoteHelper.formatText("匿名"))
                // The "me" marker is hidden first and then set from the hash check, so it shows
                // only when the check matches.
                setVisible(R.id.bond_intention_me_img, false)
                setVisible(R.id.bond_intention_org, false)
                val fullStr: String = item.showCode + loginName
                // The lowercase MD5 of showCode followed by the login name is compared with the
                // quote's userId to mark the current user's own anonymous quote.
                val userIdMd5 = MD5Util.md5(fullStr).lowercase(Locale.ROOT)
                setVisible(R.id.bond_intention_me_img, userIdMd5 == item.getUserId())
            }
        } else {
            if (item.userCode!= null && item.userCode.isNotEmpty()) {
                // A quote is marked as the current user's own when userCode equals the current
                // login name.
                val isVisibleMe: Boolean = if(item.userCode==MyApplication.getInstance().loginName)   true else  false
                helper.apply {
                    setText(R.id.bond_intention_user, quoteHelper.formatText(item.userName))
                    setText(R.id.bond_intention_org, quoteHelper.formatText("@"+item.userOrgName))
                    setVisible(R.id.bond_intention_me_img, isVisibleMe)
                    setVisible(R.id.bond_intention_org, true)
                }
            } else {
                helper.apply {
                    // With no userCode the user name is formatted from null, and both the
                    // organisation and the marker are hidden.
                    setText(R.id.bond_intention_user, quoteHelper.formatText(null))
                    setVisible(R.id.bond_intention_me_img, false)
                    setVisible(R.id.bond_intention_org, false)
                }
            }
        }
        helper.getView<View>(R.id.bond_intention_user).requestLayout()

        // 制定一下高亮 3s 后取消高亮
        val itemView = helper.itemView
        // Cancels any clear still pending on this recycled view, so an earlier row's timer can't
        // wipe a highlight that this bind sets.
        pendingClears.remove(itemView)?.let { itemView.removeCallbacks(it) }
        // Example: if bidHighLightSoleId is in the received set, the row is highlighted even if
        // the offer id is absent.
        if (!quoteHelper.getReceivedIds(displayType).contains(item.bidHighLightSoleId) && !quoteHelper.getReceivedIds(displayType).contains(item.ofrHighLightSoleId)) {
            clearBackground(itemView)
        } else {
            // Both ids are removed from the received set, so a later rebind of the same item won't
            // highlight it again.
            quoteHelper.getReceivedIds(displayType).remove(item.bidHighLightSoleId)
            quoteHelper.getReceivedIds(displayType).remove(item.ofrHighLightSoleId)
            if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                itemView.setBackgroundColor(Color.parseColor("#EAF2F7"))
            } else {
                itemView.setBackgroundColor(Color.parseColor("#35416B"))
            }
            val clearTask = Runnable {
                // The task removes its own entry before clearing, so the map holds only clears
                // that haven't run yet.
                pendingClears.remove(itemView)
                clearBackground(itemView)
            }
            pendingClears[itemView] = clearTask
            // The background is cleared 3000 ms after this bind unless a later bind of the same
            // view cancels it first.
            itemView.postDelayed(clearTask, 3000)
        }
        // Price and amount views are registered for both click and long click; the star,
        // attention, user, organisation, fish and revoke views get click only.
        helper.apply {
            addOnLongClickListener(R.id.bond_code_name_parent)
            addOnLongClickListener(R.id.bid_img)
            addOnLongClickListener(R.id.ask_img)
            addOnLongClickListener(R.id.bid_clinch_price)
            addOnLongClickListener(R.id.bid_clinch_number)
            addOnLongClickListener(R.id.ofr_clinch_price)
            addOnLongClickListener(R.id.ofr_clinch_number)
            addOnClickListener(R.id.bid_star_img)
            addOnClickListener(R.id.ofr_star_img)
            addOnClickListener(R.id.bid_clinch_price)
            addOnClickListener(R.id.bid_clinch_number)
            addOnClickListener(R.id.ofr_clinch_price)
            addOnClickListener(R.id.ofr_clinch_number)
            addOnClickListener(R.id.bond_attention)
            addOnClickListener(R.id.bond_code_name_parent)
            addOnClickListener(R.id.bond_intention_user)
            addOnClickListener(R.id.bond_intention_org)
            addOnClickListener(R.id.bond_intention_fish)
            addOnClickListener(R.id.revoke)
        }
    }


    /**
     * Adds nothing; all setup is done by the base renderer's init.
     */
    override fun init(context: Context) {
        super.init(context)
    }

}
