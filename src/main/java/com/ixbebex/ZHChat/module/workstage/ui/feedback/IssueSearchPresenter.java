/*
 * Requests one page of issue feedback, 20 items per page, optionally filtered by a keyword, and
 * passes the paged result to the WorkStageView. loadPage is the unfiltered form and sends a null
 * keyword as queryContent. The user is named by getUserId2 when the user type is 3 and by login
 * name otherwise.
 */
package com.ixbebex.ZHChat.module.workstage.ui.feedback;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.module.workstage.model.PagedIssueFeedback;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.WorkStageView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;

public class IssueSearchPresenter extends BasePresenter<WorkStageView> {

    public void loadPage(int page) {
        queryIssues(page, null);
    }

    public void queryIssues(int page, String keyword) {
        String tag = UuidUtils.randomUuid();
        ApiSubscriber<ERSSingleResponse<PagedIssueFeedback>> subscriber = new ApiSubscriber<ERSSingleResponse<PagedIssueFeedback>>(tag) {
            @Override
            public void onSuccess(ERSSingleResponse<PagedIssueFeedback> t) {
                // Only a zero code with data reaches the view, through onItemSelected; any other
                // reply is dropped without a callback.
                if (t != null && t.getCode() == 0 && t.getData() != null) {
                    if (view != null) {
                        ((WorkStageView) view).onItemSelected(t.getData());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Errors are logged and then reported to the view through onRefreshStarted.
                AppLogger.error(getClass().getName(), msg);
                if (view != null) {
                    ((WorkStageView) view).onRefreshStarted();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("current", page);
        params.put("queryContent", keyword);
        params.put("size", 20);
        
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            params.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            params.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        ApiClient.getInstance().getIssueFeedbackList(params, subscriber);
    }
}
