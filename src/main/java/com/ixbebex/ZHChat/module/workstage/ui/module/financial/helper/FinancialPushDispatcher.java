/*
 * Keeps one CometD connection for the financial module and fans its callbacks out to any number of
 * screens. Screens register a pair of callbacks under an int key; subscribe creates or reuses the
 * static CometDManager, points its listeners at this dispatcher and performs the handshake with
 * the user's login data on a fixed channel. Each incoming session or channel message is then
 * handed to every registered callback of that kind. Register before subscribing, or messages that
 * arrive earlier reach no screen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper;

import android.content.Context;
import android.util.SparseArray;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class FinancialPushDispatcher implements CometDManager.SessionMessageCallback,
    CometDManager.ChannelMessageCallback {

    /**
     * Both maps use the same key, so register and unregister always act on the pair; SparseArray
     * keeps keys sorted, so callbacks run in ascending key order, not in registration order.
     */
    private SparseArray<CometDManager.SessionMessageCallback> messageListeners = new SparseArray<>(50);
    private SparseArray<CometDManager.ChannelMessageCallback> channelListeners = new SparseArray<>(50);
    private static FinancialPushDispatcher instance = null;
    /**
     * Static, so every call to subscribe reuses the same manager and connection object.
     */
    private static CometDManager cometManager;

    /**
     * Registering an existing key replaces both callbacks; either callback may be null and is then
     * skipped during dispatch.
     */
    public void register(int hashCode, CometDManager.SessionMessageCallback sessionMessageCallback, CometDManager.ChannelMessageCallback channelMessageCallback) {
        if (null != messageListeners) {
            messageListeners.put(hashCode, sessionMessageCallback);
        }
        if (null != channelListeners) {
            channelListeners.put(hashCode, channelMessageCallback);
        }
    }

    /**
     * Creates the dispatcher on first call and returns that same object afterwards.
     */
    public static FinancialPushDispatcher getInstance() {
        if (instance == null) {
            instance = new FinancialPushDispatcher();
        }
        return instance;
    }

    public void subscribe(Context context) { //构造
        if (null == cometManager) {
            cometManager = new CometDManager();
        }
        // Routes both kinds of CometD callback to this dispatcher, which is what makes the fan-out
        // in the onMessage methods work.
        cometManager.setListeners(this, this);
        // Handshake extension fields are read from the current user at call time, so subscribe
        // must run after login has set the user info and token.
        HashMap<String, Object> extension = new HashMap<>();
        extension.put("userLogin", MyApplication.getInstance().getUserInfo().getLoginname());
        extension.put("infoUserId", MyApplication.getInstance().getUserInfo().getUserId());
        extension.put("deviceType", 1);
        extension.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        extension.put("deviceNo", DeviceInfoUtil.loadOrCreateDeviceId(MyApplication.appContext));
        extension.put("token", MyApplication.getInstance().getToken());
        extension.put("userType", 1);

        List<String> subscribes = new ArrayList<>();
        subscribes.add("/sfms0007-event");
        cometManager.handshake(context, Constant.IP_PATH + "/cfetsmessenger/infopush/cometd", extension, subscribes.toArray(new String[0]));
    }

    /**
     * Does nothing if subscribe was never called; registered callbacks stay in place.
     */
    public void disconnect() {
        if (null != cometManager) {
            cometManager.disconnect();
        }
    }

    public void unregister(int hashCode) {
        if (null != messageListeners) {
            if (messageListeners.indexOfKey(hashCode) >= 0) {
                messageListeners.remove(hashCode);
            }
        }
        if (null != channelListeners) {
            if (channelListeners.indexOfKey(hashCode) >= 0) {
                channelListeners.remove(hashCode);
            }
        }
    }

    /**
     * 删除某个
     **/
    public void unsubscribe(String... channel) {
        if (null != cometManager) {
            cometManager.unsubscribeAll(channel);
        }
    }

    @Override
    public void onMessage(Message message) {
        // Each session message goes to every registered session callback in key order; null
        // entries are passed over.
        for (int i = 0; i < messageListeners.size(); i++) {
            CometDManager.SessionMessageCallback sessionMessageCallback = messageListeners.valueAt(i);
            if (null != sessionMessageCallback) {
                sessionMessageCallback.onMessage(message);
            }
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {  //接收到数据
        // Delivers each channel message to every channel callback, whatever channel it came from;
        // callbacks must check the channel themselves.
        for (int i = 0; i < channelListeners.size(); i++) {
            CometDManager.ChannelMessageCallback channelMessageCallback = channelListeners.valueAt(i);
            if (null != channelMessageCallback) {
                channelMessageCallback.onMessage(channel, message);
            }
        }
    }
}
