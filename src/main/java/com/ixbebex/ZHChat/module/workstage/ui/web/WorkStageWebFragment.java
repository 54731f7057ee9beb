/*
 * Hosts a workbench app's web page inside a fragment: it supplies the layout and web container to
 * the WebWorkFragment base, hides the layout's own title bar, registers any Java objects from the
 * workbench action config with the page's JavaScript bridge, and loads the app's URL. The web view
 * is destroyed when the fragment's view is torn down.
 */
package com.ixbebex.ZHChat.module.workstage.ui.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.view.WebWorkFragment;
import com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;

/**
 * Workstage网页浏览器
 */
public class WorkStageWebFragment extends WebWorkFragment {
    public FrameLayout webParentLayout;

    @Override
    public boolean isSectionVisible(int section) {
        // Section 1 is always hidden here; every other section follows the base.
        if (section == 1) {
            return false;
        }
        return super.isSectionVisible(section);
    }


    @Override
    protected boolean hasOwnTitleBar() {
        return false;
    }

    @Override
    protected boolean isWebReady() {
        return false;
    }

    @Override
    protected MiddlewareWebChromeBase getWebListener() {
        return null;
    }

    @Override
    protected BaseWebViewClient getWebClient() {
        return null;
    }

    @Override
    protected ViewGroup getWebParentLayout() {
        // Null until initViews looks up the container.
        return webParentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is cleared after destroy so nothing later uses the destroyed instance.
        if (agentWeb != null) {
            agentWeb.destroy();
            agentWeb = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_web_fragment_layout;
    }


    @Override
    protected void initViews() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findView(R.id.rootView);
        // Looked up before super.initViews() so getWebParentLayout() is not null if the base setup
        // asks for it.
        webParentLayout = (FrameLayout) findView(R.id.fragment_web_parent);

        super.initViews();
        // Without a bar of its own the page's title goes to the workbench's bar; the layout's bar would show under it
        if (!hasOwnTitleBar()) {
            findView(R.id.titleBar).setVisibility(View.GONE);
        }

        // The title is blank when showTitle is false.
        setTitleBar(new TitleBarConfigBuilder().setTitle(showTitle ? title : "").builder());

        if (agentWeb != null) {
            WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
            if (actionConfig != null) {
                java.util.Map<String, Object> javaObject = actionConfig.getJavaObject();
                if (javaObject != null) {
                    // Each map entry is added to the page's bridge, so this runs only when the
                    // base created agentWeb and the config supplies a map.
                    agentWeb.getJsInterfaceHolder().addJavaObjects(javaObject);
                }
            }
        }

        if (getWorkStageApp() != null) {
            loadWebUrl(getWorkStageApp().getAppUrl());
            String s = "b2d35e41a0644232be0ddb6b2b5b0306";
            // For the one app whose id equals this fixed string, the web view's download listener
            // is cleared after loading starts.
            if (s.equals(getWorkStageApp().getAppId())) {
                agentWeb.getWebCreator().getWebView().setDownloadListener(null);
            }
        }
    }

}
