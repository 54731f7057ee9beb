/*
 * Builds a year-month-day date picker from the pickerview library, limited to a date range and
 * styled with the app's colors. createDatePicker fixes the range from 1 January 1970 to the
 * current moment and then delegates to buildDatePicker. buildDatePicker configures a
 * TimePickerBuilder and returns the built view. When a date is confirmed, the callback notifies
 * the listener. If the view passed to the callback is a TextView, it also writes the formatted
 * date into it and keeps the Date as its tag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {

    /**
     * 默认最小值从1970年开始，格式yyyy-MM-dd
     */
    public static TimePickerView createDatePicker(Context context, RelativeLayout timepickerview,
                                          Calendar selectedDate,
                                          final View.OnClickListener listener) {
        Calendar minDate = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays that of now. The lower bound
        // is therefore 1 January 1970 at the current clock time.
        minDate.set(1970, Calendar.JANUARY, 1);
        Calendar maxDate = Calendar.getInstance();
        // The upper bound is this moment, so future dates lie outside the range.
        maxDate.setTime(new Date());
        return buildDatePicker(context, timepickerview, selectedDate, minDate, maxDate, listener);
    }

    public static TimePickerView buildDatePicker(Context context, RelativeLayout timepickerview,
                                          Calendar selectedDate, Calendar minDate,
                                          Calendar maxDate,
                                          final View.OnClickListener listener) {
        //时间选择器
        TimePickerBuilder builder = new TimePickerBuilder(context, (date, v) -> {
            // When no view comes with the selection, nothing runs, not even the listener.
            if (v != null) {
                if (listener != null) {
                    // The listener runs before the text and tag change, so it still sees the
                    // view's previous date.
                    listener.onClick(v);
                }
                if (v instanceof TextView) {
                    ((TextView) v).setText(DateUtils.format(date, "yyyy-MM-dd"));
                    // The full Date is kept as the tag so callers can read it back without parsing
                    // the yyyy-MM-dd text.
                    v.setTag(date);
                }
            }
        });
        builder.setDecorView(timepickerview);

        // Wheel flags in year, month, day, hour, minute, second order: only the three date wheels
        // are shown.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        // Labels follow the same wheel order; the hidden time wheels get empty labels.
        builder.setLabel("年", "月", "日", "", "", "");
        builder.isCenterLabel(false);
        builder.setTitleText("");
        builder.setTitleSize(15);
        builder.setSubCalSize(14);
        builder.setBgColor(Color.parseColor("#fafafa"));
        builder.setTitleBgColor(context.getResources().getColor(R.color.pickerview_title_bg_color));

        builder.setTitleColor(context.getResources().getColor(R.color.pickerview_title_text_color));
        builder.setCancelText("     取消");
        builder.setCancelColor(context.getResources().getColor(R.color.base_text_dark_color));
        builder.setSubmitText("   确定");
        builder.setSubmitColor(context.getResources().getColor(R.color.base_text_dark_color));
        builder.setContentTextSize(14);

        builder.setTextColorCenter(context.getResources().getColor(R.color.pickerview_center_text_color));
        builder.setLineSpacingMultiplier(2.8f);
        builder.setDividerColor(context.getResources().getColor(R.color.diver_gray_line));

        builder.setRangDate(minDate, maxDate);
        builder.setDate(selectedDate);

        return builder.build();
    }
}
