package com.ixbebex.ZHChat.module.workstage.ui.bondbroker;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.CompositeScreenFundFragment;
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.CompositeScreenMatrixFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.view.CompositeScreenMatrixView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** F12: the composite screen (workbench app "fa14a02a..."), RMB users. */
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
     * F12: the rate-bond matrix asks for its terms and puts each quote in its term and bond-type cell (5Y, 国开).
     * The grid leaves the composite screen out for RMB users: its workbench banner opens it. Under it, the money
     * market's first tab lists its repo codes, each a one-line row with its rates beside the code.
     */
    @Test
    public void rateBondMatrixShowsTheQuoteInItsCell() {
        WorkStageFragment workbench = openWorkbench();
        AdvertViewPager banner = workbench.getView().findViewById(R.id.fragment_work_bannerview);
        View picture = banner.getData().get(banner.getViewPager().getCurrentItem());
        assertTrue(waitUntil(() -> picture.isShown() && picture.getHeight() > 0));
        tap(picture);
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null));
        Fragment page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        assertTrue(waitUntil(() -> child(page, CompositeScreenMatrixFragment.class) != null));
        CompositeScreenMatrixView view = child(page, CompositeScreenMatrixFragment.class).getView().findViewById(R.id.bond_matrix_view);
        CompositeScreenBean cell = new CompositeScreenBean();
        cell.setSoleId("5Y_3");
        assertTrue(waitUntil(() -> {
            int i = view.getMatrixQuoteAdapter().getData().indexOf(cell);
            return i >= 0 && "2.1500".equals(view.getMatrixQuoteAdapter().getData().get(i).getLatestPrice());
        }));
        int position = view.getMatrixQuoteAdapter().getData().indexOf(cell);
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
}
