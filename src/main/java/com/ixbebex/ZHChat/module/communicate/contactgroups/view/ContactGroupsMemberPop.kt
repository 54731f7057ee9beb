/*
 * A bottom popup that lists the given members in select mode so the user can pick some and confirm
 * their removal. The selection state is not kept here: it lives in `memberUI.selectedUsers` and
 * changes only through `memberUI.toggleSelect`. After each change, `updateSelectionViews` syncs
 * the remove button's count and the select-all checkbox. Confirming the dialog only calls
 * `listener.onBack(true)`. Removing the users and closing the popup are left to the listener.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.communicate.contactgroups.ContactGroupsMemberUI
import com.ixbebex.ZHChat.module.communicate.contactgroups.adapter.ContactGroupsMemberAdapter
import com.ixbebex.ZHChat.utils.DensityUtil
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

import kotlin.math.roundToInt

/**
 * Bottom popup listing the group's members so that selected ones can be removed from the group.
 */
class ContactGroupsMemberPop(
    val memberUI: ContactGroupsMemberUI,
    private val data: List<UserInfo>
) : BasePopupWindow(memberUI) {

    /**
     * Receives `true` after the user accepts the confirmation dialog. If it is null, the
     * confirmation does nothing.
     */
    var listener: CommonListener<Boolean>? = null

    /**
     * Assigned in `setupView` during `init`. `updateSelectionViews` reads `adapter.data`, so it
     * must not run before this assignment.
     */
    private lateinit var adapter: ContactGroupsMemberAdapter
    private var checkAllView: View? = null
    private var selectCheckBox: CheckBox? = null
    private var selectRemoveButton: Button? = null

    init {
        setupView(memberUI)
    }

    private fun setupView(context: Context) {
        contentView =
            View.inflate(context, R.layout.contact_groups_member_pop_layout, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is the smaller of 600dp and 75% of the screen height. For example, on a 2000
        // px screen at density 3, 600dp is 1800 px and 75% is 1500 px, so the popup is 1500 px
        // tall.
        height = DensityUtil.dpToPx(600f).coerceAtMost((DensityUtil.getScreenHeight() * 0.75).roundToInt())
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        animationStyle = R.style.AnimBottom

        val drawable = ViewDrawableHelper.createStrokedDrawable(
            Color.TRANSPARENT,
            DensityUtil.dpToPx(2f),
            Color.TRANSPARENT,
            Color.parseColor("#F2F2F2")
        )
        // Tapping this tag closes the popup.
        findViewById<View>(R.id.detail_tag)?.setBackground(drawable)
        findViewById<View>(R.id.detail_tag)?.setOnClickListener {
            dismiss()
        }
        val radius = DensityUtil.dpToPx(15f)
        val roundOutlineProvider = RoundOutlineProvider(radius)
        // Clips the content to a shape whose top corners are rounded with a 15dp radius.
        findViewById<View>(R.id.parentView)?.outlineProvider = roundOutlineProvider

        selectRemoveButton = findViewById(R.id.selectRemoveBtn)
        selectCheckBox = findViewById(R.id.cb_select)
        checkAllView = findViewById(R.id.checkbox_all)

        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        adapter = ContactGroupsMemberAdapter(memberUI)
        adapter.bindToRecyclerView(recyclerView)
        // A row tap flips that user's selection in `memberUI` and redraws only that row. It then
        // refreshes the button label and the select-all state.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            memberUI.toggleSelect(info = item)
            adapter.notifyItemChanged(position)
            updateSelectionViews()
        }
        adapter.selectMode = true
        adapter.setNewData(data.toMutableList())

        // Initial sync, so any users already selected in `memberUI` show up in the button count
        // and the checkbox.
        updateSelectionViews()

        selectRemoveButton?.setOnClickListener {
            // With nothing selected, the tap is ignored and no dialog appears.
            if (memberUI.selectedUsers.isEmpty()) {
                return@setOnClickListener
            }
            AlertDialogs.showAlert(context) {
                content = "是否确认将已选用户移出该分组？"
                cancelText = "取消"
                okAction = {
                    listener?.onBack(true)
                }
            }
        }
        // This control only selects and never clears. When the box is already checked, the tap
        // returns early.
        checkAllView?.setOnClickListener {
            if (selectCheckBox?.isChecked == true) {
                return@setOnClickListener  //全选了，就不处理
            }
            adapter.data.forEach {
                // Only unselected users are toggled, because toggling an already selected user
                // would deselect it.
                if (!memberUI.selectedUsers.contains(it)) {
                    memberUI.toggleSelect(it)
                }
            }
            // Every row may have changed, so the whole list is rebound.
            adapter.notifyDataSetChanged()
            updateSelectionViews()
        }
    }

    private fun updateSelectionViews() {
        val selectedSize = memberUI.selectedUsers.size
        // For example, with 3 users selected the label becomes "移出(3)".
        selectRemoveButton?.text = if (selectedSize == 0) {
            "移出"
        } else {
            "移出(${selectedSize})"
        }
        // Only the counts are compared. With an empty list and no selection, 0 equals 0, so the
        // box is checked.
        selectCheckBox?.isChecked = memberUI.selectedUsers.size == adapter.data.size
    }

    /**
     * Outline provider used for `parentView`, which keeps the bottom edge square.
     */
    class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Turning clipping on here makes the view's drawing follow the rounded outline.
            view.clipToOutline = true
            val left = 0
            val top = 0
            val right = view.width
            // Extend below the view so only the top corners appear rounded
            val bottom = view.height + radius
            outline.setRoundRect(left, top, right, bottom, radius.toFloat())
        }
    }
}
