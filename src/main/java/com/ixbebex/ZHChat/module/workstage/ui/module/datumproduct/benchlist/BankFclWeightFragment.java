/*
 * Shows a rate list for one of two currency codes, FCLRUSD0 or FCLRUSD1, on top of
 * BaseCurveFragment. initViews builds a two-group list (a header group and a value group),
 * restores the saved code from the cache and asks DatumCurvePresenter for rates. showCurveData
 * later fills the value group from the response and hands the whole list back to the adapter. The
 * field currencyCode is the shared state: every load, every refresh and the hint text read it, and
 * onCurrencySelected or a restore replaces it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BankFclRateModel;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.BankFclWeightAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.AnnounceReadUtils;

import java.util.ArrayList;
import java.util.List;

public class BankFclWeightFragment extends BaseCurveFragment<BankFclWeightAdapter> {
    /**
     * Currency code sent with each rate request; it starts as FCLRUSD0, which is also the fallback
     * when nothing is cached.
     */
    String currencyCode = "FCLRUSD0";

    /**
     * 页面首次创建需要恢复原先选择的货币的类型
     */
    private void restoreCurrencySelection(){
        // Reads the cached choice under a key made of a fixed prefix plus the app's
        // getIdentifier2(). A getData1() of 0 maps to FCLRUSD0, any other value maps to FCLRUSD1,
        // and no cache entry maps to FCLRUSD0.
        CacheBean cacheBean = AnnounceReadUtils.findCacheBean(getContext(), "bankFclWeightSelect" + MyApplication.getInstance().getIdentifier2());
        if (cacheBean != null) {
            int data = cacheBean.getData1();
            if (data == 0) {
                currencyCode = "FCLRUSD0";

            } else {
                currencyCode = "FCLRUSD1";

            }
        } else {
            currencyCode = "FCLRUSD0";

        }
        // The hint follows the code: FCLRUSD0 gets the first text and any other code gets the
        // second. onCurrencySelected applies the same rule, so both places must change together.
        setHintText(TextUtils.equals(currencyCode,"FCLRUSD0") ? "银行间美元拆借加权成交利率" : "境内银银间美元拆借加权成交利率");
        // Ends by requesting data, so each restore also starts a load.
        loadCurveData();
    }

    /**
     * Appends the header group (head type 1 with one child of type 1) and the value group (head
     * type 2, no children) to primaryCurveList. showCurveData reads the value group from index 1,
     * which holds only when the list was empty before this call.
     */
    private void buildListData() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        ExpandGroupItemEntity headEntity = new ExpandGroupItemEntity();
        CurveHeadBean headBean = new CurveHeadBean();
        headBean.setHeadType(1);
        headEntity.setExpand(true);
        headEntity.setParent(headBean);
        List<CurveMarketModel> headList = new ArrayList<>();
        CurveMarketModel headModel = new CurveMarketModel();
        headModel.setType(1);
        headList.add(headModel);
        headEntity.setChildList(headList);
        primaryCurveList.add(headEntity);


        ExpandGroupItemEntity valueEntity = new ExpandGroupItemEntity();
        CurveHeadBean valueBean = new CurveHeadBean();
        valueBean.setHeadType(2);
        valueEntity.setExpand(true);
        valueEntity.setParent(valueBean);
        List<CurveMarketModel> valueList = new ArrayList<>();
        valueEntity.setChildList(valueList);
        primaryCurveList.add(valueEntity);
        restoreCurrencySelection();
    }

    /**
     * 加载数据
     */
    public void loadCurveData() {
        // Does nothing until the presenter exists; the cast expects it to be a
        // DatumCurvePresenter.
        if (presenter != null)
            ((DatumCurvePresenter) presenter).loadBankFclRate(currencyCode);
    }

    /**
     * Receives the selected code as an Object and casts it to String, so any other type throws
     * ClassCastException. It then updates the hint and reloads with the new code.
     */
    public void onCurrencySelected(Object object) {
        currencyCode = (String) object;
        setHintText(TextUtils.equals(currencyCode,"FCLRUSD0") ? "银行间美元拆借加权成交利率" : "境内银银间美元拆借加权成交利率");
        loadCurveData();
    }

    @Override
    public void showCurveData(CBSResponse cbsResponse, boolean more) {
        setDefaultCurveData(cbsResponse);
        // Index 1 is the value group added by buildListData; the header group at index 0 is left
        // unchanged.
        ExpandGroupItemEntity valueEntity = primaryCurveList.get(1);
        // The record is cast to BankFclRateModel, and its market time goes to the time label
        // before the rows are built.
        BankFclRateModel rateModel = (BankFclRateModel) cbsResponse.getRecord();
        if (rateModel != null) {
            setTimeText(rateModel.getMktTm());
            List list = rateModel.getList();
            // A record with a null or empty list hides the content and clears the value rows.
            if (list != null && list.size() > 0) {
                setContentVisible(true);

                // Each raw element becomes one row of type 2 that wraps it, so a list of 3 entries
                // yields 3 value rows that replace the old child list.
                List<CurveMarketModel> valueList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CurveMarketModel valueModel = new CurveMarketModel();
                    valueModel.setData(list.get(i));
                    valueModel.setType(2);
                    valueList.add(valueModel);
                }
                valueEntity.setChildList(valueList);
            } else {
                setContentVisible(false);
                valueEntity.setChildList(new ArrayList<>());
            }
        } else {
            setContentVisible(false);
            valueEntity.setChildList(new ArrayList<>());
        }
        // The adapter gets the full list in every branch, then the list scrolls back to the top.
        adapter.resetRefreshPara(primaryCurveList);
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // After the base reload, fetches again with the current code, so the chosen currency is
        // kept.
        loadCurveData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Default hint, shown until the restored code sets the matching one.
        setHintText("银行间美元拆借加权成交利率");
        buildListData();
        // Pull-to-refresh reloads with whatever code is current. Load-more is turned off, so only
        // a pull-down triggers a request.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCurveData();
            }
        });
        mSmartRefreshLayout.setEnableLoadmore(false);

        // The adapter holds both groups before any response arrives.
        adapter.resetRefreshPara(primaryCurveList);

        restoreCurrencySelection();

        setLeftHint(R.string.bench_bankfcl_weight_introduce);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BankFclWeightAdapter createAdapter() {
        return new BankFclWeightAdapter();
    }
}
