/*
 * Gives ClassifySorter a text key for each item: "a" for a directory and "b" for anything else, so
 * sortFiles can group directories apart from files.
 */
package com.ixbebex.ZHChat.module.home.file.pool

import com.ixbebex.ZHChat.module.home.file.OpenFileHolder
import com.ixbebex.ZHChat.utils.compare.ListTextSource

class DirectoryComparator(list: List<OpenFileHolder>, items: List<OpenFileHolder>) : ListTextSource<OpenFileHolder>(items) {
    override fun toText(item: OpenFileHolder?): String {
        return if (item?.file?.isDirectory!!) "a" else "b"
    }
}
