/*
 * Coalesces conversation refresh requests per id and delivers them to keyed observers on the main
 * thread. scheduleRefresh stores the conversation on that id's DelayedRefresh, which either posts
 * at once, posts 1500 ms later, or drops the call while a run is still queued. forceRefreshAll
 * skips the timing and sends REFRESH_FORCED with a null conversation. Observers and tasks both
 * live in the single instance from getInstance, and recycle empties both.
 */
package com.ixbebex.ZHChat.module.home

import android.os.Handler
import android.os.Looper
import com.ixbebex.ZHChat.common.observer.AbstractObservable
import com.ixbebex.ZHChat.common.observer.Observer
import com.ixbebex.ZHChat.model.RefreshConversation

/**
 * 对话刷新通知专用
 */
class ConversationRefreshNotifier private constructor() : AbstractObservable<RefreshConversation>() {

    /**
     * 保持唯一
     */
    private val observers = HashMap<String, Observer<RefreshConversation>>()


    /**
     * 刷新任务列表
     */
    @Volatile
    private var delayedTasks = HashMap<String, DelayedRefresh>()


    /**
     * 获取一个延迟刷新任务
     */
    private fun getOrCreateTask(id: String): DelayedRefresh? {
        // Tasks are kept per id, so later calls for the same id share one timing state.
        return if (delayedTasks.containsKey(id)) {
            delayedTasks[id]
        } else {
            val task = DelayedRefresh()
            delayedTasks[id] = task
            task
        }
    }

    /**
     * The conversation is set even when the schedule call is dropped, so a run that is already
     * queued delivers the newest data.
     */
    fun scheduleRefresh(id: String, conversation: RefreshConversation?) {
        val task = getOrCreateTask(id)
        task?.conversation = conversation
        task?.schedule()
    }


    /**
     * Runs synchronously on the calling thread, not through the delayed handler.
     */
    fun forceRefreshAll() {
        val observers = getInstance().observers
        synchronized(observers) {
            for (observer in observers.values) {
                observer.update(null, REFRESH_FORCED)
            }
        }
    }

    /**
     * Keyed by id, so a second observer under the same id replaces the first.
     */
    fun addObserver(id: String, observer: Observer<RefreshConversation>) {
        synchronized(observers) {
            observers[id] = observer
        }
    }

    fun removeObserver(id: String) {
        synchronized(observers) {
            observers.remove(id)
        }
    }

    override fun recycle() {
        super.recycle()
        synchronized(observers) {
            observers.clear()
            delayedTasks.clear()
        }
    }

    /**
     * Example: a first call posts at once; a call 500 ms later posts with 1500 ms delay; a third
     * call while that run is queued is dropped.
     */
    class DelayedRefresh {

        @Volatile
        private var pendingCount = 0

        @Volatile
        private var lastTriggerTime: Long = 0

        var conversation: RefreshConversation? = null

        companion object {
            private var activeCount = 0
        }

        private val refreshRunnable = object : Runnable {
            override fun run() {
                // Lowering the count when the run fires lets the next call inside the window post
                // again.
                pendingCount--
                val observers = getInstance().observers
                for (observer in observers.values) {
                    observer.update(conversation, getRefreshNormal())
                }
            }
        }

        fun schedule() {
            val now = System.currentTimeMillis()
            val targetDelta: Long
            val alertDelta = now - lastTriggerTime

            // A gap of 0 to 2000 ms aims for 1500 ms; any other gap resets the pending count and
            // aims for 0, so the post is immediate.
            if (alertDelta in 0..2000) {
                targetDelta = 1500
            } else {
                pendingCount = activeCount
                targetDelta = 0
            }
            // 间隔不小于目标延迟时直接按目标延迟投递
            if (alertDelta >= targetDelta) {
                pendingCount++
                // 更新最后的一次的触发时间
                lastTriggerTime = now
                // 全局主线程控制
                MAIN_HANDLER.postDelayed(refreshRunnable, targetDelta)
            } else if (pendingCount == activeCount) {
                // Posts only when nothing is queued for this id.
                pendingCount++
                lastTriggerTime = now
                // lastTriggerTime was just set to now, so realDelta is 0 and fakeDelay is 1500 ms.
                val realDelta = minOf(1500L, now - lastTriggerTime)
                val fakeDelay = 1500 - realDelta
                // 全局主线程控制
                MAIN_HANDLER.postDelayed(refreshRunnable, fakeDelay)
            }
        }
    }

    companion object {
        private const val REFRESH_NORMAL = 0
        private const val REFRESH_FORCED = 1

        @JvmStatic
        fun getInstance(): ConversationRefreshNotifier {
            return instance
        }

        /**
         * Observers compare the second update argument with these codes to tell normal from forced
         * refreshes.
         */
        fun getRefreshNormal(): Int {
            return REFRESH_NORMAL
        }

        fun getRefreshForced(): Int {
            return REFRESH_FORCED
        }

        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
        private var instance: ConversationRefreshNotifier = ConversationRefreshNotifier()
    }
}
