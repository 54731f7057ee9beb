/*
 * Shows a top-anchored popup that lets the user pick a post-trade account and a registration year,
 * then reports both display strings through writeOffListener. The popup reads its starting values
 * from the callback fragment and writes a picked user straight back into that fragment's
 * postTradeUser. The year list is built fresh on each tap from the current calendar year and the
 * year after it. Reset restores the first user in PostTradeState.userList and the current year,
 * then reports and dismisses just as OK does. writeOffListener is assigned after construction, and
 * a result produced while it is null is dropped.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.register.WriteOffRegistrationListFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import java.util.Calendar
import java.util.Date

/**
 * description：核销报名弹窗
 *
 */
class WriteOffRegistrationPopup2(
        val context: Context,
        val callback: WriteOffRegistrationListFragment?,
) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.select_post_trade_write_off_registration_pop, null)) {


    /**
     * 定义接口
     *
     */
    interface WriteOffListener {
        /**
         * Receives the label texts exactly as displayed, not parsed values; the name is the
         * account and organization text or an item description.
         */
        fun onResult(postTradeName: String, year: String)
    }

    /**
     * 获取 回调
     */
    var writeOffListener: WriteOffListener? = null

    init {
        initViews()
    }


    fun initViews() {
        //设置布局触发软键盘顶起
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                // Keeps the keyboard hidden at first and pans the window when it opens, so the
                // focused field stays visible.
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        //宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //触摸popup之外的地方，popup消失
        isOutsideTouchable = true
        //设置动画
        animationStyle = R.style.AnimTop
        // 设置可以获取点击事件
        isFocusable = true

        val mResetBtn = contentView.findViewById<TextView>(R.id.btn_reset)
        val mOkBtn = contentView.findViewById<TextView>(R.id.btn_ok)

        val mPostTradeName = contentView.findViewById<TextView>(R.id.postTradeName2)
        val mRegistrationYear = contentView.findViewById<TextView>(R.id.registrationYear)
        val mPostTradeOrg = contentView.findViewById<EditText>(R.id.postTradeOrg)
        // With no callback or user, both parts fall back to empty, so the label becomes a single
        // space.
        mPostTradeName.text = StringBuilder().append(callback?.postTradeUser?.postTradeAccount ?: "").append(' ').append(callback?.postTradeUser?.postTradeOrgName
                ?: "").toString()

        mPostTradeName.setOnClickListener {
            val popup = SearchSpinnerPopup<PostTradeUser>(context, object : SearchSpinnerPopup.OnItemSelectListener<PostTradeUser> {
                override fun onItemSelected(position: Int, item: PostTradeUser) {
                    (it as TextView).text = item.popItemDes
                    // A pick updates the fragment's user immediately, before OK is pressed, and
                    // dismissing without OK does not undo it.
                    callback?.postTradeUser = item
                }
            })
            popup.isOutsideTouchable = true
            popup.setParentBackground(R.drawable.pop_select_border_bg)
            popup.setItems(PostTradeState.userList)
            popup.show(it)
        }

        // The label starts from the fragment's year; a null year leaves it empty.
        mRegistrationYear.text = callback?.year
        mRegistrationYear.setOnClickListener {
            val now: Calendar = Calendar.getInstance()
            now.time = Date()

            // 当前年份
            val currentYear = now[Calendar.YEAR]
            val items = mutableListOf<PopItemDescribable>()

            // The list holds exactly two options: the current year Y, then Y+1.
            items.add(YearOptionItem(currentYear))
            items.add(NextYearOptionItem(currentYear))
            // Unlike the user picker, this only writes the label; nothing in the callback changes
            // until onResult.
            val popup = SearchSpinnerPopup<PopItemDescribable>(context, YearSelectListener(it))
            popup.isOutsideTouchable = true
            popup.setParentBackground(R.drawable.pop_select_border_bg)
            popup.setItems(items)
            popup.show(it)
        }

        mResetBtn.setOnClickListener {
            val mPostTradeUser = PostTradeState.userList
            // A null or empty userList leaves the name label unchanged, but the year is still
            // reset.
            if (mPostTradeUser != null && mPostTradeUser.isNotEmpty()) {
                mPostTradeName.text = mPostTradeUser[0].popItemDes
                callback?.postTradeUser = mPostTradeUser[0]
            }
            // 获取当前日历对象并将时间设置为当前系统时间
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // 获取当前年份
            val currentYear = calendar[Calendar.YEAR]

            mRegistrationYear.text = currentYear.toString()
            // Reset reports the restored values straight away, so the listener sees them without
            // OK being pressed.
            writeOffListener?.onResult(mPostTradeName.text.toString(), mRegistrationYear.text.toString())
            dismiss()
        }

        mOkBtn.setOnClickListener {
            // OK reports the labels as they currently read, including any choice made in either
            // spinner.
            writeOffListener?.onResult(mPostTradeName.text.toString(), mRegistrationYear.text.toString())
            dismiss()
        }
    }
}
