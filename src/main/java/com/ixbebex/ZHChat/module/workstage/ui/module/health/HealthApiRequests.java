/*
 * Static helpers for the health campaign screens that send requests through ApiClient and turn
 * each reply into a listener callback or a toast. Every request builds a fresh HashMap that
 * carries the user's account or login name and token, read from the MyApplication singleton at
 * call time, plus any method arguments, and passes it with an anonymous ApiSubscriber. Each
 * subscriber checks the reply's code: zero (and, for the activity permission, two more codes)
 * reaches the caller's listener, while other codes are either dropped or shown as a toast.
 * showMessageDialog ties the dialogs to HealthStepManager.sendThumbOrPoke and to sendMessage, the
 * notice request here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.content.Context;
import android.view.View;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.AddFriend;
import com.ixbebex.ZHChat.model.HealthBaseResponse;
import com.ixbebex.ZHChat.model.HealthBaseResponse2;
import com.ixbebex.ZHChat.model.HealthBaseResponse3;
import com.ixbebex.ZHChat.model.SingleHealthPermission;
import com.ixbebex.ZHChat.model.SingleRankBean;
import com.ixbebex.ZHChat.model.ThumbUp;
import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.HashMap;

public class HealthApiRequests {

    /**
     * 发送通知消息
     */
    public static void sendMessage(String receiver, String body) {

        // Both handlers are empty, so the notice is sent without any follow-up: the caller learns
        // nothing about success or failure and no toast is shown.
        ApiSubscriber<ERSResponse<AddFriend>> callback = new ApiSubscriber<ERSResponse<AddFriend>>() {
            @Override
            public void onSuccess(ERSResponse<AddFriend> data) {
            }

            @Override
            public void onError(String message) {
            }
        };

        // Unlike the other requests, this map identifies the sender by login name under
        // "userlogin" and also sends a fixed "useragent", with "view_id" left empty.
        HashMap<String, String> data = new HashMap<>();
        data.put("body", body);
        data.put("notice_type", "1");
        data.put("receiver", receiver);
        data.put("token", MyApplication.getInstance().getToken());
        data.put("useragent", "Android");
        data.put("userlogin", MyApplication.getInstance().getLoginName());
        data.put("view_id", "");

        ApiClient.getInstance().sendNotice(data, callback);
    }

    /**
     * 查询活动权限
     */
    public static void queryActivityPermission(CustomListener<Integer> resultListener) {
        // On success and on error the loading dialog is dismissed first, so a dialog shown before
        // this call closes whichever way the request ends.
        ApiSubscriber<HealthBaseResponse3<SingleHealthPermission>> callback = new ApiSubscriber<HealthBaseResponse3<SingleHealthPermission>>() {
            @Override
            public void onSuccess(HealthBaseResponse3<SingleHealthPermission> data) {
                LoadingDialogUtil.dismissLoading();
                // Code 0 passes the server's activity-date value through unchanged, while the two
                // special codes are mapped to fixed values: 50001 gives 0 and 50002 gives 2.
                if (data.getCode() == 0) {
                    if (resultListener != null) {
                        resultListener.onBack(data.getData().getIsActivityDate());
                    }
                } else if (50001 == data.getCode()) {
                    if (resultListener != null) {
                        resultListener.onBack(0);
                    }
                } else if (50002 == data.getCode()) {
                    if (resultListener != null) {
                        resultListener.onBack(2);
                    }
                } else {
                    // Any other code goes only to a toast, so the listener is never called and the
                    // caller must not wait on it.
                    CustomToast.showAppToast(data.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // The empty-text check runs first so contains is not called on an empty message; a
                // message containing "404" shows a placeholder notice instead of the raw error
                // text.
                if (!StringUtils.isEmptyText(message) && message.contains("404")) {
                    CustomToast.showAppToast("敬请期待");
                } else {
                    CustomToast.showAppToast(message);
                }
                LoadingDialogUtil.dismissLoading();
            }
        };

        // The permission query sends only the account identifier and token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryHealthPermission(params, callback);
    }

    /**
     * 请求礼包积分数
     */
    public static void queryWelfare(CustomListener<Welfare> resultListener) {
        ApiSubscriber<HealthBaseResponse2<Welfare>> callback = new ApiSubscriber<HealthBaseResponse2<Welfare>>() {
            @Override
            public void onSuccess(HealthBaseResponse2<Welfare> data) {
                // A non-zero code is ignored without a toast or a callback, and only transport
                // errors reach onError.
                if (data.getCode() == 0) {
                    if (resultListener != null) {
                        resultListener.onBack(data.getDatas());
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(message);
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryWelfare(params, callback);
    }

    /**
     * 请求排行榜
     */
    public static void queryRankings(int channel, int type, int dataType, ICommonListener resultListener) {
        // The listener gets the whole response object rather than its data list, so callers read
        // the rankings out of it themselves.
        ApiSubscriber<HealthBaseResponse<SingleRankBean>> callback = new ApiSubscriber<HealthBaseResponse<SingleRankBean>>() {
            @Override
            public void onSuccess(HealthBaseResponse<SingleRankBean> data) {
                // A non-zero code shows the server's message, and the listener is not called.
                if (data.getCode() == 0) {
                    if (resultListener != null) {
                        resultListener.onSucceed(data);
                    }
                } else {
                    CustomToast.showAppToast(data.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(message);
            }
        };

        // The caller's type goes under "type" and dataType under "queryType"; channel is not sent
        // and only chooses the endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("type", type);
        params.put("queryType", dataType);
        // Channel 0 asks for the personal ranking and 1 for the institution ranking; any other
        // value sends no request, so the listener never fires.
        if (channel == 0) {
            ApiClient.getInstance().queryPersonalRank(params, callback);
        } else if (channel == 1) {
            ApiClient.getInstance().queryInstitutionRank(params, callback);
        }
    }

    /**
     * 显示发消息对话框，确认后发送点赞或戳一戳
     */
    public static void showMessageDialog(Context context, String message, String receiver, boolean showCheckbox) {
        // When showCheckbox is true, the plain dialog is used and confirming only sends the
        // thumb-up or poke, with no notice.
        if (showCheckbox) {
            DialogUtils.showNormalDialog(context, message, "发消息", "下次再说",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The true passed here is also passed on the checkbox path, so both
                            // dialogs ask HealthStepManager for the same kind of send.
                            HealthStepManager.getInstance().sendThumbOrPoke(receiver, true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        } else {
            // On this path showCheckbox is false, and that value is forwarded to the checkbox
            // dialog as its last argument.
            DialogUtils.showCheckboxDialog(context, message, "发消息", "下次再说",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast unboxes the clicked view's tag, so the dialog must have set
                            // a Boolean tag on its confirm view before the click; a missing tag
                            // would fail here.
                            boolean tag = (boolean) (v.getTag());
                            if (tag) {
                                // When the tag is true, a notice with an empty body also goes to
                                // the receiver through sendMessage before the thumb-up or poke.
                                sendMessage(receiver, "");
                            }

                            // This runs whatever the tag holds, so confirming always sends the
                            // thumb-up or poke.
                            HealthStepManager.getInstance().sendThumbOrPoke(receiver, true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, showCheckbox);
        }

    }

    /**
     * 健康账号是否有点赞权限-按机构
     */
    public static void queryThumbUpByInstitution(int channel, String thumbInstnCd, ICommonListener resultListener) {
        // The listener receives only the boolean thumb-up flag; a non-zero code is dropped
        // silently and only transport errors show a toast.
        ApiSubscriber<HealthBaseResponse3<ThumbUp>> thumbUpCallback = new ApiSubscriber<HealthBaseResponse3<ThumbUp>>() {
            @Override
            public void onSuccess(HealthBaseResponse3<ThumbUp> data) {
                if (data.getCode() == 0) {
                    if (resultListener!=null){
                        resultListener.onSucceed(data.getData().isThumbUp());
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(message);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        // channel is sent as "type", and the institution code goes under "thumbInstnCd".
        params.put("type", channel);
        params.put("thumbInstnCd", thumbInstnCd);
        ApiClient.getInstance().queryThumbUpByInstitution(params, thumbUpCallback);
    }

    /**
     * 健康账号是否有点赞权限-按账号
     */
    public static void queryThumbUpByAccount(int channel,String thumbAccount,ICommonListener resultListener) {
        // This mirrors queryThumbUpByInstitution, except that it targets an account under
        // "thumbAccount" and calls the per-account endpoint.
        ApiSubscriber<HealthBaseResponse3<ThumbUp>> thumbUpCallback = new ApiSubscriber<HealthBaseResponse3<ThumbUp>>() {
            @Override
            public void onSuccess(HealthBaseResponse3<ThumbUp> data) {
                if (data.getCode() == 0) {
                    if (resultListener!=null){
                        resultListener.onSucceed(data.getData().isThumbUp());
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(message);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("type", channel);
        // The target account is sent as given; a null or empty value is passed straight into the
        // map.
        params.put("thumbAccount", thumbAccount);
        ApiClient.getInstance().queryThumbUpByAccount(params, thumbUpCallback);
    }
}
