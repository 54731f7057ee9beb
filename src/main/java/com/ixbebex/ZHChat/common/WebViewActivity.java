/*
 * Shows a web page in a WebView that is created at runtime inside frame_layout. Every static
 * launcher goes through open, which puts the URL, title, app id and use-page-title flag into the
 * Intent; initViews reads them back, shows a loading image from page start until page finish and,
 * when the flag is set, replaces the bar title with the page's own title. Back steps through the
 * WebView's history before closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseActivity;

/**
 * web页面
 */
public class WebViewActivity extends BaseActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_APP_ID = "appId";
	private static final String EXTRA_USE_H5_TITLE = "useH5Title";

	ImageView mIvLoading;
	FrameLayout frame_layout;
	LinearLayout mRelativeLayout;
	private WebView webView;

	/**
	 * Opens url in the app's browser; the page's own title is shown.
	 */
	public static void newIntent(Context context, String url) {
		open(context, url, null, null, true);
	}

	public static void start(Activity activity, String url, String title, String appId) {
		// A null or empty title makes the page's own title take over.
		open(activity, url, title, appId, TextUtils.isEmpty(title));
	}

	public static void startWithUseH5Title(Activity activity, String url, boolean useH5Title) {
		open(activity, url, null, null, useH5Title);
	}

	private static void open(Context context, String url, String title, String appId, boolean useH5Title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_APP_ID, appId);
		intent.putExtra(EXTRA_USE_H5_TITLE, useH5Title);
		if (!(context instanceof Activity)) {
			// Android requires the new-task flag when an activity is started from a context that
			// is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int setContentView() {
		return R.layout.new_web;
	}

	@Override
	protected void initViews() {
		// Defaults to true, so an Intent without this extra follows the page's title.
		final boolean useH5Title = getIntent().getBooleanExtra(EXTRA_USE_H5_TITLE, true);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// A null title becomes empty; with useH5Title set, the page title replaces it once
		// onReceivedTitle fires.
		setIMTitle(title == null ? "" : title);
		webView = new WebView(this);
		frame_layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mIvLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mIvLoading.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (useH5Title) {
					setIMTitle(pageTitle == null ? "" : pageTitle);
				}
			}
		});
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (!TextUtils.isEmpty(url)) {
			// A null or empty URL loads nothing and leaves the page blank.
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is removed from the layout before it is destroyed; setting it to null
			// afterwards makes onBackPressed fall through to the default.
			frame_layout.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
