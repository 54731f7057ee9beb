package com.ixbebex.ZHChat.module.workstage.ui.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbebex.agentweb.AgentWeb;

import java.lang.ref.WeakReference;

/**
 * The object a page calls as idealWebkit.postMessage(action, data): the action is handed to
 * interceptAction on the activity's thread. Unhandled actions are dropped.
 */
public class JsBridge {

    protected final WeakReference<Activity> activityRef;
    protected final AgentWeb agentWeb;

    public JsBridge(Activity activity, AgentWeb agentWeb) {
        this.activityRef = new WeakReference<>(activity);
        this.agentWeb = agentWeb;
    }

    @JavascriptInterface
    public void postMessage(String action, String data) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> interceptAction(action, data));
        }
    }

    /** True when the action was handled. */
    protected boolean interceptAction(String action, String data) {
        return false;
    }
}
