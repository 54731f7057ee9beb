/*
 * Treats group types "0" and "1" as the normal kind and every other type as not normal.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

object GroupTypeUtils {
    @JvmStatic
    fun isNormalType(type: String): Boolean {
        return "0" == type || "1" == type
    }
}
