/*
 * Filter popup for a currency-swap curve with two mutually exclusive benchmark options: fixed rate
 * (1) and Shibor 3M (2). bindData restores the stored DatumFilterCommonResult, or option 1 when
 * none is stored, and clicks switch options through selectDatum. onConfirm uploads the choice with
 * a label, then saves it locally and closes only when the response code is 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

/**
 * desp : 货币掉期 筛选弹框
 */
public class CurrencySwapsDialog extends FilterPopupWindow {
    private TextView fixedRateView;
    private TextView shibor3MView;
    /**
     * Selected option, 0 before the first selection; that lets the first selectDatum(1) take
     * effect, since selectDatum skips reselecting the current option.
     */
    private int selectedDatumOption;

    public CurrencySwapsDialog(Activity activity, OnFilterConfirmListener listener) {
        super(activity, "bench-curve-008", listener);
    }

    private void applyFilterResult(DatumFilterCommonResult result) {
        if (result == null) {
            selectDatum(1);
        } else {
            int currentSelectId = result.getCurrentSelectId();
            // Any stored id other than 1 or 2 falls back to the fixed-rate option.
            if (currentSelectId == 1 || currentSelectId == 2) {
                selectDatum(currentSelectId);
            } else {
                selectDatum(1);
            }
        }
    }

    /**
     * Any index other than 1 selects option 2, and reselecting the current option leaves the views
     * untouched.
     */
    private void selectDatum(int index) {
        if (index == 1) {
            if (selectedDatumOption != 1) {
                fixedRateView.setSelected(true);
                shibor3MView.setSelected(false);
                selectedDatumOption = 1;
            }
        } else if (selectedDatumOption != 2) {
            shibor3MView.setSelected(true);
            fixedRateView.setSelected(false);
            selectedDatumOption = 2;
        }
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_currency_swaps, null);
        fixedRateView = contentView.findViewById(R.id.tv_fixed);
        shibor3MView = contentView.findViewById(R.id.tv_shibor3M);
        fixedRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDatum(1);
            }
        });
        shibor3MView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDatum(2);
            }
        });
        return contentView;
    }

    @Override
    protected void bindData() {
        if (filterData != null) {
            // Filter data of another type is not applied, so selectedDatumOption keeps its current
            // value.
            if (filterData instanceof DatumFilterCommonResult) {
                DatumFilterCommonResult checkId = (DatumFilterCommonResult) filterData;
                Logger.debug("queryFilter:" + checkId.toString());
                applyFilterResult(checkId);
            }
        } else {
            applyFilterResult(null);
        }
    }

    @Override
    protected void onConfirm() {
        final DatumFilterCommonResult datumFilterCommonResult = new DatumFilterCommonResult();
        datumFilterCommonResult.setAccount(MyApplication.getInstance().getAccount());
        datumFilterCommonResult.setCurrentSelectId(selectedDatumOption);
        String currentSelectIdStr;
        // Maps the option to the label sent with it; for example, 2 gives the Shibor 3M label, and
        // an unset 0 sends an empty label.
        if (selectedDatumOption != 1) {
            currentSelectIdStr = "";
            if (selectedDatumOption == 2) {
                currentSelectIdStr = "人民币Shibor 3M对美元SOFR";
            }
        } else {
            currentSelectIdStr = "人民币固定利率对美元SOFR";
        }
        datumFilterCommonResult.setCurrentSelectIdStr(currentSelectIdStr);
        FilterDialogHelper.uploadFilterSetting(curveId, datumFilterCommonResult, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> cbsResponse) {
                // The local save uses the literal curve key, while the upload and the callback use
                // curveId.
                if (cbsResponse != null && cbsResponse.getCode() == 0) {
                    FilterDialogHelper.saveDatumFilter(activity, "bench-curve-008", datumFilterCommonResult);
                    if (listener != null) {
                        listener.onConfirm(curveId);
                    }
                    dismiss();
                } else {
                    if (cbsResponse != null) {
                        Logger.debug(cbsResponse.getMessage());
                    }
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    protected void onReset() {
        // Returns to the fixed-rate default; nothing is uploaded or saved until onConfirm
        // succeeds.
        selectDatum(1);
    }
}
