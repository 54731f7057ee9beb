/*
 * Base RecyclerView adapter that keeps a list of items and inflates every row from one layout
 * resource supplied by the subclass. It wires row click and long-click callbacks, then hands each
 * row to the subclass's toBindViewHolder. The list is held by reference and is replaced or
 * extended through refreshData, addDataRefresh and clearData, each of which redraws all rows.
 * Positions travel from bind time to click time in the row view's tag under R.id.item1, and a
 * theme change rebinds every row.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.skin.AdapterOptions;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements ThemeAware {
    protected List<T> mData;
    protected Context mContext;
    protected int mLayoutResId;
    /**
     * Receives the item and its position when a row is tapped; taps are ignored while this is
     * null.
     */
    protected ItemClickListener<T> setOnClickListener;//item点击事件
    protected AdapterView.OnItemLongClickListener onItemLongClickListener;
    protected RecyclerView recyclerView;
    protected AdapterOptions options;

    /**
     * Called from the constructors, which run before subclass field initializers, so it must
     * return a layout id without relying on subclass fields; 0 is rejected with an error.
     */
    protected abstract int attachLayoutRes();

    public interface ItemClickListener<T> {
        void onItemClick(T t, int position);
    }

    /** The item click listener under the name the contact and group screens use. */
    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }

    public BaseRecyclerAdapter(Context context, List<T> mData) {
        mLayoutResId = attachLayoutRes();
        if (mLayoutResId == 0) throw new IllegalAccessError("Layout resource ID must be valid!");
        if (mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = mData;
        }
        mContext = context;
    }

    /**
     * Leaves mData null until refreshData, addDataRefresh or clearData sets it, and getItemCount
     * reports 0 meanwhile.
     */
    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutResId = attachLayoutRes();
        if (mLayoutResId == 0) throw new IllegalAccessError("Layout resource ID must be valid!");
    }

    public void addDataRefresh(List<T> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        // data must not be null here.
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void attachThemeStyle() {
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<T> getmData() {
        return mData;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show after the next notify.
     */
    public void refreshData(List<T> data) {
        if (data == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = data;
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(ItemClickListener<T> setOnClickListener) {
        this.setOnClickListener = setOnClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void setOptions(Options options) {
        // The argument must be an AdapterOptions, or the cast throws ClassCastException.
        this.options = ((AdapterOptions) options);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Writing the position on every bind keeps a recycled row view reporting the item it shows
        // now, not the one it was created for.
        holder.itemView.setTag(R.id.item1, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(mData.get((Integer) v.getTag(R.id.item1)), (Integer) v.getTag(R.id.item1));
                }
            }
        });

        //长按点击事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    // The long-click listener gets no parent view, and the position is passed both
                    // as position and as id.
                    onItemLongClickListener.onItemLongClick(null, v, (Integer) v.getTag(R.id.item1), (Integer) v.getTag(R.id.item1));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Subclass binding runs after the listeners are set, so a subclass can replace them on the
        // same view.
        toBindViewHolder(holder, position, mData.get(position));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.createFromLayout(mContext, parent, mLayoutResId);
        return holder;
    }

    protected abstract void toBindViewHolder(CommonViewHolder holder, int position, T t);
}
