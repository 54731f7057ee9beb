package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.model.UserInfo;

import java.util.List;

/**
 * The invited members' grid with the inviter header and the footer around it.
 */
public class InviteMemberAdapter extends HeaderFooterAdapter {
    private final InviteUserAdapter users;

    public InviteMemberAdapter(Context context, List<UserInfo> members) {
        this(new InviteUserAdapter(context, members));
    }

    private InviteMemberAdapter(InviteUserAdapter users) {
        super(users);
        this.users = users;
    }

    /** Replaces the member with data's identifier by data and redraws its cell. */
    public void updateUser(UserInfo data) {
        List<UserInfo> list = users.getmData();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getIdentifier(), data.getIdentifier())) {
                list.set(i, data);
                notifyItemChanged(getHeaderCount() + i);
                return;
            }
        }
    }
}
