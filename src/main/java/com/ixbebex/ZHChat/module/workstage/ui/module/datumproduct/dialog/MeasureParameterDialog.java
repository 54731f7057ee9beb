/*
 * Shows a filter popup for one curve id in which the user picks one of two price sources and one
 * of three rate sources, while the volatility type stays fixed at ATM. createContentView inflates
 * and wires the option views, and bindData restores a saved MeasureParameterFilterResult or the
 * defaults. Clicks go through selectPriceSource and selectRateSource, which keep the int fields
 * and the views' selected states in step. onConfirm turns those fields into a result and uploads
 * it. Only on response code 0 does it save the result locally, notify the listener and close.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.MeasureParameterFilterResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

/**
 * @desc：量度参数
 */
public class MeasureParameterDialog extends FilterPopupWindow implements View.OnClickListener {

    private TextView averagePriceView;
    private TextView middlePriceView;
    private TextView shibor3MRateSwapView;
    private TextView fr007RateSwapView;
    private TextView shiborView;
    private TextView atmView;

    /**
     * Current choices are price 1 or 2 and rate 1 to 3. Both start at the int default 0, so the
     * first select call always passes its guard and updates the views.
     */
    private int priceSourceSelection;
    private int rateSourceSelection;
    /**
     * Set to 1 by applyResult and never changed, because the ATM view gets no click listener.
     */
    private int volatilityType;

    public MeasureParameterDialog(Activity activity,OnFilterConfirmListener listener) {
        super(activity,"bench-curve-007",listener);
    }

    /**
     * Restores the selections from a saved result and falls back to 1 for a null result or an
     * out-of-range id. For example, a priceSourceId of 3 selects price 1, and a rmbRateSourceId of
     * 4 selects rate 1.
     */
    private void applyResult(MeasureParameterFilterResult result) {
        atmView.setSelected(true);
        volatilityType = 1;
        if (result == null) {
            selectPriceSource(1);
            selectRateSource(1);
            return;
        }
        int priceSourceId = result.getPriceSourceId();
        if (priceSourceId == 1 || priceSourceId == 2) {
            selectPriceSource(priceSourceId);
        } else {
            selectPriceSource(1);
        }
        int rmbRateSourceId = result.getRmbRateSourceId();
        if (rmbRateSourceId >= 1 && rmbRateSourceId <= 3) {
            selectRateSource(rmbRateSourceId);
        } else {
            selectRateSource(1);
        }
    }

    /**
     * Selects source 1, or source 2 for any other value, but only when it differs from the current
     * choice. The early skip relies on the view states already matching the field.
     */
    private void selectPriceSource(int source) {
        if (source == 1) {
            if (priceSourceSelection != 1) {
                averagePriceView.setSelected(true);
                middlePriceView.setSelected(false);
                priceSourceSelection = 1;
            }
        } else {
            if (priceSourceSelection != 2) {
                middlePriceView.setSelected(true);
                averagePriceView.setSelected(false);
                priceSourceSelection = 2;
            }
        }
    }

    private void selectRateSource(int source) {
        if (source == 1) {
            if (rateSourceSelection != 1) {
                shibor3MRateSwapView.setSelected(true);
                fr007RateSwapView.setSelected(false);
                shiborView.setSelected(false);
                rateSourceSelection = 1;
            }
        } else if (source == 2) {
            if (rateSourceSelection != 2) {
                fr007RateSwapView.setSelected(true);
                shibor3MRateSwapView.setSelected(false);
                shiborView.setSelected(false);
                rateSourceSelection = 2;
            }
        } else if (rateSourceSelection != 3) {
            shiborView.setSelected(true);
            shibor3MRateSwapView.setSelected(false);
            fr007RateSwapView.setSelected(false);
            rateSourceSelection = 3;
        }
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_measure_parameter, null);

