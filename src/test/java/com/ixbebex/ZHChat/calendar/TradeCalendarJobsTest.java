package com.ixbebex.ZHChat.calendar;

import static com.ixbebex.ZHChat.ronglian.ChatFixture.touch;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.k.MonthGridAdapter;
import com.ixbebex.ZHChat.calendar.view.WeekItemView;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.groupnotification.GroupNotificationJobsTest;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.BondCalculatorJobsTest;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TradeCalendarJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /** The trading calendar fetches the holidays and keeps one day per date with its currencies. */
    @Test
    public void calendarKeepsTheServersHolidays() {
        assertTrue(WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18") instanceof TradeCalendarFragment);
        TradeCalendarManager manager = TradeCalendarManager.getInstance();
        long day = DateUtils.parseToMillis("2026/10/01", "yyyy/MM/dd");
        assertTrue(waitUntil(() -> manager.getFilteredHolidays().containsKey(day)));
        assertEquals(2, manager.getFilteredHolidays().get(day).getCcy().size());
    }

    /**
     * A reminder the server holds (its time as "yyyy/MM/dd HH:mm") marks its day in the month
     * calendar, which opens on today's month.
     */
    @Test
    public void reminderMarksItsDay() {
        String day = DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd");
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/queryRemind", "{\"errorCode\":\"0\",\"data\":[{\"id\":1,"
                + "\"isPush\":\"0\",\"remind\":\"Settlement\",\"remindTime\":\"" + day + " 09:30\",\"sortId\":\"1\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.tv_index_month));
        long start = DateUtils.parseToMillis(day, "yyyy/MM/dd");
        assertTrue(waitUntil(() -> {
            View cell = shownDay(page, start);
            View mark = cell == null ? null : cell.findViewById(R.id.view_remind_strigula);
            return mark != null && cell.getHeight() > 0 && mark.isShown();
        }));
    }

    /**
     * A reminder added from the bell on the day the user picks in the month view (today) is sent with its time
     * as the reminder list and its edit read it, "yyyy/MM/dd HH:mm"; the bell, the form's text and its confirm
     * button (with its word) are laid out where a user taps them. The month view then shows the month of the date
     * line with the day marked (it showed January in December).
     */
    @Test
    public void reminderAddedOnTheSelectedDayIsSentAsTheListReadsIt() {
        String year = DateUtils.format(System.currentTimeMillis(), "yyyy");
        String today = DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        assertEquals(year + "年01月01日", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        // with the month view's cells shown (they carry the id of the page's container for the form)
        tap(page.findViewById(R.id.tv_index_month));
        long start = DateUtils.parseToMillis(today, "yyyy/MM/dd");
        assertTrue(waitUntil(() -> shownDay(page, start) != null));
        tap(shownDay(page, start));
        TextView dateLine = page.findViewById(R.id.tv_time);
        assertTrue(waitUntil(() -> dateLine.getText().toString().equals(DateUtils.format(start, "yyyy年MM月dd日"))));
        View bell = page.findViewById(R.id.iv_bell);
        assertTrue(waitUntil(() -> shown(bell)));
        tap(bell);
        assertTrue(waitUntil(() -> shown(page.findViewById(R.id.remind_layout)) && shown(page.findViewById(R.id.tv_confirm))));
        // the form lies in the page's container, as wide as the page, not in a cell of the calendar
        View form = page.findViewById(R.id.remind_layout);
        for (View v = form; v != page; v = (View) v.getParent()) assertNotEquals(R.id.h_fragment, v.getId());
        assertTrue(form.getWidth() > page.getWidth() / 2);
        ((EditText) page.findViewById(R.id.remind_layout)).setText("Settlement");
        TextView confirm = page.findViewById(R.id.tv_confirm);
        assertTrue(confirm.isEnabled() && confirm.getText().length() > 0);
        String add = "/cfetsmessenger/fxtss/holiday/addRemind";
        backend.stub().reply(add, "{\"errorCode\":\"0\"}");
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/queryRemind", "{\"errorCode\":\"0\",\"data\":[{\"id\":1,"
                + "\"isPush\":\"0\",\"remind\":\"Settlement\",\"remindTime\":\"" + today + " 23:59\",\"sortId\":\"1\"}]}");
        tap(confirm);

        assertTrue(waitUntil(() -> !backend.stub().requests(add).isEmpty()));
        String body = backend.stub().requests(add).get(0).body;
        assertTrue(body, body.matches(".*\"remindTime\":\"" + today + " \\d\\d:\\d\\d\".*"));
        // saved, the form closes; the user turns to the month view
        assertTrue(waitUntil(() -> !shown(page.findViewById(R.id.remind_layout))));
        tap(page.findViewById(R.id.tv_index_month));
        String day = DateUtils.format(start, "d");
        assertTrue("the month view shows the day of " + dateLine.getText() + ", marked", waitUntil(() -> {
            View cell = shownDay(page, start);
            View mark = cell == null ? null : cell.findViewById(R.id.view_remind_strigula);
            return mark != null && mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0
                    && day.equals(((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
        }));
    }

    /**
     * The week shows, in the column of a day, the day's holiday currencies (CNY, which the calendar shows
     * unless the user picks others) and its reminders, each row in the window.
     */
    @Test
    public void weekShowsTheDaysHolidaysAndReminders() {
        String day = DateUtils.format(System.currentTimeMillis(), "yyyy") + "/01/01";
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/querydetailmbl", "{\"error_code\":0,\"data\":[{\"hldy_dt\":\""
                + day + "\",\"hldy_ctgry\":1,\"ccy_cd\":\"CNY\"}]}");
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/queryRemind", "{\"errorCode\":\"0\",\"data\":[{\"id\":1,"
                + "\"isPush\":\"0\",\"remind\":\"Settlement\",\"remindTime\":\"" + day + " 09:30\",\"sortId\":\"1\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.tv_index_week));
        long start = DateUtils.parseToMillis(day, "yyyy/MM/dd");
        assertTrue(waitUntil(() -> {
            View column = weekColumn(page, start);
            if (column == null) {
                return false;
            }
            RecyclerView holidays = column.findViewById(R.id.recyclerView);
            RecyclerView reminders = column.findViewById(R.id.recyclerView2);
            return holidays.getChildCount() == 1 && StartFixture.shownInWindow(holidays.getChildAt(0))
                    && "CNY".equals(((TextView) holidays.getChildAt(0)).getText().toString())
                    && reminders.getChildCount() == 1 && StartFixture.shownInWindow(reminders.getChildAt(0))
                    && "Settlement".equals(((TextView) reminders.getChildAt(0)).getText().toString());
        }));
    }

    /**
     * In the Day view (today) a reminder of the day is a row in the window; a tap on its text opens the 编辑提醒
     * form holding it, and saving the changed text sends it with editRemind. On the old layout the row's tap target
     * (ll_card) was an empty view beside the text, so a tap on the reminder opened nothing.
     */
    @Test
    public void dayReminderTappedOpensItsEditFormAndSavesTheChange() {
        String today = DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd");
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/queryRemind", "{\"errorCode\":\"0\",\"data\":[{\"id\":7,"
                + "\"isPush\":\"0\",\"remind\":\"Settlement\",\"remindTime\":\"" + today + " 09:30\",\"sortId\":\"1\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.tv_index_day));
        View[] reminder = new View[1];
        assertTrue(waitUntil(() -> (reminder[0] = ScreenText.shownText(page, "Settlement")) != null));
        // a finger on the reminder's text
        touch(reminder[0]);

        assertTrue(waitUntil(() -> shown(page.findViewById(R.id.remind_layout)) && ScreenText.shownText(page.getRootView(), "编辑提醒") != null));
        EditText text = page.findViewById(R.id.remind_layout);
        assertEquals("Settlement", text.getText().toString());
        text.setText("Settlement moved");
        String edit = "/cfetsmessenger/fxtss/holiday/editRemind";
        backend.stub().reply(edit, "{\"errorCode\":\"0\"}");
        tap(page.findViewById(R.id.tv_confirm));
        assertTrue(waitUntil(() -> !backend.stub().requests(edit).isEmpty()));
        String body = backend.stub().requests(edit).get(0).body;
        assertTrue(body, body.contains("\"remind\":\"Settlement moved\"") && body.matches(".*\"id\":\"?7\"?[,}].*"));
    }

    /**
     * The Day view (today) ends with the card 添加提醒 in the window; a finger on it opens the 新增提醒 form (the
     * card was 0 px high and wordless).
     */
    @Test
    public void dayPageAddOpensTheAddForm() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.tv_index_day));
        View[] add = new View[1];
        assertTrue(waitUntil(() -> (add[0] = ScreenText.shownText(page, "添加提醒")) != null));
        touch(add[0]);
        assertTrue(waitUntil(() -> shown(page.findViewById(R.id.remind_layout)) && ScreenText.shownText(page.getRootView(), "新增提醒") != null));
    }

    /**
     * 消息提醒 lists the first 20 notices; pulled up at its last row in the window, the list asks for page 2 and
     * shows its notices (the list stood beside the refresh layout, so a pull on it loaded nothing).
     */
    @Test
    public void noticesPulledUpShowThePageAfter() {
        String notices = "/cfetsmessenger/fxtss/holiday/querynotice";
        StringBuilder first = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            first.append(i > 1 ? "," : "").append("\"Notice ").append(i).append("\"");
        }
        backend.stub().reply(notices, "{\"error_code\":0,\"data\":[" + first + "]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.iv_clock));
        RecyclerView[] shown = {null};
        assertTrue(waitUntil(() -> (shown[0] = page.getRootView().findViewById(R.id.fragment_trade_holiday_rc)) != null
                && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() == 20));
        RecyclerView list = shown[0];
        assertTrue(waitUntil(() -> {
            list.scrollToPosition(19);
            return StartFixture.shownInWindow(list) && ScreenText.shownText(list, "Notice 20") != null && !list.canScrollVertically(1);
        }));
        backend.stub().reply(notices, "{\"error_code\":0,\"data\":[\"Notice 21\"]}");

        GroupNotificationJobsTest.pullUp(list);

        assertTrue(waitUntil(() -> backend.stub().requests(notices).size() == 2));
        assertTrue(backend.stub().requests(notices).get(1).body.contains("\"page_num\":2"));
        assertTrue(waitUntil(() -> {
            list.scrollToPosition(20);
            return ScreenText.shownText(list, "Notice 21") != null;
        }));
    }

    /**
     * 消息提醒 shows one title bar, the work stage's (消息提醒 over the calendar), and the notices right under the
     * selected day's line; the page kept a bar of its own there, whose Back did nothing.
     */
    @Test
    public void noticesShowUnderTheCalendarsOwnBarAlone() {
        backend.stub().reply("/cfetsmessenger/fxtss/holiday/querynotice", "{\"error_code\":0,\"data\":[\"Notice 1\"]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        tap(page.findViewById(R.id.iv_clock));
        View[] first = {null};
        assertTrue(waitUntil(() -> (first[0] = ScreenText.shownText(page.getRootView(), "Notice 1")) != null));
        View title = ScreenText.shownText(page.getRootView(), "消息提醒");
        assertTrue(title != null && topInWindow(title) < topInWindow(page));
        assertNull(ScreenText.shownText(page.getRootView(), "Back"));
        View dayLine = (View) page.findViewById(R.id.tv_time).getParent();
        assertEquals(topInWindow(dayLine) + dayLine.getHeight(), topInWindow(first[0]));
    }

    /** The week's shown column of this day start, or null. */
    private static WeekItemView weekColumn(View root, long day) {
        if (root instanceof WeekItemView && ((WeekItemView) root).getViewTime() == day && root.isShown()) {
            return (WeekItemView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WeekItemView found = weekColumn(((ViewGroup) root).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A tap on the reminder form's date opens the month picker: the month's title between its arrows, over the
     * days in the seven columns of a week, in the window; the next-month arrow turns it to the next month.
     */
    @Test
    public void reminderDatePickerTurnsToTheNextMonth() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18").getView();
        View bell = page.findViewById(R.id.iv_bell);
        assertTrue(waitUntil(() -> shown(bell)));
        tap(bell);
        assertTrue(waitUntil(() -> shown(page.findViewById(R.id.date_layout))));
        tap(page.findViewById(R.id.date_layout));

        View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView title = picker.findViewById(R.id.now_month);
        assertTrue(waitUntil(() -> shownInWindow(title)));
        Matcher month = Pattern.compile("(\\d{4})年0?(\\d{1,2})月").matcher(title.getText());
        assertTrue(title.getText().toString(), month.matches());
        GridView days = picker.findViewById(R.id.list);
        View first = BondCalculatorJobsTest.day(days, "1");
        View eighth = BondCalculatorJobsTest.day(days, "8");
        assertEquals(first.getLeft(), eighth.getLeft());
        assertEquals(first.getBottom(), eighth.getTop());
        assertTrue(shownInWindow(eighth));
        View next = picker.findViewById(R.id.next_month);
        assertTrue(shownInWindow(next));
        tap(next);
        int year = Integer.parseInt(month.group(1));
        int m = Integer.parseInt(month.group(2));
        assertEquals((m == 12 ? year + 1 : year) + "年" + (m == 12 ? 1 : m + 1) + "月", title.getText().toString());
    }

    /** Laid out where a user sees it: shown, with a height. */
    private static boolean shown(View view) {
        return view != null && view.isShown() && view.getHeight() > 0;
    }

    /**
     * The shown calendar cell tagged with this day start, in view (not on a pager's page beside it), or null; a
     * month grid in view that holds the day is scrolled to it, as a user scrolls it.
     */
    private static View shownDay(View root, long day) {
        if (root.isShown() && Long.valueOf(day).equals(root.getTag(R.id.calendar_time_selected)) && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof MonthGridAdapter && root.getGlobalVisibleRect(new Rect())
                && ((MonthGridAdapter) ((RecyclerView) root).getAdapter()).getData().contains(day)) {
            ((RecyclerView) root).scrollToPosition(((MonthGridAdapter) ((RecyclerView) root).getAdapter()).getData().indexOf(day));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownDay(((ViewGroup) root).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
