/*
 * Lists user rows with a role badge, an organization label and an add-friend button, and lets the
 * user pick the non-friend rows in bulk or one by one. The two maps selectedMap and avatarMap are
 * keyed by account and are always changed together. selectAll and per-row toggles change them, and
 * getSelectedAvatars reads them. After a per-row toggle, updateSelectAllState reports whether
 * every non-friend is now selected. Selections survive refreshData and appendData because they are
 * keyed by account, not by position.
 */
package com.ixbebex.ZHChat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.module.home.groupview.data.AvatarData;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class StrangerAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private OnStrangerItemClickListener itemClickListener;
    private OnAddFriendListener addFriendListener;
    private OnSelectAllListener selectAllListener;
    /**
     * An account is present only while selected; the Boolean value is always true.
     */
    private HashMap<String,Boolean> selectedMap = new HashMap<>();
    private HashMap<String,AvatarData> avatarMap = new HashMap<>();

    public StrangerAdapter() {
        super(R.layout.rv_stranger_item);
    }
    /**
     * Deselecting clears both maps and reports false. Selecting adds every user whose isFriend is
     * "0" but does not call the select-all listener.
     */
    public void selectAll(boolean isSelect) {
        if (!isSelect){
            selectedMap.clear();
            avatarMap.clear();
            notifyDataSetChanged();
            if (selectAllListener != null) {
                selectAllListener.onSelectAllChanged(false);
            }
            return;
        }
        if (mData == null){
            return;
        }
        for (User user : mData) {
            if ("0".equals(user.getIsFriend())) {
                selectedMap.put(user.getAccount(),true);
                avatarMap.put(user.getAccount(),new AvatarData(user.getPhotoUrl(),user.getAccount()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Captured at bind time and used by all three click handlers below to index mData.
        int position = helper.getAdapterPosition();
        if (item == null) {
            return;
        }
        Button btnAdd = helper.getView(R.id.btn_add_friend);
        ImageView iconSelect = helper.getView(R.id.iv_select);
        ImageView iconIfIv = helper.getView(R.id.iv_header);
        TextView nameIfTv = helper.getView(R.id.tv_name);
        ImageView roleImg = helper.getView(R.id.user_role);
        TextView deptTv = helper.getView(R.id.user_org_name);
        ImageLoadHelper.loadAvatarPrefixed(mContext, item.getPhotoUrl(), iconIfIv);
        // A null role becomes "0" and hides the badge; a non-numeric role makes parseInt throw.
        switch (Integer.parseInt(Objects.toString(item.getRole(),"0"))) {
            case 1:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                roleImg.setVisibility(View.GONE);
                break;
        }
        nameIfTv.setText(item.getUserName());
        // The organization is shown as "@" plus its name, and only when not coming from IM and the
        // name is not empty.
        if (!Constant.isFromIM()) {
            if (LinkTextUtils.isEmptyText(item.getOrgName())) {
                deptTv.setText("");
            } else {
                deptTv.setText(Objects.toString("@"+item.getOrgName(),""));
            }
        } else {
            deptTv.setText("");
        }
        helper.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(mData.get(position), position);
            }
        });
        iconSelect.setSelected(selectedMap.containsKey(item.getAccount()));
        // Only non-friends can be toggled; friends stay disabled even if their account is in
        // selectedMap.
        iconSelect.setEnabled("0".equals(item.getIsFriend()));
        iconSelect.setOnClickListener(v -> {
            // Toggles the account in both maps, rebinds the row to update the icon, then
            // recomputes the select-all state.
            if (selectedMap.containsKey(item.getAccount())) {
                selectedMap.remove(item.getAccount());
                avatarMap.remove(item.getAccount());
                notifyItemChanged(position);
            } else {
                selectedMap.put(item.getAccount(), true);
                avatarMap.put(item.getAccount(),new AvatarData(item.getPhotoUrl(),item.getAccount()));
                notifyItemChanged(position);
            }
            updateSelectAllState();
        });
        if ("0".equals(item.getIsFriend())) {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_blue));
            btnAdd.setTextColor(mContext.getResources().getColor(R.color.white));
            btnAdd.setText("加好友");
            btnAdd.setOnClickListener(v -> {
                if (addFriendListener != null) {
                    addFriendListener.onAddFriendClick(mData.get(position), position);
                }
            });
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setBackground(null);
            btnAdd.setTextColor(mContext.getResources().getColor(R.color.color_9E9E9E));
            btnAdd.setText("已添加");
            // An empty listener replaces any add action left on a recycled button.
            btnAdd.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Copies the values, so later selection changes do not alter the returned list; the order
     * follows the HashMap.
     */
    public ArrayList<AvatarData> getSelectedAvatars() {
        return new ArrayList<>(avatarMap.values());
    }

    public void appendData(List<User> list) {
        if (list == null) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Counts the non-friends and reports true when the selection count reaches it. For example, 3
     * non-friends with 3 selected reports true, and so does a list with no non-friends and nothing
     * selected.
     */
    public void updateSelectAllState() {
        if (mData == null) {
            return;
        }
        int total = 0;
        for (User user : mData) {
            if ("0".equals(user.getIsFriend())) total++;
        }
        if (selectAllListener != null) {
            selectAllListener.onSelectAllChanged(selectedMap.size() >= total);
        }
    }

    public void setAddFriendListener(OnAddFriendListener listener) {
        this.addFriendListener = listener;
    }

    public void setSelectAllListener(OnSelectAllListener listener) {
        this.selectAllListener = listener;
    }

    public void setItemClickListener(OnStrangerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnStrangerItemClickListener {
        void onItemClick(User contact, int position);
    }

    public interface OnAddFriendListener {
        void onAddFriendClick(User contact, int position);
    }

    public interface OnSelectAllListener {
        void onSelectAllChanged(boolean isAllSelect);
    }

    /**
     * A null list becomes empty; selections are not cleared.
     */
    public void refreshData(List<User> users) {
        if (users == null) {
            mData = new ArrayList<>();
        } else {
            mData = users;
        }
        notifyDataSetChanged();
    }
}
