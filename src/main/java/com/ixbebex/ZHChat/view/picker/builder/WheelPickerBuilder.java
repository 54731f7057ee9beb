package com.ixbebex.ZHChat.view.picker.builder;

import android.content.Context;

import com.ixbebex.ZHChat.view.contrarywind.view.PickerOptions;
import com.ixbebex.ZHChat.view.contrarywind.view.WheelPickerView;
import com.ixbebex.ZHChat.view.pickerview.listener.OnOptionsSelectListener;

/**
 * Sets up a {@link WheelPickerView}.
 */
public class WheelPickerBuilder {

    private final Context context;
    private final PickerOptions options = new PickerOptions();

    public WheelPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        options.callback = listener::onOptionsSelect;
    }

    public WheelPickerBuilder setTitleText(String title) {
        options.title = title;
        return this;
    }

    public WheelPickerBuilder setLineSpacing(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    public WheelPickerBuilder setLineColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public WheelPickerBuilder setTextColor(int color) {
        options.textColorOut = color;
        return this;
    }

    public WheelPickerBuilder setDividerColor(int color) {
        options.backgroundMaskColor = color;
        return this;
    }

    public WheelPickerBuilder setTextSize(int size) {
        options.textSize = size;
        return this;
    }

    public WheelPickerView build() {
        return new WheelPickerView(context, options);
    }
}
