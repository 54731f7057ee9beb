/*
 * Shows a month calendar grid in a popup, starting from a date-time string written as yyyy年MM月dd日
 * HH:mm, and lets the user page months with the arrow areas or horizontal flings. Paging keeps
 * currentDate (yyyy-MM-dd) as the source of truth. After every move, refreshDate re-derives year,
 * month, the Chinese-format selectedDate and the month title, and the arrow visibility checks then
 * read those fields. Tapping a day opens a TimePopupWindow; when it reports a time, the listener
 * receives selectedDate, a space and that time, and this popup closes.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.BondDateUtils;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;

import java.util.Calendar;

public class DateSelectPopup extends BasePopupWindow implements View.OnClickListener{
    private View contentView;//上下文View对象
    /**
     * Captured once when the popup is created. Paging is limited to this year and the next one,
     * counted from this value.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private String currentDate;//当前选择日期 yyyy-MM-dd
    /**
     * Set only by parseYearMonth from currentDate or the month title text; the arrow and fling
     * bound checks read year and month.
     */
    private int year;//年份
    private int month;//月份

    /**
     * Passed unchanged to BondDateUtils.getMonthDays each time the grid is rebuilt.
     */
    private String markedDates;
    private GridView dateGrid;
    private TextView monthTitle;
    private LinearLayout prevMonthLayout;
    private ImageView prevMonthButton;
    private LinearLayout nextMonthLayout;
    private ImageView nextMonthButton;
    private DateAdapter dateAdapter;
    private TimePopupWindow timePopup;
    /**
     * Kept in Chinese form, e.g. 2024年05月08日; it titles the time popup and prefixes the time in
     * the listener result.
     */
    private String selectedDate;//选择日期
    /**
     * HH:mm taken from the initial string; it only presets the time wheels and is never updated
     * here.
     */
    private String time;
    private String yearMonth;//用于滑动监听月份
    private GestureDetector gestureDetector;

    public DateSelectListener listener;

    public DateSelectPopup(View parentView, Context context, String localDate, String date) {
        super(context, localDate);
        this.markedDates = date;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.date_view_poup, null);
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        setContentView(contentView);
        setWidth(w);
        setHeight((int)(context.getResources().getDimension(R.dimen.dip_36)+(context.getResources().getDimension(R.dimen.dip_60) * 6)));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        dateGrid = (GridView) contentView.findViewById(R.id.list);
        prevMonthLayout = (LinearLayout) contentView.findViewById(R.id.front_month_ly);
        prevMonthLayout.setOnClickListener(this);

        prevMonthButton = (ImageView) contentView.findViewById(R.id.front_month);
        prevMonthButton.setOnClickListener(this);
        nextMonthLayout = (LinearLayout) contentView.findViewById(R.id.next_month_ly);
        nextMonthLayout.setOnClickListener(this);
        nextMonthButton = (ImageView) contentView.findViewById(R.id.next_month);
        nextMonthButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);//手势监听器
        monthTitle = (TextView) contentView.findViewById(R.id.now_month);
        // Replaces 年 and 月 with dashes, drops 日 and keeps the first 11 characters, which hold the
        // yyyy-MM-dd part; e.g. 2024年05月08日 14:30 reads 2024-05-08 14:30 before the cut.
        currentDate = localDate.replace("年", "-").replace("月", "-")
                .replace("日", "").substring(0, 10 + 1);
        // Must run after monthTitle is looked up, because initDate writes the title.
        initDate(localDate);
        parseYearMonth(currentDate);

        dateAdapter = new DateAdapter(context);
        dateAdapter.setItems(BondDateUtils.getMonthDays(currentDate, markedDates));

        dateGrid.setAdapter(dateAdapter);//填充日历面板
        dateAdapter.setHint(currentDate);//当前日期高亮显示
        // When the start month already sits on an edge of the range (January of this year or
        // December of next year), the arrow that would leave the range starts hidden.
        if (month == 1 && currentYear == year) {
            prevMonthLayout.setVisibility(View.INVISIBLE);
        } else if (month == 12 && currentYear + 1 == year) {
            nextMonthLayout.setVisibility(View.INVISIBLE);
        }
        //日期点击事件
        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView,
                                    View paramView, int position, long paramLong) {
            // Order matters: currentDate must change before refreshDate, so selectedDate, year and
            // month match the tapped day before the time popup is built from selectedDate.
            dateAdapter.setSelectedIndex(position);//高亮显示选择日期
            currentDate = dateAdapter.getItem(position).date;//当前选择日期
            refreshDate(currentDate);//刷新日期
            showTimePicker(parentView);
            }
        });
        //设置可滑动
        dateGrid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets events it does not handle, such as plain
                // taps, reach the grid, so item clicks still fire while flings are consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Reads year and month from the first two dash-separated fields, e.g. 2024-05-08 gives 2024
     * and 5. Null or empty input, or input without a dash, leaves both fields unchanged, and a
     * non-numeric field throws NumberFormatException.
     */
    private void parseYearMonth(String currentDate) {
        if (!TextUtils.isEmpty(currentDate)) {
            String[] split = currentDate.split("-");
            if (split != null&&split.length>1) {
                year = Integer.parseInt(split[0]);
                month = Integer.parseInt(split[1]);

            }
        }
    }

    /**
     * Fixed offsets assume a zero-padded yyyy年MM月dd日 HH:mm string. For 2024年05月08日 14:30,
     * selectedDate is 2024年05月08日, time is 14:30 and the title is 2024年05月; shorter input throws
     * StringIndexOutOfBoundsException.
     */
    private void initDate(String localDate){
        selectedDate = localDate.substring(0,11);
        time = localDate.substring(12,17);
        yearMonth = localDate.substring(0,8);
        monthTitle.setText(yearMonth);
    }

    /**
     * The first dash becomes 年, the remaining dash becomes 月 and 日 is appended, so 2024-05-08
     * becomes 2024年05月08日.
     */
    private void refreshDate(String currentDate){
        selectedDate = currentDate;
        selectedDate = selectedDate.replaceFirst("-","年");
        selectedDate = selectedDate.replace("-","月");
        selectedDate = selectedDate +"日";

        // The yyyy-M text from BondDateUtils updates year and month before it is rewritten for the
        // title. If it is null, year and month keep their previous values.
        yearMonth = BondDateUtils.formatDate(currentDate, "yyyy-M");
        parseYearMonth(yearMonth);
        if(yearMonth!=null)
            yearMonth = yearMonth.replace("-","年") + "月";
        monthTitle.setText(yearMonth);
    }
    //时间选择
    private void showTimePicker(View parentView){
        // A new time popup is built on every day tap, seeded with the current selectedDate and the
        // time from the initial string.
        timePopup = new TimePopupWindow(RongXinSdkHelper.getContext(),selectedDate,time);
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        timePopup.setOnTimeSelectListener(new TimePopupWindow.TimeSelectListener() {
            @Override
            public void onTimeSelected(String result) {
                if (listener != null) {
                    // Joins the Chinese date and the chosen time with a space, e.g. 2024年05月08日
                    // 09:05. This popup then closes whether or not a listener is set.
                    listener.onDateSelected(selectedDate+" "+result);
                }
                dismiss();
            }
        });
    }

    //关闭弹窗
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == prevMonthButton.getId() || viewId == prevMonthLayout.getId()) { // 上一月
            // Moving back always leaves room to move forward, so the next arrow is shown first.
            nextMonthLayout.setVisibility(View.VISIBLE);
            // A move back across January is allowed only from next year's January. From this
            // year's January nothing changes.
            if(month!=1||(month==1&&currentYear +1 == year)){
                prevMonthLayout.setVisibility(View.VISIBLE);
                currentDate = BondDateUtils.addMonths(currentDate, -1);
                dateAdapter.setItems(BondDateUtils.getMonthDays(currentDate, markedDates));
                dateAdapter.setHint(currentDate);//高亮显示当前日期
                // The selection index is read from BondDateUtils after getMonthDays has run for
                // the new month.
                dateAdapter.setSelectedIndex(BondDateUtils.getSelectedIndex());
                refreshDate(currentDate);//刷新日期
            }
            // Checked after refreshDate has updated month and year, so landing on January of this
            // year hides the back arrow.
            if(month==1&&currentYear == year){
                prevMonthLayout.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == nextMonthButton.getId() || viewId == nextMonthLayout.getId()) { // 下一月
            prevMonthLayout.setVisibility(View.VISIBLE);
            // Mirrors the back case: a move forward across December is allowed only from this
            // year's December.
            if(month!=12||(month==12&&currentYear == year)){
                nextMonthLayout.setVisibility(View.VISIBLE);
                currentDate = BondDateUtils.addMonths(currentDate, 1);
                dateAdapter.setItems(BondDateUtils.getMonthDays(currentDate, markedDates));
                dateAdapter.setHint(currentDate);//高亮显示当前日期
                dateAdapter.setSelectedIndex(BondDateUtils.getSelectedIndex());
                refreshDate(currentDate);//刷新日期
            }
            // Read after refreshDate, so landing on December of next year hides the forward arrow.
            if(month==12&&currentYear +1 == year){
                nextMonthLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 移动月历表
     *
     * @param flag 0 上一月，1 下一月
     */
    public void shiftMonth(int flag) {
        // Performs no range checks of its own; the fling handler checks bounds before calling and
        // sets the arrows after. Flags other than 0 and 1 change nothing.
        switch (flag) {
            case 0: //前移
                currentDate = BondDateUtils.addMonths(currentDate, -1);
                dateAdapter.setItems(BondDateUtils.getMonthDays(currentDate, markedDates));
                dateAdapter.setHint(currentDate);//高亮显示当前日期
                dateAdapter.setSelectedIndex(BondDateUtils.getSelectedIndex());
                refreshDate(currentDate);//刷新日期
                break;
            case 1: //后移
                currentDate = BondDateUtils.addMonths(currentDate, 1);
                dateAdapter.setItems(BondDateUtils.getMonthDays(currentDate, markedDates));
                dateAdapter.setHint(currentDate);//高亮显示当前日期
                dateAdapter.setSelectedIndex(BondDateUtils.getSelectedIndex());
                refreshDate(currentDate);//刷新日期
                break;
            default:
                break;
        }
    }


    public void setDateSelectListener(DateSelectListener listener){
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(String result);
    }

    //滑动手势监听器
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            // Only horizontal travel between the two events counts. More than 100 pixels to the
            // right shows the previous month, more than 100 to the left shows the next one, and
            // anything shorter changes nothing.
            float distanceX = event2.getX() - event1.getX();
            if (distanceX > 100) { // 向右滑动，显示前一月
                // Uses the same bounds as the arrow handlers; the hide check below reads the month
                // after any shift.
                if(month != 1||(month==1&&currentYear +1 == year)){
                    shiftMonth(0);
                    nextMonthLayout.setVisibility(View.VISIBLE);
                }
                if(month==1&&currentYear == year){
                    prevMonthLayout.setVisibility(View.INVISIBLE);
                }

            } else if (distanceX < -100) { // 向左滑动，显示后一月
                if(month!=12||(month==12&&currentYear == year)){
                shiftMonth(1);
                prevMonthLayout.setVisibility(View.VISIBLE);
                }
                if(month==12&&currentYear +1 == year){
                    nextMonthLayout.setVisibility(View.INVISIBLE);
                }

            }
            // The fling is reported as handled even when no month change happened.
            return true;
        }
    };

}
