/*
 * Adapter for the group member list in which the last position always renders as an add tile and
 * every other position shows a member's nickname, medal badge and avatar. getItemViewType marks
 * the last data index as type 2, and convert checks that type to hide the name and swap the icon
 * for icon_group_info_add with no background or padding. Whatever item sits last in the data is
 * never shown as a member, so the caller's list needs an extra trailing entry for the tile.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class GroupMemberAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public GroupMemberAdapter() {
        super(R.layout.item_group_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // Type 2 comes from getItemViewType below and marks the add tile.
        if (helper.getItemViewType() == 2) {
            helper.getView(R.id.item_group_member_name).setVisibility(View.INVISIBLE);
            helper.setImageResource(R.id.item_group_member_icon, R.mipmap.icon_group_info_add);
            helper.setBackgroundRes(R.id.item_group_member_icon, 0);
            helper.getView(R.id.item_group_member_icon).setPadding(0, 0, 0, 0);
        } else {
            // Null items leave the row's views untouched.
            if (item != null) {
                helper.setText(R.id.item_group_member_name, item.getNickName());
                BadgeUtils.showMedalBadge((ImageView) helper.getView(R.id.item_group_member_icon), item.getMedalType());
                // The avatar loads only when the identifier is non-empty, while the name and badge
                // are set regardless.
                if (!TextUtils.isEmpty(item.getIdentifier())) {
                    ImageLoadHelper.loadBitmapImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.item_group_member_icon));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With five items, position 4 becomes the add tile and positions 0 to 3 are members; with
        // one item, the single row is the add tile.
        if (position == mData.size() - 1) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }
}
