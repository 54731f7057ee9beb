/*
 * Shows a bottom sheet with a three-row wheel of strings and reports the chosen string when the
 * save text is tapped. The constructor stores the items, then initView builds the wheel on them,
 * sets the starting row and installs the layout as content. getSelectedItem maps the wheel's
 * current row back into that same array.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.view.wheel.WheelView;
import com.ixbebex.ZHChat.view.wheel.ArrayWheelAdapter;
import com.ixbebex.ZHChat.view.wheel.OnValueSelectedListener;

/**
 * 选择发票类型
 */
public class InvoiceWheelPopup extends BasePopupWindow {

    private View rootView;
    private WheelView wheelView;
    /**
     * Left null when the constructor gets a null or empty array; the adapter and getSelectedItem
     * both use this array directly.
     */
    String[] items;

    public InvoiceWheelPopup(Context context, OnValueSelectedListener listener, int currentItem, String[] items) {
        super(context);
        if (items != null && items.length > 0) {
            this.items = items;
        }
        initView(context, listener, currentItem);
    }

    private void initView(Context context, OnValueSelectedListener listener, int currentItem) {
        rootView = LayoutInflater.from(context).inflate(R.layout.select_invoice_view_wheel, null);

        TextView tvSave = rootView.findViewById(R.id.vw_tv_save);
        tvSave.setOnClickListener((view -> {
            // The popup is dismissed before the listener runs, and the value is then read from the
            // wheel, which is still held.
            dismiss();
            if (listener != null) {

                listener.onValueSelected(getSelectedItem());
            }
        }));
        wheelView = rootView.findViewById(R.id.vw_wv);
        wheelView.setVisibleItems(3);

        wheelView.setAdapter(new ArrayWheelAdapter<String>(items));

        // currentItem is passed to the wheel unchanged; its range is not checked here.
        wheelView.setCurrentItem(currentItem);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Releasing a touch above the top of vw_rl_content dismisses the popup. Every touch is
        // consumed by returning true.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.vw_rl_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public int getCurrentIndex() {
        // Falls back to row 0 when no wheel has been set.
        if (wheelView != null) {
            return wheelView.getCurrentItem();
        }
        return 0;
    }

    public String getSelectedItem() {
        return items[getCurrentIndex()];
    }
}
