/*
 * Keeps one process-wide CometD push connection for the IM service and passes every incoming
 * message to callbacks registered under integer keys. connect builds the handshake fields from the
 * cached IM account or the app's logged-in user. It picks the channels to subscribe from the
 * account type and hands both to a shared CometDManager, with this object as its session and
 * channel callback. The singleton and the manager are static, so every caller shares one
 * connection. pause only disconnects, while disconnect destroys the manager so the next connect
 * builds a new one.
 */
package com.ixbebex.ZHChat.comet;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AccountTypeFunction;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ImCometHelper implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    private static ImCometHelper instance;
    /**
     * Static, so it outlives any single connect call; null means connect has not run yet or
     * disconnect has torn the connection down.
     */
    private static CometDManager manager;
    private String logTag = "ZHChat.ImCometHelper";

    /**
     * Callbacks keyed by caller-chosen ints; SparseArray keeps its keys sorted, so dispatch runs
     * in ascending key order, and 50 is only the initial capacity.
     */
    private SparseArray<CometDManager.SessionMessageCallback> messageListeners = new SparseArray<CometDManager.SessionMessageCallback>(50);
    private SparseArray<CometDManager.ChannelMessageCallback> channelListeners = new SparseArray<CometDManager.ChannelMessageCallback>(50);

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static ImCometHelper getInstance() {
        if (instance == null) {
            instance = new ImCometHelper();
        }
        return instance;
    }

    /**
     * Stores both callbacks under the same key, so a second call with that key replaces the
     * earlier pair; a null callback is stored but skipped when messages arrive.
     */
    public void addListener(int key, CometDManager.SessionMessageCallback messageListener, CometDManager.ChannelMessageCallback channelListener) {
        if (messageListeners != null) {
            messageListeners.put(key, messageListener);
        }
        if (channelListeners != null) {
            channelListeners.put(key, channelListener);
        }
    }

    public void connect(Context context) {
        if (manager == null) {
            manager = new CometDManager();
        }
        // Set again on every connect so that a reused manager still reports to this helper.
        manager.setListeners(this, this);

        Map<String, Object> map = new HashMap<>();
        // The local cache is asked for its latest account of type 3, and that account's status
        // decides where each credential field comes from.
        LocalAccount account = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        Logger.error("imAccount", account != null ? account.toString() : "");
        // Status 0: both the identity and the token fields come from the cached account.
        if (account != null && account.getStatus() == 0) {
            map.put("userLogin", account.getUser_id());
            map.put("deviceType", "1");
            map.put("userFrom", account.getAccountType());
            map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
            map.put("clientType", "APP");
            map.put("tokenUserLogin", account.getUser_id());
            map.put("tokenUserFrom", account.getAccountType());
            map.put("token", account.getToken());
        } else if (account != null && account.getStatus() != 0) {
            LocalAccount imAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
            LocalAccountCache.getInstance(context).getLatestAccount();
            map.put("userLogin", imAccount.getUser_id());
            map.put("deviceType", "1");
            map.put("userFrom", imAccount.getAccountType());
            map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
            map.put("clientType", "APP");
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                map.put("tokenUserLogin", userInfo.getLoginname());
                map.put("tokenUserFrom", userInfo.getUserType());
            }
            map.put("token", MyApplication.getInstance().getToken());
        } else {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                map.put("userLogin", userInfo.getLoginname());
                map.put("deviceType", "1");
                map.put("userFrom", userInfo.getUserType());
                map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
                map.put("clientType", "APP");
                map.put("tokenUserLogin", userInfo.getLoginname());
                map.put("tokenUserFrom", userInfo.getUserType());
                map.put("token", MyApplication.getInstance().getToken());
            }
        }
        // The token is left out of the log output
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Logger.info(logTag, new Gson().toJson(logMap));
        // Final so the anonymous AccountTypeFunction below can append to it; the first five
        // service channels go into the list for every account type.
        final List<String> paths = new ArrayList<>();
        paths.add("/service/message");
        paths.add("/service/bindstatus");
        paths.add("/service/modipassport");
        paths.add("/service/personalinfo");//推送修改用户信息
        paths.add("/service/userstatus");//推送用户状态

        // The overrides append the channel variant that fits the account type through the shared
        // paths list, which handshake reads after this object is built.
        new AccountTypeFunction() {
            @Override
            public void doNormal() {

            }

            @Override
            public void doLocal() {
                super.doLocal();
                // param1 equal to "2" picks the broadcast channel; any other value picks the
                // per-user service channel.
                if ("2".equals(MyApplication.getInstance().getUserInfo().getParam1())) {
                    paths.add("/broadcast/rmb");
                } else {
                    paths.add("/service/rmb");
                }
            }

            @Override
            public void doForeign() {
                super.doForeign();
                if ("2".equals(MyApplication.getInstance().getUserInfo().getParam1())) {
                    paths.add("/broadcast/fx");//外币
                } else {
                    paths.add("/service/fx");//外币
                }
            }

            @Override
            public void doIM() {
                UserInfo userInfo = MutiLoginHelper.getSPImUsreinfo(context);
                // Role 4 in the stored IM user info selects the broadcast IM channel; a null user
                // info falls back to the service channel.
                if (userInfo != null && userInfo.getRole() == 4) {
                    paths.add("/broadcast/im");
                } else {
                    paths.add("/service/im");
                }
                // These two channels are added for the IM type whatever the role.
                paths.add("/broadcast/imad");
                paths.add("/service/disable");
            }
        };

        // Connects to the IM push path under the configured host; the channels are passed as an
        // array in the order they were added.
        manager.handshake(context, Constant.IP_PATH + "/cfetsmessenger/impush/cometd", map, paths.toArray(new String[0]));
    }

    /**
     * Disconnects but keeps the manager, so a later connect reuses it.
     */
    public void pause() {
        if (manager != null) {
            manager.disconnect();
        }
    }

    /**
     * Destroys the manager and clears the reference, so the next connect creates a fresh one.
     */
    public void disconnect() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }

    /**
     * True only for the broadcast im, fx and rmb channels; /broadcast/imad and null both give
     * false.
     */
    public boolean isBroadcastChannel(String channel) {
        return TextUtils.equals(channel, "/broadcast/im")
                || TextUtils.equals(channel, "/broadcast/fx")
                || TextUtils.equals(channel, "/broadcast/rmb");
    }

    public boolean isRunning() {
        if (manager != null) {
            return manager.isConnected();
        }
        return true;
    }

    /**
     * True for the broadcast and service variants of im, fx and rmb, six channels in all.
     */
    public boolean isBusinessChannel(String channel) {
        return TextUtils.equals(channel, "/broadcast/im")
                || TextUtils.equals(channel, "/service/im")
                || TextUtils.equals(channel, "/broadcast/fx")
                || TextUtils.equals(channel, "/service/fx")
                || TextUtils.equals(channel, "/broadcast/rmb")
                || TextUtils.equals(channel, "/service/rmb");
    }

    /**
     * Removes the key from both arrays; a key that was never added is ignored.
     */
    public void removeListener(int key) {
        if (messageListeners != null && messageListeners.indexOfKey(key) >= 0) {
            messageListeners.remove(key);
        }

        if (channelListeners != null && channelListeners.indexOfKey(key) >= 0) {
            channelListeners.remove(key);
        }
    }

    /**
     * Session-level messages go to every non-null registered callback, in ascending key order.
     */
    @Override
    public void onMessage(Message message) {
        for (int i = 0; i < messageListeners.size(); i++) {
            CometDManager.SessionMessageCallback callback = messageListeners.valueAt(i);
            if (callback != null) {
                callback.onMessage(message);
            }
        }
    }

    /**
     * Channel messages are forwarded together with their channel to every non-null channel
     * callback, in ascending key order.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        for (int i = 0; i < channelListeners.size(); i++) {
            CometDManager.ChannelMessageCallback callback = channelListeners.valueAt(i);
            if (callback != null) {
                callback.onMessage(channel, message);
            }
        }
    }
}
