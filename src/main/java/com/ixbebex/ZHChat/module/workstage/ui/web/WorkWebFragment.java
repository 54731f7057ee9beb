/*
 * Hosts a work-stage app inside the base web fragment: it binds its root and web container views,
 * sets a title bar, attaches the JavaScript bridge object from the shared action config, and loads
 * the app's URL. Back presses are handled by the base class except at a back-stack depth of 1, and
 * the web instance is destroyed and cleared when the fragment is destroyed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.web;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.view.IWebBaseFragment;
import com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;

public class WorkWebFragment extends IWebBaseFragment {
    public ConstraintLayout rootLayout;
    public FrameLayout webParentLayout;

    @Override
    protected void initViews() {
        // Both views are bound before super.initViews() so that getWebParentLayout() already
        // returns the container from that call on.
        rootLayout = (ConstraintLayout) findView(R.id.rootView);
        webParentLayout = (FrameLayout) findView(R.id.fragment_web_parent);
        super.initViews();
        // When showTitle is false the title bar gets an empty string instead of the title.
        setTitleBar(new TitleBarConfigBuilder().setTitle(showTitle ? title : "").builder());
        // 添加 JS 与 Java 交互对象
        if (agentWeb != null) {
            WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
            // The bridge object is added only when the config and its Java object both exist.
            if (actionConfig != null && actionConfig.getJavaObject() != null) {
                agentWeb.getJsInterfaceHolder().addJavaObjects(actionConfig.getJavaObject());
            }
        }
        if (getWorkStageApp() != null) {
            loadUrl(getWorkStageApp().getAppUrl());
            // 该应用禁用下载
            if ("b2d35e41a0644232be0ddb6b2b5b0306".equals(getWorkStageApp().getAppId())) {
                agentWeb.getWebCreator().getWebView().setDownloadListener(null);
            }
        }
    }

    @Override
    protected ViewGroup getWebParentLayout() {
        return webParentLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_web_fragment_layout;
    }

    @Override
    public boolean handleBack(int backStack) {
        // At depth 1 this returns false without calling the base handling; any other depth goes to
        // super.
        if (backStack == 1) {
            return false;
        }

        return super.handleBack(backStack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy() and then nulled, so the null checks in this class see
        // it as gone and destroy() runs at most once.
        if (agentWeb != null) {
            agentWeb.destroy();
            agentWeb = null;
        }
    }

    @Override
    protected boolean isWebInitSkipped() {
        return false;
    }

    /**
     * Neither a chrome client nor a web view client is supplied here; both getters return null.
     */
    @Override
    protected MiddlewareWebChromeBase getChromeClient() {
        return null;
    }

    @Override
    protected BaseWebViewClient getWebViewClient() {
        return null;
    }

    @Override
    protected boolean useCustomTitleBar() {
        return false;
    }
}
