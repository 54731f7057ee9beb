package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseActivity;

/**
 * web页面
 */
public class WebViewActivity extends BaseActivity {

	private static final String EXTRA_URL = "url";

	/**
	 * Opens the page of a link tapped in a text (chat messages, feedback).
	 */
	public static void newIntent(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Returns the layout resource used as this screen's content.
	 */
	@Override
	protected int setContentView() {
		return R.layout.new_web;
	}

	@Override
	protected void initViews() {
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (url != null) {
			((WebView) findViewById(R.id.new_web_view)).loadUrl(url);
		}
	}
}
