/*
 * Wraps the ECDevice SDK's setup, login and logout in a lazily created singleton, and every static
 * method works on that one instance. initWithMode registers a broadcast receiver and stores the
 * mode and the application context. It then either starts SDK initialization or, if the SDK is
 * already initialized, calls onInitialized directly, which builds login parameters from the
 * current user and logs in. The SDK reports back through onConnectState, onError and onLogout,
 * which update the shared connectState, notify the optional ConnectCallback and send broadcast
 * intents. Set the chat receive listener before init, because onInitialized hands it to the SDK at
 * login time.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.ronglian.YuntxNotifyReceiver;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class RongXinSdkHelper implements ECDevice.InitListener,
        ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {
    private static final String TAG = "RongXin.SDKCoreHelper";
    /**
     * Starts as CONNECT_FAILED, so isConnected is false until the SDK reports success.
     * initWithMode sets it to CONNECTING, onConnectState overwrites it, and onLogout resets it to
     * CONNECT_FAILED.
     */
    private ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;
    /**
     * Only one callback is held, and setConnectCallback replaces it; it may be null, so every use
     * is null-checked.
     */
    private ConnectCallback connectCallback;
    /**
     * The application context stored by initWithMode; onConnectState and onError fall back to
     * MyApplication.appContext while it is still null.
     */
    private Context context;
    private static RongXinSdkHelper instance;
    /**
     * 请求对应的不同登陆模式
     */
    private ECInitParams.LoginMode loginMode = ECInitParams.LoginMode.FORCE_LOGIN;

    /**
     * SDK 参数信息
     */
    private ECInitParams initParams;
    /**
     * 消息接收监听
     */
    private OnChatReceiveListener chatReceiveListener;
    /**
     * Registered at most once per instance; it is set back to null when registration throws, so a
     * later init tries again.
     */
    private YuntxNotifyReceiver notifyReceiver;

    private RongXinSdkHelper() {

    }

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * creating another instance.
     */
    public static RongXinSdkHelper getInstance() {
        if (instance == null) {
            synchronized (RongXinSdkHelper.class) {
                if (instance == null) {
                    instance = new RongXinSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until initWithMode has stored a context or a connect callback has filled it
     * from MyApplication.appContext.
     */
    public static Context getContext() {
        return getInstance().context;
    }


    /**
     * 初始化SDK<br/>
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        initWithMode(ctx, ECInitParams.LoginMode.AUTO);
    }

    public static void initWithMode(Context ctx, ECInitParams.LoginMode mode) {
        // Outside the main process nothing is registered or initialized.
        if (!MyApplication.isMainProcess()) {
            return;
        }
        // 获取全局上下文
        ctx = ctx.getApplicationContext();
        // 注册通知广播接收器
        getInstance().registerNotifyReceiver(ctx);
        // Mode and context must be stored before either branch below, because onInitialized reads
        // loginMode and uses context for its toast and broadcast.
        getInstance().loginMode = mode;
        getInstance().context = ctx;
        Logger.debug(TAG, "[init] start regist.. " + ECDevice.isInitialized() + " " + ctx + "  mode:" + mode.getModeValue());
        // SDK 是否已经初始化
        if (!ECDevice.isInitialized()) {
            getInstance().connectState = ECDevice.ECConnectState.CONNECTING;
            // This instance is passed as the InitListener, so the SDK follows with onInitialized
            // or onError.
            ECDevice.initial(ctx, getInstance());
        } else {
            // When the SDK is already initialized, calling init again logs in again with the
            // current user and mode, so the state is CONNECTING until that login reports.
            Logger.debug(TAG, " SDK has inited , then regist..");
            getInstance().connectState = ECDevice.ECConnectState.CONNECTING;
            // 已经初始化则直接登录
            getInstance().onInitialized();
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().connectState;
    }

    /**
     * SDK 是否处于连接状态
     *
     * @return true 成功连接登陆
     */
    public static boolean isConnected() {
        // CONNECTING and CONNECT_FAILED both count as not connected.
        return getInstance().connectState == ECDevice.ECConnectState.CONNECT_SUCCESS;
    }

    public static boolean isSdkInitialized() {
        return ECDevice.isInitialized();
    }

    /**
     * 注销
     */
    public static void logout() {
        // This instance is the OnLogoutListener, so onLogout runs afterwards and clears the
        // parameters, the session and the state.
        ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, getInstance());
    }


    private void registerNotifyReceiver(Context context) {
        Logger.warn(TAG, " registerNotifyReceiver..");
        if (notifyReceiver == null) {
            Logger.warn(TAG, "registerNotifyReceiver mNotifyReceiver == null.");
            notifyReceiver = new YuntxNotifyReceiver();
            IntentFilter notifyIntentFilter = new IntentFilter();
            // Five actions share one filter; RECEIVER_NOT_EXPORTED keeps broadcasts from other
            // apps from reaching the receiver.
            notifyIntentFilter.addAction(
                    "cn.com.chinamoney.ideal.rmb.action.VOIP_CALL");
            notifyIntentFilter.addAction(
                    "cn.com.chinamoney.ideal.rmb.action.MESSAGE");
            notifyIntentFilter
                    .addAction("cn.com.chinamoney.ideal.rmb.action.NOTIFICATION_CLICK");
            notifyIntentFilter.addAction("cn.com.chinamoney.ideal.rmb.action.PERSON_VERSION");
            notifyIntentFilter.addAction("cn.com.chinamoney.ideal.rmb.permission.RECEIVE_MSG");
            try {
                ContextCompat.registerReceiver(context, notifyReceiver, notifyIntentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                Logger.warn(TAG, "registerNotifyReceiver finished.");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.printErrorStackTrace(TAG, e, "register YuntxNotifyReceiver failed.", null);
                notifyReceiver = null;
            }

        }
    }

    /**
     * 注册通讯接收消息、来电呼叫的监听,用于提醒用户接收新消息或来电呼叫
     *
     * @param listener
     */
    public static void setChatReceiveListener(OnChatReceiveListener listener) {
        getInstance().chatReceiveListener = listener;
    }

    public static void setConnectCallback(ConnectCallback callback) {
        getInstance().connectCallback = callback;
    }

    /**
     * 设置点对点呼叫设置信息
     *
     * @param clientUser 登录用户信息
     */
    public void initCallSettings(final UserInfo clientUser) {
        // Without a logged-in user nothing is sent to the SDK.
        if (clientUser == null) {
            Logger.error(TAG, "initCallSettings clientUser is null.");
            return;
        }
        PersonInfo personInfo = new PersonInfo();
        personInfo.setUserId(clientUser.getUserId());
        personInfo.setNickName(clientUser.getNickName());
        // Pushes the user id and nickname to the SDK; the completion listener takes no action.
        ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError error, int i) {
            }
        });
    }


    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        Logger.error(TAG, "[onConnectState] " + state.toString() + "  " + error.errorCode + " " + error.errorMsg);
        getInstance().connectState = state;
        if (context == null) {
            context = MyApplication.appContext;
        }
        // This failure code is handled as a kick-off: the callback gets onKickOff and the KICK_OFF
        // broadcast carries the SDK's error message as kickoffText.
        if (state == ECDevice.ECConnectState.CONNECT_FAILED && (error.errorCode == 175004)) {
            if (null != connectCallback) {
                connectCallback.onKickOff();
            }
            Logger.error("onConnectState", "异地登录");
            Intent intent = new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF");
            intent.putExtra("kickoffText", error.errorMsg);
            context.sendBroadcast(intent);
        } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS && error.errorCode == 200) {
            if (null != connectCallback) {
                connectCallback.onConnected();
            }
            Logger.error(TAG, "[onConnectState] sdk connect success, start groupService sync,Listener:" + connectCallback);
            // Runs after every successful connect, so the SDK holds the current user's profile
            // each time.
            initCallSettings(MyApplication.getInstance().getUserInfo());
        } else if (state == ECDevice.ECConnectState.CONNECT_FAILED && (error.errorCode == 171032) && MyApplication.isForeground) {
            // 重新初始化融信SDK
            RongXinSdkHelper.init(context);
        }
        // Sent for every state, including the cases handled above, with the error code, the state
        // ordinal and the current time in milliseconds.
        Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
        intent.putExtra("error", error.errorCode);
        intent.putExtra("state", state.ordinal());
        intent.putExtra("time", System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    @Override
    public void onError(Exception exception) {
        Logger.error(TAG, "ECSDK couldn't start: " + exception.getLocalizedMessage());
        if (context == null) {
            context = MyApplication.appContext;
        }
        Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
        intent.putExtra("error", -3);
        if (context == null) {
            context = MyApplication.appContext;
        }
        if (context != null)
            context.sendBroadcast(intent);
    }

    @Override
    public void onInitialized() {
        Logger.debug(TAG, "ECSDK is ready");
        // 判断注册条件
        UserInfo clientUser = MyApplication.getInstance().getUserInfo();
        // With no user the method returns before login, so no onConnectState report follows.
        if (clientUser == null) {
            Logger.error(TAG, " connect SDK user null.");
            return;
        }
        Logger.error(TAG, " connect SDK userId is " + clientUser.getIdentifier() + ",mode:" + loginMode.getModeValue());
        Logger.error(TAG, " connect SDK client is " + clientUser.toString());

        // Existing parameters are reused only when they hold entries; reset then clears them so
        // nothing from a previous login carries over.
        if (initParams == null || initParams.getInitParams() == null || initParams.getInitParams().isEmpty()) {
            initParams = ECInitParams.createParams();
        }
        initParams.reset();
        initParams.setUserid(clientUser.getIdentifier());
        initParams.setAppKey(AppPagePresenter.getAppId());
        initParams.setToken(AppPagePresenter.getAppToken());
        initParams.setMode(getInstance().loginMode);

        // The app auth token is a JSON object with account, userFrom and the session token,
        // Base64-encoded from the platform's default charset bytes.
        JSONObject tokenObject = new JSONObject();
        tokenObject.put("account", clientUser.getIdentifier());
        tokenObject.put("userFrom", Constant.USER_FROM);
        tokenObject.put("token", MyApplication.getInstance().getToken());
        String authToken = Base64Utils.encode(tokenObject.toString().getBytes());
        initParams.setAppAuthToken(authToken);

        // The password is set only when non-empty; otherwise it stays unset after the reset.
        if (!TextUtils.isEmpty(clientUser.getAsePWd())) {
            initParams.setPwd(clientUser.getAsePWd());
        }
        initParams.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        // 对参数进行合法性判断
        if (!initParams.validate()) {
            ToastUtil.showShortToast(context.getString(R.string.regist_params_error));
            Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
            intent.putExtra("error", -1);
            context.sendBroadcast(intent);
            return;
        }
        // SDK log levels switch with Logger.debugEnabled.
        ECDevice.setCLog(true, Logger.debugEnabled ? 13 : 10);
        ECDevice.setJLog(Logger.debugEnabled ? 0 : 4);
        //初始化在线消息同步回调
        ECDevice.setOnChatReceiveListener(chatReceiveListener);
        // Listeners are installed before login so the first connect report reaches onConnectState.
        // A listener set later through setChatReceiveListener applies only from the next login.
        ECDevice.setOnDeviceConnectListener(this);
        //需要使用离线消息功能则必须设为true
        ECDevice.setReceiveAllOfflineMsgEnabled(true);
        ECDevice.enableSecureTansport(true, true, false);
        // The result of the login arrives through onConnectState.
        ECDevice.login(initParams);
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect(ECError error) {

    }

    @Override
    public void onLogout() {
        Logger.error(TAG, " SDK onLogout.");
        getInstance().connectState = ECDevice.ECConnectState.CONNECT_FAILED;
        if (initParams != null && initParams.getInitParams() != null) {
            initParams.getInitParams().clear();
        }
        initParams = null;
        if (null != connectCallback) {
            connectCallback.onKickOff();
        }
        Intent intent = new Intent("com.yuntongxun.RongXin_logout");
        MyApplication.appContext.sendBroadcast(intent);
        // The session is cleared before the logout event is posted to trigger the logout flow.
        MyApplication.getInstance().clearSession();
        //触发退出登录
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.RL_LOGIN_OUT_SUCCEED_CODE, ""));
    }

    /**
     * 连接结果返回接口
     */
    public interface ConnectCallback {
        /**
         * 连接成功后的回调
         */
        void onConnected();

        /**
         * 连接断开后的回调
         */
        void onKickOff();

    }
}
