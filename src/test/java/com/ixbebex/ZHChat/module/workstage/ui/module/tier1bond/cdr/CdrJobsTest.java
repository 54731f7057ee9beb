package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabHostFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PurIssuerAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** NCD (certificate of deposit) subscriptions in the primary bond app, as the investor. */
@RunWith(RobolectricTestRunner.class)
public class CdrJobsTest {
    static final String NCDS = "/cfetsmessenger/depositservice/v1/ncds/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** The first fragment of this type under fm, searched depth first. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens the NCD price-list tab, then its "my subscriptions" page, and taps the first order. */
    static CdrPurchaseFragment openFirstOrder(WorkStageFragment workbench) {
        FragmentManager fm = workbench.getChildFragmentManager();
        openBondTabs(workbench).getTabAt(0).select();
        assertTrue(waitUntil(() -> find(fm, BondTabHostFragment.class) != null));
        ((TabLayout) find(fm, BondTabHostFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        android.view.View host = find(fm, BondTabHostFragment.class).getView();
        assertTrue(waitUntil(() -> !lists(host, PurIssuerAdapter.class).isEmpty()
                && lists(host, PurIssuerAdapter.class).get(0).getAdapter().getItemCount() == 1));
        android.view.View row = shownRow(lists(host, PurIssuerAdapter.class).get(0), 0);
        assertEquals("Test Issuer Bank", ((TextView) row.findViewById(R.id.tv_bond_name)).getText().toString());
        row.performClick();
        assertTrue(waitUntil(() -> find(fm, CdrPurchaseFragment.class) != null
                && "ORD-1".contentEquals(find(fm, CdrPurchaseFragment.class).orderNumberText.getText())));
        return find(fm, CdrPurchaseFragment.class);
    }

    /**
     * F20: the investor's subscription list opens an order allotted by the issuer (state 4), which
     * the investor confirms: the confirmation goes out with the order number and volume.
     */
    @Test
    public void investorConfirmsAnAllottedSubscription() {
        CdrPurchaseFragment order = openFirstOrder(WorkbenchFixture.openWorkbench());

        assertEquals("确认", order.rightButton.getText().toString());
        order.rightButton.performClick();
        assertTrue(waitUntil(() -> !backend.stub().requests(NCDS + "investor/confirm/subscription").isEmpty()));
        String sent = backend.stub().requests(NCDS + "investor/confirm/subscription").get(0).body;
        assertTrue(sent, sent.contains("\"ncdsOrderNo\":\"ORD-1\"") && sent.contains("\"purchaseVolume\":\"5000\""));
    }

    /**
     * F20 rule: an order the issuer has taken (state 3) offers revoke and modify; revoking asks
     * first and then cancels the order, and modifying without an allotment account is refused.
     */
    @Test
    public void takenOrderIsRevokedAfterAskingAndNotModifiedWithoutAnAccount() {
        backend.stub().reply(NCDS + "investor/get/ncds", "{\"code\":0,\"data\":{\"ncdsOrderNo\":\"ORD-1\","
                + "\"orderStatus\":3,\"purchaseVolume\":\"5000\",\"raiseWay\":1,\"status\":1}}");
        CdrPurchaseFragment order = openFirstOrder(WorkbenchFixture.openWorkbench());
        assertEquals("撤销", order.leftButton.getText().toString());
        assertEquals("修改并提交", order.rightButton.getText().toString());

        order.rightButton.performClick();
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null && "请至少选择一个分配申购账户"
                .equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertTrue(backend.stub().requests(NCDS + "investor/modify/subscription").isEmpty());

        order.leftButton.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(backend.stub().requests(NCDS + "investor/cancel/subscription").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(waitUntil(() -> !backend.stub().requests(NCDS + "investor/cancel/subscription").isEmpty()));
        assertTrue(backend.stub().requests(NCDS + "investor/cancel/subscription").get(0).body.contains("\"ncdsOrderNo\":\"ORD-1\""));
        // none was sent before: no modification, and the one cancellation came after the confirmation
        assertTrue(backend.stub().requests(NCDS + "investor/modify/subscription").isEmpty());
        assertEquals(1, backend.stub().requests(NCDS + "investor/cancel/subscription").size());
    }
}
