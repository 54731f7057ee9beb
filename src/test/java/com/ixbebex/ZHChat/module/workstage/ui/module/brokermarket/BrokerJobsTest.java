package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
     * F1: an FX user of a bank opens the broker quotes, picks 国际 and then 平安 again; the swap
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
     * F1: a long press on a pushed price opens the contacts popup there with the quote's sender (name@broker); a tap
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
     * The row of the 1M swap price that 平安 publishes (sent by Zhang San), as an FX user of a bank sees it in the
     * broker quotes: 国际 picked, then 平安 again, the standard tenors opened.
     */
    private View publishedPriceRow() {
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
        RecyclerView list = quotes.getView().findViewById(R.id.market_overview).findViewById(R.id.market_recycler_view);
        String channel = BrokerMarketUtils.buildBrokerPath(3, 7);
        assertTrue(waitUntil(() -> {
            backend.stub().publish(channel, "{\"isMarket\":\"1\",\"send_time\":\"2026/12/16 10:00\",\"sender_id\":\"broker-01\","
                    + "\"sender_name\":\"Zhang San\",\"content\":{\"ccy_cd\":\"USD/CNY\","
                    + "\"quotes\":[{\"vltlty_tp\":\"\",\"content\":[{\"prd\":\"1M\",\"bid_rate\":\"11.5\",\"ask_rate\":\"12.5\"}]}]}}");
            Object standard = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
            return standard instanceof BrokerMarketGroup && !((BrokerMarketGroup) standard).getSubItems().isEmpty();
        }));
        // the user taps the standard-tenor group open once the list has settled; the 1M row then shows in the
        // window, its bid right of its tenor (under the head Bid)
        tap(shownRow(list, 0).findViewById(R.id.title_parent));
        assertTrue(waitUntil(() -> positionOf(list, "1M") >= 0));
        return shownRow(list, positionOf(list, "1M"));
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
