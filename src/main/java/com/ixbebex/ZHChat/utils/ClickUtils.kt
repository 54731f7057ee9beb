/*
 * A one-second click debounce shared by every caller, plus a hit test of a touch against a view's
 * place on screen.
 */
package com.ixbebex.ZHChat.utils

import android.view.MotionEvent
import android.view.View
import java.util.Calendar

class ClickUtils {
    companion object {

        private var lastClickTime: Long = 0

        /**
         * 是否快速点击
         */
        fun isFastClick(): Boolean {
            val now = Calendar.getInstance().timeInMillis
            // Only an accepted click moves lastClickTime. With an accepted click at 0 ms, taps at
            // 600 and 900 count as fast, and a tap at 1000 is accepted.
            if (now - lastClickTime < 1000) {
                return true
            }
            lastClickTime = now
            return false
        }

        /**
         * 判断触摸点是否在指定view范围内
         * @param view 目标view
         * @param event 触摸事件
         * @return 触摸点在view内时返回true
         */
        fun isTouchInView(view: View?, event: MotionEvent): Boolean {
            // 获取view在屏幕上的位置
            if (view == null) return false
            val leftTop = intArrayOf(0, 0)
            view.getLocationOnScreen(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + view.getHeight()
            val right: Int = left + view.getWidth()
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom
        }
    }
}
