package com.ixbebex.ZHChat.view.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One wheel of an {@link OptionsPickerView}, or of a time picker: reports the row it settles on.
 */
public class WheelView extends com.ixbebex.ZHChat.view.wheel.WheelView {

    /** Told the index of the row the wheel now shows. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemsVisibleCount(int count) {
        setVisibleItems(count);
    }

    /** Recorded only: the wheel stops at its first and last rows. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        addChangingListener((wheel, oldValue, newValue) -> listener.onItemSelected(newValue));
    }
}
