/*
 * Screen for sending a red packet to a group: the user enters a packet count, a total of i豆 and
 * cover text. On start it reads the group id, sets the title bar and asks the presenter for the
 * remaining balance, which returns through showSurplus and is kept for validation. Tapping send
 * clears focus, runs the count check and then the full check, and only then passes group id,
 * points, count and cover to the presenter as strings. showEmpty closes the screen.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketSurplus
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class RedPacketUI : BaseMVPActivity<RedPacketView, RedPacketPresenter>(), RedPacketView {

    var numberInput: EditText? = null
        private set
    var pointInput: EditText? = null
        private set
    var coverInput: EditText? = null
        private set
    private var surplusTip: TextView? = null
    private var sendButton: Button? = null

    /**
     * Read once from the launch intent; stays null if the extra is missing and goes to the
     * presenter as is.
     */
    var groupId: String? = null
        private set
    /**
     * Null until showSurplus runs; while null, the send check skips the limit and balance
     * comparisons.
     */
    private var surplus: RedPacketSurplus? = null

    companion object LAUNCHER {
        fun start(context: Context, groupId: String) {
            val intent = Intent(context, RedPacketUI::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun setContentView() = R.layout.activity_chat_red_packet_ui

    override fun initViews() {
        groupId = intent?.getStringExtra("groupId")
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle("发群红包")
                .setLeftImgRes(R.mipmap.black_close)
                .setLeftClick(View.OnClickListener { finish() })
                .builder()
        )

        setTitleBarLineVisibility(View.GONE)

        numberInput = findViewById(R.id.red_packet_number_edit)
        pointInput = findViewById(R.id.red_packet_point_edit)
        coverInput = findViewById(R.id.red_packet_cover_edit)
        surplusTip = findViewById(R.id.red_packet_sur_plus_tip)
        sendButton = findViewById(R.id.send)

        bindListeners()

        // Requested after the views exist, since showSurplus writes to surplusTip.
        presenter?.loadSurplus(groupId)
    }


    private fun bindListeners() {
        // Leaving the count field runs the count check, which toasts on failure; the result has no
        // further effect here.
        numberInput?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !validateInput(true)) {
            }
        }
        // Leaving the point field runs the full check, so an empty count field is reported here
        // too.
        pointInput?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !validateInput(false)) {
            }
        }
        sendButton?.setOnClickListener {
            // Clearing focus on the focused field fires its listener above, so its toast can show
            // before the checks below.
            numberInput?.clearFocus()
            pointInput?.clearFocus()
            coverInput?.clearFocus()
            // The range check runs first, so a count of 300 stops with the 200 limit toast before
            // points are compared.
            if (!validateInput(true)) {
                return@setOnClickListener
            }
            if (!validateInput(false)) {
                return@setOnClickListener
            }
            presenter?.sendRedPacket(
                groupId,
                pointInput?.text.toString(),
                numberInput?.text.toString(),
                coverInput?.text.toString()
            )
        }
    }

    /**
     * With force true, only the count is checked, and it must be 2..200. With false, both fields
     * are checked without the range. Text that is not a decimal Int or is out of Int range counts
     * as over the limit.
     */
    fun validateInput(force: Boolean): Boolean {
        // 1:只检测红包个数
        if (force) {
            // Example: "1" fails the first test, "2" and "200" pass, "201" fails the second.
            numberInput?.text?.toString().also { text ->
                if (text?.isEmpty() == true) {
                    AlertDialogs.showToast("独乐乐不如众乐乐，红包个数必须大于1哦")
                    return false
                } else if (text?.isNotEmpty() == true) {
                    (text.toIntOrNull() ?: Int.MAX_VALUE).let { number ->
                        if (number <= 1) {
                            AlertDialogs.showToast("独乐乐不如众乐乐，红包个数必须大于1哦")
                            return false
                        }
                        if (number > 200) {
                            AlertDialogs.showToast("红包个数不得超过200个，请重新输入")
                            return false
                        }
                    }
                }
            }
        } else {
            // 2:最终校验赋值的合法性
            val number = numberInput?.text?.toString()
            val point = pointInput?.text?.toString()
            // Empty count is reported before empty points, so with both empty only the count toast
            // shows.
            if (number?.isEmpty() == true) {
                AlertDialogs.showToast("独乐乐不如众乐乐，红包个数必须大于1哦")
                return false
            } else if (point?.isEmpty() == true) {
                AlertDialogs.showToast("红包不够分了哦，再多给点吧")
                return false
            } else if (number?.isNotEmpty() == true && point?.isNotEmpty() == true) {
                (number.toIntOrNull() ?: Int.MAX_VALUE).let { n ->
                    (point.toIntOrNull() ?: run {
                        AlertDialogs.showToast("i豆总数超过设置上限了哦，请重新输入")
                        return false
                    }).let { p ->
                        if (n > p) {
                            AlertDialogs.showToast("红包不够分了哦，再多给点吧")
                            return false
                        }
                        // Example: total 1000, remaining 300, points 500 passes the limit test and
                        // fails the balance test.
                        surplus?.apply {
                            val total = totalIntegral?.toInt()
                            if (total != null && p > total) {
                                AlertDialogs.showToast("i豆总数超过设置上限了哦，请重新输入")
                                return false
                            }
                            val surplus = surplusIntegral?.toInt()
                            if (surplus != null && p > surplus) {
                                AlertDialogs.showToast("i豆剩余数量不够了哦，请重新输入i豆总数")
                                return false
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    override fun showSurplus(sur: RedPacketSurplus?) {
        surplus = sur
        // Builds text such as 剩余300个 from the remaining i豆.
        surplusTip?.text = StringBuilder("剩余").apply {
            append(surplus?.surplusIntegral)
            append('个')
        }.toString()
    }

    override fun showEmpty() {
        // An empty result from the presenter closes the screen.
        finish()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun createPresenter() = RedPacketPresenter()

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        super.onCreate(savedInstanceState)
    }

}
