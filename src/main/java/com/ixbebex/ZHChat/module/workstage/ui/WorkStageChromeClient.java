/*
 * A WebChromeClient for the workbench web pages that only logs page events. These are console
 * messages, which are logged only when debug logging is enabled, plus load progress and received
 * titles. Each override still calls the base WebChromeClient behaviour, so logging is the only
 * thing it adds.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.agentweb.AgentWeb;

public class WorkStageChromeClient extends WebChromeClient {
    private String tag = "WorkStage.WorkStageChromeClient";

    public WorkStageChromeClient(AgentWeb agentWeb) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug(this.tag, "onConsoleMessage:" + consoleMessage.message());
        }
        // The result from the base class is returned unchanged, so the client does not claim the
        // console message as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        AppLogger.debug(this.tag, "onProgressChanged:" + newProgress + "  view:" + webView);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        AppLogger.debug(this.tag, "onReceivedTitle:title=" + title);
    }
}
