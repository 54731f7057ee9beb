/*
 * Handles a tap on a work-stage app by deciding whether the user must consent before the app
 * opens, then opening it. Most apps are wrapped in a WorkStageWebFragment built from a
 * WebPageBuilder and handed to the view through onDataReady. One app id instead goes through the
 * requestEbondAuth consent flow and starts WebViewActivity. AuthDialogHelper shows the consent
 * prompts, and its callback does the opening only when the result is true.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import android.text.TextUtils;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.web.args.WebPageBuilder;

public class AppClickAction extends WorkStageAction {

    /**
     * Created once per action from the view, so every consent popup is shown in that view's
     * activity.
     */
    private final AuthDialogHelper authHelper;

    public AppClickAction(WorkStageView view) {
        authHelper = new AuthDialogHelper(view);
    }

    private Object createFragment(WorkStageApp app, WorkStageView page, WebPageBuilder build) {
        WorkStageWebFragment webFragment = new WorkStageWebFragment();
        build.applyTo(webFragment);
        WorkStageFragment2 fragment = (WorkStageFragment2) webFragment;
        WorkStageFragment2.withWorkApp(fragment, app);

        return fragment;
    }

    @Override
    public boolean canOpen(WorkStageApp app, WorkStageView view) {
        // 此处为电子债券的特殊处理
        if ("c03230f005926125".equals(app.getAppId())) {
            // The method returns true at once. The page opens later inside the callback, and
            // nothing opens if the result is false.
            authHelper.requestEbondAuth(app, (app1, result) -> {
                if (result) {
                    WebViewActivity.start(view.getActivity(), app.getAppUrl(), app.getAppName(), app.getAppId());
                }
            });
            return true;
        }
        String currentUrl = app.getAppUrl();
        // An app with no URL is reported as handled, but nothing is opened.
        if (TextUtils.isEmpty(currentUrl)) {
            return true;
        }

        WebPageBuilder build = new WebPageBuilder();
        build.setContext(view.getActivity());
        build.setWebUrl(app.getAppUrl());
        build.setTitle(app.getAppName());
        build.setShowTitle(true);
        build.setSubTitle(app.getDisplayName());
        build.setId(String.valueOf(app.getAppId()));

        // 这些应用需先经用户授权再打开
        boolean isFromLocal = "6f041508ef1b0a2057a371bc2191a174c7bb4b75".equals(app.getAppId()) && Constant.isFromLocal();
        boolean isSpecialAppOne = "31780fd0b42248567bd5b38e612ca4b26dc36786".equals(app.getAppId());
        boolean isSpecialAppTwo = "b2d35e41a0644232be0ddb6b2b5b0306".equals(app.getAppId());
        // The isFromLocal case also needs Constant.isFromLocal(). In any other mode that id skips
        // the prompt and opens directly.
        if ("8e2c76433855e1a5cc5c58e0d014dd2a06d503d0".equals(app.getAppId()) || isFromLocal || isSpecialAppOne || isSpecialAppTwo) {
            authHelper.requestAuth(app, (app1, result) -> {
                if (result) {
                    open(app, view, build);
                }
            });
        } else {
            open(app, view, build);
        }

        return true;
    }

    public void open(WorkStageApp app, WorkStageView page, WebPageBuilder build) {
        Object fragment = createFragment(app, page, build);
        if (fragment instanceof WorkStageFragment2) {
            page.onDataReady(fragment);
        }
    }
}
