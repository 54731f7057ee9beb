/*
 * Static helpers that keep the user's custom expressions in step between the server and the local
 * database. The add, upload, delete and sort-time operations show a loading dialog and build a
 * form map from the session in MyApplication (token, login name or identifier, user type as
 * "userFrom"). They send it through ApiClient, and on a zero response code they update
 * DataBaseUtil and hand the result to the CommonListener. Other outcomes dismiss the dialog and
 * show a toast or write a log. Custom expressions are stored under package id "0", which
 * addCustomExpression counts to cap the collection at 150. cacheDynamicGraph fetches the whole
 * expression graph with no UI and stores it in DynamicGraphCache.
 */
package com.ixbebex.ZHChat.module.home.expression.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.DynamicGraphCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ExpressionHelper {

    /**
     * Counts the expressions stored locally under package "0" for the current identifier. At 150
     * or more it shows a limit toast and sends nothing; otherwise it delegates to
     * addExpressionByUrl. A null list counts as below the limit.
     */
    public static void addCustomExpression(Context context, String url, CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> listener) {

        List<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> expressionBeans
                = DataBaseUtil.getExpressionsByPackage(context, "0", MyApplication.getInstance().getIdentifier2());
        if (expressionBeans != null && expressionBeans.size() >= 150) {
            CustomToast.showAppToast("自定义表情数量已达上限");
        } else {
            addExpressionByUrl(context, url, listener);
        }

    }

    /**
     * Registers an already hosted image URL as a custom expression. The server returns the bean,
     * which is then completed locally with the URL and the custom package marking before it is
     * saved.
     */
    public static void addExpressionByUrl(Context context, String url, CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> listener) {
        LoadingDialogUtil.showLoading(context);

        ApiSubscriber<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>> subscriber = new ApiSubscriber<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>>() {
            @Override
            public void onError2(ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> response) {
                LoadingDialogUtil.dismissLoading();
                // A response object carries the server's own message; without one, the generic
                // failure text is shown.
                if (response != null) {
                    CustomToast.showAppToast(response.getMessage());
                } else {
                    CustomToast.showAppToast("添加表情失败");
                }

            }

            @Override
            public void onSuccess(ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> response) {
                LoadingDialogUtil.dismissLoading();
                if (response != null && response.getCode() == 0) {
                    // The local save and the callback both sit inside this check, so with a null
                    // listener a successful add is not written to the database.
                    if (listener != null) {

                        response.getBody().setExpressionUrl(url);
                        // Package "0" and type 2 mark the bean as a custom expression, the same
                        // package that addCustomExpression counts against the limit.
                        response.getBody().setPackageId("0");
                        response.getBody().setType(2);
                        DataBaseUtil.saveExpression(context, response.getBody(),
                                MyApplication.getInstance().getIdentifier2());
                        listener.onBack(response.getBody());
                    }
                } else {
                    CustomToast.showAppToast("添加表情失败");
                }

            }

            @Override
            public void onError(String errorMsg) {
                LoadingDialogUtil.dismissLoading();
                // Transport failures are only logged, so the user sees the dialog close with no
                // toast.
                AppLogger.error("ExpressionHelper", errorMsg);
            }
        };


        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
        map.put("expressionUrl", url);
        ApiClient.getInstance().addExpression(map, subscriber);
    }

    /**
     * 删除表情
     */
    public static void deleteExpression(Context context, String expressionId, CommonListener<Boolean> listener) {
        // Deletes on the server first, and removes the local row only after a zero code confirms
        // it, so a failed request leaves local data unchanged.
        LoadingDialogUtil.showLoading(context);
        ApiSubscriber<BaseResponse3> apiSubscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onError(String msg) {
                // A transport error closes the dialog silently and the listener is not called.
                LoadingDialogUtil.dismissLoading();
            }

            @Override
            public void onError2(BaseResponse3 response) {
                LoadingDialogUtil.dismissLoading();
                CustomToast.showAppToast("删除表情失败");
            }

            @Override
            public void onSuccess(BaseResponse3 response) {
                LoadingDialogUtil.dismissLoading();
                if (response != null && response.getCode() == 0) {
                    // Uses the application context rather than the passed one for the database
                    // write, since this runs in a later callback.
                    DataBaseUtil.deleteExpressions(MyApplication.getInstance(), expressionId);
                    if (listener != null) {
                        listener.onBack(true);
                    }
                } else {
                    CustomToast.showAppToast("删除表情失败");
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
        map.put("expressionId", expressionId);
        ApiClient.getInstance().deleteExpression(map, apiSubscriber);
    }

    /**
     * Asks the server to bump an expression's sort time. On success the new time is copied into
     * the locally stored bean, if one exists, and the server body is passed to the listener.
     */
    public static void refreshExpressionSortTime(Context context, String expressionId, CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> listener) {
        LoadingDialogUtil.showLoading(context);
        ApiSubscriber<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>> apiSubscriber = new ApiSubscriber<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>>() {

            @Override
            public void onError(String errorMsg) {
                LoadingDialogUtil.dismissLoading();
                AppLogger.error("ExpressionHelper", errorMsg);
            }

            @Override
            public void onError2(ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> response) {
                // Only non-zero codes produce a toast with the server's message.
                if (response != null && response.getCode() != 0) {
                    CustomToast.showAppToast(response.getMessage());
                }

            }

            @Override
            public void onSuccess(ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> response) {
                LoadingDialogUtil.dismissLoading();
                if (response != null && response.getCode() == 0) {
                    if (listener != null) {
                        DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean expressionBean
                                = DataBaseUtil.getExpression(MyApplication.getInstance(), expressionId);
                        // If the expression is not in the local database, nothing is updated, but
                        // the listener is still called.
                        if (expressionBean != null) {
                            expressionBean.setSortTime(response.getBody().getSortTime());
                            DataBaseUtil.updateExpression(MyApplication.getInstance(), expressionBean, MyApplication.getInstance().getIdentifier2());
                        }
                        // Stamps the requested id onto the returned body so the listener can match
                        // it to its expression.
                        response.getBody().setExpressionId(expressionId);
                        listener.onBack(response.getBody());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }

            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("expressionId", expressionId);
        ApiClient.getInstance().updateExpressionSortTime(map, apiSubscriber);
    }


    /**
     * Downloads the full expression graph for the current login, with no dialog and no listener.
     */
    public static void cacheDynamicGraph() {
        ApiSubscriber<DynamicGraph> dynamicGraphApiSubscriber = new ApiSubscriber<DynamicGraph>() {
            @Override
            public void onSuccess(DynamicGraph dynamicGraph) {

                new Thread(() -> {
                    // The cache write runs on a new thread rather than inside the callback.
                    DynamicGraphCache.getInstance().saveGraph(dynamicGraph);
                }).start();
            }

            @Override
            public void onError(String errorMsg) {
                // Failures are logged at debug level only, and the cache keeps whatever it held
                // before.
                AppLogger.debug("errorMsg:==" + errorMsg.toString());
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        // Unlike the other requests, userFrom here comes from Constant.USER_FROM, not from the
        // user's type.
        map.put("userFrom", Constant.USER_FROM);
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().getDynamicGraph(map, dynamicGraphApiSubscriber);
    }

    /**
     * 上传表情
     */
    public static void uploadExpression(Context context, String filePath, CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> listener) {
        // Uploads a local image file as a new custom expression. The returned bean is marked as
        // custom and saved, as in addExpressionByUrl, but no URL is set on it locally.
        LoadingDialogUtil.showLoading(context);
        ApiSubscriber<ERSResponse3<DynamicGraph.UploadBean>> subscriber = new ApiSubscriber<ERSResponse3<DynamicGraph.UploadBean>>(UuidUtils.randomUuid()) {
            @Override
            public void onError2(ERSResponse3<DynamicGraph.UploadBean> response) {
                LoadingDialogUtil.dismissLoading();
                CustomToast.showAppToast("添加表情失败");
            }

            @Override
            public void onSuccess(ERSResponse3<DynamicGraph.UploadBean> response) {
                LoadingDialogUtil.dismissLoading();
                if (response != null && response.getCode() == 0) {
                    if (listener != null) {
                        response.getBody().setPackageId("0");
                        response.getBody().setType(2);
                        DataBaseUtil.saveExpression(context,
                                response.getBody(), MyApplication.getInstance().getIdentifier2());
                        listener.onBack(response.getBody());
                    }
                } else {
                    CustomToast.showAppToast("添加表情失败");
                }

            }

            @Override
            public void onError(String errorMsg) {
                LoadingDialogUtil.dismissLoading();
            }
        };
        HashMap<String, String> map = new HashMap<>();
        // Users of type 3 send getUserId2 as "userlogin"; every other type sends the login name.
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            map.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            map.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));

        HashMap<String, RequestBody> maps = new HashMap<>();
        // Converts each text field into a multipart form-data part, skipping null or empty values
        // so that no blank fields are sent.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            maps.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }

        File file = new File(filePath);
        // A missing file closes the dialog and sends nothing, and the listener is never called.
        if (file.exists()) {
            // 创建文件的 RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // partName 为 file
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            ApiClient.getInstance().uploadExpressionFile(maps, body, subscriber);

        } else {
            LoadingDialogUtil.dismissLoading();
        }
    }


}
