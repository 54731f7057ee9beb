package com.ixbebex.ZHChat.common;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseActivity;

/**
 * web页面
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * Returns the layout resource used as this screen's content.
	 */
	@Override
	protected int setContentView() {
		return R.layout.new_web;
	}

	@Override
	protected void initViews() {
	}
}
