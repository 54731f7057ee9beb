package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.b.a;
import com.bigkoo.pickerview.f.b;
import com.ixbebex.ZHChat.utils.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds date-only pickers. On confirm, the chosen date is written into the clicked TextView as
 * text and as a Date tag.
 */
public class DatePickerHelper {

    /**
     * 默认最小值从1970年开始，格式yyyy-MM-dd
     */
    public static b createDatePicker(Context context, RelativeLayout timepickerview,
                                          Calendar selectedDate,
                                          final View.OnClickListener listener) {
        Calendar minDate = Calendar.getInstance();
        minDate.set(1970, 1, 1);
        Calendar maxDate = Calendar.getInstance();
        // maxDate is taken when this method is called, not when a date is later picked.
        maxDate.setTime(new Date());
        return buildDatePicker(context, timepickerview, selectedDate, minDate, maxDate, listener);
    }

    /**
     * Callers supply both bounds and the initial selection. None of them is checked for null here.
     */
    public static b buildDatePicker(Context context, RelativeLayout timepickerview,
                                          Calendar selectedDate, Calendar minDate,
                                          Calendar maxDate,
                                          final View.OnClickListener listener) {
        //时间选择器
        a builder = new a(context, (date, v) -> {
            // A null view skips both the listener and the text update.
            if (v != null) {
                // The listener runs before the text and tag change, so it still sees the view's
                // previous value.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (v instanceof TextView) {
                    ((TextView) v).setText(DateFormatUtil.format(date, "yyyy-MM-dd"));
                    // Keeping the raw Date in the tag lets readers avoid parsing the yyyy-MM-dd
                    // text back.
                    v.setTag(date);
                }
            }
        });
        builder.j(timepickerview);

        builder.x(new boolean[]{true, true, true, false, false, false});
        builder.l("年", "月", "日", "", "", "");
        builder.b(false);
        builder.w("");
        builder.v(15);
        builder.o(14);
        builder.e(Color.parseColor("#fafafa"));
        builder.t(context.getResources().getColor(R.color.pickerview_title_bg_color));

        builder.u(context.getResources().getColor(R.color.pickerview_title_text_color));
        builder.g("     取消");
        builder.f(context.getResources().getColor(R.color.base_text_dark_color));
        builder.q("   确定");
        builder.p(context.getResources().getColor(R.color.base_text_dark_color));
        builder.h(14);

        builder.r(context.getResources().getColor(R.color.pickerview_center_text_color));
        builder.m(2.8f);
        builder.k(context.getResources().getColor(R.color.diver_gray_line));

        builder.n(minDate, maxDate);
        builder.i(selectedDate);

        return builder.a();
    }
}
