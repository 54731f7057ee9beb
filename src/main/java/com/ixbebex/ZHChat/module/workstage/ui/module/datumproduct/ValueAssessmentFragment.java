/*
 * Shows valuation records as a paged, pull-to-refresh list under one expandable group header, with
 * pinned headers and horizontal scrolling kept in step across rows. Filters picked in a popup are
 * kept in selectedArgs and reused by refresh, load-more and each time the fragment becomes
 * visible; every request goes through presenter.loadAssessments, which reports back through
 * showResult and hideLoading. pageIndex holds the last page shown: fresh loads reset it to 1, and
 * load-more asks for the next page and advances it in showResult. maxUpdateTime keeps the latest
 * parsed update value of the loaded records, and the group header shows it as a date.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BenchHeadBean;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.ValueAssessmentAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.PixLoadingFooter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.ValueAssessmentSelectPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 估值
 */
public class ValueAssessmentFragment extends WorkStageFragment2<DatumProductView, ValueAssessmentPresenter> implements DatumProductView {
    @BindView(R.id.pinrcyl)
    PinnedHeaderRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View empty_view;
    /**
     * Not bound by ButterKnife; looked up from rootView in initViews.
     */
    View            selectView;
    LinearLayoutManager              layoutManager;
    @BindView(R.id.smart_refresh)
    public  SmartRefreshLayout       mSmartRefreshLayout;
    private ValueAssessmentSelectPopup selectPopup;
    /**
     * Advanced only in showResult, so the load-more listener always asks for pageIndex + 1 from
     * the last shown page.
     */
    private int                      pageIndex = 1;
    /**
     * Null until a filter is chosen or a load runs; each caller swaps null for an empty array
     * before calling the presenter.
     */
    private Object[]                 selectedArgs;
    private ValueAssessmentAdapter   adapter;
    /**
     * Holds exactly one group (see buildGroupList); showResult reads and writes index 0 only.
     */
    List<ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean>> groupList;
    /**
     * Reset to 0 on every fresh (non-load-more) result and only grows while more pages are
     * appended.
     */
    private long maxUpdateTime;

