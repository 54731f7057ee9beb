/*
 * Callback that SexSelectPopup calls with the wheel's selected string when its confirm button is
 * clicked.
 */
package com.ixbebex.ZHChat.view.wheel;

/**
 * @Summary 选中值回调接口
 */
public interface OnValueSelectedListener {
    void onValueSelected(String value);
}
