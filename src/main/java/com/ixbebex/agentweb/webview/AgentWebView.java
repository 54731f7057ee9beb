package com.ixbebex.agentweb.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's pages: JavaScript and DOM storage on, and a user-agent tag that the
 * pages read.
 */
public class AgentWebView extends WebView {

    public AgentWebView(Context context) {
        this(context, null);
    }

    public AgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Adds the tag to the user agent once. */
    public void appendUserAgent(String tag) {
        String userAgent = getSettings().getUserAgentString();
        if (userAgent == null) {
            userAgent = "";
        }
        if (!userAgent.contains(tag)) {
            getSettings().setUserAgentString(userAgent.isEmpty() ? tag : userAgent + " " + tag);
        }
    }
}
