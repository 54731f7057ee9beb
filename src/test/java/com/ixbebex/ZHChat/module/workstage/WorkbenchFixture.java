package com.ixbebex.ZHChat.module.workstage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;

import androidx.fragment.app.Fragment;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.helper.AppRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the workbench job tests: the main screen on the workbench tab, and a tap on an
 * app's tile, which shows the app's page inside the workbench as the app does.
 */
public final class WorkbenchFixture {
    /** The main screen that openWorkbench made last, to leave it (destroy) in a test. */
    public static ActivityController<MainActivity> mainScreen;

    private WorkbenchFixture() {
    }

    /** The main screen, switched to the workbench by its tab button; a user must be saved first. */
    public static WorkStageFragment openWorkbench() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        tap(main.findViewById(R.id.linlayout_workstage));
        WorkStageFragment[] found = new WorkStageFragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof WorkStageFragment && f.getView() != null) {
                    found[0] = (WorkStageFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Taps the tile of the app with this id (the one the server listed, or a native app of type 0
     * as AppRegistry makes them) and returns the page that the workbench then shows, or null.
     */
    public static Fragment openApp(WorkStageFragment workbench, String appId) {
        WorkStageApp app = WorkStageManager.getInstance().findAppById(appId);
        Fragment before = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        workbench.onAppClick(app != null ? app : AppRegistry.createApp(appId, appId, 0, 0, 0));
        waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null
                && workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != before);
        return workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
    }
}
