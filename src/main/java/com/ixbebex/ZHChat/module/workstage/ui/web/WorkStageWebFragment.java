package com.ixbebex.ZHChat.module.workstage.ui.web;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.view.WebWorkFragment;
import com.ixbebex.agentweb.i.a.b;

/**
 * Workstage网页浏览器
 */
public class WorkStageWebFragment extends WebWorkFragment {
    public FrameLayout webParentLayout;

    @Override
    public boolean isSectionVisible(int section) {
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
    protected b getWebListener() {
        return null;
    }

    @Override
    protected com.ixbebex.agentweb.webclient.webviewclient.a getWebClient() {
        return null;
    }

    @Override
    protected ViewGroup getWebParentLayout() {
        return webParentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (agentWeb != null) {
            agentWeb.f();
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
        webParentLayout = (FrameLayout) findView(R.id.fragment_web_parent);

        super.initViews();

        setTitleBar(new TitleBarConfigBuilder().setTitle(showTitle ? title : "").builder());

        if (agentWeb != null) {
            WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
            if (actionConfig != null) {
                Object javaObject = actionConfig.getJavaObject();
                if (javaObject != null) {
                    agentWeb.o().b(javaObject);
                }
            }
        }

        if (getWorkStageApp() != null) {
            loadWebUrl(getWorkStageApp().getAppUrl());
            String s = "b2d35e41a0644232be0ddb6b2b5b0306";
            if (s.equals(getWorkStageApp().getAppId())) {
                agentWeb.r().a().setDownloadListener(null);
            }
        }
    }

}
