/*
 * Lists contacts, each a CNPinyin wrapping a UserInfo and its first character, as rows for picking
 * someone to mention, optionally led by one "all members" row. When showAllMember is set, every
 * position is one past its index in contacts, so count, view type, binding, sticky header ids and
 * clicks all subtract one. Sticky headers group contacts by first character. Taps reach the
 * AtMemberListener given to setListener, and refreshData swaps the list and redraws.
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
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class AtMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<HeaderHolder>, View.OnClickListener {

    private List<CNPinyin<UserInfo>> contacts;
    private Context context;
    /**
     * When true, position 0 is the all-members row and contact i sits at position i + 1.
     */
    private boolean showAllMember;
    AtMemberListener listener;

    public AtMemberAdapter(boolean showAllMember, Context context, List<CNPinyin<UserInfo>> contacts) {
        this.showAllMember = showAllMember;
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public void bindHolder(HeaderHolder holder, int position) {
        // Maps the position back to a contact index; for the all-members row the index is -1 and
        // the header text is not set.
        int _position = showAllMember ? position - 1 : position;
        if (_position >= 0) {
            holder.headerText.setText(String.valueOf(contacts.get(showAllMember ? position - 1 : position).getFirstChar()));
        }
    }

    @Override
    public HeaderHolder createHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_contact_item_head, parent, false));
    }

    @Override
    public long getHeaderId(int position) {
        int _position = showAllMember ? position - 1 : position;
        // Contacts with the same first character return the same id and so share one header; the
        // all-members row gets -1, which no char value equals.
        return _position >= 0 ? contacts.get(showAllMember ? position - 1 : position).getFirstChar() : -1;
    }

    public interface AtMemberListener {
        void onMemberClick(int index, UserInfo member);

        void onAllMemberClick();
    }


    public void setListener(AtMemberListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero contacts, but the all-members row is still counted,
        // so an empty list with showAllMember gives 1.
        int size = contacts != null && contacts.size() > 0 ? contacts.size() : 0;
        return showAllMember ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // 50 marks the all-members row and 51 a contact row; onCreateViewHolder switches on these
        // same values.
        if (showAllMember && position == 0) {
            return 50;
        } else {
            return 51;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The all-members row needs no binding here because AllMemberHolder sets itself up when
        // created, so the instanceof check lets it through.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        if (!(holder instanceof AtMemberHolder)) return;
        // For example, with showAllMember and three contacts, position 2 shows contacts.get(1).
        final UserInfo member = showAllMember ? contacts.get(position - 1).data : contacts.get(position).data;

        final AtMemberHolder atMemberHolder = (AtMemberHolder) holder;
        ImageLoadHelper.loadImageRoundedCorners(context, TextUtils.isEmpty(member.getAvatar()) ? "" : member.getAvatar(), atMemberHolder.avatarView);
        atMemberHolder.nameView.setText(member.getNickName());
        OrganizationBean org = member.getOrganizationBean();
        // The department is always written, empty when there is no organization, so a recycled row
        // never keeps another member's text.
        if (org != null) {
            atMemberHolder.deptView.setText(org.getNameAddAt());
        } else {
            atMemberHolder.deptView.setText("");
        }

        // Roles 2, 3 and 1 each show their own badge; any other role hides it, which also clears a
        // badge left on a recycled holder.
        switch (member.getRole()) {
            case 2:
                atMemberHolder.roleView.setVisibility(View.VISIBLE);
                atMemberHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                atMemberHolder.roleView.setVisibility(View.VISIBLE);
                atMemberHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                break;
            case 1:
                atMemberHolder.roleView.setVisibility(View.VISIBLE);
                atMemberHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                break;
            default:
                atMemberHolder.roleView.setVisibility(View.GONE);
        }

        // The listener is read at tap time, while the index is the contact index captured when the
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onMemberClick(showAllMember ? position - 1 : position, member);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 51) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_at_member, parent, false);
            return new AtMemberHolder(view);
        } else if (viewType == 50) {
            View allView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_at_allmember, parent, false);
            return new AllMemberHolder(allView);
        }
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    public class AtMemberHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView deptView;
        ImageView roleView;

        public AtMemberHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.item_at_group_member_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_at_group_member_name);
            deptView = (TextView) itemView.findViewById(R.id.item_at_group_member_dept);
            roleView = (ImageView) itemView.findViewById(R.id.item_at_group_member_role);
        }
    }

    /**
     * Loads the fixed icon and sets the click handler once, at creation; as an inner class it
     * reads the adapter's current listener on each tap, so setListener may come later.
     */
    public class AllMemberHolder extends RecyclerView.ViewHolder {
        public AllMemberHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.at_allmember_icon);
            ImageLoadHelper.loadResourceImage(context, R.mipmap.icon_at_all, imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllMemberClick();
                    }
                }
            });
        }
    }

    public void refreshData(List<CNPinyin<UserInfo>> contacts) {
        // A null list becomes an empty one, so later size and get calls need no null check.
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }

        notifyDataSetChanged();
    }

}
