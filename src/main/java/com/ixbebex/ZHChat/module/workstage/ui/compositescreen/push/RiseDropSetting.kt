/*
 * Keeps the rise/drop colour choice, blueRise 0 or redRise 1, in a process-wide cache backed by
 * one preference key. Both getters read storage only while the cache holds -1 and default to
 * blueRise; saveSetting updates the cache and storage together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push

import com.ixbebex.ZHChat.utils.PreferenceUtils

class RiseDropSetting {
    companion object {
        val blueRise = 0 //蓝涨
        val redRise = 1 //红涨
        /**
         * -1 marks "not loaded yet"; saved values replace it.
         */
        var currentSetting = -1

        /**
         * 设置默认蓝涨，后面可修改
         * @return current setting
         */
        fun getStoredSetting(): Int {
            if (currentSetting == -1) {
                currentSetting =
                        PreferenceUtils.getInt2("composite_screen_rise_drop_setting", blueRise)
            }
            return currentSetting
        }

        /**
         * 设置默认蓝涨，后面可修改
         * @return current setting
         */
        fun getSavedSetting(): Int {
            if (currentSetting == -1) {
                currentSetting =
                        PreferenceUtils.getInt2("composite_screen_rise_drop_setting", blueRise)
            }
            return currentSetting
        }

        fun saveSetting(value: Int) {
            currentSetting = value
            PreferenceUtils.putInt2("composite_screen_rise_drop_setting", currentSetting)
        }

    }
}
