/*
 * A plain LinearLayout with no behaviour of its own; the shorter constructors chain to the full
 * one with a null attribute set and zero default style.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatAttachPanel extends LinearLayout {
    public ChatAttachPanel(Context context) {
        this(context, null);
    }

    public ChatAttachPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAttachPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
