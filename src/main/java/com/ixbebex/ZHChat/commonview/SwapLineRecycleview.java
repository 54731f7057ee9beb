/*
 * Shows a list of strings as a grid table under a header row, with one column per header string
 * and a footer that can collapse long tables. setData stores the header and cell lists and calls
 * initRecyclerView. That method sizes the grid so spanCount equals the header count and builds the
 * header view. When there are more than 12 full rows, it starts collapsed, showing the first 12
 * rows plus a footer. Clicking the footer flips collapsed, lays out the header cells again,
 * refreshes ItemAdapter with either visibleItems or allItems and notifies the OnExpandListener.
 * Nothing is built until setData is called.
 */
package com.ixbebex.ZHChat.commonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可变行RecyclerView
 */
public class SwapLineRecycleview extends RecyclerView {
    private ItemAdapter adapter;
    private List<String> headerItems;
    private List<String> allItems;
    /**
     * Either allItems itself or a subList view of its first spanCount*12 entries.
     */
    private List<String> visibleItems;
    private Context context;
    TextView headTv1;
    TextView headTv2;
    TextView headTv3;
    TextView headTv4;
    TextView headTv5;
    TextView footTv;
    ImageView footImg;
    private View headView;
    private View footView;
    private boolean hasExtraColumn;//是否有额外一列
    /**
     * True while only visibleItems are shown. It starts false and is set to true only by
     * initRecyclerView when a footer is needed.
     */
    private boolean collapsed;
    OnExpandListener listener;

    /**
     * Only stores the context; the grid and adapter are created by setData.
     */
    public SwapLineRecycleview(Context context) {
        super(context);
        this.context = context;

    }

