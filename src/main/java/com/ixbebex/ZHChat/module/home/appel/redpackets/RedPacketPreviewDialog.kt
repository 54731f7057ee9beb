/*
 * Shows a full-screen red packet dialog built from a chat message whose param1 holds JSON with
 * remark, redPacketId, status and time. The constructor parses that JSON, wires the close, open
 * and record views, and sets the first text and button visibility from the stored status. Tapping
 * open goes through RedPackets.openRedPacket. OpenResultListener then writes the returned status
 * and time back into the same JSON, saves the message to the database and posts it on EventBus. It
 * then either opens RedPacketRecordUI or switches the dialog to its sold-out or expired state, and
 * the time field is shared by the constructor and that listener.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketInfo
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.MiscUtils
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

/**
 * 红包预览弹窗
 *
 * 功能：
 * 1. 显示红包备注
 * 2. 提供"开"按钮领取红包
 * 3. 提供"领取记录"入口查看抢红包记录
 * 4. 根据红包状态显示不同提示文字
 *
 * @param context 上下文
 * @param groupId 群组ID
 * @param chatMessage 聊天消息对象（包含红包信息）
 */
class RedPacketPreviewDialog @Throws(ParseException::class, JSONException::class) constructor(
    context: Context,
    groupId: String,
    chatMessage: ChatMessage
) : Dialog(context, R.style.dialog_fullscreen) {
    /**
     * 开红包按钮点击监听器
     *
     * 处理流程：
     * 1. 过滤快速重复点击
     * 2. 调用API开启红包
     * 3. 更新消息状态
     * 4. 根据返回状态决定跳转或提示
     */
    private inner class OpenClickListener(
        private val context: Context,
        private val redPacketId: String,
        private val groupId: String,
        private val json: JSONObject,
        private val message: ChatMessage,
        private val remark: String,
        private val remarkView: TextView,
        private val recordView: TextView,
        private val openView: View
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Drops taps that ClickUtils reports as too quick after the previous one, which limits
            // duplicate open requests from repeated tapping.
            if (ClickUtils.isFastClick()) return
            // The result arrives later in OpenResultListener, and only when the server answers
            // with code 0, since OpenCallback passes nothing on for other responses.
            RedPackets.openRedPacket(
                context,
                redPacketId, groupId, OpenResultListener()
            )
        }

        /**
         * 开红包结果监听器
         * 处理响应并更新UI状态
         */
        private inner class OpenResultListener : CommonListener<RedPacketInfo> {
            /**
             * info can be null; org.json's put removes the key for a null value, so status is
             * dropped from the JSON and the when below takes the else branch with a null info.
             */
            override fun onBack(info: RedPacketInfo?) {
                json.put("status", info?.status)
                val mTime = info?.time
                // An empty or missing time keeps both the JSON's and the dialog's existing time,
                // so an earlier expiry date is still there for the status "3" text.
                if (!mTime.isNullOrEmpty()) {
                    json.put("time", mTime)
                    this@RedPacketPreviewDialog.time = mTime
                }
                message.param1 = json.toString()
                // Each conversation has its own table, named from the md5 of localconversationID,
                // so the update must use this message's conversation id.
                val tableName = "chatmessage_" + MiscUtils.md5(message.localconversationID)
                ChatMessageDb.updateMessageByLocalId(context, tableName, message)
                // Posting the updated message on EventBus lets ChatMessage subscribers refresh
                // with the new status after it has been saved.
                EventBus.getDefault().post(message)

                // 根据状态处理
                when (info?.status) {
                    "1" -> {
                        // 跳转到记录页
                        RedPacketRecordUI.LAUNCHER.launch(
                            context,
                            groupId,
                            redPacketId,
                            remark,
                            info
                        )
                        dismiss()
                    }

                    "2" -> {
                        // 已抢完，显示记录按钮
                        remarkView.text = "手慢了，红包派完了"
                        // Status "2" keeps the dialog open and swaps the open button for the
                        // record link, the same as the constructor does for a stored "2".
                        recordView.visibility = View.VISIBLE
                        openView.visibility = View.GONE
                    }

                    "3" -> {
                        // 已过期，显示过期时间
                        if (this@RedPacketPreviewDialog.time.isEmpty()) {
                            remarkView.text = "该群红包已过期"
                        } else {
                            // parse throws ParseException if the time does not match
                            // DateUtils.dateFormat; here it is raised inside the listener, not the
                            // constructor.
                            val mDate = DateUtils.dateFormat
                                .parse(this@RedPacketPreviewDialog.time)
                            // Only month and day are shown; for example a time parsed as the fifth
                            // of March becomes "03-05".
                            val formatted = DateUtils.format(mDate, "MM-dd")
                            remarkView.text = "该群红包已于" + formatted + "过期"
                        }
                        recordView.visibility = View.VISIBLE
                        openView.visibility = View.GONE
                    }

                    else -> {
                        // 默认跳转到记录页
                        RedPacketRecordUI.LAUNCHER.launch(
                            context,
                            groupId,
                            redPacketId,
                            remark,
                            null
                        )
                        // Reached for "0", a null info or any other status; it dismisses like
                        // status "1" but passes null instead of the returned info.
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * 红包状态时间（用于显示过期时间）
     */
    private var time: String = ""

    init {
        // The layout is set first because every findViewById below looks its views up in it.
        setContentView(R.layout.chat_red_packet_preview_dialog)
        setCancelable(true)

        // 配置全屏背景
        val window = getWindow()
        val lp = window?.getAttributes()
        if (lp != null) {
            // Both dimensions are set to MATCH_PARENT so the dialog covers the whole screen;
            // without a window nothing is changed.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.setAttributes(lp)

        // 设置透明状态栏
        val statusBarColor = window?.getStatusBarColor()
        if (window != null) {
            StatusBarUtils.makeWindowStatusBarTransparent(window)
        }
        window?.setWindowAnimations(R.style.AlphaScaleAnim)

        // 获取视图
        val recordView = findViewById<TextView>(R.id.chatting_red_packets_record)
        val openView = findViewById<View>(R.id.red_packet_open)
        val remarkView = findViewById<TextView>(R.id.chatting_red_packets_remark)
        // The close icon dismisses without any request or message update.
        findViewById<View>(R.id.iv_close).setOnClickListener({ v -> dismiss() })


        // 解析消息数据
        val json = JSONObject(chatMessage.param1)
        val remark = json.optString("remark")
        val redPacketId = json.optString("redPacketId")
        // optString gives an empty string for a missing key, so a message without time shows the
        // generic expiry text.
        time = json.optString("time")

        // 设置开红包点击
        openView.setOnClickListener(
            OpenClickListener(
                context, redPacketId, groupId, json, chatMessage, remark, remarkView, recordView,
                openView
            )
        )

        // 设置查看记录点击
        recordView.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            DrawableUtils.tint(
                getContext(),
                ContextCompat.getDrawable(getContext(), R.mipmap.arrow_white_right),
                Color.parseColor("#FFF8E2C1")
            ),
            null
        )
        // The record link opens the record page without a RedPacketInfo and then closes the
        // dialog.
        recordView.setOnClickListener({ v ->
            RedPacketRecordUI.LAUNCHER.launch(
                context,
                groupId,
                redPacketId,
                remark,
                null
            )
            dismiss()
        })

        // 根据红包状态设置UI
        when (json.optString("status")) {
            "0" -> if (remark.isEmpty()) {
                // An empty remark is replaced by the default greeting text.
                remarkView.text = "交易平安，大吉大利"
            } else {
                remarkView.text = remark
            }

            "2" -> {
                remarkView.text = "手慢了，红包派完了"
                recordView.visibility = View.VISIBLE
                openView.visibility = View.GONE
            }

            "3" -> {
                if (time.isEmpty()) {
                    remarkView.text = "该群红包已过期"
                } else {
                    // A time that does not match DateUtils.dateFormat throws ParseException out of
                    // the constructor, which declares it.
                    val mDate = DateUtils.dateFormat.parse(time)
                    val formatted: String? = DateUtils.format(mDate, "MM-dd")
                    remarkView.text = "该群红包已于" + formatted + "过期"
                }
                recordView.visibility = View.VISIBLE
                openView.visibility = View.GONE
            }
        }
    }
}
