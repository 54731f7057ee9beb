/*
 * Plain ScrollView subclass that exposes the three standard constructors and adds no behaviour of
 * its own, so it acts exactly like ScrollView wherever it is used.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
