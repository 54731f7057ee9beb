/*
 * Holds search settings as string-keyed map entries and reads them through typed getters. Each
 * getter casts its stored value, so a value of another type throws. An absent key falls back to an
 * empty string, zero or an empty list. count reads "limit" and groupId reads "restrainGroupId".
 */
package com.ixbebex.ZHChat.utils.search.option

import java.util.HashMap

class HashSearchOption : HashMap<String, Any>, SearchOption {
    constructor() : super() {}

    override val keyword: String
        get() = (get("keyword") ?: "") as String

    override val count: Int
        get() = (get("limit") ?: 0) as Int

    override val offset: Int
        get() = (get("offset") ?: 0) as Int

    override val labelKeyword: List<String>
        get() = (get("labelKeyword") ?: ArrayList<String>()) as List<String>

    override val labelNameArray: List<String>
        get() = (get("labelNameArray") ?: ArrayList<String>()) as List<String>

    override val groupId: String
        get() = (get("restrainGroupId") ?: "") as String

    override val searchFlag: Int
        get() = (get("searchFlag") ?: 0) as Int

    /**
     * putAll copies only the entry references, so list values stay shared between the original and
     * the copy.
     */
    override val copy: SearchOption
        get() {
            val copied = HashSearchOption()
            copied.putAll(this)
            return copied
        }
}
