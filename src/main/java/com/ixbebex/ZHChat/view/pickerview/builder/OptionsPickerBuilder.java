package com.ixbebex.ZHChat.view.pickerview.builder;

import android.content.Context;

import com.ixbebex.ZHChat.view.contrarywind.view.OptionsPickerView;
import com.ixbebex.ZHChat.view.contrarywind.view.PickerOptions;
import com.ixbebex.ZHChat.view.pickerview.listener.OnOptionsSelectListener;

/**
 * Sets up an {@link OptionsPickerView}.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        options.callback = listener::onOptionsSelect;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        options.title = title;
        return this;
    }

    public OptionsPickerBuilder setLineSpacing(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        options.textColorOut = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        options.backgroundMaskColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        options.textSize = size;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, options);
    }
}
