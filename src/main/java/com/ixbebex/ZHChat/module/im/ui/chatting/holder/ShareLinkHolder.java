/*
 * Renders a shared link row. The message content is parsed as JSON into a transmit object whose
 * title, summary and thumbnail URL fill the card. The card is then tagged with the message, code 4
 * and the position before its click listeners are bound.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class ShareLinkHolder extends ChattingBaseViewHolder {
    public ShareLinkHolder(View itemView) {
        super(itemView);
    }

    public TextView getLinkContentView() {
        return (TextView) getView(R.id.chatting_share_link_content);
    }

    public TextView getLinkTitleView() {
        return (TextView) getView(R.id.chatting_share_link_title);
    }

    public ImageView getLinkThumbView() {
        return (ImageView) getView(R.id.chatting_share_link_thumb_iv);
    }

    public void bindShareLink(ChatAdapterHost host, ChatMessage msg, int position) {
        // Null or empty content yields null from Gson, leaving the three views untouched while the
        // tag is still set.
        TransmitBean transmitBean = new Gson().fromJson(msg.getContent(),
                TransmitBean.class);
        if (transmitBean != null) {
            // The title is capped at two lines and the summary at three, each ending with an
            // ellipsis. These limits are reapplied on every bind.
            getLinkTitleView().setMaxLines(2);
            getLinkTitleView().setEllipsize(TextUtils.TruncateAt.END);

            getLinkContentView().setMaxLines(3);
            getLinkContentView().setEllipsize(TextUtils.TruncateAt.END);

            getLinkTitleView().setText(transmitBean.getTitle());
            getLinkContentView().setText(transmitBean.getContent());
            ImageLoadHelper.loadThumbnailFade(host.getActivity2(),
                    transmitBean.getImageUrl(), getLinkThumbView());
        }

        ChattingViewTag tag = ChattingViewTag.create(msg, 4, position);
        getView(R.id.chatting_share_link).setTag(tag);
        bindClickListeners(host, R.id.chatting_share_link);
    }
}
