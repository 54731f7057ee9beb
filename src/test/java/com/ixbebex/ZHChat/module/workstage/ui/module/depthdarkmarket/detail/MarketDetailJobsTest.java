package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.laidOut;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketJobsTest.listPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthCSSOrIRSListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.OptionFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FCL_CURVE_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;

import java.util.List;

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

/** The detail page (title, prices, charts) of a pair tapped on the FX market depth overview (app "11"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketDetailJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
        DepthMarketCache.getInstance(MyApplication.getInstance()).savePermission(null);
    }

    private Fragment depth;

    @After
    public void tearDown() {
        // the page leaves as the back key leaves it, so that its push and event listeners go with it
        MarketDetailFragment detail = find(depth.getActivity().getSupportFragmentManager());
        if (detail != null) detail.getParentFragmentManager().beginTransaction().remove(detail).commitNow();
        DepthMarketManager.getInstance().disconnect();
    }

    /** Tapping a spot row opens that pair's detail page: its title, a deal pushed on its detail channel, its real-time chart on the dark ground, and its K-line history from the server, on the dark ground too. */
    @Test
    public void tappedSpotRowOpensItsDetail() {
        depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        ((ViewPager) depth.getView().findViewById(R.id.fragment_depth_market_viewpager)).setCurrentItem(1);
        assertTrue(waitUntil(() -> listPage(depth, 327688) != null && DepthMarketManager.getInstance().isConnected()));
        RecyclerView rows = listPage(depth, 327688).findViewById(R.id.fragment_depth_market_recyclerview);
        tap(GroupFixture.shownRow(rows, 0));

        assertTrue(waitUntil(() -> find(depth.getActivity().getSupportFragmentManager()) != null));
        View detail = find(depth.getActivity().getSupportFragmentManager()).getView();
        assertTrue(waitUntil(() -> ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString().contains("USD/CNY")));
        assertTrue(waitUntil(() -> laidOut(detail, 19200) != null
                && !backend.stub().requests("/cfetsmessenger/fxmkt/history/v1/queryfxspotinfo").isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/fxmkt/history/v1/queryfxspotinfo").get(0).body.contains("USD/CNY"));
        // the K-line chart's source holds the server's two days
        HistoryFragment history = (HistoryFragment) find(depth.getActivity().getSupportFragmentManager())
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HistoryFragment).findFirst().get();
        List<?>[] candles = {null};
        history.getCandleNotifier().register((data, type) -> candles[0] = data == null ? null : data.getCandles());
        assertTrue(waitUntil(() -> {
            history.getCandleNotifier().notifyChanged();
            return candles[0] != null && candles[0].size() == 2;
        }));
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/BIL/DL/USD/CNY", BackendStub.json("{\"data\":{\"ltst_prc\":\"9.2345\",\"mkt_data_upd_tm\":1765843200000}}"));
            return texts(detail, 19200).contains("9.2345");
        }));
        // its real-time chart is drawn in the dark skin: no white box over the navy page
        GraphBannerView lines = find(depth.getActivity().getSupportFragmentManager()).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RealTimeFragment).findFirst().get().getView().findViewById(R.id.graph_banner);
        assertTrue(waitUntil(() -> lines.getCurrentGraphView() != null && lines.getCurrentGraphView().getHeight() > 0
                && MoneyMarketJobsTest.lightShare(lines.getCurrentGraphView()) < 0.1));

        // on the History tab, tapped as a user does, the chart draws those days' candles in their rise colour
        // inside its plot (the strips beside an empty grid rect were cleared, and with them the whole plot)
        tap(((TabLayout) GroupFixture.shownRow(detail.findViewById(R.id.rv_list), 1).findViewById(R.id.tabLayout)).getTabAt(1).view);
        GraphBannerView banner = history.getView().findViewById(R.id.graph_banner);
        assertTrue(waitUntil(() -> banner.getCurrentGraphView() != null && banner.getCurrentGraphView().isShown()
                && risePixels(banner.getCurrentGraphView()) > 0));
        // its values are written once, left of the plot: nothing is drawn right of the plot (a second, 2-decimal column stood there, over the last candles)
        assertEquals(0, drawnRightOfPlot(banner.getCurrentGraphView()));
        // drawn in the dark skin, its plot and date strip lay no light box over the navy page (the plot was #FAFAFA, the strip white)
        assertTrue("light share " + MoneyMarketJobsTest.lightShare(banner.getCurrentGraphView()),
                MoneyMarketJobsTest.lightShare(banner.getCurrentGraphView()) < 0.1);
    }

    /** A clear pushed on a spot pair's reference channel blanks the central parity its detail page shows. */
    @Test
    public void clearedReferenceBlanksTheCentralParity() {
        depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        ((ViewPager) depth.getView().findViewById(R.id.fragment_depth_market_viewpager)).setCurrentItem(1);
        assertTrue(waitUntil(() -> listPage(depth, 327688) != null && DepthMarketManager.getInstance().isConnected()));
        tap(GroupFixture.shownRow(listPage(depth, 327688).findViewById(R.id.fragment_depth_market_recyclerview), 0));
        assertTrue(waitUntil(() -> find(depth.getActivity().getSupportFragmentManager()) != null));
        View detail = find(depth.getActivity().getSupportFragmentManager()).getView();
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/BIL/REF/USD/CNY", BackendStub.json("{\"full_push\":1,\"data\":{\"cntrl_prty_vl\":\"7.1111\"}}"));
            return texts(detail, 19200).contains("7.1111");
        }));
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/BIL/REF/USD/CNY", BackendStub.json("{\"clear\":1,\"data\":{}}"));
            return !texts(detail, 19200).contains("7.1111");
        }));
    }

    /**
     * An FX lending detail's Benchmark tab shows its curve-type choice in the window with a word (it was 0x19,
     * wordless, below the window); tapped, it opens the choices, and a tap on another choice's row (the handler sat
     * on a wordless strip in it) closes them and names the chosen curve over the chart.
     */
    @Test
    public void fclBenchmarkCurveTypeIsChosenFromItsPopup() {
        depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        TabLayout tabs = depth.getView().findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 4 && DepthMarketManager.getInstance().isConnected()));
        tap(tabs.getTabAt(4).view);
        assertTrue(waitUntil(() -> listPage(depth, 327696) != null));
        tap(GroupFixture.shownRow(listPage(depth, 327696).findViewById(R.id.fragment_depth_market_recyclerview), 0));
        assertTrue(waitUntil(() -> find(depth.getActivity().getSupportFragmentManager()) != null));
        MarketDetailFragment detail = find(depth.getActivity().getSupportFragmentManager());
        RecyclerView list = detail.getView().findViewById(R.id.rv_list);
        TabLayout charts = GroupFixture.shownRow(list, 1).findViewById(R.id.tabLayout);
        assertTrue(GroupFixture.texts(charts.getTabAt(2).view).endsWith("|Benchmark|"));
        tap(charts.getTabAt(2).view);
        CurveFragment[] curve = {null};
        assertTrue(waitUntil(() -> detail.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CurveFragment && f.getView() != null && f.getView().isShown() && (curve[0] = (CurveFragment) f) != null)));
        list.scrollBy(0, list.getHeight());
        TextView choice = curve[0].getView().findViewById(R.id.tv_arrow_down);
        assertTrue(waitUntil(() -> shownInWindow(choice)));
        assertEquals("Curve type", choice.getText().toString());

        tap(choice);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View second = GroupFixture.shownRow(popup.getContentView().findViewById(R.id.recyclerView), 1);
        assertEquals(FCL_CURVE_TYPE.CURVE_TYPE_2.getDescription() + "|", GroupFixture.texts(second));
        tap(second.findViewById(R.id.ll_top));
        assertFalse(popup.isShowing());
        assertEquals(FCL_CURVE_TYPE.CURVE_TYPE_2.getDescription(), ((TextView) curve[0].getView().findViewById(R.id.tv_description)).getText().toString());
    }

    /**
     * In the light theme: an option quote's detail, its Curve tab, Time: the times are listed in the bubble, each
     * open time's word apart from the bubble's fill as the popup draws it (white words stood on the default skin's
     * white fill).
     */
    @Test
    public void lightOptionCurveTimesReadOnTheirBubble() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        depth = WorkbenchFixture.openApp(workbench, "11");
        assertTrue(waitUntil(() -> DepthMarketCache.getInstance(MyApplication.getInstance()).getPermission().hasSpot()));
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_switch_theme));
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") instanceof DepthMarketFragment
                && (depth = workbench.getChildFragmentManager().findFragmentByTag("work_child_view")).getView() != null));
        View option = (View) ScreenText.shownText(depth.getView(), "Option").getParent();
        tap(option);
        View[] page = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OptionFragment && (page[0] = f.getView()) != null)));
        tap(page[0].findViewById(R.id.fragment_option_quote));
        tap(GroupFixture.shownRow(page[0].findViewById(R.id.fragment_option_rv), 0));
        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment && (detail[0] = f) != null)));
        RecyclerView list = detail[0].getView().findViewById(R.id.rv_list);
        View charts = GroupFixture.shownRow(list, list.getAdapter().getItemCount() - 1);
        assertEquals("Curve", ((TextView) charts.findViewById(R.id.tv_tab3)).getText().toString());
        tap(charts.findViewById(R.id.tv_tab3));
        View[] time = {null};
        assertTrue(waitUntil(() -> {
            list.scrollBy(0, list.getHeight());
            return detail[0].getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                    && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.CurveFragment
                    && shownInWindow(time[0] = f.getView().findViewById(R.id.tv_arrow_down2)));
        }));
        tap(time[0]);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View bubble = popup.getContentView();
        RecyclerView times = bubble.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> times.getChildCount() == 5 && bubble.getHeight() > 0));
        Bitmap drawn = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(drawn));
        int open = 0;
        for (int i = 0; i < times.getChildCount(); i++) {
            View row = times.getChildAt(i);
            TextView word = row.findViewById(R.id.tv_content);
            if (!row.findViewById(R.id.ll_top).isEnabled()) continue;
            open++;
            int[] at = new int[2];
            int[] origin = new int[2];
            word.getLocationInWindow(at);
            bubble.getLocationInWindow(origin);
            // the fill just left of the word, between the mark and its first letter
            int fill = drawn.getPixel(at[0] - origin[0] - 2, at[1] - origin[1] + word.getHeight() / 2);
            assertTrue(word.getText() + ": " + Integer.toHexString(word.getCurrentTextColor()) + " on " + Integer.toHexString(fill),
                    Math.abs(luminance(word.getCurrentTextColor()) - luminance(fill)) > 100);
        }
        assertTrue(open > 0);
    }

    /**
     * In the light theme, a deal pushed on an IRS swap's detail shows as its latest price (the page threw on it: the
     * deal's SOFR O/N was written to a row of a quote list that an IRS page does not have).
     */
    @Test
    public void lightIrsDetailShowsAPushedDeal() {
        Fragment detail = lightIrsDetail();
        assertTrue(waitUntil(() -> {
            backend.stub().publish(irsDeals(detail), BackendStub.json("{\"data\":{\"ltst_prc\":\"2.3456\",\"sofr_on\":\"4.3100\",\"mkt_data_upd_tm\":1765843200000}}"));
            return texts(detail.getView()).contains("2.3456");
        }));
    }

    /**
     * In the light theme, a finger held on an IRS swap's real-time chart shows the time and values there in a box
     * beside it (no box showed: the chart read the index of its landscape legend, never set in portrait).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightRealTimeChartShowsTheValuesUnderAFinger() {
        Fragment detail = lightIrsDetail();
        long ten = CalendarUtils.getDateAt(CalendarUtils.getTradeDateMillis(), 10, 0, 0);
        assertTrue(waitUntil(() -> {
            backend.stub().publish(irsDeals(detail), BackendStub.json("{\"data\":{\"ltst_prc\":\"2.3456\",\"mkt_data_upd_tm\":" + ten + "}}"));
            return texts(detail.getView()).contains("2.3456");
        }));
        GraphBannerView banner = detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.RealTimeFragment)
                .findFirst().get().getView().findViewById(R.id.graph_banner);
        assertTrue(waitUntil(() -> banner.getCurrentGraphView() != null && banner.getCurrentGraphView().getWidth() > 0));
        View chart = banner.getCurrentGraphView();
        Bitmap before = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(before));
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, chart.getWidth() / 2f + 1, chart.getHeight() / 2f, 0));
        Bitmap held = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(held));
        // the columns the finger changes: a box of text is wider than the line and the rings marking the point
        int changed = 0;
        for (int x = 0; x < chart.getWidth(); x++) {
            for (int y = 0; y < chart.getHeight(); y++) {
                if (before.getPixel(x, y) != held.getPixel(x, y)) {
                    changed++;
                    break;
                }
            }
        }
        assertTrue(changed + " columns changed", changed > 40 * chart.getResources().getDisplayMetrics().density);
    }

    /** The light theme's detail of the first swap on its IRS page. */
    private Fragment lightIrsDetail() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        depth = WorkbenchFixture.openApp(workbench, "11");
        assertTrue(waitUntil(() -> DepthMarketCache.getInstance(MyApplication.getInstance()).getPermission().hasSpot()));
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_switch_theme));
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") instanceof DepthMarketFragment
                && (depth = workbench.getChildFragmentManager().findFragmentByTag("work_child_view")).getView() != null));
        tap(depth.getView().findViewById(R.id.fragment_depth_irs));
        RecyclerView[] rows = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof DepthCSSOrIRSListFragment && f.getArguments().getInt("type") == 7
                && (rows[0] = f.getView().findViewById(R.id.fragment_css_irs_rv)).getAdapter() != null && rows[0].getAdapter().getItemCount() > 0)));
        tap(GroupFixture.shownRow(rows[0], 0));
        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> depth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f instanceof com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment && (detail[0] = f) != null)));
        return detail[0];
    }

    /** The channel of the deals of the IRS swap that detail shows. */
    private static String irsDeals(Fragment detail) {
        Bundle swap = detail.getArguments();
        return "/DEPTHMKT/DTLS/G7IRS/BIL/DL/" + (TextUtils.isEmpty(swap.getString("ccyTopic"))
                ? swap.getSerializable("currency") : swap.getString("ccyTopic")) + "/" + swap.getString("deadline");
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * A CNY 3M SHIBOR cross currency swap's Benchmark curve, drawn as the served curves come in: the tenor names
     * stand under the points (they were written below the chart's bottom edge), and the values stand in one column,
     * at the left of the plot and within its height (a second column stood right of the plot, and the left one ran
     * above and below it, over the whole chart's height).
     */
    @Test
    public void ccsCurveNamesItsTenorsAndValuesInOneColumn() {
        depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        TabLayout tabs = depth.getView().findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 5 && DepthMarketManager.getInstance().isConnected()));
        tap(tabs.getTabAt(5).view);
        assertTrue(waitUntil(() -> DepthDarkMarketJobsTest.cssIrsPage(depth, 6) != null));
        tap(GroupFixture.shownRow(DepthDarkMarketJobsTest.cssIrsPage(depth, 6).findViewById(R.id.fragment_css_irs_rv), 0));
        assertTrue(waitUntil(() -> find(depth.getActivity().getSupportFragmentManager()) != null));
        MarketDetailFragment detail = find(depth.getActivity().getSupportFragmentManager());
        RecyclerView list = detail.getView().findViewById(R.id.rv_list);
        tap(((TabLayout) GroupFixture.shownRow(list, 1).findViewById(R.id.tabLayout)).getTabAt(1).view);
        GraphBannerView[] banner = {null};
        assertTrue(waitUntil(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CurveFragment
                && f.getView() != null && (banner[0] = f.getView().findViewById(R.id.graph_banner)).getCurrentGraphView() != null)));
        list.scrollBy(0, list.getHeight());

        String curve = "[{\"prd\":\"1Y\",\"crv_vl\":\"2.10\"},{\"prd\":\"2Y\",\"crv_vl\":\"2.25\"},{\"prd\":\"3Y\",\"crv_vl\":\"2.31\"},"
                + "{\"prd\":\"4Y\",\"crv_vl\":\"2.40\"},{\"prd\":\"5Y\",\"crv_vl\":\"2.52\"}]";
        int[] tenors = {0};
        int[] besideThePlot = {0};
        assertTrue(waitUntil(() -> {
            for (String[] line : new String[][]{{"LB", "\"2."}, {"L0", "\"2.6"}, {"LA", "\"3."}}) {
                backend.stub().publish("/DEPTHMKT/DTLS/FXCCS/CURVE/CCSCS3" + line[0], BackendStub.json("{\"update_time\":1765843200000,"
                        + "\"full_push\":1,\"clear\":0,\"data\":" + curve.replace("\"2.", line[1]) + "}"));
            }
            View chart = banner[0].getCurrentGraphView();
            if (chart.getHeight() == 0 || !chart.isShown()) return false;
            Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(shot));
            float dp = chart.getResources().getDisplayMetrics().density;
            // the plot, as the chart's style sets its margins: 52dp at the left, 26dp over it, 30dp under it
            int left = (int) (52 * dp), top = (int) (26 * dp), bottom = chart.getHeight() - (int) (30 * dp);
            int bid = 0;
            for (int x = left; x < chart.getWidth(); x++) {
                for (int y = top; y < bottom; y++) {
                    int c = shot.getPixel(x, y);
                    bid += Color.alpha(c) > 128 && Color.red(c) < 130 && Color.green(c) > 150 && Color.blue(c) > 200 ? 1 : 0;
                }
            }
            // the words in a strip just under the plot, counted as runs of drawn columns apart by more than 6dp
            tenors[0] = 0;
            int lastDrawn = -chart.getWidth();
            for (int x = 0; x < chart.getWidth(); x++) {
                boolean drawn = false;
                for (int y = bottom + 2; y < bottom + 12 * dp; y++) drawn |= Color.alpha(shot.getPixel(x, y)) != 0;
                if (drawn) {
                    if (x - lastDrawn > 6 * dp) tenors[0]++;
                    lastDrawn = x;
                }
            }
            // anything in the 12dp at the chart's right beside the plot, and left of the plot below it
            besideThePlot[0] = 0;
            for (int y = top; y < chart.getHeight(); y++) {
                for (int x = 0; x < chart.getWidth(); x++) {
                    boolean right = x >= chart.getWidth() - 12 * dp && y < bottom;
                    boolean leftBelow = x < left - 10 * dp && y > bottom;
                    if ((right || leftBelow) && Color.alpha(shot.getPixel(x, y)) != 0) besideThePlot[0]++;
                }
            }
            return bid > 0 && tenors[0] == 5;
        }));
        assertEquals(0, besideThePlot[0]);
    }

    /**
     * The History tab of a pair with 200 days opens on its newest 50 days (the newest, the one rising candle among
     * the last 60, at the plot's right) and a drag to the right brings older days in: another rising day, 59 days
     * older, then stands in the plot and the newest has left it. It opened on the oldest 50 days, all falling, and a
     * drag only moved the selection.
     */
    @Test
    public void historyOpensOnItsNewestDaysAndADragShowsOlderOnes() {
        backend.stub().reply("/cfetsmessenger/fxmkt/history/v1/queryfxspotinfo", history(200, 140, 199));
        depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        ((ViewPager) depth.getView().findViewById(R.id.fragment_depth_market_viewpager)).setCurrentItem(1);
        assertTrue(waitUntil(() -> listPage(depth, 327688) != null));
        tap(GroupFixture.shownRow(listPage(depth, 327688).findViewById(R.id.fragment_depth_market_recyclerview), 0));
        assertTrue(waitUntil(() -> find(depth.getActivity().getSupportFragmentManager()) != null));
        MarketDetailFragment page = find(depth.getActivity().getSupportFragmentManager());
        tap(((TabLayout) GroupFixture.shownRow(page.getView().findViewById(R.id.rv_list), 1).findViewById(R.id.tabLayout)).getTabAt(1).view);
        HistoryFragment history = (HistoryFragment) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragment).findFirst().get();
        GraphBannerView banner = history.getView().findViewById(R.id.graph_banner);
        float dp = page.getResources().getDisplayMetrics().density;
        int[] plot = {0, 0};
        assertTrue(waitUntil(() -> {
            View chart = banner.getCurrentGraphView();
            int[] at = new int[2];
            if (chart == null || !chart.isShown() || chart.getWidth() == 0) return false;
            // in the window: the History page slides in as the window draws its frames
            frame(chart);
            chart.getLocationInWindow(at);
            if (at[0] < 0 || at[0] + chart.getWidth() > chart.getRootView().getWidth()) return false;
            plot[0] = (int) (52 * dp);
            plot[1] = (int) (chart.getWidth() - 10 * dp);
            return risePixels(chart, plot[1] - (plot[1] - plot[0]) / 10, plot[1]) > 0;
        }));
        View chart = banner.getCurrentGraphView();
        drag(chart, chart.getWidth() * 0.3f, chart.getWidth() * 0.8f);
        assertTrue(waitUntil(() -> risePixels(chart, plot[0], plot[1]) > 0));
        assertEquals(0, risePixels(chart, plot[1] - (plot[1] - plot[0]) / 10, plot[1]));
    }

    /**
     * A history answer of that many days from 2026-03-13, each a falling candle except the rising days given (day
     * indexes from 0, the oldest).
     */
    public static String history(int days, int... rising) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < days; i++) {
            int day = i;
            double base = 7.0 + (i % 10) / 1000.0;
            boolean rise = java.util.Arrays.stream(rising).anyMatch(r -> r == day);
            rows.append(i == 0 ? "" : ",").append(String.format("{\"create_time\":\"%s\",\"opening_price\":\"%.4f\",\"closing_price\":"
                    + "\"%.4f\",\"highest_price\":\"%.4f\",\"minimum_price\":\"%.4f\"}", java.time.LocalDate.of(2026, 3, 13).plusDays(i).toString()
                    .replace("-", ""), rise ? base : base + 0.004, rise ? base + 0.004 : base, base + 0.006, base - 0.002));
        }
        return "{\"error_code\":0,\"ltsl_prcs\":[" + rows + "],\"ref_prc_vls\":[]}";
    }

    /** Draws the view's window once, as a frame on the screen (a pager moves its pages as it draws). */
    public static void frame(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A user's horizontal drag across the view, at its middle height, from x fromX to x toX (in the view). */
    public static void drag(View view, float fromX, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, at[0] + fromX + (toX - fromX) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
    }

    /** How many pixels the chart draws right of its plot (in its 10dp right margin), below its legend and above its dates. */
    private static int drawnRightOfPlot(View chart) {
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        int count = 0;
        float dp = chart.getResources().getDisplayMetrics().density;
        for (int x = (int) (chart.getWidth() - 9 * dp); x < chart.getWidth(); x++) {
            for (int y = (int) (30 * dp); y < chart.getHeight() - 24 * dp; y++) {
                if (Color.alpha(shot.getPixel(x, y)) != 0) count++;
            }
        }
        return count;
    }

    /** How many pixels of the candle rise colour the chart draws inside its plot (within its margins, as its style sets them). */
    private static int risePixels(View chart) {
        float dp = chart.getResources().getDisplayMetrics().density;
        return risePixels(chart, (int) (52 * dp), (int) (chart.getWidth() - 10 * dp));
    }

    /** How many pixels of the candle rise colour the chart draws between x from and to, below its legend and above its dates. */
    public static int risePixels(View chart, int from, int to) {
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        int count = 0, rise = new ChartStyle2().riseColor;
        float dp = chart.getResources().getDisplayMetrics().density;
        for (int x = from; x < to; x++) {
            for (int y = (int) (30 * dp); y < chart.getHeight() - 24 * dp; y++) {
                if (shot.getPixel(x, y) == rise) count++;
            }
        }
        return count;
    }

    private static MarketDetailFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof MarketDetailFragment && f.getView() != null) return (MarketDetailFragment) f;
            MarketDetailFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
