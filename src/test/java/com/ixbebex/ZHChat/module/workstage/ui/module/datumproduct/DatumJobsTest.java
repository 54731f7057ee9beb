package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.RMBCentralParityFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.BondIndexTabFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.IndexMarketEntranceFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.Arrays;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DatumJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** F13: the benchmarks open on the RMB central parity, whose rates from the server show in its rows in the window, three at once at 320x470. */
    @Test
    public void centralParityRatesShow() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"ff64ad24b007b88433c05f3d9a1871f68eba7cbe\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        Fragment page = WorkbenchFixture.openApp(workbench, "ff64ad24b007b88433c05f3d9a1871f68eba7cbe");
        assertTrue(waitUntil(() -> find(page, RMBCentralParityFragment.class) != null && find(page, RMBCentralParityFragment.class).getView() != null));
        RecyclerView list = find(page, RMBCentralParityFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3));
        // At 320x470 the list takes the page's room below the tabs: all three pairs in view, each on one line.
        assertTrue("three rows in view", waitUntil(() -> {
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row == null || !row.itemView.isShown() || top(row.itemView) + row.itemView.getHeight() > top(list) + list.getHeight()
                        || top(row.itemView.findViewById(R.id.item_rmb_cp_central_price)) != top(row.itemView.findViewById(R.id.item_rmb_cp_ccy))) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals(Arrays.asList("USD/CNY", "7.1234"), texts(shownRow(list, 0)).subList(0, 2));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-info-benchmark/bench/cny/queryCcyPairCd").get(0).body.contains("\"userLogin\":\"rmb-user\""));
    }

    /**
     * F13: a bond index row of the index tab (指数) opens its trend: the day / week / month tabs (日线 / 周线 / 月线) in
     * the window, the day chart drawing the served candles in its plot, and the week tab showing the week chart in
     * the same place. The three charts stood in a column that pushed the tabs out of the window, and a chart drew no
     * candle (its items were never counted, so their range was never found).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bondIndexRowOpensItsTrend() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"ff64ad24b007b88433c05f3d9a1871f68eba7cbe\"]}");
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bocindex/getBondIndex", "{\"code\":0,\"records\":{\"mktDataUpdTm\":\"2026-05-21 17:00\","
                + "\"bondIndexList\":[{\"indxCtgry\":\"CFETS\",\"indxTp\":\"全价\",\"mktDataUpdDt\":\"2026-05-21\",\"opngPrc\":\"101.20\","
                + "\"clsngPrc\":\"101.35\",\"hghstPrc\":\"101.40\",\"lwstPrc\":\"101.10\",\"trdQnty\":\"120\"}]}}");
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            double open = 100 + (i % 9) * 0.2;
            days.append(i == 0 ? "" : ",").append(String.format("{\"mktDataUpdDt\":\"%s\",\"opngPrc\":\"%.2f\",\"clsngPrc\":\"%.2f\",\"hghstPrc\":"
                    + "\"%.2f\",\"lwstPrc\":\"%.2f\",\"trdQnty\":\"%d\"}", LocalDate.of(2026, 3, 1).plusDays(i), open, open + 0.3, open + 0.5, open - 0.2, 100 + i));
        }
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bocindex/getBondIndexTrendChart", "{\"code\":0,\"records\":[" + days + "]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        Fragment page = WorkbenchFixture.openApp(workbench, "ff64ad24b007b88433c05f3d9a1871f68eba7cbe");
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(3).view);
        assertTrue(waitUntil(() -> find(page, IndexMarketEntranceFragment.class) != null && find(page, IndexMarketEntranceFragment.class).getView() != null));
        tap(find(page, IndexMarketEntranceFragment.class).getView().findViewById(R.id.tab2_view));
        RecyclerView list = find(page, BondIndexTabFragment.class).getView().findViewById(R.id.recycleView);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // the list lays out no row at 320x470 (its own layout), so the row its adapter makes for the index is tapped
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        tap(row.itemView);
        TrendChartActivity trend = GroupFixture.follow(workbench.getActivity(), TrendChartActivity.class);
        TabLayout tabs = trend.findViewById(R.id.tabLayout);
        for (int i = 0; i < 3; i++) {
            assertTrue("tab " + i, shownInWindow(tabs.getTabAt(i).view));
        }
        View day = trend.findViewById(R.id.mixedLineGraph1);
        assertTrue(waitUntil(() -> day.isShown() && risePixels(day) > 0));
        tap(tabs.getTabAt(1).view);
        View week = trend.findViewById(R.id.mixedLineGraph2);
        assertTrue(waitUntil(() -> week.isShown() && !day.isShown() && top(week) == top(day) && risePixels(week) > 0));
    }

    /** How many pixels of the candles' rise colour the chart draws. */
    private static int risePixels(View chart) {
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int count = 0, rise = new ChartStyle2().riseColor;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                count += drawn.getPixel(x, y) == rise ? 1 : 0;
            }
        }
        return count;
    }

    /** The page's fragment of this class, however deep among its children. */
    static Fragment find(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
