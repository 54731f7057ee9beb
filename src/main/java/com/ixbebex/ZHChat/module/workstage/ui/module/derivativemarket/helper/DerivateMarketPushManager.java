/*
 * Fans out messages from one CometD push connection to listeners registered under int keys.
 * Callers register a session and a channel callback. subscribe then creates the client if needed,
 * sets this manager as both of its callbacks, and handshakes with an identity extension and two
 * channel paths. Each incoming message goes to every non-null listener of its kind. unregister,
 * unsubscribe and disconnect undo these steps separately.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper;

import android.content.Context;
import android.util.SparseArray;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class DerivateMarketPushManager implements CometDManager.SessionMessageCallback,CometDManager.ChannelMessageCallback{

    private static DerivateMarketPushManager instance;
    /**
     * Static and created on the first subscribe; later subscribes reuse it.
     */
    private static CometDManager pushClient;
    /**
     * Keyed by the int passed to register. SparseArray keeps its keys sorted, so dispatch runs in
     * ascending key order.
     */
    private SparseArray<CometDManager.SessionMessageCallback> messageListeners = new SparseArray<>(50);
    private SparseArray<CometDManager.ChannelMessageCallback> channelListeners = new SparseArray<>(50);
    public static DerivateMarketPushManager getInstance() {
        if (instance == null) {
            instance = new DerivateMarketPushManager();
        }
        return instance;
    }

    /**
     * Registering again under the same key replaces both earlier callbacks. A null callback is
     * stored but skipped during dispatch.
     */
    public void register(int hours, CometDManager.SessionMessageCallback listener, CometDManager.ChannelMessageCallback channelListener) {
        if (messageListeners != null) {
            messageListeners.put(hours, listener);
        }
        if(channelListeners != null){
            channelListeners.put(hours, channelListener);
        }
    }

    public void subscribe(Context context) {
        if (pushClient == null) {
            pushClient = new CometDManager();
        }
        // With this manager as both callbacks, every session and channel message passes through
        // the fan-out methods below.
        pushClient.setListeners(this,this);

        // Login, user type, device id and token are read on each call, so a new subscribe sends
        // the current account's values.
        Map<String, Object> extension = new HashMap<>();
        extension.put("userLogin", MyApplication.getInstance().getUserInfo().getLoginname());
        extension.put("deviceType",  "1");
        extension.put("userFrom",MyApplication.getInstance().getUserInfo().getUserType());
        extension.put("deviceNo",  DeviceInfoUtil.getDeviceId(MyApplication.appContext));
        extension.put("clientType", "APP");
        extension.put("tokenUserLogin",MyApplication.getInstance().getUserInfo().getLoginname());
        extension.put("tokenUserFrom",MyApplication.getInstance().getUserInfo().getUserType());
        extension.put("token",MyApplication.getInstance().getToken());
        List<String> list = new ArrayList<>();
        list.add("/RMB/IRS/PUB/DERIVAT");
        list.add("/RMB/IRS/PUB/CMD");
        // The endpoint is built from Constant.IP_PATH, and both channel paths go with the
        // handshake.
        pushClient.handshake(context, Constant.IP_PATH +"/cfetsmessenger/rmbpush/cometd", extension, list.toArray(new String[0]));


    }

    public void disconnect(){
        if(pushClient != null){
            // The client object is kept, so a later subscribe reuses it.
            pushClient.disconnect();
        }
    }


    public void unregister(int hours) {
        if (messageListeners != null && messageListeners.indexOfKey(hours) >= 0) {
            // Removing a key that was never registered does nothing, thanks to the indexOfKey
            // checks.
            messageListeners.remove(hours);
        }
        if (channelListeners != null && channelListeners.indexOfKey(hours) >= 0) {
            channelListeners.remove(hours);
        }
    }

    public void unsubscribe(String... channel) {
        if (pushClient != null) {
            // Passes the channels straight to unsubscribeAll; before the first subscribe this does
            // nothing.
            pushClient.unsubscribeAll(channel);
        }
    }

    @Override
    public void onMessage(Message message) {
        CometDManager.SessionMessageCallback listener;
        // Delivers the message to each registered session listener in key order.
        for (int i = 0; i < messageListeners.size(); i++) {
            listener = messageListeners.valueAt(i);
            if (listener != null) {
                listener.onMessage(message);
            }
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        CometDManager.ChannelMessageCallback listener;
        for(int i =0; i<channelListeners.size();i++){
            listener = channelListeners.valueAt(i);
            if(listener != null){
                listener.onMessage(channel, message);
            }
        }
    }
}
