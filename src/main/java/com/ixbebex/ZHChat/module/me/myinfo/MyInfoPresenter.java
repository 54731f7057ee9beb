/*
 * Uploads a group avatar or the current user's avatar and reports the result through
 * AvatarUploadView. For a group, the image is compressed and sent as a multipart form carrying the
 * account, token, user type and group id through ApiClient. For the user, login readiness is
 * checked and the file is decoded into PNG bytes. The bytes then go to ApiClient2, using one
 * endpoint and callback style for user type 3 and another for everyone else. Each request shows
 * loading first and hides it in its success and failure handlers.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ErsCallback;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;
import com.ixbebex.ZHChat.model.rlmodel.GetUploadAvatarResponse;
import com.ixbebex.ZHChat.module.trial.register.AvatarPickerPopup;
import com.ixbebex.ZHChat.utils.AccountMapper;
import com.ixbebex.ZHChat.utils.BitmapLoader;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 我的个人信息页
 */
public class MyInfoPresenter extends BasePresenter<AvatarUploadView> {

    // 统一构建文本 Part
    public RequestBody buildTextBody(String content) {
        // An empty or null value gives null, so for example an empty token is stored in the part
        // map as a null body.
        if (TextUtils.isEmpty(content)) {
            // 按需处理：跳过为空的字段
            return null;
        }
        return RequestBody.create(
                MediaType.parse("multipart/form-data"),
                content
        );
    }


    //群头像
    public void uploadGroupAvatar(String path, String groupId) {
        view.showLoading();

        // The callback receives a path, which is used below as the compressed file to upload.
        AvatarPickerPopup.compressAndDeliver(path, new CustomListener<String>() {
            @Override
            public void onBack(String t1) {



                // Each request's subscriber is tagged with a fresh random UUID.
                ApiSubscriber<DataResponse<String>> callback = new ApiSubscriber<DataResponse<String>>(UuidUtils.randomUuid()) {

                    @Override
                    public void onSuccess(DataResponse<String> rsp) {
                        // Only code 0 reports the returned data as the file id. Any other code
                        // only hides loading, and no error is shown.
                        if(rsp!=null&&rsp.getCode()==0){
                            view.onUploadSucceeded(rsp.getData());
                        }

                        view.hideLoading();
                    }

                    @Override
                    public void onError(String errMsg) {
                        view.hideLoading();
                        Logger.error(getClass().getName(), errMsg);
                        view.showUploadError(errMsg);
                    }
                };
                //请求体参数map集合
                Map<String, String> params = new HashMap<>();

                params.put("account", MyApplication.getInstance().getIdentifier2());
                params.put("token", MyApplication.getInstance().getToken());
                // userFrom carries the numeric user type as a decimal string.
                params.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
                params.put("groupId", groupId);
                params.put("deviceNo", "android");

                // 转换为 Part Map（RequestBody 类型）
                Map<String, RequestBody> textParamsMap = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    textParamsMap.put(entry.getKey(), buildTextBody(entry.getValue()));
                }


                File file = new File(t1);
                // If the compressed file is missing, an error is reported and no request is made.
                if (file.exists()) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"),
                                    file);

                    // 创建 MultipartBody.Part
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    // The image goes in a form part named "file", next to the text parts.
                    ApiClient.getInstance().uploadFile(textParamsMap, body, callback);
                } else {
                    view.hideLoading();
                    view.showUploadError("faild");
                }


            }
        });

    }

    //个人头像
    public synchronized void uploadAvatar(String path) {
        // Without a ready session, onNotLoggedIn is called and loading is never shown.
        if (!MyApplication.isReady) {
            view.onNotLoggedIn();
            return;
        }


        view.showLoading();

        Bitmap bitmap = BitmapLoader.decodeFile(path);

        // A file that cannot be decoded hides loading and reports "faild".
        if (bitmap == null) {
            view.hideLoading();
            view.showUploadError("faild");
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 70.
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
        byte[] bitmapByte = stream.toByteArray();
        if (bitmapByte == null) {
            return;
        }
        ErsCallback callback = new ErsCallback<GetUploadAvatarResponse>() {

            @Override
            public void onResult(ERSResponseHead head, GetUploadAvatarResponse body) {
                // Loading is hidden before the result is checked. A response head code of "0"
                // counts as success.
                view.hideLoading();
                //上传结果
                if (head != null && "0".equals(head.getCode())) {
                    //图片上传成功
                    view.onAvatarUpdated(AccountMapper.convertAvatarResponse(body));
                    Logger.error("MyInfoP", "succeed");
                } else {
                    Logger.error("MyInfoP", "faild");
                    view.showUploadError("faild");
                }
            }
        };

        // User type 3 goes to the IM upload with a Retrofit callback, which checks error_code "0"
        // in the body. Every other type uses the callback above, which checks the head code.
        if (MyApplication.getInstance().getUserInfo().getUserType() == 3) {
            Callback callback2 = new Callback<GetUploadAvatarResponse>() {
                @Override
                public void onResponse(Call<GetUploadAvatarResponse> call, Response<GetUploadAvatarResponse> response) {
                    view.hideLoading();
                    //上传结果
                    if (null != response && response.body() != null && TextUtils.equals("0", response.body().getError_code())) {
                        //图片上传成功
                        view.onAvatarUpdated(AccountMapper.convertAvatarResponse(response.body()));
                        Logger.error("MyInfoP", "succeed");
                    } else {
                        Logger.error("MyInfoP", "faild");
                        view.showUploadError("faild");
                    }
                }

                @Override
                public void onFailure(Call<GetUploadAvatarResponse> call, Throwable t) {
                    // A transport failure is reported with the same "faild" message as a rejected
                    // upload.
                    view.hideLoading();
                    Logger.error("MyInfoP", "faild");
                    view.showUploadError("faild");
                }
            };
            ApiClient2.getInstance().uploadAvatarIM(path, bitmapByte, callback2);
        } else {
            ApiClient2.getInstance().uploadAvatar(path, bitmapByte, callback);//个人头像上传接口
        }

    }

}
