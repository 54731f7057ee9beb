package com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers;

import android.app.Activity;

import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.MiniAppJsHelper;
import com.ixbebex.agentweb.AgentWeb;

import java.lang.ref.WeakReference;

/**
 * Does the work of a bridge namespace's calls for the page; holds the page and its activity
 * weakly.
 */
public abstract class BaseOpenApiHandler {

    protected final WeakReference<AgentWeb> agentWebRef;
    protected final WeakReference<Activity> activityRef;
    protected final MiniAppJsHelper appHelper;

    public BaseOpenApiHandler(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        this.agentWebRef = new WeakReference<>(agentWeb);
        this.activityRef = new WeakReference<>(activity);
        this.appHelper = appHelper;
    }

    /** The page's activity while it is alive, else null. */
    protected Activity getActivity() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
