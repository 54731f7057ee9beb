/*
 * Shows one of three bundled HTML agreement pages in a WebView. An integer "type" extra picks the
 * page (2 privacy, 3 third-party authorization, anything else user agreement), and an optional
 * "title" extra sets the heading. initViews reads both extras, derives the title and loads the
 * asset page. For type 3 only, it also registers a RmbCometHelper listener keyed by the activity's
 * hashCode, which closes the screen on the first message from an rmb channel. onDestroy removes
 * that same key.
 */
package com.ixbebex.ZHChat.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class AgreeActivity extends BaseActivity {
    //type=1  用户协议
    //type=2  隐私协议
    //type=3  第三方授权页面
    private int type;

    /**
     * Null unless passed through startWithTitleAndType; initViews fills a localized default when
     * it is empty.
     */
    private String title;

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, AgreeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithTitleAndType(Context context, String title, int type) {
        Intent intent = new Intent(context, AgreeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }

    /**
     * Only the third-party authorization page (type 3) waits for an external message to close
     * itself.
     */
    private void subscribeThirdAuthFinish() {
        if (type != 3) {
            return;
        }

        // Inside the lambda, hashCode() is the activity's own, so this key matches the ones
        // removed below and in onDestroy.
        RmbCometHelper.getInstance().addListener(hashCode(), null, (channel, message) -> {
            if (RmbCometHelper.getInstance().isRmbChannel(message.getChannel())) {
                // The listener unregisters itself on the first matching message, so finish() is
                // triggered once.
                RmbCometHelper.getInstance().removeListener(hashCode());

                if (getActivity() == null) {
                    return;
                }

                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        if (null != getIntent()) {
            // A missing extra defaults to 1, the user agreement.
            type = getIntent().getIntExtra("type", 1);
             title = getIntent().getStringExtra("title");
        }
        // Example: startWithType(ctx, 2) in a Chinese locale gives "隐私协议"; type 1 or 3 without a
        // title gets the user-license wording.
        if (TextUtils.isEmpty(title)){
            String string;
            if (type==2){
                 string = LanguageHelper.isChineseLocale()? "隐私协议" :"the Privacy Agreement" ;


            }else {
                string = LanguageHelper.isChineseLocale()? "用户许可协议" :"the User License Agreement" ;
            }
                title = string;
        }
        setImmersiveStatusBar(true,findViewById(R.id.im_title_layout));
        setIMTitle(title);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕，两者合用
        webView.getSettings().setLoadWithOverviewMode(true);
        if (type == 2) {
            // The privacy page depends on FeatureGate's trial window: agree_old.html inside it,
            // agree.html outside it.
            if (FeatureGate.isInTrialWindow()) {
                webView.loadUrl("file:///android_asset/html/agree_old.html");
            }else {
                webView.loadUrl("file:///android_asset/html/agree.html");
            }

        } else if (type == 3) {
            webView.loadUrl("file:///android_asset/html/thirdAuth.html");
        }else {
            webView.loadUrl("file:///android_asset/html/useragree.html");
        }

        findViewById(R.id.activity_agree_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreeActivity.this.finish();
            }
        });

        // This runs after type is read from the intent, because it returns early unless type is 3.
        subscribeThirdAuthFinish();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agree;
    }

    @Override
    protected void onDestroy() {
        // This covers exits such as the back button that happen before any matching message
        // arrives.
        RmbCometHelper.getInstance().removeListener(hashCode());
        super.onDestroy();
    }
}
