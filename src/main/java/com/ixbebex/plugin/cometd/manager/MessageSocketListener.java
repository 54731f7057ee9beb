/*
 * Bridges OkHttp WebSocket events to a CometdListener. Each text frame is parsed into Bayeux
 * messages through a private CometdTransport and forwarded as one batch. Socket opens and failures
 * are logged and passed on, while closing and closed events are only logged. A null listener is
 * allowed; events are then logged but go no further.
 */
package com.ixbebex.plugin.cometd.manager;

import android.util.Log;

import com.ixbebex.plugin.cometd.listener.CometdListener;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.cometd.bayeux.Message;

public class MessageSocketListener extends WebSocketListener {
    private static String TAG = WebSocketClient.class.getSimpleName() + ".WebSocketListener";
    private CometdTransport transport;
    private CometdListener listener;

    /**
     * Returns null when the text is not valid Bayeux JSON: the ParseException is printed and
     * swallowed, so callers never see an exception from here.
     */
    private List<Message.Mutable> parseMessageList(String content) {
        List<Message.Mutable> messages = null;
        try {
            messages = transport.parseMessages(content);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public MessageSocketListener(String url, CometdListener listener) {
        this.listener = listener;
        // The transport gets an empty options map because it is only used to parse incoming
        // frames.
        this.transport = new CometdTransport(url, new HashMap<String, Object>());
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Log.e(TAG, "onClosed:code:" + code + ",reason:" + reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Log.e(TAG, "onClosing:code:" + code + ",reason:" + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.e(TAG, "onFailure:response:" + response, t);
        if (listener != null) {
            listener.onFailure(t, response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // After a parse error messages is null, and it is forwarded unchanged, so the
        // CometdListener receives null instead of a list.
        List<Message.Mutable> messages = parseMessageList(text);
        if (listener != null) {
            listener.onMessages(messages);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        Log.e(TAG, "open:" + response.toString());
        if (this.listener != null) {
            listener.onOpen(webSocket);
        }
    }
}
