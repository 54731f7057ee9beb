/*
 * Turns QR and barcode content into typed EwmData and acts on it. Scanned text from the camera
 * scanner or from a decoded bitmap goes through parseScanContent. It recognises web links, "0001&"
 * and "0002&" codes, Base64 payloads starting "customtype=112" and AES payloads starting
 * "customtype=111", and hands the result to a listener. handleEwmData then routes each EwmData
 * type to a dialog, a contact or group page, a sign-in confirmation or a work-stage event, and
 * encodeEwmData produces the AES form that parseScanContent reads back. createScanCallback and
 * handleEwmData share the static activityRef, so the activity passed most recently is the one
 * later callbacks use.
 */
package com.ixbebex.ZHChat.module.me.ewm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import cn.bertsir.zbar.QRActivity;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.OnSucceedListener;
import com.ixbebex.ZHChat.common.UserEwmData;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupBeanForEwm;
import com.ixbebex.ZHChat.model.SignActiveBean;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.ronglian.AesCipher;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 二维码工具类
 */

public class EwmUtils {

    /**
     * Activity used for dialogs and navigation, replaced on each call to handleEwmData or
     * createScanCallback; being weak, it can become null once the activity is gone, which is why
     * every use rechecks get().
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Decodes an image chosen by the user: a QR decode is tried first and a barcode decode only
     * when that yields nothing, then the text is classified by parseScanContent through an adapter
     * that forwards structured data, plain text or failure to the ScanResultListener.
     */
    public static void decodeFromBitmap(Bitmap bitmap, ScanResultListener listener) {
        try {
            String qrcontent = QRUtils.getInstance().decodeQRcode(bitmap);
            if (TextUtils.isEmpty(qrcontent)) {
                qrcontent = QRUtils.getInstance().decodeBarcode(bitmap);
                // Both decoders came up empty, so the caller is told of failure and nothing is
                // parsed.
                if (TextUtils.isEmpty(qrcontent) && listener != null) {
                    listener.onFailure();
                    return;
                }
            }
            Logger.debug("EwmUtils", "qrcontent==" + qrcontent);
            if (!TextUtils.isEmpty(qrcontent)) {
                // The adapter returns false from onEwmData because here the data is only handed to
                // the caller, not acted on.
                parseScanContent(qrcontent, new TextScanListener() {
                    @Override
                    public boolean onEwmData(EwmData data) {
                        if (listener != null) {
                            listener.onData(data);
                        }
                        return false;
                    }

                    @Override
                    public void onPlainText(String text) {
                        if (listener != null) {
                            listener.onText(text);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onParseFailed() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Acts on parsed code data by its type; the boolean result is what onScanSuccess hands back to
     * the scanner library, and each branch below chooses its own value, with null data or an
     * unrecognised type ending at the final false.
     */
    public static boolean handleEwmData(Activity activity,EwmData data) {
        activityRef = new WeakReference<Activity>(activity);
        if (data != null) {
            // Type 1 is a user code; the payload is serialised and parsed again to turn the
            // generic data object into UserEwmData.
            if (data.getType() == 1) {
                UserEwmData userData = GsonUtils.fromJson(GsonUtils.toJson(data.getData()), UserEwmData.class);
                if (userData != null) {
                    //校验数据
                    int uid = PreferenceUtils.getInt2("local", 0);
                    // The code's userFrom must equal the local uid stored under "local" (default
                    // 0), e.g. uid 0 needs userFrom "0"; any other value shows the not-found
                    // dialog instead of opening the contact.
                    if (!userData.getUserFrom().equals("" + uid)) {
                        if (activityRef.get() != null) {
                            Context context = activityRef.get();
                            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(LanguageHelper.getAppString(R.string.QR_code_not_found))
                                    .setCancelable(false)
                                    .setPositiveButton(LanguageHelper.getAppString(R.string.Sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            return;
                                        }
                                    }).create();
                            dialog.show();
                            // -1 is DialogInterface.BUTTON_POSITIVE; the dialog's buttons are set
                            // up when it is shown, so this call comes after show().
                            dialog.getButton(-1).setAllCaps(false);
                        }
                    } else {
                        if (activityRef.get() != null) {
                            QrScanRouter.openContactDetail(activityRef.get(), userData.getAccount(), QrActionHelper.getInstance());
                        }
                    }
                    // Returned for both a matched and a rejected user code; a null UserEwmData
                    // falls through to the final false.
                    return false;
                }
            } else if (data.getType() == 10) { //打开网页
                // Type 10 carries the raw URL string set by parseScanContent; the activity
                // reference is passed without a null check.
                QrActionHelper.getInstance().openWebPage(activityRef.get(), data.getData().toString());
            } else if (data.getType() == 2) {//群聊二维码
                // Group codes need a live activity for the dialog and the group page, so without
                // one the code is dropped.
                if (activityRef.get() == null) return false;
                final GroupBeanForEwm groupBean = GsonUtils.fromJson(GsonUtils.toJson(data.getData()),GroupBeanForEwm.class);
                String errorTip1 = activity.getString(R.string.ewm_erro_tip_1);
                String errorTip2 = activity.getString(R.string.ewm_erro_tip_2);
                if (groupBean != null) {
                    int uid = PreferenceUtils.getInt2("local", 0);
                    if (!groupBean.getUserFrom().equals(""+uid)) {//不是本机生成
                        if (activityRef.get() != null) {
                            Context context = activityRef.get();
                            // A group code from elsewhere gets one of two messages: errorTip2 when
                            // userFrom is exactly "2", errorTip1 for any other value.
                            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(TextUtils.equals(groupBean.getUserFrom(),"2") ?errorTip2 :errorTip1)
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            return;
                                        }
                                    }).create();
                            dialog.show();
                        }
                        return false;
                    } else {
                        // The lookup result arrives later through the callback, so true is
                        // returned before the group page opens; non-null data opens the group
                        // through QrScanRouter, null shows the dismissed toast.
                        AppPagePresenter.getGroupInfo(groupBean.getGroupId(), new OnSucceedListener() {
                            @Override
                            public void onSucceed(String data) {
                                //判断原群是否已解散：有返回数据则进入群详情，否则提示原群已经解散
                                if (data != null) {
                                    if (activityRef.get() != null) {
                                        QrScanRouter.handleScanResult(activityRef.get(), groupBean.getGroupId());
                                    }
                                } else {
                                    ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.The_group_dismissed));
                                }
                            }
                        });
                    }
                    return true;
                }
            } else if (data.getType() == 30) {//签到码
                try {
                    // Errors while reading a sign-in payload are swallowed, and true is returned
                    // whether or not the confirmation was shown.
                    SignActiveBean bean = GsonUtils.fromJson(GsonUtils.toJson(data.getData()),SignActiveBean.class);
                    if (bean != null) {
                        QrActionHelper.getInstance().showSignConfirm(activity, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (data.getType() == 11 || data.getType() == 12) {//工作台核销码、工作台会议二维码
                int uid = PreferenceUtils.getInt2("local", 0);
                // Types 11 and 12 carry the raw scanned string, which must split on "&" into
                // exactly three parts with the last equal to the local uid; e.g. "0001&7&42" is
                // accepted only when uid is 42, and for type 11 "7" becomes the advert id.
                if (TextUtils.isEmpty((String) data.getData())) return true;
                String realData = (String) data.getData();
                String[] array = realData.split("&");
                if (array.length != 3 || !array[2].equals(String.valueOf(uid))) {
                    if (activityRef.get() != null) {
                        Context context = activityRef.get();
                        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(LanguageHelper.getAppString(R.string.QR_code_not_found))
                                .setCancelable(false)
                                .setPositiveButton(LanguageHelper.getAppString(R.string.Sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                        return;
                                    }
                                }).create();
                        dialog.show();
                        dialog.getButton(-1).setAllCaps(false);
                    }
                    return true;
                } else {
                    // The app returns to main page index 0 before the event is posted; both events
                    // use the same message code and differ in action type and data, and after this
                    // branch control reaches the final return false.
                    AppPagePresenter.backToMainActivityWithIndex(activity, 0);
                    if (data.getType() == 11) {

                        EventBus eventBus = EventBus.getDefault();
                        WorkStageActionBuilder builder = new WorkStageActionBuilder();
                        builder.setActionType(2);
                        builder.setData(data.getData());
                        builder.setTitle("");
                        builder.setAdvertId(array[1]);
                        builder.setReturnIndexUI(WorkStageManager.getInstance().getType());
                        WorkStageActionConfig config = builder.build();
                        eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));

                    } else if (data.getType() == 12) {

                        EventBus eventBus = EventBus.getDefault();
                        // Unlike the type 11 builder, this one is given the activity, and the data
                        // is passed as a String via valueOf.
                        WorkStageActionBuilder builder = new WorkStageActionBuilder(activity);
                        builder.setActionType(3);
                        builder.setData(String.valueOf(data.getData()));
                        builder.setReturnIndexUI(WorkStageManager.getInstance().getType());
                        WorkStageActionConfig config = builder.build();
                        eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));

                    }
                }

            } else if (data.getType() == 13) {//带 advertisingID 的网页二维码
                // Type 13 comes from an http(s) link whose ext parameter decoded to type "1" with
                // an advertisingID, and its data is that JSON text; an event is posted only when
                // Constant.isFromLocal() is true, which then ends at return false, while empty
                // data or the other case returns true.
                String iotUrl = (String)data.getData();
                if (TextUtils.isEmpty(iotUrl)) {
                    return true;
                } else {
                    if (Constant.isFromLocal()) {
                        EventBus eventBus = EventBus.getDefault();
                        WorkStageActionBuilder builder = new WorkStageActionBuilder();
                        builder.setWebUrl("rmb-pages/rmb-source/rmb_year");
                        builder.setData(iotUrl);
                        builder.setActionType(2);
                        WorkStageActionConfig config = builder.build();
                        eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
                    } else {
                        return true;
                    }
                }
            }
        }

        // Reached for null data, unrecognised types, and branches without their own return.
        return false;
    }

