/*
 * Wraps a Runnable as a View.OnClickListener, so every click runs it whichever view was clicked.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.view.View

/**
 * 带Runnalbe的点击监听器
 */
internal class RunnableClickListener(private val runnable: Runnable) : View.OnClickListener {

    override fun onClick(view: View?) {
        this.runnable.run()
    }
}
