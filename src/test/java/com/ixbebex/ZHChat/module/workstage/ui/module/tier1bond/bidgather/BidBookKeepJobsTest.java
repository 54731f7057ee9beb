package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest.find;
import static org.junit.Assert.assertFalse;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** Bid book-keeping in the primary bond app, from the underwriter's order summary. */
@RunWith(RobolectricTestRunner.class)
public class BidBookKeepJobsTest {
    static final String API = "/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID("org-1");
        MyApplication.getInstance().getUserInfo().setOrganizationBean(org);
    }

    /** The underwriter tabs' order summary, whose bid button opens the book-keeping page. */
    public static View orderSummaryBidButton(FragmentManager fm) {
        Fragment page = fm.findFragmentByTag("work_child_view");
        page.getView().findViewById(R.id.radio2).performClick();
        Fragment[] tabs = new Fragment[1];
        assertTrue(waitUntil(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof BondTabFragment && !f.isHidden() && f.getView() != null
                        && ((TabLayout) f.getView().findViewById(R.id.tabLayout)).getTabCount() == 4) {
                    tabs[0] = f;
                }
            }
            return tabs[0] != null;
        }));
        ((TabLayout) tabs[0].getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        View[] bid = new View[1];
        assertTrue(waitUntil(() -> {
            for (Fragment f : tabs[0].getChildFragmentManager().getFragments()) {
                if (f instanceof BondTabFragment2 && ((BondTabFragment2) f).getSubTab() == SUB_TAB.COUPON_SUMMARY && f.getView() != null) {
                    bid[0] = f.getView().findViewById(R.id.bid_view);
                }
            }
            return bid[0] != null && bid[0].getVisibility() == View.VISIBLE;
        }));
        return bid[0];
    }

    /**
     * The book-keeping page finds a bond by a search, shows its pending bid and sends the
     * review of that bid after the confirmation.
     */
    @Test
    public void pendingBidOfASearchedBondIsReviewed() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        orderSummaryBidButton(fm).performClick();
        assertTrue(waitUntil(() -> find(fm, BidBookKeepFragment.class) != null));
        View book = find(fm, BidBookKeepFragment.class).getView();

        book.findViewById(R.id.search_ll).performClick();
        assertTrue(waitUntil(() -> find(fm, SearchBondFragment.class) != null));
        View search = find(fm, SearchBondFragment.class).getView();
        ((EditText) search.findViewById(R.id.search)).setText("260003");
        RecyclerView results = search.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> results.getAdapter().getItemCount() == 1));
        assertTrue(backend.stub().requests(API + "fuzzyfindbond").get(0).body.contains("\"instnCd\":\"org-1\""));
        GroupFixture.shownRow(results, 0).performClick();

        // the bond's name shows as soon as it is picked, its pending bid (purchase P-77) once its bid book is in
        assertTrue(waitUntil(() -> "260003/Test Rail 26 Bond03".contentEquals(((TextView) book.findViewById(R.id.search)).getText())
                && texts(book).contains("P-77")));
        assertTrue(book.findViewById(R.id.review).isEnabled());
        book.findViewById(R.id.review).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(waitUntil(() -> !backend.stub().requests(API + "operationbidbook").isEmpty()));
        String sent = backend.stub().requests(API + "operationbidbook").get(0).body;
        assertTrue(sent, sent.contains("\"prchsCd\":\"P-77\"") && sent.contains("\"oprtnTp\":\"2\""));
    }

    /** Without the server's tender-review permission the summary's bid button is shown but disabled. */
    @Test
    public void bidButtonNeedsTheTenderReviewPermission() {
        backend.stub().reply(API + "auth/query", "{\"code\":0,\"data\":{\"bondTenderReview\":0}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        assertFalse(orderSummaryBidButton(fm).isEnabled());
    }

    /** Without the label-sum data right, the order summary asks the server for partyType 0. */
    @Test
    public void orderSummaryWithoutTheDataRightAsksForPartyTypeZero() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        orderSummaryBidButton(workbench.getChildFragmentManager());
        assertTrue(waitUntil(() -> !backend.stub().requests(API + "queryorderlist").isEmpty()));
        String sent = backend.stub().requests(API + "queryorderlist").get(0).body;
        assertTrue(sent, sent.contains("\"partyType\":\"0\""));
    }
}