    /**
     * Builds the callback given to startScan; the activity is stored in activityRef so
     * onScanSuccess can reach it later without the callback holding it strongly.
     */
    public static QrManager.OnScanResultCallback createScanCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return new QrManager.OnScanResultCallback() {
            @Override
            public boolean onParseError(String qrcontent) {
                if (!TextUtils.isEmpty(qrcontent)) {
                    if (qrcontent.startsWith("http://") || qrcontent.startsWith("https://")) {
                        return true;
                    }
                   else if(qrcontent.startsWith("0001&")){//核销码
                        return true;
                    } else if (qrcontent.startsWith("0002&")) {//工作台会议二维码
                        return true;
                    }
                    // A Base64 or charset failure only means the content is not this form; the AES
                    // check below still runs.
                    try {
                        byte[] contentByte = Base64Utils.decode(qrcontent);
                        String realQrcontent = new String(contentByte, "UTF-8");
                        if (realQrcontent.startsWith("customtype=112")) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String realContent = AesCipher.decrypt(qrcontent);
                return realContent != null && realContent.startsWith("customtype=111");
            }

            @Override
            public boolean onVerifyPassed(String content) {
                // Any non-empty content passes verification.
                return !TextUtils.isEmpty(content);
            }

            @Override
            public boolean onScanSuccess(String qrcontent) {

                // Whether the scan counts as handled comes from handleEwmData's return; empty and
                // failed parses return false, and plain text is never delivered because this
                // listener is not a TextScanListener.
                return parseScanContent(qrcontent, new ScanDecisionListener() {
                    @Override
                    public boolean onEwmData(EwmData data) {
                        return handleEwmData(activityRef.get(),data);
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onParseFailed() {
                    }
                });
            }


        };
    }

    /**
     * Configures and launches the zbar scan screen, with results going to the given callback; the
     * album option lets the user pick an image, and the skip action opens the current user's own
     * QR code page.
     */
    public static void startScan(Activity activity, QrManager.OnScanResultCallback callback) {
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText(activity.getResources().getString(R.string.scan_hint))//扫描框下文字
                .setShowDes(true)                                                //是否显示扫描框下面文字
                .setShowLight(false)                                              //显示手电筒按钮
                .setShowTitle(true)                                              //显示Title
                .setShowAlbum(true)                                              //显示从相册选择按钮
                .setNeedCrop(false)                                               //从相册选择二维码之后再次截取二维码
                .setCornerColor(Color.parseColor("#3897F1"))                      //设置扫描框颜色
                .setLineColor(Color.parseColor("#3897F1"))                        //设置扫描线颜色
                .setLineSpeed(3000)                                               //设置扫描线速度
                .setScanType(0)                                          //设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(0)                                     //扫描框扫描线样式
                .setCustombarcodeformat(13)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)                                              //是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)                                            //是否只识别框中内容(默认为全屏识别)
                .setTitleText(activity.getResources().getString(R.string.scan))                                        //设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#616161"))              //设置Title背景颜色
                .setTitleTextColor(Color.WHITE)                                   //设置Title文字颜色
                .setOnOperateListener(new QRActivity.OnOperateListener() {
                    @Override
                    public void onSkipToOther(Context context) {
                        if (context != null) {
                            UserQrCodeActivity.launch(context, MyApplication.getInstance().getUserInfo());
                        }
                    }


                })
                .create();
        QrManager.getInstance().init(qrConfig).startScan(activity, callback);
    }


    /**
     * Prefixes the JSON form of the data with "customtype=111," and AES-encrypts it.
     * parseScanContent reverses this by decrypting, checking the prefix and cutting at the first
     * comma. That works because the prefix has no comma, so commas inside the JSON survive.
     */
    public static String encodeEwmData(EwmData data) {
        String realContent = AesCipher.encrypt("customtype=111," + GsonUtils.toJson(data));
        return realContent;
    }

    /**
     * Classifies scanned text in a fixed order, and the first match wins: empty, http(s) link,
     * "0001&" (type 11), "0002&" (type 12), Base64 "customtype=112", AES "customtype=111", then
     * plain text. The listener's onEwmData result is returned only for the two encoded forms;
     * every other path returns false.
     */
    public static boolean parseScanContent(String qrcontent, ScanDecisionListener listener) {
        Logger.error("ewm", "data==" + qrcontent);
        if (TextUtils.isEmpty(qrcontent)) {
            if (listener != null) {
                listener.onEmpty();
            }
            return false;
        }
        if (qrcontent.startsWith("http://") || qrcontent.startsWith("https://")) {
            Uri uri = Uri.parse(qrcontent);
            // A link whose ext query parameter is Base64 JSON with type "1" and a non-empty
            // advertisingID becomes type 13 carrying that JSON; any decode or JSON error falls
            // back to treating it as an ordinary link of type 10.
            if (uri != null && uri.getQueryParameter("ext") != null) {
                try {
                    JSONObject extObj = JSON.parseObject(new String(Base64Utils.decode(Objects.requireNonNull(uri.getQueryParameter("ext")))));
                    if (extObj.containsKey("type")) {
                        if ("1".equals(extObj.getString("type"))) {
                            if (!TextUtils.isEmpty(extObj.getString("advertisingID"))) {
                                EwmData data = new EwmData();
                                data.setType(13);
                                data.setData(extObj.toJSONString());
                                listener.onEwmData(data);
                                return false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EwmData data = new EwmData();
            data.setType(10).setData(qrcontent);
            listener.onEwmData(data);
            return false;
        } else if (qrcontent.startsWith("0001&")){
            EwmData data = new EwmData();
            data.setType(11).setData(qrcontent);
            listener.onEwmData(data);
            return false;
        } else if (qrcontent.startsWith("0002&")) {
            EwmData data = new EwmData();
            data.setType(12).setData(qrcontent);
            listener.onEwmData(data);
            return false;
        }
        try {
            byte[] contentByte = Base64Utils.decode(qrcontent);
            String realQrcontent = new String(contentByte, "UTF-8");
            if (realQrcontent.startsWith("customtype=112")) {
                // Drops everything up to and including the first comma, e.g.
                // "customtype=112,{\"type\":1}" becomes "{\"type\":1}" before JSON parsing.
                realQrcontent = realQrcontent.substring(realQrcontent.indexOf(",") + 1, realQrcontent.length());
                EwmData data = GsonUtils.fromJson(realQrcontent, EwmData.class);
                return listener.onEwmData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String realContent = AesCipher.decrypt(qrcontent);
        if (realContent != null && realContent.startsWith("customtype=111")) {
            realContent = realContent.substring(realContent.indexOf(",") + 1, realContent.length());
            // A matching prefix with unparsable JSON is reported through onParseFailed rather than
            // as plain text.
            try {
                EwmData data = GsonUtils.fromJson(realContent, EwmData.class);
                return listener.onEwmData(data);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onParseFailed();
                }
                return false;
            }
        }

        // Only the decrypted text reaches onPlainText, and only a TextScanListener receives it;
        // other listeners, and a null or empty decrypt result, get onParseFailed.
        if (!TextUtils.isEmpty(realContent)) {
            if (listener instanceof TextScanListener) {

                ((TextScanListener) listener).onPlainText(realContent);
                return false;
            }

        }
        if (listener != null) {
            listener.onParseFailed();
        }
        return false;
    }


    /**
     * Receives parseScanContent's outcome; onEwmData's return becomes parseScanContent's return
     * for the two encoded forms.
     */
    public interface ScanDecisionListener {
        boolean onEwmData(EwmData data);

        void onEmpty();

        void onParseFailed();
    }

    /**
     * Listeners of this subtype also receive non-empty decrypted text that matched no known form.
     */
    public interface TextScanListener extends ScanDecisionListener {
        void onPlainText(String text);
    }


    /**
     * Caller-facing result of decodeFromBitmap, which maps empty and failed parses to onFailure.
     */
    public interface ScanResultListener {
        void onText(String qrText);

        void onData(EwmData data);

        void onFailure();
    }
}
