package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hits of one search type (242: group chats), one row each; a tap hands the hit to the
 * OnSearchClickListener.
 */
public class SearchAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private final Context context;
    private final int searchType;
    private List<T> data = new ArrayList<>();
    private OnSearchClickListener listener;

    public SearchAdapter(Context context, int searchType) {
        this.context = context;
        this.searchType = searchType;
    }

    /** null clears the list. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.createFromLayout(context, parent, R.layout.item_group_chat);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        final T item = data.get(position);
        TextView nameView = holder.getView(R.id.tv_group_name);
        if (item instanceof SearchGroupBean) {
            Groupbean group = ((SearchGroupBean) item).getGroupbean();
            ImageLoader.loadRoundAvatar(context, group.getMultiChatAvatar(), (ImageView) holder.getView(R.id.iv_group_avatar));
            nameView.setText(group.getMultiChatName());
        } else {
            nameView.setText(String.valueOf(item));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public interface OnSearchClickListener {
        void onItemClick(Object item);
    }
}
