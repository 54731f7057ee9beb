package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.groupnotification.GroupNotificationJobsTest.pullUp;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.MemberInvoiceAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ChargeContactDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ContactIdealEditFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ContactManageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ContactManageIdealFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.MemberInvoiceDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.MemberInvoiceEditFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.NoPaymentDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.NoPaymentInfoFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceInfoEditView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.NoPaymentInfoAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** Cost information management, apps "28"/"29", for a local RMB user of the cost system. */
@RunWith(RobolectricTestRunner.class)
public class FinancialJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * The workbench logs the user into the cost system once, and its grid shows one cost tile;
     * as its administrator (admin type 1) the cost app lists all members' invoice information,
     * without the contact-management tab.
     */
    @Test
    public void administratorSeesMembersInvoices() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").isEmpty()));
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 1));
        View page = WorkbenchFixture.openApp(workbench, "28").getView();

        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View row = shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0);
        assertEquals("Test Member Bank Co", ((TextView) row.findViewById(R.id.btv_chinese_full_name)).getText().toString());
        // each value after its label, and Filter over the list
        assertTrue(GroupFixture.texts(row).contains(page.getContext().getString(R.string.invoice_code) + "|M002|"));
        assertTrue(page.findViewById(R.id.tv_filter).isShown() && GroupFixture.top(page.findViewById(R.id.tv_filter)) < GroupFixture.top(row));
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount());
        String sent = backend.stub().requests("/cfetsmessenger/cm-fc-invoice/vipInfomation/getVipInformation").get(0).body;
        assertTrue(sent, sent.contains("\"pageIndex\":\"1\"") && sent.contains("\"institutionIdentityChineseName\":\"9\""));

        assertEquals(1, backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").size());
        tap(workbench.getView().findViewById(R.id.leftPane));
        RecyclerView grid = workbench.getView().findViewById(R.id.fragment_work_recyclerView);
        assertTrue(waitUntil(() -> grid.isShown() && grid.getChildCount() == grid.getAdapter().getItemCount()));
        int costTiles = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            costTiles += ((TextView) grid.getChildAt(i).findViewById(R.id.work_app_name)).getText().toString()
                    .equals(workbench.getString(R.string.work_app_cost_information_management)) ? 1 : 0;
        }
        assertEquals(1, costTiles);
    }

    /**
     * An administrator's unpaid-fee tab lists the records with their amounts in the window (the list got 9 px);
     * a record's detail shows its amount in the window (1 of 10 fields showed), and its Call opens the bulk-call
     * sheet, whose toll-contact box is worded and ticked, and is sent as contact type 2.
     */
    @Test
    public void unpaidRecordShowsItsAmountAndCallsItsContacts() {
        String call = "/cfetsmessenger/cm-fc-bm/inform/noPaySendNotication";
        backend.stub().reply(call, "{\"code\":200,\"message\":\"呼叫成功\"}");
        View page = openUnpaidTab();
        View row = shownRow(lists(page, NoPaymentInfoAdapter.class).get(0), 0);
        TextView amount = row.findViewById(R.id.btv_srplsAmnt);
        assertEquals("¥12,800.00", amount.getText().toString());
        assertTrue(shownInWindow(amount));

        tap(row);
        assertTrue(waitUntil(() -> page.findViewById(R.id.cv_srplsAmnt) != null && page.findViewById(R.id.cv_srplsAmnt).isShown()));
        CustomInfoBoxView detailAmount = page.findViewById(R.id.cv_srplsAmnt);
        assertEquals("¥12,800.00", detailAmount.getValue());
        assertTrue(waitUntil(() -> shownInWindow(detailAmount.getInfoContent())));
        View callButton = page.findViewById(R.id.btn_bulk_call);
        callButton.requestRectangleOnScreen(new Rect(0, 0, callButton.getWidth(), callButton.getHeight()), true);
        assertTrue(waitUntil(() -> shownInWindow(callButton)));
        tap(callButton);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox toll = sheet.findViewById(R.id.contact_toll);
        assertEquals(page.getContext().getString(R.string.unpaid_toll_contact), toll.getText().toString());
        assertTrue(toll.isChecked() && waitUntil(() -> shownInWindow(toll)));
        tap(sheet.findViewById(R.id.btn_apply));
        assertTrue(waitUntil(() -> !backend.stub().requests(call).isEmpty()));
        String sent = backend.stub().requests(call).get(0).body;
        assertTrue(sent, sent.contains("\"id\":\"P1\"") && sent.contains("\"contactType\":[\"1\",\"2\"]"));
    }

    /**
     * Back from an unpaid record's detail shows the cost page again with the record's row in the window (the
     * window stayed blank: the page to show again was looked up by an id the closing detail's own page holds too).
     */
    @Test
    public void backFromUnpaidDetailShowsTheCostPageAgain() {
        View page = openUnpaidTab();
        RecyclerView records = lists(page, NoPaymentInfoAdapter.class).get(0);
        tap(shownRow(records, 0));
        tap(shownPage(NoPaymentDetailFragment.class).getView().findViewById(R.id.leftPane));

        assertTrue(waitUntil(() -> records.getChildCount() == 1 && shownInWindow(records.getChildAt(0).findViewById(R.id.btv_srplsAmnt))));
    }

    /**
     * A record's Call answered 202 lists the institutions that have no contact: the institution's name shows in
     * the window, with its code after its word (the popup was 123 px wide with empty rows).
     */
    @Test
    public void callAnsweredWithoutContactsNamesTheInstitutions() {
        backend.stub().reply("/cfetsmessenger/cm-fc-bm/inform/noPaySendNotication", "{\"code\":202,\"message\":\"无联系人\","
                + "\"data\":[{\"instnCnFullNm\":\"Silent Trust Co\",\"bsnsTp\":\"本币\",\"cfetsInstnCd\":\"M009\"}]}");
        View page = openUnpaidTab();
        tap(shownRow(lists(page, NoPaymentInfoAdapter.class).get(0), 0).findViewById(R.id.bulk_call));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sheet.getContentView().findViewById(R.id.btn_apply));

        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sheet));
        View noContact = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(waitUntil(() -> ScreenText.shownText(noContact, "Silent Trust Co") != null));
        View code = noContact.findViewById(R.id.tv_code);
        assertTrue(shownInWindow(code) && GroupFixture.texts((View) code.getParent()).equals(page.getContext().getString(R.string.invoice_code) + "|M009|"));
    }

    /**
     * The unpaid-fee filter takes a date range from its date boxes and the last fee type, scrolled to in the
     * window, and OK asks for the records of them (the date boxes were 0 px high, the fee types out of the window).
     */
    @Test
    public void unpaidFilterSendsTheDateRangeAndFeeType() {
        openUnpaidTab();
        tap(shownPage(NoPaymentInfoFragment.class).getView().findViewById(R.id.tv_filter));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int box : new int[]{R.id.rl_start_date_parent, R.id.rl_end_date_parent}) {
            scrollTo(filter.findViewById(box));
            tap(filter.findViewById(box));
            View[] take = {null};
            assertTrue(waitUntil(() -> (take[0] = ScreenText.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "   确定")) != null));
            tap(take[0]);
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today + "|" + today, ((TextView) filter.findViewById(R.id.tv_start_date_text)).getText() + "|"
                + ((TextView) filter.findViewById(R.id.tv_end_date_text)).getText());
        View fee = lastChoice(filter, R.id.scv_cost_type_item);
        assertEquals("债券通北向交易通", ((TextView) fee.findViewById(R.id.tv_name)).getText().toString());
        scrollTo(fee);
        tap(fee);
        int asked = backend.stub().requests(NO_PAY_LIST).size();
        tap(filter.findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> backend.stub().requests(NO_PAY_LIST).size() > asked));
        String sent = backend.stub().requests(NO_PAY_LIST).get(asked).body;
        String day = today.replace("-", "/");
        assertTrue(sent, sent.contains("\"startDate\":\"" + day + "\"") && sent.contains("\"endDate\":\"" + day + "\"")
                && sent.contains("\"tpOfExpns\":\"CNY03\""));
    }

    /**
     * The administrator's member invoice filter shows each group's choices as chips in the window: the last
     * member type and the last invoice type, each scrolled to, are picked, and OK asks for the invoices of them (the
     * member types and the search stood below the window, one full-width line a choice).
     */
    @Test
    public void invoiceFilterSendsTheChosenMemberAndInvoiceTypes() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 1));
        View page = WorkbenchFixture.openApp(workbench, "28").getView();
        assertTrue(waitUntil(() -> !backend.stub().requests(VIP_LIST).isEmpty()));
        View filterButton = page.findViewById(R.id.tv_filter);
        assertTrue(waitUntil(() -> shownInWindow(filterButton)));
        tap(filterButton);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View member = lastChoice(filter, R.id.scv_member_type_item);
        View type = lastChoice(filter, R.id.scv_invoice_type_item);
        assertEquals("外币货币|数电普票", ((TextView) member.findViewById(R.id.tv_name)).getText() + "|"
                + ((TextView) type.findViewById(R.id.tv_name)).getText());
        for (View choice : new View[]{member, type}) {
            scrollTo(choice);
            tap(choice);
        }
        int asked = backend.stub().requests(VIP_LIST).size();
        tap(filter.findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> backend.stub().requests(VIP_LIST).size() > asked));
        String sent = backend.stub().requests(VIP_LIST).get(asked).body;
        assertTrue(sent, sent.contains("\"institutionIdentityChineseName\":\"4\"") && sent.contains("\"invoiceType\":\"5\""));
    }

    /**
     * A member's own administrator (admin type 2) gets the contact-management tab and
     * only the member's invoices, asked for from the member side with the member code of the login.
     */
    @Test
    public void memberAdministratorSeesOwnInvoicesAndContacts() {
        backend.stub().reply("/cfetsmessenger/cm-fc-invoice/user/login", "{\"code\":0,\"data\":{\"instnCfetsCd\":\"M001\",\"adminType\":\"2\"}}");
        backend.stub().reply("/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation", "{\"code\":0,\"data\":{\"totalNum\":\"1\","
                + "\"invoiceInfo\":[{\"institutionChineseFullName\":\"Own Member Bank\",\"mbrCd\":\"M001\"}]}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").isEmpty()));
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 2));
        View page = WorkbenchFixture.openApp(workbench, "29").getView();

        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-fc-invoice/vipInfomation/getVipInformation").isEmpty());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation").get(0).body.contains("\"mbrCd\":\"M001\""));
    }

    private static final String INVOICE = "/cfetsmessenger/cm-fc-invoice/";
    private static final String NO_PAY_LIST = INVOICE + "noPay/queryNoPayList";
    private static final String VIP_LIST = INVOICE + "vipInfomation/getVipInformation";
    private static final String MEMBER_LIST = "/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation";
    private static final String LOG = "/cfetsmessenger/cm-fc-bm/vipInfomation/queryOptLogHistory";

    /** The administrator's unpaid-fee tab, once it lists its one record. */
    private View openUnpaidTab() {
        backend.stub().reply(NO_PAY_LIST, "{\"code\":0,\"data\":{\"total\":\"1\",\"list\":[{"
                + "\"id\":\"P1\",\"bsnsTp\":\"本币\",\"tpOfExpns\":\"交易手续费\",\"instnCnFullNm\":\"Test Member Bank Co\",\"srplsAmnt\":\"12,800.00\","
                + "\"cfetsInstnCd\":\"M002\",\"crntBtchStrtDt\":\"2026-11-01\",\"crntBtchEndDt\":\"2026-11-30\",\"isLocked\":\"0\"}]}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 1));
        View page = WorkbenchFixture.openApp(workbench, "28").getView();
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(waitUntil(() -> !lists(page, NoPaymentInfoAdapter.class).isEmpty()
                && lists(page, NoPaymentInfoAdapter.class).get(0).getAdapter().getItemCount() == 1));
        return page;
    }

    /**
     * The member's administrator opens a row of the member's invoice information and edits it:
     * the edit page shows each field after its title, the department's too, and scrolls to Save.
     */
    @Test
    public void invoiceInformationOpensForEditing() {
        View page = openAsMemberAdministrator();
        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        tap(shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0));
        View editInvoice = shownPage(MemberInvoiceDetailFragment.class).getView().findViewById(R.id.btn_edit_invoice);
        assertTrue(waitUntil(() -> shownInWindow(editInvoice)));
        tap(editInvoice);

        View edit = shownPage(MemberInvoiceEditFragment.class).getView();
        InvoiceInfoEditView department = edit.findViewById(R.id.cv_dprtmnt);
        scrollTo(department);
        TextView title = department.findViewById(R.id.info_title);
        assertEquals("部门 Finance", title.getText() + " " + department.getValue());
        // the title beside its field, in one row
        View field = department.getInfoContent();
        assertTrue(GroupFixture.top(title) < GroupFixture.top(field) + field.getHeight() && GroupFixture.top(field) < GroupFixture.top(title) + title.getHeight());
        scrollTo(edit.findViewById(R.id.btn_save_invoice));
    }

    /**
     * 会员发票信息详情: the page scrolls to its taxpayer's registered phone, the value after its title 纳税人注册电话 in
     * the window, with no Back of its own under the title bar. The fields stood under a dead Back row in a column that
     * did not scroll, named in English, the phone the last one, below the window.
     */
    @Test
    public void invoiceDetailScrollsToItsNamedFields() {
        View page = openAsMemberAdministrator();
        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        tap(shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0));
        View detail = shownPage(MemberInvoiceDetailFragment.class).getView();
        assertEquals(null, ScreenText.shownText(detail.findViewById(R.id.content_view), "Back"));
        CustomInfoBoxView phone = detail.findViewById(R.id.cv_taxRgstrTel);
        scrollTo(phone);
        assertEquals("纳税人注册电话 021-61234567", ((TextView) phone.findViewById(R.id.info_title)).getText() + " " + phone.getValue());
    }

    /**
     * The member's administrator adds a charge contact from contact management: the form
     * shows each field after its title, and Save sends the contact with the scope ticked.
     */
    @Test
    public void chargeContactIsAddedFromItsForm() {
        View page = openAsMemberAdministrator();
        tap(((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(2).view);
        View add = shownPage(ContactManageFragment.class).getView().findViewById(R.id.contact_add);
        assertTrue(waitUntil(() -> shownInWindow(add)));
        tap(add);

        View form = shownPage(ChargeContactDetailFragment.class).getView();
        InvoiceInfoEditView name = form.findViewById(R.id.cv_contactName);
        assertEquals("联系人*", ((TextView) name.findViewById(R.id.info_title)).getText().toString());
        name.getInfoContent().setText("Li Lei");
        ((InvoiceInfoEditView) form.findViewById(R.id.cv_contactMobilePhone)).getInfoContent().setText("13800138000");
        ((InvoiceInfoEditView) form.findViewById(R.id.cv_contactTel)).getInfoContent().setText("010-12345678");
        ((InvoiceInfoEditView) form.findViewById(R.id.cv_contactEmail)).getInfoContent().setText("li@example.com");
        CheckBox scope = form.findViewById(R.id.cb_lb_department);
        scrollTo(scope);
        tap(scope);
        scrollTo(form.findViewById(R.id.btn_save_invoice));
        tap(form.findViewById(R.id.btn_save_invoice));

        assertTrue(waitUntil(() -> backend.stub().requests(INVOICE + "offlineContact/addOfflineContact").size() == 1));
        String sent = backend.stub().requests(INVOICE + "offlineContact/addOfflineContact").get(0).body;
        assertTrue(sent, sent.contains("\"contactName\":\"Li Lei\"") && sent.contains("\"businessScope\":\"" + scope.getText() + "\""));
    }

    /**
     * Contact management shows Add and Filter in the row of its tabs; an iDeal contact's Edit
     * opens the contact's own fields and scope in a page that scrolls to Save.
     */
    @Test
    public void idealContactOpensForEditing() {
        backend.stub().reply(INVOICE + "idealContact/queryIdealContact", "{\"code\":200,\"data\":{\"contactQueryVo\":{\"total\":1,"
                + "\"list\":[{\"userName\":\"Wang Fang\",\"account\":\"wangfang\",\"instnCfetsName\":\"Own Member Bank\",\"userFrom\":\"2\","
                + "\"phone\":\"13900139000\",\"email\":\"wang@example.com\",\"businessScope\":\"外汇业务\"}]}}}");
        View page = openAsMemberAdministrator();
        tap(((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(2).view);
        View contacts = shownPage(ContactManageFragment.class).getView();
        TabLayout tabs = contacts.findViewById(R.id.tabLayout);
        for (int id : new int[]{R.id.contact_add, R.id.contact_filter}) {
            View icon = contacts.findViewById(id);
            assertTrue(waitUntil(() -> shownInWindow(icon)));
            assertTrue(GroupFixture.top(icon) >= GroupFixture.top(tabs) && GroupFixture.top(icon) + icon.getHeight() <= GroupFixture.top(tabs) + tabs.getHeight());
        }

        tap(tabs.getTabAt(1).view);
        View ideal = shownPage(ContactManageIdealFragment.class).getView();
        RecyclerView list = ideal.findViewById(R.id.recycler_view);
        View row = shownRow(list, 0);
        // the contacts take the tab's page
        assertEquals(ideal.getHeight(), list.getHeight());
        assertEquals("Wang Fang", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        tap(row.findViewById(R.id.contact_edit));

        View edit = shownPage(ContactIdealEditFragment.class).getView();
        CustomInfoBoxView email = edit.findViewById(R.id.cv_email);
        scrollTo(email);
        assertEquals("邮箱 wang@example.com", ((TextView) email.findViewById(R.id.info_title)).getText() + " " + email.getValue());
        CheckBox foreign = edit.findViewById(R.id.cb_foreign);
        scrollTo(foreign);
        assertTrue(foreign.isChecked());
        scrollTo(edit.findViewById(R.id.btn_save_invoice));
    }

    /**
     * 联系人管理: the first contacts' filter names its search by its hint; a name typed there and the last 业务范围
     * choice, scrolled to, are sent by 确定. The search had no word, OK and Reset were bare words on no ground.
     */
    @Test
    public void otherContactFilterSendsTheTypedNameAndScope() {
        View page = openAsMemberAdministrator();
        tap(((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(2).view);
        View filterIcon = shownPage(ContactManageFragment.class).getView().findViewById(R.id.contact_filter);
        assertTrue(waitUntil(() -> shownInWindow(filterIcon)));
        tap(filterIcon);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView search = filter.findViewById(R.id.search_bar);
        assertTrue(waitUntil(() -> shownInWindow(search)));
        assertEquals("请输入联系人姓名或账号", String.valueOf(search.getHint()));
        search.setText("Li");
        View none = lastChoice(filter, R.id.business_scope_item);
        assertEquals("无业务范围", ((TextView) none.findViewById(R.id.tv_name)).getText().toString());
        scrollTo(none);
        tap(none);
        String query = INVOICE + "offlineContact/queryOfflineContact";
        int asked = backend.stub().requests(query).size();
        View ok = filter.findViewById(R.id.btn_ok);
        assertTrue(shownInWindow(ok) && "确定".equals(((TextView) ok).getText().toString()));
        tap(ok);

        assertTrue(waitUntil(() -> backend.stub().requests(query).size() > asked));
        String sent = backend.stub().requests(query).get(asked).body;
        assertTrue(sent, sent.contains("\"searchParm\":\"Li\"") && sent.contains("\"businessScope\":\"无业务范围\""));
    }

    /**
     * A member invoice's detail shows its operation-log control in the window; the log it opens is pulled up at
     * its last entry for the next page (the list stood outside the refresh layout, so later pages could not be had).
     */
    @Test
    public void invoiceOperationLogPullsItsNextPage() {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            entries.append(i == 0 ? "" : ",").append("{\"time\":\"2026-11-0").append(i % 9 + 1).append("\",\"content\":\"edit ").append(i).append("\"}");
        }
        backend.stub().reply(LOG, "{\"code\":0,\"data\":{\"total\":\"40\",\"list\":[" + entries + "]}}");
        View page = openAsMemberAdministrator();
        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        tap(shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0));
        View logControl = shownPage(MemberInvoiceDetailFragment.class).getView().findViewById(R.id.ivRigth);
        assertTrue(waitUntil(() -> shownInWindow(logControl)));
        tap(logControl);

        RecyclerView log = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        assertTrue(waitUntil(() -> {
            log.scrollToPosition(19);
            return log.getAdapter().getItemCount() == 20 && shownInWindow(log) && !log.canScrollVertically(1);
        }));
        pullUp(log);
        assertTrue(waitUntil(() -> backend.stub().requests(LOG).size() == 2));
        assertTrue(backend.stub().requests(LOG).get(1).body.contains("\"pageNum\":2"));
    }

    /**
     * An invoice of a member in two markets (member type "1,2", no one type's code) lists and opens for editing,
     * its member type blank (the row and the edit page threw on the type's missing name).
     */
    @Test
    public void invoiceOfTwoMemberTypesOpensForEditing() {
        View page = openAsMemberAdministrator("1", "{\"institutionChineseFullName\":\"Own Member Bank\",\"mbrCd\":\"M001\",\"isInvc\":\"1\",\"institutionIdentityChineseName\":\"1,2\"}");
        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        tap(shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0).findViewById(R.id.edit_invoice));

        View edit = shownPage(MemberInvoiceEditFragment.class).getView();
        assertEquals("M001|", ((CustomInfoBoxView) edit.findViewById(R.id.cv_mbrCd)).getValue() + "|"
                + ((CustomInfoBoxView) edit.findViewById(R.id.cv_memberType)).getValue());
    }

    /**
     * A page of the member's invoices that fails to come is asked for again at the next pull (the next pull asked
     * for the page after it, so the failed page's invoices never showed).
     */
    @Test
    public void failedInvoicePageIsAskedForAgain() {
        StringBuilder invoices = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            invoices.append(i == 0 ? "" : ",").append("{\"institutionChineseFullName\":\"Bank ").append(i).append("\",\"mbrCd\":\"M001\"}");
        }
        View page = openAsMemberAdministrator("40", invoices.toString());
        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()));
        RecyclerView list = lists(page, MemberInvoiceAdapter.class).get(0);
        backend.stub().reply(MEMBER_LIST, "{\"code\":500,\"message\":\"busy\"}");
        // pulled up at the last invoice until the next page is asked for, once after the other
        for (int asked = 2; asked <= 3; asked++) {
            int count = asked;
            assertTrue(waitUntil(() -> {
                list.scrollToPosition(19);
                if (list.getAdapter().getItemCount() == 20 && shownInWindow(list) && !list.canScrollVertically(1)
                        && backend.stub().requests(MEMBER_LIST).size() < count) {
                    pullUp(list);
                }
                return backend.stub().requests(MEMBER_LIST).size() == count;
            }));
        }
        String sent = backend.stub().requests(MEMBER_LIST).get(2).body;
        assertTrue(sent, sent.contains("\"pageIndex\":\"2\""));
    }

    /** The cost app as the member's own administrator, who may edit the invoice information and manage every contact. */
    private View openAsMemberAdministrator() {
        return openAsMemberAdministrator("1", "{\"institutionChineseFullName\":\"Own Member Bank\",\"mbrCd\":\"M001\",\"isInvc\":\"1\",\"dprtmnt\":\"Finance\",\"taxRgstrTel\":\"021-61234567\"}");
    }

    /** The same, the member's invoice list answering with these invoices of that total. */
    private View openAsMemberAdministrator(String total, String invoices) {
        backend.stub().reply(INVOICE + "user/login", "{\"code\":0,\"data\":{\"instnCfetsCd\":\"M001\",\"orgFullNm\":\"Own Member Bank\","
                + "\"adminType\":\"2\",\"contactType\":\"1\",\"remeberType\":\"1\"}}");
        backend.stub().reply(MEMBER_LIST, "{\"code\":0,\"data\":{\"totalNum\":\"" + total + "\",\"invoiceInfo\":[" + invoices + "]}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 2 && FinancialDefaults.contactType == 1));
        return WorkbenchFixture.openApp(workbench, "29").getView();
    }

    /** The cost app's page of this type, once it shows in the window. */
    private static <T extends Fragment> T shownPage(Class<T> type) {
        List<T> found = new ArrayList<>();
        assertTrue(type.getSimpleName() + " does not show", waitUntil(() -> {
            found.clear();
            collect(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(), type, found);
            return !found.isEmpty() && found.get(0).getView() != null && shownInWindow(found.get(0).getView());
        }));
        return found.get(0);
    }

    private static <T> void collect(FragmentManager fragments, Class<T> type, List<T> found) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), type, found);
            }
        }
    }

    /** The last choice of a filter group (a chip), once the filter lays it out. */
    private static View lastChoice(View filter, int group) {
        RecyclerView choices = filter.findViewById(group).findViewById(R.id.rv_list);
        RecyclerView.ViewHolder[] last = {null};
        assertTrue(waitUntil(() -> (last[0] = choices.findViewHolderForAdapterPosition(choices.getAdapter().getItemCount() - 1)) != null));
        return last[0].itemView;
    }

    /** Scrolls the page to the view as a user does, and checks that the window then shows it. */
    private static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue(waitUntil(() -> shownInWindow(view)));
    }
}
