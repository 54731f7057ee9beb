/*
 * Single-method callback that receives the view that was clicked.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel;

import android.view.View;

public interface ViewClickListener {
	void onViewClick(View v);
}
