/*
 * Wraps FileSearch.toFileItems as an RxJava Func1 that turns listed files into OpenFileHolder
 * items; a null result throws through !! inside the stream.
 */
package com.ixbebex.ZHChat.module.home.file.pool

import com.ixbebex.ZHChat.module.home.file.OpenFileHolder
import com.ixbebex.ZHChat.module.home.file.search.FileSearch
import rx.functions.Func1
import java.io.File

object ToFileItemsFunc : Func1<List<File>, List<OpenFileHolder>> {
    override fun call(beans: List<File>): List<OpenFileHolder> {
        return FileSearch.toFileItems(beans)!!
    }
}
