/*
 * Shows five benchmark rate groups (buyback order, LPR, Shibor, SDDS exchange rate, SDDS interest
 * rate) in one pinned-header RecyclerView, under a horizontal tab strip where tab index equals
 * group index. Each time the fragment becomes visible, the presenter is asked for all five data
 * sets. Each success callback fills the matching group's rows and header time in groupList, and
 * every callback, success or error, hands groupList back to the adapter. Tab clicks expand a
 * collapsed group and scroll the list to it, while list scrolling moves the tab highlight through
 * the pinned-header listener. The tabClickInProgress flag keeps these two paths apart: a click
 * sets it and an idle list scroll clears it. lastScrolledGroup stops repeat scrolls to the group
 * already shown.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BenchHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.BenchMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.LPRAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

public class BenchFragment extends WorkStageFragment2<BenchView, BenchPresenter> implements BenchView {

    /**
     * Header width is read from this container when deciding whether all tabs fit and where to
     * scroll an off-screen tab.
     */
    @BindView(R.id.head_container_view)
    View mHeadContainerView;
    /**
     * Left and right arrows, shown while the first or last tab is cut off or scrolled out of the
     * strip.
     */
    @BindView(R.id.tab1_left_icon)
    View leftView;
    @BindView(R.id.tab1_right_icon)
    View rightView;
    @BindView(R.id.tab_scrollview)
    MyHorizontalScrollView myScrollView;

    @BindView(R.id.tab5_tv_view)
    TextView tab1Tv, tab2Tv, tab3Tv, tab4Tv, tab5Tv;
    @BindView(R.id.tab5_line_view)
    View tab1LineView, tab2LineView, tab3LineView, tab4LineView, tab5LineView;
    @BindView(R.id.tab5_view)
    View tab1View, tab2View, tab3View, tab4View, tab5View;

    /**
     * Filled in initTabsAndGroups in index order, so entry i of each list belongs to tab i and to
     * group i.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabLineViews = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * Starts at -1 so the first selectTab(0, ...) call is not skipped by the same-index check.
     */
    private int selectedTab = -1;
    /**
     * The group the list was last scrolled to or that is pinned at the top; scrollListToGroup
     * ignores a request for this same group.
     */
    private int lastScrolledGroup = -1;
    /**
     * True from a tab click until the list's scroll goes idle; while it is set, the pin listener
     * leaves the tab highlight alone and selectTab may expand the target group.
     */
    private boolean tabClickInProgress;

    private PinnedHeaderItemDecoration headerDecoration;
    @BindView(R.id.pinrcyl)
    PinnedHeaderRecyclerView recyclerView;

    /**
     * Assigned in initViews; scrollListToGroup does nothing while it is still null.
     */
    LinearLayoutManager layoutManager;

    /**
     * Five groups in tab order. The same list is handed to the adapter on every refresh and is
     * updated in place by the data callbacks.
     */
    List<ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel>> groupList;

    LPRAdapter adapter;

    /**
     * Counts adapter refreshes since resetLoaders; each success or error callback adds one.
     */
    private int refreshCount;

    /**
     * Marks one tab selected and the rest unselected, and brings the selected tab into the strip's
     * visible area. A repeat call for the current tab returns at once.
     */
    private void selectTab(int index, boolean disableScroll) {
        if (selectedTab == index) {
            return;
        }

        // Only a tab click expands a collapsed target group, so the following jump lands on a
        // header followed by its rows. Scroll-driven selection leaves expand state alone.
        if (tabClickInProgress) {
            //如果组折叠着，展开
            if (groupList != null && groupList.size() > 0) {
                if (!groupList.get(index).isExpand()) {
                    ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity = adapter.getData().get(index);
                    expandGroupItemEntity.setExpand(!expandGroupItemEntity.isExpand());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        selectedTab = index;
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (i == index) {
                tabTextViews.get(i).setSelected(true);
                tabLineViews.get(i).setVisibility(View.VISIBLE);
                // Only the selected tab's view is passed, so the strip scrolls toward it; with
                // disableScroll true the arrow update is skipped.
                updateScrollArrows(tabViews.get(index), disableScroll);
            } else {
                tabTextViews.get(i).setSelected(false);
                tabLineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Click path: highlight the tab first, then jump the list to the group with the same index.
     */
    private void switchTab(int index) {
        selectTabOnly(index);
        scrollListToGroup(index);
    }

    /**
     * Fills the three tab lists in order 0 to 4 and builds the five groups in the same order, each
     * expanded and with no rows yet; this order is what ties tab i to group i.
     */
    private void initTabsAndGroups() {
        tabTextViews.add(tab1Tv);
        tabTextViews.add(tab2Tv);
        tabTextViews.add(tab3Tv);
        tabTextViews.add(tab4Tv);
        tabTextViews.add(tab5Tv);

        tabLineViews.add(tab1LineView);
        tabLineViews.add(tab2LineView);
        tabLineViews.add(tab3LineView);
        tabLineViews.add(tab4LineView);
        tabLineViews.add(tab5LineView);

        tabViews.add(tab1View);
        tabViews.add(tab2View);
        tabViews.add(tab3View);
        tabViews.add(tab4View);
        tabViews.add(tab5View);

        // groupList is still null here, but selectTab only reaches it while a tab click is in
        // progress, which is not yet the case. The right arrow is set after layout by
        // updateRightArrow.
        selectTab(0, true);
        updateRightArrow();
        myScrollView.scrollTo(0, 0);

        groupList = new ArrayList<>();

        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity = new ExpandGroupItemEntity<>();
        expandGroupItemEntity.setExpand(true);
        BenchHeadBean benchHeadBean = new BenchHeadBean();
        benchHeadBean.setId(BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER.getId());
        benchHeadBean.setName(BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER.getName());//回购订利率
        expandGroupItemEntity.setParent(benchHeadBean);
        groupList.add(expandGroupItemEntity);


        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity1 = new ExpandGroupItemEntity<>();
        expandGroupItemEntity1.setExpand(true);
        BenchHeadBean benchHeadBean1 = new BenchHeadBean();
        benchHeadBean1.setId(BenchHeadBean.BenchHeadEnum.LPR.getId());
        benchHeadBean1.setName(BenchHeadBean.BenchHeadEnum.LPR.getName());//LPR利率
        expandGroupItemEntity1.setParent(benchHeadBean1);
        groupList.add(expandGroupItemEntity1);


        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity2 = new ExpandGroupItemEntity<>();
        expandGroupItemEntity2.setExpand(true);
        BenchHeadBean benchHeadBean2 = new BenchHeadBean();
        benchHeadBean2.setId(BenchHeadBean.BenchHeadEnum.SHIBOR.getId());
        benchHeadBean2.setName(BenchHeadBean.BenchHeadEnum.SHIBOR.getName());
        expandGroupItemEntity2.setParent(benchHeadBean2);
        groupList.add(expandGroupItemEntity2);

        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity3 = new ExpandGroupItemEntity<>();
        expandGroupItemEntity3.setExpand(true);
        BenchHeadBean benchHeadBean3 = new BenchHeadBean();
        benchHeadBean3.setId(BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE.getId());
        benchHeadBean3.setName(BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE.getName());
        expandGroupItemEntity3.setParent(benchHeadBean3);
        groupList.add(expandGroupItemEntity3);

        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity4 = new ExpandGroupItemEntity<>();
        expandGroupItemEntity4.setExpand(true);
        BenchHeadBean benchHeadBean4 = new BenchHeadBean();
        benchHeadBean4.setId(BenchHeadBean.BenchHeadEnum.SDDS_INTEREST_RATE.getId());
        benchHeadBean4.setName(BenchHeadBean.BenchHeadEnum.SDDS_INTEREST_RATE.getName());
        expandGroupItemEntity4.setParent(benchHeadBean4);
        groupList.add(expandGroupItemEntity4);
    }


    /**
     * Finds the adapter position of a group's header: one row for each earlier header, plus the
     * rows of each earlier group that is expanded. Example: if groups 0 and 1 are expanded with 3
     * and 2 rows, index 2 gives 1+3+1+2 = 7; if group 1 is collapsed, it gives 1+3+1 = 5.
     */
    private void scrollListToGroup(int index) {
        if (lastScrolledGroup == index) {
            return;
        }
        lastScrolledGroup = index;
        if (layoutManager != null) {
            int position = 0;
            for (int i = 0; i < index; i++) {
                position++;
                if (groupList.get(i).isExpand()) {
                    position = position + (groupList.get(i).getChildList() == null ? 0 : groupList.get(i).getChildList().size());
                }
            }
            // Offset 0 puts the header at the top of the list.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Turns a list response into rows of the group for benchHeadEnum and stamps the group header
     * with the first record's market time.
     */
    private <T> void onHeadDataLoaded(CBSResponse<T> response, BenchHeadBean.BenchHeadEnum benchHeadEnum) {
        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity = new ExpandGroupItemEntity<>();
        expandGroupItemEntity.setExpand(true);
        BenchHeadBean benchHeadBean = new BenchHeadBean();
        benchHeadBean.setId(benchHeadEnum.getId());
        benchHeadBean.setName(benchHeadEnum.getName());
        expandGroupItemEntity.setParent(benchHeadBean);

        // The group is found by equality with this freshly built probe, so the match depends on
        // ExpandGroupItemEntity.equals. With no match, groupList stays as it is and only the
        // adapter is refreshed.
        int index = groupList.indexOf(expandGroupItemEntity);
        if (index >= 0) {
            expandGroupItemEntity = groupList.get(index);
            List<T> responseList = response.getRecords();
            if (responseList != null && responseList.size() > 0) {
                List<BenchMarketModel> chiidList = new ArrayList<>();
                BenchMarketModel benchMarketModel;
                for (T model : responseList) {
                    benchMarketModel = new BenchMarketModel();
                    // Each record becomes one row of item type 2, tagged with the group id.
                    benchMarketModel.setItemType(2);
                    benchMarketModel.setMarketType(benchHeadEnum.getId());
                    benchMarketModel.setData(model);
                    chiidList.add(benchMarketModel);
                }

                // The type of the first record is chosen by group id; the cast must match the
                // response type passed in by the calling show method.
                T model = responseList.get(0);
                int id = benchHeadEnum.getId();
                if (id == BenchHeadBean.BenchHeadEnum.LPR.getId()) {
                    LPRModel lprModel = (LPRModel) model;
                    expandGroupItemEntity.getParent().setTime(lprModel.getMktTm());

                } else if (id == BenchHeadBean.BenchHeadEnum.SHIBOR.getId()) {
                    ShiborModel shiborModel = (ShiborModel) model;
                    expandGroupItemEntity.getParent().setTime(shiborModel.getMktTm());

                } else if (id == BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE.getId()) {
                    SDDSExchargeRateModel sddsExchargeRateModel = (SDDSExchargeRateModel) model;
                    expandGroupItemEntity.getParent().setTime(sddsExchargeRateModel.getMktTm());

                    // The exchange-rate group gets one extra row of item type 3 after the record
                    // rows, carrying the first record.
                    BenchMarketModel tempBenchMarketModel = new BenchMarketModel();
                    tempBenchMarketModel.setItemType(3);
                    tempBenchMarketModel.setMarketType(benchHeadEnum.getId());
                    tempBenchMarketModel.setData(sddsExchargeRateModel);
                    chiidList.add(tempBenchMarketModel);

                } else if (id == BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER.getId()) {
                    BuyBackOrderModel buyBackOrderModel = (BuyBackOrderModel) model;
                    expandGroupItemEntity.getParent().setTime(buyBackOrderModel.getMktTm());
                }

                expandGroupItemEntity.setChildList(chiidList);

            } else {
                // An empty or null record list clears the group's rows, so rows from an earlier
                // load are dropped.
                expandGroupItemEntity.setChildList(new ArrayList<>());
            }
            groupList.set(index, expandGroupItemEntity);
        }

        // Runs even when no group matched.
        refreshAdapter();
    }

    /**
     * Scrolls the tab strip so that tabView is fully shown, then, unless disableScroll is set,
     * sets arrow visibility from whether the first and last tabs are fully visible. A null tabView
     * only updates the arrows.
     */
    private void updateScrollArrows(View tabView, boolean disableScroll) {

        if (myScrollView == null) {
            return;
        }

        if (tabView != null) {
            final Rect hitRect = new Rect();
            Rect scrollBounds = new Rect();
            Point offset = new Point();
            tabView.getGlobalVisibleRect(scrollBounds, offset);
            boolean isLocalVisibleRect = tabView.getLocalVisibleRect(hitRect);
            // A visible rect narrower than the tab means it is clipped. A negative global x offset
            // means it is cut off on the left, so the strip scrolls left by one tab width; a
            // positive offset scrolls right.
            if (isLocalVisibleRect) {
                // 只显示item的部分区域
                if (offset.x < 0 && hitRect.width() < tabView.getWidth()) {
                    int sx = myScrollView.getScrollX();
                    myScrollView.scrollTo(sx - tabView.getWidth(), 0);
                } else if (offset.x > 0 && hitRect.width() < tabView.getWidth()) {
                    int sx = myScrollView.getScrollX();
                    myScrollView.scrollTo(sx + tabView.getWidth(), 0);
                }
            } else {
                //  完全不可见，将该View定位在靠右边的位置
                tabView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myScrollView == null) {
                            return;
                        }
                        int tabWRight = tabView.getRight();
                        int sx = myScrollView.getScrollX();
                        int disWidth = mHeadContainerView.getRight() - mHeadContainerView.getLeft();
                        myScrollView.scrollTo(tabWRight - disWidth, 0);
                    }
                });
            }
        }

        // Setup selection passes true, so the arrow checks are skipped.
        if (disableScroll) {
            return;
        }

        if (myScrollView != null) {
            // 第一个可见
            Rect scrollBounds = new Rect();
            Rect scrollBounds1 = new Rect();
            Point offset = new Point();
            myScrollView.getHitRect(scrollBounds);
            View view1 = tabViews.get(0);
            view1.getGlobalVisibleRect(scrollBounds1, offset);
            // getLocalVisibleRect overwrites scrollBounds with the first tab's visible part. The
            // left arrow is hidden only when that tab is visible and neither clipped case holds;
            // it is shown when the tab is clipped or fully out of view.
            if (view1.getLocalVisibleRect(scrollBounds)) {
                leftView.setVisibility(View.VISIBLE);
                if (offset.x < 0 && scrollBounds.width() < view1.getWidth()) {
                } else if (offset.x > 0 && scrollBounds.width() < view1.getWidth()) {
                } else {
                    leftView.setVisibility(View.INVISIBLE);
                }
            } else {
                leftView.setVisibility(View.VISIBLE);
            }

            // 最后一个可见
            Rect scrollBounds2 = new Rect();
            Rect scrollBounds3 = new Rect();
            Point offset2 = new Point();
            myScrollView.getHitRect(scrollBounds2);
            View view2 = tabViews.get(tabViews.size() - 1);
            view2.getGlobalVisibleRect(scrollBounds3, offset2);
            // The same test on the last tab drives the right arrow.
            if (view2.getLocalVisibleRect(scrollBounds2)) {
                rightView.setVisibility(View.VISIBLE);
                if (offset2.x < 0 && scrollBounds2.width() < view2.getWidth()) {
                } else if (offset2.x > 0 && scrollBounds2.width() < view2.getWidth()) {
                } else {
                    rightView.setVisibility(View.INVISIBLE);
                }
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posted to run after layout. If the last tab's right edge is within the header width, all
     * tabs fit and the right arrow is hidden; for example, a right edge of 640 with width 720
     * hides it, and 900 shows it.
     */
    private void updateRightArrow() {
        View lastView = tabViews.get(tabViews.size() - 1);
        lastView.post(new Runnable() {
            @Override
            public void run() {
                int leftMargin = lastView.getRight();
                int rightMargin = lastView.getLeft();
                int disWidth = mHeadContainerView.getRight() - mHeadContainerView.getLeft();
                if (leftMargin <= disWidth) {
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Hands the whole shared groupList to the adapter, so all in-place changes to groups since the
     * last call go over together.
     */
    private void refreshAdapter() {
        refreshCount++;
        adapter.setData(groupList);
    }

    /**
     * Resets the refresh counter and asks for all five data sets; each answers through one show or
     * error callback, which refreshes the adapter.
     */
    private void resetLoaders() {
        refreshCount = 0;

        presenter.loadBuyBackOrder();
        presenter.loadLPR();
        presenter.loadExchangeRate();
        presenter.loadSDDSIR();
        presenter.loadShibor();
    }

    /**
     * The SDDS interest response carries one records object rather than a list, so the group gets
     * a single row of item type 2 and takes its header time from getRlsTm. A null records object
     * clears the group's rows.
     */
    private void fillSddsInterestGroup(SDDSIRRequest sddsirRequest, BenchHeadBean.BenchHeadEnum benchHeadEnum) {
        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> expandGroupItemEntity = new ExpandGroupItemEntity<>();
        expandGroupItemEntity.setExpand(true);
        BenchHeadBean benchHeadBean = new BenchHeadBean();
        benchHeadBean.setId(benchHeadEnum.getId());
        benchHeadBean.setName(benchHeadEnum.getName());
        expandGroupItemEntity.setParent(benchHeadBean);
        int index = groupList.indexOf(expandGroupItemEntity);
        if (index >= 0) {
            expandGroupItemEntity = groupList.get(index);
            SDDSIRRequest.SDDSIRRecodes records = sddsirRequest.getRecords();
            if (records != null) {
                List<BenchMarketModel> chiidList = new ArrayList<>();
                BenchMarketModel benchMarketModel;
                benchMarketModel = new BenchMarketModel();
                benchMarketModel.setItemType(2);
                benchMarketModel.setMarketType(benchHeadEnum.getId());
                benchMarketModel.setData(records);
                chiidList.add(benchMarketModel);
                expandGroupItemEntity.setChildList(chiidList);
                expandGroupItemEntity.getParent().setTime(records.getRlsTm());
            } else {
                expandGroupItemEntity.setChildList(new ArrayList<>());
            }
            groupList.set(index, expandGroupItemEntity);
        }
        refreshAdapter();
    }


    /**
     * Each tab sets tabClickInProgress before switching, so the scroll it causes does not move the
     * highlight back and a collapsed target group gets expanded.
     */
    @OnClick
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tab1_view:
                tabClickInProgress = true;
                switchTab(0);
                break;
            case R.id.tab2_view:
                tabClickInProgress = true;
                switchTab(1);
                break;
            case R.id.tab3_view:
                tabClickInProgress = true;
                switchTab(2);
                break;
            case R.id.tab4_view:
                tabClickInProgress = true;
                switchTab(3);
                break;
            case R.id.tab5_view:
                tabClickInProgress = true;
                switchTab(4);
                break;
        }
    }

    /**
     * initTabsAndGroups runs first so that groupList exists before the adapter is used;
     * layoutManager is kept for group scrolling.
     */
    @Override
    protected void initViews() {
        initTabsAndGroups();
        headerDecoration = new PinnedHeaderItemDecoration();
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(headerDecoration);
        adapter = new LPRAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int adapterPosition) {
                // Clicking a pinned header toggles its group and puts that header back at the top.
                adapter.switchExpand(adapterPosition);
                layoutManager.scrollToPositionWithOffset(adapterPosition, 0);
            }
        });

        headerDecoration.setCallback(new PinnedHeaderDecoration.PinnedPositionListener() {
            @Override
            public void onPinnedPositionChanged(int position) {
                // The adapter's index map turns an adapter position into a group index. Recording
                // it means a click on the pinned group's tab does not scroll again.
                lastScrolledGroup = adapter.getIndexMap().get(position).getGroupIndex();
                if (!tabClickInProgress) {
                    selectTabOnly(adapter.getIndexMap().get(position).getGroupIndex());
                }
            }
        });

        myScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldx, int oldy) {
                // A null tab means only the arrows are recomputed while the strip is scrolled by
                // hand.
                updateScrollArrows(null, false);
            }
        });

        adapter.setListener(new LPRAdapter.OnBenchClickItemListener() {
            @Override
            public void onShiborClick(int position, ShiborModel shiborModel) {
                ShiborHistoryRateActivity.newIntent(getActivity(), shiborModel.getPrd());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle ends a click-driven scroll, so later user scrolls move the tab highlight
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tabClickInProgress = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Keeps every cached Shibor row and parent header scrolled horizontally to the
                // adapter's shared offset, so rows coming into view line up with the others.
                List<RecyclerView.ViewHolder> viewHolders = adapter.getViewHolderCacheList();
                for (int i = 0; i < viewHolders.size(); i++) {
                    RecyclerView.ViewHolder holder = viewHolders.get(i);
                    if (holder != null) {
                        if (holder instanceof LPRAdapter.SHIBORChildContentHolder) {
                            ((LPRAdapter.SHIBORChildContentHolder) holder).scrollView.scrollTo(adapter.getOffestX(), 0);
                        } else if (holder instanceof LPRAdapter.ParentHolder) {
                            ((LPRAdapter.ParentHolder) holder).shiborMSV.scrollTo(adapter.getOffestX(), 0);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

    }

    /**
     * Reloads all five data sets each time the fragment becomes visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        resetLoaders();
    }

    @Override
    protected BenchPresenter createPresenter() {
        return new BenchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_benchmarket_lpr;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSDDSIR(SDDSIRRequest res) {
        fillSddsInterestGroup(res, BenchHeadBean.BenchHeadEnum.SDDS_INTEREST_RATE);
    }

    @Override
    public void showSDDSIRError(int errcode, String msg) {
        // On a load error the adapter is refreshed with the groups as they are, so that group's
        // earlier rows stay.
        refreshAdapter();
    }

    @Override
    public void showLPR(CBSResponse<LPRModel> res) {
        onHeadDataLoaded(res, BenchHeadBean.BenchHeadEnum.LPR);
    }

    @Override
    public void showLPRError(int errcode, String msg) {
        refreshAdapter();
    }

    @Override
    public void showExchangeRate(CBSResponse<SDDSExchargeRateModel> res) {
        onHeadDataLoaded(res, BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE);
    }

    @Override
    public void showExchangeRateError(int errcode, String msg) {
        refreshAdapter();
    }

    @Override
    public void showShibor(CBSResponse<ShiborModel> res) {
        onHeadDataLoaded(res, BenchHeadBean.BenchHeadEnum.SHIBOR);
    }

    @Override
    public void showShiborError(int errcode, String msg) {
        refreshAdapter();
    }


    @Override
    public void showBuyBackOrder(CBSResponse<BuyBackOrderModel> res) {
        onHeadDataLoaded(res, BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER);
    }

    @Override
    public void showBuyBackOrderError(int errcode, String msg) {
        refreshAdapter();
    }


    /**
     * Highlights the tab and updates the strip arrows without moving the list.
     */
    private void selectTabOnly(int position) {
        selectTab(position, false);
    }

}
