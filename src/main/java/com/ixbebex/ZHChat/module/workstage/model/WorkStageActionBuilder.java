/*
 * Fluent builder that collects the settings for one workstage action and turns them into a
 * WorkStageActionConfig. Each setter stores one value and returns the builder for chaining. build
 * packs the values into the config and, only when setNewOpenMainUI was called and an Activity was
 * given, also opens MainActivity with that config.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.app.Activity;
import android.content.Intent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;

public class WorkStageActionBuilder<T extends Object> {
    private String appId;
    private int actionType;
    private String title;
    private String webUrl;
    private String webUrlSuffix;
    private T data;
    private String localMsgId;
    private String sessionId;
    /**
     * returnIndexUI starts at -1 and destroyThisUi at true, so a build that navigates finishes the
     * calling Activity unless told otherwise.
     */
    private int returnIndexUI = -1;
    private boolean destroyThisUi = true;
    private boolean isNewOpenMainUI;
    private String advertId;
    private Activity mActivity;
    private androidx.collection.ArrayMap<String, Object> mJavaObject;

    public WorkStageActionBuilder() {
    }

    public WorkStageActionBuilder(Activity activity) {
        mActivity = activity;
    }

    public WorkStageActionConfig<T> build() {
        WorkStageActionConfig<T> config = new WorkStageActionConfig<>(appId, actionType, title,
                webUrl, webUrlSuffix,
                mJavaObject, localMsgId,
                sessionId, returnIndexUI, advertId, isNewOpenMainUI, data);
        if (isNewOpenMainUI) {
            // Without an Activity there is nothing to navigate from, so the config is returned
            // without opening anything.
            if (mActivity == null) return config;
            // Workstage activities are closed first, then MainActivity is started with action
            // "new_open_ui_and_load_web" and the config under "work_stage_config"; the config must
            // therefore be storable as an Intent extra.
            WorkStageManager.getInstance().finishWorkStageActivities();
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.setAction("new_open_ui_and_load_web");
            intent.putExtra("work_stage_config", config);
            mActivity.startActivity(intent);
            if (destroyThisUi) {
                mActivity.finish();
            }
            // The transition override follows startActivity and finish so it applies to this
            // switch.
            mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        return config;
    }

    public WorkStageActionBuilder<T> setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public WorkStageActionBuilder<T> setAdvertId(String advertId) {
        this.advertId = advertId;
        return this;
    }

    public WorkStageActionBuilder<T> setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public WorkStageActionBuilder<T> setData(T data) {
        this.data = data;
        return this;
    }

    public WorkStageActionBuilder<T> setDestroyThisUi(boolean destroyThisUi) {
        this.destroyThisUi = destroyThisUi;
        return this;
    }

    /**
     * There is no way to clear this flag once it is set.
     */
    public WorkStageActionBuilder<T> setNewOpenMainUI() {
        isNewOpenMainUI = true;
        return this;
    }

    public WorkStageActionBuilder<T> setLocalMsgAndSessionId(String localMsgId, String sessionId) {
        this.localMsgId = localMsgId;
        this.sessionId = sessionId;
        return this;
    }

    public WorkStageActionBuilder<T> setReturnIndexUI(int returnIndexUI) {
        this.returnIndexUI = returnIndexUI;
        return this;
    }

    public WorkStageActionBuilder<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public WorkStageActionBuilder<T> setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

}
