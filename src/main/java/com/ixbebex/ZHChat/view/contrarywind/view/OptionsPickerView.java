package com.ixbebex.ZHChat.view.contrarywind.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.picker.model.PickerViewData;
import com.ixbebex.ZHChat.view.wheel.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A bottom picker of up to three wheels with cancel and confirm. With setPicker the wheels are
 * linked (the second lists the first's children, the third the second's); with setNPicker each
 * wheel has its own list. Items are shown by {@link PickerViewData#getPickerViewText()} or their
 * text. Confirm closes the picker and reports the three positions.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final LinearLayout root;
    private final WheelView[] wheels = new WheelView[3];
    private final PickerOptions options;
    private List<?> options1;
    private List<?> options2;
    private List<?> options3;
    private boolean linked;

    public OptionsPickerView(Context context, PickerOptions options) {
        this.options = options;
        dialog = new Dialog(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createTitleBar(context));
        LinearLayout wheelRow = new LinearLayout(context);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setId(ids[i]);
            wheels[i].setVisibleItems(5);
            wheels[i].setVisibility(i < options.wheelCount ? View.VISIBLE : View.GONE);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].addChangingListener((wheel, oldValue, newValue) -> {
            if (linked) {
                fillSecond();
            }
        });
        wheels[1].addChangingListener((wheel, oldValue, newValue) -> {
            if (linked) {
                fillThird();
            }
        });
        root.addView(wheelRow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View createTitleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = barText(context, options.cancelText, options.cancelColor, padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(context, options.title, Color.parseColor("#212121"), padding);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, options.submitText, options.submitColor, padding);
        submit.setOnClickListener(v -> {
            dismiss();
            if (options.callback != null) {
                options.callback.onSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Linked lists: options2.get(i) lists the children of options1's item i, and so on. */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.linked = true;
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0, options1);
        fillSecond();
    }

    /** Independent lists, one a wheel. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.linked = false;
        fill(0, options1);
        fill(1, options2);
        fill(2, options3);
    }

    private void fillSecond() {
        fill(1, child(options2, wheels[0].getCurrentItem()));
        fillThird();
    }

    private void fillThird() {
        fill(2, child(child(options3, wheels[0].getCurrentItem()), wheels[1].getCurrentItem()));
    }

    private static List<?> child(List<?> list, int index) {
        if (list == null || index < 0 || index >= list.size() || !(list.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) list.get(index);
    }

    private void fill(int wheel, List<?> items) {
        if (items == null) {
            wheels[wheel].setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof PickerViewData ? ((PickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(texts));
        wheels[wheel].setVisibility(wheel < options.wheelCount && texts.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
        wheels[2].setCurrentItem(option3);
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
