/*
 * Base class for fragments that follow market status pushes. initViews registers the fragment with
 * EventBus and with DepthMarketManager, and onDestroy removes both registrations, keyed by
 * hashCode. On the main thread, receiveData stores the sequence from each channel-notify event in
 * status, calls onMarketClosed for 3, and calls onDataUpdated every time. Subclasses set
 * updateTime and call bindStatusText to turn status and time into a label.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.comet.DepthMarketManager
import com.ixbebex.ZHChat.comet.MessageSequence
import com.ixbebex.ZHChat.comet.TradeDateCache
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * depthdarkmarket 模块中 Fragment 的通用父类，负责 EventBus 及行情推送监听的注册与注销
 */
abstract class DepthDarkBaseFragment : WorkStageFragment2<BaseView2?, BasePresenter<BaseView2?>?>(), CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    /**
     * Last sequence received, 0 until the first message; read by bindStatusText.
     */
    private var status = 0
    /**
     * Set by subclasses; 0 means no time yet, which hides the label while the text is "Updated ".
     */
    var updateTime: Long = 0

    init {
        Logger.getSimpleClassName(javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Uses the same hashCode key as registerListeners, so it removes exactly this fragment's
        // listeners.
        DepthMarketManager.getInstance().unregisterListeners(this.hashCode())
    }

    protected override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        // The fragment is registered both as session callback and as channel callback.
        DepthMarketManager.getInstance().registerListeners(hashCode(), this, this)
    }

    /**
     * 根据状态码获取状态文案。
     *
     * @param serial 状态码，为 2 时返回 "Closed ... 03:00"（无日期时为空串），否则返回 "Updated "
     */
    fun getStatusText(serial: Int): String {
        return when (serial) {
            2 -> {
                val recover = TradeDateCache.getDisplayDate(true)
                if (TextUtils.isEmpty(recover)) "" else ("Closed $recover 03:00")
            }

            else -> "Updated "
        }
    }

    /**
     * 若父 Fragment 为 OverViewFragment，则通知其刷新。
     */
    fun refreshParentStatus() {
        val parent: Fragment? = this.getParentFragment()
        if (parent is OverViewFragment) {
            parent.syncItemsToParent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveData(event: MessageEvent?) {
        if (event == null) return
        val code = event.code
        // Only MKT_ST_CMD_CHANNEL_NOTIFY is handled, and its message is expected to be a MessageSequence.
        if (code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            val bean = event.message as MessageSequence?
            if (bean != null) {
                // Stored before the callbacks run, so a bindStatusText call inside them already
                // sees the new code.
                status = bean.sequence
                if (bean.sequence == 3) {
                    onMarketClosed()
                }
                onDataUpdated()
            }
        }
    }

    /**
     * 绑定状态文本。
     * updateTime > 0 时可见，否则 INVISIBLE；非 "Updated" 文案时始终可见。
     */
    fun bindStatusText(tv: TextView?) {
        // Trace: status 0 with updateTime 0 gives an invisible "Updated " label. Status 2 gives
        // "Closed … 03:00", visible even with updateTime 0. With no display date, the empty string
        // does not contain "Updated", so the label is emptied but made visible.
        val hasData = updateTime > 0
        if (hasData) {
            tv?.setVisibility(View.VISIBLE)
        } else {
            tv?.setVisibility(View.INVISIBLE)
        }

        val statusText = getStatusText(status)
        if (statusText.contains("Updated")) {
            tv?.setText(String.format("%s%s", statusText, DateUtils.formatTime(updateTime, "yyyy-MM-dd HH:mm")))
        } else {
            tv?.setText(statusText)
            tv?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 收到状态码为 3 的消息时回调
     */
    abstract fun onMarketClosed()

    /**
     * 每次收到状态消息后回调
     */
    abstract fun onDataUpdated()
}
