/*
 * Renders a received image or sticker-store message through ImageHolder and builds its long-press
 * menu. Every menu item uses the tag's position as its group id, and uses 9, 13 or 15 as both its
 * id and its order, for the add, edit and forward labels.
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
 * 接收到的图片消息
 */
public class ImageReceivedRow extends BaseChattingRow {


    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.IMAGE_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        return new ImageHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        ImageHolder holder = (ImageHolder) chatBaseViewHolder;
        holder.bindImage(chatAdapterView, detail, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        // Reads the ChattingViewTag of the long-pressed view; its position becomes the group id of
        // every item.
        ChattingViewTag tag = (ChattingViewTag) v.getTag();

        // For sticker-store messages (type 11) the content itself is the expression key. Both of
        // their items need send-emoji permission, so without it the menu stays empty.
        if (detail.getMessagetype() == 11) {//表情商店表情消息
            if (UserPermission.checkSendEmojiPermission()) {
                // Add is offered only when the current user's saved expressions do not already
                // hold this key, so the same expression is not offered twice.
                if (!DataBaseUtil.hasExpression(v.getContext(), detail.getContent(), MyApplication.getInstance().getIdentifier2())) {
                    menu.add(tag.position, 9, 9, LanguageHelper.getAppString(R.string.add));
                }

                menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
            }
        } else {
            if (UserPermission.checkSendEmojiPermission()) {
                // For ordinary images the content is JSON parsed into ImageInfo. If the result is
                // null or the remote URL is blank there is nothing to save, so only edit and
                // forward appear.
                ImageInfo imageInfo = GsonUtils.fromJson(detail.getContent(), ImageInfo.class);
                if (imageInfo != null && !LinkTextUtils.isEmptyText(imageInfo.getRemoteUrl())) { //图片有下载网址才显示表情添加
                    if (!DataBaseUtil.hasExpression(v.getContext(), imageInfo.getRemoteUrl(), MyApplication.getInstance().getIdentifier2())) {
                        menu.add(tag.position, 9, 9, LanguageHelper.getAppString(R.string.add));
                    }
                }
            }
            // Edit and forward are added whatever the permission; a received image never gets a
            // revoke item.
            menu.add(tag.position, 13, 13, LanguageHelper.getAppString(R.string.app_edit));
            menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_image_receive;
    }
}
