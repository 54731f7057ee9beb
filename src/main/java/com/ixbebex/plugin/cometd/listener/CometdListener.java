/*
 * Callback contract through which the socket layer reports failures, a newly opened socket and
 * each batch of parsed Bayeux messages.
 */
package com.ixbebex.plugin.cometd.listener;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.cometd.bayeux.Message;

public interface CometdListener {
    void onFailure(Throwable t, Response response);

    void onOpen(WebSocket webSocket);

    void onMessages(List<Message.Mutable> messages);
}
