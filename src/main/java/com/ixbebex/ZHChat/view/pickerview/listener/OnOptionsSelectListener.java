package com.ixbebex.ZHChat.view.pickerview.listener;

import android.view.View;

/**
 * Receives the positions chosen in an options picker's three wheels when the user confirms.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
