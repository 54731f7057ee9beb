/*
 * Draws one month as a rounded panel with a right-aligned month title, a week-header band and a
 * six-by-seven grid of day numbers. setMonthTime stores the month's start time, refresh turns it
 * into dayCells and caches padding, onSizeChanged derives cell sizes, and onDraw paints
 * background, title, header and days in that order. Each day cell compares its timestamp with the
 * shared TradeCalendarFragment.currentDate and TradeCalendarManager data to pick a today circle, a
 * selection ring, a holiday colour or a reminder dot. refresh must run after setMonthTime and
 * before drawing, or the grid and title describe a stale month.
 */
package com.ixbebex.ZHChat.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.calendar.CalendarState;
import com.ixbebex.ZHChat.calendar.TradeCalendarFragment;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.Calendar;
import java.util.List;

public class SingleMonthCalendarView extends BaseView {
    /**
     * Column labels are indexed like the grid columns, Sunday first, which matches the DAY_OF_WEEK
     * minus one offset used in refresh.
     */
    private String[] weekLabels = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private final int monthTextColor = Color.parseColor("#5B75A0");
    private final int whiteColor = Color.parseColor("#ffffff");
    private final int headerColor = Color.parseColor("#97BEFC");
    private final int dayTextColor = Color.parseColor("#5B75A0");
    private final int holidayTextColor = Color.parseColor("#56A0F9");
    private final int ringColor = Color.parseColor("#97BEFC");
    private final int currentMonthBgColor = Color.parseColor("#E7F0FF");
    private final int otherMonthBgColor = Color.parseColor("#F6F8FC");
    private final int todayCircleColor = Color.parseColor("#800060ff");

    private Paint headerPaint;
    private Paint monthPaint;
    private Paint dayPaint;
    private Paint circlePaint;
    private Paint dotPaint;
    private Calendar calendar = Calendar.getInstance();
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    /**
     * Millisecond time of the month's first day; every cell timestamp is an offset from it.
     */
    private long monthTime;
    private float cellWidth;
    private float rowHeight = dp8;
    private float gridTop;
    private int year;
    private int month;
    private float titleHeight = dp7 * 2;
    private float weekRowHeight = dp8 * 2;
    private float headerOffset = dp9;
    private float gridMargin = dp3;
    /**
     * Pixels trimmed from each side of a cell before the today and selection circles are sized, so
     * circles in neighbouring cells do not touch.
     */
    private int cellInset = 2;
    private RectF headerRect;
    // Array to store CalendarState objects for each cell in the 6x7 grid
    private CalendarState[][] dayCells = new CalendarState[6][7];

