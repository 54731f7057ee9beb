/*
 * Shows a table with a fixed left column, a header row and a grid that scrolls both ways, all
 * inside a vertically scrolling container. init inflates the layout, creates the three adapters
 * and links the scrolling. Vertical drags on the left column and on the grid are mirrored onto
 * each other, and horizontal moves of the header's scroll parent are copied to a linked table; the
 * edge arrows follow the horizontal position. setData and the single setters only store values,
 * and bindData pushes them into the adapters, so bindData must run after them for the table to
 * change.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DoubleSlideBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 左右滑动表格视图
 */
public class DoubleSlideTableView extends NestedScrollView implements GestureDetector.OnGestureListener {
    private ImageView rightArrow;
    private ImageView leftArrow;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewRight;
    private RecyclerView recyclerViewTop;
    private BaseQuickAdapter leftAdapter;
    private BaseQuickAdapter rightAdapter;
    private BaseQuickAdapter topAdapter;
    /**
     * Holds the last bean given to setData; it stays null until then, and showCornerTitle reads
     * its second corner title.
     */
    private DoubleSlideBean slideBean;
    /**
     * These lists start empty so the bindData call in init has something to hand the adapters;
     * setters may replace them with null, which getLineCount counts as zero rows.
     */
    private List<DescribedItem> leftData = new ArrayList<>();
    private List<CalculatorItem> rightData = new ArrayList<>();
    private List<DescribedItem> topData = new ArrayList<>();
    private TextView title, cornerTitle;
    private GestureDetector gestureDetector;
    /**
     * Table whose horizontal scroll position follows this one; null means no table follows.
     */
    DoubleSlideTableView linkedTableView;
    private String titleText = "";

    public DoubleSlideTableView(Context context) {
        super(context);
        init(context);
    }

