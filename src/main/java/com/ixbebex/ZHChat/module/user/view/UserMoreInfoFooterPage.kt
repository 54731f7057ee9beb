/*
 * A footer view that inflates a layout of profile rows, a horizontal label list and action
 * buttons, and lets the owning screen fill them through setters. The text setters only forward to
 * SettingItem.setContent. setLabel sets up the label RecyclerView on its first call and reuses it
 * afterwards, then points every click at UserLabelDetailUI with the adapter's current data. It
 * finally posts a delayed overflow check that toggles a shadow. The three show*Actions methods
 * each set the visibility of the same four views, so whichever is called last decides the footer's
 * mode.
 */
package com.ixbebex.ZHChat.module.user.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration
import com.ixbebex.ZHChat.module.label.UserLabelDetailUI
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.DensityUtil2

import java.util.HashMap

class UserMoreInfoFooterPage : LinearLayout {

    // The layout has to be inflated before the views below are looked up.
    init {
        View.inflate(context, R.layout.user_more_info_footer_page_layout, this)
    }

    /**
     * Property initializers and init blocks run in textual order, so each of these lookups sees
     * the already inflated layout; the non-null types would fail if a lookup returned null.
     */
    var setting_tel: SettingItem = findViewById(R.id.setting_tel)
    var setting_mobile: SettingItem = findViewById(R.id.setting_mobile)
    var setting_email: SettingItem = findViewById(R.id.setting_email)
    var setting_address: SettingItem = findViewById(R.id.setting_address)
    var institution: SettingItem = findViewById(R.id.setting_institution)
    var dprtmnt: SettingItem = findViewById(R.id.setting_dprtmnt)
    var setting_sign: SettingItem = findViewById(R.id.setting_sign)
    var setting_gender: SettingItem = findViewById(R.id.setting_gender)
    var setting_label: View = findViewById(R.id.setting_label)
    var labelRecyclerView: RecyclerView = findViewById(R.id.labelRecyclerView)
    var labelShadow: View = findViewById(R.id.labelShadow)
    var share_card_btn: View = findViewById(R.id.share_card_btn)
    var operateParent: View = findViewById(R.id.operate_parent)
    var addFriendBtn: View = findViewById(R.id.add_friend_btn)
    var sendMsgBtn: Button = findViewById(R.id.send_msg_btn)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setTelContent(content: String?) {
        setting_tel.setContent(content)
    }

    fun setMobileContent(content: String?) {
        setting_mobile.setContent(content)
    }

    fun setEmailContent(content: String?) {
        setting_email.setContent(content)
    }

    fun setAddressContent(content: String?) {
        setting_address.setContent(content)
    }

    fun setInstitution(content: String?) {
        institution.setContent(content)
    }

    fun setDprtmnt(content: String?) {
        dprtmnt.setContent(content)
    }

    fun setSignContent(content: String?) {
        setting_sign.setContent(content)
    }

    fun setGenderContent(content: String?) {
        setting_gender.setContent(content)
    }

    /**
     * The label row is hidden, with nothing else touched, unless Constant.isFromLocal() is true.
     */
    fun setLabel(labelList: MutableList<UserLabelInfo>?) {
        if (!Constant.isFromLocal()) {
            setting_label.visibility = View.GONE
            return
        }
        setting_label.visibility = View.VISIBLE
        var adapter = labelRecyclerView.adapter
        // The layout manager, spacing decoration and adapter are created only when no adapter is
        // set, so repeated calls do not stack a second decoration.
        if (adapter == null) {
            val layoutManager = ScrollLinearLayoutManager(context)
            // Horizontal scrolling stays switched off except during the overflow check below.
            layoutManager.setCanHorizontalScroll(false)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            labelRecyclerView.layoutManager = layoutManager
            val itemDecoration = HashMap<String, Int>()
            itemDecoration["right_decoration"] = DensityUtil2.dp2px(6.0f)
            labelRecyclerView.addItemDecoration(SpacingItemDecoration(itemDecoration))

            adapter = LabelAdapter(R.layout.item_user_label_info, null)
            labelRecyclerView.adapter = adapter
        }
        if (adapter is CommonQuickAdapter<*>) {
            // The runnable reads the adapter's data when clicked, not now, so it always opens the
            // list from the latest setNewData call.
            val clickHandle = Runnable {
                UserLabelDetailUI.launch(context, (adapter as CommonQuickAdapter<UserLabelInfo>).data)
            }
            // Both listeners are replaced on every call; any label tap and a tap on the row itself
            // do the same thing.
            adapter.setOnItemClickListener(ItemClickRunner(clickHandle))
            setting_label.setOnClickListener(ClickRunner(clickHandle))
            // An empty, non-null list gets one placeholder of type "9999", which LabelAdapter
            // draws as plain grey text. This adds to the caller's own list, so a later call with
            // the same list finds one item and adds none. A null list is passed on unchanged.
            if (labelList != null && labelList.isEmpty()) {
                val info = UserLabelInfo()
                info.labelName = "暂未设置"
                info.labelType = "9999"
                labelList.add(info)
            }
            (adapter as CommonQuickAdapter<UserLabelInfo>).setNewData(labelList)
            // Show the shadow only when the labels overflow horizontally.
            labelRecyclerView.postDelayed({
                // The check runs after 100 ms because right after setNewData the new items are not
                // yet laid out. The flag is turned on only for canScrollHorizontally(1), meaning
                // more content to the right, and set back to false afterwards.
                val linearLayoutManager = labelRecyclerView.layoutManager as ScrollLinearLayoutManager?
                linearLayoutManager?.setCanHorizontalScroll(true)
                if (labelRecyclerView.canScrollHorizontally(1)) {
                    labelShadow.visibility = View.VISIBLE
                } else {
                    labelShadow.visibility = View.GONE
                }
                linearLayoutManager?.setCanHorizontalScroll(false)
            }, 100)
        }
    }

