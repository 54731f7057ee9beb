package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.HistoryFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DepthDarkMarketAdapter2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** The FX market depth overview (app "11") for an FX user. */
@RunWith(RobolectricTestRunner.class)
public class DepthDarkMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
        // no permission kept from an earlier answer, as on a first start
        DepthMarketCache.getInstance(MyApplication.getInstance()).savePermission(null);
        DepthMarketCache.getInstance(MyApplication.getInstance()).saveOverviewIndex(0);
    }

    @After
    public void tearDown() {
        DepthMarketManager.getInstance().disconnect();
    }

    /** The page asks for the depth-market permission, and a central parity pushed on the bottom channel shows in its ticker. */
    @Test
    public void pushedCentralParityShowsInTheTicker() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11").getView();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cbsfx/deepmarket/v1/checkpermission").isEmpty()));
        assertTrue(waitUntil(DepthMarketManager.getInstance()::isConnected));

        backend.stub().publish("/DEPTHMKT/OVRV/BOTTOM", BackendStub.json("{\"data\":{\"cntrl_prty_vl\":\"7.1234\"}}"));
        assertTrue(waitUntil(() -> texts(page.findViewById(R.id.market_indicator)).contains("7.1234")));
    }

    /** A product the server's permission answer denies shows the no-permission view on its page; a granted one does not. */
    @Test
    public void deniedProductShowsNoPermission() {
        backend.stub().reply("/cfetsmessenger/cbsfx/deepmarket/v1/checkpermission",
                "{\"error_code\":0,\"result\":{\"spot\":\"0\",\"swap\":\"3\",\"fcl\":\"7\",\"gold\":\"0\",\"fxo\":\"1\",\"ccs\":\"1\",\"irs\":\"1\"}}");
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");

        assertTrue(waitUntil(() -> listPage(depth, 327688) != null && listPage(depth, 327688)
                .findViewById(R.id.fragment_depth_market_no_permission).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, listPage(depth, 327688).findViewById(R.id.fragment_depth_market_container).getVisibility());
        assertEquals(View.VISIBLE, listPage(depth, 327689).findViewById(R.id.fragment_depth_market_container).getVisibility());
    }

    /**
     * On the SPOT tab, a deal price pushed on a pair's channel shows in that pair's row, as the activity's own
     * window lays the list out (the product pager got 19 px and the list 0 px), each row under a quarter of
     * the window high; a row opens the pair's detail, whose K-line row lays its chart pager out with a height.
     */
    @Test
    public void pushedSpotDealShowsInItsRow() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        TabLayout tabs = depth.getView().findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 1));
        tap(tabs.getTabAt(1).view);
        assertTrue(waitUntil(() -> listPage(depth, 327688) != null));
        RecyclerView list = listPage(depth, 327688).findViewById(R.id.fragment_depth_market_recyclerview);
        View first = GroupFixture.shownRow(list, 0);
        assertTrue("row " + first.getHeight() + " px high", first.getHeight() < first.getRootView().getHeight() / 4);

        List<DepthMarketBean> pairs = ((DepthDarkMarketAdapter2) list.getAdapter()).getmData();
        int gbp = pairs.indexOf(pairs.stream().filter(b -> "GBP/CNY".equals(b.getCcy())).findFirst().get());
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/OVRV/SPOT/BIL/DL/GBP/CNY",
                    BackendStub.json("{\"data\":{\"ltst_prc\":\"9.1234\",\"mkt_data_upd_tm\":1765843200000}}"));
            return GroupFixture.texts(GroupFixture.shownRow(list, gbp)).contains("9.1234");
        }));

        tap(GroupFixture.shownRow(list, 0));
        Fragment[] page = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailFragment
                && f.getView() != null && f.getView().findViewById(R.id.rv_list) != null && (page[0] = f) != null)));
        RecyclerView detail = page[0].getView().findViewById(R.id.rv_list);
        View charts = GroupFixture.shownRow(detail, 1).findViewById(R.id.vp_fragment);
        assertTrue("charts " + charts.getHeight() + " px high", charts.isShown() && charts.getHeight() > 0);

        // the History tab shows its K-line chart with a height (the gear panel, shown by default, took the page)
        tap(((TabLayout) GroupFixture.shownRow(detail, 1).findViewById(R.id.tabLayout)).getTabAt(1).view);
        GraphBannerView[] banner = {null};
        assertTrue(waitUntil(() -> page[0].getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.HistoryFragment
                && (banner[0] = f.getView().findViewById(R.id.graph_banner)).getCurrentGraphView() != null)));
        assertTrue(banner[0].getCurrentGraphView() instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.KLineGraph);
        assertTrue("chart " + banner[0].getHeight() + " px high", banner[0].isShown() && banner[0].getHeight() > 0);
    }

    /**
     * The OVERVIEW tab as the activity's window lays it out (it was a placeholder): the Product page's
     * spot grid shows USD/CNY in its first card, under a quarter of the window high; the Tenor switch shows the
     * tenor page with its pair buttons (it threw: the page handed its read-only list of channels to the overview,
     * which adds the withdraw channel to it) and USD/CNY's rows, SPOT then ON (none showed: the rows were built from
     * the depth page's swap tenors instead of the overview's own tenor, spot and swap choices).
     */
    @Test
    public void overviewShowsSpotCardsAndSwitchesToTenors() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        RecyclerView[] spot = {null};
        assertTrue(waitUntil(() -> (spot[0] = depth.getView().findViewById(R.id.recyclerViewSpot)) != null
                && spot[0].getAdapter() != null && spot[0].getAdapter().getItemCount() > 0));
        View card = GroupFixture.shownRow(spot[0], 0);
        assertTrue(GroupFixture.texts(card), GroupFixture.texts(card).startsWith("USD/CNY|"));
        assertTrue("card " + card.getHeight() + " px high", card.getHeight() < card.getRootView().getHeight() / 4);

        tap(depth.getView().findViewById(R.id.over_view_tenor));
        ViewPager pages = depth.getView().findViewById(R.id.depth_over_view_viewpager);
        View usdCny = depth.getView().findViewById(R.id.over_view_tenor_usdcny);
        assertTrue(waitUntil(() -> pages.getCurrentItem() == 1 && usdCny.isShown() && usdCny.getHeight() > 0));
        View tenorPage = (View) usdCny.getParent();
        while (tenorPage.findViewById(R.id.fragment_depth_market_recyclerview) == null) {
            tenorPage = (View) tenorPage.getParent();
        }
        RecyclerView tenors = tenorPage.findViewById(R.id.fragment_depth_market_recyclerview);
        assertTrue(waitUntil(() -> tenors.getAdapter() != null && tenors.getAdapter().getItemCount() > 1));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(tenors, 0)).startsWith("SPOT|"));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(tenors, 1)).startsWith("ON|"));
    }

    /**
     * Tapped on OVERVIEW, the USD/CNY card flips to its mini line chart; the trade date's prices (before 06:45
     * the day before's, whose session the chart shows) pushed on its channel
     * draw a line in the push colour (white) on the card's own ground (the chart's box was white, the line white on it).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedOverviewCardDrawsItsPushedLine() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        RecyclerView[] spot = {null};
        assertTrue(waitUntil(() -> (spot[0] = depth.getView().findViewById(R.id.recyclerViewSpot)) != null
                && spot[0].getAdapter() != null && spot[0].getAdapter().getItemCount() > 0 && DepthMarketManager.getInstance().isConnected()));
        tap(GroupFixture.shownRow(spot[0], 0).findViewById(R.id.item_parent));
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            prices.append(i == 0 ? "" : ",").append("{\"ltst_prc\":\"7.1").append(i % 3)
                    .append("\",\"mkt_data_upd_tm\":").append(CalendarUtils.getDateAt(CalendarUtils.getTradeDateMillis(), 10, 0, 0) + i * 1_800_000L).append("}");
        }
        int[] line = {0};
        int[] ground = {0};
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY",
                    BackendStub.json("{\"full_push\":\"1\",\"data\":{\"ltst_prc_hstry\":[" + prices + "]}}"));
            View card = GroupFixture.shownRow(spot[0], 0);
            View chart = card.findViewById(R.id.mini_line_chartview);
            if (chart == null || !chart.isShown() || chart.getWidth() == 0) return false;
            Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(drawn));
            int cardGround = drawn.getPixel(1, card.getHeight() / 2);
            line[0] = 0;
            ground[0] = 0;
            int[] at = new int[2];
            int[] cardAt = new int[2];
            chart.getLocationInWindow(at);
            card.getLocationInWindow(cardAt);
            for (int x = at[0] - cardAt[0]; x < at[0] - cardAt[0] + chart.getWidth(); x++) {
                for (int y = at[1] - cardAt[1]; y < at[1] - cardAt[1] + chart.getHeight(); y++) {
                    int c = drawn.getPixel(x, y);
                    line[0] += Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 0xF0 ? 1 : 0;
                    ground[0] += c == cardGround ? 1 : 0;
                }
            }
            return line[0] > 0 && ground[0] * 2 > chart.getWidth() * chart.getHeight();
        }));
    }

    /**
     * On the CCS tab the window lays the quote rows out (the list got 0 px among 24dp stubs), each under a
     * quarter of the window high with its pair and tenor; the first row opens that swap's detail, with its
     * Benchmark curve tab.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ccsRowsShowAndOpenTheirDetail() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        TabLayout tabs = depth.getView().findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 5 && "CCS".equals(tabs.getTabAt(5).getText().toString())));
        tap(tabs.getTabAt(5).view);
        View[] page = {null};
        assertTrue(waitUntil(() -> (page[0] = cssIrsPage(depth, 6)) != null));
        View row = GroupFixture.shownRow(page[0].findViewById(R.id.fragment_css_irs_rv), 0);
        assertTrue(shownInWindow(row));
        assertTrue("row " + row.getHeight() + " px high", row.getHeight() < row.getRootView().getHeight() / 4);
        assertTrue(GroupFixture.texts(row), GroupFixture.texts(row).startsWith("CNY 3M SHIBOR/\nUSD SOFR|1Y|BIL|"));

        tap(row);
        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailFragment
                && (detail[0] = f) != null)));
        assertTrue(waitUntil(() -> ((TextView) detail[0].getView().findViewById(R.id.tvTitle)).getText().toString().startsWith("CNY 3M SHIBOR")));
        TabLayout charts = GroupFixture.shownRow(detail[0].getView().findViewById(R.id.rv_list), 1).findViewById(R.id.tabLayout);
        assertTrue(GroupFixture.texts(charts.getTabAt(1).view).endsWith("|Benchmark|"));
    }

    /**
     * On the OPTION tab the window lays out a quote row (both lists were 0 px in a 0-high frame), and iDeal
     * switches to the deals, whose first row lies in the window and opens its option's detail.
     */
    @Test
    public void optionQuotesAndDealsShowAndOpenTheirDetail() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        TabLayout tabs = depth.getView().findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 3));
        tap(tabs.getTabAt(3).view);
        View[] page = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DarkOptionFragment && (page[0] = f.getView()) != null)));
        tap(page[0].findViewById(R.id.fragment_option_quote));
        View quote = GroupFixture.shownRow(page[0].findViewById(R.id.fragment_option_rv), 0);
        assertTrue(shownInWindow(quote));
        assertTrue("row " + quote.getHeight() + " px high", quote.getHeight() < quote.getRootView().getHeight() / 4);
        assertTrue(GroupFixture.texts(quote), GroupFixture.texts(quote).startsWith("USD/CNY|BIL|1W|ATM|"));

        tap(page[0].findViewById(R.id.fragment_option_ideal));
        RecyclerView deals = page[0].findViewById(R.id.fragment_option_ideal_rv);
        assertTrue(waitUntil(() -> deals.getAdapter() != null && deals.getAdapter().getItemCount() > 0));
        View deal = GroupFixture.shownRow(deals, 0);
        assertTrue(shownInWindow(deal));
        assertTrue(GroupFixture.texts(deal), GroupFixture.texts(deal).startsWith("USD/CNY|"));
        tap(deal);
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailFragment
                && ((TextView) f.getView().findViewById(R.id.tvTitle)).getText().toString().startsWith("USD/CNY"))));
    }

    /** The user opens market depth, then leaves the main screen: its skin clean-up runs without a crash. */
    @Test
    public void leavingTheMainScreenAfterDepthDoesNotCrash() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        assertTrue(waitUntil(DepthMarketManager.getInstance()::isConnected));

        WorkbenchFixture.mainScreen.pause().stop().destroy();
        assertTrue(waitUntil(() -> !DepthMarketManager.getInstance().isConnected()));
        assertFalse(EventBus.getDefault().isRegistered(depth));
    }

    /**
     * The overview's menu switches to the light theme: the light depth page takes its place without a throw, lays
     * out its spot rows each under a quarter of the window high, and a row opens its detail laid out over it, whose
     * History tab draws the candles of 200 days (more than its window holds) clear of the value labels at its left,
     * opening on the newest days.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchingToTheLightThemeShowsTheLightPage() {
        backend.stub().reply("/cfetsmessenger/fxmkt/history/v1/queryfxspotinfo", MarketDetailJobsTest.history(200, 199));
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment depth = WorkbenchFixture.openApp(workbench, "11");
        assertTrue(waitUntil(() -> DepthMarketCache.getInstance(MyApplication.getInstance()).getPermission().hasSpot()));
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_switch_theme));

        Fragment[] light = {null};
        assertTrue(waitUntil(() -> (light[0] = workbench.getChildFragmentManager().findFragmentByTag("work_child_view")) instanceof DepthMarketFragment
                && light[0].getView() != null));
        RecyclerView[] rows = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : light[0].getChildFragmentManager().getFragments()) {
                if (f instanceof DepthMarketListFragment && f.getArguments().getInt("type") == 327688 && f.getView() != null) {
                    rows[0] = f.getView().findViewById(R.id.fragment_depth_market_recyclerview);
                }
            }
            return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getItemCount() > 0;
        }));
        // the first spot row as the activity's own window lays it out, shown with a height
        View row = GroupFixture.shownRow(rows[0], 0);
        // the row is one pair at its content's height (pair and tag, bid, ask in a line), not its fields stacked
        assertTrue("row " + row.getHeight() + " px high", row.getHeight() < row.getRootView().getHeight() / 4);
        assertTrue(light[0].getView().findViewById(R.id.tvRight) instanceof TextView);

        // a row of the light page opens the light detail page with that pair's title, laid out over the overview:
        // its quote list takes most of the window's height
        tap(row);
        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> light[0].getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MarketDetailFragment
                && f.getView() != null && ((TextView) (detail[0] = f).getView().findViewById(R.id.tvTitle)).getText().toString().startsWith("USD/CNY"))));
        View list = detail[0].getView().findViewById(R.id.rv_list);
        assertTrue(waitUntil(() -> list.isShown() && list.getHeight() > list.getRootView().getHeight() / 2));

        // scrolled down to its charts, the detail makes its real-time chart without a throw, and its
        // History tab shows the history chart
        View charts = GroupFixture.shownRow((RecyclerView) list, ((RecyclerView) list).getAdapter().getItemCount() - 1);
        tap(charts.findViewById(R.id.tv_tab3));
        HistoryFragment[] history = {null};
        assertTrue(waitUntil(() -> detail[0].getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HistoryFragment && f.getView() != null && f.getView().isShown() && (history[0] = (HistoryFragment) f) != null)));
        // its value labels stand in their own column at the chart's left (45dp: 10dp in, "7.0xxx" wide), no candle under them
        GraphBannerView banner = history[0].getView().findViewById(R.id.graph_banner);
        int[] labels = {0};
        int[] candles = {0};
        assertTrue(waitUntil(() -> {
            View chart = banner.getCurrentGraphView();
            if (chart == null || chart.getWidth() == 0) return false;
            Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(drawn));
            ChartStyle2 style = new ChartStyle2();
            float dp = chart.getResources().getDisplayMetrics().density;
            labels[0] = 0;
            candles[0] = 0;
            int plotCandles = 0;
            for (int y = (int) (30 * dp); y < chart.getHeight() - 24 * dp; y++) {
                for (int x = 0; x < chart.getWidth(); x++) {
                    int c = drawn.getPixel(x, y);
                    boolean candle = c == style.riseColor || c == style.fallColor;
                    if (x < 45 * dp) {
                        candles[0] += candle ? 1 : 0;
                        labels[0] += !candle && Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 500 ? 1 : 0;
                    } else {
                        plotCandles += candle ? 1 : 0;
                    }
                }
            }
            return plotCandles > 0 && labels[0] > 0;
        }));
        assertEquals(0, candles[0]);
        // it opens on the newest days: the newest, the one rising day, stands in the right tenth of the plot
        View chart = banner.getCurrentGraphView();
        float dp = chart.getResources().getDisplayMetrics().density;
        int right = (int) (chart.getWidth() - 10 * dp);
        assertTrue(waitUntil(() -> MarketDetailJobsTest.risePixels(chart, right - (right - (int) (52 * dp)) / 10, right) > 0));
    }

    /**
     * On the light page, opened from the dark one after its permission answer, the CCS tab shows a bid pushed on
     * a swap's channel with the CCS unit after it (the list was made as another product's, without units).
     */
    @Test
    public void lightCcsRowsShowTheirUnit() {
        RecyclerView list = lightCcsList();
        List<DepthMarketBean> swaps = DepthMarketHelper.getCcsMarketBeans(MyApplication.getInstance(), null);
        String unit = DepthMarketHelper.getUnitSuffix(6, swaps.get(0).getCcy());
        assertFalse(unit.isEmpty());
        assertTrue(waitUntil(() -> {
            backend.stub().publish(swaps.get(0).getQuotePath(),
                    BackendStub.json("{\"data\":{\"bid_rate\":\"12.5\",\"mkt_data_upd_tm\":1765843200000}}"));
            return GroupFixture.texts(GroupFixture.shownRow(list, 0)).contains("12.5");
        }));
        String row = GroupFixture.texts(GroupFixture.shownRow(list, 0));
        assertTrue(row, row.contains("|12.5" + unit + "|"));
    }

    /**
     * On the light page's CCS tab, a clear pushed on a swap that has had no quote yet is taken without a throw
     * (its empty update time was read as a number), and the next bid on that swap shows in its row.
     */
    @Test
    public void lightCcsRowTakesAClearBeforeItsFirstQuote() {
        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        try {
            RecyclerView list = lightCcsList();
            List<DepthMarketBean> swaps = DepthMarketHelper.getCcsMarketBeans(MyApplication.getInstance(), null);
            assertTrue(waitUntil(() -> {
                backend.stub().publish(swaps.get(0).getQuotePath(),
                        BackendStub.json("{\"data\":{\"bid_rate\":\"12.5\",\"mkt_data_upd_tm\":1765843200000}}"));
                return GroupFixture.texts(GroupFixture.shownRow(list, 0)).contains("12.5");
            }));

            backend.stub().publish(swaps.get(1).getQuotePath(), BackendStub.json("{\"clear\":1}"));
            assertTrue(waitUntil(() -> {
                backend.stub().publish(swaps.get(1).getQuotePath(),
                        BackendStub.json("{\"data\":{\"bid_rate\":\"13.5\",\"mkt_data_upd_tm\":1765843200000}}"));
                return GroupFixture.texts(GroupFixture.shownRow(list, 1)).contains("13.5");
            }));
            assertEquals(new ArrayList<String>(), thrown.causes);
        } finally {
            EventBus.getDefault().unregister(thrown);
        }
    }

    /** The list of the light page's CCS tab, tapped open. */
    private static RecyclerView lightCcsList() {
        Fragment light = openLightDepth();
        tap(light.getView().findViewById(R.id.fragment_depth_ccs));
        View[] page = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : light.getChildFragmentManager().getFragments()) {
                if (f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthCSSOrIRSListFragment
                        && f.getArguments().getInt("type") == 6) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        }));
        return page[0].findViewById(R.id.fragment_css_irs_rv);
    }

    /** What the pages' event handlers throw: EventBus catches it and posts it as a SubscriberExceptionEvent. */
    public static class Thrown {
        final List<String> causes = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            causes.add(event.causingSubscriber.getClass().getSimpleName() + ": " + event.throwable);
        }
    }

    /** The light depth page, switched to by the dark overview's menu once its permission answer is in. */
    private static Fragment openLightDepth() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment depth = WorkbenchFixture.openApp(workbench, "11");
        assertTrue(waitUntil(() -> DepthMarketCache.getInstance(MyApplication.getInstance()).getPermission().hasSpot()));
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_switch_theme));
        Fragment[] light = {null};
        assertTrue(waitUntil(() -> (light[0] = workbench.getChildFragmentManager().findFragmentByTag("work_child_view")) instanceof DepthMarketFragment
                && light[0].getView() != null));
        return light[0];
    }

    /** The view of the overview's CCS (6) or IRS (7) page, or null before it is made. */
    public static View cssIrsPage(Fragment depth, int type) {
        for (Fragment f : depth.getChildFragmentManager().getFragments()) {
            if (f instanceof DepthDarkCSSOrIRSListFragment && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        return null;
    }

    /** The view of the overview's list page of this product type (327688 spot, 327689 swap), or null before it is made. */
    public static View listPage(Fragment depth, int type) {
        for (Fragment f : depth.getChildFragmentManager().getFragments()) {
            if (f instanceof DepthDarkMarketListFragment && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        return null;
    }
}
