package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.laidOut;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HorizontalHistoryChartActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateMarketPushManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendRule;

/** The derivatives market (app "eab75b00...") for an FX user. */
@RunWith(RobolectricTestRunner.class)
public class DerivateMarketJobsTest {
    private static final String QUOTE = "/cfetsmessenger/cm-tas-rmb-market-data/quote/";

    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    @After
    public void tearDown() {
        DerivateMarketPushManager.getInstance().disconnect();
    }

    /**
     * The IRS quotes the server lists show in their rows, a quote pushed on the derivatives channel replaces the
     * price, drawn in the window in a colour apart from its row's ground, and a reset command clears them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listedAndPushedQuotesShowUntilAReset() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));

        // published until the page's subscription, made after its handshake, is in place
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/IRS/PUB/DERIVAT", "{\"stndrdzdPrdctNm\":\"FR007_1Y\",\"mktType\":\"Q\",\"ltstPrc\":\"2.45\"}");
            return texts(list).contains("2.45");
        }));
        assertTrue(pixelsOffGround(list, "FR007_1Y", R.id.item_derivate_child_newprice) > 0);
        backend.stub().publish("/RMB/IRS/PUB/CMD", "{}");
        assertTrue(waitUntil(() -> !texts(list).contains("2.45")));
        assertEquals("", ((TextView) page.findViewById(R.id.time_tv)).getText().toString());
    }

    /** A row's star follows the instrument: the first tap focuses it, the second, once the server took the first, cancels it. */
    @Test
    public void starTogglesFocusOnTheInstrument() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));

        tap(row(list, "FR007_1Y").findViewById(R.id.bond_attention));
        assertTrue(waitUntil(() -> !backend.stub().requests(QUOTE + "focusinstrmntcd").isEmpty()));
        assertTrue(backend.stub().requests(QUOTE + "focusinstrmntcd").get(0).body.contains("\"instrmntCds\":[\"FR007_1Y\"]"));
        assertTrue(waitUntil(() -> shadowOf(((ImageView) row(laidOut(list, 1920), "FR007_1Y").findViewById(R.id.bond_attention)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_bond_attention));
        tap(row(list, "FR007_1Y").findViewById(R.id.bond_attention));
        assertTrue(waitUntil(() -> !backend.stub().requests(QUOTE + "cancelinstrmntcd").isEmpty()));
        assertEquals(1, backend.stub().requests(QUOTE + "focusinstrmntcd").size());
    }

    /**
     * A row opens the instrument's bid trend and history; once bids are in, a pushed quote
     * for it asks only for bids after the newest one held.
     */
    @Test
    public void bidTrendLoadsOnlyNewerBidsAfterAPush() {
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        backend.stub().reply(QUOTE + "queryquote", "{\"code\":0,\"quoteList\":["
                + "{\"quoteId\":\"7\",\"bidQtPrc\":\"2.10\",\"askQtPrc\":\"2.20\",\"updTm\":" + ten.getTimeInMillis() + "},"
                + "{\"quoteId\":\"12\",\"bidQtPrc\":\"2.11\",\"askQtPrc\":\"2.21\",\"updTm\":" + (ten.getTimeInMillis() + 60000) + "}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));

        tap(row(list, "FR007_1Y"));
        assertTrue(waitUntil(() -> !backend.stub().requests(QUOTE + "queryquote").isEmpty()
                && !backend.stub().requests(QUOTE + "queryquotehist").isEmpty()));
        assertTrue(backend.stub().requests(QUOTE + "queryquotehist").get(0).body.contains("\"stndrdzdPrdctNm\":\"FR007_1Y\""));
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/IRS/PUB/DERIVAT", "{\"stndrdzdPrdctNm\":\"FR007_1Y\",\"mktType\":\"Q\",\"ltstPrc\":\"2.45\"}");
            return backend.stub().requests(QUOTE + "queryquote").size() > 1;
        }));
        assertTrue(backend.stub().requests(QUOTE + "queryquote").get(1).body.contains("\"quoteId\":\"12\""));
    }

    /**
     * A tap on an instrument's history chart opens it in landscape, where the chart takes the page below its
     * close button (it was 160dp high) on the dark skin's ground (the page was white under the dark chart's white
     * values).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyOpensInLandscapeOnTheDarkGround() {
        Calendar day = Calendar.getInstance();
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 5; i++, day.add(Calendar.DAY_OF_YEAR, -1)) {
            days.append(i == 0 ? "" : ",").append("{\"quoteId\":\"").append(i).append("\",\"clsngPrc\":\"2.1").append(i)
                    .append("\",\"trdQnty\":\"").append(100 * (i + 1)).append("\",\"updTm\":").append(day.getTimeInMillis()).append("}");
        }
        backend.stub().reply(QUOTE + "queryquotehist", "{\"code\":0,\"hisQuoteList\":[" + days + "]}");
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606");
        RecyclerView list = market.getView().findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));
        tap(row(list, "FR007_1Y"));
        assertTrue(waitUntil(() -> !backend.stub().requests(QUOTE + "queryquotehist").isEmpty()
                && market.getActivity().findViewById(R.id.hcv_view) != null));
        tap(market.getActivity().findViewById(R.id.hcv_view));
        Intent landscape = shadowOf(market.getActivity()).getNextStartedActivity();
        assertEquals(HorizontalHistoryChartActivity.class.getName(), landscape.getComponent().getClassName());
        HorizontalHistoryChartActivity history = Robolectric.buildActivity(HorizontalHistoryChartActivity.class, landscape).setup().get();
        View chart = history.findViewById(R.id.hcv_view);
        assertTrue(waitUntil(() -> chart.getHeight() > chart.getRootView().getHeight() * 2 / 3));
        assertTrue("light share " + MoneyMarketJobsTest.lightShareInWindow(chart), MoneyMarketJobsTest.lightShareInWindow(chart) < 0.1);
    }

    /** An instrument's history chart draws today's close once, beside the earlier days' (it was drawn twice). */
    @Test
    public void historyDrawsTodaysCloseOnce() {
        long now = System.currentTimeMillis();
        backend.stub().reply(QUOTE + "queryquotehist", "{\"code\":0,\"hisQuoteList\":["
                + "{\"quoteId\":\"1\",\"clsngPrc\":\"2.11\",\"trdQnty\":\"100\",\"updTm\":" + (now - 86400000L) + "},"
                + "{\"quoteId\":\"2\",\"clsngPrc\":\"2.12\",\"trdQnty\":\"200\",\"updTm\":" + now + "}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));

        tap(row(list, "FR007_1Y"));
        assertTrue(waitUntil(() -> page.getRootView().findViewById(R.id.hcv_view) != null));
        View chart = page.getRootView().findViewById(R.id.hcv_view);
        assertTrue(waitUntil(() -> ReflectionHelpers.getField(chart, "chartData") != null
                && ((Dataset) ReflectionHelpers.getField(chart, "chartData")).getLabels().size() >= 2));
        assertEquals(2, ((Dataset) ReflectionHelpers.getField(chart, "chartData")).getLabels().size());
    }

    /**
     * A contract's detail names its bid trend and history tabs in the window; the history tab shows the
     * history page, which the page scrolls into the window under the contract's head.
     */
    @Test
    public void detailTabsShowTheirPagesInTheWindow() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15")));

        tap(row(list, "FR007_1Y"));
        View window = page.getRootView();
        assertTrue(waitUntil(() -> window.findViewById(R.id.tv_history_tab) != null && window.findViewById(R.id.tv_history_tab).isShown()));
        TextView bidTab = window.findViewById(R.id.tv_bid_tab);
        TextView historyTab = window.findViewById(R.id.tv_history_tab);
        assertEquals("报价走势", bidTab.getText().toString());
        assertEquals("历史行情", historyTab.getText().toString());
        assertTrue(shownInWindow(bidTab) && shownInWindow(historyTab));

        tap(historyTab);
        ViewPager pager = window.findViewById(R.id.vp_fragment);
        assertEquals(1, pager.getCurrentItem());
        View scroll = window.findViewById(R.id.ideal_nested_scrollview);
        View history = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertTrue(waitUntil(() -> {
            pager.requestRectangleOnScreen(new Rect(0, 0, pager.getWidth(), pager.getHeight()), true);
            return history != null && history.isShown() && pager.getHeight() > 200
                    && topInWindow(pager) >= topInWindow(scroll) && topInWindow(pager) + pager.getHeight() <= topInWindow(scroll) + scroll.getHeight()
                    && shownInWindow(scroll);
        }));
    }

    /**
     * Variety: the tab of the last rate (FDR007) scrolls its terms into the filter's window, and a term picked
     * there and confirmed with OK leaves only that contract, with its price, in the list.
     */
    @Test
    public void varietyFilterPicksATermOfTheLastRate() {
        backend.stub().reply(QUOTE + "queryallquoteInfo", "{\"code\":0,\"quoteList\":["
                + "{\"stndrdzdPrdctNm\":\"FR007_1Y\",\"ltstPrc\":\"2.15\",\"updateTime\":\"1765843200000\"},"
                + "{\"stndrdzdPrdctNm\":\"FDR007_1Y\",\"ltstPrc\":\"1.95\",\"updateTime\":\"1765843200000\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> texts(list).contains("2.15") && contracts(list).contains("FR007_1Y")));

        tap(page.findViewById(R.id.filter_variety_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        RecyclerView tabs = filter.findViewById(R.id.filterRecycleView);
        assertTrue(waitUntil(() -> tabs.findViewHolderForAdapterPosition(4) != null));
        tap(tabs.findViewHolderForAdapterPosition(4).itemView);
        View cell = BondBrokerJobsTest.cell(filter.findViewById(R.id.cvFDR007), "FDR007_1Y");
        View scroll = filter.findViewById(R.id.scrollView);
        int screen = page.getRootView().getHeight();
        assertTrue("FDR007_1Y out of the filter's window", waitUntil(() -> cell.isShown() && cell.getHeight() > 0
                && BondBrokerJobsTest.onScreen(cell) >= BondBrokerJobsTest.onScreen(scroll) && BondBrokerJobsTest.onScreen(cell) + cell.getHeight() <= BondBrokerJobsTest.onScreen(scroll) + scroll.getHeight()
                && BondBrokerJobsTest.onScreen(scroll) + scroll.getHeight() <= screen));
        View ok = filter.findViewById(R.id.btn_ok);
        assertTrue("OK at " + BondBrokerJobsTest.onScreen(ok) + "+" + ok.getHeight() + " of " + screen, ok.isShown() && BondBrokerJobsTest.onScreen(ok) + ok.getHeight() <= screen);

        tap(cell);
        tap(ok);
        assertTrue(waitUntil(() -> !popup.isShowing()));
        assertTrue(waitUntil(() -> texts(list).contains("1.95") && contracts(list).equals(Arrays.asList("FDR007_1Y"))));
    }

    /**
     * The rate, variety and 关注合约 filters each dim the rest of the window under them with their mask,
     * and a tap there closes the filter.
     */
    @Test
    public void aTapOnTheMaskClosesEachFilter() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        assertTrue(waitUntil(() -> texts(page.findViewById(R.id.pinrcyl)).contains("2.15")));
        int screen = page.getRootView().getHeight();
        for (int tab : new int[] {R.id.filter_rate_tv, R.id.filter_variety_tv, R.id.filter_attention_tv}) {
            tap(page.findViewById(tab));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View window = popup.getContentView().getRootView();
            View mask = window.findViewById(R.id.mask);
            assertTrue(waitUntil(() -> popup.isShowing() && mask.getHeight() > 0));
            int shown = Math.min(BondBrokerJobsTest.onScreen(mask) + mask.getHeight(), screen) - BondBrokerJobsTest.onScreen(mask);
            assertTrue("mask " + mask.getWidth() + "x" + shown, mask.isShown() && mask.getWidth() == window.getWidth() && shown > 20);
            int y = BondBrokerJobsTest.onScreen(mask) - BondBrokerJobsTest.onScreen(window) + shown / 2;
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, window.getWidth() / 2f, y, 0));
            assertTrue(waitUntil(() -> !popup.isShowing()));
        }
    }

    /** The contracts of the rows the list lays out, in order. */
    private static List<String> contracts(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof DerivateMarketInfo) {
                names.add(((DerivateMarketInfo) list.getChildAt(i).getTag()).getStndrdzdPrdctNm());
            }
        }
        return names;
    }

    /**
     * How many pixels of the view in the instrument's row differ from the row's ground (its top left corner), the
     * window drawn as it lays the page out (the dark skin's white prices on a white row).
     */
    private static int pixelsOffGround(View list, String instrument, int id) {
        View window = list.getRootView();
        list.requestLayout();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        View row = row(list, instrument);
        View view = row.findViewById(id);
        assertTrue(view.isShown());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int ground = drawn.getPixel(at[0] + 1, at[1] + 1);
        view.getLocationInWindow(at);
        int off = 0;
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < Math.min(at[1] + view.getHeight(), drawn.getHeight()); y++) {
                off += drawn.getPixel(x, y) == ground ? 0 : 1;
            }
        }
        return off;
    }

    private static View row(View list, String instrument) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (row.getTag() instanceof DerivateMarketInfo && instrument.equals(((DerivateMarketInfo) row.getTag()).getStndrdzdPrdctNm())) {
                return row;
            }
        }
        throw new AssertionError("no row " + instrument);
    }
}
