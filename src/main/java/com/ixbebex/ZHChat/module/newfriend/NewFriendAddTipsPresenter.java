package com.ixbebex.ZHChat.module.newfriend;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ErrorAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts several friend requests at once: one agree request per account, into the friend group
 * groupId (none when null). When every answer is in, the view hears either that all succeeded or
 * which accounts failed and why.
 */
public class NewFriendAddTipsPresenter extends BasePresenter<NewFriendAddTipsView> {

    public void addFriends(String groupId, final String[] accounts) {
        if (view == null || accounts == null || accounts.length == 0) {
            return;
        }
        view.showProgress();
        final List<ErrorAccount> errors = new ArrayList<>();
        final int[] answered = {0};
        for (final String account : accounts) {
            Map<String, Object> params = new HashMap<String, Object>(view.getRequestParams());
            params.put("friendAddId", account);
            params.put("agreeStatus", 1);
            params.put("useragent", Constant.useragent);
            ApiSubscriber<BaseResponse> subscriber = new ApiSubscriber<BaseResponse>(requestTag) {
                @Override
                public void onSuccess(BaseResponse response) {
                    answer(null);
                }

                @Override
                public void onError2(BaseResponse response) {
                    answer(new ErrorAccount(account, String.valueOf(response.getError_code()), response.msg()));
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                protected void onError(com.ixbebex.ZHChat.api.exception.ApiException ex) {
                    answer(new ErrorAccount(account, null, ex.message));
                }

                private void answer(ErrorAccount error) {
                    if (error != null) {
                        errors.add(error);
                    }
                    if (++answered[0] < accounts.length || view == null) {
                        return;
                    }
                    view.hideProgress();
                    if (errors.isEmpty()) {
                        view.onAccountsResultSucceed(accounts);
                    } else {
                        view.onAccountsResultError(accounts.length, errors);
                    }
                }
            };
            if (Constant.isFromLocal()) {
                params.put("groupViewIdList", groupId == null ? new ArrayList<String>() : Collections.singletonList(groupId));
                ApiClient.getInstance().agreeFriendRequestLocal(params, subscriber);
            } else {
                params.put("groupViewId", groupId == null ? "" : groupId);
                ApiClient.getInstance().agreeFriendRequestRemote(params, subscriber);
            }
        }
    }
}
