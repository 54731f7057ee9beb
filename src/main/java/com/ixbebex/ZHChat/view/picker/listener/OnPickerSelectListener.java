package com.ixbebex.ZHChat.view.picker.listener;

import android.view.View;

/**
 * Receives the positions chosen in an options picker's wheels when the user confirms.
 */
public interface OnPickerSelectListener {
    void onSelect(int options1Index, int options2Index, int options3Index, View v);
}
