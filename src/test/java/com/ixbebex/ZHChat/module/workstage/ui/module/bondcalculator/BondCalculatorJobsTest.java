package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BondCalculatorJobsTest {
    private static final String COUNTER = "/cfetsmessenger/cm-tas-rmb-calculator/counter/";

    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * The trade date skips the server's holidays; a bond found by search and a net price
     * typed in are sent for calculation with that date.
     */
    @Test
    public void searchedBondAndNetPriceAreSentForCalculation() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        BondCalculatorFragment page = (BondCalculatorFragment) WorkbenchFixture.openApp(workbench,
                "ed15e5a38c67715af4afa0d07a78b7286fd9fc20");
        assertTrue(waitUntil(() -> "2027-01-06".equals(page.mTransactionDateLayout.getCenter())));
        assertTrue(backend.stub().requests(COUNTER + "findHolidays").get(0).body.contains("\"year\":\"2027\""));
        // the form's fields and Calculate are laid out in the window, scrolled to as a user does
        for (View field : new View[] {page.mSearchBar, page.mTransactionDateLayout, page.mSpeedDateLayout, page.mEndDateLayout,
                page.mCompanyHint_et, page.mRateCompany_hint, page.getView().findViewById(R.id.calculator_tv)}) {
            field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
            assertTrue(field + " at " + GroupFixture.top(field), field.isShown() && field.getHeight() > 0
                    && GroupFixture.top(field) + field.getHeight() <= field.getRootView().getHeight());
        }

        tap(page.mNetPriceLayout);
        page.mCompanyHint_et.setText("99.5");
        tap(page.mSearchBar);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText keyword = popup.getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar);
        assertEquals("", keyword.getText().toString());
        keyword.setText("2700");
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tap(list.getChildAt(0));

        assertTrue(waitUntil(() -> !backend.stub().requests(COUNTER + "submit").isEmpty()));
        String sent = backend.stub().requests(COUNTER + "submit").get(0).body;
        assertTrue(sent, sent.contains("\"bondCode\":\"270001\"") && sent.contains("\"netPrice\":\"99.5000\"")
                && sent.contains("\"tradeDate\":\"2027-01-06\"") && sent.contains("\"stlmntSpeed\":\"1\""));
        assertEquals("270001/27国债01", page.mSearchBar.getText().toString());
    }

    /**
     * A tap on 交易日 opens the month picker on the trade date's month, its days in the seven columns of a week
     * in the window; the day the user taps there becomes the trade date.
     */
    @Test
    public void dayPickedInTheMonthPickerBecomesTheTradeDate() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        BondCalculatorFragment page = (BondCalculatorFragment) WorkbenchFixture.openApp(workbench,
                "ed15e5a38c67715af4afa0d07a78b7286fd9fc20");
        assertTrue(waitUntil(() -> "2027-01-06".equals(page.mTransactionDateLayout.getCenter())));
        tap(page.mTransactionDateLayout);

        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = popup.getContentView().findViewById(R.id.now_month);
        assertTrue(waitUntil(() -> shownInWindow(title)));
        assertEquals("2027年01月", title.getText().toString());
        GridView days = popup.getContentView().findViewById(R.id.list);
        View first = day(days, "1");
        View eighth = day(days, "8");
        assertEquals(first.getLeft(), eighth.getLeft());
        assertEquals(GroupFixture.top(first) + first.getHeight(), GroupFixture.top(eighth));
        assertTrue(shownInWindow(eighth));
        days.performItemClick(eighth, days.getPositionForView(eighth), 0);
        assertTrue(waitUntil(() -> "2027-01-08".equals(page.mTransactionDateLayout.getCenter())));
        assertFalse(popup.isShowing());
    }

    /** The cell of the month picker showing this day of the month. */
    public static View day(GridView days, String day) {
        for (int i = 0; i < days.getChildCount(); i++) {
            if (day.equals(((TextView) days.getChildAt(i).findViewById(R.id.data)).getText().toString())) {
                return days.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day + " laid out");
    }
}
