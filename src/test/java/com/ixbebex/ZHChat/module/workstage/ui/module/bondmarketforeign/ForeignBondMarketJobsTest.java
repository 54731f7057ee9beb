package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketJobsTest.rowNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail.BondMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondSnapShotPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ForeignBondMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("forex");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(Constant.USER_TYPE_FOREIGN, "fx-user");
    }

    /**
     * A foreign-currency user opens the bond market from the workbench and gets the foreign
     * page; its X-Bond tab lists the quote the server lists and, above it, one pushed on the quote
     * channel once the page has connected the push.
     */
    @Test
    public void xBondTabShowsAPushedQuote() {
        RecyclerView shown = openXBond();
        pushUntil(shown, "[" + quote("q2", "200002", "Test Bond B", "2.6000", "1", "2", 1765843260000L) + "]",
                () -> rowNames(shown).size() == 2);
        assertEquals(Arrays.asList("Test Bond B", "Test Bond A"), rowNames(shown));
    }

    /**
     * A bond's bid and offer at one settlement speed share a row; a T+0 quote for the
     * same bond gets a row of its own.
     */
    @Test
    public void quotesShareARowByBondAndSettlementSpeed() {
        RecyclerView shown = openXBond();
        pushUntil(shown, "[" + quote("q3", "200001", "Test Bond A", "2.5300", "2", "2", 1765843260000L) + ","
                + quote("q4", "200001", "Test Bond A", "2.4900", "1", "1", 1765843200000L) + "]",
                () -> rowNames(shown).size() == 2 && "2.5300".equals(price(shown, 0, R.id.bond_market_ofr)));
        assertEquals(Arrays.asList("Test Bond A", "Test Bond A"), rowNames(shown));
        assertEquals(Arrays.asList("2.5100", "2.5300"), Arrays.asList(price(shown, 0, R.id.bond_market_bid), price(shown, 0, R.id.bond_market_ofr)));
        assertEquals(Arrays.asList("2.4900", "- -"), Arrays.asList(price(shown, 1, R.id.bond_market_bid), price(shown, 1, R.id.bond_market_ofr)));
    }

    /**
     * A message on the command channel clears the X-Bond tab; the listed quote's row stays gone
     * instead of coming back with the next redraw.
     */
    @Test
    public void xBondTabStaysEmptyAfterTheClearCommand() {
        RecyclerView shown = openXBond();
        pushCommandUntil(shown, () -> rowNames(shown).isEmpty());
        waitUntil(() -> !rowNames((RecyclerView) ScreenText.laidOut(shown, 1920)).isEmpty());
        assertEquals(Arrays.asList(), rowNames((RecyclerView) ScreenText.laidOut(shown, 1920)));
    }

    /**
     * The foreign user's search icon opens the search; a typed code lists the bonds the server
     * finds with their settlement speed, and the picked one becomes the page's search.
     */
    @Test
    public void searchedBondIsPickedFromTheFoundList() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querybond",
                "{\"code\":0,\"data\":[{\"bondCode\":\"200001\",\"tradeMarket\":\"1\",\"bondShortName\":\"Test Bond A\",\"settlementSpeed\":\"1\"}]}");
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        tap(page.getView().findViewById(R.id.bond_search_iv));
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(search instanceof BondSearchPopupWindow && search.isShowing());
        ((EditText) search.getContentView().findViewById(R.id.search_bar)).setText("200001");

        View row = GroupFixture.shownRow(search.getContentView().findViewById(R.id.recyclerView), 0);
        TextView name = row.findViewById(R.id.bond_short_name);
        assertEquals("200001 Test Bond A T+0", ((TextView) row.findViewById(R.id.bond_code)).getText() + " " + name.getText()
                + " " + ((TextView) row.findViewById(R.id.bond_speed)).getText());
        assertTrue(name.isShown() && GroupFixture.top(row) + row.getHeight() <= row.getRootView().getHeight());
        tap(row);
        assertTrue(waitUntil(() -> !search.isShowing()));
        assertEquals("200001", ((TextView) page.getView().findViewById(R.id.search_text)).getText().toString());
    }

    /**
     * The search opened with nothing typed lists the bonds picked before; a bond saved without
     * settlement speed or short name is listed by its code.
     */
    @Test
    public void searchHistoryListsABondSavedWithoutSpeedOrName() {
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        PreferenceUtils.putString2("bond_market_search_history_key2", "200001_1__");
        tap(page.getView().findViewById(R.id.bond_search_iv));
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(search instanceof BondSearchPopupWindow && search.isShowing());

        View row = GroupFixture.shownRow(search.getContentView().findViewById(R.id.recyclerView), 0);
        assertEquals("200001 T+1", ((TextView) row.findViewById(R.id.bond_code)).getText() + " "
                + ((TextView) row.findViewById(R.id.bond_speed)).getText());
    }

    /**
     * The filter icon opens the filter page, whose issuer, expiry-date, speed, area and years rows (0x0 wordless
     * views under the window before) scroll into the window worded; the area dialog lists the shipped places, and
     * Beijing saved is the area row's word.
     */
    @Test
    public void filterPageRowsAreWordedAndAreaIsPicked() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment page = WorkbenchFixture.openApp(workbench, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        tap(page.getView().findViewById(R.id.ivRight));
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(FilterActivity.class, next).setup().visible().get();
        String[] words = {"请选择发行人", "开始日期", "不限", "不限", "不限"};
        int[] rows = {R.id.tv_lssuer, R.id.tv_min_expiry_date_text, R.id.tv_speed_text, R.id.tv_area_text, R.id.tv_years_text};
        for (int i = 0; i < rows.length; i++) {
            TextView row = filter.findViewById(rows[i]);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(words[i], shownInWindow(row) && row.getWidth() > 0);
            assertEquals(words[i], row.getText().length() > 0 ? row.getText().toString() : row.getHint().toString());
        }

        tap(filter.findViewById(R.id.rl_arear_parent));
        Dialog areas = ShadowDialog.getLatestDialog();
        assertEquals("地区", ((TextView) areas.findViewById(R.id.tv_title)).getText().toString());
        View save = areas.findViewById(R.id.tv_sava);
        assertTrue(waitUntil(() -> shownInWindow(save) && shownInWindow(areas.findViewById(R.id.tv_cancel))));
        View beijing = GroupFixture.shownRow(areas.findViewById(R.id.rv_list), 0);
        assertEquals("北京", ((TextView) beijing.findViewById(R.id.tv_name)).getText().toString());
        tap(beijing);
        tap(save);
        assertEquals("共1条:北京", ((TextView) filter.findViewById(R.id.tv_area_text)).getText().toString());
    }

    /**
     * The X-Bond tab lays out the listed quote's row in the window, under its column heads; a tap on the row's bond
     * opens the bond's detail: its name and code in the title bar, and in its head the quote block and the key
     * figures, in the window.
     */
    @Test
    public void xBondRowInTheWindowOpensTheBondsDetail() {
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        RecyclerView list = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof BondMarketQuoteListFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        View row = GroupFixture.shownRow(list, 0);
        assertTrue(shownInWindow(row));
        assertEquals("Test Bond A", ((TextView) row.findViewById(R.id.bond_short_name)).getText().toString());
        tap(row.findViewById(R.id.bond_code_name_parent));

        View[] detail = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof BondMarketDetailFragment && f.getView() != null) {
                    detail[0] = f.getView();
                }
            }
            return detail[0] != null;
        }));
        TextView title = detail[0].findViewById(R.id.bond_short_name);
        assertTrue(waitUntil(() -> "Test Bond A / 200001".equals(title.getText().toString()) && shownInWindow(title)));
        assertTrue(shownInWindow(detail[0].findViewById(R.id.top_view)));
        View figures = detail[0].findViewById(R.id.first_row);
        assertTrue(shownInWindow(figures));
        assertTrue(ScreenText.texts(figures).contains("累计成交量"));
    }

    /**
     * A long press on an X-Bond row's bond opens its tip, the bond's name over its term, shown in the window. The
     * tip's layout was no bubble, so the press threw ClassCastException.
     */
    @Test
    public void longPressedBondShowsItsNameAndTermInATip() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v2/bondmarket/bondquotelist", "{\"endFlag\":0,\"data\":["
                + quote("q1", "200001", "Test Bond A", "2.5100", "1", "2", 1765843200000L).replace("}", ",\"term\":\"2.5Y\"}") + "]}");
        View row = GroupFixture.shownRow(openXBond(), 0);
        assertTrue(row.findViewById(R.id.bond_code_name_parent).performLongClick());

        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View[] name = {null};
        View[] term = {null};
        assertTrue(waitUntil(() -> (name[0] = ScreenText.shownText(tip, "Test Bond A")) != null
                && (term[0] = ScreenText.shownText(tip, "2.5Y")) != null));
        assertTrue(GroupFixture.top(term[0]) >= GroupFixture.top(name[0]) + name[0].getHeight());
    }

    /**
     * On the iDeal优选 tab a tap on a quote's bid opens the snapshot popup; its contacts are 48dp rows in the window,
     * each the name over @institution; the user picks the second and sends, and the snapshot goes to that contact. Each
     * row was a copy of the whole popup, so the second lay below the list's five-row height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotIsSentToTheSecondContactPicked() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v2/ccb/bondmarket/bondquotelist", "{\"endFlag\":0,\"data\":[{"
                + "\"id\":\"c1\",\"marketMaker\":\"1\",\"bondCode\":\"200003\",\"tradeMarket\":\"0\",\"bondShortName\":\"Test Bond C\","
                + "\"price\":\"2.7000\",\"amount\":\"2000\",\"dir\":\"0\",\"settlementSpeed\":\"2\",\"quoteStatus\":\"0\",\"priceType\":\"1\","
                + "\"marketTime\":1765843260000,\"updateTime\":1765843260000}]}");
        backend.stub().reply("/cfetsmessenger/ers/ideal/broker/queryContact", "{\"error_code\":0,\"data\":["
                + "{\"userlogin\":\"dealer-a\",\"account\":\"acc-a\",\"username\":\"Dealer A\",\"orgname\":\"Bank A\",\"roletype\":\"1\"},"
                + "{\"userlogin\":\"dealer-b\",\"account\":\"acc-b\",\"username\":\"Dealer B\",\"orgname\":\"Bank B\",\"roletype\":\"2\"}]}");
        String send = "/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/send";
        backend.stub().reply(send, "{\"error_code\":0,\"snapshotId\":\"s1\"}");
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        TabLayout.Tab optimized = ((TabLayout) page.getView().findViewById(R.id.bond_market_tab)).getTabAt(1);
        assertTrue(ScreenText.shownText(optimized.view, "iDeal优选") != null);
        tap(optimized.view);
        RecyclerView[] list = {null};
        assertTrue(waitUntil(() -> {
            // the tab's first page, 全部
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                View all = tab instanceof BondMarketOptimizeFragment ? tab.getChildFragmentManager().getFragments().get(0).getView() : null;
                list[0] = all != null ? all.findViewById(R.id.recyclerView) : list[0];
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        }));
        sendSnapshotToSecondContact(list[0], BondSnapShotPopup.class);
        assertTrue(waitUntil(() -> !backend.stub().requests(send).isEmpty()));
        String body = backend.stub().requests(send).get(0).body;
        assertTrue(body, body.contains("\"brokerIds\":[\"dealer-b\"]") && body.contains("\"showCode\":\"200003.IB\""));
    }

    /**
     * The user picks their own login among the snapshot contacts and sends: the send is refused,
     * and no contact update goes out for it; after picking Dealer B instead, the one update sent
     * names Dealer B's account only.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotRefusedForTheUsersOwnLoginSharesNothing() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v2/ccb/bondmarket/bondquotelist", "{\"endFlag\":0,\"data\":[{"
                + "\"id\":\"c1\",\"marketMaker\":\"1\",\"bondCode\":\"200003\",\"tradeMarket\":\"0\",\"bondShortName\":\"Test Bond C\","
                + "\"price\":\"2.7000\",\"amount\":\"2000\",\"dir\":\"0\",\"settlementSpeed\":\"2\",\"quoteStatus\":\"0\",\"priceType\":\"1\","
                + "\"marketTime\":1765843260000,\"updateTime\":1765843260000}]}");
        backend.stub().reply("/cfetsmessenger/ers/ideal/broker/queryContact", "{\"error_code\":0,\"data\":["
                + "{\"userlogin\":\"fx-user\",\"account\":\"acc-self\",\"username\":\"Me\",\"orgname\":\"Bank F\",\"roletype\":\"1\"},"
                + "{\"userlogin\":\"dealer-b\",\"account\":\"acc-b\",\"username\":\"Dealer B\",\"orgname\":\"Bank B\",\"roletype\":\"2\"}]}");
        String send = "/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/send";
        String share = "/cfetsmessenger/ers/broker/updateContact";
        backend.stub().reply(send, "{\"error_code\":0,\"snapshotId\":\"s1\"}");
        backend.stub().reply(share, "{\"error_code\":0}");
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        tap(((TabLayout) page.getView().findViewById(R.id.bond_market_tab)).getTabAt(1).view);
        RecyclerView[] list = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                View all = tab instanceof BondMarketOptimizeFragment ? tab.getChildFragmentManager().getFragments().get(0).getView() : null;
                list[0] = all != null ? all.findViewById(R.id.recyclerView) : list[0];
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        }));
        tap(GroupFixture.shownRow(list[0], 0).findViewById(R.id.bid_clinch_price));
        PopupWindow[] popup = {null};
        assertTrue(waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) instanceof BondSnapShotPopup));
        RecyclerView contacts = popup[0].getContentView().findViewById(R.id.recyclerView);
        View sendButton = popup[0].getContentView().findViewById(R.id.bond_snap_shot_send);

        View self = GroupFixture.shownRow(contacts, 0);
        assertTrue(ScreenText.shownText(self, "Me") != null);
        tap(self);
        tap(sendButton);
        assertTrue(popup[0].isShowing());
        tap(GroupFixture.shownRow(contacts, 0));
        tap(GroupFixture.shownRow(contacts, 1));
        tap(sendButton);

        assertTrue(waitUntil(() -> !backend.stub().requests(send).isEmpty() && !backend.stub().requests(share).isEmpty()));
        assertEquals(1, backend.stub().requests(send).size());
        assertTrue(backend.stub().requests(send).get(0).body.contains("\"brokerIds\":[\"dealer-b\"]"));
        for (int i = 0; i < backend.stub().requests(share).size(); i++) {
            String body = backend.stub().requests(share).get(i).body;
            assertTrue(body, body.contains("acc-b") && !body.contains("acc-self"));
        }
    }

    /**
     * Taps the first quote's bid, then in the snapshot popup of that type the second contact, a 48dp row of Dealer B
     * over @Bank B in the window, and Send.
     */
    public static void sendSnapshotToSecondContact(RecyclerView quotes, Class<? extends PopupWindow> type) {
        tap(GroupFixture.shownRow(quotes, 0).findViewById(R.id.bid_clinch_price));

        PopupWindow[] popup = {null};
        assertTrue(waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && type.isInstance(popup[0])));
        View second = GroupFixture.shownRow(popup[0].getContentView().findViewById(R.id.recyclerView), 1);
        assertTrue(shownInWindow(second));
        assertEquals(48 * second.getResources().getDisplayMetrics().density, second.getHeight(), 1);
        View name = ScreenText.shownText(second, "Dealer B");
        View org = ScreenText.shownText(second, "@Bank B");
        assertTrue(name != null && org != null && GroupFixture.top(org) >= GroupFixture.top(name) + name.getHeight());
        tap(second);
        tap(popup[0].getContentView().findViewById(R.id.bond_snap_shot_send));
    }

    /** The foreign bond market opened from the workbench tile, and its X-Bond list once the listed quote shows. */
    private static RecyclerView openXBond() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment page = WorkbenchFixture.openApp(workbench, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        assertTrue(page instanceof BondMarketFragment);
        RecyclerView list = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof BondMarketQuoteListFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView shown = list;
        assertTrue(waitUntil(() -> !rowNames((RecyclerView) ScreenText.laidOut(shown, 1920)).isEmpty()));
        return shown;
    }

    /**
     * Pushes the quotes on the quote channel until the list shows the condition. The list redraws
     * at most once a second, a second after the last push: a push every 1.2 s of the page's clock
     * lets each redraw come due.
     */
    private void pushUntil(RecyclerView shown, String quotes, BooleanSupplier condition) {
        int[] ticks = {0};
        assertTrue(waitUntil(() -> {
            if (ticks[0]++ % 48 == 0) {
                backend.stub().publish(BondMarketFragment.quoteChannel, quotes);
            }
            ScreenText.laidOut(shown, 1920);
            return condition.getAsBoolean();
        }));
    }

    /** Publishes a clear command on the command channel until the list shows the condition. */
    private void pushCommandUntil(RecyclerView shown, BooleanSupplier condition) {
        int[] ticks = {0};
        assertTrue(waitUntil(() -> {
            if (ticks[0]++ % 48 == 0) {
                backend.stub().publish(BondMarketFragment.cmdChannel, "{\"cmd\":\"clear\"}");
            }
            ScreenText.laidOut(shown, 1920);
            return condition.getAsBoolean();
        }));
    }

    private static String quote(String id, String code, String name, String price, String dir, String speed, long time) {
        return "{\"id\":\"" + id + "\",\"bondID\":" + code + ",\"bondCode\":\"" + code + "\",\"tradeMarket\":\"1\","
                + "\"bondShortName\":\"" + name + "\",\"price\":\"" + price + "\",\"amount\":\"3000\",\"dir\":\"" + dir + "\","
                + "\"settlementSpeed\":\"" + speed + "\",\"marketTime\":" + time + ",\"updateTime\":" + time + "}";
    }

    private static String price(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
