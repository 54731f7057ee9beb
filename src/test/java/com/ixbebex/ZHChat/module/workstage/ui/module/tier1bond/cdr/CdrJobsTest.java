package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabHostFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PurIssuerAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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
     * The CDR price list shows a rating's head (the rating, then 发行人 and the tenors) over each issuer's row,
     * its prices side by side: the issuer and its 1M price on one row in the window, the price under the head 1M. A
     * tap on the price opens its popup: the issuer over the price's row with Buy, in the window. On the old layouts
     * the head stood 736 px high over the list and the row's five price cells were stacked, the issuer below the
     * window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cdrListShowsTheIssuersPriceUnderItsTenorAndTheTapOpensBuy() {
        backend.stub().reply(NCDS + "search/investor/get/ncds", "{\"code\":0,\"data\":[{\"subjectRating\":\"AAA\","
                + "\"ncdsList\":[{\"period\":\"1M\",\"dpstRdshwCd\":\"B001\",\"theReferenceYield\":\"2.1500\","
                + "\"couponType\":\"1\",\"issuerOrgCode\":\"C1\",\"issuerOrgName\":\"Test Issuer Bank\","
                + "\"issuerUserName\":\"Trader Li\",\"bondCurrency\":\"CNY\",\"prcCnhngf\":1,\"bp\":\"1.5\",\"updTm\":1}]}]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        tap(openBondTabs(workbench).getTabAt(0).view);
        View window = workbench.getView().getRootView();
        View[] seen = new View[3];
        // the list's page slides into the window as the pager draws its frames
        assertTrue(waitUntil(() -> {
            MarketDetailJobsTest.frame(window);
            return (seen[0] = ScreenText.shownText(window, "Test Issuer Bank")) != null && (seen[1] = ScreenText.shownText(window, "2.1500")) != null
                    && (seen[2] = ScreenText.shownText(window, "1M")) != null;
        }));
        Rect issuer = inWindow(seen[0]), price = inWindow(seen[1]), head = inWindow(seen[2]);
        assertTrue(price.left >= issuer.right && price.centerY() > issuer.top && price.centerY() < issuer.bottom);
        assertTrue(head.bottom <= issuer.top && Math.abs(head.centerX() - price.centerX()) < head.width());

        touch(seen[1]);
        View popup = find(workbench.getChildFragmentManager(), BondTabHostFragment.class).getView().findViewById(R.id.cdr_show_view);
        assertTrue(waitUntil(() -> ScreenText.shownText(popup, "Buy") != null && ScreenText.shownText(popup, "Trader Li") != null
                && ScreenText.shownText(popup, "Test Issuer Bank") != null));
    }

    private static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap on the middle of the view, through its window. */
    private static void touch(View view) {
        Rect r = inWindow(view);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    /**
     * The investor's subscription list opens an order allotted by the issuer (state 4), which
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
     * An order the issuer has taken (state 3) offers revoke and modify; revoking asks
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
