/*
 * Turns the SDK's ECNotifyReceiver callbacks into app work. Incoming calls and SDK message
 * callbacks are wrapped in intents that carry an operation code, a numeric message type and the
 * SDK object under "sdk_im_message". They are then queued to the nested NotifyService, which
 * initializes the SDK if needed before handing each object to the matching IMChattingHelper
 * method. Server-defined messages arrive as JSON text and are routed on the spot by msgType and by
 * a customtype marker in the Base64 msgDomain, to BondMessageHandler, MessageTransUtil,
 * GroupMessageFactory and MessageSyncHelper. Multi-device state changes are re-broadcast as a bare
 * action.
 */
package com.ixbebex.ZHChat.ronglian;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.BondMessageHandler;
import com.ixbebex.ZHChat.utils.GroupMessageFactory;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YuntxNotifyReceiver extends ECNotifyReceiver {

    /**
     * 来电附加信息中带有 conftype 时返回 true
     */
    private boolean isConfTypeIntent(Intent intent) {

        // Initializing here as a side effect means the SDK is up before a call is checked, even if
        // the process was started just for this broadcast.
        if(!RongXinSdkHelper.isSdkInitialized()) {
            RongXinSdkHelper.init(MyApplication.getInstance());
        } else {
            AppLogger.debug(".YuntxNotifyReceiver", "SDKCoreHelper is  showing, gona do nothing");
        }

        boolean isConf = false;
        String[] ccpssuser = null;
        // Reading the extra is guarded, so a failure only leaves ccpssuser null and the method
        // returns false.
        try {
            ccpssuser = intent.getStringArrayExtra("com.ccp.phone.remote");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ccpssuser != null && ccpssuser.length > 0) {
            for (String str : ccpssuser) {
                AppLogger.error(".YuntxNotifyReceiver", "str==" + str);
                // The first entry that starts with "conftype" decides the result, whatever its
                // suffix; later entries are not examined.
                if (str.startsWith("conftype")) {
                    if (str.endsWith("1")) {

                    }
                    isConf = true;
                    break;
                }
            }

        }
        return isConf;
    }

    /**
     * The message type set here is the code that NotifyService.dispatchMessage switches on (17, 19
     * or 20 from the callbacks below).
     */
    public Intent newMessageIntent(int msgType) {
        Intent intent = newServiceIntent(NotifyService.OPT_RECEIVE_MESSAGE);
        intent.putExtra(NotifyService.KEY_MESSAGE_TYPE, msgType);
        return intent;
    }

    /**
     * Every intent built here targets NotifyService explicitly, and its operation code selects the
     * branch in receiveIntent.
     */
    public Intent newServiceIntent(int optCode) {
        Intent intent = new Intent(getContext(), NotifyService.class);
        intent.putExtra(NotifyService.KEY_SERVICE_OPT, optCode);
        return intent;
    }

    /**
     * Work runs through JobIntentService, so handling happens off the broadcast callback; each
     * queued intent ends up in receiveIntent.
     */
    public static class NotifyService extends JobIntentService {

        /**
         * A missing KEY_SERVICE_OPT reads as 0 and a missing KEY_MESSAGE_TYPE reads as -1, and
         * both count as invalid, so neither code may take those values.
         */
        public static final String KEY_SERVICE_OPT = "service_opt_code";
        public static final String KEY_MESSAGE_TYPE = "message_type";
        public static final int OPT_RECEIVE_CALL = 1;
        public static final int OPT_RECEIVE_MESSAGE = 2;

        /**
         * Every caller passes jobId 1 for NotifyService; JobIntentService expects one job id per
         * service class.
         */
        public static void enqueueService(Context context, Class<?> cls, int jobId, Intent work) {
            // From Android O on, work goes through enqueueWork; on older releases a plain
            // startService is used, and JobIntentService's own onStartCommand then routes the
            // intent to onHandleWork.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enqueueWork(context, cls, jobId, work);
            } else {
                context.startService(work);
            }
        }

        private void dispatchMessage(Intent intent) {
            if (intent == null) {
                AppLogger.error("YuntxNotifyReceiver.NotifyService", "dispatch receive message fail.");
                return;
            }
            // The type must be one that the enqueuing callback used; the parcelable under
            // "sdk_im_message" is read as the class that matches it.
            final int msgType = intent.getIntExtra(KEY_MESSAGE_TYPE, -1);
            if (msgType == -1) {
                return;
            }
            // Unknown types fall through with nothing done, e.g. a type of 18 is silently ignored.
            switch (msgType) {
                case 17:
                    ECMessage msg = intent.getParcelableExtra("sdk_im_message");
                    IMChattingHelper.getInstance().OnReceivedMessage(msg);
                    break;
                case 19:
                    ECGroupNoticeMessage groupNoticeMessage = intent.getParcelableExtra("sdk_im_message");
                    IMChattingHelper.getInstance().OnReceiveGroupNoticeMessage(groupNoticeMessage);
                    break;
                case 20:
                    ECMessageNotify msgNotify = intent.getParcelableExtra("sdk_im_message");
                    IMChattingHelper.getInstance().onReceiveMessageNotify(msgNotify);
                    break;
            }
        }

        private void receiveIntent(Intent intent) {
            if (intent == null) {
                AppLogger.error("YuntxNotifyReceiver.NotifyService", "receiveImp receiveIntent == null");
                return;
            }
            AppLogger.info("YuntxNotifyReceiver.NotifyService", "intent:action "+ intent.getAction()+"=SDK状态="+ RongXinSdkHelper.isSdkInitialized() );
            // An intent without an operation code is rejected before any SDK work is done.
            final int optCode = intent.getIntExtra(KEY_SERVICE_OPT, 0);
            if (optCode == 0) {
                AppLogger.error("YuntxNotifyReceiver.NotifyService", "receiveImp invalid opcode.");
                return;
            }

            // The chat listener is set before init, so IMChattingHelper is the listener the SDK
            // starts with when this process was launched only to handle the event.
            if(!RongXinSdkHelper.isSdkInitialized()) {
                RongXinSdkHelper.setChatReceiveListener(IMChattingHelper.getInstance());
                RongXinSdkHelper.init(MyApplication.getInstance());
            } else {
                AppLogger.debug("YuntxNotifyReceiver.NotifyService", "SDKCoreHelper is  showing, gona do nothing");
            }
            // OPT_RECEIVE_CALL only logs here; the copied call extras are not otherwise used in
            // this class.
            switch (optCode) {
                case OPT_RECEIVE_CALL:
                    AppLogger.debug("YuntxNotifyReceiver.NotifyService", "receive call event ");
                    break;
                case OPT_RECEIVE_MESSAGE:
                    // A second check against ECDevice itself re-runs init if the SDK still reports
                    // it is not initialized before the message is dispatched.
                    if (!ECDevice.isInitialized()) {
                        RongXinSdkHelper.init(MyApplication.getInstance());
                    }
                    dispatchMessage(intent);
                    break;
            }
        }

        /**
         * JobIntentService calls this on its worker thread, one intent at a time.
         */
        @Override
        protected void onHandleWork(Intent intent) {
            receiveIntent(intent);
        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // Only releases before ECLAIR deliver work through onStart; everywhere else it comes
            // in through onStartCommand and onHandleWork, so this branch keeps an intent from
            // being handled twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                receiveIntent(intent);
            }
        }

        /**
         * Only adds logging; the super call is what queues the intent for onHandleWork when the
         * service was started directly.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            AppLogger.verbose("YuntxNotifyReceiver.NotifyService", String.format("onStartCommand flags :%d startId :%d intent %s", flags, startId, intent));
            return super.onStartCommand(intent, flags, startId);
        }


    }

    @Override
    public void onCallArrived(Context context, Intent intent) {
        AppLogger.error(".YuntxNotifyReceiver", "接收到通话");
        // Conference-type calls stop here and are never queued; any other call is forwarded with
        // all of its original extras copied.
        if (isConfTypeIntent(intent)) {
            return;
        }
        Intent service = newServiceIntent(NotifyService.OPT_RECEIVE_CALL);
        service.putExtras(intent);
        NotifyService.enqueueService(context, NotifyService.class, 1, service);
    }

    @Override
    public void onNotificationClicked(Context context, int notifyType, String sender) {
        AppLogger.debug(".YuntxNotifyReceiver", "onNotificationClicked notifyType " + notifyType + " ,sender " + sender);
    }

    @Override
    public void onReceivedMessage(final Context context, ECMessage msg) {
        AppLogger.error(".YuntxNotifyReceiver", "接收消息 onReceivedMessage");
        // Code 17 pairs with the ECMessage branch of dispatchMessage; the message travels as a
        // parcelable extra.
        Intent intent = newMessageIntent(17);
        intent.putExtra("sdk_im_message", msg);
        NotifyService.enqueueService(context, NotifyService.class, 1, intent);
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg) {
        AppLogger.error(".YuntxNotifyReceiver", "接收消息 onReceiveGroupNoticeMessage");
        // Code 19 pairs with the ECGroupNoticeMessage branch of dispatchMessage.
        Intent intent = newMessageIntent(19);
        intent.putExtra("sdk_im_message", msg);
        NotifyService.enqueueService(context, NotifyService.class, 1, intent);
    }

    @Override
    public void onReceiveMessageNotify(Context context, ECMessageNotify msgNotify) {
        // Code 20 pairs with the ECMessageNotify branch of dispatchMessage.
        Intent intent = newMessageIntent(20);
        intent.putExtra("sdk_im_message", msgNotify);

        NotifyService.enqueueService(context, NotifyService.class, 1, intent);
    }

    /**
     * 通知多设备状态的更新。
     *
     * @param context 接收上下文。
     * @param states  多设备状态更新事件回调参数
     */
    @Override
    public void onReceiveMultiDeviceState(Context context, ECMultiDeviceState... states) {
        super.onReceiveMultiDeviceState(context, states);
        // The broadcast carries no extras, so receivers get only the fact that a change happened,
        // not the states themselves.
        context.sendBroadcast(new Intent("com.yuntongxun.action.intent.ACTION_MULTI_DEVICE_STATE"));
    }

    /**
     * 服务器下发的自定义消息，按 msgType 和 msgDomain 中的 customtype 分发
     *
     * @param context 接收广播的Context
     * @param msg     消息的原始内容
     */
    @Override
    public void onReceiveServerUndefineMessage(Context context, String msg) {
        super.onReceiveServerUndefineMessage(context, msg);
        AppLogger.error("sdk广播=onReceiveServerUndefineMessage===" + msg);
        // Null or empty payloads are ignored, and JSON without msgType returns early; a
        // non-numeric msgType throws and is caught below.
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject obj = new JSONObject(msg);
                if(!obj.has("msgType")) {
                    return;
                }
                int msgType = obj.getInt("msgType");

                // For 33 and 101, BondMessageHandler gets the raw text first, and a true result
                // ends handling; otherwise the text goes to receivePersonalMessage.
                if(msgType == 33 || msgType == 101) {
                    boolean res = BondMessageHandler.dispatchMessage(msg);
                    if(res) {
                        return;
                    }
                    MessageTransUtil.receivePersonalMessage(msg);

                } else if(msgType == 103) {
                    // msgDomain is Base64-decoded with the platform default charset, and the
                    // sub-type is found by substring search in the text. For example, a 103 whose
                    // domain contains "customtype=902" reaches receiveGroupNotice unless
                    // BondMessageHandler consumed it first.
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    boolean res = BondMessageHandler.dispatchMessage(msg);
                    if(res) {
                        return;
                    }
                    if(domain.contains("customtype=902")) {
                        MessageTransUtil.receiveGroupNotice(msg);
                    } else if(domain.contains("customtype=711")
                            || domain.contains("customtype=713")
                            || domain.contains("customtype=708")){
                        MessageTransUtil.receivePersonalMessage(msg);
                    }

                } else if(msgType == 104) {
                    // For 104 only the customtype 711 domain falls back to receivePersonalMessage,
                    // after BondMessageHandler has declined the text.
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    boolean res = BondMessageHandler.dispatchMessage(msg);
                    if(res) {
                        return;
                    }
                    if(domain.contains("customtype=711")){
                        MessageTransUtil.receivePersonalMessage(msg);
                    }

                } else if(msgType == 108) {
                    // For 108, BondMessageHandler is not consulted; the listed customtypes hand
                    // the parsed object to handleSpecialMessage.
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    if(domain.contains("customtype=903")
                            || domain.contains("customtype=1103")
                            || domain.contains("customtype=1102")
                            || domain.contains("customtype=1104")) {
                        MessageTransUtil.handleSpecialMessage(obj);
                    }

                } else if(msgType == 150) {
                    // Messages for 150 and 106 are only stored through MessageSyncHelper when the
                    // builder returns a non-null ChatMessage.
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    if(domain.contains("customtype=1501")) {
                        ChatMessage chatMessage = MessageTransUtil.buildPlainMessage(obj);
                        if(null != chatMessage) {
                            MessageSyncHelper.syncMessage(context, chatMessage);
                        }
                    }

                } else if(msgType == 106) {
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    if(domain.contains("customtype=505")) {
                        ChatMessage chatMessage = MessageTransUtil.buildCardMessage(obj);
                        if(null != chatMessage) {
                            MessageSyncHelper.syncMessage(context, chatMessage);
                        }
                    }

                } else if(msgType == 107) {
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    // getString throws if msgSender is absent, which the JSONException handler
                    // catches; the still-encoded msgDomain is passed on, with true for 506 and
                    // false for 507.
                    String sender = obj.getString("msgSender");
                    if(domain.contains("customtype=506")) {
                        MessageTransUtil.openConversationFromMsg(sender, obj.optString("msgDomain"), true);
                    } else if(domain.contains("customtype=507")) {
                        MessageTransUtil.openConversationFromMsg(sender, obj.optString("msgDomain"), false);
                    }

                } else if(msgType == 130 || msgType == 131) {
                    // 130 and 131 skip any domain check.
                    MessageTransUtil.handleSimpleMessage(obj);

                } else if(msgType == 140) {
                    // For 140, customtype 1402 builds an announcement that is synced, while 1401
                    // goes to handleGroupInvite.
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    if(domain.contains("customtype=1402")) {
                        ChatMessage chatMessage = GroupMessageFactory.buildAnnouncementMessage(context, obj);
                        if(null != chatMessage) {
                            MessageSyncHelper.syncMessage(context, chatMessage);
                        }
                    } else if(domain.contains("customtype=1401")) {
                        MessageTransUtil.handleGroupInvite(obj);
                    }

                } else if(msgType == 141) {
                    String domain = new String(Base64Utils.decode(obj.optString("msgDomain")));
                    if(domain.contains("customtype=1411")) {
                        // A 1411 message is synced through the application context and then
                        // vibrates for 1000 ms, whether or not a ChatMessage was built.
                        ChatMessage chatMessage = MessageTransUtil.buildJitterMessage(obj);
                        if(null != chatMessage) {
                            MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
                        }
                        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                        if(null != vibrator) {
                            vibrator.vibrate(1000);
                        }
                    }

                } else if(msgType == 143) {
                    // 143 and 144 are built straight from the JSON without a domain check and
                    // synced only when the result is non-null.
                    ChatMessage chatMessage = MessageTransUtil.buildRedPacketMessage(obj);
                    if(null != chatMessage) {
                        MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
                    }

                } else if(msgType == 144) {
                    ChatMessage chatMessage = MessageTransUtil.handleInvestorNotify(obj);
                    if(null != chatMessage) {
                        MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
                    }
                }
            } catch (JSONException ex) {
                // Both handlers only print the stack trace, so a malformed server message is
                // dropped without affecting the receiver.
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
