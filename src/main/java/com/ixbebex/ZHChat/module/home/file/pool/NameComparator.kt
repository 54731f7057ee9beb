/*
 * Gives ClassifySorter each item's file name as its text key; a null item or file throws through
 * the !! operator.
 */
package com.ixbebex.ZHChat.module.home.file.pool

import com.ixbebex.ZHChat.module.home.file.OpenFileHolder
import com.ixbebex.ZHChat.utils.compare.ListTextSource

class NameComparator(list: List<OpenFileHolder>, items: List<OpenFileHolder>) : ListTextSource<OpenFileHolder>(items) {
    override fun toText(item: OpenFileHolder?): String {
        return item?.file?.name!!
    }
}
