/*
 * Shows the claim record of one red packet: remark, i豆 amount, claimed counts and the list of
 * claimers. launch passes group id, packet id, remark and an optional RedPacketInfo as Intent
 * extras; initViews reads them back, sets up the list adapter and binds. When no info was passed
 * it binds the remark first, then asks RedPackets.queryRecord and binds again when the callback
 * delivers the record.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.AppPagePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketInfo
import com.ixbebex.ZHChat.utils.ScreenAdapter

class RedPacketRecordUI : BaseActivity() {

    private var tipView: TextView? = null
    private var remarkView: TextView? = null
    private var pointView: TextView? = null
    private var infoView: TextView? = null
    private var recordList: RecyclerView? = null
    private lateinit var recordAdapter: RedPacketRecordAdapter

    private var groupId: String? = null
    private var redPacketId: String? = null
    private var remark: String? = null
    private var redPacketInfo: RedPacketInfo? = null

    /**
     * These extra keys must match the ones initViews reads; the info is read back with
     * getSerializableExtra.
     */
    companion object LAUNCHER {
        fun launch(
            context: Context, groupId: String?, redPacketId: String?,
            remark: String, info: RedPacketInfo?
        ) {
            val intent = Intent(context, RedPacketRecordUI::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("redPacketId", redPacketId)
            intent.putExtra("remark", remark)
            intent.putExtra("redPacketInfo", info)
            context.startActivity(intent)
        }
    }

    fun updateRedPacketInfo(info: RedPacketInfo?) {
        redPacketInfo = info
    }

    override fun setContentView() = R.layout.activity_chat_red_packet_record_ui

    override fun initViews() {
        AppPagePresenter.setImgStyleImmer(this, findViewById(R.id.leftPane))
        intent?.apply {
            groupId = getStringExtra("groupId")
            redPacketId = getStringExtra("redPacketId")
            remark = getStringExtra("remark")
            // The cast is nullable, so a missing extra leaves redPacketInfo null and leads to the
            // query below.
            redPacketInfo = getSerializableExtra("redPacketInfo") as RedPacketInfo?
        }
        tipView = findViewById(R.id.red_packet_tip)
        remarkView = findViewById(R.id.red_packet_remark)
        pointView = findViewById(R.id.red_packet_point)
        infoView = findViewById(R.id.red_packet_info_tv)
        recordList = findViewById(R.id.recyclerView)

        recordList?.layoutManager = LinearLayoutManager(this)
        recordAdapter = RedPacketRecordAdapter()
        // The adapter must exist before bindData, which calls setNewData on it.
        recordAdapter.bindToRecyclerView(recordList)

        findViewById<View>(R.id.leftPane)?.setOnClickListener {
            finish()
        }
        if (redPacketInfo != null) {
            bindData()
        } else {
            // Binding before the query shows the remark, or the default wish, while the record
            // loads.
            bindData()

            RedPackets.queryRecord(
                this, redPacketId, groupId, object : CommonListener<RedPacketInfo> {
                    override fun onBack(info: RedPacketInfo?) {
                        // If the callback delivers null, bindData only refreshes the remark.
                        updateRedPacketInfo(info)
                        bindData()
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is set before super.onCreate; finish sets the matching exit
        // transition after super.finish.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
    }

    private fun bindData() {

        if (!remark.isNullOrEmpty()) {
            remarkView?.text = remark
        } else {
            remarkView?.text = "交易平安，大吉大利"
        }
        // The amount shows only for a non-empty integral: "88" becomes "88i豆" with the two digits
        // at 56sp; otherwise the point and tip views keep their layout visibility.
        redPacketInfo?.let { info ->
            if (info.integral?.isNotEmpty() == true) {
                info.integral?.let {
                    val spannable = SpannableStringBuilder("${it}i豆")
                    spannable.setSpan(
                        AbsoluteSizeSpan(ScreenAdapter.spToPx(this, 56f)),
                        0, it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    pointView?.text = spannable
                    pointView?.visibility = View.VISIBLE
                    tipView?.visibility = View.VISIBLE
                }
            }
        }
        // Example text: 已领取3/10个，共40/100i豆; the adapter's list is replaced by the record list.
        redPacketInfo?.let {
            infoView?.text =
                "已领取${it.claimedPacket}/${it.totalPacket}个，共${it.claimedIntegral}/${it.totalIntegral}i豆"
            recordAdapter.setNewData(it.redPacketRecordList)
        }
    }
}
