/*
 * Shows a registration step guide as a local HTML page in a WebView, choosing the page, title and
 * buttons from the integer "type" intent extra. Type 2 loads the local account page and hides the
 * confirm button. Type 1 loads the foreign-exchange page in Chinese or English. Web links open in
 * a separate WebViewActivity. Back finishes the screen, while confirm first sets RESULT_OK.
 */
package com.ixbebex.ZHChat.module.register.guide;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class UserAccountGuideStepActivity extends AgreeActivity {

    private int accountType;

    @Override
    protected void initViews() {
        if(getIntent() != null){
            // Defaults to 2 when the extra is absent; if there is no intent at all, accountType
            // stays 0, so no page is loaded and no title is set below.
            accountType = getIntent().getIntExtra("type", 2);
        }
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
        View im_title = findViewById(R.id.im_title_back);
        if (null != im_title) {
            im_title.setVisibility(View.GONE);
        }

        WebView webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

            // Both overloads end in the String version, which always returns true, so this WebView
            // never navigates itself: http and https links open in WebViewActivity and any other
            // scheme is dropped.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http://")
                            || url.startsWith("https://")) {
                        WebViewActivity.newIntent(getActivity(), url);
                        return true;
                    } else {
                        return true;
                    }
                }
            });

        if(accountType == 2) {
            setIMTitle(getString(R.string.currency_account_at_the_pc));
            webView.loadUrl("file:///android_asset/html/register_local_account_step.html");
        }else if (accountType == 1) {
            setIMTitle(LanguageHelper.getAppString(R.string.Apply_for_new_FX_account));
            // Language type 1 picks the Chinese page; any other value falls back to the English
            // one.
            if(PreferenceUtils.getLanguageType() == 1){ // 中文
                webView.loadUrl("file:///android_asset/html/register_foreign_account_step.html");
            }else{
                webView.loadUrl("file:///android_asset/html/register_foreign_account_step_en.html");
            }
        }

        Button backButton = (Button)findViewById(R.id.activity_agree_back);
        // The cast needs LinearLayout params; only the top margin changes to 10dp, and the other
        // margins are kept.
        if (null != backButton && backButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams backbackButtonLayoutParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
            backbackButtonLayoutParams.setMargins(backbackButtonLayoutParams.leftMargin, DensityUtil2.dpToPx(10.0F), backbackButtonLayoutParams.rightMargin, backbackButtonLayoutParams.bottomMargin);
            findViewById(R.id.activity_agree_back).setLayoutParams(backbackButtonLayoutParams);
        }

        if (null != backButton) {
            // Type 2 only relabels the back button; every other type keeps its text but gets the
            // outlined background and text colour.
            if(accountType == 2) {
                backButton.setText(getString(R.string.apply));
            }else{
                backButton.setBackgroundResource(R.drawable.bg_stroke_3897f1);
                backButton.setTextColor(getResources().getColor(R.color.ytx_color_normal));
            }
            backButton.setOnClickListener(v -> {
                finish();
            });
        }

        // Confirm is hidden for type 2. Where shown, it sets RESULT_OK before finishing, which
        // back never does, so a caller started for result can tell them apart.
        findViewById(R.id.activity_agree_confirm).setVisibility(accountType == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.activity_agree_confirm).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }
}
