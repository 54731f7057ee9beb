package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketGroup;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * price 平安 publishes on its channel shows under the standard tenors.
     */
    @Test
    public void aPublishedBrokerPriceShows() {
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
            backend.stub().publish(channel, "{\"isMarket\":\"1\",\"send_time\":\"2026/12/16 10:00\",\"content\":{\"ccy_cd\":\"USD/CNY\","
                    + "\"quotes\":[{\"vltlty_tp\":\"\",\"content\":[{\"prd\":\"1M\",\"bid_rate\":\"11.5\",\"ask_rate\":\"12.5\"}]}]}}");
            layOut(list, 1920);
            Object standard = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
            return standard instanceof BrokerMarketGroup && !((BrokerMarketGroup) standard).getSubItems().isEmpty();
        }));
        // the user taps the standard-tenor group open once the list has settled
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list, 1920);
        tap(list.getChildAt(0).findViewById(R.id.title_parent));
        assertTrue(waitUntil(() -> {
            layOut(list, 1920);
            return bidOf(list, "1M") != null;
        }));
        assertEquals("11.5", bidOf(list, "1M"));
    }

    /** The bid shown on the row of this tenor, or null when no row shows it. */
    private static String bidOf(RecyclerView list, String tenor) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.broker_tenor_tv);
            if (name != null && tenor.contentEquals(name.getText())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.broker_bid_tv)).getText().toString();
            }
        }
        return null;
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
