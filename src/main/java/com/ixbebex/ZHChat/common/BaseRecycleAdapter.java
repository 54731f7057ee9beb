package com.ixbebex.ZHChat.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout, with an optional footer view after the last row. Subclasses
 * fill each row in initData and may react to a tap in setPositionClick.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = 2;

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    protected final Context mContext;
    protected final Context context;
    private final int layoutId;
    private List<T> list;
    private View footerView;
    private View headerView;
    private OnItemLongClickListener onItemLongClickListener;

    /** The last flag is passed as false by every caller and changes nothing. */
    public BaseRecycleAdapter(Context context, List<T> list, int layoutId, boolean flag) {
        this.mContext = context;
        this.context = context;
        this.list = list != null ? list : new ArrayList<>();
        this.layoutId = layoutId;
    }

    protected abstract void initData(MyViewHolder holder, int position, T item);

    /** A tap on a row; nothing by default. */
    protected void setPositionClick(int position, T item) {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /** A view shown above the rows; positions given to initData and setPositionClick stay list indexes. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerCount() + list.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return footerView != null && position == headerCount() + list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BaseRecycleAdapter.MyViewHolder)) {
            return;
        }
        final T item = list.get(position - headerCount());
        @SuppressWarnings("unchecked")
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.itemView.setOnClickListener(v -> setPositionClick(myHolder.getAdapterPosition() - headerCount(), item));
        myHolder.itemView.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(v, myHolder.getAdapterPosition() - headerCount()));
        initData(myHolder, position - headerCount(), item);
    }

    /** A row, with its views looked up once by id. */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public TextView getTextView(int id) {
            return getView(id);
        }

        public EditText getEditText(int id) {
            return getView(id);
        }

        public RecyclerView getRecyclerView(int id) {
            return getView(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setTextColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
        }

        public void setImageResource(int id, int resId) {
            ((ImageView) getView(id)).setImageResource(resId);
        }

        public void setBackgroundResource(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setViewVisibility(int id, int visibility) {
            setVisibility(id, visibility);
        }

        public void setVisibile(int id, boolean visible) {
            setVisibility(id, visible ? View.VISIBLE : View.GONE);
        }
    }
}
