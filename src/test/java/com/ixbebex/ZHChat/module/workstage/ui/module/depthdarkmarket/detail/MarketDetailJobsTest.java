package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.laidOut;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketJobsTest.listPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** F2: the detail page (title, prices, charts) of a pair tapped on the FX market depth overview (app "11"). */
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

    /** F2: tapping a spot row opens that pair's detail page: its title, a deal pushed on its detail channel, its real-time chart on the dark ground, and its K-line history from the server, on the dark ground too. */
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
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        int count = 0, rise = new ChartStyle2().riseColor;
        float dp = chart.getResources().getDisplayMetrics().density;
        for (int x = (int) (52 * dp); x < chart.getWidth() - 10 * dp; x++) {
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
