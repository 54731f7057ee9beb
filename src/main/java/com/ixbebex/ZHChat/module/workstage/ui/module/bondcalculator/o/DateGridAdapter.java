/*
 * Renders one calendar month as grid cells from DateEntity items, such as the lists built by
 * BondDateUtils.getMonthDays and getMonthDaysWithHolidays. Padding entries with an empty date show
 * as blank white cells. The cell at selectedPosition gets the selection drawable and white text.
 * Other cells get a white background, with gray text when holidayType is "2" and black text
 * otherwise.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.o;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.DateEntity;

import java.util.ArrayList;

public class DateGridAdapter extends BaseListAdapter<DateEntity> {
    /**
     * -1 selects no cell, since grid positions start at 0.
     */
    private int selectedPosition = -1;

    public DateGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<DateEntity> items) {
        super.setItems(items);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the whole grid, so the previously selected cell is repainted as unselected.
        notifyDataSetChanged();
    }

    public void setSelectedDate(String simpleDate){

    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        DayViewHolder viewHolder;
        DateEntity dateEntity = getItems().get(i);
        // Recycled views carry their DayViewHolder in the tag, so the findViewById lookups run
        // once per inflated cell.
        if (view == null) {
            viewHolder = new DayViewHolder();
            view = View.inflate(context, R.layout.item_month_data, null);
            viewHolder.dayText = view.findViewById(R.id.data);
            viewHolder.background = view.findViewById(R.id.bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DayViewHolder) view.getTag();
        }
        // Padding cells have no date, so any text left on a recycled view is cleared.
        if (TextUtils.isEmpty(dateEntity.date)) {
            viewHolder.dayText.setText("");
            viewHolder.background.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        } else
            viewHolder.dayText.setText(dateEntity.day);
        // A selected padding cell gets no highlight; its background stays white from the branch
        // above.
        if (selectedPosition==i){
            if (!TextUtils.isEmpty(dateEntity.date)) {
                viewHolder.background.setBackgroundResource(R.drawable.data_select_bg);
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }else {
            // The background and text color are reset on every unselected bind, because a recycled
            // view may still show the selection drawable and white text.
            viewHolder.background.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            // "2" is the value getMonthDaysWithHolidays sets for days in the holiday map or before
            // the present date, so those cells show gray.
            if ("2".equals(dateEntity.getHolidayType())){
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.gray7));
            }else {
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }


        return view;
    }

    public class DayViewHolder {
        TextView dayText;
        View background;
    }
}
