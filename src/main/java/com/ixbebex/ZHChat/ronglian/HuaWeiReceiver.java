package com.ixbebex.ZHChat.ronglian;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;
import com.ixbebex.ZHChat.utils.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HuaWeiReceiver extends PushEventReceiver {
    private static final String logTag = HuaWeiReceiver.class.getSimpleName();

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        AppLogger.debug(logTag, "[onEvent] " + context + " event " + event + " extras " + extras);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifyId);
            }
            String content = "收到华为通知附加消息： " + extras.getString("pushMsg");
            AppLogger.debug(logTag, "[onEvent] " + content);
        } else {
            PushReceiver.Event.PLUGINRSP.equals(event);
        }
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        try {

            String content = new String(msg, "UTF-8");
            AppLogger.error(logTag, "[onPushMsg]" + token + ",content:收到一条push消息：" + content);

            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.getJSONArray("customize");
                JSONObject entity = jsonArray.getJSONObject(0);
                boolean isLocalCurrency = false;
                boolean isForeignCurrency = false;
                String nickname = "";
                String fileUri = "";
                if (entity.has("msgDomian") && !entity.optString("msgDomian").startsWith("customtype")) {
                    JSONObject domain = entity.getJSONObject("msgDomian");
                    nickname = domain.optString("sendername");
                    fileUri = domain.optString("filePath");
                }
                String sessionId = "";
                String to = "";
                if (entity.has("ecMessage")) {
                    JSONObject ecMessage = entity.getJSONObject("ecMessage");
                    sessionId = ecMessage.optString("from");
                    to = ecMessage.optString("to");
                }
                String body = "";
                if (entity.has("content")) {
                    String msgContent = entity.optString("content");
                    String[] contents = msgContent.split(":");
                    if (contents.length > 1) {
                        nickname = contents[0];
                        body = contents[1];
                    }
                }

                if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(), sessionId) || content.contains("customtype=409")) {
                    return;
                }

                boolean interGroup = to.startsWith("IM_");
                int local = PreferenceUtils.getInt2("local", 0);
                if (local == 1 && !to.startsWith("iDeal_fx_") && !interGroup) {
                    isLocalCurrency = true;
                }
                if (local == 2 && to.startsWith("iDeal_fx_") && !interGroup) {
                    isForeignCurrency = true;
                }

                if (isLocalCurrency) {
                    TypeAccount localAccount = AppPagePresenter.getTypeAccount(2);
                    if (localAccount != null && localAccount.getIdentify().equals(to)) {
                        localAccount.setUnSqlReadNum(localAccount.getUnSqlReadNum() + 1);
                        AppPagePresenter.putTyAccount(localAccount);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ACCOUNT_NUMBER));
                    }
                }
                if (isForeignCurrency) {
                    TypeAccount foreignAccount = AppPagePresenter.getTypeAccount(1);
                    if (foreignAccount != null && foreignAccount.getIdentify().equals(to)) {
                        foreignAccount.setUnSqlReadNum(foreignAccount.getUnSqlReadNum() + 1);
                        AppPagePresenter.putTyAccount(foreignAccount);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ACCOUNT_NUMBER));
                    }
                }
                if (isLocalCurrency || isForeignCurrency) {

                    RXMessage msg1 = new RXMessage();
                    msg1.setFrom(sessionId);
                    msg1.setSessionId(sessionId);
                    msg1.setCreatedTime(System.currentTimeMillis());
                    msg1.setNickName(nickname);
                    if (TextUtils.isEmpty(fileUri)) {
                        msg1.setType(ECMessage.Type.TXT);
                    } else {
                        msg1.setType(ECMessage.Type.IMAGE);
                    }
                    msg1.setBody(new ECTextMessageBody(body));
                    msg1.setTo(to);
                    msg1.setUserData(body);
                    IMChattingHelper.prepareNotifyMessage(msg1);

                    Intent intent = new Intent("com.yuntongxun.action.intent.receive_relate_account_third_party_push");
                    MyApplication.getInstance().sendBroadcast(intent);

                    AppPagePresenter.refreshLogoCornerNumber(context);
                }
                AppLogger.error(logTag, (isLocalCurrency ? "本币消息：" : (isForeignCurrency ? "外币消息：" : "")) + content);
            }

            if (!RongXinSdkHelper.isSdkInitialized()) {
                RongXinSdkHelper.init(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(logTag, "[onPushMsg error]" + token);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        try {
            String content = "获取token和belongId成功，token = " + token + ",belongId = " + extras.getString("belongId");
            AppLogger.error(logTag, content + " token " + extras);
            String identifier2 = MyApplication.getInstance() != null ? MyApplication.getInstance().getIdentifier2() : null;
            //保存推送的token
            PreferenceUtils.putString2("pushToken", token);
        } catch (Exception e) {
            AppLogger.error(logTag, e.toString());
        }
    }
}
