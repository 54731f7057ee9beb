package com.ixbebex.ZHChat.im.kit.kpswitch.util;

import android.view.View;
import android.view.ViewGroup;

public class PanelUtils {

    /**
     * Gives the panel the height of the keyboard it replaces; false when it already had it or the
     * height is not positive.
     */
    public static boolean refreshHeight(View panel, int height) {
        if (height <= 0 || panel.isInEditMode()) {
            return false;
        }
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        if (params == null) {
            panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return true;
        }
        if (params.height == height) {
            return false;
        }
        params.height = height;
        panel.requestLayout();
        return true;
    }
}
