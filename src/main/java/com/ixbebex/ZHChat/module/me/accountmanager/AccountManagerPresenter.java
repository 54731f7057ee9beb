/*
 * Fetches account manager info with the view's request parameters. When the response code is 0, it
 * passes the info to the view and then updates the IM cache and refreshes multi-login data. Any
 * other code is only logged; transport errors are logged and also shown as a short toast.
 */
package com.ixbebex.ZHChat.module.me.accountmanager;

import android.content.Context;
import android.util.Log;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.model.AccountManagerInfo;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

public class AccountManagerPresenter extends BasePresenter<AccountManagerView> {

    public void loadAccountManagerInfo(final Context context) {
        // Replaces the inherited apiClient on every call, so only the latest request's subscriber
        // is held.
        apiClient = new ApiSubscriber<AccountManagerInfo>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(AccountManagerInfo accountManagerInfo) {
                if (accountManagerInfo.getCode() == 0) {
                    view.onAccountInfoLoaded(accountManagerInfo);
                    MutiLoginHelper.updateIMCacheData(context, accountManagerInfo);
                    MutiLoginHelper.multiDataRefresh(accountManagerInfo);
                } else {
                    Log.e(getView().getClass().getName(), accountManagerInfo.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                Log.e(getView().getClass().getName(), e);
                ToastUtil.showShortToast(e);
            }
        };
        ApiClient.getInstance().request(view.provideRequestParams(), apiClient);
    }
}
