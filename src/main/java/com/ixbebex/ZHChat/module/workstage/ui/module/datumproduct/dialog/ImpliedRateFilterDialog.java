/*
 * Lets the user pick three things for the implied-rate curve: a currency pair, one of three
 * renminbi rate curves, and one of two swap-rate price bases; a swap-points option is always on.
 * The currency pair uses the shared four-column checkbox list. The two rate groups are plain
 * TextViews whose selected state is driven by selectRmbRate and selectSwapsRate and mirrored in
 * rmbRateType and swapsRateType. createContentView wires the views and click handlers, and
 * bindData fills the list and restores saved choices. onConfirm turns the checked pair and the
 * three int fields into an ImpliedRateFilterResult with display labels and uploads it. Only a
 * successful upload saves it locally, notifies the listener and closes the popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.ImpliedRateFilterResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.filter.view.CheckBoxListForFourColumn;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import java.util.ArrayList;
import java.util.List;

public class ImpliedRateFilterDialog extends FilterPopupWindow implements View.OnClickListener {
    private CheckBoxListForFourColumn currencyList;
    // 人民币利率
    private TextView shibor3MRateSwapsView, shiborView, fr007RateSwapsView;
    private int rmbRateType;         // 1 shibor3M   2 shibor    3 fr007
    // 互换利率
    private TextView middlePriceView, averagePriceView;
    /**
     * Records which of middlePriceView (1) or averagePriceView (2) is selected; it is 0 until
     * selectSwapsRate first runs.
     */
    private int swapsRateType;
    // 掉期点
    private TextView swapsView;
    /**
     * Set to 1 by restoreSelection and onReset and uploaded unchanged. swapsView has no click
     * listener, so no tap changes it.
     */
    private int swapsId;

    public ImpliedRateFilterDialog(Activity activity, OnFilterConfirmListener listener) {
        super(activity, "bench-curve-005", listener);
    }

    /**
     * Swap points are switched on first, whatever queryFilter holds. Out-of-range saved ids fall
     * back to the first option in each group. For example, a saved rmbRateId of 5 becomes 1
     * (Shibor3M) and a swapsRateId of 0 becomes 1 (middle price), while a currencyId the list
     * reports as not found selects index 0.
     */
    private void restoreSelection(ImpliedRateFilterResult queryFilter) {
        swapsView.setSelected(true);
        swapsId = 1;

        if(queryFilter == null) {
            FilterDialogHelper.selectColumnByIndex(0, currencyList);
            selectRmbRate(1);
            selectSwapsRate(1);
        } else {
            int currencyId = queryFilter.getCurrencyId();
            boolean result = false;
            if(currencyId > 0) {
                result = FilterDialogHelper.selectColumnById(currencyId, currencyList);
            }
            if(!result) {
                FilterDialogHelper.selectColumnByIndex(0, currencyList);
            }

            int rmbRateId = queryFilter.getRmbRateId();
            if(rmbRateId >= 1 && rmbRateId <= 3) {
                selectRmbRate(rmbRateId);
            } else {
                selectRmbRate(1);
            }

            int swapsRateId = queryFilter.getSwapsRateId();
            if(swapsRateId == 1 || swapsRateId == 2) {
                selectSwapsRate(swapsRateId);
            } else {
                selectSwapsRate(1);
            }
        }
    }

    /**
     * Keeps exactly one of the three views selected and records the choice in rmbRateType; any
     * type other than 1 or 2 is treated as 3. The guard skips the update when the type is already
     * current. Because the field starts at 0, the first call always updates the views.
     */
    private void selectRmbRate(int type) {
        if(type == 1) {
            if(rmbRateType != 1) {
                shibor3MRateSwapsView.setSelected(true);
                shiborView.setSelected(false);
                fr007RateSwapsView.setSelected(false);
                rmbRateType = 1;
            }
        } else if(type == 2) {
            if(rmbRateType != 2) {
                shiborView.setSelected(true);
                shibor3MRateSwapsView.setSelected(false);
                fr007RateSwapsView.setSelected(false);
                rmbRateType = 2;
            }
        } else {
            if(rmbRateType != 3) {
                fr007RateSwapsView.setSelected(true);
                shibor3MRateSwapsView.setSelected(false);
                shiborView.setSelected(false);
                rmbRateType = 3;
            }
        }
    }

    /**
     * Follows the same pattern for the two price-basis views. A type of 1 selects the middle price
     * and any other value selects the average; calling again with the current type changes
     * nothing.
     */
    private void selectSwapsRate(int type) {
        if(type == 1) {
            if(swapsRateType != 1) {
                middlePriceView.setSelected(true);
                averagePriceView.setSelected(false);
                swapsRateType = 1;
            }
        } else {
            if(swapsRateType != 2) {
                averagePriceView.setSelected(true);
                middlePriceView.setSelected(false);
                swapsRateType = 2;
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_implied_rate, null);
        currencyList = view.findViewById(R.id.cv_currency);
        shibor3MRateSwapsView = view.findViewById(R.id.tv_Shibor3M_rate_swaps);
        shiborView = view.findViewById(R.id.tv_Shibor);
        fr007RateSwapsView = view.findViewById(R.id.tv_FR007_rate_swaps);
        middlePriceView = view.findViewById(R.id.tv_middle_price);
        averagePriceView = view.findViewById(R.id.tv_average_price);
        swapsView = view.findViewById(R.id.tv_swaps);

        // swapsView gets no listener here, so onClick never sees it and only code sets its
        // selection.
        shibor3MRateSwapsView.setOnClickListener(this);
        shiborView.setOnClickListener(this);
        fr007RateSwapsView.setOnClickListener(this);
        middlePriceView.setOnClickListener(this);
        averagePriceView.setOnClickListener(this);
        return view;
    }

    @Override
    protected void bindData() {
        setupCurrencyList();

        // If filterData is non-null but of another type, restoreSelection is not called.
        // rmbRateType, swapsRateType and swapsId then stay 0 until the user taps an option, and
        // onConfirm would send those zeros with empty labels.
        if(filterData != null){
            if(filterData instanceof ImpliedRateFilterResult){
                ImpliedRateFilterResult queryFilter = (ImpliedRateFilterResult)filterData;
                AppLogger.debug("queryFilter:"+ queryFilter.toString());
                restoreSelection(queryFilter);
            }
        }else{
            restoreSelection(null);
        }
    }

    @Override
    protected void onConfirm() {
        CheckBoxModel currencyModel = FilterDialogHelper.getCheckedModel(currencyList);
        int currency = -1;
        String currencyStr = "";
        if(currencyModel != null) {
            currency = currencyModel.getId();
            currencyStr = currencyModel.getName();
        }

        ImpliedRateFilterResult result = new ImpliedRateFilterResult();
        result.setAccount(MyApplication.getInstance().getIdentifier2());
        result.setCurrencyId(currency);
        result.setCurrencyIdStr(currencyStr);

        // The labels follow the same numbering as selectRmbRate. A type outside 1 to 3, such as
        // the initial 0, leaves the label empty.
        result.setRmbRateId(rmbRateType);
        String rmbRateVal = "";
        switch (rmbRateType) {
            case 1: rmbRateVal = "Shibor3M利率互换收盘曲线"; break;
            case 2: rmbRateVal = "Shibor"; break;
            case 3: rmbRateVal = "FR007利率互换收盘曲线"; break;
        }
        result.setRmbRateIdStr(rmbRateVal);

        result.setSwapsRateId(swapsRateType);
        String swapRateVal = "";
        switch (swapsRateType) {
            case 1: swapRateVal = "中间价"; break;
            case 2: swapRateVal = "即期询价报价均值"; break;
        }
        result.setSwapsRateIdStr(swapRateVal);

        result.setSwapsId(swapsId);
        result.setSwapsIdStr("掉期点");

        // The local save, listener notification and dismiss wait for a zero response code. Any
        // other outcome shows a toast and keeps the popup open with the current choices.
        FilterDialogHelper.uploadFilterSetting(curveId, result, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> response) {
                if(response != null && response.getCode() == 0) {
                    FilterDialogHelper.saveImpliedRateFilter(activity, result);
                    if(listener != null) {
                        listener.onConfirm(curveId);
                    }
                    dismiss();
                } else {
                    if(response != null) {
                        AppLogger.debug(response.getMessage());
                    }
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String error) {
                ToastUtil.showShortToast(error);
            }
        });
    }

    /**
     * Matches the null branch of restoreSelection but neither uploads nor saves; the reset choices
     * take effect only through onConfirm.
     */
    @Override
    protected void onReset() {
        FilterDialogHelper.selectColumnByIndex(0, currencyList);
        selectRmbRate(1);
        selectSwapsRate(1);
        swapsView.setSelected(true);
        swapsId = 1;
    }

    protected void setupCurrencyList() {
        currencyList.setGroupName("货币对：");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(1, "USD.CNY"));
        list.add(new CheckBoxModel(2, "EUR.CNY"));
        list.add(new CheckBoxModel(3, "JPY.CNY"));
        list.add(new CheckBoxModel(4, "HKD.CNY"));
        list.add(new CheckBoxModel(5, "GBP.CNY"));

        currencyList.setDatas(list);
        currencyList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel data, int position) {
                CheckBoxModel checkedModel = FilterDialogHelper.getCheckedModel(currencyList);
                // Only a tap on a different pair moves the selection, so tapping the checked pair
                // again cannot uncheck it.
                if(data != null && (checkedModel == null || ((checkedModel != null && data.getId() != checkedModel.getId())))) {
                    FilterDialogHelper.selectColumnByIndex(position, currencyList);
                }
            }
        });
    }

    /**
     * Routes taps from the five wired views to the group selectors. The rate group uses ids 1 to 3
     * and the price group 1 to 2, the same numbering onConfirm uploads and restoreSelection
     * accepts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Shibor3M_rate_swaps:
                selectRmbRate(1);
                break;
            case R.id.tv_Shibor:
                selectRmbRate(2);
                break;
            case R.id.tv_FR007_rate_swaps:
                selectRmbRate(3);
                break;
            case R.id.tv_middle_price:
                selectSwapsRate(1);
                break;
            case R.id.tv_average_price:
                selectSwapsRate(2);
                break;
            default:
                break;
        }
    }
}
