package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.util.List;

/**
 * Contacts sorted by the first letter of their pinyin, in one section a letter. A click on a row
 * is passed on with its position.
 */
public class ContactListAdapter extends BaseRecyclerAdapter<CNPinyin<UserInfo>>
        implements ContactListCallback<RecyclerView.ViewHolder> {

    public interface ContactItemListener {
        void onItemClick(int pos);
    }

    private ContactItemListener itemListener;
    private CharIndexView.OnCharIndexChangedListener indexListener;
    private View.OnLongClickListener longClickListener;

    public ContactListAdapter(Context context, List<CNPinyin<UserInfo>> data) {
        super(context, data);
        setOnClickListener(new ItemClickListener<CNPinyin<UserInfo>>() {
            @Override
            public void onItemClick(CNPinyin<UserInfo> item, int position) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    public void setItemListener(ContactItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setIndexListener(CharIndexView.OnCharIndexChangedListener indexListener) {
        this.indexListener = indexListener;
    }

    /** A long-pressed row goes to the listener with its position as the row's tag. */
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_bb_new_friend;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, CNPinyin<UserInfo> item) {
        holder.getView(R.id.tv_new_friend_header).setVisibility(View.GONE);
        holder.getView(R.id.cb_new_friend).setVisibility(View.GONE);
        holder.setText2(R.id.tv_new_friend_name, item.data.getNickName());
        holder.setText2(R.id.tv_new_friend_desc, item.data.getOrganizationBean() == null ? null : item.data.getOrganizationBean().getName());
        holder.setText2(R.id.tv_new_friend_state, null);
        ImageLoadHelper.loadImageInfo(mContext, item.data.getAvatar(), (ImageView) holder.getView(R.id.iv_new_friend_avatar));
        if (longClickListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public long getFirstCharAt(int position) {
        return mData.get(position).getFirstChar();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        // The sticky-header decoration measures the header by its layout params.
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(24, 8, 24, 8);
        header.setBackgroundColor(0xFFEEEEEE);
        header.setTextColor(0xFF757575);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void bindHeaderHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((TextView) viewHolder.itemView).setText(String.valueOf(mData.get(position).getFirstChar()));
    }
}
