/*
 * Lets the user pick one currency pair and one of nine volatility quote types for the
 * implied-volatility curve. Both groups are four-column checkbox lists that keep one checked entry
 * through the same tap rule. bindData must fill both lists before restoreSelection can match saved
 * ids against them. onConfirm puts the two checked entries and the account identifier into an
 * ImpliedVolatilityFilterResult and uploads it. A zero response code saves it locally, notifies
 * the listener and dismisses; anything else shows a toast and leaves the popup open.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.ImpliedVolatilityFilterResult;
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

public class ImpliedVolatilityFilterDialog extends FilterPopupWindow {
    private CheckBoxListForFourColumn currencyList;
    private CheckBoxListForFourColumn volatilityTypeList;

    public ImpliedVolatilityFilterDialog(Activity activity, OnFilterConfirmListener listener) {
        super(activity, "bench-curve-006", listener);
    }

    /**
     * Ids 1 to 5 are the values stored as currency and matched on restore, so changing them
     * changes what existing saved filters map to.
     */
    private void setupCurrencyList() {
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
                // A tap moves the selection only when it lands on an entry other than the checked
                // one, so tapping cannot leave the currency group empty.
                if(data != null && (checkedModel == null || ((checkedModel != null && data.getId() != checkedModel.getId())))) {
                    FilterDialogHelper.selectColumnByIndex(position, currencyList);
                }
            }
        });
    }


    /**
     * The volatility ids run from 1 to 9 in display order; restoreSelection matches
     * getVolatilityType against them.
     */
    private void setupVolatilityList() {
        volatilityTypeList.setGroupName("波动率类型：");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(1, "ATM"));
        list.add(new CheckBoxModel(2, "25D CALL"));
        list.add(new CheckBoxModel(3, "25D PUT"));
        list.add(new CheckBoxModel(4, "10D CALL"));
        list.add(new CheckBoxModel(5, "10D PUT"));
        list.add(new CheckBoxModel(6, "25D RR"));
        list.add(new CheckBoxModel(7, "25D BF"));
        list.add(new CheckBoxModel(8, "10D RR"));
        list.add(new CheckBoxModel(9, "10D BF"));
        volatilityTypeList.setDatas(list);
        volatilityTypeList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel data, int position) {
                CheckBoxModel checkedModel = FilterDialogHelper.getCheckedModel(volatilityTypeList);
                if(data != null && (checkedModel == null || ((checkedModel != null && data.getId() != checkedModel.getId())))) {
                    FilterDialogHelper.selectColumnByIndex(position, volatilityTypeList);
                }
            }
        });
    }

    /**
     * Each group is restored on its own: a non-positive saved id, or one that selectColumnById
     * reports as not found, selects that group's first entry. For example, a saved currency of 2
     * with a volatility type of 12 restores EUR.CNY and ATM.
     */
    private void restoreSelection(ImpliedVolatilityFilterResult queryFilter) {
        if(queryFilter == null) {
            FilterDialogHelper.selectColumnByIndex(0, currencyList);
            FilterDialogHelper.selectColumnByIndex(0, volatilityTypeList);
        } else {
            int currency = queryFilter.getCurrency();

            boolean result = false;
            if(currency > 0) {
                result = FilterDialogHelper.selectColumnById(currency, currencyList);
            }
            if(!result) {
                FilterDialogHelper.selectColumnByIndex(0, currencyList);
            }

            int volatilityType = queryFilter.getVolatilityType();
            // Clearing result here matters: without it, a successful currency match would skip the
            // volatility fallback even when the saved type is non-positive.
            result = false;
            if(volatilityType > 0) {
                result = FilterDialogHelper.selectColumnById(volatilityType, volatilityTypeList);
            }
            if(!result) {
                FilterDialogHelper.selectColumnByIndex(0, volatilityTypeList);
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_implied_volatility, null);
        currencyList = view.findViewById(R.id.cv_currency);
        volatilityTypeList = view.findViewById(R.id.cv_volatility_type);
        return view;
    }

    @Override
    protected void bindData() {
        setupCurrencyList();
        setupVolatilityList();

        // A non-null filterData of another type skips restoreSelection, so neither list gets a
        // restored choice.
        if(filterData != null){
            if(filterData instanceof ImpliedVolatilityFilterResult){
                ImpliedVolatilityFilterResult queryFilter = (ImpliedVolatilityFilterResult)filterData;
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
        // Each group with nothing checked is uploaded as -1 with an empty name; restoreSelection
        // later turns -1 back into that group's first entry.
        int currency = -1;
        String currencyStr = "";
        if(currencyModel != null) {
            currency = currencyModel.getId();
            currencyStr = currencyModel.getName();
        }
        CheckBoxModel volatilityModel = FilterDialogHelper.getCheckedModel(volatilityTypeList);
        int volatilityTypeId = -1;
        String volatilityTypeStr = "";
        if(volatilityModel!= null) {
            volatilityTypeId = volatilityModel.getId();
            volatilityTypeStr = volatilityModel.getName();
        }

        ImpliedVolatilityFilterResult result = new ImpliedVolatilityFilterResult();
        result.setAccount(MyApplication.getInstance().getIdentifier2());
        result.setCurrency(currency);
        result.setCurrencyStr(currencyStr);

        result.setVolatilityType(volatilityTypeId);
        result.setVolatilityTypeStr(volatilityTypeStr);

        // Saving locally, notifying the listener and dismissing all depend on the server returning
        // code 0; a null response or an error keeps the popup open.
        FilterDialogHelper.uploadFilterSetting(curveId, result, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> response) {
                if(response != null && response.getCode() == 0) {
                    FilterDialogHelper.saveImpliedVolatilityFilter(activity, result);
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

    @Override
    protected void onReset() {
        // Resets only the on-screen choices; nothing is uploaded or saved until onConfirm.
        FilterDialogHelper.selectColumnByIndex(0, currencyList);
        FilterDialogHelper.selectColumnByIndex(0, volatilityTypeList);
    }
}
