/*
 * Shows a list of bond index rows under a header whose columns scroll sideways, and keeps every
 * row lined up with that header. One horizontal offset is shared by the header scroll view, the
 * adapter's stored offset and each row's own HorizontalScrollView. The scroll listeners wired in
 * initViews copy that offset in whichever direction the user drags. Data is requested through the
 * presenter's loadBondIndexList with a filter id read from the saved filter choice, and the reply
 * comes back through showCurveData. A request is sent from initViews, on becoming visible, on
 * pull-to-refresh, from reloadData and from onFilterChanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexListResponse;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.TrendChartActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.adapter.BondIndexAdapter;

import java.util.ArrayList;
import java.util.List;

public class BondIndexTabFragment extends IndexBaseTabFragment<BondIndexAdapter> {
    /**
     * Parameter passed to loadBondIndexList. It starts empty and is set by loadFilterSelection,
     * which must run before the first requestData.
     */
    private String selectedFilterId = "";

    MyHorizontalScrollView cfetsScrollView;
    TextView marketTimeText;
    View tabHeadContainer;
    View tab1LeftIcon;
    View tab1RightIcon;
    View tabCurveFirst;
    View tabCurveLast;
    ScrollArrowHelper tabHeadHelper;

    /**
     * Asks for fresh data each time the fragment becomes visible, in addition to the request at
     * the end of initViews.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        requestData();
    }

    /**
     * The market time and the rows both come from getRecords() of the reply record. A null record
     * clears the time text and shows the empty state, as an empty list does. Both paths then
     * return the list to its top.
     */
    @Override
    public void showCurveData(CBSResponse contentData, boolean isSubmit) {
        BondIndexListResponse bondIndexListResponse = (BondIndexListResponse) contentData.getRecord();
        if (bondIndexListResponse != null) {
            marketTimeText.setText(bondIndexListResponse.getRecords().getMktDataUpdTm());
            List<BondIndexResponse> list = bondIndexListResponse.getRecords().getBondIndexList();
            if (list != null && list.size() > 0) {
                setEmptyState(true);
                // New rows start at the left column, so the stored offset and the header are reset
                // to 0 before refreshData.
                adapter.setOffestX(0);
                cfetsScrollView.scrollTo(0, 0);
                adapter.refreshData(list);
            } else {
                setEmptyState(false);
                adapter.refreshData(new ArrayList<>());
            }
        } else {
            marketTimeText.setText("");
            setEmptyState(false);
            adapter.refreshData(new ArrayList<>());
        }
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void reloadData() {
        requestData();
    }

    /**
     * super.initViews() runs before the headerView lookups and before adapter and
     * mSmartRefreshLayout are used. The saved filter is loaded here so that the requestData at the
     * end sends the right id.
     */
    @Override
    protected void initViews() {
        super.initViews();
        loadFilterSelection();
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        cfetsScrollView = headerView.findViewById(R.id.item_datum_index_cfets_scrollview);
        marketTimeText = headerView.findViewById(R.id.item_bench_market_time);
        tab1LeftIcon = headerView.findViewById(R.id.tab1_left_icon);
        tab1RightIcon = headerView.findViewById(R.id.tab1_right_icon);
        tabCurveFirst = headerView.findViewById(R.id.tab_curve_first);
        tabCurveLast = headerView.findViewById(R.id.tab_curve_last);
        tabHeadContainer = headerView.findViewById(R.id.tab_head_container_view);
        // The helper gets the container, the header scroll view, and the first and last header
        // tabs paired with the left and right icons. syncTabHead refreshes it after every
        // horizontal move.
        tabHeadHelper = new ScrollArrowHelper(tabHeadContainer, cfetsScrollView, tabCurveFirst,
                tab1LeftIcon, tabCurveLast, tab1RightIcon);

        adapter.setItemClickListener(new BondIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BondIndexResponse data) {
                TrendChartActivity.launch(getActivity(), data.getIndxTp(), data.getIndxCtgry());
            }
        });
        // Dragging the header stores the offset in the adapter, moves every row held by the
        // adapter and refreshes the arrows.
        cfetsScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                adapter.setOffestX(x);
                syncScrollPosition(x);
                syncTabHead();
            }
        });
        // Dragging a row moves the header to the same x, so the two stay aligned.
        adapter.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                cfetsScrollView.scrollTo(scrollX, 0);
                syncTabHead();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Rows that come into view during a vertical scroll get the stored offset, so they do
            // not appear at a different column.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                syncScrollPosition(adapter.getOffestX());
            }
        });
        requestData();
    }

    /**
     * The null check makes calls before initViews has built the helper do nothing.
     */
    private void syncTabHead() {
        if (tabHeadHelper != null) {
            tabHeadHelper.refreshArrows();
        }
    }

    // 将保存的筛选选中项转换为请求参数
    private void loadFilterSelection() {
        DatumFilterCommonResult result = FilterDialogHelper.loadDatumFilter("bench-index-002",
                getContext());
        if (result == null) {
            selectedFilterId = "";
            return;
        }
        // The saved choice maps 1 to "", 2 to "1" and 3 to "2", so a saved id of 3 sends "2". Any
        // other id keeps the previous value.
        int currentSelectId = result.getCurrentSelectId();
        if (currentSelectId == 1) {
            selectedFilterId = "";
        } else if (currentSelectId == 2) {
            selectedFilterId = "1";
        } else if (currentSelectId == 3) {
            selectedFilterId = "2";
        }
    }
    /**
     * Walks the ViewHolders the adapter holds, skips nulls and other types, and scrolls each row's
     * HorizontalScrollView to offectX at y 0.
     */
    private void syncScrollPosition(int offectX) {
        List<RecyclerView.ViewHolder> ViewHolderList= adapter.getmViewHolderList();//获得屏幕上的ViewHolder
        if (ViewHolderList == null || ViewHolderList.size() < 0) {
            return;
        }
        for (int i = 0; i < ViewHolderList.size(); i++) {
            RecyclerView.ViewHolder item = ViewHolderList.get(i);
            if (null == item || !(item instanceof BondIndexAdapter.BondIndexViewHolder)) {
                continue;
            }
            HorizontalScrollView scrollView = ((BondIndexAdapter.BondIndexViewHolder) item).scrollView;
            if (scrollView != null) {
                scrollView.scrollTo(offectX, 0 );
            }
        }
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BondIndexAdapter createAdapter() {
        return new BondIndexAdapter(getContext());
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.item_datum_index_bondindex_head;
    }
/**
 * Does nothing while presenter is null.
 */
public void requestData(){
    if(presenter!=null) {
        ((DatumCurvePresenter)presenter).loadBondIndexList(selectedFilterId);
    }
}

    /**
     * Reads the saved selection again before requesting, so the new filter id is the one sent.
     */
    public void onFilterChanged(Object event) {
        loadFilterSelection();
        requestData();
    }
}
