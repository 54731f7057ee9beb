/*
 * Shows a paged list of value assessment records under a horizontally scrollable pinned header,
 * and keeps every row's inner horizontal scroll lined up with that header. Page requests go to the
 * presenter's loadAssessments from four places: becoming visible, pull-to-refresh, the adapter's
 * load-more callback and the filter popup. The results come back through showResult, which either
 * replaces or appends the adapter's data, toggles the empty view, the header and the date row, and
 * shows the latest update date it found. The current filter conditions, the page counter and the
 * adapter's stored x offset are shared by all these paths. initViews must run first, because it
 * creates the layout manager, the adapter and all the listeners.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.SimpleLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.LoadMoreAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.ValueAssessmentNewAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.PixLoadingFooter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.ValueAssessmentSelectPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值评估列表页
 */

public class ValueAssessmentNewFragment extends WorkStageFragment2<DatumProductView, ValueAssessmentPresenter> implements DatumProductView {

    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created in initViews. resetChildScrollPositions and showResult use it without a null check.
     */
    LinearLayoutManager layoutManager;

    @BindView(R.id.pinrcyl)
    RecyclerView recyclerView;
    @BindView(R.id.tab1_left_icon)
    ImageView leftView;
    @BindView(R.id.tab1_right_icon)
    ImageView rightView;
    @BindView(R.id.head_container_view)
    View mHeadContainerView;
    @BindView(R.id.item_bench_market_time)
    TextView mTimeTv;
    @BindView(R.id.item_value_market_time_container)
    View mTimeContainerView;
    @BindView(R.id.item_value_market_scrollview)
    MyHorizontalScrollView mScrollView;
    @BindView(R.id.item_value_market_scrollview_container)
    View mPinneHeadView;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.item_value_market_tab_last)
    View tab5View;
    @BindView(R.id.item_value_market_tab1)
    View tab1View;
    /**
     * Looked up from rootView in initViews rather than bound by annotation.
     */
    View filterIcon;
    /**
     * Built lazily on the first filter tap and then reused. reloadData drops it, so the next tap
     * builds a fresh popup.
     */
    private ValueAssessmentSelectPopup filterPopup;
    /**
     * Conditions sent with every request, where an empty array means no filter. The popup callback
     * replaces them, and reloadData resets them to empty.
     */
    private Object[] filterArgs;
    private LoadMoreAdapter adapter;
    /**
     * Largest parsed update value seen since the last first-page result, and 0 when there is none.
     * For example, page 1 with values 5 and 9 followed by page 2 with 7 leaves 9.
     */
    private long latestUpdateTime;

    /**
     * Last page number applied. Load more asks for currentPage + 1, but the counter only moves
     * when showResult receives a load-more result.
     */
    private int currentPage = 1;

    /**
     * Scrolls the inner horizontal view of each child back to x = 0. Children are looked up by
     * adapter position from the first to the last visible position. When nothing is visible both
     * positions are -1, findViewByPosition returns null and nothing happens.
     */
    private void resetChildScrollPositions() {

        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child != null) {
                View scrollView = child.findViewById(cn.bertsir.zbar.R.id.scrollView);
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (null != adapter) {
            adapter.resetRefreshPara();
        }
        if (filterArgs == null) {
            filterArgs = new Object[]{};
        }
        presenter.loadAssessments(filterArgs, 1, false);
    }

    @Override
    public void showResult(CBSResponse response, boolean isLoadMore) {
        // Every load-more result advances the page, even an empty one. A first-page result
        // restarts both the page and the date tracking, so the date shown comes only from the new
        // data.
        if (isLoadMore) {
            currentPage++;
        } else {
            currentPage = 1;
            latestUpdateTime = 0;
        }
        // The records are assumed to be ValueAssessmentBean items. Any other element type only
        // fails later, when an element is read as a bean.
        List<ValueAssessmentBean> beans = (List<ValueAssessmentBean>) response.getRecords();

        if (beans != null && beans.size() > 0) {

            Logger.debug("ValueAssessmentNewFragment", "isLoadMore : " + isLoadMore);

            empty_view.setVisibility(View.GONE);
            mPinneHeadView.setVisibility(View.VISIBLE);
            mTimeContainerView.setVisibility(View.VISIBLE);
            // Appending to getData() keeps the existing rows. loadMoreComplete lets the adapter
            // ask for the next page again.
            if (isLoadMore) {
                adapter.loadMoreComplete();
                adapter.getData().addAll(beans);
                adapter.notifyDataSetChanged();
            } else {
                // A first page starts from horizontal offset 0. The adapter's stored offset, the
                // header and every held row are all reset, so the columns line up from the first
                // column.
                adapter.resetRefreshPara();
                adapter.setOffestX(0);
                adapter.getData().clear();
                adapter.getData().addAll(beans);
                adapter.notifyDataSetChanged();

                mScrollView.scrollTo(0, 0);
                syncChildScrollX(0);
                adapter.notifyDataSetChanged();
            }

            // Runs after the adapter update, so the date row reflects all pages loaded since the
            // last refresh.
            updateLatestUpdateTime(beans);

            String timeFormatStr = "";

            if (latestUpdateTime > 0) {
                timeFormatStr = DateUtils.formatDate(latestUpdateTime, "yyyy-MM-dd");
            }

            mTimeTv.setText(timeFormatStr);

            // The refresh layout's own load-more stays off in both branches. Paging runs only
            // through the adapter's load-more listener set in initViews.
            mSmartRefreshLayout.setEnableLoadmore(false);

        } else {
            Logger.debug("ValueAssessmentNewFragment", "isLoadMore : " + isLoadMore);
            // An empty first page shows the empty view and clears the list. An empty load-more
            // page calls loadMoreEnd and keeps the rows already shown.
            if (!isLoadMore) {
                mTimeTv.setText("");
                empty_view.setVisibility(View.VISIBLE);
                mPinneHeadView.setVisibility(View.GONE);
                mTimeContainerView.setVisibility(View.GONE);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
        // After any first-page result, the list jumps to the top and the visible rows' inner
        // scroll views return to x = 0.
        if(!isLoadMore){
            layoutManager.scrollToPositionWithOffset(0,0);
            resetChildScrollPositions();
        }
    }


    @Override
    public void reloadData() {
        if (null != filterPopup) {
            filterPopup = null;
        }
        filterArgs = new Object[]{};
        if (null != presenter) {
            presenter.loadAssessments(filterArgs, 1, false);
        }
    }

    private void updateRightIconVisibility() {
        // Posting defers the check until after layout, so the positions are measured. The right
        // arrow is hidden when the last tab's right edge fits within the header container's width.
        // For example, with a container 1080 wide, a right edge of 900 hides the arrow and 1300
        // shows it.
        tab5View.post(new Runnable() {
            @Override
            public void run() {
                int tab5ViewEnd = tab5View.getRight();

                int tab1ViewStart = tab1View.getLeft();

                if (tab5ViewEnd <= (mHeadContainerView.getRight() - mHeadContainerView.getLeft())) {
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initViews() {

        super.initViews();

        // The footer is given a height of 1, and the refresh layout's load-more is off. The footer
        // is therefore not what triggers paging.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this.getActivity()));
        PixLoadingFooter footer = new PixLoadingFooter(this.getActivity());
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mSmartRefreshLayout.setRefreshFooter(footer);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 with the current filter after resetting the
                // adapter's refresh state.
                adapter.resetRefreshPara();
                if (filterArgs == null) {
                    filterArgs = new Object[]{};
                }
                presenter.loadAssessments(filterArgs, 1, false);
            }
        });

        layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());

        // The adapter starts with an empty list. showResult changes that list in place through
        // getData().
        adapter = new LoadMoreAdapter(layoutManager, R.layout.item_valueassessment_list, new ArrayList<ValueAssessmentBean>());

        adapter.setLoadMoreView(new SimpleLoadMoreView());

        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (filterArgs == null) {
                    filterArgs = new Object[]{};
                }
                // Requests the page after currentPage. If that result never arrives, the next
                // request asks for the same page again.
                presenter.loadAssessments(filterArgs, currentPage + 1, true);
            }
        });

        filterIcon = rootView.findViewById(R.id.iv_select);

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback stores the chosen conditions as the active filter, so later
                // refreshes and load-more requests reuse them.
                if (null == filterPopup) {
                    filterPopup = new ValueAssessmentSelectPopup(ValueAssessmentNewFragment.this.getActivity());
                    filterPopup.setCallback(new CommonListener<Object[]>() {
                        @Override
                        public void onBack(Object[] conditions) {
                            filterArgs = conditions;
                            currentPage = 1;
                            presenter.loadAssessments(conditions, 1, false);
                        }
                    });
                }

                // This cast assumes getParentFragment() returns a DatumProductEntranceFragment; any other type
                // throws ClassCastException.
                DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) ValueAssessmentNewFragment.this.getParentFragment();

                filterPopup.showPopup(fragment.getTitleTextView(), fragment.getLeftPane());
            }
        });

        // Scrolling a row's inner view moves the header to the same x.
        adapter.setScollListener(new ValueAssessmentNewAdapter.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                mScrollView.scrollTo(y, 0);
            }
        });

        mScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int currentX, int currentY, int oldX, int oldY) {
                // Each header scroll updates the arrows and stores the offset in the adapter. It
                // then pushes the offset to every held row, which keeps all rows aligned with the
                // header.
                updateArrowVisibility();

                adapter.setOffestX(currentX);

                syncChildScrollX(currentX);
            }
        });
        //recycler和要跟随滑动的table滑动同步
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Vertical scrolling reapplies the stored offset, so rows that have just come into
                // view match the header.
                int offestX = adapter.getOffestX();

                syncChildScrollX(offestX);

            }
        });

        updateRightIconVisibility();
    }

    private void syncChildScrollX(int offestX) {
        // Only ChildHolder entries carry the inner scroll view. Other holders in the adapter's
        // list, and a null scroll view, are skipped.
        List<RecyclerView.ViewHolder> viewHolderList = adapter.getmViewHolderList();

        if (null != viewHolderList && viewHolderList.size() >= 0) {

            for (int i = 0; i < viewHolderList.size(); i++) {
                RecyclerView.ViewHolder viewHolder = viewHolderList.get(i);

                if (null != viewHolder && viewHolder instanceof LoadMoreAdapter.ChildHolder) {
                    HorizontalScrollView sv = ((LoadMoreAdapter.ChildHolder) viewHolder).scrollView;

                    if (null != sv) {
                        sv.scrollTo(offestX, 0);
                    }
                }
            }
        }
    }

    private void updateLatestUpdateTime(List<ValueAssessmentBean> beans) {
        for (ValueAssessmentBean bean : beans) {
            // A missing or non-numeric update value throws here and is ignored, so that bean
            // simply does not count. For example, the values "5", "x" and "9" give 9.
            try {
                long timeValue = Long.parseLong(bean.getBndsVltnUpdDt());

                if (timeValue > latestUpdateTime) {
                    latestUpdateTime = timeValue;
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void showLoading() {

    }

    private void updateArrowVisibility() {

        if (null == mScrollView) {
            return;
        }

        Rect scrollBounds = new Rect();
        Rect tab1Bounds = new Rect();

        Point point = new Point();

        mScrollView.getHitRect(scrollBounds);

        // point receives tab1's global offset and is used below for the left-arrow check.
        tab1View.getGlobalVisibleRect(tab1Bounds, point);

        // getLocalVisibleRect overwrites scrollBounds with the visible part of tab1 and returns
        // false when none of it shows. The left arrow stays visible unless tab1 shows and either
        // point.x is 0 or its visible width is not below its full width. For example, a 200-wide
        // tab1 scrolled 80 to the left has a visible width of 120 and a negative point.x, so the
        // arrow shows.
        if (tab1View.getLocalVisibleRect(scrollBounds)) {
            leftView.setVisibility(View.VISIBLE);
            if (point.x < 0 && scrollBounds.width() < tab1View.getWidth()) {
                leftView.setVisibility(View.VISIBLE);
            } else if (point.x > 0 && scrollBounds.width() < tab1View.getWidth()) {
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.setVisibility(View.INVISIBLE);
            }
        } else {
            leftView.setVisibility(View.VISIBLE);
        }

        Rect scrollBounds1 = new Rect();
        Rect tab5Bounds = new Rect();

        Point point1 = new Point();

        mScrollView.getHitRect(scrollBounds1);

        tab5View.getGlobalVisibleRect(tab5Bounds, point1);

        // The same test decides the right arrow from tab5. The arrow is hidden only when tab5 is
        // fully visible or point1.x is 0.
        if (tab5View.getLocalVisibleRect(scrollBounds1)) {
            rightView.setVisibility(View.VISIBLE);
            if (point1.x < 0 && scrollBounds1.width() < tab5View.getWidth()) {
                rightView.setVisibility(View.VISIBLE);
            } else if (point1.x > 0 && scrollBounds1.width() < tab5View.getWidth()) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.INVISIBLE);
            }
        } else {
            rightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_of_value_assessment_new_list;
    }

    @Override
    protected ValueAssessmentPresenter createPresenter() {
        return new ValueAssessmentPresenter();
    }

    @Override
    public void hideLoading() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
