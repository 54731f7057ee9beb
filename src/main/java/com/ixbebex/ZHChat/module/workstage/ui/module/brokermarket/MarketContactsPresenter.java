/*
 * Presenter that issues three network calls through the ApiClient singleton and reports the
 * results to its MarketContactsView. Each call gets a new ApiSubscriber tagged with a random UUID.
 * On success the view is told only when the response is non-null and its error_code is 0, and
 * errors are logged. Contact loads carry the caller's qryAction back to the view unchanged.
 * Submissions also toast their failures, including a non-zero error_code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.model.PermissionResult;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.Map;

public class MarketContactsPresenter extends BasePresenter<MarketContactsView> {

    /**
     * Log tag, the class's simple name.
     */
    private final String tag = MarketContactsPresenter.class.getSimpleName();

    public void loadPermission() {
        // The request parameters come from the view itself, so the view must be attached before
        // this runs.
        ApiClient.getInstance().fetchPermission(view.getContactParams(),
                new ApiSubscriber<PermissionResult>(UuidUtils.randomUuid()) {
                    @Override
                    public void onSuccess(PermissionResult result) {
                        Logger.error(tag, "succeed");
                        // A null result or non-zero error_code is dropped silently: the view hears
                        // nothing and no toast appears.
                        if (result != null && result.getError_code() == 0) {
                            view.showPermission(result);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        Logger.error(tag, result);
                    }
                });
    }

    /**
     * qryAction is not added to params here; it is captured and handed back to showContacts so the
     * view can tell which query the reply answers.
     */
    public void loadContacts(final Map<String, Object> params, final int qryAction) {
        ApiClient.getInstance().fetchContacts(params,  new ApiSubscriber<MarketContacts>(UuidUtils.randomUuid()) {
                    @Override
                    public void onSuccess(MarketContacts result) {
                        Logger.error(tag, "succeed");
                        if (result != null && result.getError_code() == 0) {
                            view.showContacts(result, qryAction);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        Logger.error(tag, result);
                    }
                });
    }

    /**
     * tip is not sent; it is passed to onApplySuccess only when the submission succeeds.
     */
    public void submitContacts(final Map<String, Object> params, final String tip) {
        ApiClient.getInstance().submitContacts(params,  new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()) {
                    @Override
                    public void onError(String result) {
                        Logger.error(tag, result);
                        // Transport errors show the raw error string to the user as well as
                        // logging it.
                        ToastUtil.showShortToast(result);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        Logger.error(tag, "succeed");
                        if (result != null && result.getError_code() == 0) {
                            view.onApplySuccess(tip);
                        } else if(result != null) {
                            ToastUtil.showShortToast(result.getError_msg());
                        }
                    }

                });
    }



}
