/*
 * Shows a welfare total handed over in the launching Intent, along with its detail records.
 * start() packs a Welfare as a serializable extra, and initViews reads it back. Only when the
 * extra is present does bindData fill the value label, load one of two bundled images into an
 * AgentWeb view, fill the list, and animate the content in. The AgentWeb built in initAgentWeb is
 * shared with the lifecycle overrides, which pause, resume and destroy its WebView. They check for
 * null because nothing is built when the extra is missing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageChromeClient;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageWebClient;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter.EnergyDialogAdapter;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.webclient.webviewclient.DefaultWebClient;

/**
 * 展示累计公益值及其明细列表
 */
public class MyWelfareActivity extends BaseActivity {

    /**
     * Read from the "welfare" extra; when it is null, initViews returns before any view is looked
     * up or bound.
     */
    private Welfare welfare;
    /**
     * Kept as text, so it is shown exactly as given and compared as a string when choosing the
     * image.
     */
    private String sumWelfare;
    private TextView tvValue;
    private FrameLayout frameLayout;
    /**
     * Assigned only through bindData, so it stays null when the extra is missing; the lifecycle
     * overrides rely on that null check.
     */
    private AgentWeb mAgentWeb;
    private RecyclerView recyclerView;
    private EnergyDialogAdapter dialogAdapter;

    @Override
    protected int setContentView() {
        return R.layout.my_welfare_layout;
    }

    @Override
    protected void initViews() {
        setTitle("健康运动");
        // The key must match the one written by start().
        welfare = (Welfare) getIntent().getSerializableExtra("welfare");
        if (welfare == null) {
            return;
        }
        bindData();
    }

    private void bindData() {
        sumWelfare = welfare.getSumWelfare();
        View view = findViewById(R.id.root_view);
        frameLayout = findViewById(R.id.frame_layout);
        recyclerView = findViewById(R.id.rv_my_energy_dialog);
        tvValue = findViewById(R.id.tv_value);

        // The label uses a font loaded from the app's asset folder each time the page binds.
        tvValue.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "font/DINCond-Bold.otf"));
        // A null or empty total leaves whatever text the layout gives the label.
        if (!TextUtils.isEmpty(sumWelfare)) {
            tvValue.setText(sumWelfare);
        }

        // Must run before the loadUrl calls below, which dereference mAgentWeb.
        initAgentWeb();
        // Zero is tested by exact string match. "0.0" or "0" picks the empty image, while any
        // other text, such as "0.00" or null, picks the ball image.
        if (TextUtils.equals("0.0", sumWelfare) || TextUtils.equals("0", sumWelfare)) {
            mAgentWeb.getUrlLoader().loadUrl("file:///android_asset/webp/magic_empty.webp");
        } else {
            mAgentWeb.getUrlLoader().loadUrl("file:///android_asset/webp/magic_ball.webp");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        dialogAdapter = new EnergyDialogAdapter();
        dialogAdapter.bindToRecyclerView(recyclerView);
        dialogAdapter.setNewData(welfare.getList());


        // Both animators run together for 300 ms. The web container fades from 0.4 to full opacity
        // while the root view slides up from one screen height below to its laid-out position.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(frameLayout, "alpha", 0.4f, 1.0f);
        alpha.setDuration(300);

        ObjectAnimator contentTranslationY = ObjectAnimator.ofFloat(view, "translationY", ScreenAdapter.getInstance(getActivity()).getScreenHeight(), 0);
        contentTranslationY.setDuration(300);
        animatorSet.play(alpha).with(contentTranslationY);
        animatorSet.start();

    }


    /**
     * Callers pass the Welfare to show; it travels as a Serializable extra under the key
     * "welfare".
     */
    public static void start(Context context, Welfare welfare) {
        Intent starter = new Intent(context, MyWelfareActivity.class);
        starter.putExtra("welfare", welfare);
        context.startActivity(starter);
    }

    /**
     * Builds the web view inside frameLayout at full width and wrap-content height, with strict
     * security checks, a custom main-frame error layout, and opening of other pages disallowed.
     * Zoom is switched off afterwards on the underlying WebSettings.
     */
    public void initAgentWeb() {
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))//传入AgentWeb 的父控件
                .useDefaultIndicator();

        builder.setWebViewClient(new WorkStageWebClient(mAgentWeb));
        builder.setWebChromeClient(new WorkStageChromeClient(mAgentWeb));
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        builder.setMainFrameErrorView(R.layout.agentweb_error_page, -1);
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW);
        builder.interceptUnkownUrl();

        // ready() has to be called on the prepared instance before get() hands back the usable
        // AgentWeb.
        AgentWeb.PreAgentWeb ready = builder.createAgentWeb();
        ready.ready();

        mAgentWeb = ready.get();

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView together with the activity; it is skipped when no web view was built.
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // Releases the web view with the activity; it is skipped when initViews returned
            // early.
            mAgentWeb.destroy();
        }
        super.onDestroy();
    }

}
