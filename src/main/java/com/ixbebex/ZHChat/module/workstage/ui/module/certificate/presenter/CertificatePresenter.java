/*
 * Drives the certificate screen's network work: it loads the user's profile, submits the
 * application form and downloads attachment files to a local cache, reporting each outcome to a
 * CertificateView. Every request first gets account, token and userFrom from addCommonParams.
 * Submit and download share one SwitchStatusDialog2, which FileDownloadCallback also dismisses by
 * reading the field directly from the same package. Downloads run on a new thread and hand back
 * the local path through a CommonListener on the UI thread.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.presenter;

import android.app.Activity;
import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.FileInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view.CertificateView;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.view.SwitchStatusDialog2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CertificatePresenter extends BasePresenter<CertificateView> {

    /**
     * Created by whichever of submitCertificate or downloadFile runs first and then reused, so its
     * description text is the one that call set.
     */
    SwitchStatusDialog2 loadingDialog;

    //添加公共请求参数 account  token  userFrom
    public static Map<String, Object> addCommonParams(Map<String, Object> paramsMap) {
        // The given map is filled in place and returned; null yields a new HashMap.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2());
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return paramsMap;
    }

    public void loadUserInfo() {
        view.showLoading();
        // Loading state is shown before the request, and both onSuccess and onError hide it.
        ApiSubscriber<ERSResponse3<UserInfo>> listApiSubscriber =
                new ApiSubscriber<ERSResponse3<UserInfo>>(UuidUtils.randomUuid()) {
                    @Override
                    public void onSuccess(ERSResponse3<UserInfo> task) {
                        view.hideLoading();
                        view.showUserInfo(task.getBody());
                    }

                    @Override
                    public void onError(String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                };

        Map<String, Object> params = addCommonParams(null);
        ApiClient.getInstance().queryUserInfo(params, listApiSubscriber);
    }

    public void submitCertificate(Context context, Map<String, Object> params, boolean isSubmit) {

        // 显示加载状态弹窗
        if (loadingDialog == null) {
            loadingDialog = new SwitchStatusDialog2(context);
            loadingDialog.setDuration(1000000L);
            loadingDialog.setDesc("提交中...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ApiSubscriber<BaseResponse3> listApiSubscriber =
                new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
                    @Override
                    public void onSuccess(BaseResponse3 task) {
                        // When isSubmit is true the dialog stays showing on success and only
                        // showSubmitResult is called; when false the dialog is dismissed here
                        // first.
                        if(!isSubmit) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        view.showSubmitResult(isSubmit);
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors clear both the view's loading state and the shared dialog before
                        // the message is shown.
                        view.hideLoading();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        view.showError(msg);
                    }
                };

        Map<String, Object> params_ = addCommonParams(params);

        ApiClient.getInstance().submitApplyInfo(params_, listApiSubscriber);// 上传申请表单信息
    }

    public void downloadFile(Activity activity, FileInfo fileInfo, CommonListener<String> listener) {
        // The cache name is the MD5 of the remote path plus the extension, so the same path always
        // maps to the same file: path P with extension pdf becomes md5(P).pdf.
        String filename =  Md5Util.md5(fileInfo.getPath()) +"." + fileInfo.getExten();
        File dir = activity.getExternalFilesDir(StoragePaths.trainDir);

        File file = new File(dir + File.separator + filename);
        // A non-empty cached file is returned at once on the caller's thread with no request; an
        // empty one, such as the placeholder left by an earlier failed download, is fetched again.
        if(file.exists() && file.length() > 0){
            listener.onBack(file.getAbsolutePath());
            return;
        }else{
            try {
                // A failure to create the placeholder is only printed, and the download still goes
                // ahead.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(loadingDialog == null){
            loadingDialog = new SwitchStatusDialog2(activity);
            loadingDialog.setDuration(1000000L);
            loadingDialog.setDesc("正在加载...");
        }
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params = addCommonParams(params);
        params.put("url", fileInfo.getPath());
        Map<String, Object> finalParams = params;

        // The request starts off the calling thread; FileDownloadCallback posts its results back
        // with runOnUiThread.
        new Thread(() -> {
            ApiClient.getInstance().downloadFile(finalParams, new FileDownloadCallback(this, file, activity, listener));// 下载文件
        }).start();
    }
}
