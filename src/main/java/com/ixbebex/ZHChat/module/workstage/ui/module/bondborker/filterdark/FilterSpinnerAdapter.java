/*
 * Array adapter that restyles the spinner's selected-item view with zero side padding, a colour
 * taken from the activity's resources and 14sp text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.List;

class FilterSpinnerAdapter extends ArrayAdapter<String> {
    final FilterActivity activity;

    FilterSpinnerAdapter(FilterActivity activity, Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds when the layout id passed to the constructor has a TextView as its root;
        // only getView is overridden, so drop-down rows keep the default styling.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setPadding(0, tv.getPaddingTop(), 0, tv.getPaddingBottom());
        // Set the TextView text size and color
        tv.setTextColor(activity.getResources().getColor(R.color.color_DCDDE5));
        tv.setTextSize(14.0F);
        return tv;
    }
}
