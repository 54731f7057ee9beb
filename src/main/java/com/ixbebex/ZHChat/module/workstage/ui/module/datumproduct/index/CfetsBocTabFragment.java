/*
 * Shows the CFETS BOC index list with a sideways-scrolling header, sharing one horizontal offset
 * between the header, the adapter and every row's HorizontalScrollView. The listeners in initViews
 * copy a drag on the header to the rows, and a drag on a row to the header. requestData asks the
 * presenter for loadCfetsBocf with no filter. The reply list arrives in showCurveData, which fills
 * the rows and the market time or shows the empty state. A request is sent from initViews, on
 * pull-to-refresh and from reloadData.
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
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.BocHistoryRateActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.adapter.CfetsBocIndexAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CfetsBocTabFragment extends IndexBaseTabFragment<CfetsBocIndexAdapter> {
    MyHorizontalScrollView cfetsScrollView;
    TextView marketTimeText;
    View tabHeadContainer;
    View tab1LeftIcon;
    View tab1RightIcon;
    View tabAllYieldView;
    View tabAvgPvbpView;
    ScrollArrowHelper tabHeadHelper;

    /**
     * Only delegates, so becoming visible sends no request here.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * The reply's records are used directly as the row list. For a non-empty list, the header and
     * the stored offset are reset to 0 so new rows start at the left column. Either path ends at
     * the top of the list.
     */
    @Override
    public void showCurveData(CBSResponse contentData, boolean isSubmit) {
        List<CFETS_BOCFResponse> list = (List<CFETS_BOCFResponse>) contentData.getRecords();
        if (list != null && list.size() > 0) {
            setEmptyState(true);
            marketTimeText.setText(extractFirstUpdateTime(list));
            cfetsScrollView.scrollTo(0, 0);
            adapter.setOffestX(0);
            adapter.refreshData(list);
        } else {
            marketTimeText.setText("");
            setEmptyState(false);
            adapter.refreshData(new ArrayList<>());
        }
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Returns the first non-empty update time in list order. For times "" and "10:30" it returns
     * "10:30", and if every time is empty it returns "".
     */
    private String extractFirstUpdateTime(List<CFETS_BOCFResponse> list) {
        for (CFETS_BOCFResponse item : list) {
            if (!StringUtils.isEmptyText(item.getMktDataUpdTm())) {
                return item.getMktDataUpdTm();
            }
        }
        return "";
    }

    @Override
    public void reloadData() {
        requestData();
    }

    /**
     * super.initViews() runs before the headerView lookups and before adapter and
     * mSmartRefreshLayout are used. The request at the end fills the first page.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        cfetsScrollView = headerView.findViewById(R.id.item_datum_index_cfets_scrollview);
        marketTimeText = headerView.findViewById(R.id.item_bench_market_time);
        tabHeadContainer = headerView.findViewById(R.id.tab_head_container_view);
        tab1LeftIcon = headerView.findViewById(R.id.tab1_left_icon);
        tab1RightIcon = headerView.findViewById(R.id.tab1_right_icon);
        tabAllYieldView = headerView.findViewById(R.id.item_datum_index_cfets_allYldIndexVl);
        tabAvgPvbpView = headerView.findViewById(R.id.item_datum_index_cfets_indexAvgPvbp);
        // The helper gets the all-yield and average-PVBP header views as the first and last tabs,
        // paired with the left and right icons.
        tabHeadHelper = new ScrollArrowHelper(tabHeadContainer, cfetsScrollView, tabAllYieldView,
                tab1LeftIcon, tabAvgPvbpView, tab1RightIcon);

        adapter.setItemClickListener(new CfetsBocIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CFETS_BOCFResponse data) {
                BocHistoryRateActivity.newIntent(getActivity(), data.getIndexCd());
            }
        });
        // A header drag stores x in the adapter, moves every held row and refreshes the arrows.
        cfetsScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                adapter.setOffestX(x);
                syncScrollPosition(x);
                syncTabHead();
            }
        });
        // A row drag moves the header to the same x.
        adapter.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(int x) {
                cfetsScrollView.scrollTo(x, 0);
                syncTabHead();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Rows that appear during a vertical scroll take the stored offset so the columns
                // stay aligned.
                super.onScrolled(recyclerView, dx, dy);
                syncScrollPosition(adapter.getOffestX());
            }
        });
        requestData();
    }

    private void syncTabHead() {
        if (tabHeadHelper != null) {
            tabHeadHelper.refreshArrows();
        }
    }
    /**
     * Scrolls every CfetsBocViewHolder the adapter holds to offectX and skips nulls and other
     * holder types.
     */
    private void syncScrollPosition(int offectX) {
        List<RecyclerView.ViewHolder> ViewHolderList= adapter.getmViewHolderList();//获得屏幕上的ViewHolder
        if (ViewHolderList == null || ViewHolderList.size() < 0) {
            return;
        }
        for (int i = 0; i < ViewHolderList.size(); i++) {
            RecyclerView.ViewHolder item = ViewHolderList.get(i);
            if (null == item || !(item instanceof CfetsBocIndexAdapter.CfetsBocViewHolder)) {
                continue;
            }
            HorizontalScrollView scrollView = ((CfetsBocIndexAdapter.CfetsBocViewHolder) item).scrollView;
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
    protected CfetsBocIndexAdapter createAdapter() {
        return new CfetsBocIndexAdapter(getContext());
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.item_datum_index_cfets_boc_head;
    }
/**
 * Does nothing until presenter is set.
 */
public void requestData(){
    if(presenter!=null) {
        ((DatumCurvePresenter)presenter).loadCfetsBocf();
    }
}
}
