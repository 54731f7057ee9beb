/*
 * Shows a list of items in a focusable popup with a transparent background, used as a spinner's
 * dropdown. The constructor inflates the popup content and wires a ListView to an inner adapter
 * built over the same list the caller passed. Because of this, a click position handed to the
 * caller's listener is an index into that list. selectPosition forwards to the adapter, which
 * redraws the rows so that only the chosen row has its text view marked selected.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.List;

/**
 * @ClassName SpinnerDropdown
 * @Description 下拉window
 */
public class SpinnerDropdown<T> extends PopupWindow {

    private Context context;
    private ListView listView;
    /**
     * The same list reference is handed to the adapter, and rows read from it each time they are
     * drawn.
     */
    private List<T> items;
    private SpinnerAdapter<T> adapter;

    /**
     * @Description 下拉列表适配器
     */
    class SpinnerAdapter<T> extends BaseAdapter {
        private Context context;
        private List<T> items;
        /**
         * -1 means no row is highlighted. Any negative value has the same effect, because getView
         * checks for >= 0.
         */
        private int selectedPosition = -1;

        public SpinnerAdapter(Context mcontext, List<T> mitems) {
            context = mcontext;
            items = mitems;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // Makes the visible rows redraw, which clears the old highlight and shows the new one.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view instead of an exception.
            return items != null && !items.isEmpty() ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so the text view lookup happens
            // only once per inflated row.
            if (null == convertView) {
                // 当缓存为空的时候重新加载Item布局.
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spiner_layout, parent,
                        false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 如果item被选中,改变item自身的状态为选中状态.
            viewHolder.nameView.setSelected(selectedPosition >= 0 && position == selectedPosition);
            // Row text comes from each item's toString.
            viewHolder.nameView.setText(items.get(position).toString());
            return convertView;
        }


        class ViewHolder {
            private TextView nameView;
        }
    }

    /**
     * @param context 上下文
     * @param items 集合
     * @param listener 点击监听
     */
    public SpinnerDropdown(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        initListView(listener);
    }

    private void initListView(AdapterView.OnItemClickListener listener) {
        // 初始化视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        //设置PopupWindow显示的内容
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The background is fully transparent, so only the inflated layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置item点击监听事件
        listView = (ListView) contentView.findViewById(R.id.listview);
        adapter = new SpinnerAdapter<T>(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    /**
     * @Method
     * @desc 选中position
     */
    public void selectPosition(int position) {
        if (position >= 0 && items != null && items.size() < position) {
            return;
        }
        // Passing -1 clears the highlight.
        adapter.setSelectedPosition(position);
    }

}
