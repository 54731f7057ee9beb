package com.ixbebex.ZHChat.module.workstage.ui.dialog;

import android.app.Dialog;

/**
 * A tip dialog that can dismiss itself after a given duration.
 */
public interface TipDialog {

    /**
     * 显示弹窗
     *
     * @param desc     描述
     * @param duration 自动消失的时长
     */
    void show(String desc, long duration);

    void dismiss();

    Dialog getDialog();
}
