/*
 * List adapter for a month grid of days with at most one selected cell. getView reuses recycled
 * views through a DateViewHolder tag and shows blank cells for entries whose date is empty. It
 * styles the cell at selectedIndex with the selection drawable and white text. setSelectedIndex
 * stores the index and redraws the whole grid.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.DateEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.o.BaseListAdapter;

import java.util.ArrayList;

public class DateAdapter extends BaseListAdapter<DateEntity> {

    /**
     * -1 means no cell is selected, since no position can match it.
     */
    private int selectedIndex = -1;


    public DateAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<DateEntity> items) {
        super.setItems(items);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateEntity item = getItems().get(position);
        DateViewHolder viewHolder = null;
        View view = null;
        // A new cell is inflated only when there is no view to reuse. The holder is stored as the
        // tag so reused views skip findViewById.
        if (convertView == null) {
            viewHolder = new DateViewHolder();
            view = View.inflate(this.context, R.layout.item_month_data, null);
            viewHolder.dayText = (TextView) view.findViewById(R.id.data);
            viewHolder.background = view.findViewById(R.id.bg);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (DateViewHolder) view.getTag();
        }

        // An empty date marks a padding cell that has no day number.
        if (TextUtils.isEmpty(item.date)) {
            viewHolder.dayText.setText("");
            viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            viewHolder.dayText.setText(item.day);
        }
        // A selected padding cell gets no selection style.
        if (selectedIndex == position) {
            if (!TextUtils.isEmpty(item.date)) {
                viewHolder.background.setBackgroundResource(R.drawable.data_select_bg);
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

        } else {
            // Unselected cells are reset to white and black every time, because a reused view may
            // still carry the selected style.
            viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        return view;
    }

    public void setHint(String hint) {

    }

    /**
     * Holds the day label and background of one cell so that a reused view can be restyled without
     * lookups.
     */
    public class DateViewHolder {
        TextView dayText;
        View background;
    }
}
