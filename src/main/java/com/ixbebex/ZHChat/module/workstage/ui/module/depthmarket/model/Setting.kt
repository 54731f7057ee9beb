/*
 * Settings sections: real-time holds one entry group; history holds candle and line groups plus a
 * selected index.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

import java.io.Serializable

sealed class Setting(var type:Int,var name:String) : Serializable {
    open class RealTime(var data: ComposeData) : Setting(SettingData.REAL_TIME_TYPE, "Real-Time")
    open class History(var selected:Int = 1,var candleData: ComposeData,var lineData: ComposeData) : Setting(SettingData.HISTORY_TYPE,"History")
}
