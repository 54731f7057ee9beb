package com.ixbebex.ZHChat.view.contrarywind.view;

import android.content.Context;

/**
 * The options picker as the address pages name it.
 */
public class WheelPickerView extends OptionsPickerView {

    public WheelPickerView(Context context, PickerOptions options) {
        super(context, options);
    }
}
