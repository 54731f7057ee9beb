/*
 * Drives the bond detail screen's network calls. Each public method builds an ApiSubscriber tagged
 * with a fresh random UUID, sends the request with parameters read from the view at call time, and
 * hands the outcome back to the view. The two order-submission methods chain into a private reload
 * when the server reports success: one refetches the detail and the other refetches the tender
 * data. The only shared state is the inherited view, which every callback dereferences, so each
 * callback depends on it still being set when its response arrives.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.util.Log;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.UuidUtils;

public class BondDetailPresenter extends BasePresenter<BondDetailView> {

    /**
     * Loads the bond models with the view's bond parameters. Every outcome, including a bare error
     * message, reaches showBondModels, together with the text from the response or from the error.
     */
    public void fetchBondInfo() {
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondDetailModelsResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
                Log.e("findbondinfo", error_msg);
                // No response object exists on this path, so showBondModels receives null models
                // with the error text and has to handle that first argument being null.
                view.showBondModels(null, error_msg);
            }

            @Override
            public void onError2(BondDetailModelsResponse<BondModel> models_response) {
                // The base error handling runs first, and the failed response is still passed on
                // so the view can show whatever it carries.
                super.onError2(models_response);
                view.showBondModels(models_response, models_response.getMessage());
            }

            @Override
            public void onSuccess(BondDetailModelsResponse<BondModel> models_response) {
                view.showBondModels(models_response, models_response.getMessage());
            }
        };
        ApiClient.getInstance().findBondInfo(view.getBondParams(), apiSubscriber);
    }

    /**
     * 撤单
     */
    public void cancelOrder() {
        // A success and a server-side error both reach showError with the response's code and
        // message, so the view decides from the code whether the cancel worked. A message-only
        // error is just logged.
        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
                Log.e("cancelorder", error_msg);
            }

            @Override
            public void onError2(BaseResponse3 response) {
                view.showError(response.getCode(), response.getMessage());

            }

            @Override
            public void onSuccess(BaseResponse3 response) {
                // Only this path checks for a null response; onError2 dereferences its argument
                // directly.
                if (response != null) {
                    view.showError(response.getCode(), response.getMessage());
                }
            }
        };
        ApiClient.getInstance().cancelOrder(view.getCashFlowParams(), apiSubscriber);
    }


    /**
     * 提交订单操作，成功后重新加载详情
     */
    public void confirmUptorder() {
        // Submits the order update with the detail parameters. A response with isSucceed true
        // triggers loadBondDetail, which reads those same detail parameters again.
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondDetailModelsResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
            }

            @Override
            public void onError2(BondDetailModelsResponse<BondModel> models_response) {
                super.onError2(models_response);
                // When bindActionButtons returns true, the view has attached the reload lambda to
                // its buttons, so the refresh waits for a tap. When it returns false, the detail
                // is reloaded at once.
                if (!view.bindActionButtons(models_response, v -> loadBondDetail())) {
                    loadBondDetail();
                }
            }

            @Override
            public void onSuccess(BondDetailModelsResponse<BondModel> models_response) {
                // A response that arrives here with isSucceed false does nothing, and the screen
                // keeps its current data.
                if (models_response.isSucceed()) {
                    // 成功后刷新数据
                    loadBondDetail();
                }
            }
        };
        ApiClient.getInstance().updateOrder(view.getDetailParams(), apiSubscriber);
    }

    /**
     * Fetches the detail with getDetailParams and passes either the normal or the error response
     * to showDetailModels. A message-only error is logged and never reaches the view.
     */
    private void loadBondDetail() {
        ApiSubscriber subscriber = new ApiSubscriber<BondDetailModelsResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
                Log.e("findbondinfo", error_msg);
            }

            @Override
            public void onError2(BondDetailModelsResponse<BondModel> detail_models_response) {
                super.onError2(detail_models_response);
                view.showDetailModels(detail_models_response);
            }

            @Override
            public void onSuccess(BondDetailModelsResponse<BondModel> detailBod) {
                Log.e("findbondinfo", "bondDetailBod=y" + detailBod);
                view.showDetailModels(detailBod);
            }
        };
        ApiClient.getInstance().findBondDetail(view.getDetailParams(), subscriber);
    }

    /**
     * 提交订单操作，成功后重新加载投标信息
     */
    public void confirmAfforder() {
        // Same shape as confirmUptorder, but it submits with the tender parameters and refreshes
        // through loadBondModels, so the tender data is reloaded instead of the detail.
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondDetailModelsResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
            }

            @Override
            public void onError2(BondDetailModelsResponse<BondModel> models_response) {
                super.onError2(models_response);
                if (!view.bindActionButtons(models_response, v -> loadBondModels())) {
                    loadBondModels();
                }
            }

            @Override
            public void onSuccess(BondDetailModelsResponse<BondModel> models_response) {
                if (models_response.isSucceed()) {
                    // 成功后刷新数据
                    loadBondModels();
                }
            }
        };
        ApiClient.getInstance().confirmOrder(view.getTenderParams(), apiSubscriber);
    }

    /**
     * 查询债券操作状态，成功后更新对应位置的债券信息
     */
    public void operateBond(String order_status_exop, String tenderMarket, String bondId, int position) {
        // The row at position changes only when data is a BondOperateStatusResponse, its code is 0
        // and its bond info is non-null. For example, code 1, a null bond info or any other data
        // type leaves the row as it was, and onFailed ignores its data.
        Tier1BondApi.fetchOperateStatus(order_status_exop, tenderMarket, bondId, new ICommonListener() {
            @Override
            public void onSucceed(Object data) {
                if (data instanceof BondOperateStatusResponse) {
                    BondOperateStatusResponse response = (BondOperateStatusResponse) data;
                    if (response.getCode() == 0) {
                        BondInfoModel bondInfo = response.getBondInfo();
                        if (bondInfo != null) {
                            view.updateBondInfo(position, bondInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
            }
        });
    }

    /**
     * Uses the raw BondDetailModelsResponse type and sends both normal and error responses to
     * showBondDetail. A message-only error produces no view update.
     */
    private void loadBondModels() {
        ApiSubscriber apiSubscriber = new ApiSubscriber<BondDetailModelsResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error_msg) {
            }

            @Override
            public void onError2(BondDetailModelsResponse models_response) {
                super.onError2(models_response);
                view.showBondDetail(models_response);
            }

            @Override
            public void onSuccess(BondDetailModelsResponse models_response) {
                view.showBondDetail(models_response);
            }
        };
        ApiClient.getInstance().findTenderDetail(view.getTenderParams(), apiSubscriber);
    }
}
