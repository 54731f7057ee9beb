package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail.MoneyHorizontalHistoryActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail.MoneyMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail.MoneyMarketHistoryFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail.MoneyMarketRealTimeFragment;
import com.ixbebex.ZHChat.utils.DateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MoneyMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * The money market opens on the pledged-repo tab with the rate the server lists for
     * DR001; tapping the row opens its detail page over the whole page (the list hidden under its
     * opaque ground), its head's values each after its word, whose real-time tab asks for DR001's
     * trend and draws its line from the points the server lists, on the dark skin's ground (no white box),
     * and a tap on a history chart opens the landscape history page with the chart laid out, on the dark ground.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void repoTabShowsTheListedRateAndItsDetailAsksForTheTrend() {
        // three of today's deals, inside the real-time chart's hours (9:00 to 17:00)
        String realTime = "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/markettrend";
        StringBuilder rates = new StringBuilder();
        StringBuilder amounts = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String time = "{\"marketTime\":\"" + (DateUtils.getTimeMillis(10, 0, 0) + i * 600_000L) + "\",";
            rates.append(i == 0 ? "" : ",").append(time).append("\"weightedAveRate\":\"1.4").append(4 + i).append("\"}");
            amounts.append(i == 0 ? "" : ",").append(time).append("\"amount\":\"").append(100 * (i + 1)).append("\"}");
        }
        backend.stub().reply(realTime, "{\"code\":0,\"rateList\":[" + rates + "],\"amountList\":[" + amounts + "]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment page = WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a9");
        assertTrue(page instanceof MoneyMarketFragment);
        RecyclerView list = page.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0
                    && "1.46".equals(text(list.getChildAt(0), R.id.money_market_latest));
        }));
        assertEquals("DR001", text(list.getChildAt(0), R.id.money_trade_code));

        tap(list.getChildAt(0));
        MoneyMarketDetailFragment[] detail = new MoneyMarketDetailFragment[1];
        assertTrue(waitUntil(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof MoneyMarketDetailFragment && f.getView() != null) {
                    detail[0] = (MoneyMarketDetailFragment) f;
                }
            }
            return detail[0] != null;
        }));
        View shown = detail[0].getView();
        View whole = page.getView();
        assertTrue(waitUntil(() -> shown.getHeight() > 0 && topInWindow(shown) <= topInWindow(whole)
                && topInWindow(shown) + shown.getHeight() >= topInWindow(whole) + whole.getHeight()));
        assertEquals(255, shown.getBackground().getAlpha());
        assertFalse(list.isShown());
        // its head reads each value after its word, on one line
        assertEquals("Change|0.0200|", texts((View) shown.findViewById(R.id.cv_dp).getParent()));
        RecyclerView tabs = detail[0].getView().findViewById(R.id.rv_list);
        assertTrue(waitUntil(() -> {
            tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tabs.layout(0, 0, 1080, 1920);
            return !backend.stub().requests(realTime).isEmpty();
        }));
        assertTrue(backend.stub().requests(realTime).get(0).body.contains("\"instrumentCode\":\"DR001\""));
        // the real-time chart draws their trend line inside its plot
        View[] trend = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : detail[0].getChildFragmentManager().getFragments()) {
                if (f instanceof MoneyMarketRealTimeFragment && f.getView() != null) trend[0] = chart(f.getView());
            }
            return trend[0] != null && !linePixels(trend[0]).isEmpty();
        }));
        // drawn in the dark skin, the chart lays no white box over the navy page: its ground is the skin's (clear)
        assertTrue("light share " + lightShare(trend[0]), lightShare(trend[0]) < 0.1);

        // a tap on the next tab's history chart opens it in landscape, its chart page inside money_history_view
        View[] chart = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : detail[0].getChildFragmentManager().getFragments()) {
                if (f instanceof MoneyMarketHistoryFragment && f.getView() != null) chart[0] = chart(f.getView());
            }
            return chart[0] != null;
        }));
        tap(chart[0]);
        Intent landscape = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MoneyHorizontalHistoryActivity.class.getName(), landscape.getComponent().getClassName());
        MoneyHorizontalHistoryActivity history = Robolectric.buildActivity(MoneyHorizontalHistoryActivity.class, landscape).setup().get();
        assertTrue(waitUntil(() -> history.getSupportFragmentManager().findFragmentById(R.id.money_history_view) instanceof MoneyMarketHistoryFragment
                && history.findViewById(R.id.money_history_view).getHeight() > 0
                && chart(history.findViewById(R.id.money_history_view)) != null
                && chart(history.findViewById(R.id.money_history_view)).getHeight() > 0));
        // the landscape page lays the dark skin's ground under that chart (it was white)
        View landscapeChart = chart(history.findViewById(R.id.money_history_view));
        assertTrue("light share " + lightShareInWindow(landscapeChart), lightShareInWindow(landscapeChart) < 0.1);
    }

    /**
     * History tabs: 5D spreads its six days over the plot's width, and 6M, holding more days
     * than the plot shows, shows the newest (today's, the highest rate) at the plot's right.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyTabsDrawTheirDaysWhereTheRangeShowsThem() {
        StringBuilder days = new StringBuilder();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -149);
        for (int i = 0; i < 150; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            days.append(i == 0 ? "" : ",").append("{\"marketDate\":\"").append(day.getTimeInMillis())
                    .append("\",\"weightedAveRate\":\"").append(i == 149 ? "1.90" : "1.40").append("\",\"totalDealAmount\":\"100\"}");
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/historytrend", "{\"code\":0,\"data\":[" + days + "]}");
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a9");
        RecyclerView list = page.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        tap(list.getChildAt(0));
        Fragment[] detail = new Fragment[1];
        assertTrue(waitUntil(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof MoneyMarketDetailFragment && f.getView() != null) detail[0] = f;
            }
            return detail[0] != null;
        }));
        // the tabs 5D and 6M, each drawing the history fragment of its position
        for (int tab : new int[]{1, 3}) {
            tap(((TabLayout) detail[0].getView().findViewById(R.id.tabLayout)).getTabAt(tab).view);
            List<int[]> line = new ArrayList<>();
            View[] chart = {null};
            assertTrue(waitUntil(() -> {
                for (Fragment f : detail[0].getChildFragmentManager().getFragments()) {
                    if (f instanceof MoneyMarketHistoryFragment && f.getArguments().getInt("position") == tab && f.getView() != null) chart[0] = chart(f.getView());
                }
                line.clear();
                line.addAll(linePixels(chart[0]));
                return !line.isEmpty();
            }));
            int width = chart[0].getWidth();
            int left = width, right = 0;
            int[] top = line.get(0);
            for (int[] at : line) {
                left = Math.min(left, at[0]);
                right = Math.max(right, at[0]);
                if (at[1] < top[1]) top = at;
            }
            if (tab == 1) {
                assertTrue(left + " " + right, left < width / 4 && right > width * 3 / 4);
            } else {
                assertTrue("newest at " + top[0], top[0] > width * 17 / 20);
            }
        }
    }

    /** The first chart under the view, or null. */
    private static View chart(View view) {
        if (view instanceof GraphBaseView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = chart(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The pixels {x, y} in the blue of the trend line (the dark skin's weighted rate, #5CC0F6, at
     * least half of it where its edges blend) in the chart drawn, below its legend: in its plot.
     */
    private static List<int[]> linePixels(View chart) {
        List<int[]> found = new ArrayList<>();
        if (chart == null || chart.getWidth() == 0 || chart.getHeight() == 0) return found;
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        for (int y = chart.getHeight() / 5; y < chart.getHeight(); y++) {
            for (int x = 0; x < chart.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.blue(c) - Color.red(c) > 64 && Color.green(c) > Color.red(c)) found.add(new int[]{x, y});
            }
        }
        return found;
    }

    /** The share of the chart's pixels below its legend that are drawn opaque and near white. */
    public static double lightShare(View chart) {
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int light = 0, all = 0;
        for (int y = chart.getHeight() / 5; y < chart.getHeight(); y++) {
            for (int x = 0; x < chart.getWidth(); x++, all++) {
                int c = drawn.getPixel(x, y);
                light += Color.alpha(c) == 255 && Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 0xE0 ? 1 : 0;
            }
        }
        return light / (double) all;
    }

    /**
     * The share of the pixels in the view's rect that are opaque and near white, its window drawn as it lays the page
     * out: the view's own ground, or the page's where it draws none.
     */
    public static double lightShareInWindow(View view) {
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int light = 0, all = 0;
        for (int y = Math.max(0, at[1]); y < Math.min(window.getHeight(), at[1] + view.getHeight()); y++) {
            for (int x = Math.max(0, at[0]); x < Math.min(window.getWidth(), at[0] + view.getWidth()); x++, all++) {
                int c = drawn.getPixel(x, y);
                light += Color.alpha(c) == 255 && Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 0xE0 ? 1 : 0;
            }
        }
        return light / (double) all;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
