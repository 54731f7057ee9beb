package com.ixbebex.ZHChat.module.workstage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.WorkStageAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** The workbench's app-store push for a local RMB user. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchPushJobsTest {
    static final String ACADEMY = "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * The RMB push that the main screen opens at start carries the server's app changes; an
     * unread count pushed on /RMB/APPSTORE/MESSAGE for the galaxy academy puts the badge on its
     * tile, with no market page opened.
     */
    @Test
    public void pushedUnreadCountShowsOnTheAppTile() {
        RecyclerView grid = WorkbenchFixture.openWorkbench().getView().findViewById(R.id.fragment_work_recyclerView);
        WorkStageAdapter apps = (WorkStageAdapter) grid.getAdapter();
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/APPSTORE/MESSAGE", "{\"appId\":\"" + ACADEMY + "\",\"unReadCount\":3}");
            ScreenText.laidOut(grid, 19200);
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(apps.getData().indexOf(apps.findAppById(ACADEMY)));
            return tile != null && tile.itemView.findViewById(R.id.work_app_unread_tip).getVisibility() == View.VISIBLE;
        }));
    }
}
