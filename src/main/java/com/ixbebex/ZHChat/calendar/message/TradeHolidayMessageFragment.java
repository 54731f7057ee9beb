/*
 * Shows a paged list of trade-holiday messages with pull-to-refresh and load-more. initViews sets
 * up the refresh layout and RecyclerView, then asks the presenter for page 1. Each refresh or
 * load-more gesture calls the presenter again, and the presenter answers through showMessages and
 * hideLoading. pageNum is the state shared between the load-more listener and showMessages, so a
 * load-more asks for the page after the last one applied.
 */
package com.ixbebex.ZHChat.calendar.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

public class TradeHolidayMessageFragment extends WorkStageFragment2<TradeHolidayMessageView, TradeHolidayMessagePresenter> implements TradeHolidayMessageView {
    @BindView(R.id.fragment_trade_holiday_smart)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.fragment_trade_holiday_rc)
    RecyclerView mRecyclerView;
    TradeHolidayMessageAdapter adapter;
    /**
     * Last page number applied by showMessages: 0 until the first reply arrives, and 1 after any
     * refresh.
     */
    private int pageNum;

    public static WorkStageFragment2 newInstance(WorkStageApp app) {

        WorkStageFragment2 fragment = new TradeHolidayMessageFragment();
        WorkStageFragment2.withWorkApp(fragment, app);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_holiday_message;
    }

    @Override
    protected TradeHolidayMessagePresenter createPresenter() {
        return new TradeHolidayMessagePresenter();
    }

    @Override
    protected void initViews() {

        super.initViews();

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("消息提醒")
                .setTitleTextColor(R.color.color_212121)
                .builder());

        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // Load-more asks for the page after pageNum; with pageNum 2 it requests page 3. pageNum
        // itself only moves once the reply reaches showMessages.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                presenter.loadMessages(pageNum + 1, true);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // An empty load-more page switches load-more off in showMessages, so refresh turns
                // it back on before reloading page 1 in replace mode.
                mSmartRefreshLayout.setEnableLoadmore(true);
                presenter.loadMessages(1, false);
            }
        });

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TradeHolidayMessageAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        // Initial load; the list stays empty until this reply replaces it.
        presenter.loadMessages(1, false);
    }

    @Override
    public void showMessages(List<String> data, boolean isLoadMore) {

        // pageNum advances on every load-more reply that gets here, including an empty one, and
        // resets to 1 on a replace.
        if (isLoadMore) {

            pageNum++;
        } else {

            pageNum = 1;
        }

        // A null or empty page clears the list when it is the first page; on a load-more it only
        // stops further load-more.
        if (data != null && data.size() > 0) {

            if (isLoadMore) {

                adapter.addDataRefresh(data);
            } else {

                adapter.refreshData(data);
            }
        } else {

            if (!isLoadMore) {//第一页就无数据

                adapter.refreshData(new ArrayList<>());
            } else {
                //去掉整个布局底部的"没有更多数据"
                mSmartRefreshLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

        // The fields are null once the views are unbound, so a late reply skips them. Both finish
        // calls are made because the same callback ends either a refresh or a load-more.
        if (mSmartRefreshLayout != null) {

            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadmore();
        }
    }
}
