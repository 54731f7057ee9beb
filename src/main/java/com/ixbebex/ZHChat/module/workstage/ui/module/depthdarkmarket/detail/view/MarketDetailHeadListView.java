/*
 * Shows a grid of MarketListModel items in a RecyclerView that can be clipped to the height of one
 * row and animated back to full height by tapping the more label. Once data is set, a posted task
 * reads the list's measured height, works out one row's height from the item count, the column
 * count and the spacing, and clips the list to it. Each tap flips isCollapsed, swaps the label
 * icon, notifies the panel listener, and then animates between the two stored heights. Item taps
 * in the adapter are passed on to the registered ListItemClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.headlist.DarkMarketHeadAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

public class MarketDetailHeadListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private DarkMarketHeadAdapter adapter;
    private TextView moreTextView;
    private int spanCount = 4;
    private GridLayoutManager gridLayoutManager;
    private GridSpacingItemDecoration itemDecoration;
    private DepthMarketUtils.PanelListener moreListener;
    private ListItemClickListener itemClickListener;
    private List<MarketListModel> listData;
    /**
     * Starts false. Each tap on the more label flips it before animateHeight reads it to choose
     * the direction.
     */
    boolean isCollapsed;
    private int itemSpacing;
    /**
     * Height of one row. It stays zero until measureTask runs with data, and setListDatas and
     * setDataAt treat zero as the signal to post the measurement again.
     */
    private float collapsedHeight;
    /**
     * Full measured height of the list, read by measureTask before it clips the view.
     */
    private float listHeight;
    private Runnable measureTask;

    public MarketDetailHeadListView(Context context) {
        this(context, null);
    }

    public MarketDetailHeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs after the tap has flipped isCollapsed. If the flag is now true the list grows from
     * collapsedHeight to listHeight; otherwise it shrinks back. Half the duration is a start delay
     * and half is the run, so 500 gives a 250 ms wait and then 250 ms of motion. Each frame
     * truncates the float to an int height.
     */
    private void animateHeight(final long duration) {
        ValueAnimator animator;
        if (isCollapsed) {
            animator = ValueAnimator.ofFloat(collapsedHeight, listHeight);
        } else {
            animator = ValueAnimator.ofFloat(listHeight, collapsedHeight);
        }
        animator.setDuration(duration / 2);
        animator.setStartDelay(duration / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float number = (Float) animation.getAnimatedValue();
                int cellHeight = (int) number;
                setViewHeight(recyclerView, cellHeight);
            }
        });
        animator.start();
    }

    /**
     * Only swaps the label icon, clears isCollapsed and calls onPanelHidden. The height change is
     * left to animateHeight.
     */
    private void expand() {
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.icon_dark_market_expand);
        isCollapsed = false;
        if (moreListener != null) {
            moreListener.onPanelHidden();
        }
    }

    /**
     * Sets isCollapsed and calls onPanelShown. As with expand, the height is left to
     * animateHeight.
     */
    private void collapse() {
        DepthMarketUtils.setCompoundDrawable(getContext(), moreTextView, R.mipmap.icon_dark_market_collapse);
        isCollapsed = true;
        if (moreListener != null) {
            moreListener.onPanelShown();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_market_detail_head_list_view, this, true);
        recyclerView = view.findViewById(R.id.rv_list);
        moreTextView = view.findViewById(R.id.tv_more);
        if (null != attrs) {
            // The attributes are read before the layout manager and item decoration are built,
            // because both take spanCount. Without attributes the default of 4 columns stays.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.MarketDetailHeadListView);
            setMoreVisibility(ta.getBoolean(0, true));  // more是否可见
            spanCount = ta.getInt(1, 4);   // 每行的列数
            ta.recycle();
        }
        // Vertical scrolling is off, so rows hidden by the clipped height cannot be scrolled into
        // view. The list changes only by being resized.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DarkMarketHeadAdapter(getContext());
        SkinUtils.skinListView(getContext(), adapter);
        recyclerView.setAdapter(adapter);
        // The 4 dp gap is kept in itemSpacing because measureTask subtracts it between rows. The 6
        // dp value goes only to the decoration.
        itemSpacing = ScreenAdapter.dpToPxWithContext(getContext(), 4F);
        itemDecoration = new GridSpacingItemDecoration(spanCount, itemSpacing, ScreenAdapter.dpToPxWithContext(getContext(), 6f));
        recyclerView.addItemDecoration(itemDecoration);
        initMoreButton();
        // Posted so that it runs after the list has been laid out and has a measured height. If no
        // data has been set by then, it changes nothing and collapsedHeight stays zero.
        measureTask = new Runnable() {
            @Override
            public void run() {
                listHeight = recyclerView.getMeasuredHeight();
                if (null != listData) {
                    // Rows are size divided by spanCount, rounded up. For example, 10 items in 4
                    // columns give 3 rows, so one row is (listHeight - 2 * itemSpacing) / 3 and
                    // the view is clipped to that. If no data was set before the post ran, it is
                    // posted again when data arrives.
                    int count = listData.size() / spanCount + (listData.size() % spanCount == 0 ? 0 : 1);
                    float padding = (count - 1) * itemSpacing;
                    collapsedHeight = (listHeight - padding) / count;
                    setViewHeight(recyclerView, (int)collapsedHeight);
                }
            }
        };
        recyclerView.post(measureTask);
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<MarketListModel>() {
            @Override
            public void onItemClick(MarketListModel data, int position) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(data);
                }
            }
        });

    }

    /**
     * Each tap flips the state and icon first and animates second, because animateHeight relies on
     * the flag having already been flipped.
     */
    private void initMoreButton() {
        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCollapsed) {
                    collapse();
                } else {
                    expand();
                }
                animateHeight(500);
            }


        });
    }

    /**
     * Assumes the view already has layout params, as views inflated from a layout do. The new
     * height takes effect on the next layout pass.
     */
    private static void setViewHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public void setDataAt(int position, List<MarketListModel> list) {
        // Returns early for null or empty lists and for positions below zero or above the list
        // size; a position equal to the size is accepted. The whole list is stored as listData, so
        // row counting uses its size.
        if (null == list || list.isEmpty() || position < 0 || position > list.size()) {
            return;
        }
        listData = list;
        adapter.replaceDataAt(position, list);
        // Measures only while no row height is known, so later updates keep the first computed
        // height.
        if (collapsedHeight == 0) {
            recyclerView.post(measureTask);
        }
    }

    /**
     * Null or empty lists are ignored and the current contents stay in place.
     */
    public void setListDatas(List<MarketListModel> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        listData = list;
        adapter.refreshData(list);
        if (collapsedHeight == 0) {
            recyclerView.post(measureTask);
        }
    }

    public void setMoreListener(DepthMarketUtils.PanelListener listener) {
        moreListener = listener;
    }


    public void setMoreVisibility(boolean visible) {
        moreTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Updates both the layout manager and the spacing decoration so the gaps match the new column
     * count, then redraws the decorations.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        gridLayoutManager.setSpanCount(spanCount);
        itemDecoration.setSpanCount(this.spanCount);
        recyclerView.invalidateItemDecorations();
    }

    public void setmClickItemListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives only the tapped item's model; the adapter's position is not passed on.
     */
    public interface ListItemClickListener {
        void onItemClick(MarketListModel model);
    }
}
