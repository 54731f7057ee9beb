/*
 * Forwards a long press on a chat message row to the adapter, along with the row position,
 * message, feedback and view holder captured when the listener was built.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat;

import android.view.View;

import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;

public final class ChatLongClickListener implements View.OnLongClickListener {
    public final IssueFeedbackChatAdapter presenter;
    public final int position;
    public final ChatMessage message;
    public final IssueFeedback feedback;
    public final CommonViewHolder actionHandler;

    public ChatLongClickListener(IssueFeedbackChatAdapter presenter, int position, ChatMessage message, IssueFeedback feedback, CommonViewHolder actionHandler) {
        this.presenter = presenter;
        this.position = position;
        this.message = message;
        this.feedback = feedback;
        this.actionHandler = actionHandler;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The result comes straight from onMessageLongClick, and returning true consumes the press
        // so no ordinary click follows it.
        return this.presenter.onMessageLongClick(this.position, this.message, this.feedback, this.actionHandler, view);
    }
}
