/*
 * Base for work-stage fragments that embed an AgentWeb view. initViews reads URL, title and
 * display flags from the arguments, then builds AgentWeb into the subclass's parent layout with
 * strict security, an error page, other pages blocked, optional middleware clients and two
 * JavaScript objects; messages to the second object go to handleJsMessage. When the build is
 * skipped or has no parent, getWebView and loadUrl retry it on first use. Back presses go to web
 * history first and then to the fragment back logic.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageWebClient;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageChromeClient;
import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.JsPromptHandler;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.OpenJsAPIProxy;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.AgentWebConfig;
import com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;
import com.ixbebex.agentweb.jsinterface.model.JsScriptName;
import com.ixbebex.agentweb.webclient.webviewclient.DefaultWebClient;
import com.ixbebex.agentweb.webview.AgentWebView;

public abstract class IWebBaseFragment<V, P extends BasePresenter<V>> extends BaseWorkFragment<V,P> {

    /**
     * Keys read by parseArguments; a missing key falls back to the default given there.
     */
    public static final String EXTRA_RAW_URL = "extra_rawUrl";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SUB_TITLE = "extra_sub_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";
    public static final String EXTRA_ALLOWED_SHARE = "extra_allowed_share";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ID = "extra_id";

    public static final String EXTRA_ACTIONBAR = "extra_actionbar";



    /**
     * Stays null until initAgentWeb completes a build.
     */
    public AgentWeb agentWeb;
    public String rawUrl;
    public String title;
    public String subTitle;
    public boolean showTitle;
    public boolean allowedShare;
    public String type;
    public String id;
    public boolean showActionBar;


    private final String logTag = LogUtils.getTag(getClass());

    private void parseArguments() {
        // Without an arguments bundle every field keeps its Java default, null or false, and not
        // the defaults below; for example, showTitle would be false, not true.
        Bundle arguments = getArguments();
        if (arguments != null) {
            rawUrl = arguments.getString(EXTRA_RAW_URL, "");
            title = arguments.getString(EXTRA_TITLE, "");
            subTitle = arguments.getString(EXTRA_SUB_TITLE, "");
            showTitle = arguments.getBoolean(EXTRA_SHOW_TITLE, true);
            allowedShare = arguments.getBoolean(EXTRA_ALLOWED_SHARE, false);
            type = arguments.getString(EXTRA_TYPE, "");
            // Defaults to null, whereas the other string fields default to an empty string.
            id = arguments.getString(EXTRA_ID, null);
            showActionBar = arguments.getBoolean(EXTRA_ACTIONBAR, true);
        }
    }

    /**
     * Returning null aborts the build with a warning, leaving agentWeb null.
     */
    protected abstract ViewGroup getWebParentLayout();

    @Override
    protected void initViews() {
        parseArguments();
        initAgentWeb();
    }

    /**
     * The retry calls check this again, so no web view is built while it returns true.
     */
    protected abstract boolean isWebInitSkipped();

    /**
     * Null means no middleware chrome client is added.
     */
    protected abstract MiddlewareWebChromeBase getChromeClient();

    /**
     * Null means no middleware web client is added.
     */
    protected abstract BaseWebViewClient getWebViewClient();

    private void initAgentWeb() {
        // A skipped build or a null parent leaves agentWeb null, and getWebView and loadUrl retry
        // it later.
        if (isWebInitSkipped()) {
            return;
        }
        final ViewGroup webParentLayout = getWebParentLayout();
        if (webParentLayout == null) {
            LogUtils.warn(logTag, "The webview parent layout is null.");
            return;
        }
        // agentWeb is assigned only below, so the listeners built here receive its value from
        // before this call; OpenJsAPIProxy is added once it is built.
        AgentWeb.CommonBuilder webBuilder = AgentWeb.with(getActivity())
                .setAgentWebParent(webParentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).closeIndicator()
                .setWebViewClient(new WorkStageWebClient(agentWeb))
                .setWebChromeClient(new WorkStageChromeClient(agentWeb))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl();

        BaseWebViewClient customWebViewClient = getWebViewClient();
        if (customWebViewClient != null) {
            webBuilder.useMiddlewareWebClient(customWebViewClient);
        }
        MiddlewareWebChromeBase customChromeClient = getChromeClient();
        if (customChromeClient != null) {
            webBuilder.useMiddlewareWebChrome(customChromeClient);
        }

        // Builds and readies the web view; the JavaScript objects below need this instance.
        agentWeb = webBuilder.createAgentWeb().ready().get();
        agentWeb.getJsInterfaceHolder().addJavaObject(JsScriptName.IDEAL_BRIDGE.getScriptName(), new OpenJsAPIProxy(agentWeb, getActivity(), getWorkStageApp()));

        // Each message received through this object goes to handleJsMessage, whose return value
        // becomes the result.
        agentWeb.getJsInterfaceHolder().addJavaObject(JsScriptName.IDEAL_WEBKIT.getScriptName(), new JsPromptHandler(getActivity(), agentWeb) {
            @Override
            protected boolean onJsMessage(String message, String sender) {
                return handleJsMessage(message, sender);
            }
        });

        // The cast requires the web creator to produce an AgentWebView; the user agent then gains
        // the tag from Constant.USER_FROM.
        AgentWebView webView = (AgentWebView) agentWeb.getWebCreator().getWebView();
        webView.appendUserAgent(AgentWebConfig.userAgentTag(Constant.USER_FROM));
    }

    /**
     * Returns false by default, meaning the message is not handled; subclasses override it.
     */
    public boolean handleJsMessage(String message, String sender) {
        return false;
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * Returns the URL loader rather than a view, and null when the build still cannot happen.
     */
    public AgentWeb.UrlLoader getWebView() {
        if (agentWeb == null) {
            initAgentWeb();
        }

        if (agentWeb != null) {
            return agentWeb.getUrlLoader();
        }

        return null;
    }

    /**
     * Does nothing when the build cannot happen yet, so no URL is loaded in that case.
     */
    public void loadUrl(String webUrl) {
        if (agentWeb == null) {
            initAgentWeb();
        }

        if (agentWeb != null) {
            LogUtils.info(logTag, "webUrl:" + webUrl);
            agentWeb.getUrlLoader().loadUrl(webUrl);
        }
    }

    @Override
    public boolean handleBack(int event) {
        // When agentWeb.back() is true the event is consumed here; otherwise the fragment back logic
        // applies.
        if (agentWeb != null && agentWeb.back()) {
            return true;
        } else {
            return super.handleBack(event);
        }
    }
}
