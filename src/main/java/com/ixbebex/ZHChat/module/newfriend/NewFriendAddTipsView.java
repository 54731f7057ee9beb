package com.ixbebex.ZHChat.module.newfriend;

import com.ixbebex.ZHChat.model.ErrorAccount;

import java.util.List;
import java.util.Map;

/**
 * The page that accepts several friend requests at once, as NewFriendAddTipsPresenter sees it.
 */
public interface NewFriendAddTipsView {

    Map<String, String> getRequestParams();

    void showProgress();

    void hideProgress();

    /** Every account in friendAccounts was accepted. */
    void onAccountsResultSucceed(String[] friendAccounts);

    /** Of requestSize accounts, those in errorAccountList were refused by the server. */
    void onAccountsResultError(int requestSize, List<ErrorAccount> errorAccountList);
}
