package com.ixbebex.ZHChat.module.workstage.ui.posttrade;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openApp;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.previewfile.LocalFilePreviewActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth.PostTradeAuthFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth.PostTradeBindFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmDetailPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice.PostTradeNoticeDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice.PostTradeNoticeListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage.PostTradeOrgManageListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.register.PostTradeWriteOffFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.register.WriteOffRegistrationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail.PostTradeTrialVerifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail.TrialVerifyDetailFragment;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** Post-trade (workbench app "30"): confirm trades, notices, write-off, trial verify, account binding. */
@RunWith(RobolectricTestRunner.class)
public class PostTradeJobsTest {
    private static final String API = "/cfetsmessenger/cm-gp-post-trade/v1/";

    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        MyApplication.getInstance().getUserInfo().setUserId("uid-rmb-user");
    }

    /** Opens the post-trade app and selects its tab at this index (0 confirm ... 4 notices). */
    private static PostTradeFragment openTab(int index) {
        PostTradeFragment page = (PostTradeFragment) openApp(openWorkbench(), "30");
        RadioGroup tabs = page.getView().findViewById(R.id.radio_group);
        tap(tabs.getChildAt(index));
        return page;
    }

    /** The confirm tab's first page (FX inquiry trades), once its two trades are loaded. */
    private static TradeConfirmListFragment fxTrades(PostTradeFragment page) {
        PostTradeConfirmFragment confirm = child(page, PostTradeConfirmFragment.class);
        assertTrue(waitUntil(() -> confirm.getTabFragments() != null));
        TradeConfirmListFragment fx = confirm.getTabFragments().get(0);
        assertTrue(waitUntil(() -> fx.getAdapter() != null));
        assertTrue(waitUntil(() -> fx.getAdapter().getData().size() == 2));
        return fx;
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row at this position as the activity's window lays out the tab's list. */
    private static View row(RecyclerView list, int position) {
        return GroupFixture.shownRow(list, position);
    }

    /**
     * The confirm tab lists the bound account's FX trades; a ticked trade, confirmed with the
     * trade password, goes to the server and is marked confirmed in the list.
     */
    @Test
    public void tickedTradeIsConfirmedWithTheTradePassword() {
        PostTradeFragment page = openTab(0);
        TradeConfirmListFragment fx = fxTrades(page);
        RecyclerView list = fx.getView().findViewById(R.id.recyclerView);
        View second = row(list, 1);
        assertEquals("D-0002", ((TextView) second.findViewById(R.id.tv_deal_number)).getText().toString());
        assertEquals("待确认", ((TextView) second.findViewById(R.id.line3_info)).getText().toString());

        tap(second.findViewById(R.id.checkbox));
        tap(fx.getView().findViewById(R.id.bulk_confirm));
        // the dialog asks its question, then Cancel | OK in one row in the window
        Dialog bulk = ShadowDialog.getLatestDialog();
        View ok = bulk.findViewById(R.id.btn_ok);
        assertTrue(GroupFixture.texts(bulk.getWindow().getDecorView()).contains(bulk.getContext().getString(R.string.bulk_confirm_question)));
        assertTrue(ok.isShown() && GroupFixture.top(ok) == GroupFixture.top(bulk.findViewById(R.id.btn_cancel)) && GroupFixture.top(ok) + ok.getHeight() <= 470);
        tap(ok);
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.et_password)).setText("secret1");
        tap(password.findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("确认成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        String sent = backend.stub().requests(API + "trade/confirmation").get(0).body;
        assertTrue(sent, sent.contains("\"dlNo\":\"D-0002\"") && !sent.contains("D-0001") && sent.contains("\"postTradeAccount\":\"pt-user1\""));
        assertTrue(waitUntil(() -> "3".equals(fx.getAdapter().getData().get(1).get("ptyTrdCnfrmtnSt"))));
        assertEquals("1", fx.getAdapter().getData().get(1).get("localConfirmState"));
    }
    /** The content of the pop-up shown last (a filter, a picker, a sheet). */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the date the date picker opened on (today) with its 确定. */
    private static void pickShownDate() {
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        tap(ok.get(0));
    }

    /**
     * The user filter's role picker (it threw ClassCastException as it was measured) lists the three roles, each
     * worded in its window; the ordinary user picked, the field shows it and the search asks for admin type 2.
     */
    @Test
    public void userFilterPicksARole() {
        PostTradeOrgManageFragment page = (PostTradeOrgManageFragment) openApp(openWorkbench(), "31");
        PostTradeOrgManageListFragment users = child(page, PostTradeOrgManageListFragment.class);
        assertTrue(waitUntil(() -> users.getAdapter().getData().size() == 1));
        tap(users.getView().findViewById(R.id.tv_filter));
        View filter = popup();
        TextView role = filter.findViewById(R.id.postTradeRole);
        tap(role);
        RecyclerView roles = popup().findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) row(roles, i);
            assertTrue(waitUntil(() -> shownInWindow(row)));
            shown.add(row.getText().toString());
        }
        assertEquals(List.of("全部", "交易后管理员", "普通用户"), shown);

        tap(row(roles, 2));
        assertEquals("普通用户", role.getText().toString());
        tap(filter.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(API + "user/org/userlist").size() == 2));
        String sent = backend.stub().requests(API + "user/org/userlist").get(1).body;
        assertTrue(sent, sent.contains("\"adminType\":\"2\""));
    }

    /**
     * The filter's calculation-date box (0 px high before) opens the date picker and the picked day is asked
     * for; the batch download sheet's calculation date (an empty 0x19 view) picked, OK downloads that day's sheets
     * in one batch.
     */
    @Test
    public void trialDatesArePickedForTheFilterAndTheBatchDownload() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        PostTradeFragment page = openTab(2);
        PostTradeTrialVerifyFragment trial = child(page, PostTradeTrialVerifyFragment.class);
        assertTrue(waitUntil(() -> trial.getAdapter() != null && trial.getAdapter().getData().size() == 1));
        tap(trial.getView().findViewById(R.id.tv_filter));
        View filter = popup();
        View from = filter.findViewById(R.id.rl_calculate_date_parent);
        assertTrue(waitUntil(() -> shownInWindow(from)));
        tap(from);
        pickShownDate();
        assertEquals(today, ((TextView) filter.findViewById(R.id.tv_calculate_date_text)).getText().toString());
        tap(filter.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(API + "trialverify/list").size() == 2));
        String asked = backend.stub().requests(API + "trialverify/list").get(1).body;
        assertTrue(asked, asked.contains("\"calculateDate\":\"" + today + "\""));

        tap(trial.getView().findViewById(R.id.btn_batch));
        View sheet = popup();
        TextView date = sheet.findViewById(R.id.tv_calculate_date_text);
        assertTrue(waitUntil(() -> shownInWindow(date) && date.getWidth() > 0));
        tap(date);
        pickShownDate();
        tap(sheet.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> !backend.stub().requests(API + "trialverify/download").isEmpty()));
        String sent = backend.stub().requests(API + "trialverify/download").get(0).body;
        assertTrue(sent, sent.contains("\"batchDownload\":\"1\"") && sent.contains("\"calculateDate\":\"" + today + "\""));
    }

    /**
     * The write-off tab's Filter (0 px high under the calendar before) stands in the window; its year picker
     * offers this year and the next, and the next year picked is the year the calendar is asked for.
     */
    @Test
    public void writeOffFilterAsksForTheNextYear() {
        String next = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        PostTradeFragment page = openTab(1);
        PostTradeWriteOffFragment writeOff = child(page, PostTradeWriteOffFragment.class);
        assertTrue(waitUntil(() -> writeOff.getTabFragments() != null
                && writeOff.getTabFragments().get(0).getRegistrations() != null));
        View filterButton = writeOff.getTabFragments().get(0).getView().findViewById(R.id.tv_filter);
        assertTrue(waitUntil(() -> shownInWindow(filterButton)));
        tap(filterButton);
        View filter = popup();
        TextView year = filter.findViewById(R.id.registrationYear);
        tap(year);
        TextView nextYear = (TextView) row(popup().findViewById(R.id.recyclerView), 1);
        assertEquals(next, nextYear.getText().toString());
        tap(nextYear);
        assertEquals(next, year.getText().toString());
        tap(filter.findViewById(R.id.btn_ok));
        String path = API + "writeoff/queryregistrationdatelist";
        assertTrue(waitUntil(() -> backend.stub().requests(path).get(backend.stub().requests(path).size() - 1).body.contains("\"year\":\"" + next + "\"")));
    }

    /**
     * With no post-trade account, the write-off tab's sheet says why it opened and offers its Close, worded (it
     * showed no message and a wordless square); its button leads to the accounts tab.
     */
    @Test
    public void noAccountSheetSaysWhyAndLeadsToTheAccounts() {
        backend.stub().reply(API + "user/posttradeaccountlist", "{\"code\":0,\"data\":[]}");
        PostTradeFragment page = openTab(1);
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View sheet = popup();
        List<String> words = new ArrayList<>();
        for (int id : new int[]{R.id.iv_close, R.id.btn_ok}) {
            TextView word = sheet.findViewById(id);
            assertTrue(waitUntil(() -> shownInWindow(word)));
            words.add(word.getText().toString());
        }
        assertEquals(List.of("关闭", "去授权"), words);
        assertTrue(GroupFixture.texts(sheet), GroupFixture.texts(sheet).contains(page.getString(R.string.post_no_account)));
        tap(sheet.findViewById(R.id.btn_ok));
        assertEquals(3, ((RadioGroup) page.getView().findViewById(R.id.radio_group)).indexOfChild(
                page.getView().findViewById(((RadioGroup) page.getView().findViewById(R.id.radio_group)).getCheckedRadioButtonId())));
    }
    /** An account bound after the write-off tab found none gives the tab its pages when it is shown again. */
    @Test
    public void writeOffPagesAppearOnceAnAccountIsBound() {
        backend.stub().reply(API + "user/posttradeaccountlist", "{\"code\":0,\"data\":[]}");
        PostTradeFragment page = openTab(1);
        PostTradeWriteOffFragment writeOff = child(page, PostTradeWriteOffFragment.class);
        assertTrue(waitUntil(() -> writeOff.getSelectedTabIndex() == 1));
        backend.stub().reply(API + "user/posttradeaccountlist", "{\"code\":0,\"data\":[{\"postTradeAccount\":\"pt-user1\"}]}");
        RadioGroup tabs = page.getView().findViewById(R.id.radio_group);
        tap(tabs.getChildAt(0));
        tap(tabs.getChildAt(1));
        assertTrue(waitUntil(() -> GroupFixture.texts(writeOff.getView()).contains("利率互换|")
                && shownInWindow(writeOff.getView().findViewById(R.id.tabLayout))));
    }

    /** The notices tab lists the notices; a tapped one opens its detail with its attachment. */
    @Test
    public void noticeOpensWithItsAttachment() {
        PostTradeFragment page = openTab(4);
        PostTradeNoticeListFragment notices = child(page, PostTradeNoticeListFragment.class);
        assertTrue(waitUntil(() -> notices.getAdapter().getData().size() == 1));
        RecyclerView list = notices.getView().findViewById(R.id.recyclerView);
        View first = row(list, 0);
        assertEquals("2026-12-10 09:30:00", ((TextView) first.findViewById(R.id.notice_time)).getText().toString());

        first.performClick();
        assertTrue(waitUntil(() -> child(page, PostTradeNoticeDetailFragment.class) != null
                && backend.stub().requests(API + "notice/info").size() == 1));
        View detail = child(page, PostTradeNoticeDetailFragment.class).getView();
        assertTrue(waitUntil(() -> "holiday.pdf".equals(((TextView) detail.findViewById(R.id.detail_file_name)).getText().toString())));
        assertEquals("Settlement holiday notice", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        // the notice's title first, its attachment row under the body, in the window
        View file = detail.findViewById(R.id.detail_file_parent);
        assertTrue(waitUntil(() -> file.getHeight() > 0 && GroupFixture.top(detail.findViewById(R.id.detail_title)) < GroupFixture.top(file)
                && GroupFixture.top(file) + file.getHeight() <= 470));
        String sent = backend.stub().requests(API + "notice/info").get(0).body;
        assertTrue(sent, sent.contains("\"noticeId\":\"N-1\"") && sent.contains("\"operation\":\"2\""));
    }
    /**
     * The write-off tab loads the account's registration dates for interest-rate swaps; the
     * one-click registration form, filled from the saved contact, registers the account.
     */
    @Test
    public void oneClickWriteOffRegistrationIsSent() {
        MyApplication.getInstance().getUserInfo().setParam3("{\"instnCnFullNm\":\"Test Bank\"}");
        PreferenceUtils.putString2("work_post_trade_registration_info" + MyApplication.getInstance().getIdentifier2(),
                "{\"contactName\":\"Li Lei\",\"contactDept\":\"Ops\",\"contactJobPosition\":\"Clerk\",\"contactEmail\":\"li@example.com\",\"contactPhone\":\"12345678\",\"contactMobilePhone\":\"\"}");
        PostTradeFragment page = openTab(1);
        PostTradeWriteOffFragment writeOff = child(page, PostTradeWriteOffFragment.class);
        assertTrue(waitUntil(() -> writeOff.getTabFragments() != null
                && writeOff.getTabFragments().get(0).getRegistrations() != null));
        assertTrue(backend.stub().requests(API + "writeoff/queryregistrationdatelist").get(0).body.contains("\"productCode\":\"IRS\""));

        tap(writeOff.getTabFragments().get(0).getView().findViewById(R.id.btn_batch));
        assertTrue(waitUntil(() -> child(page, WriteOffRegistrationFragment.class) != null));
        View form = child(page, WriteOffRegistrationFragment.class).getView();
        assertEquals("Test Bank", ((CustomInfoBoxView) form.findViewById(R.id.self_org_name)).getValue());
        tap(form.findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> backend.stub().requests(API + "writeoff/registration").size() == 1));
        String sent = backend.stub().requests(API + "writeoff/registration").get(0).body;
        assertTrue(sent, sent.contains("\"registrationFlag\":\"1\"") && sent.contains("\"usrNm\":\"pt-user1\"")
                && sent.contains("\"contactPersonName\":\"Li Lei\""));
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("报名成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
    /**
     * The trial-verify tab lists the account's margin trial sheets; a sheet's download fetches
     * it for the account and opens the file preview; the tapped sheet opens its detail, each value
     * beside its label.
     */
    @Test
    public void trialSheetIsDownloadedAndPreviewed() throws Exception {
        PostTradeFragment page = openTab(2);
        PostTradeTrialVerifyFragment trial = child(page, PostTradeTrialVerifyFragment.class);
        assertTrue(waitUntil(() -> trial.getAdapter() != null && trial.getAdapter().getData().size() == 1));
        View first = row(trial.getView().findViewById(R.id.recyclerView), 0);
        assertEquals("Counter Bank A", ((TextView) first.findViewById(R.id.trial_verify_org)).getText().toString());

        tap(first.findViewById(R.id.trial_verify_download));
        Intent[] preview = new Intent[1];
        assertTrue(waitUntil(() -> (preview[0] = shadowOf(page.getActivity()).getNextStartedActivity()) != null));
        assertEquals(LocalFilePreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        String path = preview[0].getStringExtra("filePath");
        assertEquals("trial sheet T-1", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        String sent = backend.stub().requests(API + "trialverify/download").get(0).body;
        assertTrue(sent, sent.contains("\"id\":\"T-1\"") && sent.contains("\"usrNm\":\"pt-user1\"") && sent.contains("\"batchDownload\":\"0\""));

        tap(first);
        assertTrue(waitUntil(() -> child(page, TrialVerifyDetailFragment.class) != null));
        TextView org = child(page, TrialVerifyDetailFragment.class).getView().findViewById(R.id.cpInstnName);
        TextView label = (TextView) ((ViewGroup) org.getParent()).getChildAt(0);
        assertTrue(org.isShown() && org.getHeight() > 0 && GroupFixture.top(label) == GroupFixture.top(org));
        assertEquals("Counterparty: Counter Bank A", label.getText() + " " + org.getText());
    }
    /**
     * The tip beside Register all (write-off) and the one beside Batch download (trial
     * verify) each open a bubble with their words.
     */
    @Test
    public void registerAllAndBatchDownloadTipsShowTheirWords() {
        PostTradeFragment page = openTab(1);
        PostTradeWriteOffFragment writeOff = child(page, PostTradeWriteOffFragment.class);
        assertTrue(waitUntil(() -> writeOff.getTabFragments() != null && writeOff.getTabFragments().get(0).getView() != null));
        tap(writeOff.getTabFragments().get(0).getView().findViewById(R.id.batch_registration_tip));
        assertEquals("一键报名可报名该市场下所有场次", shownTip());

        tap(((RadioGroup) page.getView().findViewById(R.id.radio_group)).getChildAt(2));
        assertTrue(waitUntil(() -> child(page, PostTradeTrialVerifyFragment.class) != null
                && child(page, PostTradeTrialVerifyFragment.class).getView() != null));
        tap(child(page, PostTradeTrialVerifyFragment.class).getView().findViewById(R.id.batch_download_tip));
        assertEquals("批量下载所选计算日期下所有试算单", shownTip());
    }

    /** The words of the tip bubble shown last, as its window lays them out. */
    private static String shownTip() {
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip instanceof BondBrokerBubblePopup && tip.isShowing());
        TextView words = tip.getContentView().findViewById(R.id.market_remarks);
        assertTrue(waitUntil(() -> words.isShown() && words.getWidth() > 0 && words.getHeight() > 0));
        return words.getText().toString();
    }
    /**
     * The authorisation tab lists the bound post-trade accounts; binding another one sends its
     * account and password, closes the bind page and reloads the list.
     */
    @Test
    public void boundAccountIsSentAndTheListReloads() {
        PostTradeFragment page = openTab(3);
        PostTradeAuthFragment auth = child(page, PostTradeAuthFragment.class);
        assertTrue(waitUntil(() -> auth.getAdapter().getData().size() == 1));
        View first = row(auth.getView().findViewById(R.id.recyclerView), 0);
        assertEquals("Test Bank", ((TextView) first.findViewById(R.id.post_trade_org)).getText().toString());

        tap(auth.getView().findViewById(R.id.btnAddAuth));
        assertTrue(waitUntil(() -> child(page, PostTradeBindFragment.class) != null));
        View bind = child(page, PostTradeBindFragment.class).getView();
        ((TextView) bind.findViewById(R.id.post_trade_account)).setText("pt-user2");
        ((TextView) bind.findViewById(R.id.post_trade_pwd)).setText("secret2");
        tap(bind.findViewById(R.id.btn_bind));

        assertTrue(waitUntil(() -> child(page, PostTradeBindFragment.class) == null
                && backend.stub().requests(API + "relationship/list").size() >= 2));
        String sent = backend.stub().requests(API + "relationship/bind").get(0).body;
        assertTrue(sent, sent.contains("\"postTradeAccount\":\"pt-user2\"") && sent.contains("\"postTradeAccountPwd\":\"c2VjcmV0Mg==\""));
    }
    /**
     * The organisation management app ("31") lists the organisation's users; an admin opens a
     * user's permissions, shown as the server holds them, and sends the changed set.
     */
    @Test
    public void adminChangesAUsersPermissions() {
        PostTradeOrgManageFragment page = (PostTradeOrgManageFragment) openApp(openWorkbench(), "31");
        PostTradeOrgManageListFragment users = child(page, PostTradeOrgManageListFragment.class);
        assertTrue(waitUntil(() -> users.getAdapter().getData().size() == 1));
        View first = row(users.getView().findViewById(R.id.recyclerView), 0);
        assertEquals("pt-clerk", ((TextView) first.findViewById(R.id.post_trade_name)).getText().toString());

        tap(first.findViewById(R.id.auth_config));
        Class<? extends Fragment> userAuth = com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage.PostTradeAuthFragment.class;
        assertTrue(waitUntil(() -> child(page, userAuth) != null));
        View auth = child(page, userAuth).getView();
        CheckBox confirm = auth.findViewById(R.id.tradeConfirm);
        assertTrue(waitUntil(confirm::isChecked));
        assertFalse(((CheckBox) auth.findViewById(R.id.urgentApply)).isChecked());
        tap(confirm);
        tap(auth.findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> backend.stub().requests(API + "user/authmenu").size() == 1));
        String sent = backend.stub().requests(API + "user/authmenu").get(0).body;
        assertTrue(sent, sent.contains("\"iDealUserId\":\"uid-clerk\"") && sent.contains("\"tradeConfirm\":\"0\"")
                && sent.contains("\"trialVerify\":\"1\""));
        assertTrue(backend.stub().requests(API + "user/admin/userauth").get(0).body.contains("\"iDealUserId\":\"uid-clerk\""));
    }
    /** A confirmation the server refuses shows its reason and leaves the trade pending. */
    @Test
    public void refusedConfirmationShowsTheServersReason() {
        backend.stub().reply(API + "trade/confirmation", "{\"code\":1,\"message\":\"trade password wrong\"}");
        PostTradeFragment page = openTab(0);
        TradeConfirmListFragment fx = fxTrades(page);
        View first = row(fx.getView().findViewById(R.id.recyclerView), 0);
        tap(first.findViewById(R.id.checkbox));
        tap(fx.getView().findViewById(R.id.bulk_confirm));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("确认失败，确认失败原因：trade password wrong", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("2", fx.getAdapter().getData().get(0).get("ptyTrdCnfrmtnSt"));
    }

    /**
     * Without the trade-confirm permission the confirm tab shows no trades but the tip that
     * leads an ordinary user (admin type 2) to the organisation's admins.
     */
    @Test
    public void confirmTabWithoutPermissionShowsTheAdminTip() {
        backend.stub().reply(API + "user/queryauth", "{\"code\":0,\"data\":{\"adminType\":\"2\",\"bindPostTrade\":\"1\","
                + "\"tradeConfirm\":\"0\",\"urgentApply\":\"0\",\"writeOffApply\":\"0\",\"writeOffRegistration\":\"1\",\"trialVerify\":\"1\"}}");
        PostTradeFragment page = openTab(0);
        View confirm = child(page, PostTradeConfirmFragment.class).getView();
        assertTrue(waitUntil(() -> confirm.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, confirm.findViewById(R.id.pageView).getVisibility());
        assertEquals(page.getString(R.string.post_trade_confirm_tips),
                ((TextView) confirm.findViewById(R.id.bond_empty_title)).getText().toString());
    }

    /**
     * A notice the server has withdrawn (status 0) is not shown; a notice whose attachment
     * stayed in the post-trade system says so instead of offering a download.
     */
    @Test
    public void withdrawnNoticeAndUpstreamAttachment() {
        String notice = "{\"operatorId\":\"2\",\"createTime\":\"\",\"noticeId\":\"N-1\",\"noticeTitle\":\"%s\",\"status\":\"%s\","
                + "\"content\":\"\",\"updateTime\":\"\",\"pushDate\":\"\",\"fileName\":\"\",\"filePath\":\"\",\"upstreamFileUploadFlag\":\"1\"}";
        backend.stub().reply(API + "notice/list", "{\"code\":0,\"data\":[" + String.format(notice, "Withdrawn", "0") + "]}");
        backend.stub().reply(API + "notice/info", "{\"code\":0,\"data\":" + String.format(notice, "Withdrawn", "0") + "}");
        PostTradeFragment page = openTab(4);
        PostTradeNoticeListFragment notices = child(page, PostTradeNoticeListFragment.class);
        assertTrue(waitUntil(() -> notices.getAdapter().getData().size() == 1));
        row(notices.getView().findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("该公告已失效，无法打开", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        View detail = child(page, PostTradeNoticeDetailFragment.class).getView();
        assertEquals("", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());

        child(page, PostTradeNoticeDetailFragment.class).showNotice(
                new Gson().fromJson(String.format(notice, "Upstream", "1"), PostTradeNotice.class));
        assertEquals("附件：请至交易后处理系统查看公告附件", ((TextView) detail.findViewById(R.id.detail_file_name)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_file_icon).getVisibility());
    }
    /**
     * A trade's confirm button opens its detail, whose rows the window lays out each label beside
     * its value (deal number, counterparty), with the Confirm button in view; confirming there sends
     * that one deal.
     */
    @Test
    public void tradeDetailConfirmsItsOneDeal() {
        PostTradeFragment page = openTab(0);
        TradeConfirmListFragment fx = fxTrades(page);
        tap(row(fx.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.sure_btn));

        assertTrue(waitUntil(() -> child(page, TradeConfirmDetailPresenter.class) != null));
        TradeConfirmDetailPresenter detail = child(page, TradeConfirmDetailPresenter.class);
        RecyclerView rows = detail.getView().findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View name = row(rows, i).findViewById(R.id.column_name);
            View value = row(rows, i).findViewById(R.id.column_value);
            if (name.isShown() && Math.abs(GroupFixture.top(name) - GroupFixture.top(value)) < name.getHeight()) {
                shown.add(((TextView) name).getText() + "=" + ((TextView) value).getText());
            }
        }
        assertTrue(shown.toString(), shown.contains("成交编号=D-0001") && shown.contains("对手方机构中文全称=Counter Bank A"));
        Button confirm = detail.getView().findViewById(R.id.btn_confirm);
        assertTrue(confirm.isShown() && confirm.getHeight() > 0 && GroupFixture.top(confirm) + confirm.getHeight() <= 470);
        assertEquals("Confirm", confirm.getText().toString());

        tap(confirm);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(API + "trade/confirmation").size() == 1));
        String sent = backend.stub().requests(API + "trade/confirmation").get(0).body;
        assertTrue(sent, sent.contains("\"dlNo\":\"D-0001\"") && !sent.contains("D-0002"));
    }
}
