/*
 * Base for index tab screens. It binds a refresh layout, a list, a header frame and the empty and
 * content views from datum_item_fragment, and builds the list from parts each subclass supplies.
 * initViews asks the subclass for the layout manager, an optional item decoration, the adapter and
 * a header layout, then inflates that header into the frame above the list. Each screen creates
 * its own DatumCurvePresenter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurveView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

public abstract class IndexBaseTabFragment<T extends RecyclerView.Adapter> extends WorkStageFragment2<DatumCurveView, DatumCurvePresenter> implements DatumCurveView{
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recycleView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.fl_header)
    FrameLayout flHeader;

    @BindView(R.id.datum_nodata)
    View mEmptyView;

    @BindView(R.id.content_container)
    View mContentView;

    public T adapter;
    public View headerView;

    protected LinearLayoutManager layoutManager;

    /**
     * The default of null means no decoration is added.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }
    protected abstract LinearLayoutManager createLayoutManager();
    protected abstract T createAdapter();
    protected abstract int getHeaderLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.datum_item_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        //SmartRefreshLayout
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));

        //RecyclerView
        layoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);

        // createItemDecoration is called twice: the first result is only null-checked and the
        // second is added. An override should therefore return an equivalent object each time.
        if(createItemDecoration()!=null)
        {
            mRecyclerView.addItemDecoration(createItemDecoration());
        }

        // The adapter is created after the layout manager is set, and it stays in the public
        // adapter field for subclasses.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        //HeaderView
        headerView = View.inflate(getActivity(), getHeaderLayoutId(), null);
        flHeader.addView(headerView);
    }

    @Override
    protected DatumCurvePresenter createPresenter() {
        return new DatumCurvePresenter();
    }

    /**
     * true shows the content and hides the no-data view, and false does the reverse, so exactly
     * one of the two is visible.
     */
    public void setEmptyState(boolean isHasData){
        mEmptyView.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        mContentView.setVisibility(isHasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        //展示加载圈... 需要的话在UI层面实现
    }

    @Override
    public void hideLoading() {
        // Ends both the load-more and the refresh animations. The null check covers calls made
        // while the views are not bound.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
