/*
 * Lists the optimize tabs with display names and indexes 7 to 15, placed after the broker tab
 * indexes. It offers the same lookups by name and by index, each a linear scan.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util

enum class BondOptimizeTabEnum(var tabName: String, var index: Int) {
    /**
     * ALL comes first here with index 7, while in the broker tabs ALL takes the last index.
     */
    ALL("全部", 7),
    CCB("中信证券", 8),
    EAST("东方证券", 9),
    CICC("中金公司", 10),
    PAB("平安银行", 11),
    HTCS("华泰证券", 12),
    GTJA("国泰君安", 13),
    MSZQ("民生证券", 14),
    ZSZQ("浙商银行", 15);

    companion object {
        /**
         * The first entry whose tabName equals name wins, and no match gives null.
         */
        fun findIndexByName(name: String): Int? {
            for (bote in values()) {
                if (bote.tabName == name) {
                    return bote.index
                }
            }
            return null
        }

        fun findByIndex(index: Int): BondOptimizeTabEnum? {
            for (bote in values()) {
                if (bote.index == index) {
                    return bote
                }
            }
            return null
        }
    }
}
