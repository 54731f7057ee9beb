package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BondMarketIntentionJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
    }

    /**
     * F9: on the bond market's intention tab, "my quotes" lists the user's quotes from the server;
     * editing one and changing nothing asks to close rather than sending an update;
     * a buy quote picked from the bond search and published is sent to the server with its bond,
     * yield and amount.
     */
    @Test
    public void publishedBuyQuoteIsSent() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist", "{\"code\":0,\"data\":["
                + "{\"id\":\"m1\",\"bondCode\":\"220002\",\"showCode\":\"220002.IB\",\"bondShortName\":\"Test Bond D\",\"quoteCode\":\"QC1\","
                + "\"price\":\"2.4100\",\"amount\":\"2000\",\"dir\":\"2\",\"settlementSpeed\":\"1\",\"updateTime\":1765843200000,"
                + "\"quoteSubType\":\"3\",\"quoteType\":\"3\",\"anonymousIndicator\":\"0\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief",
                "{\"code\":0,\"result\":[{\"showCode\":\"210001.IB\",\"bondShortName\":\"Test Bond C\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteAdd", "{\"code\":0,\"qtCd\":[\"QC2\"]}");

        Fragment mine = openMyQuotes();

        RecyclerView rows = mine.getView().findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.modify).performClick();
        View unchanged = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        unchanged.findViewById(R.id.btn_ok).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未修改数据，确认是否关闭弹窗"));
        ShadowDialog.getLatestDialog().dismiss();

        mine.getView().findViewById(R.id.purchaseBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View edit = popup.getContentView();
        EditText search = edit.findViewById(R.id.intention_search_edit);
        search.requestFocus();
        search.setText("210001");
        RecyclerView found = edit.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> texts(found).contains("Test Bond C")));
        found.getChildAt(0).performClick();
        ((EditText) edit.findViewById(R.id.intention_yield_edit)).setText("2.35");
        ((EditText) edit.findViewById(R.id.intention_amount_edit)).setText("5000");
        edit.findViewById(R.id.btn_ok).performClick();

        String add = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteAdd";
        assertTrue(waitUntil(() -> !backend.stub().requests(add).isEmpty()));
        String body = backend.stub().requests(add).get(0).body;
        for (String field : new String[]{"\"showCode\":\"210001.IB\"", "\"price\":\"2.35\"", "\"amount\":\"5000\"", "\"dir\":\"1\""}) {
            assertTrue(body, body.contains(field));
        }
    }

    /**
     * F9: in "my quotes", a row's anonymity switch goes to the per-quote anonymity endpoint with
     * the quote's code, and "all quotes anonymous", once confirmed, to the one for all quotes.
     */
    @Test
    public void anonymitySwitchesGoToTheAnonymityEndpoints() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist", "{\"code\":0,\"data\":["
                + "{\"id\":\"m1\",\"bondCode\":\"220002\",\"showCode\":\"220002.IB\",\"bondShortName\":\"Test Bond D\",\"quoteCode\":\"QC1\","
                + "\"price\":\"2.4100\",\"amount\":\"2000\",\"dir\":\"2\",\"anonymousIndicator\":\"0\",\"updateTime\":1765843200000}]}");
        Fragment mine = openMyQuotes();
        RecyclerView rows = mine.getView().findViewById(R.id.recyclerView);

        rows.getChildAt(0).findViewById(R.id.anonymity_yes).performClick();
        String one = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/anymsIndctr";
        assertTrue(waitUntil(() -> !backend.stub().requests(one).isEmpty()));
        assertTrue(backend.stub().requests(one).get(0).body.contains("\"quoteCode\":\"QC1\""));

        mine.getView().findViewById(R.id.anonymityBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        String all = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allanymsIndctr";
        assertTrue(waitUntil(() -> !backend.stub().requests(all).isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allrevoke").isEmpty());
    }

    /** The bond market app from its workbench tile, on "my quotes" of the intention tab, its rows shown. */
    private static Fragment openMyQuotes() {
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        ((ViewPager) market.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        Fragment[] mine = {null};
        assertTrue(waitUntil(() -> (mine[0] = myQuotes(market)) != null));
        RecyclerView rows = mine[0].getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> texts(rows).contains("2000")));
        return mine[0];
    }

    private static Fragment myQuotes(Fragment market) {
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f instanceof BondMarketIntentionFragment && f.getView() != null) {
                ((ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof IntentionQuoteFragment && page.getView() != null) return page;
                }
            }
        }
        return null;
    }
}
