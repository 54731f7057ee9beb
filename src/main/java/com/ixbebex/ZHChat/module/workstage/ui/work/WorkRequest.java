package com.ixbebex.ZHChat.module.workstage.ui.work;

import androidx.fragment.app.Fragment;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

/**
 * A page's request for a result from another page: the code it is answered under, the page that
 * asks and the app it belongs to.
 */
public class WorkRequest {

    private int requestCode;
    private Fragment fragment;
    private WorkStageApp workStageApp;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public WorkStageApp getWorkStageApp() {
        return workStageApp;
    }

    public void setWorkStageApp(WorkStageApp workStageApp) {
        this.workStageApp = workStageApp;
    }
}