    @Override
    protected void initViews() {
        super.initViews();
        buildGroupList();
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        PixLoadingFooter footer = new PixLoadingFooter(getActivity());
        // The footer gets a height of one pixel.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mSmartRefreshLayout.setRefreshFooter(footer);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (selectedArgs == null) {
                    selectedArgs = new Object[0];
                }
                // Same filters, next page, append mode.
                presenter.loadAssessments(selectedArgs, pageIndex + 1, true);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (selectedArgs == null) {
                    selectedArgs = new Object[0];
                }
                // Pull-to-refresh replaces the list with page 1 of the current filters.
                presenter.loadAssessments(selectedArgs, 1, false);
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        adapter = new ValueAssessmentAdapter(getContext(), layoutManager, recyclerView);
        recyclerView.setAdapter(adapter);
        selectView = rootView.findViewById(R.id.iv_select);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and reused; reloadData drops it, so the next click
                // builds a new one with no earlier selection. Choosing filters resets paging and
                // loads page 1 as a fresh list.
                if (selectPopup == null) {
                    selectPopup = new ValueAssessmentSelectPopup(getActivity());
                    selectPopup.setCallback(new CommonListener<Object[]>() {

                        @Override
                        public void onBack(Object[] select) {
                            selectedArgs = select;
                            pageIndex = 1;
                            presenter.loadAssessments(select, pageIndex, false);
                        }
                    });
                }
                // The cast requires the parent to be a DatumProductEntranceFragment, otherwise a
                // ClassCastException is thrown; the popup is anchored to that parent's title view
                // and left pane.
                DatumProductEntranceFragment entranceFragment = (DatumProductEntranceFragment) getParentFragment();
                selectPopup.showPopup(entranceFragment.getTitleTextView(), entranceFragment.getLeftPane());
            }
        });


        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // Toggles the group open or closed before scrolling it to the top.
                adapter.switchExpand(position);
                //展开或者折叠后触发recyclerView的滚动监听，自动同步水平滚动
                //将点击的item传递到顶部最佳位置
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        //监听recyclerView的滚动事件，滚动时自动同步所有的水平滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //通过滚动监听，调用当前绑定adapter的所有ItemHolder
                List<RecyclerView.ViewHolder> holders = adapter.getViewHolderCacheList();
                for (int i = 0; i < holders.size(); i++) {
                    RecyclerView.ViewHolder itemHolder = holders.get(i);
                    if (itemHolder != null) {
                        if (itemHolder instanceof ValueAssessmentAdapter.ParentHolder) {
                            // 将ItemHolder中每一个item同步到绑定的首个item的偏移量
                            ValueAssessmentAdapter.ParentHolder parentHolder = (ValueAssessmentAdapter.ParentHolder) itemHolder;
                            //同步ScrollView的偏移量
                            parentHolder.scrollView.scrollTo(adapter.getOffestX(), 0);
                        } else if (itemHolder instanceof ValueAssessmentAdapter.ChildHolder) {
                            ValueAssessmentAdapter.ChildHolder childHolder = (ValueAssessmentAdapter.ChildHolder) itemHolder;
                            childHolder.scrollView.scrollTo(adapter.getOffestX(), 0);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the single group, expanded from the start, with a fixed name; its child list and time
     * are filled in later by showResult.
     */
    private void buildGroupList() {
        groupList = new ArrayList<>();
        ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean> entity1 = new ExpandGroupItemEntity<>();
        entity1.setExpand(true);
        BenchHeadBean bean1 = new BenchHeadBean();
        bean1.setName("债券收盘估值");
        entity1.setParent(bean1);
        groupList.add(entity1);
    }

    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {
        // Guards against the layout not being bound; ends both the refresh and load-more
        // indicators, whichever one is running.
        if(mSmartRefreshLayout!=null){
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showResult(CBSResponse result, boolean isLoadMode) {
        // Load-more moves to the next page; a fresh load clears the adapter's holder cache and
        // restarts paging and the max time.
        if (isLoadMode) {
            pageIndex ++;
        }else{
            adapter.setmViewHolderList(new ArrayList<>());
            pageIndex = 1;
            maxUpdateTime= 0;
        }
        List records = result.getRecords();
        // Only a non-empty result changes the rows or hides the empty view.
        if (records != null && records.size() > 0) {
            empty_view.setVisibility(View.GONE);
            ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean> entity = groupList.get(0);

            List<ValueAssessmentBean> tempList = groupList.get(0).getChildList();
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            // Load-more appends, a fresh load replaces: page 1 with 20 rows then a load-more with
            // 20 rows gives 40 children.
            if (isLoadMode) {
                tempList.addAll(records);
            } else {
                tempList.clear();
                tempList.addAll(records);
            }
            entity.setChildList(tempList);
            // Scans only the new records, but since maxUpdateTime survives load-more, the header
            // shows the latest value over all pages.
            updateMaxTime(records);
            // With no parseable update value the header time is left blank.
            String format = maxUpdateTime>0?DateUtils.formatDate(maxUpdateTime,"yyyy-MM-dd"):"";
            entity.getParent().setTime(format);

            adapter.setData(groupList);
            adapter.notifyDataSetChanged();
            // Turns load-more back on after an earlier empty page turned it off.
            mSmartRefreshLayout.setEnableLoadmore(true);
        } else {
            // An empty fresh result clears the rows and shows the empty view; an empty load-more
            // keeps the rows already shown.
            if (!isLoadMode) {
                List<ValueAssessmentBean> tempList = groupList.get(0).getChildList();
                tempList.clear();
                adapter.setData(groupList);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(View.VISIBLE);
            }
            // Turned off until a later non-empty result turns it back on.
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void reloadData() {
        // Forgets the popup and any selected filters, then loads page 1 with no filters.
        if (selectPopup != null) {
            selectPopup = null;
        }
        selectedArgs = new Object[]{};
        presenter.loadAssessments(selectedArgs, 1, false);

    }

    /**
     * 得到列表中最新更新时间
     * @param tempList
     */
    private void updateMaxTime(List<ValueAssessmentBean> tempList) {
        // Each update value is parsed as a long and the largest is kept; values that are null or
        // not numbers throw NumberFormatException and are skipped.
        for (ValueAssessmentBean item : tempList) {
            String updateTime = item.getBndsVltnUpdDt();
            try {
                long longTime = Long.parseLong(updateTime);
                if(longTime>maxUpdateTime){
                    maxUpdateTime = longTime;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_of_value_assessment_list;
    }

    @Override
    protected ValueAssessmentPresenter createPresenter() {
        return new ValueAssessmentPresenter();
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible it reloads page 1 with the current filters,
        // replacing the list.
        super.onVisible();
        if (selectedArgs == null) {
            selectedArgs = new Object[]{};
        }
        presenter.loadAssessments(selectedArgs, 1, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }


}
