package com.ixbebex.ZHChat.view.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One wheel of an {@link OptionsPickerView}.
 */
public class WheelView extends com.ixbebex.ZHChat.view.wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
