/*
 * A WebView that draws a thin horizontal ProgressBar as its own child view. The chrome client's
 * progress callbacks show, update and hide the bar. onScrollChanged moves the bar to the scroll
 * offset so it stays at the top of the visible area. Link clicks load in this same view, and
 * JavaScript alerts and confirms are logged before the default handling runs.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.utils.LogUtils;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Width -1 is MATCH_PARENT and the height comes from the padding_small dimension; x and y
        // position the bar inside the WebView's content.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, -2));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
        // Loading the URL here and returning true keeps navigation inside this view instead of
        // passing the link to another app.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webview, int i) {
            // At 30 a hidden bar is shown again and set to 30; at 100 it is hidden until the next
            // page starts loading.
            if (i == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(i);
            }
            super.onProgressChanged(webview, i);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.log("message==", url + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            LogUtils.log("url==", url + "=====" + message);
            return super.onJsConfirm(view, url, message, result);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar's x and y are set to the current scroll offset so it moves along with the
        // content and stays at the top-left of the visible area; this replaces the initial
        // position of 0, -2.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