    public DoubleSlideTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleSlideTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(false);
        // Inflated with attachToRoot true, so the layout's views become children of this scroll
        // view and are found through the returned root.
        View scrollTab = LayoutInflater.from(context).inflate(R.layout.hv_scroll_tab, this, true);
        recyclerViewLeft = scrollTab.findViewById(R.id.recyclerView_l);
        recyclerViewRight = scrollTab.findViewById(R.id.recyclerView_r);
        recyclerViewTop = scrollTab.findViewById(R.id.recyclerView_t);
        leftArrow = (ImageView) scrollTab.findViewById(R.id.iv_arrow_Left);
        rightArrow = (ImageView) scrollTab.findViewById(R.id.iv_arrow_right);
        title = scrollTab.findViewById(R.id.tv_title);
        cornerTitle = scrollTab.findViewById(R.id.tv_title2);
        cornerTitle.setVisibility(View.GONE);
        CustomHorizontalScrollView scrollParent = scrollTab.findViewById(R.id.top_scroll_parent);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the linked
        // table does not follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 同步联动表格的横向滚动位置
            scrollParent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int x, int scrollY, int oldX, int oldScrollY) {
                    if (linkedTableView != null) {
                        // Takes the scroll parent's current x rather than the callback's value,
                        // and forces the linked scroll parent's vertical offset to 0.
                        linkedTableView.getRightScrollView().scrollTo(scrollParent.getScrollX(), 0);
                    }
                }
            });
        }

        leftAdapter = new TableLeftColumnAdapter(null);
        topAdapter = new TableHeaderAdapter(null);
        // The grid adapter receives its RecyclerView through its constructor, while the other two
        // are attached with bindToRecyclerView below.
        rightAdapter = new CalculatorGridAdapter(recyclerViewRight, null);
        leftAdapter.bindToRecyclerView(recyclerViewLeft);
        topAdapter.bindToRecyclerView(recyclerViewTop);
        setupListeners();
        recyclerViewLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLogger.info("DoubleSlideTableView", "recyclerViewLeft--" + recyclerViewLeft.getScrollY());
                // Only the list the user is scrolling passes its offset on. The other list's
                // scrollBy leaves it idle, so its own listener does not send the move back and
                // start a loop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewRight.scrollBy(dx, dy);
                }
            }
        });
        recyclerViewRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLogger.info("DoubleSlideTableView", "recyclerViewRight--" + recyclerViewRight.getScrollY());
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewLeft.scrollBy(dx, dy);
                }
            }
        });
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewTop.getLayoutManager();
        // The middle position shows both arrows. Reaching the start hides only the left arrow and
        // reaching the end hides only the right one, so the other arrow keeps its current state.
        scrollParent.setScrollListener(new CustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrolledMiddle() {
                setRightArrowState(VISIBLE);
                setLeftArrowState(VISIBLE);
            }

            @Override
            public void onScrolledStart() {
                setLeftArrowState(GONE);
            }

            @Override
            public void onScrolledEnd() {
                setRightArrowState(GONE);
            }
        });
        bindData();

    }

    private void setupListeners() {

    }

    protected void bindData() {
        // An empty title leaves whatever text tv_title already shows.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        leftAdapter.setNewData(leftData);
        topAdapter.setNewData(topData);
        rightAdapter.setNewData(rightData);

        // Each rebind returns both lists to their first row.
        scrollToTop();
    }

    /**
     * Resets only the left column and the grid; the header and the outer vertical scroll stay
     * where they are, and resetScroll handles the latter.
     */
    public void scrollToTop() {
        recyclerViewLeft.scrollToPosition(0);
        recyclerViewRight.scrollToPosition(0);
    }

    public DoubleSlideTableView showCornerTitle() {
        // Throws NullPointerException unless setData ran first, because slideBean is read here; it
        // also switches the left adapter to show a second column.
        cornerTitle.setText(slideBean.getCornerTitle2());
        cornerTitle.setVisibility(VISIBLE);
        ((TableLeftColumnAdapter) leftAdapter).setShowSecondColumn(true);
        return this;
    }

    /**
     * The listener is handed to the left column adapter's date-click hook, so grid cells don't
     * receive it.
     */
    public DoubleSlideTableView setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        ((TableLeftColumnAdapter) leftAdapter).setOnDateClickListener(listener);
        return this;
    }

    public DoubleSlideTableView setLinkedTableView(DoubleSlideTableView linkedTableView) {
        this.linkedTableView = linkedTableView;
        return this;
    }

    /**
     * Stores the top, left and grid data, the title and the grid's three change flags without
     * refreshing the adapters, so bindData must follow; data must be non-null.
     */
    public DoubleSlideTableView setData(DoubleSlideBean data) {
        slideBean = data;
        setTopData(data.getTop());
        setLeftData(data.getLeft());
        setRightData(data.getContent());
        setTitleText(data.getCornerTitle());
        ((CalculatorGridAdapter) rightAdapter).setChangeFlags(data.isUsaRateChange(), data.isRmbRateChange(), data.isDQPointChange());
        return this;
    }

    public DoubleSlideTableView setTitleText(String title) {
        titleText = title;
        return this;
    }

    public DoubleSlideTableView setLeftData(List<DescribedItem> data) {
        leftData = data;
        return this;
    }

    public DoubleSlideTableView setRightData(List<CalculatorItem> data) {
        rightData = data;
        return this;
    }

    public DoubleSlideTableView setTopData(List<DescribedItem> data) {
        topData = data;
        return this;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void resetScroll() {
        // Scrolls this outer container to its top, while scrollToTop moves the inner lists.
        this.scrollTo(0, 0);
    }

    public int getHeaderHeight() {
        // The measured height is 0 until a layout pass has measured the header.
        return recyclerViewTop.getMeasuredHeight();
    }

    public int getLineCount() {
        // The row count follows the left column, and a null left list counts as zero rows.
        return (leftData == null) ? 0 : leftData.size();
    }

    public RecyclerView getRecyclerViewLeft() {
        return recyclerViewLeft;
    }

    public RecyclerView getRecyclerViewTop() {
        return recyclerViewTop;
    }

    public CustomHorizontalScrollView getRightScrollView() {
        // Looks the view up by id on every call; init reaches the linked table's scroll parent
        // through this method.
        return findViewById(R.id.top_scroll_parent);
    }

    /**
     * 设置左 边箭头状态
     */
    public void setLeftArrowState(int state) {
        leftArrow.setVisibility(state);
    }

    /**
     * 设置右边箭头状态
     */
    public void setRightArrowState(int state) {
        rightArrow.setVisibility(state);
    }

}
