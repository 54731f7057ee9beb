/*
 * Shows group members as checkable rows on top of BaseRecyclerAdapter and reports ticks and
 * unticks to a DeleteMemberSelectListener. Per-row tick state is kept in checkedStates, keyed by
 * position. That state is rebuilt from selectedUsers, matched by UserInfo equality, whenever
 * updateData or refreshData runs. Row taps and checkbox taps both update the map before notifying,
 * so whichever path runs second sees no change and stays silent.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteGroupMemberAdapter extends BaseRecyclerAdapter<UserInfo> {


    /**
     * Stays null until updateData or refreshData runs, so the constructor leaves every row
     * unticked.
     */
    private List<UserInfo> selectedUsers;//已经添加到列表里的人员
    private DeleteMemberSelectListener selectListener;

    private HashMap<Integer, Boolean> checkedStates;//各item的check状态


    public DeleteGroupMemberAdapter(Context context, List<UserInfo> mData) {
        super(context, mData);
        initCheckStates(mData, false);
    }


    /**
     * Builds a new map with one entry per index of mData, true only where selectedUsers contains
     * an equal user.
     */
    private void initCheckStates(List<UserInfo> mData, boolean isCheck) {
        checkedStates = new HashMap<>();
        for (int i = 0; i < mData.size(); i++) {
            if (selectedUsers != null && selectedUsers.contains(mData.get(i))) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * The selection is stored before the rows so the rebuild sees both; a null row list becomes
     * empty, so the size loop still runs.
     */
    public void updateData(List<UserInfo> mData, List<UserInfo> selected) {
        this.selectedUsers = selected;
        if (mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = mData;
        }
        initCheckStates(this.mData, false);
        notifyDataSetChanged();
    }

    public void setSelectListener(DeleteMemberSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, UserInfo item) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_delete_group_member_ck);
        TextView nameView = (TextView) holder.getView(R.id.item_delete_group_member_name);
        ImageView roleView = (ImageView) holder.getView(R.id.item_delete_group_member_role);
        TextView deptView = (TextView) holder.getView(R.id.item_delete_group_member_dept);
        ImageView iconView = (ImageView) holder.getView(R.id.item_delete_group_member_icon);

        nameView.setText(item.getNickName());
        holder.itemView.setTag(position);
        ImageLoadHelper.loadImageRoundedCorners(mContext, item.getAvatar(), iconView);

        // Every branch sets visibility, so a recycled row never keeps a badge from a previous
        // user.
        int role = item.getRole();
        switch (role) {
            case 1:
                roleView.setVisibility(View.VISIBLE);
                roleView.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                roleView.setVisibility(View.VISIBLE);
                roleView.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                roleView.setVisibility(View.VISIBLE);
                roleView.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                roleView.setVisibility(View.GONE);
                break;
        }
        OrganizationBean organizationBean = item.getOrganizationBean();
        if (organizationBean != null) {
            deptView.setText(organizationBean.getNameAddAt());
        } else {
            deptView.setText("");
        }

        //item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips what the box shows and writes the map before setChecked, so the checkbox
                // listener returns early instead of notifying again.
                boolean isCheck = !checkBox.isChecked();
                checkedStates.put(position, isCheck);
                if (isCheck) {
                    if (selectListener != null) {
                        selectListener.onSelect(item);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onDeselect(item);
                    }
                }
                checkBox.setChecked(checkedStates.get(position));
            }
        });

        //checkbox的点击事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Boolean.equals keeps this null-safe: a position missing from the map counts as a
                // change and gets recorded.
                if (Boolean.valueOf(isChecked).equals(checkedStates.get(position))) {
                    return;
                }
                checkedStates.put(position, isChecked);
                if (isChecked) {
                    if (selectListener != null) {
                        selectListener.onSelect(item);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onDeselect(item);
                    }
                }
            }
        });
        // The listener is attached first, so this call runs onCheckedChanged whenever the box's
        // current state differs; the map already holds that value, so selectListener is not notified.
        checkBox.setChecked(checkedStates.get(position));

    }


    /**
     * Unlike the add adapter's listener, onSelect gets no position.
     */
    public interface DeleteMemberSelectListener {
        void onSelect(UserInfo item);

        void onDeselect(UserInfo item);
    }

    /**
     * The argument replaces selectedUsers while mData stays as it is; ticks are then recomputed
     * over the current rows.
     */
    @Override
    public void refreshData(List<UserInfo> userInfos) {
        this.selectedUsers = userInfos;
        initCheckStates(mData, false);
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_delete_group_member;
    }
}