    /**
     * Paints are created once here; the drawing methods only change their colour and style per
     * cell.
     */
    @Override
    public void initialize() {
        fillPaint.setColor(currentMonthBgColor);

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setStyle(Paint.Style.FILL);

        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setTextSize(dp6 * 2);
        monthPaint.setColor(monthTextColor);
        monthPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        monthPaint.setStrokeWidth(2);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(dp8);
        dayPaint.setColor(dayTextColor);
        dayPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(todayCircleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(dp1);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dp2);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    public void refresh() {
        // Reading DAY_OF_WEEK from monthTime gives the month's first weekday only when monthTime
        // falls on day one of the month.
        calendar.setTimeInMillis(monthTime);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int day = 0;
        // Number of empty cells before day 1. For example, a month starting on Wednesday has
        // DAY_OF_WEEK 4, so cells [0][0] to [0][2] stay null and day 1 lands at [0][3].
        int startIndex = firstDayOfMonth - 1;

        // Fill the 6x7 matrix with day states or null
        for (int i = 0; i < 6; i++) { // 행(week)
            for (int j = 0; j < 7; j++) { // 열(day of the week)
                if (startIndex > 0) {
                    dayCells[i][j] = null; // Empty cells
                    startIndex--;
                } else if (day < daysInMonth) {
                    CalendarState calendarState = new CalendarState();
                    calendarState.setType(++day);
                    calendarState.setHint("--");
                    // Timestamps step by exactly 24 hours from monthTime, e.g. day 5 is monthTime
                    // + 4 × 86,400,000 ms. The equality checks in drawDay therefore only match
                    // values built on the same steps.
                    calendarState.setTimestamp(monthTime + (day - 1) * 1000L * 60 * 60 * 24);
                    calendarState.setLabel(DateUtils.dayFormat.get().format(calendarState.getTimestamp()));

                    dayCells[i][j] = calendarState;
                } else {
                    dayCells[i][j] = null;
                }
            }
        }

        // Padding is cached here and reused by onSizeChanged and every draw method, so padding
        // changes take effect only after the next refresh.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();

    }


    @Override
    protected void drawBounds(Canvas canvas) {
        // The current month is judged by month and year together; the same month of another year
        // gets the other background.
        if (TradeCalendarFragment.currentDate.getCurrentMonth() == month
                && TradeCalendarFragment.currentDate.getTodayYear() == year) {
            fillPaint.setColor(currentMonthBgColor);
        } else {
            fillPaint.setColor(otherMonthBgColor);
        }

        canvas.drawRoundRect(bounds, dp3, dp3, fillPaint);
    }

    @Override
    public BaseView getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getView();
        drawBounds(canvas);
        drawMonthTitle(canvas);
        drawWeekHeader(canvas);
        drawDays(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the height left after the title, week row and grid margin into six equal rows.
        // For cellWidth below, a 700 px width with no padding gives 100 px per column.
        rowHeight = (viewHeight - paddingTop - paddingBottom - titleHeight - weekRowHeight - gridMargin) / 6;
        cellWidth = (viewWidth - paddingLeft - paddingRight) / 7f;
        // gridTop is where the first day row starts, below the title, the week row and the margin.
        gridTop = paddingTop + titleHeight + weekRowHeight + gridMargin;
    }

    public void setHolidayTimes(List<Long> holidayTimes) {
        if (holidayTimes != null && holidayTimes.size() > 0) {
            for (Long holidayTime : holidayTimes) {
            }
        }
    }

    public void setMonthTime(long monthTime) {
        this.monthTime = monthTime;
        Logger.debug(className, "monthTime:" + monthTime);
    }

    public void drawMonthTitle(Canvas canvas) {
        // Calendar.MONTH is zero-based, so January (0) prints as "1月".
        String temp = String.format("%s月", String.valueOf(month + 1));
        // Calculate the width of the text
        float textWidth = measureTextWidth(monthPaint, temp);

        // Draw text aligned to the right
        float xPos = viewWidth - paddingRight - textWidth - dp2;

        // The baseline sits at the bottom of the title band, and xPos above subtracts the measured
        // width so the text ends dp2 inside the right padding.
        float textY = paddingTop + titleHeight;
        canvas.drawText(temp, xPos, textY, monthPaint);
    }

    public void drawDays(Canvas canvas) {
        // drawWeekHeader runs first in onDraw and leaves dayPaint white, so the colour is reset
        // here; drawDay then sets it again for each cell.
        dayPaint.setColor(dayTextColor);

        // Iterate through each cell in the 6x7 grid
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                // Null cells are the padding before day 1 or after the last day, and nothing is
                // drawn for them.
                if (dayCells[i][j] != null) {
                    drawDay(i, j, canvas);
                }
            }
        }
    }

    public void drawDay(int i, int j, Canvas canvas) {
        CalendarState calendarState = dayCells[i][j];

        String dayStr = String.valueOf(calendarState.getType());

        long currentDayTime = calendarState.getTimestamp();
        // Branch order sets priority: today takes the filled circle and white text even when it is
        // also the selected day, then comes the selection ring, then the holiday text colour from
        // the filtered holiday map.
        if (currentDayTime == TradeCalendarFragment.currentDate.getTodayMillis()) {
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The circle fits the inset cell: its radius is half of cellWidth minus 2 × cellInset.
            RectF rectF = new RectF(paddingLeft + j * cellWidth + cellInset, gridTop + gridMargin + i * rowHeight + cellInset, paddingLeft + (j + 1) * cellWidth - cellInset, gridTop + (i + 1) * rowHeight - cellInset);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, circlePaint);
            dayPaint.setColor(whiteColor);
        } else if (currentDayTime == TradeCalendarFragment.currentDate.getSelectedTime()) {
            // STROKE draws only the outline, so the selected day shows a ring, unlike the filled
            // circle for today.
            circlePaint.setStyle(Paint.Style.STROKE);
            RectF rectF = new RectF(paddingLeft + j * cellWidth + cellInset, gridTop + gridMargin + i * rowHeight + cellInset, paddingLeft + (j + 1) * cellWidth - cellInset, gridTop + (i + 1) * rowHeight - cellInset);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, circlePaint);
            dayPaint.setColor(ringColor);
        } else if (TradeCalendarManager.getInstance().getFilteredHolidays().containsKey(currentDayTime)) {
            dayPaint.setColor(holidayTextColor);
        } else {
            dayPaint.setColor(dayTextColor);
        }


        // The reminder dot is independent of the colour branches above, so it can appear on today,
        // selected or holiday cells. It sits 16 px right of and 10 px above the cell centre, with
        // a 3 px radius.
        if (TradeCalendarManager.getInstance().getRemindDates().contains(currentDayTime)) {
            dotPaint.setStyle(Paint.Style.STROKE);
            RectF rectF = new RectF(paddingLeft + j * cellWidth + cellInset, gridTop + gridMargin + i * rowHeight + cellInset, paddingLeft + (j + 1) * cellWidth - cellInset, gridTop + (i + 1) * rowHeight - cellInset);
            canvas.drawCircle(rectF.centerX() + 16.0F, rectF.centerY() - 10.0F, 3.0F, dotPaint);
        }


        // Drawn last so the number sits over any circle. It is centred horizontally in its column,
        // with its baseline one third of a row above the row bottom, less dp1.
        canvas.drawText(dayStr, paddingLeft + j * cellWidth + cellWidth / 2 - measureTextWidth(dayPaint, dayStr) / 2, gridTop + gridMargin + (i + 1) * rowHeight - rowHeight / 3 - dp1, dayPaint);
    }


    public void drawWeekHeader(Canvas canvas) {
        dayPaint.setColor(whiteColor);

        // The header rectangle is allocated once and reused, so no new object is created on each
        // frame.
        if (headerRect == null) {
            headerRect = new RectF();
        }
        headerRect.left = paddingLeft + dp2;
        headerRect.right = viewWidth - paddingRight - dp2;
        // The band starts headerOffset below the title, less dp2, and extends dp2 past the label
        // baseline, which leaves room around the white labels.
        headerRect.top = paddingTop + titleHeight + headerOffset - dp2;
        headerRect.bottom = paddingTop + titleHeight + weekRowHeight + dp2;

        headerPaint.setColor(headerColor);
        canvas.drawRoundRect(headerRect, dp2, dp2, headerPaint);

        for (int i = 0; i < weekLabels.length; i++) {
            String label = weekLabels[i];
            // Labels use the same centring as the day numbers, so each sits over its column; their
            // baseline is the bottom of the week row.
            canvas.drawText(label, paddingLeft + i * cellWidth + cellWidth / 2 - measureTextWidth(dayPaint, weekLabels[i]) / 2, paddingTop + titleHeight + weekRowHeight, dayPaint);
        }
    }

    public SingleMonthCalendarView(Context context) {
        super(context);
    }

    public SingleMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleMonthCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
