package com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers;

import android.app.Activity;

import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.MiniAppJsHelper;
import com.ixbebex.agentweb.AgentWeb;

/**
 * The handler of the default namespace, whose calls (initApp) need no work beyond the helper.
 */
public class DefaultOpenApiHandler extends BaseOpenApiHandler {

    public DefaultOpenApiHandler(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
    }
}
