package com.ixbebex.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;
import com.ixbebex.agentweb.webclient.webviewclient.DefaultWebClient;
import com.ixbebex.agentweb.webview.AgentWebView;

import java.util.Map;

/**
 * A web page hosted in a parent layout: one AgentWebView with the page's web and chrome clients,
 * the objects put into its JavaScript, an error view shown when the main page fails to load, and
 * back navigation inside the page's history. Built with with(activity)...createAgentWeb().ready().get().
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final ViewGroup parent;
    private final FrameLayout frame;
    private final AgentWebView webView;
    private final int errorLayout;
    private final int errorClickId;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private View errorView;

    private AgentWeb(CommonBuilder builder) {
        activity = builder.activity;
        parent = builder.parent;
        errorLayout = builder.errorLayout;
        errorClickId = builder.errorClickId;
        openOtherPageWays = builder.openOtherPageWays;
        interceptUnknownUrl = builder.interceptUnknownUrl;
        webView = new AgentWebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebViewClient mainClient = new MainWebClient(builder.webViewClient);
        if (builder.middlewareWebClient != null) {
            builder.middlewareWebClient.setNext(mainClient);
            webView.setWebViewClient(builder.middlewareWebClient);
        } else {
            webView.setWebViewClient(mainClient);
        }
        WebChromeClient chromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        if (builder.middlewareWebChrome != null) {
            builder.middlewareWebChrome.setNext(chromeClient);
            webView.setWebChromeClient(builder.middlewareWebChrome);
        } else {
            webView.setWebChromeClient(chromeClient);
        }
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        for (Map.Entry<String, Object> entry : builder.javaObjects.entrySet()) {
            addJavascriptInterface(entry.getKey(), entry.getValue());
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void addJavascriptInterface(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    /** Goes one page back in the page's history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Stops the page and takes the web view out of its parent. */
    public void destroy() {
        webView.stopLoading();
        parent.removeView(frame);
        webView.removeAllViews();
        webView.destroy();
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsAccessEntrance getJsAccessEntrance() {
        return new JsAccessEntrance();
    }

    public AgentWebSettings getAgentWebSettings() {
        return () -> webView.getSettings();
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface AgentWebSettings {
        WebSettings getWebSettings();
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            hideErrorView();
            webView.loadUrl(url);
        }

        public void reload() {
            hideErrorView();
            webView.reload();
        }

        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            hideErrorView();
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            addJavascriptInterface(name, object);
            return this;
        }

        public JsInterfaceHolder addJavaObjects(Map<String, Object> objects) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                addJavascriptInterface(entry.getKey(), entry.getValue());
            }
            return this;
        }
    }

    public class JsAccessEntrance {
        /** Runs "javascript:..." or plain script in the page. */
        public void callJs(String js) {
            if (js.startsWith("javascript:")) {
                webView.loadUrl(js);
            } else {
                webView.evaluateJavascript(js, null);
            }
        }
    }

    private void showErrorView() {
        if (errorLayout <= 0 || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        View clickView = errorClickId > 0 ? errorView.findViewById(errorClickId) : errorView;
        if (clickView != null) {
            clickView.setOnClickListener(v -> getUrlLoader().reload());
        }
        frame.addView(errorView);
    }

    private void hideErrorView() {
        if (errorView != null) {
            frame.removeView(errorView);
            errorView = null;
        }
    }

    /** The main client: the page's own one, the error view, and links that leave the web. */
    private class MainWebClient extends BaseWebViewClient {
        MainWebClient(WebViewClient pageClient) {
            setNext(pageClient);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            String scheme = Uri.parse(url).getScheme();
            boolean web = "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                    || "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme);
            if (web) {
                return false;
            }
            // A link to another app: kept in the page unless the builder lets it out.
            if (openOtherPageWays != DefaultWebClient.OpenOtherPageWays.DISALLOW && !interceptUnknownUrl) {
                try {
                    activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (RuntimeException ignored) {
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            if (next != null) next.onReceivedSslError(view, handler, error);
            AgentWebHelper.handleSslError(handler);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showErrorView();
            }
        }
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, layoutParams));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** The page shows no progress bar of its own. */
        public CommonBuilder closeIndicator() {
            return builder;
        }

        /** The page's loading progress shows in the title through its chrome client; no bar is added. */
        public CommonBuilder useDefaultIndicator() {
            return builder;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private BaseWebViewClient middlewareWebClient;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private final Map<String, Object> javaObjects = new java.util.LinkedHashMap<>();

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(BaseWebViewClient client) {
            middlewareWebClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase client) {
            middlewareWebChrome = client;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        /** The layout shown over the page when it fails to load; a tap on clickId (or on it) reloads. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public CommonBuilder addJavascriptInterface(String name, Object object) {
            javaObjects.put(name, object);
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links to unknown schemes stay in the page. */
        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    public static class PreAgentWeb {
        private final CommonBuilder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(CommonBuilder builder) {
            this.builder = builder;
        }

        /** Builds the web view into its parent. */
        public PreAgentWeb ready() {
            if (agentWeb == null) {
                agentWeb = new AgentWeb(builder);
            }
            return this;
        }

        public AgentWeb get() {
            return ready().agentWeb;
        }

        public AgentWeb go(String url) {
            AgentWeb web = get();
            if (url != null) {
                web.getUrlLoader().loadUrl(url);
            }
            return web;
        }
    }
}
