/*
 * Multi-select contact list that groups rows under sticky headers by pinyin first character. Each
 * row shows a user's avatar, name, organization and role badge, with a circular check mark.
 * Selection lives in selectedMap, keyed by list position and rebuilt from selectedUsers whenever
 * the list or the selected users change. A row tap flips that position in the map, reports the
 * user to the SelectListener and redraws every row so the check marks follow the map; rows for
 * users in disabledUsers are disabled and greyed out.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊添加人等Adapter
 */
public class ContactSelectAdapter extends RecyclerView.Adapter<ContactSelectAdapter.MemberViewHolder> implements StickyHeaderAdapter<HeaderHolder>, View.OnClickListener {

    private Context context;
    /**
     * Must not be null when passed to the constructor, since initSelectedMap walks it at once;
     * refreshData swaps in an empty list for null.
     */
    private List<CNPinyin<UserInfo>> pinyinList;
    private List<UserInfo> selectedUsers;
    private List<UserInfo> disabledUsers;
    /**
     * Holds a value for every position from 0 to size minus one after each rebuild, which lets
     * onBindViewHolder unbox it without a null check.
     */
    private HashMap<Integer, Boolean> selectedMap;
    private SelectListener listener;

    public ContactSelectAdapter(Context context, List<CNPinyin<UserInfo>> pinyinList, List<UserInfo> selectedUsers, int radioStyle, List<UserInfo> disabledUsers) {
        this.context = context;
        this.pinyinList = pinyinList;
        this.disabledUsers = disabledUsers;
        this.selectedUsers = selectedUsers;
        initSelectedMap(this.pinyinList, false);
    }

    /**
     * Membership uses contains, so it relies on UserInfo equality; with selectedUsers null every
     * position starts unselected. Example: three rows where only the second user is in
     * selectedUsers give {0=false, 1=true, 2=false}.
     */
    private void initSelectedMap(List<CNPinyin<UserInfo>> pinyinList, boolean selected) {
        selectedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < pinyinList.size(); i++) {
            if (selectedUsers != null && selectedUsers.contains(pinyinList.get(i).data)) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }
        }
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose users share a first character get the same id and so fall under one header.
        return pinyinList.get(position).getFirstChar();
    }

    @Override
    public HeaderHolder createHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_contact_item_head, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    public void bindHolder(HeaderHolder holder, int position) {
        holder.headerText.setText(String.valueOf(pinyinList.get(position).getFirstChar()));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        return pinyinList != null ? pinyinList.size() : 0;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_group_member, parent, false);
        MemberViewHolder holder = new MemberViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final UserInfo user = pinyinList.get(position).data;

        if (!this.pinyinList.isEmpty()) {
            ImageLoadHelper.loadImageRoundedCorners(this.context, TextUtils.isEmpty(user.getAvatar()) ? "" : user.getAvatar(), holder.avatarView);
            holder.nameView.setText(user.getNickName());

            OrganizationBean organizationBean = user.getOrganizationBean();
            if (organizationBean != null) {
                // Text is cleared when there is no organization, so a recycled row does not keep
                // the previous user's department.
                holder.deptView.setText(organizationBean.getNameAddAt());
            } else {
                holder.deptView.setText("");
            }

            // 按角色显示加V标识
            switch (user.getRole()) {
                case 1:
                    holder.roleView.setVisibility(View.VISIBLE);
                    holder.roleView.setImageResource(R.mipmap.icon_small_v);
                    break;

                case 2:
                    holder.roleView.setVisibility(View.VISIBLE);
                    holder.roleView.setImageResource(R.mipmap.icon_big_v);
                    break;

                case 3:
                    holder.roleView.setVisibility(View.VISIBLE);
                    holder.roleView.setImageResource(R.mipmap.icon_normal_v);
                    break;
                default:
                    holder.roleView.setVisibility(View.GONE);
                    break;
            }
        }

        // Both branches set the enabled state and the image, so a recycled row never keeps the
        // previous user's state; a disabled item view gets no taps.
        if (disabledUsers != null && disabledUsers.contains(user)) {
            holder.itemView.setEnabled(false);
            holder.checkBox.setEnabled(false);
            holder.checkBox.setImageResource(R.mipmap.ck_contact_false);
        } else {
            holder.itemView.setEnabled(true);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setImageResource(R.drawable.checkbox_style_circle);
        }


        holder.itemView.setTag(position);
        holder.checkBox.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the check mark shows now, and that was set
                // from selectedMap at bind time.
                boolean selected = !holder.checkBox.isSelected();
                // Only the map changes here, not selectedUsers, so a later setSelectedUsers or
                // refreshData rebuilds the map from selectedUsers and drops taps not reflected
                // there.
                selectedMap.put(position, selected);
                if (selected) {
                    if (ContactSelectAdapter.this.listener != null) {
                        ContactSelectAdapter.this.listener.onUserSelected(position, user);
                    }
                } else {
                    if (ContactSelectAdapter.this.listener != null) {
                        ContactSelectAdapter.this.listener.onUserDeselected(user);
                    }
                }
                // Rebinding every row applies the new map value to the check mark at the end of
                // onBindViewHolder.
                notifyDataSetChanged();
            }
        });
        holder.checkBox.setSelected(selectedMap.get(position));
    }

    public void onItemSelected(int position) {

    }

    /**
     * Replaces the selected users and rebuilds the map for the current list from them.
     */
    public void setSelectedUsers(List<UserInfo> users) {
        this.selectedUsers = users;
        initSelectedMap(this.pinyinList, false);
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新数据, 传入null时使用空列表
     */
    public void refreshData(List<CNPinyin<UserInfo>> pinyinList) {
        //防止空指针
        if (pinyinList == null) {
            this.pinyinList = new ArrayList<>();
        } else {
            this.pinyinList = pinyinList;
        }
        initSelectedMap(this.pinyinList, false);
        notifyDataSetChanged();
    }

    public interface SelectListener {
        public void onUserSelected(int position, UserInfo user);

        public void onUserDeselected(UserInfo user);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView roleView;
        TextView nameView;
        TextView deptView;
        ImageView checkBox;

        public MemberViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.item_add_group_member_icon);
            nameView = (TextView) v.findViewById(R.id.item_add_group_member_name);
            checkBox = (ImageView) v.findViewById(R.id.item_add_group_member_ck);
            deptView = (TextView) v.findViewById(R.id.item_add_group_member_dept);
            roleView = v.findViewById(R.id.item_add_group_member_role);
        }
    }

}
