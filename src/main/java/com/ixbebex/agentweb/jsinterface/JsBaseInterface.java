package com.ixbebex.agentweb.jsinterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.model.JsNameSpace;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the objects put into a page's JavaScript: it holds the page and its activity weakly,
 * the objects of each namespace, and runs script in the page.
 */
public abstract class JsBaseInterface {

    protected WeakReference<AgentWeb> agentWebRef;
    protected WeakReference<Activity> activityRef;
    protected final Map<String, Object> nameSpaces = new HashMap<>();

    protected void init(AgentWeb agentWeb, Activity activity) {
        agentWebRef = new WeakReference<>(agentWeb);
        activityRef = new WeakReference<>(activity);
    }

    /** "user.getUserInfo" gives {"user", "getUserInfo"}; a path without a dot is the default namespace's. */
    protected String[] parseMethodPath(String methodPath) {
        int dot = methodPath.lastIndexOf('.');
        if (dot < 0) {
            return new String[]{JsNameSpace.DEFAULT.getNamespace(), methodPath};
        }
        return new String[]{methodPath.substring(0, dot), methodPath.substring(dot + 1)};
    }

    protected void logError(String message) {
        AppLogger.error(getClass().getSimpleName(), message);
    }

    /** Runs the script in the page on the main thread; dropped once the page is gone. */
    protected void callJs(String script) {
        AgentWeb agentWeb = agentWebRef == null ? null : agentWebRef.get();
        if (agentWeb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> agentWeb.getJsAccessEntrance().callJs(script));
    }
}
