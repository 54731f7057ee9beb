/*
 * A frame layout that passes each touch event to an optional listener and then to the default
 * FrameLayout handling.
 */
package com.ixbebex.ZHChat.module.home.expression.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 表情view
 */
class ExpressionItemView: FrameLayout {
    /**
     * When null, touches are not reported.
     */
    var actionListener:ActionListener? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * This runs for every MotionEvent, so a single tap calls onItemClick for both the down and the
     * up event. The return value is not changed by the listener.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        actionListener?.onItemClick(this)
        return super.onTouchEvent(ev)
    }
    interface ActionListener{
        fun onItemClick(v:ExpressionItemView)
    }
}
