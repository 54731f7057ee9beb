/*
 * Renders an image or sticker-store message sent by the current user. ImageHolder draws the image,
 * then bindSendStatus adds the progress bar or failure icon. The long-press menu follows the
 * received image row's rules and adds a revoke item when canRevoke allows it.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ImageHolder;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

/**
 * 自己发出的图片消息
 */
public class ImageTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.IMAGE_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        return new ImageHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        ImageHolder itemHolder = (ImageHolder) chatBaseViewHolder;
        // The image body is bound first, then the delivery state, which uses the same position
        // that goes into the status icon's tag.
        itemHolder.bindImage(chatAdapterView, detail, position);
        bindSendStatus(chatAdapterView, position, itemHolder, detail);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        ChattingViewTag tag = (ChattingViewTag) v.getTag();
        // Sticker-store messages (type 11) use the content directly as the expression key. Without
        // send-emoji permission they get neither add nor forward.
        if (detail.getMessagetype() == 11) {//表情商店表情消息
            if (UserPermission.checkSendEmojiPermission()) {
                if (!DataBaseUtil.hasExpression(v.getContext(), detail.getContent(), MyApplication.getInstance().getIdentifier2())) {
                    menu.add(tag.position, 9, 9, LanguageHelper.getAppString(R.string.add));
                }

                menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
            }
        } else {
            if (UserPermission.checkSendEmojiPermission()) {
                // Ordinary image content is parsed as JSON into ImageInfo. Add needs a non-blank
                // remote URL that is not already saved for this user.
                ImageInfo imageInfo = GsonUtils.fromJson(detail.getContent(), ImageInfo.class);
                if (imageInfo != null && !LinkTextUtils.isEmptyText(imageInfo.getRemoteUrl())) { //图片有下载网址才显示表情添加
                    if (!DataBaseUtil.hasExpression(v.getContext(), imageInfo.getRemoteUrl(), MyApplication.getInstance().getIdentifier2())) {
                        menu.add(tag.position, 9, 9, LanguageHelper.getAppString(R.string.add));
                    }
                }
            }
            // Edit and forward appear for every ordinary image, with or without permission.
            menu.add(tag.position, 13, 13, LanguageHelper.getAppString(R.string.app_edit));
            menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        }
        // Revoke (id 14) is checked for both branches, so a sticker without permission can still
        // show a lone revoke item. It requires an own message, no edit mode, senderoperation 3,
        // and at most 60 s since it was sent.
        if (canRevoke(chatView, detail)) {
            menu.add(tag.position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_image_transmit;
    }
}
