/*
 * Lists contacts as RecyclerView rows, each with a checkbox, grouped under sticky headers keyed by
 * each entry's first character. Ticks and unticks are reported to an AddMemberSelectListener. Tick
 * state lives in checkedStates, keyed by row position. The map is rebuilt from selectedUsers
 * whenever the rows or the selection list are replaced, so a row starts ticked when selectedUsers
 * contains an equal UserInfo. Row clicks and checkbox changes both write the map before the
 * listener runs, so each path can ignore the other's echo.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGroupMemberAdapter extends RecyclerView.Adapter<AddGroupMemberAdapter.AddMemberViewHolder> implements StickyHeaderAdapter<HeaderHolder>, View.OnClickListener {

    private Context context;

    /**
     * Rows in display order; index i here is key i in checkedStates, so replacing this list
     * without rebuilding the map would attach ticks to the wrong users.
     */
    private List<CNPinyin<UserInfo>> items;

    /**
     * Read only by initCheckStates; when it is null every row starts unticked.
     */
    private List<UserInfo> selectedUsers;//已经添加到列表里的人员

    private AddMemberSelectListener selectListener;

    /**
     * After each rebuild it holds one entry for every index from 0 to items.size()-1.
     */
    private HashMap<Integer, Boolean> checkedStates;//各item的check状态

    public AddGroupMemberAdapter(Context context, List<CNPinyin<UserInfo>> items, List<UserInfo> selectedUsers) {
        this.context = context;
        this.items = items;
        this.selectedUsers = selectedUsers;
        initCheckStates(items, false);
    }

    /**
     * Builds a new map instead of clearing the old one, matching users by equality; e.g. with
     * three items and selectedUsers holding only the second user, the map becomes {0=false,
     * 1=true, 2=false}.
     */
    private void initCheckStates(List<CNPinyin<UserInfo>> items, boolean isCheck) {
        checkedStates = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (selectedUsers != null && selectedUsers.contains(items.get(i).data)) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * StickyHeaderAdapter
     */
    @Override
    public HeaderHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_contact_item_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void bindHolder(HeaderHolder holder, int position) {
        // The label is the same first-char value that getHeaderId returns, so the text always
        // matches its group's id.
        holder.headerText.setText(String.valueOf(items.get(position).getFirstChar()));
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with an equal first-char value get equal ids.
        return items.get(position).getFirstChar();
    }

    @Override
    public AddMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_group_member2, parent, false);
        return new AddMemberViewHolder(inflate);
    }


    public class AddMemberViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView roleView;
        TextView nameView;
        TextView deptView;
        CheckBox checkBox;

        public AddMemberViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_add_group_member_icon);
            nameView = itemView.findViewById(R.id.item_add_group_member_name);
            checkBox = itemView.findViewById(R.id.item_add_group_member_ck);
            deptView = itemView.findViewById(R.id.item_add_group_member_dept);
            roleView = itemView.findViewById(R.id.item_add_group_member_role);
        }

    }

    @Override
    public void onBindViewHolder(AddMemberViewHolder holder, int position) {
        UserInfo user = items.get(position).data;
        if (!items.isEmpty()) {
            // A null or empty avatar is passed on as an empty string.
            ImageLoadHelper.loadImageRoundedCorners(context, TextUtils.isEmpty(user.getAvatar()) ? "" : user.getAvatar(), holder.iconView);
            holder.nameView.setText(user.getNickName());
            OrganizationBean organizationBean = user.getOrganizationBean();
            // Department text is set in both branches because the holder may be recycled from
            // another user's row.
            if (organizationBean != null) {
                holder.deptView.setText(organizationBean.getNameAddAt());
            } else {
                holder.deptView.setText("");
            }

            int role = user.getRole();
            // Roles 1, 2 and 3 each show a different badge; any other value hides the badge, which
            // also clears one left on a recycled holder.
            switch (role) {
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

        holder.itemView.setTag(position);
        holder.checkBox.setTag(position);


        //item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against what the box currently shows and records the new state before
                // calling setChecked, so the checkbox listener then finds the map already matching
                // and does not notify selectListener a second time.
                boolean isCheck = !holder.checkBox.isChecked();
                checkedStates.put(position, isCheck);
                if (isCheck) {
                    if (selectListener != null) {
                        selectListener.onSelect(position, user);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onDeselect(user);
                    }
                }
                holder.checkBox.setChecked(checkedStates.get(position));
            }
        });

        //checkbox的点击事件
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Equal values mean the change came from code that already updated the map, such
                // as the row click or the bind below; a direct tap on the box is the case that
                // gets past this check.
                if (checkedStates.get(position) == isChecked) {
                    return;
                }
                checkedStates.put(position, isChecked);
                if (isChecked) {
                    if (selectListener != null) {
                        selectListener.onSelect(position, user);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onDeselect(user);
                    }
                }
            }
        });
        // The listener is attached first, so this call fires it whenever the box's shown state
        // differs, but it returns early because checkedStates already holds that state.
        holder.checkBox.setChecked(checkedStates.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }


    /**
     * Selection is derived again from the new list, so ticks made by tapping survive only if the
     * caller's list contains those users.
     */
    public void updateSelectedUsers(List<UserInfo> selectPlaceUserMap) {
        this.selectedUsers = selectPlaceUserMap;
        initCheckStates(items, false);
        notifyDataSetChanged();
    }

    public void setSelectListener(AddMemberSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * onSelect also receives the row position; onDeselect receives only the user.
     */
    public interface AddMemberSelectListener {
        void onSelect(int position, UserInfo item);

        void onDeselect(UserInfo item);
    }

    /**
     * A null result becomes an empty list. The map is rebuilt because positions now refer to
     * different users; e.g. a search that narrows five rows to two leaves only keys 0 and 1.
     */
    public void refreshData(List<CNPinyin<UserInfo>> searchData) {
        if (searchData == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = searchData;
        }
        initCheckStates(this.items, false);
        notifyDataSetChanged();
    }

}
