package com.ixbebex.agentweb.webclient.webviewclient;

/**
 * How a link to another app is treated: DISALLOW keeps the page from leaving the web view, ASK and
 * DERECT hand it to the system.
 */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
