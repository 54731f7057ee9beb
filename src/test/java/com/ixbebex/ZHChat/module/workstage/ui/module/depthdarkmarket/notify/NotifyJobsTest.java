package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search.SearchDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AllNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifySetModifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search.SearchFragment;
import com.ixbebex.ZHChat.ronglian.ChatFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** The FX price alerts, opened from the depth overview's menu. */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {
    private static final String WATCH = "/cfetsmessenger/fxwatch/v1/";

    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    @After
    public void tearDown() {
        DepthMarketManager.getInstance().disconnect();
    }

    /**
     * The menu's alert item lists the user's watch strategies; the switch turns one off on the
     * server, and a confirmed delete removes it, leaving the empty view.
     */
    @Test
    public void alertListSwitchesAndDeletesAStrategy() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_intelligent_reminder));
        assertTrue(waitUntil(() -> alerts(depth) != null && find(laidOut(alerts(depth)), "USD/CNY") != null));
        // the list takes the page under the bar, as the window lays it out (it had a quarter of it)
        View list = alerts(depth).findViewById(R.id.recyclerView);
        View window = inWindow(list);
        assertTrue(list.getHeight() + " px", list.getHeight() > window.getHeight() / 2);

        tap(row(alerts(depth)).findViewById(R.id.rl_delete_notify_item));
        assertTrue(waitUntil(() -> !backend.stub().requests(WATCH + "saveStrategy").isEmpty()));
        String saved = backend.stub().requests(WATCH + "saveStrategy").get(0).body;
        assertTrue(saved, saved.contains("\"strategy_id\":\"s-1\"") && saved.contains("\"vld_indctr\":0"));

        tap(row(alerts(depth)).findViewById(R.id.content));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(waitUntil(() -> !backend.stub().requests(WATCH + "deleteStrategy").isEmpty()));
        String deleted = backend.stub().requests(WATCH + "deleteStrategy").get(0).body;
        assertTrue(deleted, deleted.contains("\"strategy_id\":\"s-1\"") && deleted.contains("\"instrmnt\":\"SPOT\""));
        assertTrue(waitUntil(() -> alerts(depth).findViewById(R.id.empty_view_all).getVisibility() == View.VISIBLE));
    }

    /**
     * From a pair's alerts (listed under the add control) the user adds one: the spot CNY pair offers five kinds (base price
     * among them), the deal kind's word reads in the window against its row's ground (dark words lay on the navy page),
     * and a deal alert whose trigger value is typed in the field under 触发值 is sent to the server, set out to the
     * pair's four places as the field leaves it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newDealAlertIsSavedWithItsTrigger() {
        Fragment depth = pairAlerts();
        // the pair's page: its add control spans its word, its alert rows lie in the window
        RecyclerView rows = page(depth, SmartNotifyFragment.class).findViewById(R.id.slide_recycler_view);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() > 0));
        View window = inWindow(rows);
        View add = page(depth, SmartNotifyFragment.class).findViewById(R.id.iv_add_notify);
        int[] at = new int[2];
        rows.getChildAt(0).getLocationInWindow(at);
        assertTrue(add.getWidth() + "x" + add.getHeight() + ", row at " + at[1], add.getWidth() > add.getHeight()
                && at[1] + rows.getChildAt(0).getHeight() <= window.getHeight());
        View word = alertKind(depth, 5, "Deal tracking");
        assertTrue(readsOnItsGround(word));
        View form = newAlertForm(depth, word);

        typeTrigger(form, "7.35");
        assertTrue(waitUntil(() -> shownInWindow(form.findViewById(R.id.tv_save))));
        tap(form.findViewById(R.id.tv_save));
        assertTrue(waitUntil(() -> !backend.stub().requests(WATCH + "saveStrategy").isEmpty()));
        String saved = backend.stub().requests(WATCH + "saveStrategy").get(0).body;
        assertTrue(saved, saved.contains("\"triger_cond\":\"7.3500\"") && saved.contains("\"ccy_pair_cd\":\"USD/CNY\""));
    }

    /**
     * Dark: a rise and fall alert is set in per cent: a touch on its unit Pips beside the trigger field opens the
     * units, % picked there shows in its place, and the alert saved is sent in per cent (the unit's tap target was
     * 0 px wide, so only Pips could be sent).
     */
    @Test
    public void riseAndFallAlertIsSavedInPerCent() {
        Fragment depth = pairAlerts();
        View form = newAlertForm(depth, alertKind(depth, 5, "Rise and fall tracking"));
        typeTrigger(form, "0.5");
        ChatFixture.touch(shownText(form, "Pips"));
        View units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(waitUntil(() -> shownText(units, "%") != null));
        tap(shownText(units, "%"));
        assertTrue(waitUntil(() -> shownText(form, "%") != null && shownText(form, "Pips") == null));

        assertTrue(waitUntil(() -> shownInWindow(form.findViewById(R.id.tv_save))));
        tap(form.findViewById(R.id.tv_save));
        assertTrue(waitUntil(() -> !backend.stub().requests(WATCH + "saveStrategy").isEmpty()));
        String saved = backend.stub().requests(WATCH + "saveStrategy").get(0).body;
        assertTrue(saved, saved.contains("\"un\":2") && saved.contains("\"triger_cond\":\"0.50\""));
    }

    /**
     * Dark: with no alerts yet, the add control opens the pair search, its field and 取消 on top in the window;
     * 取消 leaves it for the alerts page (取消 had no word nor height and the field stood at the page's foot).
     */
    @Test
    public void pairSearchIsLeftByCancel() {
        backend.stub().reply(WATCH + "queryAllStrategy", "{\"code\":0,\"data\":[]}");
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_intelligent_reminder));
        assertTrue(waitUntil(() -> alerts(depth) != null && alerts(depth).findViewById(R.id.iv_add_notify).isShown()));
        tap(alerts(depth).findViewById(R.id.iv_add_notify));
        assertTrue(waitUntil(() -> page(depth, SearchDarkFragment.class) != null
                && shownText(page(depth, SearchDarkFragment.class), "取消") != null));
        View search = page(depth, SearchDarkFragment.class);
        View cancel = shownText(search, "取消"), field = search.findViewById(R.id.search_bar);
        assertTrue(shownInWindow(field) && GroupFixture.top(field) < search.getRootView().getHeight() / 4);

        tap(cancel);
        assertTrue(waitUntil(() -> page(depth, SearchDarkFragment.class) == null
                && shownInWindow(alerts(depth).findViewById(R.id.iv_add_notify))));
    }

    /**
     * Default skin: a tap on an alert opens its form, whose Save bar lies in the window under the fields; a tap
     * there sends the alert to the server (Save and Delete were 0 px high under the page).
     */
    @Test
    public void lightThemeAlertIsSavedByATapOnSaveInTheWindow() {
        Fragment light = openLightAlerts();
        RecyclerView groups = page(light, AllNotifyFragment.class).findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> groups.getAdapter().getItemCount() > 0));
        RecyclerView strategies = GroupFixture.shownRow(groups, 0).findViewById(R.id.slide_recycler_view);
        tap(GroupFixture.shownRow(strategies, 0).findViewById(R.id.content));
        assertTrue(waitUntil(() -> page(light, NotifySetModifyFragment.class) != null));
        View save = page(light, NotifySetModifyFragment.class).findViewById(R.id.tv_save);
        assertTrue(waitUntil(() -> shownInWindow(save) && shownText(save.getRootView(), "保存") == save));

        tap(save);
        assertTrue(waitUntil(() -> !backend.stub().requests(WATCH + "saveStrategy").isEmpty()));
        String saved = backend.stub().requests(WATCH + "saveStrategy").get(0).body;
        assertTrue(saved, saved.contains("\"strategy_id\":\"s-1\"") && saved.contains("\"ccy_pair_cd\":\"USD/CNY\""));
    }

    /**
     * Default skin: a pair's alerts show the pair's prices at their head; a latest price pushed on the pair's deal
     * channel shows there in the window (the head was empty, and a price arriving threw in NotifyHeader).
     */
    @Test
    public void lightThemePairHeadShowsAPushedPrice() {
        Fragment light = openLightAlerts();
        RecyclerView groups = page(light, AllNotifyFragment.class).findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> groups.getAdapter().getItemCount() > 0));
        tap(GroupFixture.shownRow(groups, 0).findViewById(R.id.ll_head_all_notify));
        assertTrue(waitUntil(() -> page(light, NotifyListFragment.class) != null));
        View head = page(light, NotifyListFragment.class).findViewById(R.id.notify_data_header);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/ODM/DL/USD/CNY", BackendStub.json(
                    "{\"clear\":0,\"full_push\":1,\"data\":{\"ltst_prc\":\"7.1888\",\"prc_chng_pnt\":\"0.0120\",\"prc_chng_ratio\":\"0.17\"}}"));
            return shownText(head, "7.1888") != null;
        }));
        assertTrue(shownText(head, "0.17%") != null);
    }

    /**
     * Default skin: when the pair's deal channel is cleared, the change cell at the pair's head reads "- -" like the
     * other emptied cells (it read a bare "%").
     */
    @Test
    public void lightThemePairHeadShowsDashesWhenCleared() {
        View head = lightPairAlerts().findViewById(R.id.notify_data_header);
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/DEPTHMKT/DTLS/SPOT/ODM/DL/USD/CNY", BackendStub.json(
                    "{\"clear\":0,\"full_push\":1,\"data\":{\"ltst_prc\":\"7.1888\",\"prc_chng_pnt\":\"0.0120\",\"prc_chng_ratio\":\"0.17\"}}"));
            return shownText(head, "0.17%") != null;
        }));
        backend.stub().publish("/DEPTHMKT/DTLS/SPOT/ODM/DL/USD/CNY", BackendStub.json("{\"clear\":1}"));
        assertTrue(waitUntil(() -> shownText(head, "7.1888") == null));
        assertEquals("- -", ((TextView) head.findViewById(R.id.tv_range)).getText().toString());
    }

    /**
     * Default skin: two of a pair's alerts switched off one after the other, before the server has answered,
     * both show off once it has (the second was flipped twice and the first kept showing on).
     */
    @Test
    public void lightThemeTwoAlertsSwitchedOffBothShowOff() {
        backend.stub().reply(WATCH + "getStrategy", "{\"code\":0,\"count\":2,\"data\":["
                + "{\"strategy_id\":\"s-1\",\"strategy_code\":1,\"rd_tp_1\":1,\"triger_cond\":\"7.2\",\"remind_type\":1,\"vld_indctr\":1,\"create_time\":1765843200000},"
                + "{\"strategy_id\":\"s-2\",\"strategy_code\":1,\"rd_tp_1\":1,\"triger_cond\":\"7.3\",\"remind_type\":1,\"vld_indctr\":1,\"create_time\":1765843100000}]}");
        RecyclerView rows = lightPairAlerts().findViewById(R.id.slide_recycler_view);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() == 2));
        View first = GroupFixture.shownRow(rows, 0), second = GroupFixture.shownRow(rows, 1);
        tap(first.findViewById(R.id.ll_bilateral_switch));
        tap(second.findViewById(R.id.ll_bilateral_switch));
        assertTrue(waitUntil(() -> backend.stub().requests(WATCH + "saveStrategy").size() == 2));
        assertTrue(waitUntil(() -> switchedOff(rows, 0) && switchedOff(rows, 1)));
    }

    /**
     * Default skin: once the menu has switched to the light theme, its alert item lists the user's alerts under the
     * page's one title bar, the first row in the window (a second, unbound bar and a green square sat over them).
     */
    @Test
    public void lightThemeAlertListHasOneBar() {
        Fragment light = openLightAlerts();
        View alerts = page(light, AllNotifyFragment.class);
        RecyclerView list = alerts.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 0));
        View row = GroupFixture.shownRow(list, 0);
        assertTrue(GroupFixture.top(row) + " + " + row.getHeight(),
                GroupFixture.top(row) + row.getHeight() <= row.getRootView().getHeight());
        assertEquals(1, shown(alerts, R.id.titleBar));
        assertFalse(alerts.findViewById(R.id.iv_add_notify).isShown());
    }

    /**
     * Default skin, no alerts yet: the add control's art and word take a tap alike, the art centred over its word;
     * a tap on the word opens the pair search (the art measured its own width at the left, and the word took no tap).
     */
    @Test
    public void lightThemeAddControlTakesATapOnItsWord() {
        backend.stub().reply(WATCH + "queryAllStrategy", "{\"code\":0,\"data\":[]}");
        Fragment light = openLightAlerts();
        View add = page(light, AllNotifyFragment.class).findViewById(R.id.iv_add_notify);
        assertTrue(waitUntil(add::isShown));
        View window = inWindow(add), word = find((View) add.getParent(), "添加提醒");
        int[] art = new int[2], at = new int[2];
        add.getLocationInWindow(art);
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(waitUntil(() -> page(light, SearchFragment.class) != null));
        assertEquals(at[0] + word.getWidth() / 2, art[0] + add.getWidth() / 2);
    }

    /** Opens the dark depth overview's alerts from its menu and a pair's alerts from their head; returns the overview. */
    private static Fragment pairAlerts() {
        Fragment depth = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11");
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_intelligent_reminder));
        assertTrue(waitUntil(() -> alerts(depth) != null && find(laidOut(alerts(depth)), "USD/CNY") != null));
        tap(laidOut(alerts(depth)).findViewById(R.id.ll_head_all_notify));
        assertTrue(waitUntil(() -> page(depth, SmartNotifyFragment.class) != null));
        return depth;
    }

    /** From the pair's alerts, the add control; among the kinds offered (as many as given), the kind's word in the window. */
    private static View alertKind(Fragment depth, int kinds, String kind) {
        tap(page(depth, SmartNotifyFragment.class).findViewById(R.id.iv_add_notify));
        assertTrue(waitUntil(() -> page(depth, AddNotifyDarkFragment.class) != null));
        RecyclerView list = page(depth, AddNotifyDarkFragment.class).findViewById(R.id.fragment_notify_rc);
        assertEquals(kinds, list.getAdapter().getItemCount());
        View[] word = {null};
        assertTrue(kind, waitUntil(() -> (word[0] = shownText(list, kind)) != null));
        return word[0];
    }

    /** A tap on the row of the kind's word shown in the window; returns the new alert's form. */
    private static View newAlertForm(Fragment depth, View word) {
        RecyclerView list = page(depth, AddNotifyDarkFragment.class).findViewById(R.id.fragment_notify_rc);
        tap(list.findContainingItemView(word));
        assertTrue(waitUntil(() -> page(depth, DarkNotifySetFragment.class) != null));
        return page(depth, DarkNotifySetFragment.class);
    }

    /** Whether the word's colour stands apart from the ground drawn under it in its window (the word hidden). */
    private static boolean readsOnItsGround(View word) {
        View window = inWindow(word);
        word.setVisibility(View.INVISIBLE);
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        word.setVisibility(View.VISIBLE);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        int ground = drawn.getPixel(at[0] + word.getWidth() / 2, at[1] + word.getHeight() / 2);
        int text = ((TextView) word).getCurrentTextColor();
        int shown = ColorUtils.compositeColors(text, ground);
        return Math.abs(luminance(shown) - luminance(ground)) > 100;
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * A user's entry of the trigger value: the field under 触发值 scrolled into the form's view as a user scrolls, a
     * touch on it, the value typed into the field that takes the focus, read back in the window.
     */
    private static void typeTrigger(View form, String value) {
        View field = form.findViewById(R.id.item2).findViewById(R.id.mask_edit);
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(waitUntil(() -> shownInWindow(field) && field.getGlobalVisibleRect(seen) && seen.height() == field.getHeight()
                && shownText(form, "触发值") != null));
        ChatFixture.touch(field);
        assertTrue(form.findFocus() instanceof EditText);
        ((EditText) form.findFocus()).setText(value);
        assertTrue(shownText(form, value) != null);
    }

    /** Switches the depth overview to the light theme (default skin) and opens its alerts; returns the light page. */
    private static Fragment openLightAlerts() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Fragment depth = WorkbenchFixture.openApp(workbench, "11");
        tap(depth.getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_switch_theme));
        Fragment[] light = {null};
        assertTrue(waitUntil(() -> (light[0] = workbench.getChildFragmentManager().findFragmentByTag("work_child_view"))
                instanceof DepthMarketFragment && light[0].getView() != null));
        tap(light[0].getView().findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_intelligent_reminder));
        assertTrue(waitUntil(() -> page(light[0], AllNotifyFragment.class) != null));
        return light[0];
    }

    /** From the light theme's alerts, the first pair's own alerts page (opened from its head). */
    private static View lightPairAlerts() {
        Fragment light = openLightAlerts();
        RecyclerView groups = page(light, AllNotifyFragment.class).findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> groups.getAdapter().getItemCount() > 0));
        tap(GroupFixture.shownRow(groups, 0).findViewById(R.id.ll_head_all_notify));
        assertTrue(waitUntil(() -> page(light, NotifyListFragment.class) != null));
        return page(light, NotifyListFragment.class);
    }

    /** Whether the alert row at the position is laid out with its switch showing off. */
    private static boolean switchedOff(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder != null && !holder.itemView.findViewById(R.id.iv_bilateral_switch).isSelected();
    }

    /** How many views with this id under the view are shown. */
    public static int shown(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shown(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    private static View page(Fragment depth, Class<?> type) {
        for (Fragment f : depth.getChildFragmentManager().getFragments()) {
            View found = type.isInstance(f) ? f.getView() : page(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View alerts(Fragment depth) {
        for (Fragment f : depth.getChildFragmentManager().getFragments()) {
            if (f instanceof AllNotifyDarkFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first strategy row of the first currency group. */
    private static View row(View alerts) {
        RecyclerView strategies = laidOut(alerts).findViewById(R.id.slide_recycler_view);
        return ((ViewGroup) laidOut(strategies)).getChildAt(0);
    }

    /** The window the view is in, laid out at its own size. */
    private static View inWindow(View view) {
        View window = view.getRootView();
        view.requestLayout();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        return window;
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
