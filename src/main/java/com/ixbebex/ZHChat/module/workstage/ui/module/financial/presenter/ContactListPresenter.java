package com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactIdeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterIdealContactResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ContactListView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Presenter for the contact list. It searches contacts, saves ideal contacts and updates the
 * default contact. Search results go to the view, and save results go to the caller's listener.
 */
public class ContactListPresenter extends BasePresenter<ContactListView> {

    /**
     * Each call returns a fresh map, so callers can add or overwrite keys without affecting other
     * requests.
     */
    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);

        return params;
    }

    public void deleteContactVerb(ContactVerb contactVerb, final CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<String> response) {
                super.onError2(response);
                // Code 200 is the only success signal. onSuccess only hides loading.
                if (response.getCode() == 200) {
                    listener.onBack(true);
                } else {
                    listener.onBack(false);
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }
        };

        Map<String, Object> params = getBaseParams();
        params.put("defaultContact", contactVerb.getDefaultContact());
        params.put("id", contactVerb.getId());
        params.put("instnCfetsCd", contactVerb.getInstnCfetsCd());

        ApiClient.getInstance().updateDefaultContact(params, apiClient);
    }

    public void saveIdealContact(ContactIdeal contactIdeal, String remark, String businessScope,
                                 CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<String> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<String> response) {
                super.onError2(response);
                if (response.getCode() == 200) {
                    CustomToast.showAppToast("已保存");
                    listener.onBack(true);
                } else {
                    listener.onBack(false);
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }
        };

        Map<String, Object> params = getBaseParams();
        params.put("account", contactIdeal.getAccount());
        params.put("adminType", contactIdeal.getAdminType());
        params.put("businessScope", businessScope);
        // auth is always "1" for this request, whatever contactIdeal holds.
        params.put("auth", "1");

        // An empty contactType falls back to "0", so the key is never blank. remeberType below
        // follows the same rule.
        if (LinkTextUtils.isEmptyText(contactIdeal.getContactType())) {
            params.put("contactType", "0");
        } else {
            params.put("contactType", contactIdeal.getContactType());
        }

        params.put("instnCfetsCd", contactIdeal.getInstnCfetsCd());
        params.put("remark", remark);

        if (LinkTextUtils.isEmptyText(contactIdeal.getRemeberType())) {
            params.put("remeberType", "0");
        } else {
            params.put("remeberType", contactIdeal.getRemeberType());
        }

        // The same getUserFrom value is sent twice, as userFromType and pushUserFrom.
        params.put("userFromType", contactIdeal.getUserFrom());

        params.put("idealUserType", contactIdeal.getIdealUserType());
        params.put("pushUserFrom", contactIdeal.getUserFrom());
        // The key is exactly "puashUserId". Renaming it changes what the request sends.
        params.put("puashUserId", contactIdeal.getUserId());

        ApiClient.getInstance().saveIdealContact(params, apiClient);
    }

    public void searchIdealContacts(boolean isRefreshSearch, int page, FilterIdealContactResult filterResult,
                                    boolean hasContactConstraints) {
        apiClient = new ApiSubscriber<ERSResponse3<ContactBaseResponse>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<ContactBaseResponse> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<ContactBaseResponse> response) {
                super.onError2(response);
                // Loading is hidden here as well as in onSuccess, so the view leaves its loading
                // state whichever of the two runs.
                view.hideLoading();
                if (response.getCode() == 200) {
                    view.onContactsLoaded(isRefreshSearch, response.getBody());
                } else {
                    view.onContactsRefreshed();
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }
        };

        Map<String, Object> params = getBaseParams();
        params.put("searchParm", filterResult.getSearchParm());
        // Objects.toString(x, "") sends "" instead of null, so these filter keys are always
        // present and are empty when unset.
        params.put("userFromType", Objects.toString(filterResult.getUserType(), ""));
        params.put("adminType", Objects.toString(filterResult.getAdminType(), ""));
        params.put("businessScope", Objects.toString(filterResult.getBusinessScope(), ""));

        // Objects.equals is null-safe, so a null contact type takes the else branch and both
        // fields go out as "". The VIP invoice code moves to remeberType with contactType blank.
        // Any other code goes in contactType with remeberType blank, so at most one of the two is
        // non-empty.
        if (Objects.equals(FinancialFilterHelper.contactType.TYPE_VIP_INVOICE_MANAGE.getCode(),
                filterResult.getContactType())) {
            params.put("contactType", "");
            params.put("remeberType", Objects.toString(filterResult.getContactType(), ""));
        } else {
            params.put("contactType", Objects.toString(filterResult.getContactType(), ""));
            params.put("remeberType", "");
        }
        // The boolean is sent as the text "1" or "0", not as true/false.
        params.put("contactAuth", hasContactConstraints ? "1" : "0");

        params.put("pushType", "");

        // page is passed through as given, and the page size is fixed at 20.
        params.put("pageNum", page);
        params.put("pageSize", 20);
        // instnCfetsCd takes FinancialDefaults.instnCfetsCd, not a value from filterResult.
        params.put("instnCfetsCd", FinancialDefaults.instnCfetsCd);

        ApiClient.getInstance().searchIdealContacts(params, apiClient);
    }

    public void searchContacts(boolean isRefreshSearch, int page, String content, String businessScope) {
        apiClient = new ApiSubscriber<ERSResponse3<ContactBaseResponse>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<ContactBaseResponse> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<ContactBaseResponse> response) {
                super.onError2(response);
                view.hideLoading();
                if (response.getCode() == 200) {
                    view.onContactsLoaded(isRefreshSearch, response.getBody());
                } else {
                    view.onContactsRefreshed();
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }

        };

        Map<String, Object> params = getBaseParams();
        params.put("businessScope", businessScope);
        // defaultContact is sent as the integer 0. content is put unchanged, so a null search text
        // is sent as a null value.
        params.put("defaultContact", 0);
        params.put("pageNum", page);
        params.put("pageSize", 20);
        params.put("instnCfetsCd", FinancialDefaults.instnCfetsCd);
        params.put("searchParm", content);

        ApiClient.getInstance().searchContacts(params, apiClient);
    }
}