    /**
     * This mode shows add-friend and send and hides share-card. The send button gets
     * ytx_send_msg_btn_shape_bg with color_3897F1 text, the same styling as showShareCardActions.
     */
    fun showAddFriendActions() {
        operateParent.visibility = View.VISIBLE
        addFriendBtn.visibility = View.VISIBLE
        share_card_btn.visibility = View.GONE
        sendMsgBtn.visibility = View.VISIBLE
        sendMsgBtn.background = context.resources.getDrawable(R.drawable.ytx_send_msg_btn_shape_bg)
        sendMsgBtn.setTextColor(context.resources.getColor(R.color.color_3897F1))
    }

    /**
     * This mode differs from showAddFriendActions only in which of share-card and add-friend is
     * visible.
     */
    fun showShareCardActions() {
        operateParent.visibility = View.VISIBLE
        share_card_btn.visibility = View.VISIBLE
        addFriendBtn.visibility = View.GONE
        sendMsgBtn.visibility = View.VISIBLE
        sendMsgBtn.background = context.resources.getDrawable(R.drawable.ytx_send_msg_btn_shape_bg)
        sendMsgBtn.setTextColor(context.resources.getColor(R.color.color_3897F1))
    }

    /**
     * This is the only mode that shows send alone, and the only one that gives it
     * ytx_blue_btn_style with white text.
     */
    fun showStrangerActions() {
        operateParent.visibility = View.VISIBLE
        addFriendBtn.visibility = View.GONE
        share_card_btn.visibility = View.GONE
        sendMsgBtn.visibility = View.VISIBLE
        sendMsgBtn.background = context.resources.getDrawable(R.drawable.ytx_blue_btn_style)
        sendMsgBtn.setTextColor(context.resources.getColor(R.color.white))
    }

    /**
     * This adapts the shared runnable to adapter item clicks and ignores the position and view, so
     * every label behaves the same.
     */
    private class ItemClickRunner(private val runnable: Runnable) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View?,
            position: Int
        ) {
            runnable.run()
        }
    }

    /**
     * This is the same adapter for a plain view click, used on the whole label row.
     */
    private class ClickRunner(private val runnable: Runnable) : View.OnClickListener {
        override fun onClick(v: View?) {
            runnable.run()
        }
    }

    private class LabelAdapter(layoutResId: Int, data: MutableList<UserLabelInfo>?) :
        CommonQuickAdapter<UserLabelInfo>(layoutResId, data) {
        /**
         * Types "0" and "1" get the orange look and "9999" the bare placeholder look. Any other
         * value, including a null item or type, is blue. Every branch sets background, padding and
         * colour again, because a recycled holder would otherwise keep the placeholder's zero
         * padding.
         */
        override fun convert(helper: BaseViewHolder, item: UserLabelInfo?) {
            val padding = DensityUtil2.dp2px(4.0f)
            when(item?.labelType) {
                "0" -> {
                    helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                    helper.itemView.setPadding(padding, padding, padding, padding)
                    helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"))
                }
                "1" -> {
                    helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                    helper.itemView.setPadding(padding, padding, padding, padding)
                    helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"))
                }
                "9999" -> {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT)
                    helper.itemView.setPadding(0, 0, 0, 0)
                    helper.setTextColor(R.id.label_name, Color.parseColor("#7B7A7A"))
                }
                else -> {
                    helper.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"))
                    helper.itemView.setPadding(padding, padding, padding, padding)
                    helper.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"))
                }
            }
            // For a null item the label text is set to null.
            helper.setText(R.id.label_name, item?.labelName)
        }
    }
}