    public SwapLineRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private View createFootView() {
        // Inflated with a null parent, so the footer root's layout_ attributes from XML are not
        // applied.
        View footView = LayoutInflater.from(context).inflate(R.layout.item_swap_line_foot, null);
        footTv = footView.findViewById(R.id.swap_line_foot_tv);
        footImg = footView.findViewById(R.id.swap_line_foot_img);
        // In the flow from initRecyclerView, collapsed is already true here, so the footer starts
        // with the icon_expand image and its label.
        if (collapsed) {
            footTv.setText("展开");
            footImg.setImageResource(R.mipmap.icon_expand);
        } else {
            footTv.setText("收起");
            footImg.setImageResource(R.mipmap.icon_fold);
        }

        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping first lets the branches choose the list: collapsed shows the first 12
                // rows, expanded shows every item. The header layout is redone in both cases.
                collapsed = !collapsed;
                if (collapsed) {
                    updateItemLayout();
                    footTv.setText("展开");
                    footImg.setImageResource(R.mipmap.icon_expand);
                    adapter.refresh(visibleItems);
                } else {
                    updateItemLayout();
                    footTv.setText("收起");
                    footImg.setImageResource(R.mipmap.icon_fold);
                    adapter.refresh(allItems);
                }
                // The listener receives the new collapsed flag, so true means rows are now hidden.
                if (listener != null) {
                    listener.onExpandChanged(collapsed);
                }
            }
        });
        return footView;
    }

    /**
     * Gives the header cells equal weight, a 20 dp height and a 2 dp right gap, leaving the gap
     * off the last visible column: headTv4 without the extra column, headTv5 with it. The cells
     * that get the gap share one LayoutParams instance.
     */
    private void updateItemLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ScreenAdapter.dpToPxWithContext(context, 20f);
        layoutParams.weight = 1f;
        layoutParams.rightMargin = ScreenAdapter.dpToPxWithContext(context, 2f);
        headTv1.setLayoutParams(layoutParams);
        headTv2.setLayoutParams(layoutParams);
        headTv3.setLayoutParams(layoutParams);
        if (hasExtraColumn) {
            headTv4.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.height = ScreenAdapter.dpToPxWithContext(context, 20f);
            p.weight = 1f;
            headTv5.setLayoutParams(p);
        } else {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.height = ScreenAdapter.dpToPxWithContext(context, 20f);
            p.weight = 1f;
            headTv4.setLayoutParams(p);
        }
    }

    /**
     * 设置列头
     */
    private View createHeadView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.item_swap_line_head, null);
        headTv1 = headView.findViewById(R.id.textview1);
        headTv2 = headView.findViewById(R.id.textview2);
        headTv3 = headView.findViewById(R.id.textview3);
        headTv4 = headView.findViewById(R.id.textview4);
        headTv5 = headView.findViewById(R.id.textview5);
        // Requires at least four header strings, otherwise get throws IndexOutOfBoundsException. A
        // fifth string is shown only when hasExtraColumn is set.
        headTv1.setText(headerItems.get(0));
        headTv2.setText(headerItems.get(1));
        headTv3.setText(headerItems.get(2));
        headTv4.setText(headerItems.get(3));
        if (hasExtraColumn && headerItems.size() >= 5) {
            headTv5.setText(headerItems.get(4));
            headTv5.setVisibility(View.VISIBLE);
        }
        return headView;
    }

    private void initRecyclerView() {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        // 设置列数
        int spanCount = headerItems.size();
        // One column per header string, so setData needs a non-empty header list (at least four,
        // see createHeadView).
        final GridLayoutManager layoutManager = new NoGridLayoutManager(context, spanCount);
        layoutManager.setSmoothScrollbarEnabled(true);
        // 可以设置RecyclerView增加高度
        layoutManager.setAutoMeasureEnabled(true);
        // The header always spans the whole row. allItems.size() / spanCount counts full rows;
        // above 12 a footer exists and also spans the whole row. Every other cell takes one
        // column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int remainder = allItems.size() / spanCount;
                if (remainder > 12) {
                    return adapter.isHeaderPosition(position) || adapter.isFooterPosition(position) ?
                            layoutManager.getSpanCount() : 1;
                } else {
                    return adapter.isHeaderPosition(position) ?
                            layoutManager.getSpanCount() : 1;
                }
            }
        });
        setLayoutManager(layoutManager);
        // Integer division counts only full rows. With 4 columns, 60 items give 15 rows, so
        // visibleItems holds the first 48; 50 items give 12 rows, so all 50 show and no footer is
        // made. subList is backed by allItems, so allItems must not be structurally changed
        // afterwards.
        if (allItems.size() / spanCount > 12){
            visibleItems = allItems.subList(0,spanCount*12);
        }else{
            visibleItems = allItems;
        }
        adapter = new ItemAdapter(context,
                visibleItems,
                spanCount);
        headView = createHeadView();
        adapter.setHeaderView(headView);
        // Uses the same full-row test as the span lookup and the subList above, so the footer
        // exists exactly when getSpanSize widens it.
        if (allItems.size() / spanCount > 12) {
            collapsed = true;
            footView = createFootView();
            adapter.setFooterView(footView);
        }
        setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String bean, int position) {

            }
        });

    }

    /**
     * Keeps both lists by reference, with null becoming an empty list. Each call rebuilds the
     * layout manager, the header view and the adapter.
     */
    public void setData(boolean hasExtraColumn,
                        List<String> headerItems,
                        List<String> itemBeans) {
        this.hasExtraColumn = hasExtraColumn;
        if (headerItems == null) {
            this.headerItems = new ArrayList<>();
        } else {
            this.headerItems = headerItems;
        }
        if (itemBeans == null) {
            this.allItems = new ArrayList<>();
        } else {
            this.allItems = itemBeans;
        }
        initRecyclerView();
    }

    public void setOnRecycleviewListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /**
     * onExpandChanged receives the collapsed flag set by the footer click.
     */
    public interface OnExpandListener {
        void onExpandChanged(boolean expand);
    }

    /**
     * Positions are laid out as: header at 0, items at 1 through items.size(), and the footer,
     * when set, right after the last item.
     */
    static class ItemAdapter extends Adapter<ItemAdapter.ItemViewHolder> {
        private Context context;
        private List<String> items;
        private int spanCount;
        private View headerView;
        private View footerView;
        private OnItemClickListener listener;

        public ItemAdapter(Context context, List<String> items, int spanCount) {
            this.context = context;
            this.items = items;
            this.spanCount = spanCount;
        }

        public int getFooterCount() {
            if (footerView != null) {
                return 1;
            } else {
                return 0;
            }
        }

        public int getHeaderCount() {
            if (headerView != null) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * The total is items plus header (0 or 1) plus footer (0 or 1); for example, 48 visible
         * items with both give 50.
         */
        @Override
        public int getItemCount() {
            int itemCount = 0;
            if (items != null) {
                itemCount = items.size() + getFooterCount();
            } else {
                itemCount = getFooterCount();
            }
            return itemCount + getHeaderCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is typed as the header even when no header view is set; initRecyclerView
            // always sets one before attaching the adapter.
            if (position == 0) {
                return 1;
            } else if (footerView != null && (position == items.size() + getHeaderCount())) {
                return 2;
            }
            // The default type 0 marks a data cell.
            return super.getItemViewType(position);
        }

        public boolean isFooterPosition(int position) {
            return footerView != null && position == items.size() + getHeaderCount();
        }

        public boolean isHeaderPosition(int position) {
            return headerView != null && position == 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (isFooterPosition(position)) {
                return;
            }
            if (isHeaderPosition(position)) {
                return;
            }
            // Offset by the header, so position 1 maps to items[0].
            String bean = items.get(position - getHeaderCount());
            if (holder == null || holder.textView == null) {
                return;
            }
            holder.textView.setText(TextUtils.isEmpty(bean) ? "" : bean);

            // Stripes alternate by row because position includes the header. With spanCount 4 the
            // period is 8: positions 1 to 4 (the first row) give remainders 1 to 4 and get F9F9F9,
            // while positions 5 to 8 give 5, 6, 7 and 0 and get EFF6FF.
            int remainder = position % (spanCount * 2);
            if (remainder == 0 || remainder > spanCount) {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.color_EFF6FF));
            } else {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9));
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Uses the position captured at bind time; the lint warning for this is
                        // suppressed on the parameter.
                        listener.onItemClick(items.get(position - getHeaderCount()), position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header and footer types reuse the single views passed to the setters, so each of
            // those views can back only one holder.
            if (viewType == 1) {
                return new ItemViewHolder(headerView);
            }
            if (viewType == 2) {
                return new ItemViewHolder(footerView);
            }
            // Data cells are inflated with a null parent, so their root's layout_ attributes from
            // XML are not applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swap_line, null);
            return new ItemViewHolder(itemView);
        }

        class ItemViewHolder extends ViewHolder {
            TextView textView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // Header and footer holders keep textView null; onBindViewHolder returns before
                // using it at their positions.
                if (itemView != footerView && itemView != headerView) {
                    textView = itemView.findViewById(R.id.item_swap_line_tv);
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        interface OnItemClickListener {
            void onItemClick(String bean, int position);
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        /**
         * Swaps in the new list by reference, with null becoming empty. notifyDataSetChanged then
         * rebinds every row, including the header and footer.
         */
        public void refresh(List<String> items) {
            if (items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items = items;
            }
            notifyDataSetChanged();
        }
    }
}
