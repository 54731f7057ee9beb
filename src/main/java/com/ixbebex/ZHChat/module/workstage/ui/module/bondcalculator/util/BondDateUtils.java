/*
 * Date helpers for the bond calculator, all working on yyyy-MM-dd strings. Two walkers step a
 * Calendar one day at a time past any day whose formatted string is a key in the supplied map, for
 * at most 30 steps: getAvailableDate steps backward from a settlement date under T+1, and
 * getNextTradeDate steps forward. getMonthDays and getMonthDaysWithHolidays build a month's
 * DateEntity list, padded for a Sunday-first grid; the second also flags mapped and past days.
 * formatCalendar and padTwoDigits produce the same string form as the map keys, and the lookups
 * depend on that match.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util;

import android.content.Context;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.DateEntity;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class BondDateUtils {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read only through getSelectedIndex; nothing in this class changes it from -1.
     */
    public static int selectedIndex = -1;

    /**
     * 计算有效的交易日日期
     */
    public static String getAvailableDate(Context context , String date, String settlementSpeed, Map<String, BondCalculatorInfo.BondCalculatorItemInfo> map) {
        // An empty or "--" date is replaced by today, so the walk always starts from a parseable
        // string.
        if (StringUtils.isEmptyText(date)||"--".equals(date)) {
            date = formatNow("yyyy-MM-dd");
        }
        try {
            Calendar selectCalendar = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            selectCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            nowCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(formatNow("yyyy-MM-dd")));
            formatCalendar(selectCalendar);
            // Only T+1 is handled; any other speed, a parse failure, or 30 consecutive mapped days
            // returns null. Stepping back one day turns the settlement date into the trade date
            // before it.
            if ("T+1".equals(settlementSpeed)) {
                selectCalendar.add(Calendar.DAY_OF_MONTH, -1);
                String  first = formatCalendar(selectCalendar);
                // nowCalendar and selectCalendar both sit at midnight, so a trade date of today
                // does not count as before now. Only the first candidate is
                // checked against now.
                if (selectCalendar.before(nowCalendar)){
                    DialogUtils.showSingleButtonDialog(context,"该结算日、清算速度下，交易日小于当天，请重新选择",
                            "确定",null);
                    return null;
                }
                // Walks back while the candidate is in the map and returns the first day that is
                // not. Example: for settlement on a Monday with the preceding Sunday and Saturday
                // mapped, Sunday and then Saturday are skipped and Friday is returned.
                for (int i=0;i<30;i++){
                    if (map.containsKey(first)){
                        selectCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        first = formatCalendar(selectCalendar);
                    }else {
                            return  formatCalendar(selectCalendar);
                    }

                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下个交易日日期
     */
    public static String getNextTradeDate(String date, String settlementSpeed, Map<String, BondCalculatorInfo.BondCalculatorItemInfo> map, boolean resultResult) {
        // Uses the same fallback to today for an empty or "--" date.
        if (StringUtils.isEmptyText(date)||"--".equals(date)) {
            date = formatNow("yyyy-MM-dd");
        }
        try {
            Calendar selectCalendar = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            selectCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            String first = formatCalendar(selectCalendar);
            // When resultResult is true, the settlement speed is ignored and the given date itself
            // is the first candidate, as with T+0.
            if (resultResult){

                for (int i=0;i<30;i++){
                    if (!map.containsKey(first)){
                        return formatCalendar(selectCalendar);
                    }else {
                        selectCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        first = formatCalendar(selectCalendar);
                    }
                }

            }else {

                if ("T+0".equals(settlementSpeed)) {
                    for (int i=0;i<30;i++){
                        if (!map.containsKey(first)){
                            return formatCalendar(selectCalendar);
                        }else {
                            selectCalendar.add(Calendar.DAY_OF_MONTH, 1);
                            first = formatCalendar(selectCalendar);
                        }
                    }

                } else if ("T+1".equals(settlementSpeed)) {
                    // T+1 starts one day after the given date. Example: from a Friday with
                    // Saturday and Sunday mapped, both are skipped and Monday is returned.
                    selectCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    first = formatCalendar(selectCalendar);

                    for (int i=0;i<30;i++){
                        if (!map.containsKey(first)){
                            return  formatCalendar(selectCalendar);
                        }else {
                            selectCalendar.add(Calendar.DAY_OF_MONTH, 1);
                            first = formatCalendar(selectCalendar);
                        }

                    }

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached on a parse failure, a speed other than T+0 or T+1, or 30 consecutive mapped
        // days; "--" is also the input value that both walkers treat as no date.
        return "--";
    }

    /**
     * Parses and reformats with the same pattern, which normalizes field widths: under yyyy-MM-dd,
     * a single-digit month and day come back zero-padded.
     */
    public static String formatDate(String date, String formatStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(d);
    }

    public static String formatNow(String formatStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    private static String formatCalendar(Calendar calendar) {
        String date = null;
        // Calendar.MONTH counts from 0, hence the +1; a null calendar yields null.
        if (calendar != null) {
            date = padTwoDigits(calendar.get(Calendar.YEAR)) + "-" + padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return date;
    }

    public static ArrayList<DateEntity> getMonthDays(String show, String present) {
        Calendar calendarMonth = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        ArrayList<DateEntity> list = new ArrayList<>();
        try {
            // show is "yyyy-MM", so parsing lands on midnight of the month's first day, where the
            // loop starts.
            calendarMonth.setTime(new SimpleDateFormat("yyyy-MM").parse(show));
            if (present == null) {
                calendar2.setTime(new Date(System.currentTimeMillis()));
            } else {
                calendar2.setTime(dateFormat.parse(present));
                calendar2.add(Calendar.SECOND, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getActualMaximum gives 28 to 31 depending on the month and year.
        int dayCount = calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= dayCount; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.date = padTwoDigits(calendarMonth.get(Calendar.YEAR)) + "-" + padTwoDigits(calendarMonth.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(calendarMonth.get(Calendar.DAY_OF_MONTH));
            dateEntity.million = calendarMonth.getTimeInMillis();
            dateEntity.weekNum = calendarMonth.get(Calendar.DAY_OF_WEEK);
            dateEntity.day = calendarMonth.get(Calendar.DAY_OF_MONTH) + "";
            dateEntity.weekName = getWeekName(dateEntity.weekNum);
            dateEntity.isToday = isToday(dateEntity.date);
            // Advancing after reading the fields moves the calendar to the next day for the next
            // entry.
            calendarMonth.add(Calendar.DAY_OF_MONTH, 1);
            list.add(dateEntity);
        }
        // DAY_OF_WEEK counts from Sunday = 1, so weekNum - 1 blank entries put day 1 under its
        // column in a Sunday-first grid. A month starting on Wednesday (4) gets 3 blanks; one
        // starting on Sunday gets none.
        int dayCount2 = list.get(0).weekNum - 1;
        for (int i = 0; i < dayCount2; i++) {
            list.add(0, new DateEntity());
        }
        return list;
    }

    public static ArrayList<DateEntity> getMonthDaysWithHolidays(String show, String present, Map<String, BondCalculatorInfo.BondCalculatorItemInfo> map) {
        Calendar calendarMonth = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        ArrayList<DateEntity> list = new ArrayList<>();
        try {
            calendarMonth.setTime(new SimpleDateFormat("yyyy-MM").parse(show));
            if (present == null) {
                calendar2.setTime(new Date(System.currentTimeMillis()));
            } else {
                calendar2.setTime(dateFormat.parse(present));
                // The extra second moves the cutoff just past midnight of the present date.
                calendar2.add(Calendar.SECOND, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        int dayCount = calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= dayCount; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.date = padTwoDigits(calendarMonth.get(Calendar.YEAR)) + "-" + padTwoDigits((calendarMonth.get(Calendar.MONTH) + 1)) + "-" + padTwoDigits(calendarMonth.get(Calendar.DAY_OF_MONTH));
            dateEntity.million = calendarMonth.getTimeInMillis();
            dateEntity.weekNum = calendarMonth.get(Calendar.DAY_OF_WEEK);
            dateEntity.day = calendarMonth.get(Calendar.DAY_OF_MONTH) + "";
            dateEntity.weekName = getWeekName(dateEntity.weekNum);
            dateEntity.isToday = isToday(dateEntity.date);
            calendarMonth.add(Calendar.DAY_OF_MONTH, 1);
            // calendarMonth has already moved to the next midnight, so a day is flagged when it
            // ends before the cutoff. With present as day X, day X-1 ends at X 00:00, which is
            // before X 00:00:01, so it is flagged; day X ends at midnight of X+1 and is not.
            // Without the added second, day X-1 would not be flagged either. With present null,
            // the cutoff is now, so days that are already over are flagged.
            if (map.containsKey(dateEntity.date) || calendarMonth.before(calendar2)) {
                dateEntity.setHolidayType("2");
            }
            list.add(dateEntity);
        }
        int dayCount2 = list.get(0).weekNum - 1;
        for (int i = 0; i < dayCount2; i++) {
            list.add(0, new DateEntity());
        }
        return list;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static String addMonths(String lastDate, int months) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(lastDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar is lenient, so a month past December rolls into the next year: month index 11
        // plus 1 becomes January of the following year, and negative counts roll back. The result
        // always carries day 01.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + months);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String padTwoDigits(int n) {
        // Pads only values below 10; a four-digit year is returned as is.
        return n > 9 ? n + "" : "0" + n;
    }

    /**
     * Returns false for an unparseable day; otherwise compares both dates as yyyy-MM-dd strings,
     * so the time of day is ignored.
     */
    public static boolean isToday(String day) {
        Date day_date = null;
        try {
            day_date = dateFormat.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today_date = new Date();
        return day_date != null && threadLocalFormat.get().format(today_date).equals(threadLocalFormat.get().format(day_date));
    }

    /**
     * Each thread gets its own SimpleDateFormat, since a SimpleDateFormat holds mutable parsing
     * state.
     */
    private static final ThreadLocal<SimpleDateFormat> threadLocalFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Maps a Calendar.DAY_OF_WEEK value to its Chinese weekday name; any other value gives an
     * empty string.
     */
    private static String getWeekName(int weekNum) {
        String weekName = "";
        switch (weekNum) {
            case Calendar.SUNDAY:
                weekName = "星期日";
                break;
            case Calendar.MONDAY:
                weekName = "星期一";
                break;
            case Calendar.TUESDAY:
                weekName = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekName = "星期三";
                break;
            case Calendar.THURSDAY:
                weekName = "星期四";
                break;
            case Calendar.FRIDAY:
                weekName = "星期五";
                break;
            case Calendar.SATURDAY:
                weekName = "星期六";
                break;
        }
        return weekName;
    }
}
