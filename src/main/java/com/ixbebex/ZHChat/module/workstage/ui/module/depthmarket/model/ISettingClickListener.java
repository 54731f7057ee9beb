package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Told when the settings button of a real-time chart page is clicked.
 */
public interface ISettingClickListener {
    void onClick(View view, Fragment realTimeFragment);
}
