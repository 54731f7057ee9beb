package com.ixbebex.ZHChat.module.me.myinfo;

import android.app.Activity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.JsonBean;
import com.ixbebex.ZHChat.model.SynchoInfoBean;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The profile page (MyInfoActivity): saves the edited profile and signature, binds an invitation
 * code, and loads points, medals and the address picker's data. MyInfoPresenter is the avatar
 * upload presenter of UpdateAvatarActivity.
 * The view's parameter getters carry the page's edits: getProfileParams the profile fields,
 * getSignatureParams the signature ("node").
 */
public class MyInfoEditPresenter extends BasePresenter<MyInfoView> {

    /** The whole profile (usermanage/v2/resetInfo); success goes on to onProfileSaved. */
    public void saveAllInfo() {
        ApiClient.getInstance().getSynchoInfo(view.getProfileParams(), new ApiSubscriber<SynchoInfoBean>() {
            @Override
            public void onSuccess(SynchoInfoBean response) {
                if (view == null) return;
                if (response.getCode() == 0) {
                    view.onProfileSaved();
                } else {
                    view.showSaveFailed();
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showSaveFailed();
            }
        });
    }

    /** The personal signature (usermanage/v2/personalSignatureStatistics); success goes on to refreshView. */
    public void saveSignature() {
        ApiClient.getInstance().updateSignature(view.getSignatureParams(), new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (view == null) return;
                if (response.getCode() == 0) {
                    view.refreshView();
                } else {
                    view.showSaveFailed();
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showSaveFailed();
            }
        });
    }

    /** Binds the code the user typed to the user's own code; success shows it in place of the input. */
    public void submitInvitationCode(String code, String selfCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("fillCode", code);
        params.put("selfCode", selfCode);
        ApiClient.getInstance().bindInvitationCode(params, new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (view == null) return;
                if (response.getCode() == 0) {
                    view.showInvitationCodeBound();
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showError(msg);
            }
        });
    }

    /**
     * No endpoint serves the user's own invitation code, so the footer keeps its input for a code
     * to bind.
     */
    public void loadInvitationCode() {
    }

    public void loadAddressData(Activity activity) {
        AddressLoader.loadAddress(activity, null, new AddressLoader.AddressCallback() {
            @Override
            public void onAddressLoaded(List<JsonBean> options1Items, List<ArrayList<String>> options2Items,
                                        List<ArrayList<ArrayList<String>>> options3Items) {
                if (view != null) {
                    view.showAddressList(new ArrayList<>(options1Items), new ArrayList<>(options2Items), new ArrayList<>(options3Items));
                }
            }
        });
    }

    public void loadIntegration(String loginName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", loginName);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().getUserIntegration(params, new ApiSubscriber<UserIntegrationResponse>() {
            @Override
            public void onSuccess(UserIntegrationResponse response) {
                if (view != null && response != null && response.isSucceed()) {
                    view.showIntegration(response);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void loadMedals(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().getUserMedal(params, new ApiSubscriber<UserMedal>() {
            @Override
            public void onSuccess(UserMedal medal) {
                if (view != null && medal != null && medal.getCode() == 0) {
                    view.showMedal(medal);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
