package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

/**
 * The friend requests of NewFriendActivity, one row each, under a header for the pending and one
 * for the processed requests (isAgree "true", "1", "false" or "0").
 */
public class FriendRequestAdapter extends BaseRecyclerAdapter<FriendRequests>
        implements ContactListCallback<FriendRequestAdapter.HeaderHolder> {

    public FriendRequestAdapter(Context context, List<FriendRequests> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_bb_new_friend;
    }

    private static boolean isProcessed(FriendRequests request) {
        String isAgree = request.getIsAgree();
        return "true".equals(isAgree) || "1".equals(isAgree) || "false".equals(isAgree) || "0".equals(isAgree);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, FriendRequests request) {
        holder.getView(R.id.tv_new_friend_header).setVisibility(android.view.View.GONE);
        holder.getView(R.id.cb_new_friend).setVisibility(android.view.View.GONE);
        holder.setText2(R.id.tv_new_friend_name, request.getName());
        holder.setText2(R.id.tv_new_friend_desc, request.getDesc());
        String isAgree = request.getIsAgree();
        holder.setText2(R.id.tv_new_friend_state, "true".equals(isAgree) || "1".equals(isAgree) ? "已同意"
                : "false".equals(isAgree) || "0".equals(isAgree) ? "已拒绝" : "待验证");
        ImageLoadHelper.loadImageInfo(mContext, request.getUserimg(), (ImageView) holder.getView(R.id.iv_new_friend_avatar));
    }

    @Override
    public long getFirstCharAt(int position) {
        return isProcessed(mData.get(position)) ? 1 : 0;
    }

    @Override
    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(24, 12, 24, 12);
        header.setBackgroundColor(0xFFEEEEEE);
        header.setTextColor(0xFF757575);
        return new HeaderHolder(header);
    }

    @Override
    public void bindHeaderHolder(HeaderHolder viewHolder, int position) {
        ((TextView) viewHolder.itemView).setText(getFirstCharAt(position) == 1 ? "已处理" : "待验证");
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(TextView itemView) {
            super(itemView);
        }
    }
}
