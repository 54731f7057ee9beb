/*
 * Lists users found by a search as selectable rows, each with avatar, nickname, role badge and
 * organization label, and tracks which rows are checked. A position-keyed map of Boolean flags
 * holds the selection state: it is rebuilt from the selected-user list whenever the data is set,
 * read when a row is bound, and flipped when a row is tapped, with each change reported to an
 * OnItemCheckListener. Users in the disabled list get a disabled checkbox image and a disabled
 * row.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserAdapter extends BaseRecyclerAdapter<UserInfo> {

    private List<UserInfo> disabledUsers;
    private List<UserInfo> selectedUsers;
    /**
     * Maps each row index of the current data to whether it is checked; binding unboxes the entry
     * for its position, so the map must hold every index, which initSelection ensures whenever
     * data arrives through the constructor or updateData.
     */
    private HashMap<Integer, Boolean> selectionStates;
    private SearchUserAdapter.OnItemCheckListener listener;

    public SearchUserAdapter(Context context, int mode, List<UserInfo> disabledUsers, List<UserInfo> sendUsers, List<UserInfo> selectedUsers) {
        super(context, sendUsers);
        this.disabledUsers = disabledUsers;
        this.selectedUsers = selectedUsers;
        initSelection(sendUsers, false);
    }

    /**
     * Membership uses List.contains and so relies on UserInfo equality; for example, with three
     * users and only the third in selectedUsers the map becomes {0:false, 1:false, 2:true}.
     */
    private void initSelection(List<UserInfo> users, boolean invertWeb) {
        selectionStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < users.size(); i++) {
            if (selectedUsers != null && selectedUsers.contains(users.get(i))) {
                selectionStates.put(i, true);
            } else {
                selectionStates.put(i, false);
            }
        }
    }

    public HashMap<Integer, Boolean> getSelectionStates() {
        return selectionStates;
    }

    public void updateData(List<UserInfo> newUsers, List<UserInfo> selected) {
        this.selectedUsers = selected;
        // A null list becomes an empty one so initSelection and binding never see null, and the
        // selection map is rebuilt before the refresh so rebound rows read states for the new
        // positions.
        if (newUsers == null) {
            mData = new ArrayList<>();
        } else {
            mData = newUsers;
        }
        initSelection(mData, false);
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_search_user;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final UserInfo user) {
        TextView name = (TextView) holder.getView(R.id.item_search_user_name);
        ImageView role = (ImageView) holder.getView(R.id.item_search_user_role);
        TextView dept = (TextView) holder.getView(R.id.item_search_user_dept);
        ImageView avatar = (ImageView) holder.getView(R.id.item_search_user_icon);
        name.setText(user.getNickName());
        ImageView userCheckBox = (ImageView) holder.getView(R.id.item_search_user_member_ck);
        ImageLoadHelper.loadImageRoundedCorners(mContext, user.getAvatar(), avatar);
        // Roles 1, 2 and 3 each show their own badge icon; any other value hides the badge so a
        // recycled row does not keep an earlier one.
        switch (user.getRole()) {
            case 1:
                role.setVisibility(View.VISIBLE);
                role.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                role.setVisibility(View.VISIBLE);
                role.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                role.setVisibility(View.VISIBLE);
                role.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                role.setVisibility(View.GONE);
                break;
        }
        OrganizationBean organizationBean = user.getOrganizationBean();
        if (organizationBean != null) {
            dept.setText(organizationBean.getNameAddAt());
        } else {
            dept.setText("");
        }
        userCheckBox.setTag(position);
        // Both branches set enabled state and image explicitly because holders are recycled; a
        // disabled item view does not pass clicks to its listener, so disabled users cannot be
        // toggled by tapping the row.
        if (disabledUsers == null || !disabledUsers.contains(user)) {
            holder.itemView.setEnabled(true);
            userCheckBox.setEnabled(true);
            userCheckBox.setImageResource(R.drawable.checkbox_style_circle);
        } else {
            holder.itemView.setEnabled(false);
            userCheckBox.setEnabled(false);
            userCheckBox.setImageResource(R.mipmap.ck_contact_false);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取反得到新的选中状态
                boolean isChecked = !userCheckBox.isSelected();
                // The new state is taken from the checkbox's displayed selection and stored before
                // the listener runs, so a listener reading getSelectionStates already sees the
                // updated value.
                selectionStates.put(position, isChecked);

                if (isChecked) {
                    if (listener != null) {
                        listener.onItemChecked(user, position);
                    }
                } else {
                    if (listener != null) {
                        listener.onItemUnchecked(user);
                    }
                }
                userCheckBox.setSelected(selectionStates.get(position));
            }
        });
        userCheckBox.setSelected(selectionStates.get(position));
    }

    public void setOnItemCheckListener(SearchUserAdapter.OnItemCheckListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(UserInfo user, int position);

        void onItemUnchecked(UserInfo user);
    }
}
