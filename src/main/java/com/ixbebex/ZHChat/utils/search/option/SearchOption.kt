/*
 * Declares search settings as a mutable string-keyed map with typed read-only accessors. Its
 * companion computes begin by referencing the nested Sentinel object.
 */
package com.ixbebex.ZHChat.utils.search.option

interface SearchOption : MutableMap<String, Any> {
    val keyword: String
    val count: Int
    val offset: Int
    val searchFlag: Int
    val labelKeyword: List<String>
    val labelNameArray: List<String>
    val groupId: String
    val copy: SearchOption

    object Sentinel
    companion object {
        // Touches Sentinel when the interface is initialized
        val begin = begin()
        private fun begin(): Boolean {
            val begin = Sentinel
            return true
        }
    }
}
