package com.ixbebex.ZHChat.module.workstage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the workbench tests: the main screen on the workbench tab, and a tap on an
 * app's tile in the grid, which shows the app's page inside the workbench as the app does.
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
     * Taps the tile of the app with this id that the workbench's grid lays out (scrolled to, as a
     * user scrolls the grid; from an open app's page the title bar's back leads to the grid first)
     * and returns the page that the workbench then shows. The test fails when the grid shows no
     * tile of that app.
     */
    public static Fragment openApp(WorkStageFragment workbench, String appId) {
        RecyclerView grid = workbench.getView().findViewById(R.id.fragment_work_recyclerView);
        if (!grid.isShown()) {
            tap(workbench.getView().findViewById(R.id.leftPane));
        }
        WorkStageAdapter tiles = (WorkStageAdapter) grid.getAdapter();
        RecyclerView.ViewHolder[] tile = new RecyclerView.ViewHolder[1];
        assertTrue("the workbench shows no tile of app " + appId, waitUntil(() -> {
            WorkStageApp app = tiles.findAppById(appId);
            if (app == null) {
                return false;
            }
            grid.scrollToPosition(tiles.getData().indexOf(app));
            tile[0] = grid.findViewHolderForAdapterPosition(tiles.getData().indexOf(app));
            return tile[0] != null && tile[0].itemView.isShown() && tile[0].itemView.getHeight() > 0;
        }));
        Fragment before = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        tap(tile[0].itemView);
        waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null
                && workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != before);
        return workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
    }
}
