/*
 * Groups the network calls used by trial registration and reminders, plus small helpers for
 * multipart bodies and underlined text. Each request method builds a params map and an
 * ApiSubscriber, then hands both to the ApiClient singleton. The subscriber turns the reply into
 * listener calls: a succeeded response gives onSuccess or onBack, and a failed one gives onFail
 * with the numeric code as a string. Several methods read the token and account from MyApplication
 * instead of taking them as arguments. Some methods are static and others need the instance from
 * getInstance; no method keeps state between calls.
 */
package com.ixbebex.ZHChat.module.trial.register;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.OnUniversalListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.TrialChatPermission;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.trial.TrialImageCodeResponse;
import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.model.trial.TrialVerificationCodeResponse;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.asset.AssetReader;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TrialRegisterHelper {

    private static TrialRegisterHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TrialRegisterHelper getInstance() {
        if (instance == null) {
            instance = new TrialRegisterHelper();
        }
        return instance;
    }

    /**
     * A null value is sent as an empty string. An empty or null key means no part is added, and
     * the caller is not told that the field was dropped.
     */
    public static void putTextPart(Map<String, RequestBody> textParts, String key, String val) {
        if (val == null) val = "";
        if (!TextUtils.isEmpty(key)) {
            textParts.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), val));
        }
    }

    /**
     * Returns null when the path is empty, when an image's info cannot be read, when the resolved
     * path is null, or when no file exists there, so callers must handle a null part. For image
     * files, the path taken from getImageInfo's origin URL is uploaded instead of filePath.
     */
    public static MultipartBody.Part buildFilePart(String filePath, String filePartName) {

        boolean emptyText = StringUtils.isEmptyText(filePath);
        if (emptyText) {
            AppLogger.error("TrialRegisterHelper", "parseFileMulti filePath is null.");
            return null;
        }

        String path = filePath;

        if (AssetReader.isImageFile(filePath)) {
            ImageInfo info = FileSizeUtils.getImageInfo(path);
            if (info == null) {
                AppLogger.error("TrialRegisterHelper", "parseFileMulti info is null.");
                return null;
            }

            path = info.getOriginUrl();
        }

        if (path == null) {
            AppLogger.error("TrialRegisterHelper", "parseFileMulti filePath is null..");
            return null;
        }

        MultipartBody.Part filePart = null;
        File file = new File(path);
        if (file.exists()) {
            // The part uses the file's own name as its filename and the caller's filePartName as
            // the form field name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            filePart = MultipartBody.Part.createFormData(filePartName, file.getName(), requestBody);
        }

        return filePart;
    }

    /**
     * 查询试用用户的私聊权限
     */
    public static synchronized void queryChatPermission(String account, String token, int userFrom, OnUniversalListener<TrialChatPermission> listener) {

        // When the response is not succeeded, onFail gets the server code as a string; when the
        // call itself fails, it gets an empty code and the error text. Nothing is called when
        // listener is null. The class-level lock covers only building and sending the request, and
        // the reply arrives later outside it.
        ApiSubscriber<ERSResponse3<TrialChatPermission>> subscriber = new ApiSubscriber<ERSResponse3<TrialChatPermission>>() {
            @Override
            public void onSuccess(ERSResponse3<TrialChatPermission> trialChatPermissionERSResponse) {
                if (listener != null) {
                    if (trialChatPermissionERSResponse.isSucceed()) {
                        listener.onSuccess(trialChatPermissionERSResponse.getBody());
                    } else {
                        listener.onFail(trialChatPermissionERSResponse.getCode() + "", trialChatPermissionERSResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onFail("", msg);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userFrom", userFrom);
        params.put("token", token);
        params.put("account", account);
        ApiClient.getInstance().queryTrialChatPermission(params, subscriber);
    }

    /**
     * 获取提醒提示状态，返回的 hit 有值时回调
     */
    public static void queryHitStatus(CommonListener<HashMap<String, String>> listener) {
        // Errors are ignored. On success the listener is called only when the body is present and
        // its "hit" value is non-empty, so in every other case callers get no callback.
        ApiSubscriber<ERSResponse3<HashMap<String, String>>> subscriber = new ApiSubscriber<ERSResponse3<HashMap<String, String>>>() {

            @Override
            public void onError(String s) {

            }

            @Override
            public void onSuccess(ERSResponse3<HashMap<String, String>> response) {
                if (listener != null && response.isSucceed() && response.getBody() != null) {
                    HashMap<String, String> body = response.getBody();
                    if (body.containsKey("hit") && !StringUtils.isEmptyText(body.get("hit"))) {
                        listener.onBack(response.getBody());
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userFrom", Constant.USER_FROM);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().queryRemindStatus(params, subscriber);
    }


    /**
     * 添加下划线
     */
    public static void underlineText(TextView view) {
        // The text is turned into a plain String first, so any spans already on it are dropped and
        // only one underline remains over the whole length. Empty text gives a zero-length span.
        SpannableString spannableString = new SpannableString(view.getText().toString());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * 上报提醒类型
     *
     * @param remindType 提醒类型
     */
    public static void sendRemind(String remindType) {
        // Sent without a listener, so both the reply and any error are ignored. deviceNo is always
        // "android", and token and account come from the application.
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {

            @Override
            public void onSuccess(BaseResponse3 baseResponse3) {

            }

            @Override
            public void onError(String s) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userFrom", Constant.USER_FROM);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("deviceNo", "android");
        params.put("remindType", remindType);
        ApiClient.getInstance().sendRemind(params, subscriber);
    }

    /**
     * The listener receives the whole response rather than only its body, so callers can tell
     * codes 10025 and 10026 apart from a plain success. Transport errors that reach onError are
     * ignored and produce no callback.
     */
    public void sendVerificationCode(String recipient, int recipientType, String imageCodeId, String imageCode, OnUniversalListener<ERSResponse3<TrialVerificationCodeResponse>> listener) {
        Map<String, Object> params = new HashMap<>();
        ApiSubscriber<ERSResponse3<TrialVerificationCodeResponse>> subscriber = new ApiSubscriber<ERSResponse3<TrialVerificationCodeResponse>>() {
            @Override
            public void onSuccess(ERSResponse3<TrialVerificationCodeResponse> trialVerificationCodeResponseBaseResponse3) {
                if (listener != null) {
                    if (trialVerificationCodeResponseBaseResponse3.isSucceed()) {
                        listener.onSuccess(trialVerificationCodeResponseBaseResponse3);
                    } else {
                        listener.onFail(trialVerificationCodeResponseBaseResponse3.getCode() + "", trialVerificationCodeResponseBaseResponse3.getMessage());
                    }
                }
            }

            @Override
            public void onError2(ERSResponse3<TrialVerificationCodeResponse> trialVerificationCodeResponseERSResponse3) {
                if (listener != null) {
                    //该次调用返回错误码为10025和10026时按success处理。
                    if (trialVerificationCodeResponseERSResponse3.getCode() == 10026 || trialVerificationCodeResponseERSResponse3.getCode() == 10025) {
                        listener.onSuccess(trialVerificationCodeResponseERSResponse3);
                    } else {
                        listener.onFail(trialVerificationCodeResponseERSResponse3.getCode() + "", trialVerificationCodeResponseERSResponse3.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        params.put("recipient", recipient);
        params.put("recipientType", recipientType);
        params.put("imageCode", imageCode);
        params.put("imageCodeID", imageCodeId);
        ApiClient.getInstance().sendTrialVerificationCode(params, subscriber);
    }

    /**
     * A failed response reaches onFail either through onSuccess with isSucceed false or through
     * onError2. Plain onError is ignored, so in that case the listener hears nothing.
     */
    public void fetchImageCode(String receive, OnUniversalListener<TrialImageCodeResponse> listener) {

        ApiSubscriber<TrialImageCodeResponse> subscriber = new ApiSubscriber<TrialImageCodeResponse>() {
            @Override
            public void onSuccess(TrialImageCodeResponse trialImageCodeResponse) {
                if (listener != null) {
                    if (trialImageCodeResponse.isSucceed()) {
                        listener.onSuccess(trialImageCodeResponse);
                    } else {
                        listener.onFail((trialImageCodeResponse.getCode() + ""), trialImageCodeResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onError2(TrialImageCodeResponse trialImageCodeResponse) {
                if (listener != null) {
                    listener.onFail(trialImageCodeResponse.getCode() + "", trialImageCodeResponse.getMessage());
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("receive", receive);
        ApiClient.getInstance().getTrialImageCode(params, subscriber);

    }

    /**
     * 查询机构/银行信息
     *
     * @param userFrom     为空时不传
     * @param account      为空时不传
     * @param token        为空时不传
     * @param current      页码
     * @param size         每页条数
     * @param key          用于查询的机构/银行名称关键词
     * @param listener     查询成功时回调
     * @param imBankType   机构类型，为"4"时传空
     * @param fetchType    1 或 2，决定调用的查询接口
     */
    public void queryOrganizations(String userFrom, String account, String token, int current, int size, String key, CacheLoadListener<List<TrialOrgResponse>> listener, String imBankType, int fetchType) {

        // Each subscriber is built with a fresh random UUID. Only a reply with code 0 reaches the
        // listener, through onCacheLoader; replies with other codes are dropped, and errors are
        // only logged.
        ApiSubscriber<ERSResponse3<List<TrialOrgResponse>>> subscriber = new ApiSubscriber<ERSResponse3<List<TrialOrgResponse>>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponse3<List<TrialOrgResponse>> authResponse) {
                if (authResponse.getCode() == 0) {
                    if (listener != null) {
                        listener.onCacheLoader(authResponse.getBody());
                    }
                }
            }

            @Override
            public void onError(String err) {
                AppLogger.error(err);
            }
        };

        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmptyText(userFrom)) {
            params.put("userFrom", userFrom);
        }
        if (!StringUtils.isEmptyText(account)) {
            params.put("account", account);
        }
        if (!StringUtils.isEmptyText(token)) {
            params.put("token", token);
        }
        // size, current and key are always sent, and key is sent even when it is null.
        params.put("size", size);
        params.put("current", current);
        params.put("key", key);

        // With a fetchType other than 1 or 2 the map is built but no request is sent.
        if (fetchType == 1) {
            ApiClient.getInstance().queryTrialOrgs(params, subscriber);
        } else if (fetchType == 2) {
            // Type "4" sends an empty orgType. For example, imBankType "2" sends orgType "2", and
            // a null imBankType sends a null orgType.
            if ("4".equals(imBankType)) {
                params.put("orgType", "");
            } else {
                params.put("orgType", imBankType);
            }
            // This branch overwrites token and account with the application's current values, so
            // those arguments only matter for fetchType 1.
            params.put("token", MyApplication.getInstance().getToken());
            params.put("account", MyApplication.getInstance().getIdentifier2());
            ApiClient.getInstance().queryOrgs(params, subscriber);
        }
    }

    /**
     * 注册试用用户
     */

    public void registerAccount(String recipient, int recipientType, String validateCode, String validationCodeID,
                                String password, String randKey, String confirmPassword, String confirmRandKey, OnUniversalListener<TrialVerificationCodeResponse> listener) {

        // onError2 first runs the ApiSubscriber default handling through super and then reports
        // onFail, while plain onError is ignored. On success the listener gets only the body.
        ApiSubscriber<ERSResponse3<TrialVerificationCodeResponse>> subscriber = new ApiSubscriber<ERSResponse3<TrialVerificationCodeResponse>>() {
            @Override
            public void onSuccess(ERSResponse3<TrialVerificationCodeResponse> trialVerificationCodeResponseBaseResponse3) {
                if (listener != null) {
                    if (trialVerificationCodeResponseBaseResponse3.isSucceed()) {
                        listener.onSuccess(trialVerificationCodeResponseBaseResponse3.getBody());
                    } else {
                        listener.onFail(trialVerificationCodeResponseBaseResponse3.getCode() + "", trialVerificationCodeResponseBaseResponse3.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError2(ERSResponse3<TrialVerificationCodeResponse> trialVerificationCodeResponseERSResponse3) {
                super.onError2(trialVerificationCodeResponseERSResponse3);
                if (listener != null) {
                    listener.onFail(trialVerificationCodeResponseERSResponse3.getCode() +"", trialVerificationCodeResponseERSResponse3.getMessage());
                }
            }
        };

        // All eight arguments go into the request unchanged, under keys that match their names.
        Map<String, Object> params = new HashMap<>();
        params.put("recipient", recipient);
        params.put("recipientType", recipientType);
        params.put("validateCode", validateCode);
        params.put("validationCodeID", validationCodeID);
        params.put("password", password);
        params.put("randKey", randKey);
        params.put("confirmPassword", confirmPassword);
        params.put("confirmRandKey", confirmRandKey);

        ApiClient.getInstance().registerTrialAccount(params, subscriber);
    }
}
