/*
 * Shows group announcements in a RecyclerView, one row per GroupAnnounceResponse, with a title,
 * publish time, updater name, organisation label and role badge. The backing list comes from the
 * constructor. refreshData later replaces it and appendData extends it in place, and both redraw
 * the whole list. A tap on a row passes the bound item and its position to the listener set
 * through setOnAnnounceClickListener, when one is set.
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

import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnounceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. appendData adds to this same list object, so a list passed to
     * the constructor or to refreshData is changed by later appends.
     */
    private List<GroupAnnounceResponse> announcements;
    private OnAnnounceClickListener clickListener;

    public GroupAnnounceAdapter(Context context, RecyclerView mRecyclerView, List<GroupAnnounceResponse> list) {
        announcements = list;
    }


    /**
     * A null argument becomes an empty list, so appending null only triggers a redraw. The whole
     * list is redrawn with notifyDataSetChanged rather than an insert notification.
     */
    public void appendData(List<GroupAnnounceResponse> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        announcements.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnAnnounceClickListener(OnAnnounceClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.announcements.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupAnnounceResponse announce = announcements.get(position);
        AnnounceViewHolder announceViewHolder = (AnnounceViewHolder) holder;
        if (announce != null) {
            announceViewHolder.titleView.setText("<公告> " + announce.getTitle());
            String updatTime = DateUtils.formatTime(announce.getUpdateTime(), DateUtils.DATE_PATTERN);
            announceViewHolder.timeView.setText("发布于" + updatTime);
            // The org label is "@" followed by the organisation name, or an empty string when that
            // name is null or empty, so a recycled row never keeps the previous row's
            // organisation.
            StringBuffer creatorName = new StringBuffer();
            if (!TextUtils.isEmpty(announce.getUpdaterOrgName())) {
                creatorName.append("@");
                creatorName.append(announce.getUpdaterOrgName());
            }
            announceViewHolder.creatorView.setText(announce.getUpdateName());
            announceViewHolder.orgView.setText(creatorName.toString());
            // Role values 1, 2 and 3 each pick a different badge icon. Any other value hides the
            // badge with GONE, so it takes no space in the row.
            switch (announce.getUpdateRoleType()) {
                case 1:
                    announceViewHolder.roleView.setVisibility(View.VISIBLE);
                    announceViewHolder.roleView.setImageResource(R.mipmap.icon_small_v);
                    break;
                case 2:
                    announceViewHolder.roleView.setVisibility(View.VISIBLE);
                    announceViewHolder.roleView.setImageResource(R.mipmap.icon_big_v);
                    break;
                case 3:
                    announceViewHolder.roleView.setVisibility(View.VISIBLE);
                    announceViewHolder.roleView.setImageResource(R.mipmap.icon_normal_v);
                    break;
                default:
                    announceViewHolder.roleView.setVisibility(View.GONE);
                    break;
            }
        }
        // The listener field is read at tap time, so a listener registered after binding still
        // gets clicks. The item and position are the ones captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAnnounceClick(announce, position);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_announcement, parent, false);
        return new AnnounceViewHolder(view);
    }


    /**
     * Replaces the list reference, turning null into a new empty list. The previous list is left
     * unchanged.
     */
    public void refreshData(List<GroupAnnounceResponse> incays) {
        if (incays == null) {
            incays = new ArrayList<>();
        }
        this.announcements = incays;
        notifyDataSetChanged();
    }

    public interface OnAnnounceClickListener {
        void onAnnounceClick(GroupAnnounceResponse ancArticle, int pos);
    }

    /**
     * Looks up the five row views once per inflated row, so binding does no view lookups.
     */
    class AnnounceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView creatorView;
        ImageView roleView;
        TextView orgView;

        public AnnounceViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_group_announcement_title);
            this.timeView = (TextView) itemView.findViewById(R.id.item_group_announcement_time);
            this.creatorView = (TextView) itemView.findViewById(R.id.item_group_announcement_creator);
            this.orgView = (TextView) itemView.findViewById(R.id.org);
            this.roleView = (ImageView) itemView.findViewById(R.id.role);
        }
    }
}
