package com.ixbebex.ZHChat.module.workstage.ui.bondbroker;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.bond.quote.CompositeQuoteFragment;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.CompositeScreenFundFragment;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.CompositeScreenMatrixFragment;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.DerivateMarketFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.view.CompositeScreenMatrixView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;

/** The composite screen (workbench app "fa14a02a..."), RMB users. */
@RunWith(RobolectricTestRunner.class)
public class CompositeScreenJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T found = child(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The rate-bond matrix asks for its terms and puts each quote in its term and bond-type cell (5Y, 国开).
     * The grid leaves the composite screen out for RMB users: its workbench banner opens it. Under it, the money
     * market's first tab lists its repo codes, each a one-line row with its rates beside the code.
     */
    @Test
    public void rateBondMatrixShowsTheQuoteInItsCell() {
        Fragment page = openCompositeScreen();
        CompositeScreenMatrixView view = child(page, CompositeScreenMatrixFragment.class).getView().findViewById(R.id.bond_matrix_view);
        int position = quotedCell(view);
        RecyclerView quotes = view.findViewById(R.id.matrix_quote_recycle);
        quotes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        quotes.layout(0, 0, 1080, 4000);
        View shown = quotes.getLayoutManager().findViewByPosition(position);
        assertEquals("2.1500", ((TextView) shown.findViewById(R.id.quote_price)).getText().toString());
        String sent = backend.stub().requests("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/compositescreen/query").get(0).body;
        assertTrue(sent, sent.contains("\"queryType\":1") && sent.contains("\"5Y\""));

        assertTrue(waitUntil(() -> child(page, CompositeScreenFundFragment.class) != null));
        View row = shownRow(child(page, CompositeScreenFundFragment.class).getView().findViewById(R.id.recyclerView), 0);
        assertEquals("DR001", ((TextView) row.findViewById(R.id.money_trade_code)).getText().toString());
        assertTrue(row.getHeight() <= 56 * row.getResources().getDisplayMetrics().density);
        assertEquals(top(row.findViewById(R.id.money_trade_code)), top(row.findViewById(R.id.money_market_latest)));
    }

    /**
     * A tap on a bond's price in the matrix, where the window shows it, opens the bond's detail as a sheet over
     * the screen: its quote card shows the latest price and the day's count of deals that the server gives, over the
     * day's deal chart; its strip's 走势 turns the card to the trend chart.
     */
    @Test
    public void tappedMatrixPriceOpensTheBondsDetail() {
        Fragment page = openCompositeScreen();
        CompositeScreenMatrixView view = child(page, CompositeScreenMatrixFragment.class).getView().findViewById(R.id.bond_matrix_view);
        RecyclerView quotes = view.findViewById(R.id.matrix_quote_recycle);
        int position = quotedCell(view);
        View[] cell = {null};
        assertTrue(waitUntil(() -> (cell[0] = quotes.getLayoutManager().findViewByPosition(position)) != null && shownInWindow(cell[0])));
        tap(cell[0]);

        assertTrue(waitUntil(() -> quoteCard(page, "265001") != null));
        View card = quoteCard(page, "265001").getView();
        TextView price = card.findViewById(R.id.detail_bond_price);
        assertTrue(waitUntil(() -> "2.1500".equals(price.getText().toString()) && shownInWindow(price)));
        assertEquals("今日共成交3笔", ((TextView) card.findViewById(R.id.detail_bond_deal_count)).getText().toString());
        assertTrue(waitUntil(() -> shownInWindow(card.findViewById(R.id.hcvView))));
        tap(card.findViewById(R.id.quote_trend));
        assertTrue(waitUntil(() -> shownInWindow(card.findViewById(R.id.bond_trend_line_view))));
    }

    /** The detail's quote card of the bond with this code, or null. */
    private static CompositeQuoteFragment quoteCard(Fragment parent, String code) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof CompositeQuoteFragment && f.getView() != null && ((CompositeQuoteFragment) f).getBean() != null
                    && code.equals(((CompositeQuoteFragment) f).getBean().getShowCode())) {
                return (CompositeQuoteFragment) f;
            }
            CompositeQuoteFragment found = quoteCard(f, code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The composite screen, opened from its workbench banner, once its rate-bond matrix shows. */
    private static Fragment openCompositeScreen() {
        WorkStageFragment workbench = openWorkbench();
        AdvertViewPager banner = workbench.getView().findViewById(R.id.fragment_work_bannerview);
        View picture = banner.getData().get(banner.getViewPager().getCurrentItem());
        assertTrue(waitUntil(() -> picture.isShown() && picture.getHeight() > 0));
        tap(picture);
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null));
        Fragment page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        assertTrue(waitUntil(() -> child(page, CompositeScreenMatrixFragment.class) != null));
        return page;
    }

    /** The matrix position of the served quote (5Y, 国开), once its cell holds the price. */
    private static int quotedCell(CompositeScreenMatrixView view) {
        CompositeScreenBean cell = new CompositeScreenBean();
        cell.setSoleId("5Y_3");
        assertTrue(waitUntil(() -> {
            int i = view.getMatrixQuoteAdapter().getData().indexOf(cell);
            return i >= 0 && "2.1500".equals(view.getMatrixQuoteAdapter().getData().get(i).getLatestPrice());
        }));
        return view.getMatrixQuoteAdapter().getData().indexOf(cell);
    }

    /**
     * On a trading day the pledged-repo row's five-day chart holds today's points after the history the server
     * lists: today's line, in the row's rise colour, drawn right of the history (the chart stayed empty: copying
     * the last history point for today's line threw).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveDayChartHoldsTodaysPoints() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/querylist", "{\"endFlag\":0,\"data\":[{"
                + "\"instrumentCode\":\"DR001\",\"latestRate\":\"1.5200\",\"weightedAveRate\":\"1.5200\",\"weightedChange\":\"0.0700\","
                + "\"preWeightedAveRate\":\"1.4500\",\"updateTime\":1}]}");
        serveTrend(3);
        View row = shownRow(openFunds().getView().findViewById(R.id.recyclerView), 0);
        assertEquals("DR001", ((TextView) row.findViewById(R.id.money_trade_code)).getText().toString());
        View chart = ((ViewGroup) row.findViewById(R.id.money_market_trend_parent)).getChildAt(0);
        // today's points take the last 7 of the chart's 35 slots, right of the dashed line at slot 27
        assertTrue(waitUntil(() -> chart.getWidth() > 0 && colouredColumns(chart) > 0
                && colouredColumns(chart) == colouredColumns(chart, chart.getWidth() * 27 / 34 - 2)));
    }

    /**
     * In the dark skin the money market rows' five-day charts, drawn in the window with the days the server
     * lists, lay no white box over the dark rows (their ground was white: the skin names none for them).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveDayChartsStandOnTheDarkRows() {
        serveTrend(0);
        View row = shownRow(openFunds().getView().findViewById(R.id.recyclerView), 0);
        View chart = ((ViewGroup) row.findViewById(R.id.money_market_trend_parent)).getChildAt(0);
        // the user scrolls the money market rows, under the bond matrix, into view
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        // once the chart has the days, it draws them
        assertTrue(waitUntil(() -> shownInWindow(chart) && drawsAnything(chart)));
        assertTrue("light share " + MoneyMarketJobsTest.lightShareInWindow(chart), MoneyMarketJobsTest.lightShareInWindow(chart) < 0.1);
    }

    /**
     * 衍生品 under the bond matrix lists the IRS contracts under the heads 合约 | Bid | 最新 | Ofr; FR007 1Y's bid
     * from the server stands in the window under Bid, its words apart from the page's dark ground (they were
     * white on a white page).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void derivativesShowTheIrsBidOnTheDarkGround() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-data/quote/queryallquoteInfo", "{\"code\":0,\"quoteList\":[{"
                + "\"stndrdzdPrdctNm\":\"FR007_1Y\",\"ltstPrc\":\"2.15\",\"bidQtPrc\":\"2.1200\",\"askQtPrc\":\"2.1300\"}]}");
        Fragment page = openCompositeScreen();
        RadioGroup kinds = page.getView().findViewById(R.id.composite_screen_group);
        assertEquals("衍生品", ((TextView) kinds.getChildAt(1)).getText().toString());
        tap(kinds.getChildAt(1));
        assertTrue(waitUntil(() -> child(page, DerivateMarketFragment2.class) != null));
        View derivatives = child(page, DerivateMarketFragment2.class).getView();
        View row = shownRow(derivatives.findViewById(R.id.pinrcyl), 0);
        TextView bid = row.findViewById(R.id.item_derivate_child_buy);
        assertTrue(waitUntil(() -> "2.1200".contentEquals(bid.getText())));
        View[] head = {null};
        assertTrue(waitUntil(() -> {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            // the pager moves its page in as the window draws frames
            MarketDetailJobsTest.frame(row);
            int[] rowAt = new int[2];
            row.getLocationInWindow(rowAt);
            return rowAt[0] == 0 && (head[0] = ScreenText.shownText(derivatives, "Bid")) != null && shownInWindow(bid);
        }));
        int[] at = new int[2];
        int[] headAt = new int[2];
        bid.getLocationInWindow(at);
        head[0].getLocationInWindow(headAt);
        assertTrue(at[0] < headAt[0] + head[0].getWidth() && headAt[0] < at[0] + bid.getWidth() && headAt[1] < at[1]);
        // the ground under the bid, left of its words, as the window draws it
        View window = bid.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int ground = drawn.getPixel(at[0] + 1, at[1] + bid.getHeight() / 2);
        assertTrue(Integer.toHexString(ground) + " under " + Integer.toHexString(bid.getCurrentTextColor()),
                Math.abs(luminance(ground) - luminance(bid.getCurrentTextColor())) > 100);
    }

    /**
     * A money market push that carries its rows as an array updates the Drepo row's weighted rate in the window
     * (the array was read as one row, failed, and the push was dropped).
     */
    @Test
    public void arrayPushUpdatesTheDrepoRow() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/querylist", "{\"endFlag\":0,\"data\":[{"
                + "\"instrumentCode\":\"DR001\",\"latestRate\":\"1.5200\",\"weightedAveRate\":\"1.5200\",\"updateTime\":1}]}");
        RecyclerView list = openFunds().getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> drepoRate(list).startsWith("1.52")));

        // published until the page's subscription, made after its handshake, is in place
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/MONEYMARKET/PUB/DREPO/MARKET", "[{\"instrumentCode\":\"DR001\",\"latestRate\":\"1.6100\","
                    + "\"weightedAveRate\":\"1.6100\",\"updateTime\":2}]");
            return drepoRate(list).startsWith("1.61");
        }));
    }

    /** The weighted rate the first money market row shows, once the row is laid out in the window. */
    private static String drepoRate(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        TextView rate = holder == null ? null : holder.itemView.findViewById(R.id.money_market_latest);
        return rate == null || !rate.isShown() || rate.getHeight() == 0 ? "" : rate.getText().toString();
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** Serves DR001's trend: 28 days' rates (1.40 to 1.44) and the given number of today's (from 1.41), an hour apart. */
    private void serveTrend(int todayPoints) {
        StringBuilder history = new StringBuilder();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -28);
        for (int i = 0; i < 28; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            history.append(i == 0 ? "" : ",").append("{\"marketTime\":").append(day.getTimeInMillis()).append(",\"weightedAveRate\":\"1.4").append(i % 5).append("\"}");
        }
        StringBuilder today = new StringBuilder();
        for (int i = 0; i < todayPoints; i++) {
            today.append(i == 0 ? "" : ",").append("{\"marketTime\":").append(DateUtils.getTimeMillis(10 + i, 0, 0)).append(",\"weightedAveRate\":\"1.4").append(1 + i).append("\"}");
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/trendchart", "{\"endFlag\":0,\"data\":[{"
                + "\"instrumentCode\":\"DR001\",\"updateTime\":1,\"trendChart\":[" + history + "],\"nowTrendChart\":[" + today + "]}]}");
    }

    /** Opens the composite screen from the workbench banner, as a user does; its money market's first tab. */
    private CompositeScreenFundFragment openFunds() {
        Fragment page = openCompositeScreen();
        assertTrue(waitUntil(() -> child(page, CompositeScreenFundFragment.class) != null));
        return child(page, CompositeScreenFundFragment.class);
    }

    /**
     * How many pixel columns, from x on, hold a pixel of a saturated colour (the rise or fall colour of today's line;
     * the history line and the dashed guides are grey or white).
     */
    private static int colouredColumns(View chart, int x) {
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int columns = 0;
        for (; x < chart.getWidth(); x++) {
            for (int y = 0; y < chart.getHeight(); y++) {
                int c = drawn.getPixel(x, y);
                int spread = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                if (Color.alpha(c) > 0x80 && spread > 0x60) {
                    columns++;
                    break;
                }
            }
        }
        return columns;
    }

    /** Whether the chart, drawn alone, colours any pixel. */
    private static boolean drawsAnything(View chart) {
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        for (int x = 0; x < chart.getWidth(); x++) {
            for (int y = 0; y < chart.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }

    private static int colouredColumns(View chart) {
        return colouredColumns(chart, 0);
    }
}
