package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.shownText;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail.MarketOverDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MiniLineChartView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** The FX market overview (app "77d76f05...") for an RMB user. */
@RunWith(RobolectricTestRunner.class)
public class MarketOverJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    @After
    public void tearDown() {
        DepthMarketManager.getInstance().disconnect();
    }

    /** For an RMB user whom the server lets chat, the overview opens with its four markets and a central parity pushed on its basis channel shows in the ticker. */
    @Test
    public void pushedCentralParityShowsInTheTicker() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21").getView();
        assertTrue(waitUntil(DepthMarketManager.getInstance()::isConnected));
        assertEquals(4, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());

        backend.stub().publish("/DEPTHMKT/OVRV/BOTTOM", BackendStub.json("{\"data\":{\"cntrl_prty_vl\":\"7.1234\"}}"));
        assertTrue(waitUntil(() -> texts(page.findViewById(R.id.market_indicator)).contains("7.1234")));
    }

    /**
     * A quote pushed on the SPOT topic's channel shows in the SPOT page's row for its pair, whose trend cell,
     * drawn in the window, lays no white box over the dark row (its chart drew a white ground).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedSpotQuoteShowsInItsRow() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null));

        assertTrue(waitUntil(() -> {
            backend.stub().publish("/MARKETDATA/DTLS/SPOT/USD/CNY",
                    BackendStub.json("{\"data\":[{\"ccy_pair\":\"USD/CNY\",\"bid_rate\":\"7.1111\",\"ask_rate\":\"7.1122\"}]}"));
            List<String> shown = texts(page(over, "SPOT").findViewById(R.id.market_recycler_view));
            return shown.contains("7.1111") && shown.contains("7.1122");
        }));
        // the window lays the list out again (the texts were read from a list laid out at 1080 wide)
        page(over, "SPOT").findViewById(R.id.market_recycler_view).requestLayout();
        View trend = page(over, "SPOT").findViewById(R.id.ml_mini_line_chartview);
        assertTrue(waitUntil(() -> inWindow(trend)));
        assertTrue("light share " + MoneyMarketJobsTest.lightShareInWindow(trend), MoneyMarketJobsTest.lightShareInWindow(trend) < 0.1);
    }

    /**
     * A point pushed on USD/CNY's trend channel shows in the trend of the SPOT page's USD/CNY row (the page
     * listened for every X/CNY pair's trend on the G10 channel, under a key no row's trend was bound to).
     */
    @Test
    public void pushedUsdCnyTrendPointShowsInItsRow() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null));
        View row = shownRow(page(over, "SPOT").findViewById(R.id.market_recycler_view), 0);
        assertTrue(texts(row).contains("USD/CNY"));
        MiniLineChartView trend = row.findViewById(R.id.ml_mini_line_chartview);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/marketdata/fxspt_cny/USD/CNY", BackendStub.json("{\"is_full_push\":\"0\",\"spotDatas\":[{\"ltst_prc\":\"7.1111\",\"upd_tm\":"
                    + System.currentTimeMillis() + ",\"open_prc_up_down\":\"0.0100\"}]}"));
            return trend.hasData();
        }));
    }

    /**
     * A SWAP filter saved before the overview reset the saved pairs (kept: the 1W tenor) still lists the 1W rows
     * when the user opens the overview again (the reset saved the pair list as the tenors and vol types too, so the
     * next opening listed no row).
     */
    @Test
    public void savedSwapTenorStillListsItsRows() {
        MarketTopicRepository.saveSelectorMap(List.of("USD/CNY"), List.of("1W"), List.of(), "SWAP");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment first = WorkbenchFixture.openApp(workbench, "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(first, "SWAP") != null));
        Fragment over = WorkbenchFixture.openApp(workbench, "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SWAP") != null));
        RecyclerView list = page(over, "SWAP").findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> texts(list).containsAll(List.of("USD/CNY", "1W"))));
    }

    /**
     * The user opens the overview, then leaves the main screen: its destruction runs the
     * overview's skin clean-up on the main screen's skin factory without a crash.
     */
    @Test
    public void leavingTheMainScreenAfterTheOverviewDoesNotCrash() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null && DepthMarketManager.getInstance().isConnected()));

        WorkbenchFixture.mainScreen.pause().stop().destroy();
        // The push client's handshake and disconnect run on the app's task pool, after the call.
        assertTrue(waitUntil(() -> !DepthMarketManager.getInstance().isConnected()));
        assertFalse(EventBus.getDefault().isRegistered(over));
    }

    /** Whether the view is shown with a size wholly inside its window, as the window lays it out. */
    private static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return shownInWindow(view) && view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth();
    }

    /**
     * A tap on the SPOT page's USD/CNY row opens the pair's detail: the pair in its title bar, and under the quote
     * block the day's figures (central parity, RMB index, ...) in the window; the central parity pushed on the
     * pair's reference channel shows in its figure.
     */
    @Test
    public void tappedPairOpensItsDetailWithTheDaysFigures() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null));
        View row = shownRow(page(over, "SPOT").findViewById(R.id.market_recycler_view), 0);
        assertTrue(texts(row).contains("USD/CNY"));
        tap(row);

        assertTrue(waitUntil(() -> detail(over) != null));
        View detail = detail(over).getView();
        assertEquals("USD/CNY", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        View figures = detail.findViewById(R.id.basic_view);
        assertTrue(waitUntil(() -> shownInWindow(figures) && texts(figures).contains("Central Parity")));
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/BIL/REF/USD/CNY",
                    BackendStub.json("{\"full_push\":0,\"clear\":0,\"data\":{\"cntrl_prty_vl\":\"7.1234\"}}"));
            return texts(figures).contains("7.1234");
        }));
        assertTrue(waitUntil(() -> shownInWindow(figures)));
        // the user leaves the detail by its back button, which ends its subscriptions
        tap(detail.findViewById(R.id.leftPane));
    }

    /**
     * Every pair the filter offers has its row: EUR/CNY, ticked as the filter starts, shows the quote pushed on its
     * channel in its row in the window, and a tap on the row opens its detail (only USD/CNY had a row).
     */
    @Test
    public void pushedEurCnyShowsInItsRowAndOpensItsDetail() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null));
        RecyclerView list = page(over, "SPOT").findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/MARKETDATA/DTLS/SPOT/EUR/CNY",
                    BackendStub.json("{\"data\":[{\"ccy_pair\":\"EUR/CNY\",\"bid_rate\":\"7.8111\",\"ask_rate\":\"7.8122\"}]}"));
            return shownText(list, "7.8111") != null;
        }));
        View row = shownRow(list, 1);
        assertTrue(shownText(row, "EUR/CNY") != null && shownText(row, "7.8122") != null);
        tap(row);

        assertTrue(waitUntil(() -> detail(over) != null));
        assertEquals("EUR/CNY", ((TextView) detail(over).getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * The FCL tab, tapped in the window, lists the USD CIROR tenors; a rate pushed on the FCL channel for O/N shows
     * in the ON row with its change and date, under the worded heads (no row showed: the rows read four keys where the
     * market listed three, and none named the channel's fields). Each tab's word lies whole in its tab (the tabs'
     * padding cut the first letter of SWAP and OPTION), as the words measure when drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedFclRateShowsInItsTenorsRow() {
        Fragment over = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "77d76f05e777994fb819372fef340cf468d58a21");
        // the user taps FCL once the page's push client has connected
        assertTrue(waitUntil(() -> page(over, "FCL") != null && shownText(over.getView(), "FCL") != null
                && DepthMarketManager.getInstance().isConnected()));
        View tab = shownText(over.getView(), "FCL");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        assertTrue(waitUntil(() -> ((ViewPager) over.getView().findViewById(R.id.viewpager)).getCurrentItem() == 3));
        for (String market : List.of("SPOT", "SWAP", "OPTION", "FCL")) {
            View word = shownText(over.getView().findViewById(R.id.tabLayout), market);
            View tabOf = word;
            while (!tabOf.isClickable()) {
                tabOf = (View) tabOf.getParent();
            }
            // the tab clips what it draws to its padding
            int[] wordAt = new int[2];
            int[] tabAt = new int[2];
            word.getLocationInWindow(wordAt);
            tabOf.getLocationInWindow(tabAt);
            assertTrue(market + " cut", wordAt[0] >= tabAt[0] + tabOf.getPaddingLeft()
                    && wordAt[0] + word.getWidth() <= tabAt[0] + tabOf.getWidth() - tabOf.getPaddingRight());
        }
        RecyclerView list = page(over, "FCL").findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/marketdata/usdbir_usdciror", BackendStub.json(
                    "{\"full_push\":0,\"data\":[{\"prd\":\"O/N\",\"prc\":\"5.3120\",\"prc_chng_pnt\":\"1.20\",\"data_tm\":\"2026-12-18\"}]}"));
            return texts(list).contains("5.3120");
        }));
        list.requestLayout();
        assertTrue(texts(shownRow(list, 0)).containsAll(List.of("ON", "5.3120", "1.20", "2026-12-18")));
        assertTrue(texts(page(over, "FCL").findViewById(R.id.market_head_parent)).containsAll(List.of("Tenor", "Rate(%)", "Chg(BP)")));
    }

    /**
     * Default skin: the title bar's skin button opens the light overview, whose SPOT rows show under their heads
     * in the window with the quote pushed for USD/CNY, beside the worded filter (the list was 0 px high under pieces
     * of a row, and the filter had no word nor width); the Ask value stands in the Ask head's column (the row's hidden
     * fourth cell kept room the heads did not, so the values stood left of their heads).
     */
    @Test
    public void lightOverviewShowsItsRows() {
        Fragment light = openLightOverview();
        View spot = lightPage(light, "SPOT");
        RecyclerView list = spot.findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/MARKETDATA/DTLS/SPOT/USD/CNY",
                    BackendStub.json("{\"data\":[{\"ccy_pair\":\"USD/CNY\",\"bid_rate\":\"7.1111\",\"ask_rate\":\"7.1122\"}]}"));
            return shownText(list, "7.1111") != null;
        }));
        View row = shownRow(list, 0);
        assertTrue(shownText(row, "USD/CNY") != null && shownText(row, "7.1122") != null);
        assertTrue(shownText(spot, "Bid") != null && shownText(light.getView(), "筛选") != null);
        assertUnderItsHead(shownText(spot.findViewById(R.id.market_head_parent), "Ask"), shownText(row, "7.1122"));
    }

    /**
     * Default skin: the light overview's OPTION tab, tapped in the window, heads its columns with the pair, the
     * vol type, Bid and Ask (only ATM stood over the tenors), and a quote pushed for the 1D ATM shows under Bid and Ask
     * in its row, the vol type under its head (the rows bound as many values as there were heads: the tenor alone).
     */
    @Test
    public void lightOptionRowsStandUnderTheirHeads() {
        Fragment light = openLightOverview();
        // the user taps OPTION once the page's push client has connected
        assertTrue(waitUntil(DepthMarketManager.getInstance()::isConnected));
        View tab = shownText(light.getView().findViewById(R.id.tabLayout), "OPTION");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        View option = lightPage(light, "OPTION");
        // the pager slides to the tapped page over the frames the screen draws
        View window = option.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(waitUntil(() -> {
            window.draw(frame);
            int[] at = new int[2];
            option.getLocationInWindow(at);
            return at[0] == 0;
        }));
        RecyclerView list = option.findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/OPTION/BIL/QT/ATM/USD/CNY/1D",
                    BackendStub.json("{\"full_push\":1,\"data\":{\"bid_rate\":\"4.1200\",\"ask_rate\":\"4.3400\"}}"));
            return shownText(shownRow(list, 0), "4.1200") != null;
        }));
        View row = shownRow(list, 0);
        View heads = option.findViewById(R.id.market_head_parent);
        assertTrue(shownText(row, "1D") != null && shownText(heads, "USD/CNY") != null);
        assertUnderItsHead(shownText(heads, "Vol Type"), shownText(row, "ATM"));
        assertUnderItsHead(shownText(heads, "Bid"), shownText(row, "4.1200"));
        assertUnderItsHead(shownText(heads, "Ask"), shownText(row, "4.3400"));
    }

    /** The light overview, opened by the dark overview's skin button in the title bar, its SPOT page made. */
    private static Fragment openLightOverview() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment over = WorkbenchFixture.openApp(workbench, "77d76f05e777994fb819372fef340cf468d58a21");
        assertTrue(waitUntil(() -> page(over, "SPOT") != null));
        tap(over.getView().findViewById(R.id.ivRigth));
        Fragment[] light = {null};
        assertTrue(waitUntil(() -> (light[0] = workbench.getChildFragmentManager().findFragmentByTag("work_child_view"))
                instanceof com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment && light[0].getView() != null));
        assertTrue(waitUntil(() -> lightPage(light[0], "SPOT") != null));
        return light[0];
    }

    /** Asserts that the value's cell spans the same stretch of the window as its head's. */
    private static void assertUnderItsHead(View head, View value) {
        int[] headAt = new int[2];
        int[] valueAt = new int[2];
        head.getLocationInWindow(headAt);
        value.getLocationInWindow(valueAt);
        assertEquals("left edge", headAt[0], valueAt[0]);
        assertEquals("right edge", headAt[0] + head.getWidth(), valueAt[0] + value.getWidth());
    }

    /** The light overview's page of the market, or null. */
    private static View lightPage(Fragment light, String market) {
        for (Fragment f : light.getChildFragmentManager().getFragments()) {
            if (f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment2
                    && market.equals(((com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment2) f).topicName)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The pair's detail shown from the overview, or null. */
    private static MarketOverDetailFragment detail(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof MarketOverDetailFragment && f.getView() != null) {
                return (MarketOverDetailFragment) f;
            }
            MarketOverDetailFragment found = detail(f);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View page(Fragment over, String market) {
        for (Fragment f : over.getChildFragmentManager().getFragments()) {
            if (f instanceof MarketOverFragment2 && market.equals(((MarketOverFragment2) f).marketType)) {
                return f.getView();
            }
        }
        return null;
    }
}
