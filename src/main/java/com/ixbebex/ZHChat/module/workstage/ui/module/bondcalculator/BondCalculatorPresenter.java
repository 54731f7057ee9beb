/*
 * Fetches bond calculator data through three Retrofit callbacks and pushes each outcome into the
 * attached BondCalculatorView. requestCalculation posts the parameters the view supplies and
 * reports completion through an optional listener. requestBondInfo and requestCbtProduct build
 * their own parameter maps from the application's token and login name. Each callback reads the
 * inherited view field when the response arrives, so results go to whatever view is attached at
 * that moment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import android.content.Context;
import android.view.Gravity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorResultInfo;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondCalculatorPresenter extends BasePresenter<BondCalculatorView> {

    /**
     * The listener receives true after every response and every failure, whatever the outcome, so
     * it tells the caller that the request has finished, not that it succeeded.
     */
    public void requestCalculation(Context context, CommonListener<Boolean> onShowResultListener) {
        ApiClient.getInstance().calculateBond(view.getRequestParams(), new Callback<BondCalculatorResultInfo>() {
            @Override
            public void onResponse(Call<BondCalculatorResultInfo> call, Response<BondCalculatorResultInfo> response) {

                // A missing response or body is treated like a network failure and passes true to
                // setLoadFailed, while a server error code below passes false.
                if (response == null || response.body() == null) {
                    view.setLoadFailed(true);
                } else {
                    BondCalculatorResultInfo result = response.body();
                    if (result.getCode() == 0) {

                        // Code 0 with null data shows nothing and leaves the load-failed state
                        // untouched; only the listener still fires.
                        if (result.getData() != null) {
                            view.showCalculationResult(result);
                        }

                    } else {
                        // Code 405 shows the server message in a one-button dialog, which is why
                        // the caller's context is needed; any other nonzero code shows the message
                        // as a centered toast.
                        if (result.getCode() == 405) {
                            DialogUtils.showSingleButtonDialog(context, result.getMessage(), "确定", null);
                        } else {
                            ToastUtil.showToastAtGravity(result.getMessage(), Gravity.CENTER);
                        }

                        view.setLoadFailed(false);
                    }
                }

                if (onShowResultListener != null) {
                    onShowResultListener.onBack(true);
                }
            }

            @Override
            public void onFailure(Call<BondCalculatorResultInfo> call, Throwable t) {
                view.setLoadFailed(true);

                if (onShowResultListener != null) {
                    onShowResultListener.onBack(true);
                }
            }
        });
    }

    public void requestBondInfo(String code) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        // The code argument is sent under the key year.
        param.put("year", code);

        ApiClient.getInstance().getBondCalculatorInfo(param, new Callback<BondCalculatorInfo>() {
            @Override
            public void onResponse(Call<BondCalculatorInfo> call, Response<BondCalculatorInfo> response) {

                // A null response, a null body and a nonzero code all land in this branch and pass
                // false to setLoadFailed.
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    view.setLoadFailed(false);
                } else {
                    BondCalculatorInfo result = response.body();
                    if (result.getCode() == 0) {
                        if (result.getData() != null) {
                            view.showBondInfo(result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BondCalculatorInfo> call, Throwable t) {
                if (view != null) {
                    view.setLoadFailed(true);
                }
            }
        });
    }

    public void requestCbtProduct() {
        HashMap<String,Object> param = new HashMap<>();
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        // Requests the fixed product code CBT; the reply is parsed into the same model as a
        // calculation result.
        param.put("prdctCd", "CBT");

        ApiClient.getInstance().getProductInfo(param, new Callback<BondCalculatorResultInfo>() {
            @Override
            public void onResponse(Call<BondCalculatorResultInfo> call, Response<BondCalculatorResultInfo> response) {

                // A failure, a null body or a nonzero code all end in showCbtProduct(null), so the
                // view gets null as its signal that there is no product data.
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    if (view != null) {
                        view.showCbtProduct(null);
                    }
                } else {
                    BondCalculatorResultInfo result = response.body();
                    if (result.getCode() == 0) {
                        if (result.getData() != null) {
                            view.showCbtProduct(result);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BondCalculatorResultInfo> call, Throwable t) {

                if (view != null) {
                    view.showCbtProduct(null);
                }

            }
        });
    }
}
