/*
 * Shows a single-choice currency-pair filter for a curve and saves the user's choice. bindData
 * fills the list with five fixed pairs, then restores the previous choice from filterData, falling
 * back to the first entry. onReset returns the list to that first entry. onConfirm puts the
 * checked entry into a DatumFilterCommonResult, tags it with the account identifier and uploads
 * it. Only a zero response code stores the result locally, notifies the listener with curveId and
 * dismisses the popup; any other outcome keeps the popup open and shows a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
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

public class ForeignCurrencySwapFilterDialog extends FilterPopupWindow {
    private CheckBoxListForFourColumn currencyList;
    public ForeignCurrencySwapFilterDialog(Activity activity, OnFilterConfirmListener listener) {
        super(activity, "bench-curve-004", listener);
    }

    /**
     * Three cases end with the first pair selected: a null datum, a non-positive saved id, or an
     * id that selectColumnById reports as not found. For example, a saved id of -1, which
     * onConfirm writes when nothing was checked, selects USD.CNY at index 0.
     */
    private void restoreSelection(DatumFilterCommonResult datum) {
        if(datum == null) {
            FilterDialogHelper.selectColumnByIndex(0, currencyList);
        } else {
            int currency = datum.getCurrentSelectId();

            boolean result = false;
            if(currency > 0) {
                result = FilterDialogHelper.selectColumnById(currency, currencyList);
            }
            if(!result) {
                FilterDialogHelper.selectColumnByIndex(0, currencyList);
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_foreign_currency_swaps, null);
        currencyList = view.findViewById(R.id.cv_button_group);
        return view;
    }

    @Override
    protected void bindData() {
        setupCurrencyList();

        // If filterData is set but is not a DatumFilterCommonResult, restoreSelection is skipped
        // and this method restores no choice.
        if(filterData != null){
            if(filterData instanceof DatumFilterCommonResult){
                DatumFilterCommonResult queryFilter = (DatumFilterCommonResult)filterData;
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
        // When no pair is checked, -1 and an empty name are sent.
        int currency = -1;
        String currencyStr = "";
        if(currencyModel != null) {
            currency = currencyModel.getId();
            currencyStr = currencyModel.getName();
        }
        DatumFilterCommonResult queryFilter = new DatumFilterCommonResult();
        queryFilter.setAccount(MyApplication.getInstance().getIdentifier2());
        queryFilter.setCurrentSelectId(currency);
        queryFilter.setCurrentSelectIdStr(currencyStr);

        // The local save, listener callback and dismiss happen only after the server accepts the
        // setting. A failed upload therefore never reaches saveDatumFilter and leaves the popup
        // open for another try.
        FilterDialogHelper.uploadFilterSetting(curveId, queryFilter, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> result) {
                if(result != null && result.getCode() == 0) {
                    FilterDialogHelper.saveDatumFilter(activity, "bench-curve-004", queryFilter);
                    if(listener != null) {
                        listener.onConfirm(curveId);
                    }
                    dismiss();
                } else {
                    if(result != null) {
                        AppLogger.debug(result.getMessage());
                    }
                    // A null response and any non-zero code both get the same generic retry
                    // message; the server message goes only to the debug log.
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
        FilterDialogHelper.selectColumnByIndex(0, currencyList);
    }

    /**
     * Ids 1 to 5 are what restoreSelection matches against a saved currentSelectId. Renumbering
     * these entries changes which pair an existing saved filter restores.
     */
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
                // The selection moves only when the tapped entry differs from the checked one.
                // Tapping the checked entry does nothing, so a tap cannot clear the choice.
                if(data != null && (checkedModel == null || ((checkedModel != null && data.getId() != checkedModel.getId())))) {
                    FilterDialogHelper.selectColumnByIndex(position, currencyList);
                }
            }
        });
    }
}
