package com.ixbebex.ZHChat.view.picker.builder;

import android.content.Context;

import com.ixbebex.ZHChat.view.contrarywind.view.OptionsPickerView;
import com.ixbebex.ZHChat.view.contrarywind.view.PickerOptions;
import com.ixbebex.ZHChat.view.picker.listener.OnPickerSelectListener;

/**
 * Sets up an {@link OptionsPickerView} of wheelCount wheels.
 */
public class PickerOptionsBuilder {

    private final Context context;
    private final PickerOptions options = new PickerOptions();

    public PickerOptionsBuilder(Context context, OnPickerSelectListener listener, int wheelCount) {
        this.context = context;
        options.callback = listener::onSelect;
        options.wheelCount = wheelCount;
    }

    public PickerOptionsBuilder setLineSpacing(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    public PickerOptionsBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public PickerOptionsBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    public PickerOptionsBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    public PickerOptionsBuilder setBackgroundMaskColor(int color) {
        options.backgroundMaskColor = color;
        return this;
    }

    public PickerOptionsBuilder setContentTextSize(int size) {
        options.textSize = size;
        return this;
    }

    public PickerOptionsBuilder setCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    public PickerOptionsBuilder setCancelText(String text) {
        options.cancelText = text;
        return this;
    }

    public PickerOptionsBuilder setSubmitText(String text) {
        options.submitText = text;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, options);
    }
}
