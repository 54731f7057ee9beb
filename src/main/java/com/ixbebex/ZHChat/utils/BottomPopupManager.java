/*
 * Builds bottom-anchored popup windows from a caller's view through one lazily created shared
 * instance. Both create methods return a full-width, content-height, focusable popup with no
 * background drawable and the AnimBottom style. They differ only in the outside-touchable flag.
 */
package com.ixbebex.ZHChat.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;

/**
 * 底部PopupWindow 创建管理
 *
 */

public class BottomPopupManager {
    private static volatile BottomPopupManager instance;

    private BottomPopupManager() {
    }

    public static BottomPopupManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (BottomPopupManager.class) {
                if (instance == null) {
                    instance = new BottomPopupManager();
                }
            }
        }
        return instance;
    }

    public BasePopupWindow showBottomPopup(View layoutRes, View parent) {
        final BasePopupWindow popupWindow = createBottomPopup(layoutRes);
        // The popup is created and shown in one step, centered at the bottom of parent's window
        // with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popupWindow;
    }

    /**
     * 创建
     */
    public BasePopupWindow createBottomPopup(View view) {
        BasePopupWindow popupWindow = new BasePopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        return popupWindow;
    }
    /**
     * 创建,点外部不消失
     */
    public BasePopupWindow createBottomPopupNoOutsideTouch(View view) {
        BasePopupWindow popupWindow = new BasePopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        return popupWindow;
    }
}
