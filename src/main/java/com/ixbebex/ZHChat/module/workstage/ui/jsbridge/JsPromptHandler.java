package com.ixbebex.ZHChat.module.workstage.ui.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbebex.agentweb.AgentWeb;

import java.lang.ref.WeakReference;

/**
 * The object a page calls as idealWebkit.postMessage(message, sender): each message is handed to
 * onJsMessage on the activity's thread.
 */
public abstract class JsPromptHandler {

    protected final WeakReference<Activity> activityRef;
    protected final AgentWeb agentWeb;

    public JsPromptHandler(Activity activity, AgentWeb agentWeb) {
        this.activityRef = new WeakReference<>(activity);
        this.agentWeb = agentWeb;
    }

    @JavascriptInterface
    public void postMessage(String message, String sender) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> onJsMessage(message, sender));
        }
    }

    /** True when the message was handled. */
    protected abstract boolean onJsMessage(String message, String sender);
}
