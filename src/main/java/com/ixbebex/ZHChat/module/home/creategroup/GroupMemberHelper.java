/*
 * Sends group membership requests (add, remove, list members) through ApiClient and reports
 * results through callbacks, using a lazily created shared instance. Each request builds its
 * parameter map from the logged-in user's account and token in MyApplication plus the group id, so
 * a logged-in session is needed. addMemberIfLoggedIn checks for that session before calling
 * addMember. Adds report through GroupMemberCallback, whose closePage flag tells the caller
 * whether to finish its screen; removal and listing report through ResultCallback.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.ResultCallback;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberHelper {

    private static GroupMemberHelper instance;

    static {
        Logger.getSimpleClassName(GroupMemberHelper.class);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is public, so other instances can still be made.
     */
    public static GroupMemberHelper getInstance() {
        if (instance == null) {
            instance = new GroupMemberHelper();
        }

        return instance;
    }

    public GroupMemberHelper() {
        initGroupManager();
    }

    private void initGroupManager() {
        ECDevice.getECGroupManager();
    }

    /**
     * The guard rejects the add only when the user neither created the group nor is related to it
     * according to GroupDataUtil; it toasts a failure and returns without calling callback, so the
     * caller hears nothing back.
     */
    public void addMember(final String groupId, final boolean isShowVerifyMess, final boolean isMineCreated, List<String> accounts, GroupMemberCallback callback) {
        boolean isContain = GroupDataUtil.isRelatedToGroup(MyApplication.appContext, groupId);
        if (!isMineCreated && !isContain) {
            ToastUtil.showToast("添加参与人失败");
            return;
        }


        // Result handling lives in onNext, which does not call super, so the base subscriber's own
        // onNext path is bypassed. onSuccess is empty, and a transport error is passed to
        // onError5.
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 vchtBaseResponse) {
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError5(errorMsg);
            }

            @Override
            public void onNext(BaseResponse3 baseResponse) {
                // With code 0, an add to a group the caller created reports closePage true;
                // otherwise closePage is false, and when isShowVerifyMess is set that report waits
                // until the user dismisses the notice saying the request awaits the owner's
                // approval.
                if (baseResponse.getCode() == 0) {
                    if (isMineCreated) {
                        callback.onResult(groupId, true);
                    } else {
                        if (isShowVerifyMess) {
                            DialogUtils.showSingleButtonDialog(MyApplication.appContext, LanguageHelper.isChineseLocale() ? "请求需要经过群主或管理员验证，验证消息已发送" : "The invitaion needs to be approved by the group owner, and the request message has been sent", LanguageHelper.getAppString(R.string.dialog_confirm), null).setOnDismissListener(dialog -> callback.onResult(groupId, false));
                        } else {
                            callback.onResult(groupId, false);
                        }
                    }
                } else {
                    // A nonzero code passes the server message to onError5, the same callback that
                    // transport errors use.
                    callback.onError5(baseResponse.getMessage());
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        params.put("groupId", groupId);
        // Passing a zero-length array makes toArray allocate one of the list's size, so an empty
        // accounts list sends an empty groupMembers array.
        params.put("groupMembers", accounts.toArray(new String[]{}));
        ApiClient.getInstance().addGroupMembers(params, subscriber);
    }

    public void removeMembers(String groupId, List<String> accounts, final ResultCallback<Boolean> callback) {
        // arr is sized exactly to accounts, so toArray fills it in place; for three accounts arr
        // has length 3.
        String[] arr = new String[accounts.size()];
        accounts.toArray(arr);
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // A nonzero code in onSuccess is ignored here, so the callback hears nothing
                // unless onError or onError2 fires.
                if (baseResponse.getCode() == 0) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFail(-1, errorMsg);
                }
            }

            @Override
            public void onError2(BaseResponse3 baseResponse3) {
                // The base handling runs first. A code of 0 arriving here still counts as success,
                // and any other code is toasted; onError has already reported it through onFail.
                super.onError2(baseResponse3);
                if (baseResponse3 != null && callback != null) {
                    if (baseResponse3.getCode() == 0) {
                        callback.onSuccess(true);
                    } else {
                        ToastUtil.showToast(baseResponse3.getMessage());
                    }
                }
            }
        };

        HashMap<String, Object> params = buildParams();
        params.put("groupId", groupId);
        params.put("groupMembers", arr);
        ApiClient.getInstance().removeGroupMembers(params, subscriber);

    }

    /**
     * Returns a new map on each call, so callers can add groupId and members without affecting
     * other requests; addMember writes the same four keys itself.
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        return params;
    }

    public void loadMemberInfos(String groupId, ResultCallback<List<NewGroupMemberResponse.MemberInfo>> callback) {

        // A random UUID tag gives every request its own tag. A nonzero error_code is reported
        // through onFail.
        ApiSubscriber subscriber = new ApiSubscriber<DataResponse<NewGroupMemberResponse>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(DataResponse<NewGroupMemberResponse> newGroupMemberResponse) {
                // For an error_code of 7 the caller gets onFail(7, "7"): the code is passed both
                // as the number and as the message text.
                if (newGroupMemberResponse.getError_code() == 0) {
                    callback.onSuccess(newGroupMemberResponse.getData().getMemberInfos());
                } else {
                    callback.onFail(newGroupMemberResponse.getError_code(), String.valueOf(newGroupMemberResponse.getError_code()));
                }
            }

            @Override
            public void onError(String error) {
                callback.onFail(-1, error);
            }

        };

        Map map = new HashMap();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        // userFrom here is the user's type as a string rather than Constant.USER_FROM as in the
        // other requests; getUserInfo() must be non-null or this line throws.
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        map.put("groupId", groupId);
        map.put("token", MyApplication.getInstance().getToken());
        map.put("deviceNo", "android");
        ApiClient.getInstance().loadGroupMemberInfos(map, subscriber);
    }

    public void addMemberIfLoggedIn(String groupId, boolean isShowVerifyMess, boolean isMineCreated, List<String> accounts, GroupMemberCallback callback) {
        // With no user info the method returns silently, so neither callback method fires and the
        // caller cannot tell this case from a request still in flight.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        addMember(groupId, isShowVerifyMess, isMineCreated, accounts, callback);
    }

    /**
     * onResult's closePage is true only when the caller created the group; onError5 carries either
     * a server message or the text of a transport error.
     */
    public interface GroupMemberCallback {
        void onResult(String groupId, boolean closePage);

        void onError5(String error);

    }
}
