package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * F6: a foreign-currency user opens the bond market from the workbench and gets the foreign
     * page; its X-Bond tab lists the quote the server lists and, above it, one pushed on the quote
     * channel once the page has connected the push.
     */
    @Test
    public void xBondTabShowsAPushedQuote() {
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
        int[] ticks = {0};
        // The list redraws at most once a second, a second after the last push: a push every
        // 1.2 s of the page's clock lets each redraw come due.
        assertTrue(waitUntil(() -> {
            if (ticks[0]++ % 48 == 0) {
                backend.stub().publish(BondMarketFragment.quoteChannel, "[{\"id\":\"q2\",\"bondID\":1002,\"bondCode\":\"200002\","
                        + "\"tradeMarket\":\"1\",\"bondShortName\":\"Test Bond B\",\"price\":\"2.6000\",\"amount\":\"3000\","
                        + "\"dir\":\"1\",\"settlementSpeed\":\"2\",\"marketTime\":1765843260000,\"updateTime\":1765843260000}]");
            }
            shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            shown.layout(0, 0, 1080, 1920);
            return rowNames(shown).size() == 2;
        }));
        assertEquals(Arrays.asList("Test Bond B", "Test Bond A"), rowNames(shown));
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.bond_short_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
