/*
 * Base fragment for curve screens that shows curve responses in a refreshable, pinned-header list.
 * Subclasses supply the adapter, the layout manager and an optional item decoration, which
 * initViews wires up once. Curve responses are stored as the single child of the first group in
 * either the primary or the secondary list. Subclasses must fill both lists before data arrives.
 * Helper setters update the hint, the market time and the switch between content and the no-data
 * view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapResponse;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.CurveChartAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete adapter type, so subclasses read the adapter field without casting.
 */
public abstract class BaseCurveFragment<T extends CurveChartAdapter> extends WorkStageFragment2<DatumCurveView, DatumCurvePresenter> implements DatumCurveView {

    @BindView(R.id.pinned_content)
    protected View mContentView;
    @BindView(R.id.pinned_recycleview)
    protected PinnedHeaderRecyclerView mRecyclerView ;
    @BindView(R.id.datum_nodata)
    protected View mNoDataView ;
    @BindView(R.id.smart_refresh)
    protected SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.item_bench_market_hit)
    TextView mHintTv;
    @BindView(R.id.item_bench_market_time)
    TextView mTimeTv;
    @BindView(R.id.left_right_img)
    ImageView mLeftHintImg ;

    public T adapter;

    /**
     * Only element 0 is read, so this list must be set and non-empty before any curve data
     * arrives, or get(0) fails.
     */
    protected List<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>> primaryCurveList;

    protected List<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>> secondaryCurveList;

    protected LinearLayoutManager layoutManager;

    /**
     * Existing arguments are reused rather than replaced, so keys set earlier survive. The app is
     * added under "work_app" and the same fragment is returned.
     */
    public static BaseCurveFragment withWorkApp(BaseCurveFragment baseCurveFragment, WorkStageApp app) {
        Bundle bundle = new Bundle();
        if (baseCurveFragment.getArguments() != null){
            bundle = baseCurveFragment.getArguments() ;
        }
        bundle.putParcelable("work_app", app);
        baseCurveFragment.setArguments(bundle);
        return baseCurveFragment;
    }


    @Override
    protected DatumCurvePresenter createPresenter() {
        return new DatumCurvePresenter();
    }


    @Override
    protected void initViews() {
        super.initViews();
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getContext()));

        // The layout manager is set before the adapter.
        layoutManager = createLayoutManager();
        layoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The default returns null, so no decoration is added unless a subclass overrides it.
        if (createItemDecoration() != null) {
            mRecyclerView.addItemDecoration(createItemDecoration());
        }

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    public void setHintText(String hintText) {
        // Null or empty input clears the hint.
        mHintTv.setText(TextUtils.isEmpty(hintText) ? "" : hintText);
    }

    protected abstract  T createAdapter() ;

    protected abstract LinearLayoutManager createLayoutManager() ;

    protected RecyclerView.ItemDecoration createItemDecoration(){
        return null ;
    }

    /**
     * type 2 fills the secondary curve, type 1 the primary one; any other type
     * picks the curve from the response's curve type.
     */
    protected void setCurveData(int type , CBSResponse responeCBS){
        // For example, type 0 with curve type "2" fills the secondary group. A curve type other
        // than "1" or "2" leaves this null, so nothing is stored.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> expandGroupItemEntity = null;
        if (type == 2) {
            expandGroupItemEntity = secondaryCurveList.get(0);
        } else if (type == 1) {
            expandGroupItemEntity = primaryCurveList.get(0);
        } else {
            // Only this branch casts the record and updates the market time; types 1 and 2 leave
            // the time unchanged.
            InterestRateSwapResponse interestRateSwapResponse = (InterestRateSwapResponse) responeCBS.getRecord() ;
            setTimeText(interestRateSwapResponse.getMktTm());
            String curveType = interestRateSwapResponse.getCurveType();
            if (TextUtils.equals(curveType, "1")) {
                expandGroupItemEntity = primaryCurveList.get(0);
            } else if (TextUtils.equals(curveType, "2")) {
                expandGroupItemEntity = secondaryCurveList.get(0);
            }
        }

        if (expandGroupItemEntity != null) {
            List<CurveMarketModel> childList = expandGroupItemEntity.getChildList();
            // A null child list is replaced by a new one, which is attached at the end. An
            // existing list is cleared, so the group always ends up with exactly one child.
            if (childList == null) {
                childList = new ArrayList<>();
            }
            childList.clear();
            // The child has type 1 and wraps the whole response, not just its record.
            CurveMarketModel curveMarketModel = new CurveMarketModel();
            curveMarketModel.setType(1);
            curveMarketModel.setData(responeCBS);
            childList.add(curveMarketModel);
            expandGroupItemEntity.setChildList(childList);
        }
    }

    /**
     * Behaves like setCurveData with type 1: the response goes into the first primary group and
     * the time text is not touched.
     */
    protected void setDefaultCurveData(CBSResponse responeCBS){
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> expandGroupItemEntity = primaryCurveList.get(0);
        List<CurveMarketModel> childList = expandGroupItemEntity.getChildList();
        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.clear();
        CurveMarketModel curveMarketModel = new CurveMarketModel();
        curveMarketModel.setType(1);
        curveMarketModel.setData(responeCBS);
        childList.add(curveMarketModel);
        expandGroupItemEntity.setChildList(childList);
    }

    /**
     * Left empty; loading is shown by the refresh layout's own header.
     */
    @Override
    public void showLoading() {
    }

    /**
     * Content and the no-data view always take opposite visibility. Hiding content also blanks the
     * time so no stale timestamp remains.
     */
    public void setContentVisible(boolean isVisible){
        mNoDataView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mContentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible){
            if (mTimeTv != null){
                mTimeTv.setText("");
            }
        }
    }

    /**
     * The argument is a string resource id. An empty string hides the icon with INVISIBLE, which
     * keeps its space, and removes the click listener.
     */
    public void setLeftHint(int type){
        final String hint = getString(type) ;
        if (!TextUtils.isEmpty(hint)){
            mLeftHintImg.setVisibility(View.VISIBLE);
            mLeftHintImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hint is captured as final so the listener shows the text resolved at
                    // setup time.
                    DialogUtils.showCloseIconDialog(getContext(), hint);
                }
            });
        } else {
            mLeftHintImg.setVisibility(View.INVISIBLE);
            mLeftHintImg.setOnClickListener(null);
        }
    }

    public void setTimeText(String timeText){
        mTimeTv.setText(TextUtils.isEmpty(timeText) ? "" : timeText);

    }

    @Override
    public void hideLoading() {
        // Ends both the load-more and the refresh animation, since either gesture may have started
        // the request.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_datum_curve_base;
    }
}
