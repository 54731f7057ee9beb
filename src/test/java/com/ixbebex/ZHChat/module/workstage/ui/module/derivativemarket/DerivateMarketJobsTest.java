package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history.HorizontalHistoryChartActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateMarketPushManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;

/** F5: the derivatives market (app "eab75b00...") for an FX user. */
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
     * F5: the IRS quotes the server lists show in their rows, a quote pushed on the derivatives channel replaces the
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

    /** F5: a row's star follows the instrument: the first tap focuses it, the second, once the server took the first, cancels it. */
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
     * F5: a row opens the instrument's bid trend and history; once bids are in, a pushed quote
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
     * F5: a tap on an instrument's history chart opens it in landscape, where the chart takes the page below its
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
