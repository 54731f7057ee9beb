package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketJobsTest;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
        OrganizationBean org = new OrganizationBean();
        org.setName("Test Bank");
        MyApplication.getInstance().getUserInfo().setOrganizationBean(org);
    }

    /**
     * An FX user of a bank opens the broker quotes, picks 国际 and then 平安 again; the swap
     * price 平安 publishes on its channel shows under the standard tenors, in its row of the window.
     */
    @Test
    public void aPublishedBrokerPriceShows() {
        View row = publishedPriceRow();
        TextView tenor = row.findViewById(R.id.broker_tenor_tv);
        TextView bid = row.findViewById(R.id.broker_bid_tv);
        assertEquals("11.5", bid.getText().toString());
        assertTrue(top(bid) < top(tenor) + tenor.getHeight() && top(tenor) < top(bid) + bid.getHeight());
        assertTrue(left(bid) >= left(tenor) + tenor.getWidth());
        assertTrue(top(row) + row.getHeight() <= row.getRootView().getHeight());
    }

    /**
     * A long press on a pushed price opens the contacts popup there with the quote's sender (name@broker); a tap
     * on the sender sends the inquiry for that price to them (privatepush).
     */
    @Test
    public void longPressedPriceSendsAnInquiryToItsSender() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserInfo",
                "{\"error_code\":0,\"data\":{\"account\":\"broker-01\",\"username\":\"Zhang San\",\"loginname\":\"zhang.san\"}}");
        backend.stub().reply("/cfetsmessenger/fxtss/mnybrkrg/privatepush", "{\"error_code\":0}");
        View row = publishedPriceRow();
        assertTrue(row.findViewById(R.id.broker_bid_tv).performLongClick());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View contact = shownRow(popup.getContentView().findViewById(R.id.recycler_view), 0);
        assertTrue(GroupFixture.texts(contact), GroupFixture.texts(contact).startsWith("Zhang San@"));
        assertTrue(top(contact) >= 0 && top(contact) + contact.getHeight() <= contact.getRootView().getHeight());
        tap(contact);
        String push = "/cfetsmessenger/fxtss/mnybrkrg/privatepush";
        assertTrue(waitUntil(() -> !backend.stub().requests(push).isEmpty()));
        String sent = backend.stub().requests(push).get(0).body;
        assertTrue(sent, sent.contains("\"receiver_id\":\"broker-01\"") && sent.contains("\"bid_rate\":\"11.5\"")
                && sent.contains("\"prd\":\"1M\""));
        assertFalse(popup.isShowing());
    }

    /**
     * In a phone's 720 px window a long press on the ask, in the row's right third, opens the contacts popup
     * beside the price, its sender inside the window. The popup took the screen's height for its width there and stood
     * at x -375, off the window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void longPressedAskOpensItsContactsInsideThePhoneWindow() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserInfo",
                "{\"error_code\":0,\"data\":{\"account\":\"broker-01\",\"username\":\"Zhang San\",\"loginname\":\"zhang.san\"}}");
        View row = publishedPriceRow();
        assertTrue(row.findViewById(R.id.broker_ask_tv).performLongClick());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View contact = shownRow(popup.getContentView().findViewById(R.id.recycler_view), 0);
        assertTrue(GroupFixture.texts(contact), GroupFixture.texts(contact).startsWith("Zhang San@"));
        assertEquals(720, contact.getRootView().getWidth());
        assertTrue("at x " + left(contact), left(contact) >= 0 && left(contact) + contact.getWidth() <= 720);
    }

    /**
     * The remark mark beside a pushed price opens the remark's tip, its words shown in the window. The tip's
     * layout had no text view, so the tap threw NullPointerException.
     */
    @Test
    public void remarkMarkShowsTheRemarksTip() {
        View mark = publishedPriceRow().findViewById(R.id.broker_bid_rmk);
        assertTrue(shownInWindow(mark));
        tap(mark);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(waitUntil(() -> ScreenText.shownText(tip.getContentView(), "Only for the first 50 million") != null));
    }

    /**
     * The pushed price's row shows its mini chart on the row's dark ground: the chart drew BaseView's white fill,
     * a white box in each dark row.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniChartStandsOnTheDarkRow() {
        View chart = publishedPriceRow().findViewById(R.id.mini_line_chartview);
        assertTrue(shownInWindow(chart));
        double light = MoneyMarketJobsTest.lightShareInWindow(chart);
        assertTrue("light share " + light, light < 0.1);
    }

    /**
     * A broker (role 3) on My Quotes, served the first of three pages, taps Next in the page bar: the second page
     * is asked for with the same filter, its quotes show in the window and the page field reads 2 of 3. On the old
     * layout the page's loose placeholders left the quotes' list 0 px high, and the bar's First, Prev, Next and Last
     * were empty 0 px boxes that no one could see or tap.
     */
    @Test
    public void myQuotesNextShowsTheNextPage() {
        View page = openMyQuotes();
        View next = page.findViewById(R.id.arrow_right);
        assertTrue(shownInWindow(next));
        assertEquals("Next|", GroupFixture.texts(next));
        backend.stub().reply(MY_QUOTES, myQuotes("3M", "6M"));
        tap(next);

        assertTrue(waitUntil(() -> backend.stub().requests(MY_QUOTES).size() == 2 && "3M".equals(firstQuote(page))));
        String sent = backend.stub().requests(MY_QUOTES).get(1).body;
        assertTrue(sent, sent.contains("\"page_number\":2") && sent.contains("\"start_date\""));
        TextView field = page.findViewById(R.id.now_index);
        assertEquals("2", field.getText().toString());
        assertTrue(shownInWindow(field) && GroupFixture.texts(page.findViewById(R.id.edit_layout)).equals("2|of|3|"));
    }

    /**
     * My Quotes' filter shows its product and date rows, each its word and its value, in the window; the user
     * picks SWAP, opens the start date's picker over the filter and takes its date, and confirms: the query sent asks
     * for SWAP (market_type 7) from that date. On the old layout the rows were 0 px wide boxes without a word, and the
     * date picker could not open (ClassCastException: the filter's root was no RelativeLayout).
     */
    @Test
    public void myQuotesFilterSendsThePickedProduct() {
        View page = openMyQuotes();
        tap(page.findViewById(R.id.broker_filter_iv));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        View product = filter.findViewById(R.id.rl_trade_product);
        View start = filter.findViewById(R.id.rl_min_expiry_date_parent);
        View end = filter.findViewById(R.id.rl_max_expiry_date_parent);
        assertEquals("品种|全部|", GroupFixture.texts(product));
        assertEquals("开始日期|" + today + "|", GroupFixture.texts(start));
        assertEquals("结束日期|" + today + "|", GroupFixture.texts(end));
        for (View row : new View[]{product, start, end}) {
            assertTrue(waitUntil(() -> shownInWindow(row) && row.getWidth() > filter.getWidth() / 2));
        }

        tap(product);
        RecyclerView products = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        tap(shownRow(products, 1));
        assertEquals("品种|SWAP|", GroupFixture.texts(product));
        tap(start);
        tap(shownText(filter, "确定", R.id.tv_sure));
        tap(filter.findViewById(R.id.tv_sure));

        assertTrue(waitUntil(() -> backend.stub().requests(MY_QUOTES).size() == 2));
        String sent = backend.stub().requests(MY_QUOTES).get(1).body;
        assertTrue(sent, sent.contains("\"market_type\":7") && sent.contains("\"start_date\":\"" + today + "\""));
    }

    /**
     * A bank user without the private quotes' permission opens 平安's 私有报价: under the notice, the entry to the
     * broker's first contact (name@broker) shows in the window, and a tap on it opens the chat with that contact. On the
     * old layout the entry was an empty 0 px box with the name beside it, so the broker could not be reached.
     */
    @Test
    public void privateQuotesWithoutPermissionOpenTheChatWithTheBrokersContact() {
        LocalAccountCache.getInstance(MyApplication.getInstance()).getLatestAccount().setChatPermission(true);
        backend.stub().reply("/cfetsmessenger/cbsfx/privatemarket/checkpermission", "{\"error_code\":0,\"result\":{\"is_permission\":0}}");
        backend.stub().reply("/cfetsmessenger/fxtss/mnybrkrg/inquiryContacts", "{\"error_code\":0,\"data\":["
                + "{\"name\":\"Li Si\",\"usr_cd\":\"broker-02\",\"ord_flag\":\"1\"},{\"name\":\"Wang Wu\",\"usr_cd\":\"broker-03\",\"ord_flag\":\"2\"}]}");
        Fragment quotes = shownQuotes();
        tap(quotes.getView().findViewById(R.id.private_quotation));
        View entry = quotes.getView().findViewById(R.id.apply_to_permission_layout);
        assertTrue(waitUntil(() -> shownInWindow(entry) && entry.getWidth() > 0 && "Li Si@平安|".equals(GroupFixture.texts(entry))));
        tap(entry);

        Intent[] chat = {null};
        assertTrue(waitUntil(() -> (chat[0] = shadowOf(quotes.requireActivity()).getNextStartedActivity()) != null));
        assertEquals(ChatMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), "broker-02"),
                chat[0].getStringExtra("loaclConversationId"));
    }

    /**
     * An FX user of a bank opens the broker quotes and picks 国际: the USD/CNY swap price 国际 publishes on its
     * own channel shows in its tenor's row, in the window. Sorting the standard tenors read each row's product code,
     * which rows of that channel do not have, so every such price was dropped with a NullPointerException.
     */
    @Test
    public void internationalUsdCnyPriceShows() {
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "6");
        Fragment swap = page.getChildFragmentManager().getFragments().get(0);
        tapBroker(swap.getView().findViewById(R.id.grid_view), 1);
        Fragment quotes = null;
        for (Fragment f : swap.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                quotes = f;
            }
        }
        RecyclerView list = quotes.getView().findViewById(R.id.market_overview).findViewById(R.id.market_recycler_view);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/mnybrkrgdata/shgjhb/fxswp/usdcny",
                    "{\"update_time\":\"2026/12/16 10:00\",\"data\":[{\"prd\":\"1M\",\"bid_rate\":\"11.5\",\"ask_rate\":\"12.5\"}]}");
            return positionOf(list, "1M") >= 0;
        }));
        TextView bid = shownRow(list, positionOf(list, "1M")).findViewById(R.id.broker_bid_tv);
        assertEquals("11.5", bid.getText().toString());
        assertTrue(shownInWindow(bid));
    }

    static final String MY_QUOTES = "/cfetsmessenger/fxpush/restapi/brokpvtmkt/querymyquote";

    /** A page of 3 of the broker's swap quotes to Zhang San, one row for each tenor. */
    private static String myQuotes(String... tenors) {
        StringBuilder rows = new StringBuilder();
        for (String tenor : tenors) {
            rows.append(rows.length() > 0 ? "," : "").append("{\"prd\":\"").append(tenor).append("\",\"bid_rate\":\"11.5\",\"ask_rate\":\"12.5\"}");
        }
        return "{\"error_code\":0,\"total_count\":3,\"result\":{\"ccy_cd\":\"USD/CNY\",\"send_time\":\"2026-12-16 10:00:00\","
                + "\"market_name\":\"SWAP\",\"receiver_name\":\"Zhang San\",\"receiver_instn_cn_shrt_nm\":\"Test Broker\","
                + "\"isOwnerAll\":\"0\",\"quote\":[{\"vltlty_tp\":\"\",\"content\":[" + rows + "]}]}}";
    }

    /** My Quotes, the broker tab of a role-3 user, opened on the first of three pages (its 1W quote in the window). */
    private View openMyQuotes() {
        MyApplication.getInstance().getUserInfo().setRole(3);
        backend.stub().reply(MY_QUOTES, myQuotes("1W", "2W", "1M"));
        Fragment app = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "6");
        TabLayout tabs = app.getView().findViewById(R.id.tabLayout);
        assertEquals("My Quotes", tabs.getTabAt(4).getText().toString());
        tap(tabs.getTabAt(4).view);
        View[] page = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : app.getChildFragmentManager().getFragments()) {
                page[0] = f instanceof FragmentPriceMarket && f.getView() != null ? f.getView() : page[0];
            }
            return page[0] != null && "1W".equals(firstQuote(page[0]));
        }));
        return page[0];
    }

    /** The first column of the first quote row that My Quotes shows in the window, or null. */
    private static String firstQuote(View page) {
        ViewPager pager = page.findViewById(R.id.view_pager);
        RecyclerView rows = pager.getChildCount() == 1 ? pager.getChildAt(0).findViewById(R.id.recycler_view) : null;
        if (rows == null || rows.getChildCount() == 0 || !shownInWindow(rows.getChildAt(0))) {
            return null;
        }
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv1)).getText().toString();
    }

    /** The shown text view under root reading text (spaces aside), other than the one with id other. */
    private static View shownText(View root, String text, int other) {
        if (root instanceof TextView && root.isShown() && root.getId() != other && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownText(((ViewGroup) root).getChildAt(i), text, other);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row of the 1M swap price that 平安 publishes (sent by Zhang San), as an FX user of a bank sees it in the
     * broker quotes: 国际 picked, then 平安 again, the standard tenors opened.
     */
    private View publishedPriceRow() {
        Fragment quotes = shownQuotes();
        RecyclerView list = quotes.getView().findViewById(R.id.market_overview).findViewById(R.id.market_recycler_view);
        String channel = BrokerMarketUtils.buildBrokerPath(3, 7);
        assertTrue(waitUntil(() -> {
            backend.stub().publish(channel, "{\"isMarket\":\"1\",\"send_time\":\"2026/12/16 10:00\",\"sender_id\":\"broker-01\","
                    + "\"sender_name\":\"Zhang San\",\"content\":{\"ccy_cd\":\"USD/CNY\","
                    + "\"quotes\":[{\"vltlty_tp\":\"\",\"content\":[{\"prd\":\"1M\",\"bid_rate\":\"11.5\",\"ask_rate\":\"12.5\",\"rmk\":\"Only for the first 50 million\"}]}]}}");
            Object standard = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
            return standard instanceof BrokerMarketGroup && !((BrokerMarketGroup) standard).getSubItems().isEmpty();
        }));
        // the user taps the standard-tenor group open once the list has settled; the 1M row then shows in the
        // window, its bid right of its tenor (under the head Bid)
        tap(shownRow(list, 0).findViewById(R.id.title_parent));
        assertTrue(waitUntil(() -> positionOf(list, "1M") >= 0));
        return shownRow(list, positionOf(list, "1M"));
    }

    /** 平安's quotes, as an FX user of a bank opens them: the broker quotes' swap page, 国际 picked, then 平安 again. */
    private static Fragment shownQuotes() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment page = WorkbenchFixture.openApp(workbench, "6");
        assertTrue(page instanceof BrokerAppFragment);
        Fragment swap = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView brokers = swap.getView().findViewById(R.id.grid_view);
        tapBroker(brokers, 1);
        tapBroker(brokers, 0);
        Fragment quotes = null;
        for (Fragment f : swap.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                quotes = f;
            }
        }
        return quotes;
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The adapter position of this tenor's row, or -1. */
    private static int positionOf(RecyclerView list, String tenor) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i) instanceof BrokerMarketItem && tenor.equals(((BrokerMarketItem) adapter.getItem(i)).getProductName())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapBroker(RecyclerView brokers, int position) {
        brokers.scrollToPosition(position);
        layOut(brokers, 200);
        long tapped = System.currentTimeMillis();
        long tappedUptime = SystemClock.uptimeMillis();
        tap(brokers.findViewHolderForAdapterPosition(position).itemView);
        // the broker strip takes one tap in 500 ms (of the wall clock; the looper's too, should that be the one it reads)
        waitUntil(() -> System.currentTimeMillis() - tapped > 600 && SystemClock.uptimeMillis() - tappedUptime > 600);
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }
}
