package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import static com.ixbebex.ZHChat.ronglian.ChatFixture.touch;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BidInfoAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondListAdapter2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.IssuanceResultAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.SubscriptionAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.TenderResultAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushCdr;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.BidDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.InterestRateDetailsFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail.PurchaseQuotationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendRule;

/** Primary bond market (app 7b2e7fcd…) for a local RMB user whose permissions the server grants. */
@RunWith(RobolectricTestRunner.class)
public class Tier1BondJobsTest {
    static final String APP = "7b2e7fcd979798654b1764c62b19508f1641a191";
    static final String API = "/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** Every laid-out RecyclerView under root whose adapter is of the given type. */
    public static <T> List<RecyclerView> lists(View root, Class<T> adapter) {
        List<RecyclerView> found = new ArrayList<>();
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            found.add((RecyclerView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) root).getChildAt(i), adapter));
            }
        }
        return found;
    }

    /** Opens the app and waits for its investor tab strip (six tabs); null-safe while the page builds. */
    public static TabLayout openBondTabs(WorkStageFragment workbench) {
        WorkbenchFixture.openApp(workbench, APP);
        TabLayout[] tabs = new TabLayout[1];
        assertTrue(waitUntil(() -> {
            Fragment page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
            tabs[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tabLayout);
            return tabs[0] != null && tabs[0].getTabCount() == 6;
        }));
        return tabs[0];
    }

    /** The page opens on the new-coupon list, which asks for the bonds issued from today and shows them. */
    @Test
    public void newCouponListShowsTheServersBonds() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), APP).getView();

        assertTrue(waitUntil(() -> !lists(page, BondListAdapter2.class).isEmpty()
                && lists(page, BondListAdapter2.class).get(0).getAdapter().getItemCount() == 1));
        View row = GroupFixture.shownRow(lists(page, BondListAdapter2.class).get(0), 0);
        assertEquals("Test Bank 26 CD01", ((TextView) row.findViewById(R.id.tv_bond_name)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_subscribe).isEnabled());
        assertTrue(backend.stub().requests(API + "querybondlist").get(0).body.contains("\"issueStartDate\""));
    }

    /** Tapping a new-coupon row opens the bond's detail page, whose basic-information list lays out the server's bond. */
    @Test
    public void tappedBondRowOpensItsDetail() {
        backend.stub().reply(API + "bondlist/bonddetail", "{\"code\":0,\"bondInfo\":{\"bondID\":\"B001\",\"bondCode\":\"260001\","
                + "\"bondShortName\":\"Test Bank 26 CD01\",\"bondType\":\"1\"}}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), APP).getView();
        assertTrue(waitUntil(() -> !lists(page, BondListAdapter2.class).isEmpty()
                && lists(page, BondListAdapter2.class).get(0).getAdapter().getItemCount() == 1));
        GroupFixture.shownRow(lists(page, BondListAdapter2.class).get(0), 0).performClick();

        RecyclerView[] info = {null};
        assertTrue(waitUntil(() -> {
            DetailListFragment detail = find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(), DetailListFragment.class);
            info[0] = detail == null ? null : detail.getView().findViewById(R.id.recyclerView);
            return info[0] != null && info[0].getAdapter() != null && info[0].getAdapter().getItemCount() > 0;
        }));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(info[0], 1)).contains("260001"));
        assertTrue(backend.stub().requests(API + "bondlist/bonddetail").get(0).body.contains("B001"));
    }

    /** The popup window now showing, once one shows. */
    static PopupWindow shownPopup() {
        PopupWindow[] popup = {null};
        assertTrue(waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing()));
        return popup[0];
    }

    /**
     * A bond with two underwriters lists both in the subscribe picker; a tap on an underwriter's head (its name)
     * asks for its traders and shows them under it, and a trader's 认购 opens the subscription page.
     */
    @Test
    public void subscribingReachesATraderOfTheChosenUnderwriter() {
        backend.stub().reply(API + "bondlist/bondunderinstn", "{\"code\":0,\"underInstnList\":[{\"bondID\":\"B001\",\"instnCd\":\"U1\","
                + "\"instnCnShortName\":\"Bank One\"},{\"bondID\":\"B001\",\"instnCd\":\"U2\",\"instnCnShortName\":\"Bank Two\"}]}");
        backend.stub().reply(API + "bondlist/bondunderlist", "{\"code\":0,\"userList\":[{\"userId\":\"t1\",\"userName\":\"Trader One\","
                + "\"userDept\":\"Sales\",\"isSubscribe\":\"0\",\"bondStatus\":\"1\"}]}");
        backend.stub().reply(API + "bond/querybondoperatestatus", "{\"code\":0,\"bondInfo\":{\"subscribeStatus\":\"0\"}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        tapSubscribe(workbench);
        PopupWindow popup = shownPopup();
        RecyclerView institutions = popup.getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> institutions.getAdapter().getItemCount() == 2));
        View head = GroupFixture.shownRow(institutions, 1).findViewById(R.id.ll_item1_parent);
        assertTrue(GroupFixture.texts(head), GroupFixture.texts(head).startsWith("Bank Two|") && shownInWindow(head));
        tap(head);

        assertTrue(waitUntil(() -> !backend.stub().requests(API + "bondlist/bondunderlist").isEmpty()));
        assertTrue(backend.stub().requests(API + "bondlist/bondunderlist").get(0).body.contains("\"instnCd\":\"U2\""));
        RecyclerView traders = GroupFixture.shownRow(institutions, 1).findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> traders.getChildCount() == 1 && traders.getChildAt(0).getHeight() > 0));
        View trader = traders.getChildAt(0);
        assertTrue(GroupFixture.texts(trader).startsWith("Trader One@Sales|"));
        TextView subscribe = trader.findViewById(R.id.bond_subscribe_btn);
        assertEquals("认购", subscribe.getText().toString());
        assertTrue(shownInWindow(subscribe));
        tap(subscribe);

        assertTrue(waitUntil(() -> find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(), PurchaseQuotationFragment.class) != null));
        assertTrue(backend.stub().requests(API + "bond/querybondoperatestatus").get(0).body.contains("\"underID\":\"t1\""));
        assertTrue(!popup.isShowing());
    }

    /**
     * Underwriter side: 认购 on an institution coupon's detail, the bond sent to two users, opens the picker of
     * those users (search, the "only what I sent" switch, the column heads, a row each with 认购); one's 认购 opens
     * the subscription page for that user.
     */
    @Test
    public void subscribingForOneOfSeveralReceiversPicksTheUser() {
        backend.stub().reply(API + "bondlist/querybond", "{\"code\":0,\"count\":1,\"bondList\":[{\"bondID\":\"B001\","
                + "\"bondShortName\":\"Test Bank 26 CD01\",\"bondStatus\":\"1\",\"bondSource\":\"1\"}]}");
        backend.stub().reply(API + "bond/findbonddetail", "{\"code\":0,\"bondInfo\":{\"bondID\":\"B001\",\"bondShortName\":\"Test Bank 26 CD01\"}}");
        backend.stub().reply(API + "querybondfromwhichusers", "{\"code\":0,\"count\":2,\"traderList\":["
                + "{\"rowId\":1,\"subscId\":\"u1\",\"subscUsrNm\":\"Buyer One\",\"subscOrgChShrtNm\":\"Fund A\",\"underwriterList\":\"rmb-user\"},"
                + "{\"rowId\":2,\"subscId\":\"u2\",\"subscUsrNm\":\"Buyer Two\",\"subscOrgChShrtNm\":\"Fund B\",\"underwriterList\":\"rmb-user\"}]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        // the user taps 承销商 once the page shows its tabs (the switch listens from then on)
        openBondTabs(workbench);
        View page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView();
        tap(page.findViewById(R.id.radio2));
        assertTrue(waitUntil(() -> !backend.stub().requests(API + "bondlist/querybond").isEmpty()));
        RecyclerView[] coupons = {null};
        assertTrue(waitUntil(() -> {
            lists(page, BondListAdapter2.class).stream().filter(View::isShown).findFirst().ifPresent(l -> coupons[0] = l);
            return coupons[0] != null && coupons[0].getAdapter().getItemCount() == 1;
        }));
        tap(GroupFixture.shownRow(coupons[0], 0));
        InterestRateDetailsFragment[] detail = {null};
        assertTrue(waitUntil(() -> (detail[0] = find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(),
                InterestRateDetailsFragment.class)) != null && !backend.stub().requests(API + "bond/findbonddetail").isEmpty()));
        tap(detail[0].getView().findViewById(R.id.subscription_tv));

        View picker = shownPopup().getContentView();
        assertTrue(shownInWindow(picker.findViewById(R.id.search_bar)));
        assertTrue(GroupFixture.texts(picker.findViewById(R.id.tier_look_self_parent)).contains("只看我发送的"));
        assertEquals("对方交易员|本方交易员|", GroupFixture.texts(picker.findViewById(R.id.tier_subscribe_head)));
        RecyclerView users = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2));
        View second = GroupFixture.shownRow(users, 1);
        assertTrue(GroupFixture.texts(second), GroupFixture.texts(second).startsWith("Buyer Two@Fund B|rmb-user|"));
        assertTrue(shownInWindow(second.findViewById(R.id.bond_subscribe_btn)));
        tap(second.findViewById(R.id.bond_subscribe_btn));

        assertTrue(waitUntil(() -> find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(), PurchaseQuotationFragment.class) != null));
        assertTrue(backend.stub().requests(API + "querybondfromwhichusers").get(0).body.contains("\"bondId\":\"B001\""));
    }

    static final String MY_ORDER = "{\"code\":0,\"count\":1,\"orderList\":[{\"orderID\":\"O1\",\"bondID\":\"B001\",\"bondShortName\":"
            + "\"Test Bank 26 CD01\",\"orderStatus\":\"1\",\"orderSource\":\"1\",\"counterID\":\"t1\",\"counterName\":\"Trader One\","
            + "\"counterDept\":\"Bank One\",\"totlBidQnty\":\"3000\"}]}";

    /** The first order of the investor's My subscription tab, as its list lays it out. */
    static View myFirstOrder() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench).getTabAt(4).select();
        View page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView();
        RecyclerView[] orders = {null};
        assertTrue(waitUntil(() -> {
            lists(page, SubscriptionAdapter.class).stream().filter(View::isShown).findFirst().ifPresent(l -> orders[0] = l);
            return orders[0] != null && orders[0].getAdapter().getItemCount() == 1;
        }));
        return GroupFixture.shownRow(orders[0], 0);
    }

    /** An order of My subscription in a status the app does not know shows "--" as its state. */
    @Test
    public void orderOfAnUnknownStatusShowsADash() {
        backend.stub().reply(API + "queryorderlist", MY_ORDER.replace("\"orderStatus\":\"1\"", "\"orderStatus\":\"99\""));
        assertEquals("--|", GroupFixture.texts(myFirstOrder().findViewById(R.id.sv_state)));
    }

    /**
     * An order of My subscription names its underwriter's trader beside the chat control (聊天); a tap on it looks
     * that trader up for the chat. The generated row laid the control out as an empty 0x19 box.
     */
    @Test
    public void orderChatControlLooksUpTheUnderwritersTrader() {
        LocalAccountCache.getInstance(MyApplication.getInstance()).getLatestAccount().setChatPermission(true);
        backend.stub().reply(API + "queryorderlist", MY_ORDER);
        View order = myFirstOrder();
        TextView chat = order.findViewById(R.id.iv_contact);
        assertEquals("聊天", chat.getText().toString());
        assertTrue(shownInWindow(chat));
        assertTrue(GroupFixture.texts(order), GroupFixture.texts(order).contains("承销商|Trader One@Bank One|聊天|"));
        tap(chat);

        String lookup = "/cfetsmessenger/ers/usermanage/v1/queryUserInfo";
        assertTrue(waitUntil(() -> backend.stub().requests(lookup).stream().anyMatch(r -> r.body.contains("\"queryinfo\":\"t1\""))));
    }

    /**
     * The order page of a My subscription order shows its two tenders under 投标信息, each below the heads 标位 and
     * 投标量（万元） with its delete icon; a tap on the first one's icon, confirmed, leaves the second. The
     * generated row put the tap target (delete_ly) beside the icon as an empty 0 px layout.
     */
    @Test
    public void orderTenderIsDeletedByATapOnItsIcon() {
        PurchaseQuotationFragment[] order = {null};
        RecyclerView[] tenders = {null};
        openOrderWithTwoTenders("", order, tenders);
        View icon = GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.delete);
        // scrolled to as a user scrolls the page
        icon.requestRectangleOnScreen(new Rect(0, 0, icon.getWidth(), icon.getHeight()), true);
        assertTrue(waitUntil(() -> shownInWindow(icon)));
        assertTrue(ScreenText.shownText(order[0].getView(), "标位") != null && ScreenText.shownText(order[0].getView(), "投标量（万元）") != null);
        touch(icon);

        Dialog[] ask = {null};
        assertTrue(waitUntil(() -> (ask[0] = ShadowDialog.getLatestDialog()) != null && ask[0].isShowing()
                && ask[0].findViewById(R.id.message) != null));
        assertEquals("是否删除该行数据？", ((TextView) ask[0].findViewById(R.id.message)).getText().toString());
        tap(ask[0].findViewById(R.id.positive));
        assertTrue(waitUntil(() -> tenders[0].getAdapter().getItemCount() == 1));
        View left = GroupFixture.shownRow(tenders[0], 0);
        assertEquals("2.2000", ((TextView) left.findViewById(R.id.scale_et)).getText().toString());
        assertEquals("2000", ((TextView) left.findViewById(R.id.tender_volume_et)).getText().toString());
    }

    /**
     * 2.25 typed in the first tender's 标位 box, that tender deleted (its icon, 确定): the tender left shows its own
     * 标位, 2.2000. The deleted row's box, losing the focus as the list took it out, wrote its 2.2500 into the tender
     * that had moved up to its position.
     */
    @Test
    public void tenderLeftAfterADeleteKeepsItsMarker() {
        PurchaseQuotationFragment[] order = {null};
        RecyclerView[] tenders = {null};
        openOrderWithTwoTenders("", order, tenders);
        TextView marker = GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.scale_et);
        marker.requestRectangleOnScreen(new Rect(0, 0, marker.getWidth(), marker.getHeight()), true);
        touch(marker);
        assertTrue(marker.isFocused());
        marker.setText("2.25");
        touch(GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.delete));
        Dialog[] ask = {null};
        assertTrue(waitUntil(() -> (ask[0] = ShadowDialog.getLatestDialog()) != null && ask[0].isShowing()));
        tap(ask[0].findViewById(R.id.positive));

        assertTrue(waitUntil(() -> tenders[0].getAdapter().getItemCount() == 1 && tenders[0].getChildCount() == 1));
        TextView left = GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.scale_et);
        assertTrue(shownInWindow(left));
        assertEquals("2.2000", left.getText().toString());
    }

    /**
     * On the order page of a bond traded in steps of 1000 (minCrcltn 0.1), a tender's volume typed as 1500 puts
     * the tip mark, worded 提示, on its row once the user taps the second tender's box; a tap on it shows the step in the
     * window. The mark was a wordless square and its tip lay below the window under a column of empty wheels, and the
     * tap on the second box threw IllegalStateException (the first box's focus listener changed the list while the list
     * laid it out).
     */
    @Test
    public void tenderVolumeOffItsStepShowsItsTip() {
        PurchaseQuotationFragment[] order = {null};
        RecyclerView[] tenders = {null};
        openOrderWithTwoTenders("\"minCrcltn\":\"0.1\",", order, tenders);
        TextView first = GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.tender_volume_et);
        first.requestRectangleOnScreen(new Rect(0, 0, first.getWidth(), first.getHeight()), true);
        touch(first);
        assertTrue(first.isFocused());
        first.setText("1500");
        // the user goes on to the second tender's box, which keeps the focus
        TextView second = GroupFixture.shownRow(tenders[0], 1).findViewById(R.id.tender_volume_et);
        second.requestRectangleOnScreen(new Rect(0, 0, second.getWidth(), second.getHeight()), true);
        touch(second);
        assertTrue(second.isFocused());

        View[] mark = {null};
        assertTrue("no tip mark on the tender", waitUntil(() -> (mark[0] = GroupFixture.shownRow(tenders[0], 0).findViewById(R.id.iv_i_warn)) != null
                && shownInWindow(mark[0])));
        assertEquals("提示", String.valueOf(mark[0].getContentDescription()));
        tap(mark[0]);
        TextView tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_content);
        assertTrue(waitUntil(() -> tip.isShown() && tip.getHeight() > 0));
        assertEquals("该债券的投标量应为1000（万）的倍数", tip.getText().toString());
        int[] at = new int[2];
        tip.getLocationOnScreen(at);
        View window = order[0].getView().getRootView();
        assertTrue("the tip is not in the window", at[0] >= 0 && at[0] + tip.getWidth() <= window.getWidth() && at[1] >= 0 && at[1] + tip.getHeight() <= window.getHeight());
    }

    /**
     * Taps the first My subscription order, whose details (bond B001, with these extra fields) hold the tenders
     * 2.10% / 1000 and 2.20% / 2000, and waits for its order page and their list.
     */
    private void openOrderWithTwoTenders(String bondFields, PurchaseQuotationFragment[] order, RecyclerView[] tenders) {
        backend.stub().reply(API + "queryorderlist", MY_ORDER);
        backend.stub().reply(API + "findsumorderinfo", "{\"code\":0,\"dataInfoList\":[{\"orderID\":\"O1\",\"orderStatus\":\"1\","
                + "\"orderSource\":\"1\",\"bondID\":\"B001\"," + bondFields + "\"tenderInfoList\":[{\"tenderMarker\":\"2.10%\","
                + "\"tenderQuantity\":\"1000\"},{\"tenderMarker\":\"2.20%\",\"tenderQuantity\":\"2000\"}]}]}");
        backend.stub().reply(API + "bond/querybondoperatestatus", "{\"code\":0,\"bondInfo\":{\"bondID\":\"B001\"}}");
        tap(myFirstOrder());
        assertTrue(waitUntil(() -> {
            order[0] = find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(), PurchaseQuotationFragment.class);
            tenders[0] = order[0] == null || lists(order[0].getView(), BidInfoAdapter.class).isEmpty() ? null
                    : lists(order[0].getView(), BidInfoAdapter.class).get(0);
            return tenders[0] != null && tenders[0].getAdapter().getItemCount() == 2;
        }));
    }

    /** The shown fragment of this type under the manager, or null. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * A row of My winning bids opens its 中标详情, which shows the bond over the bid's figures, each beside its
     * label: the price 99.8500 on the line of 中标价格. The labels stood as one block over the values.
     */
    @Test
    public void winningBidDetailShowsThePriceBesideItsLabel() {
        backend.stub().reply(API + "findtenderlist", "{\"code\":0,\"count\":1,\"tenderResultInfoList\":[{\"bondID\":\"B001\","
                + "\"bondCode\":\"260001\",\"bondShortName\":\"Test Bank 26 CD01\",\"bondName\":\"Test Bank 2026 CD 01\",\"issuer\":"
                + "\"Test Bank\",\"term\":\"1Y\",\"issueScale\":\"50\",\"tenderMarker\":\"99.8500\",\"referenceRate\":\"2.15\","
                + "\"tradePrice\":\"99.85\",\"tenderQuantity\":\"3000\",\"cpnRate\":\"2.10\",\"bidQuantity\":\"0.3\","
                + "\"centerScalar\":\"0.1\",\"traderName\":\"Trader One\",\"instnName\":\"Bank One\"}]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench).getTabAt(5).select();
        View page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView();
        RecyclerView[] bids = {null};
        assertTrue(waitUntil(() -> {
            lists(page, TenderResultAdapter.class).stream().filter(View::isShown).findFirst().ifPresent(l -> bids[0] = l);
            return bids[0] != null && bids[0].getAdapter().getItemCount() == 1;
        }));
        tap(GroupFixture.shownRow(bids[0], 0));

        BidDetailsFragment[] detail = {null};
        assertTrue(waitUntil(() -> (detail[0] = find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(),
                BidDetailsFragment.class)) != null && detail[0].getView().findViewById(R.id.tv_key1).getHeight() > 0));
        int[] label = lineInWindow(detail[0].getView().findViewById(R.id.tv_key1), "中标价格");
        int[] price = lineInWindow(detail[0].getView().findViewById(R.id.tv_value1), "99.8500");
        assertEquals("the price's line is not the label's", label[2], price[2]);
        assertTrue("the price is not right of its label", price[0] > label[1]);
    }

    /** The left, right and baseline in the window of the line of a text's lines that reads line (shown in the window). */
    private static int[] lineInWindow(TextView text, String line) {
        int offset = text.getText().toString().indexOf(line);
        assertTrue(text.getText() + " has no " + line, offset >= 0 && text.isShown());
        int i = text.getLayout().getLineForOffset(offset);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int x = at[0] + text.getTotalPaddingLeft();
        int y = at[1] + text.getTotalPaddingTop();
        assertTrue(line + " is not in the window", y + text.getLayout().getLineBottom(i) <= text.getRootView().getHeight());
        return new int[]{x + (int) text.getLayout().getLineLeft(i), x + (int) text.getLayout().getLineRight(i),
                y + text.getLayout().getLineBaseline(i)};
    }

    /** Opens the app anew and taps the subscribe button of the first new-coupon row. */
    static void tapSubscribe(WorkStageFragment workbench) {
        Fragment before = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        WorkbenchFixture.openApp(workbench, APP);
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != before
                && workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView() != null));
        View page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView();
        assertTrue(waitUntil(() -> !lists(page, BondListAdapter2.class).isEmpty()
                && lists(page, BondListAdapter2.class).get(0).getAdapter().getItemCount() == 1));
        GroupFixture.shownRow(lists(page, BondListAdapter2.class).get(0), 0).findViewById(R.id.tv_subscribe).performClick();
    }

    /**
     * Subscribing is refused with the server's bondSbscrptn 0 (a toast, no underwriter
     * request); with 1 the bond's underwriters are asked for.
     */
    @Test
    public void subscribeNeedsTheSubscriptionPermission() {
        backend.stub().reply(API + "invstr/auth/query", "{\"code\":0,\"data\":{\"bondSbscrptn\":0}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        tapSubscribe(workbench);
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null && "您暂无债券认购权限，请联系机构管理员开通"
                .equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertTrue(backend.stub().requests(API + "bondlist/bondunderinstn").isEmpty());

        backend.stub().reply(API + "invstr/auth/query", "{\"code\":0,\"data\":{\"bondSbscrptn\":1}}");
        tapSubscribe(workbench);
        assertTrue(waitUntil(() -> !backend.stub().requests(API + "bondlist/bondunderinstn").isEmpty()));
        // one underwriter request, of the second tap: the refused one sent none
        assertEquals(1, backend.stub().requests(API + "bondlist/bondunderinstn").size());
        assertTrue(backend.stub().requests(API + "bondlist/bondunderinstn").get(0).body.contains("B001"));
    }

    /**
     * With the RMB push open (the bond broker quotes, opened first, open it), a bond pushed on
     * the user's new-coupon channel is asked of the server for the new-coupon list.
     */
    @Test
    public void aPushedBondIsFetchedForTheNewCouponList() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> RmbCometHelper.getInstance().isRunning()));
        View page = WorkbenchFixture.openApp(workbench, APP).getView();
        assertTrue(waitUntil(() -> !lists(page, BondListAdapter2.class).isEmpty()
                && lists(page, BondListAdapter2.class).get(0).getAdapter().getItemCount() == 1));
        String channel = "/RMB/PRIMARY_BOND/PUB/BOND_LIST/" + MyApplication.getInstance().getUserInfo().getOrganizationId();
        assertTrue(waitUntil(() -> {
            backend.stub().publish(channel, "{\"msgType\":\"BOND\",\"bondID\":\"B002\"}");
            return !backend.stub().requests(API + "bondlist/query").isEmpty();
        }));
        assertTrue(backend.stub().requests(API + "bondlist/query").get(0).body.contains("\"bondIDArray\":[\"B002\"]"));
    }

    /**
     * With the RMB push open, the NCD tab's page, once its tab page is taken off the bond page's back stack, fetches
     * no NCD list for a pushed NCD change. The push helper kept the page's listener, and the page gone asked again.
     */
    @Test
    public void anNcdPageTakenOffFetchesNothingForAPush() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        String ncds = "/cfetsmessenger/depositservice/v1/ncds/search/investor/get/ncds";
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> RmbCometHelper.getInstance().isRunning()));
        openBondTabs(workbench).getTabAt(0).select();
        assertTrue(waitUntil(() -> CdrJobsTest.find(workbench.getChildFragmentManager(), BondTabHostFragment.class) != null
                && !backend.stub().requests(ncds).isEmpty()));
        BondTabHostFragment host = CdrJobsTest.find(workbench.getChildFragmentManager(), BondTabHostFragment.class);
        workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getChildFragmentManager().popBackStackImmediate();
        assertTrue(waitUntil(() -> host.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.INITIALIZED));
        assertNoFetchForAnNcdPush(ncds);
    }

    /**
     * A CDR-level sub tab (the list of NCDs by rating with its subscriptions page), once taken off, fetches no NCD
     * list for a pushed NCD change: it kept its listener with the push helper as the NCD tab's page did.
     */
    @Test
    public void anNcdSubTabTakenOffFetchesNothingForAPush() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        String ncds = "/cfetsmessenger/depositservice/v1/ncds/search/investor/get/ncds";
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> RmbCometHelper.getInstance().isRunning()));
        FragmentManager screen = WorkbenchFixture.mainScreen.get().getSupportFragmentManager();
        SubCdrTabFragment tab = SubCdrTabFragment.newInstance(SUB_TAB.CDR_LEVEL_LIST.code);
        screen.beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(waitUntil(() -> !backend.stub().requests(ncds).isEmpty()));
        screen.beginTransaction().remove(tab).commitNow();
        assertTrue(waitUntil(() -> tab.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.INITIALIZED));
        assertNoFetchForAnNcdPush(ncds);
    }

    /** Pushes an NCD change until the push helper hands it on, then asserts that no NCD list was asked for after. */
    private void assertNoFetchForAnNcdPush(String ncds) {
        int before = backend.stub().requests(ncds).size();
        // a listener added after the page's: once it has the push, the page's listener has had it too
        boolean[] pushed = {false};
        TierBondPushHelper.TierBondListenerAdapter after = new TierBondPushHelper.TierBondListenerAdapter() {
            @Override
            public void onCdrPushed(PushCdr cdr) {
                pushed[0] = true;
            }
        };
        TierBondPushHelper.getInstance().addListener(SUB_TAB.CDR_LEVEL_LIST, after);
        assertTrue(waitUntil(() -> {
            if (!pushed[0]) {
                backend.stub().publish("/RMB/DEPOSIT/NCDS/DETAIL", "{\"operationType\":\"C\"}");
            }
            return pushed[0];
        }));
        assertFalse(waitUntil(() -> backend.stub().requests(ncds).size() > before));
        TierBondPushHelper.getInstance().removeListener(after);
    }

    /** Permissions that answer after the app went to the background still build the bond page, shown on return. */
    @Test
    public void permissionsAnsweredInTheBackgroundStillBuildThePage() {
        backend.stub().delay(API + "auth/query", 1000);
        Fragment page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), APP);
        WorkbenchFixture.mainScreen.pause().stop();
        assertTrue(waitUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty()));
        WorkbenchFixture.mainScreen.restart().resume();
        assertTrue(waitUntil(() -> !lists(page.getView(), BondListAdapter2.class).isEmpty()
                && lists(page.getView(), BondListAdapter2.class).get(0).getAdapter().getItemCount() == 1));
        GroupFixture.shownRow(lists(page.getView(), BondListAdapter2.class).get(0), 0);
    }

    /**
     * With the RMB push open, taps the bond B001 on the investor's 发行结果 tab; its detail asks the server for the
     * bond, which replies with these bond fields. Returns the detail once it shows the reply's name.
     */
    private InterestRateDetailsFragment openReleaseResultDetail(String bondFields) {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        backend.stub().reply(API + "queryissuancelist", "{\"code\":0,\"count\":1,\"issuersltList\":[{\"bondID\":\"B001\","
                + "\"bondShortName\":\"Test Bank 26 CD01\"}]}");
        backend.stub().reply(API + "bond/findbonddetail", "{\"code\":0,\"bondInfo\":{\"bondID\":\"B001\",\"bondShortName\":"
                + "\"Test Bank 26 CD01\"" + bondFields + "}}");
        backend.stub().reply(API + "updateattention", "{\"code\":0}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> RmbCometHelper.getInstance().isRunning()));
        openBondTabs(workbench).getTabAt(3).select();
        View page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view").getView();
        RecyclerView[] results = {null};
        assertTrue(waitUntil(() -> {
            lists(page, IssuanceResultAdapter.class).stream().filter(View::isShown).findFirst().ifPresent(l -> results[0] = l);
            return results[0] != null && results[0].getAdapter().getItemCount() == 1;
        }));
        tap(GroupFixture.shownRow(results[0], 0));
        InterestRateDetailsFragment[] detail = {null};
        assertTrue(waitUntil(() -> (detail[0] = find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(),
                InterestRateDetailsFragment.class)) != null && ((TextView) detail[0].getView().findViewById(R.id.tvTitle))
                .getText().toString().startsWith("Test Bank 26 CD01")));
        assertTrue(shownInWindow(detail[0].getView().findViewById(R.id.follow_ly)));
        return detail[0];
    }

    /** The mipmap the detail's follow icon was drawn from. */
    private static int followIcon(InterestRateDetailsFragment detail) {
        return shadowOf(((ImageView) detail.getView().findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId();
    }

    /** Pushes a change of B001's release result until the detail shows the bond under the name the server now gives. */
    private void pushReleaseResultRenamed(InterestRateDetailsFragment detail, String bondFields) {
        backend.stub().reply(API + "bond/findbonddetail", "{\"code\":0,\"bondInfo\":{\"bondID\":\"B001\",\"bondShortName\":"
                + "\"Test Bank 26 CD01 New\"" + bondFields + "}}");
        String channel = "/RMB/PRIMARY_BOND/PUB/ISSUANCE_RESULT/" + MyApplication.getInstance().getUserInfo().getOrganizationId();
        TextView title = detail.getView().findViewById(R.id.tvTitle);
        assertTrue(waitUntil(() -> {
            if (!title.getText().toString().startsWith("Test Bank 26 CD01 New")) {
                backend.stub().publish(channel, "{\"msgType\":\"ISSUERSLT_BONDIDLIST\",\"bondIDList\":[\"B001\"]}");
            }
            return title.getText().toString().startsWith("Test Bank 26 CD01 New");
        }));
    }

    /**
     * A release result's detail whose server sends no follow state: the user's 关注 tap (an unfollow, as the icon
     * shows the bond followed) outlasts the refresh that a pushed change of the result brings. The refresh put
     * back the state the bond was opened with.
     */
    @Test
    public void aFollowTapOnAReleaseResultOutlastsAPushedRefresh() {
        InterestRateDetailsFragment detail = openReleaseResultDetail("");
        assertEquals(R.mipmap.icon_attention_selected, followIcon(detail));
        tap(detail.getView().findViewById(R.id.follow_ly));
        assertTrue(waitUntil(() -> followIcon(detail) == R.mipmap.icon_attention_normal));
        assertTrue(backend.stub().requests(API + "updateattention").get(0).body.contains("\"attention\":0"));

        pushReleaseResultRenamed(detail, "");
        assertEquals(R.mipmap.icon_attention_normal, followIcon(detail));
    }

    /**
     * A release result's detail shows the follow state the server sends: not followed ("0"), so a 关注 tap follows
     * the bond. The detail showed it followed, and the tap unfollowed it.
     */
    @Test
    public void aReleaseResultDetailShowsTheServersFollowState() {
        InterestRateDetailsFragment detail = openReleaseResultDetail(",\"attention\":\"0\"");
        assertEquals(R.mipmap.icon_attention_normal, followIcon(detail));
        tap(detail.getView().findViewById(R.id.follow_ly));
        assertTrue(waitUntil(() -> followIcon(detail) == R.mipmap.icon_attention_selected));
        assertTrue(backend.stub().requests(API + "updateattention").get(0).body.contains("\"attention\":1"));
    }
}
