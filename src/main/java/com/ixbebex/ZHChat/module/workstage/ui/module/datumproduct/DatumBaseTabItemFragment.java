/*
 * Base for list tabs that pair a pull-to-refresh list with a fixed header area, all backed by a
 * ValueAssessmentPresenter. Subclasses supply the header layout and the adapter type T. initViews
 * turns off load-more, installs the classic refresh header, inflates the subclass header into
 * fl_header and binds the new adapter to the RecyclerView. The loading callbacks from the view
 * interface do nothing here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

public abstract class DatumBaseTabItemFragment<T extends BaseQuickAdapter>
        extends WorkStageFragment2<DatumProductView, ValueAssessmentPresenter>
        implements DatumProductView {
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;

    public T adapter;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected ValueAssessmentPresenter createPresenter() {
        return new ValueAssessmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.datum_item_fragment;
    }

    abstract protected int getHeaderLayoutId();

    @Override
    protected void initViews() {
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        flHeader.addView(View.inflate(getActivity(), getHeaderLayoutId(), null));
        adapter = createAdapter();
        // adapter stays null until initViews runs, so subclasses cannot use it earlier.
        adapter.bindToRecyclerView(recycleView);
    }

    abstract protected T createAdapter();
}
