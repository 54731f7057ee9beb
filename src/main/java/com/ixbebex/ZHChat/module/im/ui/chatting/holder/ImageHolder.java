/*
 * Renders an image chat row, choosing between two loaders, two tag codes and two corner icons by
 * message type. In both branches the content string is passed straight to the loader, and the
 * click area gets a tag before its listeners are bound.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class ImageHolder extends ChattingBaseViewHolder {
    public ImageHolder(View itemView) {
        super(itemView);
    }

    public ImageView getImageView() {
        return (ImageView) getView(R.id.chatting_item_image_iv);
    }

    public void bindImage(ChatAdapterHost host, ChatMessage msg, int position) {
        // Type 11 rows get the emoji corner icon, a cleared background and tag code 10. Every
        // other type is shown with the picture icon and code 1.
        if (msg.getMessagetype() == 11) {
            getImageView().setBackground(null);
            ImageLoadHelper.loadImageWithTarget(host.getActivity2(),
                    msg.getContent(), getImageView());

            ChattingViewTag tag = ChattingViewTag.create(msg, 10, position);
            getView(R.id.chatting_click_area).setTag(tag);

            // 表情角标
            setImageResource(R.id.chatting_image_type_tag,
                    R.mipmap.icon_chat_tag_emoji);
        } else {
            ImageLoadHelper.loadImageInfoWithTarget(host.getActivity2(),
                    msg.getContent(), getImageView());

            ChattingViewTag tag = ChattingViewTag.create(msg, 1, position);
            getView(R.id.chatting_click_area).setTag(tag);

            // 图片角标
            setImageResource(R.id.chatting_image_type_tag,
                    R.mipmap.icon_chat_tag_image);
        }
        // Bound once after either branch, so both variants share the same click area.
        bindClickListeners(host, R.id.chatting_click_area);
    }
}
