package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.DateEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.o.DateGridAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.BondDateUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Month-grid popup of the bond calculator: holidays (keys of the holiday map) and days before the
 * present date are grey and cannot be picked. Moving into another year asks the listener for that
 * year's holidays.
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
    private final String present;
    private Map<String, BondCalculatorInfo.BondCalculatorItemInfo> holidayMap;
    /**
     * Shown month, "yyyy-MM".
     */
    private String month;
    private final TextView monthTitle;
    private final DateGridAdapter adapter;
    private DatePickerListener listener;

    /**
     * selected is the date field's text ("yyyy-MM-dd", or "--"/empty for today); present is the
     * first date that may be picked.
     */
    public DatePickerPopup(Context context, String selected, String present, Map<String, BondCalculatorInfo.BondCalculatorItemInfo> holidayMap) {
        super(context);
        this.present = present;
        this.holidayMap = holidayMap;
        View contentView = LayoutInflater.from(context).inflate(R.layout.date_view_poup, null);
        setContentView(contentView);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        monthTitle = contentView.findViewById(R.id.now_month);
        contentView.findViewById(R.id.front_month).setOnClickListener(this);
        contentView.findViewById(R.id.front_month_ly).setOnClickListener(this);
        contentView.findViewById(R.id.next_month).setOnClickListener(this);
        contentView.findViewById(R.id.next_month_ly).setOnClickListener(this);
        GridView grid = contentView.findViewById(R.id.list);
        adapter = new DateGridAdapter(context);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            DateEntity entity = adapter.getItem(position);
            if (TextUtils.isEmpty(entity.date) || "2".equals(entity.getHolidayType())) {
                return;
            }
            adapter.setSelectedPosition(position);
            if (listener != null) {
                listener.onDateSelected(entity.date);
            }
            dismiss();
        });
        String date = TextUtils.isEmpty(selected) || "--".equals(selected) ? BondDateUtils.formatNow("yyyy-MM-dd") : selected;
        month = date.substring(0, 7);
        refresh(date);
        grid.setAdapter(adapter);
    }

    public void setHolidayMap(Map<String, BondCalculatorInfo.BondCalculatorItemInfo> holidayMap) {
        this.holidayMap = holidayMap;
        refresh(null);
    }

    public void setOnDateSelectedListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int step = id == R.id.front_month || id == R.id.front_month_ly ? -1 : 1;
        String year = month.substring(0, 4);
        month = BondDateUtils.addMonths(month, step).substring(0, 7);
        refresh(null);
        if (!year.equals(month.substring(0, 4)) && listener != null) {
            listener.onYearChanged(month.substring(0, 4));
        }
    }

    /**
     * Rebuilds the shown month and selects selectedDate when it lies in it.
     */
    private void refresh(String selectedDate) {
        ArrayList<DateEntity> days = BondDateUtils.getMonthDaysWithHolidays(month, present, holidayMap);
        adapter.setItems(days);
        monthTitle.setText(month.replaceFirst("-", "年") + "月");
        if (selectedDate != null) {
            for (int i = 0; i < days.size(); i++) {
                if (selectedDate.equals(days.get(i).date)) {
                    adapter.setSelectedPosition(i);
                }
            }
        }
    }

    public interface DatePickerListener {
        void onYearChanged(String dateStr);

        void onDateSelected(String dateStr);
    }
}
