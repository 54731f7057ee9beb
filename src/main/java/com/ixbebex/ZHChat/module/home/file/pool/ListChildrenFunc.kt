/*
 * Wraps AssetUtils.listChildren as an RxJava Func1 so openDirectory can map a directory to its
 * children.
 */
package com.ixbebex.ZHChat.module.home.file.pool

import com.ixbebex.ZHChat.utils.file.AssetUtils
import rx.functions.Func1
import java.io.File

object ListChildrenFunc : Func1<File, List<File>> {
    override fun call(file: File): List<File> {
        return AssetUtils.listChildren(file)
    }
}
