/*
 * Keeps one process-wide CometD push connection for the RMB service and passes incoming messages
 * to callbacks registered under integer keys. connect runs only for a logged-in user whose type is
 * not 3 and sends handshake fields taken from that user and the app token. It subscribes to the
 * caller's channels, plus a default market channel for the local account type, and adds an
 * idleTimeout of 30000 as a handshake extension. The static manager is shared: the subscription
 * methods do nothing until connect has created it, and disconnect drops it so the next connect
 * starts fresh.
 */
package com.ixbebex.ZHChat.comet;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AccountTypeFunction;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public class RmbCometHelper implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    private static RmbCometHelper instance;
    private static CometDManager manager;
    private String logTag = "ZHChat.RmbCometHelper";

    /**
     * SparseArray keeps keys sorted, so dispatch runs in ascending key order; 50 is only the
     * initial capacity.
     */
    private SparseArray<CometDManager.SessionMessageCallback> messageListeners = new SparseArray<CometDManager.SessionMessageCallback>(50);
    private SparseArray<CometDManager.ChannelMessageCallback> channelListeners = new SparseArray<CometDManager.ChannelMessageCallback>(50);

    public static RmbCometHelper getInstance() {
        if (instance == null) {
            instance = new RmbCometHelper();
        }
        return instance;
    }

    /**
     * Logs the key and both callbacks, then stores them under the same key, so a repeated key
     * replaces the earlier pair.
     */
    public void addListener(int key, CometDManager.SessionMessageCallback messageListener, CometDManager.ChannelMessageCallback channelListener) {
        Logger.debug(logTag, String.format("addMessageListener key:%s,messageListener:%s,channelMessageListener:%s", key, messageListener, channelListener));
        if (messageListeners != null) {
            messageListeners.put(key, messageListener);
        }
        if (channelListeners != null) {
            channelListeners.put(key, channelListener);
        }
    }

    public void connect(Context context, String... channelTopic) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // With no logged-in user, or with user type 3, nothing happens and any existing manager is
        // left as it is.
        if (userInfo != null && userInfo.getUserType() != 3) {
            if (manager == null) {
                manager = new CometDManager();
            }
            // Set again on every connect so that a reused manager still reports to this helper.
            manager.setListeners(this, this);

            Map<String, Object> map = new HashMap<>();
            map.put("userLogin", userInfo.getLoginname());
            map.put("deviceType", "1");
            map.put("userFrom", userInfo.getUserType());
            map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
            map.put("clientType", "APP");
            map.put("tokenUserLogin", userInfo.getLoginname());
            map.put("tokenUserFrom", userInfo.getUserType());
            map.put("token", MyApplication.getInstance().getToken());
            // The token is left out of the log output
            Map<String, Object> logMap = new HashMap<>(map);
            logMap.remove("token");
            Logger.info(logTag, new Gson().toJson(logMap));

            final List<String> paths = new ArrayList<>();
            // Caller topics come first; an empty varargs call adds nothing, and an explicit null
            // array is skipped.
            if (channelTopic != null) {
                paths.addAll(Arrays.asList(channelTopic));
            }
            // Only the local-type hook adds a channel; the other hooks leave paths as the caller
            // gave it.
            new AccountTypeFunction() {
                @Override
                public void doNormal() {

                }

                @Override
                public void doLocal() {
                    super.doLocal();
                    paths.add("/RMB/APPSTORE/MESSAGE");//默认订阅人名币市场
                }

                @Override
                public void doForeign() {
                    super.doForeign();
                }

                @Override
                public void doIM() {

                }
            };

            // Sent as handshake extension fields alongside the credential map.
            Map<String, Object> ext = new HashMap<>();
            ext.put("idleTimeout", 30000);
            //session的超时时间
            manager.handshakeWithExt(context, Constant.IP_PATH + "/cfetsmessenger/rmbpush/cometd", map, ext, paths.toArray(new String[0]));
        }
    }

    /**
     * Disconnects but keeps the manager for the next connect.
     */
    public void pause() {
        if (manager != null) {
            manager.disconnect();
        }
    }

    /**
     * Destroys the manager and clears the reference, so the subscription methods do nothing until
     * connect runs again.
     */
    public void disconnect() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }

    /**
     * Matches only the default market channel that connect adds for the local account type.
     */
    public boolean isRmbChannel(String channel) {
        return TextUtils.equals(channel, "/RMB/APPSTORE/MESSAGE");
    }

    /**
     * False when no manager exists; otherwise the manager's own connection state.
     */
    public boolean isRunning() {
        if (manager == null) return false;
        return manager.isConnected();
    }

    /**
     * False when no manager exists.
     */
    public boolean isSubscribed(String channel) {
        if (manager != null) {
            return manager.isSubscribed(channel);
        }
        return false;
    }

    public void removeListener(int key) {
        Logger.debug(logTag, String.format("removeMessageListener key:%s", key));
        if (messageListeners != null && messageListeners.indexOfKey(key) >= 0) {
            messageListeners.remove(key);
        }

        if (channelListeners != null && channelListeners.indexOfKey(key) >= 0) {
            channelListeners.remove(key);
        }
    }

    /**
     * Messages on these channels go to the listeners passed in here, not to the callbacks added
     * with addListener.
     */
    public void subscribe(ClientSessionChannel.MessageListener channelMessageListener, ClientSession.MessageListener sessionMessageListener, String... channels) {
        if (manager != null) {
            manager.subscribeWith(channelMessageListener, sessionMessageListener, channels);
        }
    }

    /**
     * Subscribes through the manager's own listeners, so messages reach every listener added with
     * addListener.
     */
    public void subscribe(String... channels) {
        if (manager != null) {
            manager.subscribe(channels);
        }
    }

    public void unsubscribe(String... channels) {
        if (manager != null) {
            manager.unsubscribe(channels);
        }
    }

    /**
     * Calls unsubscribeAll rather than unsubscribe; does nothing when no manager exists.
     */
    public void clearSubscriptions(String... channels) {
        if (manager != null) {
            manager.unsubscribeAll(channels);
        }
    }

    public void refreshSubscriptions(String... channels) {
        if (manager != null) {
            manager.unsubscribe(channels);
        }
    }

    /**
     * Walks the keys in ascending order, fetching each callback by its key and skipping null
     * entries.
     */
    @Override
    public void onMessage(Message message) {
        for (int i = 0, size = messageListeners.size(); i < size; i++) {
            int key = messageListeners.keyAt(i);
            CometDManager.SessionMessageCallback callback = messageListeners.get(key);
            if (callback != null) {
                callback.onMessage(message);
            }
        }
    }

    /**
     * Same ordered delivery for channel messages, passing the channel along with the message.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        for (int i = 0, size = channelListeners.size(); i < size; i++) {
            int key = channelListeners.keyAt(i);
            CometDManager.ChannelMessageCallback callback = channelListeners.get(key);
            if (callback != null) {
                callback.onMessage(channel, message);
            }
        }
    }
}
