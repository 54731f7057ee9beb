/*
 * Connects to the market push server over CometD and passes incoming messages on to registered
 * listeners. subscribe creates the shared CometDManager on first use and handshakes with login
 * data, the requested channels and a market-status channel. It then attaches a listener to that
 * channel that stores each status command in BaseChannelParser.dealCache and posts it on EventBus.
 * This singleton is itself the CometDManager's session and channel callback, and it forwards each
 * callback to every listener registered under an integer handle. addSubscriptions,
 * removeSubscriptions, clearSubscriptions and disconnect do nothing until subscribe has created
 * the helper.
 */
package com.ixbebex.ZHChat.comet;

import android.content.Context;
import android.util.SparseArray;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DepthMarketManager implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {

    private static DepthMarketManager instance;
    /**
     * Static and created by the first subscribe call, then reused by later calls; every method
     * here except getChannel2 checks it for null.
     */
    private static CometDManager sharedHelper;
    private String tag = "ZHChat.DepthMarketComtHepler";
    /**
     * Listener maps are keyed by the caller's handle. Registering the same handle again replaces
     * both of its listeners, and 50 is only the initial capacity.
     */
    private SparseArray<CometDManager.SessionMessageCallback> dataListeners = new SparseArray<>(50);
    private SparseArray<CometDManager.ChannelMessageCallback> messageListeners = new SparseArray<>(50);

    public static DepthMarketManager getInstance() {
        if (instance == null) {
            instance = new DepthMarketManager();
        }
        return instance;
    }

    /**
     * A null listener may be stored; the onMessage methods skip null entries.
     */
    public void registerListeners(int handler, CometDManager.SessionMessageCallback dataListener, CometDManager.ChannelMessageCallback messageListener) {
        if (this.dataListeners != null) {
            this.dataListeners.put(handler, dataListener);
        }
        if (this.messageListeners != null) {
            this.messageListeners.put(handler, messageListener);
        }
    }

    public void subscribe(Context context, List<String> tags) {
        if (sharedHelper == null) {
            sharedHelper = new CometDManager();
        }
        // The callbacks are set again on each call, so the helper always reports to this instance.
        sharedHelper.setListeners(this, this);
        String url = Constant.IP_PATH + "/impush/fxpush/cometd";
        Map<String, Object> mExt = new HashMap<>();
        mExt.put("userlogin", MyApplication.getInstance().getLoginName());
        mExt.put("token", MyApplication.getInstance().getToken());
        mExt.put("terminal", "2");
        mExt.put("user_from", Constant.USER_FROM);
        List<String> channels = new ArrayList<>();
        channels.addAll(tags);
        channels.add("/DEPTHMKTDATA/MKTSTCMD");
        // The channel list is the caller's tags plus the market-status channel, so that channel is
        // subscribed on every handshake.
        sharedHelper.handshake(context, url, mExt, channels.toArray(new String[0]));

        // A new listener is added to the status channel each time subscribe runs.
        ClientSessionChannel marketStatusChannel = getChannel2("/DEPTHMKTDATA/MKTSTCMD");
        marketStatusChannel.addListener(new ClientSessionChannel.MessageListener() {
            @Override
            public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
                if (message.getData() instanceof Map) {
                    JSONObject jsonObject = new JSONObject(message.getDataAsMap());
                    int command = jsonObject.optInt("command");
                    long timestamp = jsonObject.optLong("timestamp");
                    AppLogger.debug(tag, "command = " + message.getJSON());
                    // A missing or zero command becomes 2 before it is cached and posted. Example:
                    // data with only a timestamp yields a MessageSequence with command 2.
                    if (command == 0) {
                        command = 2;
                    }
                    // The command is cached before the event is posted, so anything that reads
                    // dealCache while handling the event sees the new value.
                    BaseChannelParser.dealCache.setCommand(command);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY, new MessageSequence(timestamp, command)));
                }
            }
        });
    }

    public void disconnect() {
        if (sharedHelper != null) {
            sharedHelper.disconnect();
        }
    }

    /**
     * Requires subscribe to have run first, because sharedHelper is used without a null check.
     */
    public ClientSessionChannel getChannel2(String tag) {
        return sharedHelper.getChannel(tag);
    }

    public boolean isConnected() {
        if (sharedHelper == null) {
            return false;
        }
        return sharedHelper.isConnected();
    }

    /**
     * Handles that were never registered are ignored.
     */
    public void unregisterListeners(int handler) {
        if (this.dataListeners != null && this.dataListeners.indexOfKey(handler) >= 0) {
            this.dataListeners.remove(handler);
        }
        if (this.messageListeners != null && this.messageListeners.indexOfKey(handler) >= 0) {
            this.messageListeners.remove(handler);
        }
    }

    public void addSubscriptions(String... tags) {
        if (sharedHelper != null) {
            sharedHelper.subscribe(tags);
        }
    }

    public void removeSubscriptions(String... tags) {
        if (sharedHelper != null) {
            sharedHelper.unsubscribe(tags);
        }
    }

    public void clearSubscriptions(String... tags) {
        if (sharedHelper != null) {
            sharedHelper.unsubscribeAll(tags);
        }
    }


    /**
     * Session-level messages go to every non-null data listener, visited by index in key order.
     */
    @Override
    public void onMessage(Message message) {
        CometDManager.SessionMessageCallback callback;
        for (int i = 0; i < dataListeners.size(); i++) {
            callback = this.dataListeners.valueAt(i);
            if (callback != null) {
                callback.onMessage(message);
            }
        }
    }

    /**
     * Channel messages go to every non-null message listener in the same way.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        CometDManager.ChannelMessageCallback callback;
        for (int i = 0; i < messageListeners.size(); i++) {
            callback = this.messageListeners.valueAt(i);
            if (callback != null) {
                callback.onMessage(channel, message);
            }
        }
    }
}
