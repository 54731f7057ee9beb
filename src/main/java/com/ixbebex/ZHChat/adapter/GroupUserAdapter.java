package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Users listed group by group under a "name(size)" header. A user that holds only a group id and
 * name stands for an empty group: its header shows, its row stays empty.
 */
public class GroupUserAdapter extends RecyclerView.Adapter<GroupUserAdapter.UserHolder>
        implements ContactListCallback<GroupUserAdapter.UserHolder> {

    public interface OnUserClickListener {
        void onUserClick(UserInfo user, int position);
    }

    private final Context context;
    private List<UserInfo> users = new ArrayList<>();
    private Map<String, Integer> groupSizes;
    private OnUserClickListener onUserClickListener;

    public GroupUserAdapter(Context context) {
        this.context = context;
    }

    /** groupSizes holds each group's user count under its id. */
    public void setData(Map<String, Integer> groupSizes, List<UserInfo> users) {
        this.groupSizes = groupSizes;
        this.users = users == null ? new ArrayList<UserInfo>() : users;
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserClickListener = listener;
    }

    private static boolean isPlaceholder(UserInfo user) {
        return user.getIdentifier() == null;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_bb_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, final int position) {
        final UserInfo user = users.get(position);
        holder.itemView.findViewById(R.id.tv_new_friend_header).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.cb_new_friend).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.ll_new_friend_item).setVisibility(isPlaceholder(user) ? View.GONE : View.VISIBLE);
        if (isPlaceholder(user)) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_new_friend_name)).setText(user.getNickName());
        ((TextView) holder.itemView.findViewById(R.id.tv_new_friend_desc)).setText(user.getOrganizationBean() == null ? null : user.getOrganizationBean().getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_new_friend_state)).setText(null);
        ImageLoadHelper.loadImageInfo(context, user.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_new_friend_avatar));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserClickListener != null) {
                    onUserClickListener.onUserClick(user, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /** Rows of one group share a key, so the decoration draws one header per group. */
    @Override
    public long getFirstCharAt(int position) {
        String groupId = users.get(position).getGroupId();
        return groupId == null ? -1 : groupId.hashCode();
    }

    @Override
    public UserHolder createHeaderHolder(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(24, 12, 24, 12);
        header.setBackgroundColor(0xFFEEEEEE);
        header.setTextColor(0xFF757575);
        return new UserHolder(header);
    }

    @Override
    public void bindHeaderHolder(UserHolder viewHolder, int position) {
        UserInfo user = users.get(position);
        Integer size = groupSizes == null ? null : groupSizes.get(user.getGroupId());
        ((TextView) viewHolder.itemView).setText(user.getGroupName() + "(" + (size == null ? 0 : size) + ")");
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public UserHolder(View itemView) {
            super(itemView);
        }
    }
}
