package com.ixbebex.ZHChat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Step bar over the pages that create a two-institution group: the step views it holds, in order,
 * are selected up to the current step.
 */
public class DualMechanismHeader extends LinearLayout {

    private int step;

    public DualMechanismHeader(Context context) {
        super(context);
    }

    public DualMechanismHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks steps 1..step as reached. */
    public void setStep(int step) {
        this.step = step;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < step);
        }
    }

    public int getStep() {
        return step;
    }
}
