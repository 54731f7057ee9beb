/*
 * Shows group members in a list whose last entries are drawn as add and remove buttons instead of
 * members, followed by an optional footer view supplied by the caller. getItemViewType reads the
 * last two positions as add and remove when showControls is set, or only the last as add
 * otherwise, and position members.size() as the footer. onBindViewHolder draws each row by that
 * type and reports taps through OnMemberClickListener with the type, the entry and its position.
 * updateMember and refreshData change the list and notify the view.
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

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnMemberClickListener listener;
    private Context context;
    private boolean showControls;
    private List<UserInfo> members;
    /**
     * Optional view shown after the members; while null, getItemCount adds no footer row.
     */
    private View footerView;

    public GroupMemberAdapter(Context context, boolean showControls, List<UserInfo> members) {
        this.context = context;
        this.showControls = showControls;
        this.members = members;
    }

    public interface OnMemberClickListener {
        void onMemberClick(int memberType, UserInfo member, int position);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public int getFooterCount() {
        return footerView != null ? 1 : 0;
    }

    public boolean isFooterPosition(int position) {
        // Only reachable when a footer is set, since otherwise the last position is members.size()
        // - 1.
        return position == members.size();
    }

    /**
     * 更新成员
     */
    public synchronized void updateMember(UserInfo member) {
        // Matching uses UserInfo.equals; the found entry is replaced and only its row redrawn,
        // while a member not in the list is ignored.
        if (members.contains(member)){
            int index = members.indexOf(member);
            members.set(index, member);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return members.size() + getFooterCount();
    }

    // 2: add button, 1: remove button, 3: footer
    @Override
    public int getItemViewType(int position) {
        if (showControls) {
            // With controls, five entries and a footer: positions 0 to 2 get the default type 0, 3
            // add, 4 remove and 5 the footer.
            if (position == members.size() - 2) {
                return 2;
            } else if (position == members.size() - 1) {
                return 1;
            } else if (position == members.size()) {
                return 3;
            }
        } else {
            if (position == members.size() - 1) {
                return 2;
            } else if (position == members.size()) {
                return 3;
            }
        }
        return super.getItemViewType(position);
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no entry in members, so this return must come before members.get, which
        // would be out of range here.
        if (isFooterPosition(position)) {

            return;
        }
        final int viewType = holder.getItemViewType();
        final UserInfo member = members.get(position);
        MemberHolder memberHolder = (MemberHolder) holder;
        switch (viewType) {
            case 2:
                // INVISIBLE rather than GONE keeps the name's space, so button cells stay aligned
                // with member cells.
                memberHolder.nameView.setVisibility(View.INVISIBLE);
                memberHolder.iconView.setImageResource(R.mipmap.icon_group_info_add);
                break;
            case 1:
                memberHolder.nameView.setVisibility(View.INVISIBLE);
                memberHolder.iconView.setImageResource(R.mipmap.icon_group_info_minus);
                break;
            default:
                memberHolder.nameView.setVisibility(View.VISIBLE);
                if (member != null) {
                    memberHolder.nameView.setText(member.getNickName());
                    // Identifiers starting with G8000, compared in upper case, load through
                    // loadAvatar; all others through loadBitmapImage.
                    if (!TextUtils.isEmpty(member.getIdentifier()) && member.getIdentifier().toUpperCase().startsWith("G8000")) {
                        ImageLoadHelper.loadAvatar(context, member.getAvatar(), memberHolder.iconView);
                    } else {
                        ImageLoadHelper.loadBitmapImage(context, member.getAvatar(), memberHolder.iconView);
                    }
                }
                break;
        }

        // The view type goes to the listener so it can tell an add or remove tap from a member
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(viewType, member, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type but the footer inflates the member layout; the footer wraps the stored
        // footerView.
        if (viewType != 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
            return new MemberHolder(view);
        }
        return new MemberHolder(footerView);
    }


    public void refreshData(List<UserInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    class MemberHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;

        public MemberHolder(View itemView) {
            super(itemView);
            // Lookups are skipped for the footer, leaving both fields null; onBindViewHolder
            // returns before touching them at the footer position.
            if (itemView == footerView) return;
            nameView = (TextView) itemView.findViewById(R.id.item_group_member_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_group_member_icon);
        }
    }


}
