/*
 * Loads one page of value assessments for a DatumProductView. loadAssessments builds the request
 * parameters from the filter conditions and the page number, a fixed page size of 50, and the
 * login name, token and user type taken from the application. It then hands them to ApiClient with
 * a subscriber. On a response with code 0, the subscriber passes the result to the view together
 * with the loadMore flag. On any other code, it shows the response message as a toast. Both
 * success and error hide the view's loading state first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

public class ValueAssessmentPresenter extends BasePresenter<DatumProductView> {

    public void loadAssessments(final Object[] conditions, int pageIndex, final boolean loadMore) {

        // loadMore is captured so that showResult can tell an appended page from a replacement.
        ApiSubscriber<CBSResponse<ValueAssessmentBean>> myApiSubscriber = new ApiSubscriber<CBSResponse<ValueAssessmentBean>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CBSResponse<ValueAssessmentBean> subject) {
                    ValueAssessmentPresenter.this.view.hideLoading();
                    if (subject.getCode() == 0) {
                        ValueAssessmentPresenter.this.view.showResult(subject, loadMore);
                    } else {
                        CustomToast.showAppToast(subject.getMessage());
                    }
            }

            @Override
            public void onError(String e) {
                    ValueAssessmentPresenter.this.view.hideLoading();
            }
        };
        Map<String, Object> params = new HashMap<>();

        //品种
        params.put("securityType", conditions);
        params.put("currentPage", pageIndex);
        // With 50 rows per page, for example, page 3 covers records 101 to 150.
        params.put("pageSize", 50);
        //用户账号信息
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        params.put("token", MyApplication.getInstance().getToken());

        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        ApiClient.getInstance().queryValueAssessments(params, myApiSubscriber);
    }
}
