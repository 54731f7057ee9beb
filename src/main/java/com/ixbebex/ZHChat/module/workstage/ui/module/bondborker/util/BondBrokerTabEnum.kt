/*
 * Lists the broker tabs, each with a display name and a numeric index, and finds a tab by either
 * value with a linear scan over values().
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util

enum class BondBrokerTabEnum(var tabName: String, var index: Int) {
    /**
     * ALL takes index 6, which comes after the other tabs' indexes 0 to 5.
     */
    ALL("全部", 6), GJ("国际", 0), PA("平安", 1), ZC("中诚", 2), GL("国利", 3), XT("信唐", 4), STBM("上田", 5);

     companion object {
        fun findIndexByName(name: String): Int? {
            for (bbte in values()) {
                if (bbte.tabName == name) {
                    return bbte.index
                }
            }
            // Returns null when no tab name matches exactly. findByIndex likewise returns null for
            // an unknown index.
            return null
        }

        fun findByIndex(index: Int): BondBrokerTabEnum? {
            for (bbte in values()) {
                if (bbte.index == index) {
                    return bbte
                }
            }
            return null
        }
    }
}
