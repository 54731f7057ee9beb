package com.ixbebex.ZHChat.module.workstage.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.HashMap;

public class WorkStageWebClient extends WebViewClient {
    private String tag = "WorkStage.WorkStageWebClient";
    /**
     * Keyed by URL. A repeated start overwrites the earlier time, and entries are never removed.
     */
    private HashMap<String, Long> pageStartTimes = new HashMap<>();
    private Gson gson = new Gson();

    public WorkStageWebClient(AgentWeb agentWeb) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // A finish with no recorded start is not logged. For example, a start at 1000 ms and a
        // finish at 1350 ms log a used time of 350.
        if (this.pageStartTimes.get(url) != null) {
            AppLogger.debug(this.tag, "  page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - this.pageStartTimes.get(url)));
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        AppLogger.debug(this.tag, "mUrl:" + url + " onPageStarted.");
        this.pageStartTimes.put(url, System.currentTimeMillis());
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Gson turns both objects into JSON through reflection, so the logged text depends on
        // their runtime fields.
        AppLogger.error(this.tag, "onReceivedHttpError:3  request:" + this.gson.toJson(webResourceRequest) + "  errorResponse:" + this.gson.toJson(webResourceResponse));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Only logs the error; the handler is not called here.
        AppLogger.warn(this.tag, "mWebViewClient onReceivedSslError:" + sslError.toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @TargetApi(21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Forwards to the string overload, turning the request's URL into a string by
        // concatenation.
        return shouldOverrideUrlLoading(webView, "" + webResourceRequest.getUrl());
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        AppLogger.error(this.tag, "onReceivedError:" + errorCode + "  description:" + description + "  errorResponse:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLogger.debug(this.tag, "mWebViewClient shouldOverrideUrlLoading:" + url);
        if (!url.startsWith("intent://") || !url.contains("com.youku.phone")) {
            return false;
        }
        return true;
    }
}
