/*
 * Base fragment that hosts an AgentWeb page inside a layout the subclass provides. initViews reads
 * the URL, title and related flags from the arguments and then builds the web view once.
 * loadWebUrl and getWebCreator build it on demand if it is still missing. Two JavaScript objects
 * are registered: an open-API proxy tied to this page's work-stage app, and a bridge that passes
 * its actions to onJsCallback for subclasses to handle. Back presses go through the web history
 * before the parent's page stack.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageChromeClient;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageWebClient;
import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.JsBridge;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.OpenJsAPIProxy;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.AgentWebConfig;
import com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase;
import com.ixbebex.agentweb.jsinterface.model.JsScriptName;
import com.ixbebex.agentweb.webclient.webviewclient.DefaultWebClient;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;
import com.ixbebex.agentweb.webview.AgentWebView;

public abstract class WebWorkFragment<V, P extends BasePresenter<V>> extends WorkStageFragment2<V, P> {
    public String rawUrl;
    public String title;
    public boolean showTitle;
    public String type;
    public String id;

    public AgentWeb agentWeb;

    private final String logTag = AppLogger.getSimpleClassName(getClass());

    /**
     * With no arguments bundle, every field keeps its Java default: null strings and showTitle
     * false, unlike the true used when a bundle lacks that key.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            rawUrl = bundle.getString("extra_rawUrl", "");
            title = bundle.getString("extra_title", "");
            bundle.getString("extra_sub_title", "");
            showTitle = bundle.getBoolean("extra_show_title", true);
            bundle.getBoolean("extra_allowed_share", false);
            type = bundle.getString("extra_type", "");
            // Unlike the other strings, id falls back to null when the key is absent.
            id = bundle.getString("extra_id", null);
            bundle.getBoolean("extra_actionbar", true);
        }
    }

    @Override
    protected void initViews() {
        // super.initViews is not called, so the parent's step that hides the callback's content
        // view for pages with their own title bar does not run here.
        readArguments();
        initWebView();
    }

    private void initWebView() {
        // isWebReady lets a subclass stop a build. A null parent layout leaves agentWeb null, so a
        // later loadWebUrl or getWebCreator call tries the build again.
        if (isWebReady()) return;
        if (getWebParentLayout() == null) {
            AppLogger.warn(logTag, "The webview parent layout is null.");
            return;
        }
        AgentWeb.CommonBuilder builder = AgentWeb.with(getActivity()).setAgentWebParent(getWebParentLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator();
        builder.setWebViewClient(new WorkStageWebClient(agentWeb));
        builder.setWebChromeClient(new WorkStageChromeClient(agentWeb));
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        builder.setMainFrameErrorView(R.layout.agentweb_error_page, -1);
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW);

        builder.interceptUnkownUrl();
        BaseWebViewClient webClient = getWebClient();
        // Both middleware hooks are optional; a null from either one leaves that middleware out.
        if (webClient != null) builder.useMiddlewareWebClient(webClient);
        MiddlewareWebChromeBase webListener = getWebListener();
        if (webListener != null) builder.useMiddlewareWebChrome(webListener);

        AgentWeb.PreAgentWeb preparedWeb = builder.createAgentWeb();
        preparedWeb.ready();
        agentWeb = preparedWeb.get();
        // The proxy gets the app read from the "work_app" argument in onCreate, which is null when
        // that argument was never put.
        agentWeb.getJsInterfaceHolder().addJavaObject(JsScriptName.IDEAL_BRIDGE.getScriptName(), new OpenJsAPIProxy(agentWeb, getActivity(), getWorkStageApp()));

        agentWeb.getJsInterfaceHolder().addJavaObject(JsScriptName.IDEAL_WEBKIT.getScriptName(),
                new JsBridge(getActivity(), agentWeb) {
                    @Override
                    protected boolean interceptAction(String action, String data) {
                        // Each bridge action goes to onJsCallback, whose default answer is false.
                        return onJsCallback(action, data);
                    }
                });

        // The view from getWebCreator().getWebView() must be an AgentWebView or the cast throws.
        AgentWebView agentWebView = (AgentWebView) agentWeb.getWebCreator().getWebView();
        agentWebView.appendUserAgent(AgentWebConfig.userAgentTag(Constant.USER_FROM));

    }

    @Override
    public boolean onBackPressed(int section) {
        // When agentWeb.back() is true, this returns before super can remove any page.
        if (agentWeb != null && agentWeb.back()) return true;
        return super.onBackPressed(section);
    }

    protected abstract ViewGroup getWebParentLayout();

    protected abstract BaseWebViewClient getWebClient();

    protected abstract MiddlewareWebChromeBase getWebListener();

    protected abstract boolean isWebReady();

    public boolean onJsCallback(String action, String data) {
        return false;
    }

    /**
     * If the build still leaves agentWeb null, because there is no parent layout or isWebReady is
     * true, the URL is not loaded. Only the missing-layout case logs a warning.
     */
    public void loadWebUrl(String webUrl) {
        if (agentWeb == null) initWebView();
        if (agentWeb != null) {
            AppLogger.info(logTag, "webUrl:" + webUrl);
            AgentWeb.UrlLoader webCreator = agentWeb.getUrlLoader();
            webCreator.loadUrl(webUrl);
        }
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * Uses the same lazy build as loadWebUrl and returns null when that build leaves agentWeb
     * unset.
     */
    public AgentWeb.UrlLoader getWebCreator() {
        if (agentWeb == null) initWebView();
        if (agentWeb != null) {
            return agentWeb.getUrlLoader();
        } else return null;
    }
}
