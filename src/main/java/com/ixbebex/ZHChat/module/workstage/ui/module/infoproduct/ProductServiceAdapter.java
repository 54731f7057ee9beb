/*
 * Lists product services in a RecyclerView: extra header views come first, then one row per
 * TabViewItem. The adapter is also a StickyHeaderAdapter that binds a title header for each
 * product. Adapter positions count the extra headers, so every lookup into products goes through
 * toDataPosition. An expanded product row is filled with the item's own ready-made views. Clicks
 * on a sticky header report the adapter position stored in its tag to the ItemClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.infoproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.TabViewItem;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter;

import androidx.collection.SparseArrayCompat;

import java.util.List;

/**
 * 产品服务适配器
 */
public class ProductServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<ProductServiceAdapter.HeaderViewHolder>, View.OnClickListener {

    private final List<TabViewItem> products;
    /**
     * Extra header views keyed by their view type; keys start at 100000 so they stay apart from
     * the product row type, which is the default 0 from getItemViewType.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    private ItemClickListener itemClickListener;

    public ProductServiceAdapter(Context context, List<TabViewItem> products) {
        this.products = products;
    }

    public void addHeaderView(View view) {
        // Keys grow by one per header, 100000 then 100001, and SparseArrayCompat keeps them
        // sorted, so keyAt(i) is the i-th header added.
        headerViews.put(headerViews.size() + 100000, view);
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    private int toDataPosition(int adpPosition) {
        // With 2 extra headers, adapter position 3 maps to products index 1.
        return adpPosition - getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // No footer views are stored, so this only matches positions at or past the end of the
        // list.
        return position >= getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Override
    public int getItemCount() {
        return products.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // The header's key doubles as its view type, which onCreateViewHolder uses to find the
            // same view again.
            return headerViews.keyAt(position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindHolder(HeaderViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        // The tag holds the adapter position, extra headers included, not the products index, and
        // it is the value the header click reports.
        holder.titleView.setText(products.get(toDataPosition(position)).getTitle());
        holder.itemView.setTag(position);
    }

    @Override
    public HeaderViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_product_service_header, parent, false);
        return new HeaderViewHolder(view);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.info_title);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        if (products.isEmpty()) {
            return;
        }
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        TabViewItem tabViewItem = products.get(toDataPosition(position));
        // Holders are recycled, so the container is emptied on every bind; a collapsed item
        // therefore shows an empty row.
        productViewHolder.container.removeAllViews();
        if (tabViewItem.isExpand()) {
            if (tabViewItem.getViewList() != null) {
                for (int i = 0; i < tabViewItem.getViewList().length; i++) {
                    // The container is cleared first and each view is detached from any earlier
                    // parent, so binding a holder again doesn't add the views twice.
                    View child = tabViewItem.getViewList()[i];
                    if (child.getParent() != null) {
                        ((ViewGroup) child.getParent()).removeView(child);
                    }
                    productViewHolder.container.addView(child, i);
                }
            }
            // A resource id of -1 means no background is set, and the row keeps whatever
            // background it already has.
            if (tabViewItem.getResId() != -1) {
                productViewHolder.itemView.setBackgroundResource(tabViewItem.getResId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Like the header click, this reads an Integer position from the clicked view's tag.
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found in headerViews gets a holder that wraps that same header view; any
        // other type inflates a product row.
        if (headerViews.get(viewType) != null) {
            return new ExtraViewHolder(headerViews.get(viewType));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_products_service_item, parent, false);
        return new ProductViewHolder(view);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;

        ProductViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Extra header and out-of-range positions get -1; every other position uses its product's
        // id as the header id.
        if (isFooterPosition(i) || isHeaderPosition(i)) {
            return -1;
        }
        return products.get(toDataPosition(i)).getId();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Plain holder for the extra header views; nothing is bound into it.
     */
    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View v) {
            super(v);
        }
    }
}
