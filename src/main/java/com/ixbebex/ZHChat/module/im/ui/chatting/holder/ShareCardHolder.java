/*
 * Renders a shared contact card row from the user info attached to the message: avatar, nickname,
 * organization name and an optional role badge. The card container is then tagged with the
 * message, code 6 and the position, and its click listeners are bound.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class ShareCardHolder extends ChattingBaseViewHolder {
    public ShareCardHolder(View itemView) {
        super(itemView);
    }

    public void bindShareCard(ChatAdapterHost host, ChatMessage message, int position) {
        ImageView icon = (ImageView) getView(R.id.item_chat_card_icon);
        TextView name = (TextView) getView(R.id.item_chat_card_name);
        ImageView role = (ImageView) getView(R.id.item_chat_card_role);
        TextView dept = (TextView) getView(R.id.item_chat_card_dept);

        UserInfo shareCardInfo = message.getShareCardInfo();
        // Without card info the four views are not touched, but the tag and listeners are still
        // set.
        if (shareCardInfo != null) {
            // 设置头像
            ImageLoadHelper.loadImageRoundedCorners(host.getActivity2(),
                    shareCardInfo.getAvatar(), icon);

            // 设置姓名
            String nickName = TextUtils.isEmpty(shareCardInfo.getNickName()) ?
                    "" : shareCardInfo.getNickName();
            name.setText(nickName);

            // 设置部门
            OrganizationBean organizationBean = shareCardInfo.getOrganizationBean();
            // Cleared explicitly when there is no organization, so a recycled row does not keep
            // another card's department.
            if (organizationBean != null) {
                dept.setText(organizationBean.getNameAddAt());
            } else {
                dept.setText("");
            }

            // 设置角色图标
            Drawable badgeDrawable = BadgeUtils.getVerifiedBadgeDrawable(host.getActivity2(),
                    shareCardInfo.getRole());
            // The badge depends on the role. A null drawable hides the icon with GONE, which also
            // frees its layout space.
            if (badgeDrawable != null) {
                role.setVisibility(View.VISIBLE);
                role.setImageDrawable(badgeDrawable);
            } else {
                role.setVisibility(View.GONE);
            }
        }

        ChattingViewTag tag = ChattingViewTag.create(message, 6, position);
        getView(R.id.item_chat_card).setTag(tag);
        bindClickListeners(host, R.id.item_chat_card);
    }
}
