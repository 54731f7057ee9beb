package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.SearchBondBrokerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondDealFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDealVolFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketQuoteFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondTrendFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.DealVolHistoryFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.DealVolTodayFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.HorizontalTrendHistoryActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDetailHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondSnapShotPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailJobsTest;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BondMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * A user with the bond market apps opens it from the workbench; the X-Bond tab shows the
     * quote the server lists and, above it, one pushed on the quote channel after the handshake.
     */
    @Test
    public void xBondTabShowsAPushedQuote() {
        RecyclerView shown = openXBondWithPushedQuote();
        assertEquals(Arrays.asList("Test Bond B", "Test Bond A"), shownNames(shown));
        View row = GroupFixture.shownRow(shown, 0);
        assertTrue("row " + row.getHeight() + " px high", row.getHeight() < row.getRootView().getHeight() / 4);
    }

    /**
     * New bids for X-Bond's two bonds pushed without their show code update each bond's row, found by the code built
     * from its bond code and market (both were filed under one key: a third row, the second bid replacing the first).
     */
    @Test
    public void xBondQuotesPushedWithoutTheirShowCodeUpdateTheirRows() {
        RecyclerView shown = openXBondWithPushedQuote();
        List<String> bids = new ArrayList<>();
        assertTrue(waitUntil(() -> {
            backend.stub().publish(BondMarketFragment.CBT_QUOTE_TOPIC, "["
                    + "{\"id\":\"q3\",\"bondID\":1001,\"bondCode\":\"200001\",\"tradeMarket\":\"1\",\"bondShortName\":\"Test Bond A\","
                    + "\"price\":\"2.5200\",\"amount\":\"1000\",\"dir\":\"1\",\"settlementSpeed\":\"2\",\"marketTime\":1765843230000,\"updateTime\":1765843230000},"
                    + "{\"id\":\"q4\",\"bondID\":1002,\"bondCode\":\"200002\",\"tradeMarket\":\"1\",\"bondShortName\":\"Test Bond B\","
                    + "\"price\":\"2.6200\",\"amount\":\"2000\",\"dir\":\"1\",\"settlementSpeed\":\"2\",\"marketTime\":1765843290000,\"updateTime\":1765843290000}]");
            bids.clear();
            for (int i = 0; i < shown.getAdapter().getItemCount(); i++) {
                bids.add(((TextView) GroupFixture.shownRow(shown, i).findViewById(R.id.bond_market_bid)).getText().toString());
            }
            return shown.getAdapter().getItemCount() > 2 || bids.equals(Arrays.asList("2.6200", "2.5200"));
        }));
        assertEquals(Arrays.asList("Test Bond B", "Test Bond A"), shownNames(shown));
        assertEquals(Arrays.asList("2.6200", "2.5200"), bids);
    }

    /**
     * Deals pushed on X-Bond's deal channel show their latest price in their bond's row, also when another deal
     * of the same batch comes without a latest price (that deal ended the batch, so no later deal showed).
     */
    @Test
    public void xBondShowsADealPushedAfterOneWithoutAPrice() {
        RecyclerView shown = openXBondWithPushedQuote();
        TextView[] latest = {null};
        assertTrue(waitUntil(() -> {
            backend.stub().publish(BondMarketFragment.CBT_DEAL_TOPIC, "["
                    + "{\"id\":\"d1\",\"bondCode\":\"200001\",\"showCode\":\"200001.IB\",\"tradeMarket\":\"1\",\"updateTime\":1765843230000},"
                    + "{\"id\":\"d2\",\"bondCode\":\"200002\",\"showCode\":\"200002.IB\",\"tradeMarket\":\"1\",\"latestPrice\":\"2.6100\","
                    + "\"yieldChangePoint\":\"1.00\",\"updateTime\":1765843290000}]");
            for (int i = 0; i < shown.getAdapter().getItemCount(); i++) {
                View row = GroupFixture.shownRow(shown, i);
                if ("Test Bond B".contentEquals(((TextView) row.findViewById(R.id.bond_short_name)).getText())) {
                    latest[0] = row.findViewById(R.id.bond_market_latest);
                }
            }
            return latest[0] != null && "2.6100".contentEquals(latest[0].getText());
        }));
    }

    /** Tapping a quote's bond name opens the bond's detail page, which asks for that bond's data. */
    @Test
    public void tappingAQuoteOpensItsDetail() {
        RecyclerView shown = openXBondWithPushedQuote();
        assertEquals("Test Bond A", shownNames(shown).get(1));
        tap(GroupFixture.shownRow(shown, 1).findViewById(R.id.bond_code_name_parent));
        String basicInfo = "/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/basicInfo";
        assertTrue(waitUntil(() -> !backend.stub().requests(basicInfo).isEmpty()));
        assertTrue(backend.stub().requests(basicInfo).get(0).body.contains("\"showCode\":\"200001.IB\""));
        boolean detailShown = false;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            detailShown |= f instanceof BondMarketDetailFragment && f.isVisible();
        }
        assertTrue(detailShown);

        // the information list lays out its rows, scrolled into the window as a user does (it got 31 px)
        RecyclerView info = findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.basicInfoRecyclerView);
        assertTrue(waitUntil(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 1));
        View row = GroupFixture.shownRow(info, 1);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        assertTrue("row at " + GroupFixture.top(row), GroupFixture.top(row) + row.getHeight() <= row.getRootView().getHeight());
    }

    /**
     * A deal pushed on the bond's own topic while its detail page is open shows in the page's deal list, read
     * as the window lays it out (native graphics: text as a phone lays it out).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsAPushedDeal() {
        List<Message> unsubscribed = new CopyOnWriteArrayList<>();
        RmbCometHelper.getInstance().addListener(0, m -> {
            if (Channel.META_UNSUBSCRIBE.equals(m.getChannel()) && DEAL_TOPIC.equals(m.get(Message.SUBSCRIPTION_FIELD))) {
                unsubscribed.add(m);
            }
        }, null);
        RecyclerView shown = openXBondWithPushedQuote();
        RecyclerView deals = openDetailAndPushADeal(shown, unsubscribed);
        // The page's unsubscribe and subscribe run as two tasks of the push pool, in either order (left in the app): reopen it.
        for (int i = 0; deals == null && i < 3; i++) {
            tap(findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.leftPane));
            assertTrue(waitUntil(() -> findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).isEmpty()));
            deals = openDetailAndPushADeal(shown, unsubscribed);
        }
        // the user opens the deals of the quote page that holds this deal list
        View quotePage = deals;
        while (quotePage.findViewById(R.id.quote_deal) == null) {
            quotePage = (View) quotePage.getParent();
        }
        tap(quotePage.findViewById(R.id.quote_deal));
        TextView price = GroupFixture.shownRow(deals, 0).findViewById(R.id.market_detail_deal_price);
        assertEquals("2.5500", price.getText().toString());
    }

    /**
     * A quote and a deal pushed on the bond's own topic while its detail page is open go into the page's lists on
     * the UI thread, where the header reads them and a load replaces them (they were added and sorted on the
     * push thread).
     */
    @Test
    public void detailTakesPushedQuotesAndDealsOnTheUiThread() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/flexiblescreen/query",
                "{\"code\":0,\"data\":[{\"dealInfo\":[],\"quoteInfo\":[]}]}");
        List<Message> unsubscribed = new CopyOnWriteArrayList<>();
        RmbCometHelper.getInstance().addListener(0, m -> {
            if (Channel.META_UNSUBSCRIBE.equals(m.getChannel()) && DEAL_TOPIC.equals(m.get(Message.SUBSCRIPTION_FIELD))) {
                unsubscribed.add(m);
            }
        }, null);
        RecyclerView shown = openXBondWithPushedQuote();
        RecyclerView deals = openDetailAndPushADeal(shown, unsubscribed);
        for (int i = 0; deals == null && i < 3; i++) {
            tap(findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.leftPane));
            assertTrue(waitUntil(() -> findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).isEmpty()));
            deals = openDetailAndPushADeal(shown, unsubscribed);
        }
        BondMarketDetailHeaderView header = findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).get(0)
                .getView().findViewById(R.id.headerView);
        assertTrue(waitUntil(() -> header.getBondQuoteInfoResponse() != null && header.getBondQuoteInfoResponse().getQuoteInfo() != null));
        List<Thread> changedOn = new CopyOnWriteArrayList<>();
        header.getBondQuoteInfoResponse().setQuoteInfo(new ArrayList<BondQuoteInfo>() {
            @Override
            public boolean add(BondQuoteInfo quote) {
                changedOn.add(Thread.currentThread());
                return super.add(quote);
            }
        });
        header.getBondQuoteInfoResponse().setDealInfo(new ArrayList<BondDealInfo>() {
            @Override
            public boolean add(BondDealInfo deal) {
                changedOn.add(Thread.currentThread());
                return super.add(deal);
            }
        });
        assertTrue(waitUntil(() -> {
            if (changedOn.isEmpty()) {
                backend.stub().publish(DEAL_TOPIC, "{\"type\":\"QUOTE\",\"data\":{\"quoteSource\":\"1\",\"mktCondTp\":\"0\","
                        + "\"bidPrice\":\"2.5600\",\"bidQuoteType\":\"10\",\"quoteTime\":1765843270000}}");
                backend.stub().publish(DEAL_TOPIC, "{\"type\":\"DEAL\",\"data\":{\"id\":\"d2\","
                        + "\"deltaPrice\":\"2.5600\",\"tradeVolume\":\"1000\",\"dealTime\":1765843270000,\"quoteType\":\"10\",\"quoteSource\":\"1\"}}");
            }
            return changedOn.size() >= 2;
        }));
        for (Thread thread : changedOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    /**
     * The 经纪 quotes' deal volume page, opened as a user does, draws the day's deals the server lists for the
     * bond: their price line in the dark skin's blue inside the chart's upper plot (every frame threw before the
     * chart's formats and time window were set, so it drew an empty grid).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dealVolumeDrawsTodaysDeals() {
        StringBuilder deals = new StringBuilder();
        for (int i = 5; i >= 0; i--) {
            deals.append(i == 5 ? "" : ",").append("{\"id\":\"v").append(i).append("\",\"deltaPrice\":\"2.5").append(i)
                    .append("\",\"tradeVolume\":\"").append(1000 * (i + 1)).append("\",\"dealTime\":")
                    .append(DateUtils.getTimeMillis(10 + i, 0, 0)).append(",\"quoteType\":\"10\",\"quoteSource\":\"1\",\"doneState\":\"0\"}");
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/flexiblescreen/query",
                "{\"code\":0,\"data\":[{\"dealInfo\":[" + deals + "],\"quoteInfo\":[]}]}");
        RecyclerView shown = openXBondWithPushedQuote();
        List<BondMarketDetailFragment> detail = new ArrayList<>();
        assertTrue(waitUntil(() -> {
            if (findAll(page, BondMarketDetailFragment.class, detail).isEmpty()) {
                tap(GroupFixture.shownRow(shown, 1).findViewById(R.id.bond_code_name_parent));
            }
            return !detail.isEmpty();
        }));
        TabLayout sources = detail.get(0).getView().findViewById(R.id.quoteTab);
        for (int i = 0; i < sources.getTabCount(); i++) {
            if ("经纪".contentEquals(sources.getTabAt(i).getText())) tap(sources.getTabAt(i).view);
        }
        BondMarketQuoteFragment broker = null;
        for (BondMarketQuoteFragment quotes : findAll(detail.get(0), BondMarketQuoteFragment.class, new ArrayList<>())) {
            if (quotes.getArguments().getInt("tabType") == BondMarketDetailFragment.TAB_TODAY) broker = quotes;
        }
        tap(broker.getView().findViewById(R.id.quote_vol));
        View chart = findAll(broker, DealVolTodayFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.hcvView);
        assertTrue(waitUntil(() -> chart.isShown() && linePixels(chart) > 0));
    }

    /**
     * How many pixels of the dark skin's price line (#5EC0F5, or its anti-aliased edge) the chart draws in its
     * upper half, below its legend (the plot starts 33dp down).
     */
    private static int linePixels(View chart) {
        if (chart.getWidth() == 0 || chart.getHeight() == 0) return 0;
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int count = 0;
        for (int y = (int) (34 * chart.getResources().getDisplayMetrics().density); y < chart.getHeight() / 2; y++) {
            for (int x = 0; x < chart.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.blue(c) > 0xD0 && Color.green(c) > 0x90 && Color.red(c) < 0x80) count++;
            }
        }
        return count;
    }

    /**
     * The detail's trend (走势) writes each value label by the grid line of that value: the bid's highest price,
     * 1.72 in a range of 1.70..1.73, stands beside a label. The labels were spaced for five grid lines over the
     * chart's four, so none stood at the bid's top.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trendLabelsStandByTheirValues() {
        String[][] quotes = {{"1.70", "1.71"}, {"1.72", "1.73"}, {"1.72", "1.725"}, {"1.72", "1.725"}};
        StringBuilder trend = new StringBuilder();
        Calendar time = Calendar.getInstance();
        for (int i = 0; i < quotes.length; i++) {
            time.set(Calendar.HOUR_OF_DAY, 9 + i);
            time.set(Calendar.MINUTE, 30);
            trend.append(i == 0 ? "" : ",").append("{\"bidPrice\":\"" + quotes[i][0] + "\",\"ofrPrice\":\"" + quotes[i][1] + "\",\"bidQuoteType\":\"10\","
                    + "\"ofrQuoteType\":\"10\",\"bidQuoteSource\":\"12\",\"ofrQuoteSource\":\"12\",\"updateTime\":" + time.getTimeInMillis() + "}");
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/optimalquote", "{\"code\":0,\"data\":[" + trend + "]}");
        BondMarketQuoteFragment quote = openDetailQuotes(openXBondWithPushedQuote(), null);
        tap(quote.getView().findViewById(R.id.quote_trend));
        View chart = findAll(quote, BondTrendFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.bond_trend_line_view);
        // the bid's line (its colour in either skin): the row it runs along longest is its top, 1.72
        int[] top = {-1};
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue(waitUntil(() -> {
            drawn.eraseColor(Color.TRANSPARENT);
            chart.draw(new Canvas(drawn));
            for (int y = 0, most = 0; y < drawn.getHeight(); y++) {
                int count = 0;
                for (int x = 0; x < drawn.getWidth(); x++) {
                    int c = drawn.getPixel(x, y);
                    count += near(c, 0xFFCFE423) || near(c, 0xFFEC9515) ? 1 : 0;
                }
                if (count > most) {
                    most = count;
                    top[0] = y;
                }
            }
            return top[0] >= 0;
        }));
        // the value labels right of the plot: the middle of each run of rows holding label text
        List<Integer> labels = new ArrayList<>();
        for (int y = 0, start = -1; y <= drawn.getHeight(); y++) {
            boolean text = false;
            for (int x = (int) (drawn.getWidth() * 0.85f); y < drawn.getHeight() && x < drawn.getWidth() - 1; x++) {
                text |= drawn.getPixel(x, y) != drawn.getPixel(drawn.getWidth() - 1, y);
            }
            if (text && start < 0) start = y;
            if (!text && start >= 0) {
                labels.add((start + y - 1) / 2);
                start = -1;
            }
        }
        assertTrue("labels at " + labels + ", the bid's top at " + top[0], labels.stream().anyMatch(y -> Math.abs(y - top[0]) <= 3));
    }

    /**
     * On X-Bond's deal volume (成交量) the user switches to the history (历史): the page shows the closing deals'
     * chart, and a tap on it opens them large, with the range (近一月 / 近三月) in the window and the served days'
     * candles in the plot. The switch did nothing (its buttons stood outside their empty group), and the large chart
     * drew no candle (its items were never counted, so their range was never found).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dealVolumeHistoryOpensItsLargeChart() {
        StringBuilder deals = new StringBuilder();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 40; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            double open = 2.5 + (i % 7) * 0.01;
            deals.append(i == 0 ? "" : ",").append(String.format("{\"dealTime\":%d,\"todayOpeningPrice\":\"%.4f\",\"latestQuotePrice\":\"%.4f\","
                    + "\"highestPrice\":\"%.4f\",\"lowestPrice\":\"%.4f\",\"tradeVolume\":\"%d\",\"dealNumber\":\"3\"}",
                    day.getTimeInMillis(), open, open + 0.02, open + 0.03, open - 0.01, 1000 + i * 10));
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/closingdeal", "{\"code\":0,\"data\":[" + deals + "]}");
        BondMarketQuoteFragment quote = openDetailQuotes(openXBondWithPushedQuote(), "X-Bond");
        tap(quote.getView().findViewById(R.id.quote_vol));
        BondMarketDealVolFragment volume = findAll(quote, BondMarketDealVolFragment.class, new ArrayList<>()).get(0);
        assertTrue(waitUntil(() -> !volume.getHistoryDeals().isEmpty()));
        tap(volume.getView().findViewById(R.id.quote_history));
        // the history page slides in across the window (below the page's head, which the user scrolls past)
        View history = findAll(volume, DealVolHistoryFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.hcvView);
        assertTrue(waitUntil(() -> {
            MarketDetailJobsTest.frame(history);
            return history.isShown() && left(history) >= 0 && left(history) + history.getWidth() <= history.getRootView().getWidth();
        }));
        tap(history);
        HorizontalTrendHistoryActivity large = GroupFixture.follow(quote.getActivity(), HorizontalTrendHistoryActivity.class);
        assertTrue(shownInWindow(large.findViewById(R.id.month_btn)) && shownInWindow(large.findViewById(R.id.quarter_btn)));
        // the candles in the price pane, the upper half: in the chart's rise or fall colour (#52AF1E / #EA4949)
        View chart = large.findViewById(R.id.hcv_view);
        assertTrue(waitUntil(() -> {
            Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(drawn));
            int candles = 0;
            for (int y = 0; y < drawn.getHeight() / 2; y++) {
                for (int x = 0; x < drawn.getWidth(); x++) {
                    candles += drawn.getPixel(x, y) == 0xFF52AF1E || drawn.getPixel(x, y) == 0xFFEA4949 ? 1 : 0;
                }
            }
            return candles > 0;
        }));
    }

    /**
     * The user opens X-Bond's deal volume history large and turns the phone: the turned screen still draws the
     * served days' candles (the screen let go of its deals as the old one closed, so the turned one drew an empty
     * chart).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeDealVolumeHistoryKeepsItsCandlesWhenTurned() {
        StringBuilder deals = new StringBuilder();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 20; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            double open = 2.5 + (i % 5) * 0.01;
            deals.append(i == 0 ? "" : ",").append(String.format("{\"dealTime\":%d,\"todayOpeningPrice\":\"%.4f\",\"latestQuotePrice\":\"%.4f\","
                    + "\"highestPrice\":\"%.4f\",\"lowestPrice\":\"%.4f\",\"tradeVolume\":\"%d\",\"dealNumber\":\"3\"}",
                    day.getTimeInMillis(), open, open + 0.02, open + 0.03, open - 0.01, 1000 + i * 10));
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/closingdeal", "{\"code\":0,\"data\":[" + deals + "]}");
        BondMarketQuoteFragment quote = openDetailQuotes(openXBondWithPushedQuote(), "X-Bond");
        tap(quote.getView().findViewById(R.id.quote_vol));
        BondMarketDealVolFragment volume = findAll(quote, BondMarketDealVolFragment.class, new ArrayList<>()).get(0);
        assertTrue(waitUntil(() -> !volume.getHistoryDeals().isEmpty()));
        tap(volume.getView().findViewById(R.id.quote_history));
        View history = findAll(volume, DealVolHistoryFragment.class, new ArrayList<>()).get(0).getView().findViewById(R.id.hcvView);
        assertTrue(waitUntil(() -> {
            MarketDetailJobsTest.frame(history);
            return history.isShown() && left(history) >= 0 && left(history) + history.getWidth() <= history.getRootView().getWidth();
        }));
        tap(history);
        Intent opened = shadowOf(quote.getActivity()).getNextStartedActivity();
        assertEquals(HorizontalTrendHistoryActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<HorizontalTrendHistoryActivity> large = Robolectric.buildActivity(HorizontalTrendHistoryActivity.class, opened).setup();
        assertTrue(waitUntil(() -> candles(large.get().findViewById(R.id.hcv_view)) > 0));

        Configuration turned = new Configuration(large.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        large.configurationChange(turned).visible();
        assertTrue(waitUntil(() -> candles(large.get().findViewById(R.id.hcv_view)) > 0));
    }

    /** How many pixels of the candles' rise or fall colour (#52AF1E / #EA4949) the chart draws in its upper half, the price pane. */
    private static int candles(View chart) {
        if (chart.getWidth() == 0 || chart.getHeight() == 0) return 0;
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int count = 0;
        for (int y = 0; y < drawn.getHeight() / 2; y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                count += drawn.getPixel(x, y) == 0xFF52AF1E || drawn.getPixel(x, y) == 0xFFEA4949 ? 1 : 0;
            }
        }
        return count;
    }

    /** How far right in its window the view is laid out (a pager's page out of view lies past its width). */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** Whether the colour is within a little of the other (anti-aliased edges aside). */
    private static boolean near(int c, int other) {
        return Math.abs(Color.red(c) - Color.red(other)) + Math.abs(Color.green(c) - Color.green(other)) + Math.abs(Color.blue(c) - Color.blue(other)) < 60;
    }

    /**
     * Taps the second quote's bond name and returns the detail's quote page in view: the first tab's, or the one of
     * the tab named.
     */
    private BondMarketQuoteFragment openDetailQuotes(RecyclerView shown, String tab) {
        tap(GroupFixture.shownRow(shown, 1).findViewById(R.id.bond_code_name_parent));
        List<BondMarketDetailFragment> details = new ArrayList<>();
        assertTrue(waitUntil(() -> !findAll(page, BondMarketDetailFragment.class, details).isEmpty() && details.get(0).getView() != null));
        TabLayout tabs = details.get(0).getView().findViewById(R.id.quoteTab);
        assertTrue(waitUntil(() -> tabs.getTabCount() > 0));
        int[] index = {0};
        for (int i = 0; tab != null && i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tap(tabs.getTabAt(i).view);
                index[0] = i;
            }
        }
        // the tabs' quote pages, in tab order: the one shown slides into the window as it draws its frames
        List<BondMarketQuoteFragment> quotes = new ArrayList<>();
        assertTrue(waitUntil(() -> {
            MarketDetailJobsTest.frame(tabs);
            quotes.clear();
            findAll(details.get(0), BondMarketQuoteFragment.class, quotes);
            View shownPage = quotes.size() > index[0] ? quotes.get(index[0]).getView() : null;
            return shownPage != null && shownPage.isShown() && left(shownPage) >= 0 && left(shownPage) + shownPage.getWidth() <= shownPage.getRootView().getWidth();
        }));
        return quotes.get(index[0]);
    }

    /**
     * On the iDeal优选 tab, tapping a quote's bid price opens the snapshot popup with the contacts
     * the server lists; the user picks one and sends, and the server is sent the snapshot for that contact.
     */
    @Test
    public void snapshotIsSentToTheChosenContact() {
        backend.stub().reply("/cfetsmessenger/ers/broker/queryContact", "{\"error_code\":0,\"data\":["
                + "{\"userlogin\":\"dealer-a\",\"account\":\"acc-a\",\"username\":\"Dealer A\"},"
                + "{\"userlogin\":\"dealer-b\",\"account\":\"acc-b\",\"username\":\"Dealer B\"}]}");
        String send = "/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/send";
        backend.stub().reply(send, "{\"error_code\":0,\"snapshotId\":\"s1\"}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        page = WorkbenchFixture.openApp(workbench, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        ((ViewPager) page.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView[] list = {null};
        assertTrue(waitUntil(() -> {
            for (BondMarketTopicListFragment f : findAll(page, BondMarketTopicListFragment.class, new ArrayList<>())) {
                list[0] = "全部".equals(f.getSubTab()) && f.getView() != null ? f.getView().findViewById(R.id.recyclerView) : list[0];
            }
            return list[0] != null;
        }));
        RecyclerView shown = list[0];
        assertTrue(waitUntil(() -> {
            backend.stub().publish(BondMarketFragment.CCB_QUOTE_TOPIC, "[{\"id\":\"c1\",\"marketMaker\":1,\"bondID\":1003,\"bondCode\":\"200003\","
                    + "\"showCode\":\"200003.IB\",\"tradeMarket\":\"0\",\"bondShortName\":\"Test Bond C\",\"price\":\"2.7000\","
                    + "\"amount\":\"2000\",\"dir\":\"0\",\"settlementSpeed\":\"2\",\"quoteStatus\":\"0\",\"priceType\":\"1\",\"quoteGroup\":\"1\","
                    + "\"marketTime\":1765843260000,\"updateTime\":1765843260000}]");
            return shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        }));
        tap(GroupFixture.shownRow(shown, 0).findViewById(R.id.bid_clinch_price));
        PopupWindow[] popup = {null};
        assertTrue(waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                instanceof BondSnapShotPopupWindow));
        RecyclerView contacts = popup[0].getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> contacts.getChildCount() > 0));
        tap(contacts.getChildAt(0));
        tap(popup[0].getContentView().findViewById(R.id.bond_snap_shot_send));
        assertTrue(waitUntil(() -> !backend.stub().requests(send).isEmpty()));
        String body = backend.stub().requests(send).get(0).body;
        assertEquals(1, backend.stub().requests(send).size());
        assertTrue(body, body.contains("\"brokerIds\":[\"dealer-a\"]") && body.contains("\"showCode\":\"200003.IB\""));
    }

    /**
     * Ann sends the user a snapshot of an iDeal intention quote (qtSrc 99); it reaches the user as the server
     * sends it (the snapshot's id, then its detail fetched) and shows in the open chat with the price beside its
     * word: 报买价: on the price's row, on its left (the block was one column, the price above its word).
     */
    @Test
    public void receivedIntentionSnapshotShowsThePriceBesideItsWord() throws Exception {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/finddetail", "{\"error_code\":0,\"result\":[{"
                + "\"snapshotId\":\"s9\",\"qtSrc\":\"99\",\"direction\":\"bid\",\"bondShortName\":\"Test Bond A\",\"showCode\":\"200001.IB\","
                + "\"price\":\"2.5500\",\"priceType\":\"1\",\"volume\":\"5000\",\"stlmntSpd\":\"T+1\",\"quotePerson\":\"Ann@Bank A\"}]}");
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u2", "id-rmb-user"));
        String domain = "customtype=809," + Base64Utils.encode("{\"snapshotId\":\"s9\"}".getBytes());
        JSONObject sent = new JSONObject().put("msgType", 101).put("msgId", "m9").put("msgSender", "u2")
                .put("msgReceiver", "id-rmb-user").put("msgDateCreated", String.valueOf(System.currentTimeMillis()))
                .put("msgDomain", Base64Utils.encode(domain.getBytes()));
        backend.stub().deliver("id-rmb-user", new JSONObject().put("kind", "undefined").put("message", sent.toString()).toString());

        View[] word = {null};
        View[] price = {null};
        assertTrue(waitUntil(() -> chat.getAdapter2().getItemCount() == 1
                && (word[0] = ScreenText.shownText(ChatFixture.row(chat, 0), "报买价:")) != null
                && (price[0] = ScreenText.shownText(ChatFixture.row(chat, 0), "2.5500")) != null));
        int[] w = new int[2];
        int[] p = new int[2];
        word[0].getLocationInWindow(w);
        price[0].getLocationInWindow(p);
        int middle = w[1] + word[0].getHeight() / 2;
        assertTrue("word at " + w[0] + "," + w[1] + ", price at " + p[0] + "," + p[1],
                middle > p[1] && middle < p[1] + price[0].getHeight() && w[0] + word[0].getWidth() <= p[0]);
    }

    private static final String DEAL_TOPIC = "/RMB/BOND/PUB/FLEXIBLESCREEN/ALL/200001.IB";

    /**
     * Taps the second quote's bond name (again while no detail shows: the list takes one tap a
     * second) and pushes a deal on the bond's topic until the detail's deal list shows it
     * (returned) or the server confirms that the page's topic was unsubscribed (null).
     */
    private RecyclerView openDetailAndPushADeal(RecyclerView shown, List<Message> unsubscribed) {
        unsubscribed.clear();
        List<BondDealFragment> dealPages = new ArrayList<>();
        assertTrue(waitUntil(() -> {
            if (findAll(page, BondMarketDetailFragment.class, new ArrayList<>()).isEmpty()) {
                tap(GroupFixture.shownRow(shown, 1).findViewById(R.id.bond_code_name_parent));
            }
            return !findAll(page, BondDealFragment.class, dealPages).isEmpty();
        }));
        RecyclerView deals = dealPages.get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> {
            backend.stub().publish(DEAL_TOPIC, "{\"type\":\"DEAL\",\"data\":{\"id\":\"d1\","
                    + "\"deltaPrice\":\"2.5500\",\"tradeVolume\":\"1000\",\"dealTime\":1765843260000,\"quoteType\":\"10\",\"quoteSource\":\"1\"}}");
            return deals.getAdapter().getItemCount() > 0 || !unsubscribed.isEmpty();
        }));
        return deals.getAdapter().getItemCount() > 0 ? deals : null;
    }

    private static <T> List<T> findAll(Fragment parent, Class<T> type, List<T> found) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            findAll(f, type, found);
        }
        return found;
    }

    /**
     * Gate: a user authorised for the broker quotes app alone gets only the broker and
     * intention tabs, and the bond market pulls no X-Bond quotes.
     */
    @Test
    public void withoutTheQuoteAppOnlyBrokerAndIntentionTabsShow() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        page = WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(page instanceof BondMarketFragment);
        List<String> expected = Arrays.asList("BondBrokerFragment", "BondMarketIntentionFragment");
        waitUntil(() -> expected.equals(tabNames()));
        assertEquals(expected, tabNames());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-tas-rmb-broker-overview/v3/bondmarket/bondquotelist").isEmpty());
    }

    /**
     * The search icon opens the search over the action bar; a typed code lists the bonds the
     * server finds, and the picked one becomes the page's search.
     */
    @Test
    public void searchedBondIsPickedFromTheFoundList() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief",
                "{\"code\":0,\"result\":[{\"bondID\":\"1001\",\"showCode\":\"200001.IB\",\"bondShortName\":\"Test Bond A\"}]}");
        page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        tap(page.getView().findViewById(R.id.bond_search_iv));
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(search instanceof SearchBondBrokerPopup && search.isShowing());
        ((EditText) search.getContentView().findViewById(R.id.search_bar)).setText("200001");

        View row = GroupFixture.shownRow(search.getContentView().findViewById(R.id.recyclerView), 0);
        TextView code = row.findViewById(R.id.bond_code);
        TextView name = row.findViewById(R.id.bond_short_name);
        assertEquals("200001.IB Test Bond A", code.getText() + " " + name.getText());
        assertTrue(name.isShown() && GroupFixture.top(code) == GroupFixture.top(name)
                && GroupFixture.top(row) + row.getHeight() <= row.getRootView().getHeight());
        tap(row);
        assertTrue(waitUntil(() -> !search.isShowing()));
        assertEquals("200001.IB", ((TextView) page.getView().findViewById(R.id.search_text)).getText().toString());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief").get(0).body.contains("\"key\":\"200001\""));
    }

    private List<String> tabNames() {
        List<String> tabs = new ArrayList<>();
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            tabs.add(f.getClass().getSimpleName());
        }
        return tabs;
    }

    private Fragment page;

    /**
     * Opens the bond market on the X-Bond tab and waits for a quote pushed on the quote channel.
     * The market opens on the tab it was left on (a random one at first): where that is not X-Bond,
     * the user leaves it on X-Bond and opens it again, so X-Bond shows from the open.
     */
    private RecyclerView openXBondWithPushedQuote() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        page = WorkbenchFixture.openApp(workbench, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        assertTrue(page instanceof BondMarketFragment);
        if (((ViewPager) page.getView().findViewById(R.id.viewpager)).getCurrentItem() != 0) {
            ((ViewPager) page.getView().findViewById(R.id.viewpager)).setCurrentItem(0);
            page = WorkbenchFixture.openApp(workbench, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        }
        assertEquals(0, ((ViewPager) page.getView().findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof BondMarketXBondListFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView shown = list;
        assertTrue(waitUntil(() -> {
            backend.stub().publish(BondMarketFragment.CBT_QUOTE_TOPIC, "[{\"id\":\"q2\",\"bondID\":1002,\"bondCode\":\"200002\","
                    + "\"showCode\":\"200002.IB\",\"tradeMarket\":\"1\",\"bondShortName\":\"Test Bond B\",\"price\":\"2.6000\","
                    + "\"amount\":\"3000\",\"dir\":\"1\",\"settlementSpeed\":\"2\",\"marketTime\":1765843260000,\"updateTime\":1765843260000}]");
            return shown.getAdapter().getItemCount() > 1;
        }));
        return shown;
    }

    /** The bond names of the list's rows, each as the activity's window lays it out. */
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) GroupFixture.shownRow(list, i).findViewById(R.id.bond_short_name)).getText().toString());
        }
        return names;
    }

    public static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.bond_short_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
