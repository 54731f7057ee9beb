/*
 * Click listener that keeps a DateSelector and, on any click, asks it to show the start-date
 * picker; the clicked view is ignored.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view;

import android.view.View;

final class DateSelectorOkListener implements View.OnClickListener {
    final DateSelector dateSelector;

    @Override
    public final void onClick(View view) {
        this.dateSelector.showStartDatePicker();
    }

    DateSelectorOkListener(DateSelector dateSelector) {
        this.dateSelector = dateSelector;
    }
}
