/*
 * Shared constants: option entry ids, the dataKey divider, candle and line chart types, and the
 * section and group type codes stored in Setting and ComposeData.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

class SettingData {
    companion object{
        const val BID_ID = 1
        const val ASK_ID = 2
        const val LATEST_ID = 3
        const val VOLUME_ID = 4
        const val BORROW_ID = 20
        const val LEND_ID = 21
        const val MA_5 = 5
        const val MA_10 = 10
        const val MA_20 = 20
        const val CENTRAL_PARITY = 100
        const val KEY_DIVIDE = "---"

        const val CANDLE_TYPE = 1
        const val LINE_TYPE = 2

        const val REAL_TIME_TYPE = 1
        const val HISTORY_TYPE = 2
        const val NORMAL_TYPE = 3
    }
}
