/*
 * Thin CometD client transport that the socket listener uses for its inherited JSON parsing of
 * incoming text. Sending, aborting and version acceptance are overridden with empty or false
 * bodies.
 */
package com.ixbebex.plugin.cometd.manager;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.client.transport.ClientTransport;
import org.cometd.client.transport.TransportListener;

public class CometdTransport extends ClientTransport {

    /**
     * init runs right after the superclass constructor, so the transport is initialised before
     * parseMessages is first called.
     */
    protected CometdTransport(String url, Map<String, Object> defaultOptions) {
        super("ClientTransportMImpl8.0",
              url,
              defaultOptions);
        init();
    }

    @Override
    public void abort() {

    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void send(final TransportListener listener, List<Message.Mutable> messages) {
    }

    @Override
    protected List<Message.Mutable> parseMessages(String content) throws ParseException {

        return super.parseMessages(content);
    }

    @Override
    public boolean accept(String version) {
        return false;
    }
}
