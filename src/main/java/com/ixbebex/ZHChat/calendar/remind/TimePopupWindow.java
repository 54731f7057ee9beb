/*
 * Shows hour and minute wheels in a popup, titled with the given date rewritten from yyyy年MM月dd日
 * to yyyy-MM-dd and preset to the given HH:mm time. Each wheel's selection listener keeps
 * selectedHour or selectedMinute current. The confirm view passes them to the TimeSelectListener
 * as HH:mm before closing, and the back area closes without a callback. The constructor must fill
 * both label lists before setInitialTime, which looks up positions in them.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.wheel.ArrayWheelAdapter;
import com.ixbebex.ZHChat.view.contrarywind.view.WheelView;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TimePopupWindow extends BasePopupWindow implements View.OnClickListener{
    private View contentView;//上下文View对象

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private ArrayWheelAdapter hourAdapter;
    private ArrayWheelAdapter minuteAdapter;
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView confirmView;
    private String selectedHour;
    private String selectedMinute;

    public TimeSelectListener listener;
    /**
     * Hour labels carry two trailing spaces and minute labels two leading spaces; the selection
     * handlers trim the padding off.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();

    public TimePopupWindow(Context context,String localDate,String time) {
        super(context,localDate);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.time_view_poup, null);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        setContentView(contentView);
        setWidth(w);
        // Uses the same fixed height formula as the date popup.
        setHeight((int)(context.getResources().getDimension(R.dimen.dip_36)+(context.getResources().getDimension(R.dimen.dip_60) * 6)));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        confirmView = (TextView)contentView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        titleView = (TextView)contentView.findViewById(R.id.now_month);
        // e.g. 2024年05月08日 becomes 2024-05-08.
        titleView.setText(localDate.replace("年", "-").replace("月", "-")
                .replace("日", ""));
        initHourWheel();
        initMinuteWheel();
        setInitialTime(time);
    }

    private void initHourWheel(){
        hourWheel = (WheelView)contentView.findViewById(R.id.hour);
        // Builds 24 zero-padded labels, 00 to 23, each followed by two spaces; setInitialTime
        // depends on this exact form.
        for (int i = 0; i < 24; i++) {
            if (i < 10){
                hours.add("0" + i + "  ");
            } else {
                hours.add(i + "  ");
            }
        }
        hourAdapter = new ArrayWheelAdapter(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setItemsVisibleCount(15);
        hourWheel.setCyclic(false);
        hourWheel.setGravity(Gravity.RIGHT);
        hourWheel.setOnItemSelectedListener(index -> selectedHour = hours.get(index).trim());
    }

    private void initMinuteWheel(){
        minuteWheel = (WheelView) contentView.findViewById(R.id.min);
        // Builds 60 zero-padded labels, 00 to 59, each preceded by two spaces.
        for (int i = 0; i < 60; i++) {
            if (i < 10){
                minutes.add( "  0" +i);
            } else {
                minutes.add( "  " + i);
            }
        }
        minuteAdapter = new ArrayWheelAdapter(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setItemsVisibleCount(15);
        minuteWheel.setCyclic(false);
        minuteWheel.setGravity(Gravity.LEFT);
        minuteWheel.setOnItemSelectedListener(index -> selectedMinute = minutes.get(index).trim());
    }

    private void setInitialTime(String time){
        // Rebuilds the padded label form so indexOf can match. time must be two-digit HH:mm, e.g.
        // 09:05 gives positions 9 and 5; a value without a colon throws
        // ArrayIndexOutOfBoundsException.
        String hourStr = time.split(":")[0]+"  ";
        String minuteStr = "  "+time.split(":")[1];

        int hourPosition = hours.indexOf(hourStr);
        int minutePosition = minutes.indexOf(minuteStr);
        hourWheel.setCurrentItem(hourPosition);
        minuteWheel.setCurrentItem(minutePosition);
        // Seeded directly, so confirming without scrolling returns the initial time.
        selectedHour = time.split(":")[0].trim();
        selectedMinute = time.split(":")[1].trim();
    }

    //关闭弹窗
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnTimeSelectListener(TimeSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.ll_back){
            dismiss();
        }else if(viewId == R.id.tv_confirm){
            if(listener != null){
                // Both parts are two-digit strings, so the result reads e.g. 09:05.
                String result = selectedHour + ":" +selectedMinute;
                listener.onTimeSelected(result);
            }
            // Closes after the callback; the date popup's callback also closes the date popup, so
            // both windows go away together.
            dismiss();
        }
    }

    public interface TimeSelectListener {
        void onTimeSelected(String date);
    }

}
