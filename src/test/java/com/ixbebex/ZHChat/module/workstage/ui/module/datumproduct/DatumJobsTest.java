package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.shownText;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.BankFclWeightFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.BenchEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.LPRInnerFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.RMBCentralParityFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.RMBReferRateFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.SDDSERFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.SDDSIRFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.ShiborFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.USDCirorFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurveFragement;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist.RealTimeIncomeFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ClosingCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ForeignSwapCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.InterestRateSwapCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ProductCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.CfetsBocTabFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.BondIndexTabFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.IndexMarketEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailJobsTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The benchmarks open on the RMB central parity, whose rates from the server show in its rows in the window, three at once at 320x470. */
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
     * The real-time yield curve page, answered with no record (no yields yet), shows its no-data text in the
     * window (reading the record's market time threw).
     */
    @Test
    public void realTimeYieldWithoutARecordShowsNoData() {
        String yields = "/cfetsmessenger/cm-info-benchmark/curve/realTimeYield";
        backend.stub().reply(yields, "{\"code\":0}");
        WorkbenchFixture.openWorkbench();
        RealTimeIncomeFragment page = new RealTimeIncomeFragment();
        WorkbenchFixture.mainScreen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(waitUntil(() -> !backend.stub().requests(yields).isEmpty()));
        assertTrue(waitUntil(() -> shownInWindow(page.getView().findViewById(R.id.datum_nodata))));
    }

    /**
     * 曲线 and 指数: the curve tab names its eight curves in its strip and a tapped curve's page takes the
     * room under it; the index tab names its two indices and shows the CFETS-BOC indices the server lists in
     * rows in the window.
     */
    @Test
    public void curveAndIndexTabsShowTheirPages() {
        Fragment page = openBenchmarks();
        TabLayout tabs = page.getView().findViewById(R.id.tabLayout);
        tap(tabs.getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, DatumCurveFragement.class)));
        View curves = find(page, DatumCurveFragement.class).getView();
        assertEquals(Arrays.asList("基准产品", "收盘收益率", "利率互换", "外汇掉期", "隐含利率", "隐含波动率", "外汇期权", "货币互换"), words(curves,
                R.id.tab1_tv_view, R.id.tab2_tv_view, R.id.tab3_tv_view, R.id.tab4_tv_view, R.id.tab5_tv_view, R.id.tab6_tv_view, R.id.tab7_tv_view, R.id.tab8_tv_view));
        View closingTab = curves.findViewById(R.id.tab2_view);
        assertTrue(shownInWindow(closingTab) && closingTab.getWidth() > 0);
        tap(closingTab);
        ViewPager pager = curves.findViewById(R.id.ViewPager);
        assertTrue(waitUntil(() -> pager.getCurrentItem() == 1 && shown(page, ClosingCurveFragment.class)));
        View closing = find(page, ClosingCurveFragment.class).getView();
        assertTrue(shownInWindow(closing) && closing.getHeight() > page.getView().getRootView().getHeight() / 3);

        tap(tabs.getTabAt(3).view);
        assertTrue(waitUntil(() -> shown(page, IndexMarketEntranceFragment.class)));
        assertEquals(Arrays.asList("CFETS-BOC", "债券指数"), words(find(page, IndexMarketEntranceFragment.class).getView(), R.id.tab1_tv_view, R.id.tab2_tv_view));
        assertTrue(waitUntil(() -> shown(page, CfetsBocTabFragment.class)));
        RecyclerView indices = find(page, CfetsBocTabFragment.class).getView().findViewById(R.id.recycleView);
        assertTrue(waitUntil(() -> indices.getAdapter().getItemCount() == 2));
        for (int i = 0; i < 2; i++) {
            View row = indices.findViewHolderForAdapterPosition(i) == null ? null : indices.findViewHolderForAdapterPosition(i).itemView;
            assertTrue("index row " + i + " out of the window", row != null && shownInWindow(row));
        }
        assertEquals("CFETS-BOC 1", ((TextView) indices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_datum_index_cfets_indexCd)).getText().toString());
    }

    /**
     * 基准 -> 美元CIROR: the rates the server lists show in their rows right under the curve and the list's
     * head (the hidden tips head takes no room), in the window once the list is dragged up by half its height.
     */
    @Test
    public void usdCirorRatesShowInTheWindow() {
        Fragment page = openBenchmarks();
        assertTrue(waitUntil(() -> shown(page, BenchEntranceFragment.class)));
        View tab = find(page, BenchEntranceFragment.class).getView().findViewById(R.id.tab8_view);
        // the user scrolls the strip of tabs to 美元CIROR
        tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
        tap(tab);
        assertTrue(waitUntil(() -> shown(page, USDCirorFragment.class)));
        RecyclerView list = find(page, USDCirorFragment.class).getView().findViewById(R.id.pinned_recycleview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 6));
        // the user drags the list up by half its height, past the curve
        list.scrollBy(0, list.getHeight() / 2);
        View[] row = {null};
        assertTrue("no USD CIROR rate in the window", waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tenor = list.getChildAt(i).findViewById(R.id.item_datum_usdciror_tenor);
                row[0] = tenor != null && "O/N".equals(tenor.getText().toString()) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null && shownInWindow(row[0]);
        }));
        assertEquals("4.3100", ((TextView) row[0].findViewById(R.id.item_datum_usdciror_value)).getText().toString());
    }

    /**
     * 基准 -> 外币贷款利率 -> 筛选: the other currency, with no weighted rate on the day, shows 暂无数据 in the window
     * and none of the first currency's rates. The first currency's rates stayed on the page under the other's title.
     */
    @Test
    public void bankFclRatesOfTheFormerCurrencyGoWhenTheOtherHasNone() {
        String rates = "/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoUsdLibor";
        backend.stub().reply(rates, "{\"code\":0,\"record\":{\"mktTm\":\"2026-05-21 11:00\",\"list\":["
                + "{\"prd\":\"O/N\",\"wghtdAvgPrc\":\"4.3321\"},{\"prd\":\"1W\",\"wghtdAvgPrc\":\"4.4100\"}]}}");
        Fragment page = openBenchmarks();
        assertTrue(waitUntil(() -> shown(page, BenchEntranceFragment.class)));
        View bench = find(page, BenchEntranceFragment.class).getView();
        View tab = bench.findViewById(R.id.tab9_view);
        // the user scrolls the strip of tabs to 外币贷款利率
        tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
        tap(tab);
        assertTrue(waitUntil(() -> shown(page, BankFclWeightFragment.class)));
        View fcl = find(page, BankFclWeightFragment.class).getView();
        RecyclerView list = fcl.findViewById(R.id.pinned_recycleview);
        // the user drags the list up past the chart until the O/N rate is in the window
        assertTrue("the O/N rate not in the window", waitUntil(() -> {
            if (frame(fcl) && shownText(fcl, "4.3321") != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
        backend.stub().reply(rates, "{\"code\":0,\"record\":{\"mktTm\":\"2026-05-22 11:00\",\"list\":[]}}");
        View filterControl = bench.findViewById(R.id.select_view);
        assertTrue(shownInWindow(filterControl));
        tap(filterControl);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        View[] other = {null};
        assertTrue("no FCLRUSD1 in the filter", waitUntil(() -> (other[0] = shownText(window, "FCLRUSD1")) != null));
        tap(other[0]);
        tap(shownText(window, "确定"));
        assertTrue(waitUntil(() -> backend.stub().requests(rates).stream().anyMatch(r -> r.body.contains("\"cfetsUnfdCd\":\"FCLRUSD1\""))));
        assertTrue("暂无数据 not in the window", waitUntil(() -> frame(fcl) && shownText(fcl, "暂无数据") != null));
        list.scrollBy(0, list.getHeight() / 2);
        assertTrue("a rate of the first currency in the window", frame(fcl) && shownText(fcl, "4.3321") == null && shownText(fcl, "4.4100") == null);
    }

    /**
     * 曲线 -> 基准产品: the chart draws the served yields, its buy line (报买) running over many rows of its plot
     * besides its legend's mark. It threw NullPointerException as it drew (valueFormat cleared after setupView),
     * and yields under 4% put the axis at 0..0, so no line was in the plot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void benchProductCurveDrawsItsYields() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, ProductCurveFragment.class)));
        View chart = find(page, ProductCurveFragment.class).getView().findViewById(R.id.rateLine);
        assertTrue(waitUntil(() -> shownInWindow(chart) && rowsOfColour(chart, Color.parseColor("#3897F1")) > 10));
    }

    /**
     * 曲线 -> 基准产品, answered with no record (no yields yet), shows its no-data text in the window (reading the
     * record's market time threw).
     */
    @Test
    public void benchProductCurveWithoutARecordShowsNoData() {
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/curve/realTimeYield", "{\"code\":0}");
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, ProductCurveFragment.class)));
        View curve = find(page, ProductCurveFragment.class).getView();
        assertTrue(waitUntil(() -> shownInWindow(curve.findViewById(R.id.datum_nodata))));
    }

    /**
     * 曲线 -> 基准产品: under the chart a tenor's buy and sell yields show on its row in the window, each under its
     * head (报买(%), 报卖(%)). The rows were a column of bare values under an empty head.
     */
    @Test
    public void benchProductTenorShowsItsYieldsUnderTheirHeads() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, ProductCurveFragment.class)));
        View curve = find(page, ProductCurveFragment.class).getView();
        RecyclerView list = curve.findViewById(R.id.pinned_recycleview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1));
        // the user drags the list up by half its height, past the chart
        list.scrollBy(0, list.getHeight() / 2);
        View[] seen = new View[5];
        assertTrue("the 6M tenor's yields and their heads not in the window", waitUntil(() -> frame(curve)
                && (seen[0] = shownText(curve, "6M")) != null && (seen[1] = shownText(curve, "1.60")) != null && (seen[2] = shownText(curve, "1.55")) != null
                && (seen[3] = shownText(curve, "报买(%)")) != null && (seen[4] = shownText(curve, "报卖(%)")) != null));
        for (int i = 1; i <= 2; i++) {
            assertTrue("not on the tenor's row", Math.abs(centreY(seen[0]) - centreY(seen[i])) < seen[i].getHeight() / 2 && left(seen[i]) > left(seen[0]));
            assertTrue("not under its head", top(seen[i]) > top(seen[i + 2]) && Math.abs(centreX(seen[i]) - centreX(seen[i + 2])) < seen[i + 2].getWidth() / 2);
        }
    }

    /**
     * 曲线 -> 利率互换: under the chart a swap tenor's buy rate shows on its row in the window, under its head
     * 报买(%). The head was four empty texts and each tenor a column of bare values (1Y, FR007, 1.60, 1.64).
     */
    @Test
    public void rateSwapTenorShowsItsBuyRateUnderItsHead() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, DatumCurveFragement.class)));
        tap(find(page, DatumCurveFragement.class).getView().findViewById(R.id.tab3_view));
        assertTrue(waitUntil(() -> shown(page, InterestRateSwapCurveFragment.class)));
        View curve = find(page, InterestRateSwapCurveFragment.class).getView();
        RecyclerView list = curve.findViewById(R.id.pinned_recycleview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1));
        View[] seen = new View[3];
        // the user drags the list up by half its height, past the chart, and again when a load's answer puts it back at its top
        assertTrue("the 1Y swap's buy rate and its head not in the window", waitUntil(() -> {
            if (frame(curve) && (seen[0] = shownText(curve, "1Y")) != null && (seen[1] = shownText(curve, "1.60")) != null
                    && (seen[2] = shownText(curve, "报买(%)")) != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
        assertTrue("not on the tenor's row", Math.abs(centreY(seen[0]) - centreY(seen[1])) < seen[1].getHeight() / 2 && left(seen[1]) > left(seen[0]));
        assertTrue("not under its head", top(seen[1]) > top(seen[2]) && Math.abs(centreX(seen[1]) - centreX(seen[2])) < seen[2].getWidth() / 2);
    }

    /** How many pixel rows of the drawn view hold a pixel near this colour. */
    private static int rowsOfColour(View view, int colour) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int rows = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int p = drawn.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 60) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * 基准 -> Shibor: a tenor and its rate on one row in the window, the rate under the Shibor(%) head. The list
     * was 7 px between placeholders and each row a column with the tenor last.
     */
    @Test
    public void shiborTenorShowsItsRateOnOneRow() {
        Fragment page = openBenchmarks();
        assertTrue(waitUntil(() -> shown(page, BenchEntranceFragment.class)));
        View tab = find(page, BenchEntranceFragment.class).getView().findViewById(R.id.tab3_view);
        tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
        tap(tab);
        assertTrue(waitUntil(() -> shown(page, ShiborFragment.class)));
        View shibor = find(page, ShiborFragment.class).getView();
        View[] seen = new View[3];
        // the page slides into the window as the pager draws its frames
        assertTrue("O/N and its rate not in the window", waitUntil(() -> frame(shibor) && (seen[0] = shownText(shibor, "O/N")) != null
                && (seen[1] = shownText(shibor, "1.3560")) != null && (seen[2] = shownText(shibor, "Shibor(%)")) != null));
        assertTrue("not on one row", Math.abs(centreY(seen[0]) - centreY(seen[1])) < seen[1].getHeight() / 2 && left(seen[1]) > left(seen[0]));
        assertTrue("not under its head", top(seen[1]) > top(seen[2]) && Math.abs(centreX(seen[1]) - centreX(seen[2])) < seen[2].getWidth() / 2);
    }

    /**
     * 基准 -> LPR, 参考汇率, SDDS汇率, SDDS利率: each page shows its time and, under it, the first of the rates the
     * server lists in the window, its list taking the rest of the page. Each list was 11 to 31 px between placeholder
     * lists and refresh layouts, and each row a column of placeholders.
     */
    @Test
    public void benchListPagesShowTheirRatesUnderTheirTime() {
        serveBenchRates(backend);
        Fragment page = openBenchmarks();
        assertTrue(waitUntil(() -> shown(page, BenchEntranceFragment.class)));
        View bench = find(page, BenchEntranceFragment.class).getView();
        int[] tabs = {R.id.tab2_view, R.id.tab7_view, R.id.tab4_view, R.id.tab5_view};
        Class<?>[] pages = {LPRInnerFragment.class, RMBReferRateFragment.class, SDDSERFragment.class, SDDSIRFragment.class};
        String[][] firstRates = {{"1Y", "3.00"}, {"10:00", "7.1250"}, {"USD", "7.1200"}, {"1.35%", "0.35%"}};
        String[] times = {"2026-05-20 09:15", "2027-01-04", "2026-05-21 16:30", "2026-05-21 11:00"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = bench.findViewById(tabs[i]);
            // the user scrolls the strip of tabs to the page's tab
            tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
            tap(tab);
            Class<?> type = pages[i];
            assertTrue(waitUntil(() -> shown(page, type)));
            View shown = find(page, type).getView();
            String[] rates = firstRates[i];
            String time = times[i];
            View[] seen = new View[3];
            assertTrue(type.getSimpleName() + ": its time and first rates not in the window", waitUntil(() -> frame(shown)
                    && (seen[0] = shownText(shown, time)) != null
                    && (seen[1] = shownText(shown, rates[0])) != null && (seen[2] = shownText(shown, rates[1])) != null));
            RecyclerView list = shown.findViewById(R.id.recyclerview);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertTrue(type.getSimpleName() + ": first row not whole in the list", top(row) >= top(list)
                    && top(row) + row.getHeight() <= top(list) + list.getHeight());
            assertTrue(type.getSimpleName() + ": list not under its time", top(list) >= top(seen[0]) + seen[0].getHeight());
            assertTrue(type.getSimpleName() + ": list does not take the rest of the page", list.getHeight() > shown.getHeight() / 2
                    && top(list) + list.getHeight() >= top(shown) + shown.getHeight() - 1);
        }
    }

    /** The backend stand-in's answers for the LPR, refer rate and SDDS exchange and interest rate pages. */
    private static void serveBenchRates(BackendRule backend) {
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bench/cny/lpr", "{\"code\":0,\"records\":["
                + "{\"prd\":\"1Y\",\"lprRate\":\"3.00\",\"mktTm\":\"2026-05-20 09:15\"},"
                + "{\"prd\":\"5Y\",\"lprRate\":\"3.50\",\"mktTm\":\"2026-05-20 09:15\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoRefRate", "{\"code\":0,\"record\":{\"maxTm\":\"1799049600000\",\"list\":["
                + "{\"ccyPairCd\":\"USD.CNY\",\"refRateTp\":\"10:00\",\"refExchngRate\":\"7.1250\"},"
                + "{\"ccyPairCd\":\"USD.CNY\",\"refRateTp\":\"11:00\",\"refExchngRate\":\"7.1080\"}]}}");
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bench/exchange/sddsRate", "{\"code\":0,\"records\":["
                + "{\"ccy\":\"USD\",\"spotPrc\":\"7.1200\",\"threeFwdPrc\":\"7.0800\",\"sixFwdPrc\":\"7.0400\",\"mktTm\":\"2026-05-21 16:30\"},"
                + "{\"ccy\":\"EUR\",\"spotPrc\":\"7.7000\",\"threeFwdPrc\":\"7.6800\",\"sixFwdPrc\":\"7.6600\",\"mktTm\":\"2026-05-21 16:30\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bench/cny/sddsPrc", "{\"code\":0,\"records\":{\"issue_dt\":\"2026-05-21\","
                + "\"rlsTm\":\"2026-05-21 11:00\",\"govRate\":[{\"intRt\":\"1.35\"},{\"intRt\":\"1.42\"},{\"intRt\":\"1.68\"}],"
                + "\"benchRate\":[{\"intRt\":\"0.35\"},{\"intRt\":\"3.45\"}]}}");
    }

    /**
     * 曲线 -> 外汇掉期: a tenor's swap points on its row in the window at 320x470, under the 掉期点 head. The head
     * was 388 px of empty texts and each row a column of bare values, so the first row stayed below the window.
     */
    @Test
    public void fxSwapTenorShowsItsSwapPointsUnderTheirHead() {
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/curve/fxSwapCurve", "{\"code\":0,\"records\":[{\"mktTm\":\"2026-05-21 16:30\","
                + "\"prd\":\"1M\",\"swapSrc\":\"C\",\"swapPnt\":\"-118.50\",\"fullRate\":\"7.0612\",\"remoteDt\":\"2027-01-18\"},{\"mktTm\":\"2026-05-21 16:30\","
                + "\"prd\":\"1Y\",\"swapSrc\":\"C\",\"swapPnt\":\"-1380.00\",\"fullRate\":\"6.9350\",\"remoteDt\":\"2027-12-18\"}]}");
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, DatumCurveFragement.class)));
        View tab = find(page, DatumCurveFragement.class).getView().findViewById(R.id.tab4_view);
        tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
        tap(tab);
        assertTrue(waitUntil(() -> shown(page, ForeignSwapCurveFragment.class)));
        View curve = find(page, ForeignSwapCurveFragment.class).getView();
        RecyclerView list = curve.findViewById(R.id.pinned_recycleview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 1));
        View[] seen = new View[3];
        // the user drags the list up by half its height, past the chart, and again when a load's answer puts it back at its top
        assertTrue("the 1M swap points and their head not in the window", waitUntil(() -> {
            if (frame(curve) && (seen[0] = shownText(curve, "1M")) != null && (seen[1] = shownText(curve, "-118.50")) != null
                    && (seen[2] = shownText(curve, "掉期点")) != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
        assertTrue("not on the tenor's row", Math.abs(centreY(seen[0]) - centreY(seen[1])) < seen[1].getHeight() / 2 && left(seen[1]) > left(seen[0]));
        assertTrue("not under its head", top(seen[1]) > top(seen[2]) && Math.abs(centreX(seen[1]) - centreX(seen[2])) < seen[2].getWidth() / 2);
    }

    /**
     * 估值: a bond's valuation yield in the window on its row, under the 估值收益率(%) head. The heads were empty
     * texts and each bond a column of bare numbers.
     */
    @Test
    public void bondYieldShowsUnderItsHead() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(1).view);
        View root = page.getView();
        View[] seen = new View[3];
        assertTrue("the bond's yield and its head not in the window", waitUntil(() -> frame(root) && (seen[0] = shownText(root, "26国开05")) != null
                && (seen[1] = shownText(root, "2.3456")) != null && (seen[2] = shownText(root, "估值收益率(%)")) != null));
        assertTrue("not on the bond's row", Math.abs(centreY(seen[0]) - centreY(seen[1])) < seen[0].getHeight() * 2 && left(seen[1]) > left(seen[0]));
        assertTrue("not under its head", top(seen[1]) > top(seen[2]) && Math.abs(centreX(seen[1]) - centreX(seen[2])) < seen[2].getWidth() / 2);
    }

    /**
     * 曲线 -> 利率互换 -> 筛选: the release time 11:00, laid out as wide as its word, is picked by a tap and 确定
     * asks for the 11:00 quotes. The filter's content was as narrow as its widest word (11:00 3 px wide), OK and
     * Reset bare words at its top.
     */
    @Test
    public void rateSwapFilterSendsThePickedReleaseTime() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, DatumCurveFragement.class)));
        View curves = find(page, DatumCurveFragement.class).getView();
        tap(curves.findViewById(R.id.tab3_view));
        assertTrue(waitUntil(() -> shown(page, InterestRateSwapCurveFragment.class)
                && !backend.stub().requests("/cfetsmessenger/cm-info-benchmark/curve/chooseInterestRateSwapType").isEmpty()));
        tap((View) curves.findViewById(R.id.select_img).getParent());
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = filter.getContentView().getRootView();
        TextView[] eleven = {null};
        assertTrue("11:00 not in the filter", waitUntil(() -> (eleven[0] = (TextView) shownText(window, "11:00")) != null));
        assertTrue("11:00 narrower than its word", eleven[0].getWidth() >= eleven[0].getPaint().measureText("11:00"));
        tap(eleven[0]);
        View ok = shownText(window, "确定");
        assertTrue("no 确定 in the filter", ok != null && top(ok) > top(eleven[0]));
        tap(ok);
        assertTrue("no 11:00 quotes asked for", waitUntil(() -> backend.stub().requests("/cfetsmessenger/cm-info-benchmark/curve/interestRateSwap")
                .stream().anyMatch(r -> r.body.contains("\"time\":\"11:00\""))));
    }

    /**
     * 曲线 -> 利率互换 -> 筛选: FR007 picked under 行情曲线 still shows picked (white on blue) after a look at
     * 定盘/收盘曲线 and back, and 确定 asks for the FR007 quotes it shows. Back on 行情曲线 the filter showed 全部 picked
     * again while 确定 still asked for FR007, and a tap on FR007 did nothing.
     */
    @Test
    public void rateSwapFilterKeepsThePickedCurveAcrossItsTabs() {
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> shown(page, DatumCurveFragement.class)));
        View curves = find(page, DatumCurveFragement.class).getView();
        tap(curves.findViewById(R.id.tab3_view));
        assertTrue(waitUntil(() -> shown(page, InterestRateSwapCurveFragment.class)
                && !backend.stub().requests("/cfetsmessenger/cm-info-benchmark/curve/chooseInterestRateSwapType").isEmpty()));
        tap((View) curves.findViewById(R.id.select_img).getParent());
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        TextView[] fr007 = {null};
        assertTrue("FR007 not in the filter", waitUntil(() -> (fr007[0] = (TextView) shownText(window, "FR007")) != null));
        tap(fr007[0]);
        tap(shownText(window, "定盘/收盘曲线"));
        tap(shownText(window, "行情曲线"));
        TextView all = (TextView) shownText(window, "全部");
        TextView shibor = (TextView) shownText(window, "Shibor3M");
        assertTrue("行情曲线 not shown again", fr007[0] == shownText(window, "FR007") && all != null && shibor != null);
        assertTrue("FR007 not shown picked", fr007[0].getCurrentTextColor() != shibor.getCurrentTextColor());
        assertEquals("全部 shown picked", shibor.getCurrentTextColor(), all.getCurrentTextColor());
        tap(shownText(window, "确定"));
        assertTrue("no FR007 quotes asked for", waitUntil(() -> backend.stub().requests("/cfetsmessenger/cm-info-benchmark/curve/interestRateSwap")
                .stream().anyMatch(r -> r.body.contains("\"crvNm\":\"1\""))));
    }

    /** Draws the view's window once, as a frame on the screen; true. */
    private static boolean frame(View view) {
        MarketDetailJobsTest.frame(view);
        return true;
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int centreX(View view) {
        return left(view) + view.getWidth() / 2;
    }

    private static int centreY(View view) {
        return top(view) + view.getHeight() / 2;
    }

    /** The benchmarks app opened from the workbench as its tile opens it. */
    private Fragment openBenchmarks() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"ff64ad24b007b88433c05f3d9a1871f68eba7cbe\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        return WorkbenchFixture.openApp(workbench, "ff64ad24b007b88433c05f3d9a1871f68eba7cbe");
    }

    private static boolean shown(Fragment page, Class<?> type) {
        Fragment f = find(page, type);
        return f != null && f.getView() != null && f.getView().isShown() && f.getView().getHeight() > 0;
    }

    /** The words of these text views of the view, in order. */
    private static List<String> words(View view, int... ids) {
        List<String> words = new ArrayList<>();
        for (int id : ids) {
            words.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return words;
    }

    /**
     * A bond index row of the index tab (指数) opens its trend: the day / week / month tabs (日线 / 周线 / 月线) in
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

    /**
     * 指数 -> 债券指数: each index's close and low read on its row in the window, under their heads (收盘, 最低), the
     * low once the user drags the row sideways. The row had no cell for the low, which was written into the close's
     * cell, so the close showed nowhere.
     */
    @Test
    public void bondIndexCloseAndLowShowUnderTheirHeads() {
        backend.stub().reply("/cfetsmessenger/cm-info-benchmark/bocindex/getBondIndex", "{\"code\":0,\"records\":{\"mktDataUpdTm\":\"2026-05-21 17:00\","
                + "\"bondIndexList\":[{\"indxCtgry\":\"CFETS\",\"indxTp\":\"全价\",\"opngPrc\":\"231.4410\",\"clsngPrc\":\"231.8802\","
                + "\"hghstPrc\":\"232.0105\",\"lwstPrc\":\"231.3307\"},{\"indxCtgry\":\"CFETS 1-3\",\"indxTp\":\"净价\",\"opngPrc\":\"101.20\","
                + "\"clsngPrc\":\"101.35\",\"hghstPrc\":\"101.40\",\"lwstPrc\":\"101.10\"}]}}");
        Fragment page = openBenchmarks();
        tap(((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(3).view);
        assertTrue(waitUntil(() -> shown(page, IndexMarketEntranceFragment.class)));
        tap(find(page, IndexMarketEntranceFragment.class).getView().findViewById(R.id.tab2_view));
        assertTrue(waitUntil(() -> shown(page, BondIndexTabFragment.class)));
        View index = find(page, BondIndexTabFragment.class).getView();
        String[][] rows = {{"CFETS", "231.8802", "231.3307"}, {"CFETS 1-3", "101.35", "101.10"}};
        String[] heads = {"收盘", "最低"};
        for (int column = 0; column < 2; column++) {
            if (column == 1) {
                // the user drags the first row to the left; the head and the other row follow it
                View strip = ((RecyclerView) index.findViewById(R.id.recycleView)).getChildAt(0).findViewById(R.id.item_datum_index_bondindex_scrollview);
                MarketDetailJobsTest.drag(strip, strip.getWidth() * 0.9f, strip.getWidth() * 0.4f);
            }
            for (String[] row : rows) {
                String head = heads[column], value = row[column + 1];
                View[] seen = new View[3];
                Rect whole = new Rect();
                assertTrue(value + " and " + head + " not in the window", waitUntil(() -> frame(index) && (seen[0] = shownText(index, row[0])) != null
                        && (seen[1] = shownText(index, value)) != null && (seen[2] = shownText(index, head)) != null
                        && seen[1].getGlobalVisibleRect(whole) && whole.width() == seen[1].getWidth()));
                assertTrue("not on the index's row", Math.abs(centreY(seen[0]) - centreY(seen[1])) < seen[1].getHeight() / 2 && left(seen[1]) > left(seen[0]));
                assertTrue("not under its head", top(seen[1]) > top(seen[2]) && Math.abs(centreX(seen[1]) - centreX(seen[2])) < seen[2].getWidth() / 2);
            }
        }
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
