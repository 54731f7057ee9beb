/*
 * Contract for a chart view: set up, refresh, read XML attributes and return its BaseView.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.util.AttributeSet;

public interface ChartView {
    void initialize();

    void refresh();

    void parseAttributes(Context context, AttributeSet attributeSet);

    BaseView getView();
}
