/*
 * Shows rate rows in a vertically scrolling RecyclerView whose rows also scroll sideways, kept in
 * line with a horizontally scrolling tab header. The shared horizontal offset lives in the
 * adapter. A header scroll stores it with setOffsetX and syncHolderScroll pushes it to every
 * recorded row holder, while a row scroll reported by the adapter moves the header. Left and right
 * arrow icons show or hide according to how much of the first and last tab is on screen. Data
 * comes from BenchListPresenter.loadShibor, and showCbsResponse resets the offsets and fills the
 * list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ShiborHistoryRateActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.ShiborAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ShiborFragment
        extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.tab_scrollview)
    MyHorizontalScrollView mScrollView;

    @BindView(R.id.head_container_view)
    View mHeadContainerView;

    @BindView(R.id.tab1_left_icon)
    ImageView leftView;
    @BindView(R.id.tab1_right_icon)
    ImageView rightView;

    @BindView(R.id.tab1_view)
    View tab1View;
    /**
     * tab5 counts as the last tab when deciding whether the right arrow shows.
     */
    @BindView(R.id.tab5_view)
    View tab5View;
    @BindView(R.id.id_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.id_smart_refreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mkt_tm_tv)
    TextView mTimeTv;


    private LinearLayoutManager layoutManager;
    private ShiborAdapter adapter;

    @Override
    protected void onVisible() {
        // Requests fresh data each time onVisible is called.
        presenter.loadShibor();
    }

    @Override
    public void reloadData() {
        if (presenter != null)
            ((BenchListPresenter) presenter).loadShibor();
    }

    /**
     * Returns early while the header scroll view is not bound. The left arrow hides only when tab1
     * is on screen and is either shown at full width or at a global x of 0; the two-part condition
     * reduces to that.
     */
    private void updateLeftArrowVisibility() {
        if (mScrollView == null) {
            return;
        }
        /*
        开始布局时，检查起始View的位置
         */
        Rect localRect = new Rect();
        Rect scrollViewRect = new Rect();
        Point globalOffset = new Point();
        mScrollView.getHitRect(localRect);
        tab1View.getGlobalVisibleRect(scrollViewRect, globalOffset);

        //todo:如何确定首个view是否可见,目前用如下方法实现
        if (tab1View.getLocalVisibleRect(localRect)) {
            leftView.setVisibility(View.VISIBLE);
            // Example: tab1 is 200 px wide with 120 px visible at a global x of -80. The first
            // half fails, so the arrow stays visible; with all 200 px visible it hides.
            if ((globalOffset.x >= 0 || localRect.width() >= tab1View.getWidth())
                    && (globalOffset.x <= 0 || localRect.width() >= tab1View.getWidth())) {
                leftView.setVisibility(View.INVISIBLE);
            }
        } else {
            leftView.setVisibility(View.VISIBLE);
        }

        //结束

        Rect localRightRect = new Rect();
        Rect scrollViewRightRect = new Rect();
        Point globalRightOffset = new Point();
        mScrollView.getHitRect(localRightRect);
        tab5View.getGlobalVisibleRect(scrollViewRightRect, globalRightOffset);

        //todo:如何确定末个view是否可见,目前用如下方法实现
        if (tab5View.getLocalVisibleRect(localRightRect)) {
            if (globalRightOffset.x < 0 && localRightRect.width() < tab5View.getWidth()) {
                AppLogger.error("TAG", "目标霁雪清虹左半边可见");
                rightView.setVisibility(View.VISIBLE);

            } else if (globalRightOffset.x > 0 && localRightRect.width() < tab5View.getWidth()) {
                AppLogger.error("TAG", "目标霁雪清虹右半边可见");
                rightView.setVisibility(View.VISIBLE);

            } else {
                AppLogger.error("TAG", "目标霁雪清虹全可见");
                rightView.setVisibility(View.INVISIBLE);

            }
        } else {
            AppLogger.error("TAG", "目标霁雪清虹不可见");
            rightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 需要延时检测布局情况
     */
    private void updateRightArrowOnLayout(){
        // Posted so the check runs after the tab strip has been laid out, when getRight returns
        // real positions.
        tab5View.post(new Runnable() {
            @Override
            public void run() {
                int moveLen = tab5View.getRight();
                int screenLen = tab1View.getLeft();
                // Compares tab5's right edge within its parent with the head container's width.
                // For example, a right edge of 900 inside a container 1080 wide hides the arrow,
                // while 1300 shows it.
                if (moveLen <= (mHeadContainerView.getRight() - mHeadContainerView.getLeft())) {//全显示了
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes straight to the presenter; hideLoading ends the refresh.
                presenter.loadShibor();
            }
        });
        adapter = new ShiborAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The adapter reports both row clicks and sideways row scrolls through this single
        // listener.
        adapter.setScollListener(new ShiborAdapter.OnScrollListener() {

            @Override
            public void onClickItem(int i, ShiborModel model) {
                // Opens the history screen for the clicked row's getPrd value.
                ShiborHistoryRateActivity.newIntent(getActivity(), model.getPrd());
            }

            @Override
            public void onScroll(int scrollX) {
                // A row scrolled sideways moves the header to the same x, then the left arrow is
                // rechecked.
                mScrollView.scrollTo(scrollX, 0);
                updateLeftArrowVisibility();
            }
        });

        // recyclerview滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll re-applies the shared offset, so rows that came into view
                // line up with the header.
                syncHolderScroll();
            }
        });

        // 头部横向滚动监听
        mScrollView.setOnCustomScrollChangeListener((scrollView, x, y, oldX, oldY) -> {
            updateLeftArrowVisibility();
            adapter.setOffsetX(x);
            syncHolderScroll();
        });

        updateRightArrowOnLayout();
    }

    /**
     * 滑动同步所有holder
     */
    private void syncHolderScroll(){
        // Moves only the holders the adapter recorded, and only the SHIBORChildContentHolder ones;
        // null entries and other holder types are skipped. A null or empty list returns at once.
        List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
        if(holders == null || holders.size() < 1){
            return;
        }
        for(int i = 0; i < holders.size(); i++){
            RecyclerView.ViewHolder holder = holders.get(i);
            if(holder != null){
                if(holder instanceof ShiborAdapter.SHIBORChildContentHolder){
                    ((ShiborAdapter.SHIBORChildContentHolder)holder).scrollView.scrollTo(adapter.getOffsetX(), 0);
                }
            }
        }
    }

    @Override
    protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_datum_shibor;
    }

    @Override
    public void showCbsResponse(CBSResponse cbsResponse) {
        List<ShiborModel> list = cbsResponse.getRecords();

        // 头部x复位
        mScrollView.scrollTo(0,0);// 重置头部位置
        adapter.setOffsetX(0);// 重置adapter变量

        if (list != null && list.size() > 0) {
            // The time label takes the market time of the first record only; a null or empty list
            // clears it.
            mTimeTv.setText(list.get(0).getMktTm());
        } else {
            mTimeTv.setText("");
        }

        // 清空已记录的viewholder
        adapter.setmViewHolderList(new ArrayList<>());

        // The recorded holder list is replaced with an empty one just before refreshData, so
        // holders from the previous data are no longer scrolled by syncHolderScroll.
        adapter.refreshData(list);

        syncHolderScroll();
        // 列表滚回顶部
        layoutManager.scrollToPositionWithOffset(0,0);

    }

    @Override
    public void showSddsIrRequest(SDDSIRRequest result) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The refresh layout field can be null when the view bindings are not in place, and the
        // call is skipped then.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
