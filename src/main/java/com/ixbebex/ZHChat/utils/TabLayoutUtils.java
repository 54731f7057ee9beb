package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Walking a view tree (the tab views of a TabLayout, every view under a layout) and showing or
 * freeing the web views that hold rich text.
 */
public class TabLayoutUtils {

    /** The views of the tabs, in tab order. */
    public static List<View> getTabViews(TabLayout tabLayout) {
        List<View> views = new ArrayList<>();
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            views.add(strip.getChildAt(i));
        }
        return views;
    }

    /** Every view under the given one, depth first, the given one left out. */
    public static List<View> getAllChildViews(View view) {
        List<View> views = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                views.addAll(getAllChildViews(child));
            }
        }
        return views;
    }

    /** Shows an HTML fragment, scaled to the width of the screen. */
    public static void loadHtml(Context context, WebView webView, String html) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public static void loadWebContent(Context context, WebView webView, String html) {
        loadHtml(context, webView, html);
    }

    /** Takes the web view out of its layout and frees it. */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    public static void destroyWebView(WebView webView) {
        releaseWebView(webView);
    }
}
