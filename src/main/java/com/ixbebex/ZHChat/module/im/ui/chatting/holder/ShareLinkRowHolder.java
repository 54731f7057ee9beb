/*
 * Binds a share-link chat message by parsing its content into a BroadcastInfo. An empty title
 * falls back to a string resource. When the broadcasting source is "1", the abstract is shown with
 * a thumbnail, taken from the share cover URL or a bundled image. Otherwise the full content is
 * shown and the thumbnail is hidden.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class ShareLinkRowHolder extends ChattingBaseViewHolder {

    public ShareLinkRowHolder(View itemView) {
        super(itemView);
    }

    public TextView getShareContent() {
        return getView(R.id.chatting_share_link_content);
    }

    public TextView getShareTitle() {
        return getView(R.id.chatting_share_link_title);
    }

    public ImageView getShareThumb() {
        return getView(R.id.chatting_share_link_thumb_iv);
    }

    public void bindShareLink(ChatAdapterHost host, ChatMessage message, int position) {
        TextView shareLinkTitle = getShareTitle();
        TextView shareLinkContent = getShareContent();
        ImageView shareLinkThumb = getShareThumb();
        BroadcastInfo obj_com = MessageTransUtil.parseBroadcastInfo(message.getContent());
        if (obj_com != null) {
            shareLinkTitle.setMaxLines(2);
            shareLinkContent.setMaxLines(3);
            if (TextUtils.isEmpty(obj_com.getTitle())){
                shareLinkTitle.setText(R.string.ytx_radio_notify);
            }else {
                shareLinkTitle.setText(obj_com.getTitle());
            }
            // Writing "1".equals avoids a null check. A null or any other source value takes the
            // else branch.
            if ("1".equals(obj_com.getBroadcastingSource())) {
                shareLinkContent.setText(obj_com.getAbstractContent());
                shareLinkThumb.setVisibility(View.VISIBLE);
                String url = obj_com.getShareCover();
                if (TextUtils.isEmpty(url)) {
                    shareLinkThumb.setImageResource(R.mipmap.icon_broad_cast_chat_thumb);
                } else {
                    ImageLoadHelper.loadThumbnailFade(host.getActivity2(), url, shareLinkThumb);
                }
            } else {
                shareLinkContent.setText(obj_com.getContent());
                shareLinkThumb.setImageResource(R.mipmap.icon_broad_cast_chat_thumb);
                shareLinkThumb.setVisibility(View.GONE);
            }
        }
        // This is reached even when parsing returned null. In that case the texts and thumbnail
        // are untouched, but the tag and listeners are still bound.
        ChattingViewTag tag = ChattingViewTag.create(message, 5, position);
        getView(R.id.chatting_share_link).setTag(tag);
        bindClickListeners(host, R.id.chatting_share_link);
    }
}
