/*
 * Shows market models in a non-scrolling grid that folds to its first row and unfolds to full
 * height with a More/Less toggle. A posted measuring task records the RecyclerView's measured
 * height as the expanded height. It then derives one row's height from the item count, span count
 * and item spacing, and shrinks the list to that row. Tapping the toggle flips the expanded flag,
 * updates the label and icon, tells the panel listener, and animates the height between the two
 * recorded values. Item taps are forwarded to the ItemClickListener with the model only.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter.MarketDetailHeadAdapter;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

/*
 * 文件描述：市场行情详情
 */
public class MarketDetailHeadListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView moreView;
    private MarketDetailHeadAdapter adapter;
    private DepthMarketUtils.PanelListener moreListener;
    /**
     * Starts false, matching the collapsed height that the measuring task applies.
     */
    boolean expanded;

    private ItemClickListener itemClickListener;
    private GridLayoutManager layoutManager;
    private int spanCount = 4;
    /**
     * Both heights are in pixels and stay 0 until the measuring task has run with data. A
     * collapsedHeight of 0 is what makes setListDatas post the task again.
     */
    private float expandedHeight;
    private float collapsedHeight;
    private GridSpacingItemDecoration spacingDecoration;
    private int itemSpacing;
    private List<MarketListModel> listData;
    private Runnable measureRunnable;

    public MarketDetailHeadListView(Context context) {
        this(context, null);
    }

    public MarketDetailHeadListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_detail_head_list_view, this, true);

        recyclerView = view.findViewById(R.id.rv_list);
        moreView = view.findViewById(R.id.tv_more);
        // Attribute 0 sets the toggle's visibility (shown by default) and attribute 1 sets the
        // span count (default 4). Without attributes, spanCount keeps 4.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.MarketDetailHeadListView);
            //得到配置文件属性
            final boolean moreVisibility = array.getBoolean(0, true);
            spanCount = array.getInt(1, 4);
            array.recycle();

            setMoreVisibility(moreVisibility);
        }
        // Vertical scrolling is off, so the collapsed height clips the grid to its first row
        // instead of letting it scroll.
        layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;  // 禁用垂直滚动
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MarketDetailHeadAdapter(getContext());
        SkinUtils.skinListView(getContext(), adapter);
        recyclerView.setAdapter(adapter);

        itemSpacing = ScreenAdapter.dpToPxWithContext(getContext(), 4);
        final int horizontalSpacing = ScreenAdapter.dpToPxWithContext(getContext(), 6);

        // itemSpacing (4 dp) and a 6 dp value are passed to the decoration. Only itemSpacing
        // enters the collapsed-height calculation.
        spacingDecoration = new GridSpacingItemDecoration(spanCount, itemSpacing, horizontalSpacing);
        recyclerView.addItemDecoration(spacingDecoration);

        initMoreClick();
        // 监听布局完成
        measureRunnable = new Runnable() {
            @Override
            public void run() {
                // 获取容器总高度
                expandedHeight = recyclerView.getMeasuredHeight();
                // Without data, only expandedHeight is recorded and collapsedHeight stays 0, so
                // setListDatas posts the task again.
                if (listData != null) {
                    // 计算实际行数
                    int columns = spanCount;
                    int totalItems = listData.size();
                    // rowCount is the ceiling of items over columns: 10 items in 4 columns give 2
                    // + 1 = 3 rows. With a measured 300 px and 12 px spacing, collapsedHeight =
                    // (300 - 24) / 3 = 92 px.
                    int rowCount = (totalItems / columns) + ((totalItems % columns) == 0 ? 0 : 1);

                    // 计算总间距
                    float verticalSpacing = itemSpacing * (rowCount - 1);
                    // 计算每项实际高度
                    collapsedHeight = (expandedHeight - verticalSpacing) / rowCount;
                    // 立即应用计算结果
                    setViewHeight(recyclerView, (int) collapsedHeight);
                }
            }
        };
        // Posting defers the reading to a later turn of the main thread's queue instead of reading
        // it during construction, before any layout.
        recyclerView.post(measureRunnable);
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<MarketListModel>() {
            @Override
            public void onItemClick(MarketListModel data, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                }
            }
        });
    }

    private void animateHeight(long duration) {
        // The click handler has already flipped the flag, so true animates from collapsed to
        // expanded and false the reverse.
        ValueAnimator animator = expanded ?
                ValueAnimator.ofFloat(collapsedHeight, expandedHeight) :
                ValueAnimator.ofFloat(expandedHeight, collapsedHeight);

        // Half the duration is a start delay and half is the animation: 500 ms gives a 250 ms
        // pause and then a 250 ms change.
        animator.setDuration(duration / 2);
        animator.setStartDelay(duration / 2);
        animator.addUpdateListener(animation -> {
            // The animated float is truncated to whole pixels before it is applied.
            int height = (int) (float) animation.getAnimatedValue();
            setViewHeight(recyclerView, height);
        });
        animator.start();
    }

    private void initMoreClick() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    expandList();
                } else {
                    collapseList();
                }
                // 执行动画
                animateHeight(500L);
            }
        });
    }

    private void expandList() {
        moreView.setText("Less Data");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreView, R.mipmap.ic_closed_market_detail);
        expanded = true;
        if (moreListener != null) {
            moreListener.onPanelShown();
        }
    }

    private void collapseList() {
        moreView.setText("More Data");
        DepthMarketUtils.setCompoundDrawable(getContext(), moreView, R.mipmap.ic_expand_market_detail);
        expanded = false;
        if (moreListener != null) {
            moreListener.onPanelHidden();
        }
    }

    // 动态调整高度的实用方法
    private static void setViewHeight(View view, int height) {
        // Relies on the view already having layout params; requestLayout makes the new height take
        // effect.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

    /**
     * Null or empty lists and negative positions are ignored. The stored list is replaced and only
     * that row is redrawn; the recorded heights are not measured again.
     */
    public void updateItem(int position, List<MarketListModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (position < 0 || position > data.size()) {
            return;
        }
        this.listData = data;
        adapter.updateItem(position, data);
    }

    public void setListDatas(List<MarketListModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.listData = data;
        adapter.refreshData(data);
        // Heights are measured once. After collapsedHeight becomes non-zero, new data does not
        // trigger another measurement.
        if (collapsedHeight == 0) {
            recyclerView.post(measureRunnable);
        }
    }

    public void setMoreListener(DepthMarketUtils.PanelListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setMoreVisibility(boolean moreVisibility) {
        moreView.setVisibility(moreVisibility ? VISIBLE : GONE);
    }

    /**
     * Updates the grid and the decoration and redraws the spacing. The recorded heights are not
     * recalculated here; the measuring task picks up the new spanCount only if it runs again.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        layoutManager.setSpanCount(spanCount);
        spacingDecoration.setSpanCount(spanCount);
        recyclerView.invalidateItemDecorations();
    }

    public void setmClickItemListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(MarketListModel item);
    }
}