        averagePriceView = inflate.findViewById(R.id.tv_average_price);
        middlePriceView = inflate.findViewById(R.id.tv_middle_price);
        shibor3MRateSwapView = inflate.findViewById(R.id.tv_Shibor3M_rate_swaps);
        fr007RateSwapView = inflate.findViewById(R.id.tv_FR007_rate_swaps);
        shiborView = inflate.findViewById(R.id.tv_Shibor);
        atmView = inflate.findViewById(R.id.tv_ATM);

        averagePriceView.setOnClickListener(this);
        middlePriceView.setOnClickListener(this);
        shibor3MRateSwapView.setOnClickListener(this);
        fr007RateSwapView.setOnClickListener(this);
        // The ATM view gets no listener, so its selected state changes only from code.
        shiborView.setOnClickListener(this);

        return inflate;
    }

    @Override
    protected void bindData() {
        if (filterData == null) {
            applyResult(null);
            return;
        }
        // Data of any other type leaves the fields and the views unchanged.
        if (filterData instanceof MeasureParameterFilterResult) {
            MeasureParameterFilterResult customizeFilterResult = (MeasureParameterFilterResult) filterData;
            Logger.debug("queryFilter:" + customizeFilterResult.toString());
            applyResult(customizeFilterResult);
        }
    }

    @Override
    protected void onConfirm() {
        MeasureParameterFilterResult result = new MeasureParameterFilterResult();
        result.setAccount(MyApplication.getInstance().getIdentifier2());
        result.setPriceSourceId(priceSourceSelection);
        // Labels are derived from the ids. A price id other than 1 or 2 gives an empty label, and
        // so does a rate id outside 1 to 3 in the switch below.
        result.setPriceSourceIdStr(priceSourceSelection == 1 ? "即期询价报价均值" : (priceSourceSelection == 2 ? "中间价" : ""));
        result.setRmbRateSourceId(rateSourceSelection);
        String rmbRateSourceIdStr = "";
        switch (rateSourceSelection) {
            case 1:
                rmbRateSourceIdStr = "Shibor/Shibor3M利率互换收盘曲线";
                break;
            case 2:
                rmbRateSourceIdStr = "回购定盘利率/FR007利率互换收盘曲线";
                break;
            case 3:
                rmbRateSourceIdStr = "Shibor";
                break;
        }
        result.setRmbRateSourceIdStr(rmbRateSourceIdStr);
        result.setVolatilityTypeId(volatilityType);
        result.setVolatilityTypeIdStr("ATM");

        // The local save, the listener call and the dismiss happen only after the server accepts
        // the setting with code 0. Any other code, or a null response, shows a generic toast and
        // keeps the popup open so the user can try again.
        FilterDialogHelper.uploadFilterSetting(curveId, result, new CacheMissListener<CBSResponse<Object>>() {
            @Override
            public void onCacheLoader(CBSResponse<Object> response) {
                if (response != null && response.getCode() == 0) {
                    FilterDialogHelper.saveMeasureParameterFilter(activity, result);
                    if (listener != null) {
                        listener.onConfirm(curveId);
                    }
                    dismiss();
                } else {
                    if (response != null) {
                        Logger.debug(response.getMessage());
                    }
                    ToastUtil.showShortToast("未知错误，请稍后重试");
                }
            }

            @Override
            public void onNoCacheLoader(String errMsg) {
                // A failed request shows its own message and also leaves the popup open.
                ToastUtil.showShortToast(errMsg);
            }
        });
    }

    /**
     * Only redraws the defaults. Nothing is uploaded or saved until the user confirms.
     */
    @Override
    protected void onReset() {
        selectPriceSource(1);
        selectRateSource(1);
        atmView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Maps each option view to its source number, using the same numbers applyResult accepts.
        switch (v.getId()) {
            case R.id.tv_average_price:
                selectPriceSource(1);
                break;
            case R.id.tv_middle_price:
                selectPriceSource(2);
                break;
            case R.id.tv_Shibor3M_rate_swaps:
                selectRateSource(1);
                break;
            case R.id.tv_FR007_rate_swaps:
                selectRateSource(2);
                break;
            case R.id.tv_Shibor:
                selectRateSource(3);
                break;
            default:
                break;
        }
    }
}
