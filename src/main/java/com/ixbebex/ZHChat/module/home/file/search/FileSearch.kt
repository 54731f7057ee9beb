/*
 * Collects the regular files of one directory, optionally keeping only names that start with a
 * case-sensitive prefix, and wraps them in OpenFileHolder objects taken from a shared FilePool.
 * recycleItem hands holders back to that same pool. Two extension checks exist: matchesExtension
 * compares the lowercased suffix exactly against a caller's set, while hasSupportedExtension looks
 * for any built-in entry anywhere in the whole name.
 */
package com.ixbebex.ZHChat.module.home.file.search

import android.text.TextUtils
import com.ixbebex.ZHChat.module.home.file.OpenFileHolder
import com.ixbebex.ZHChat.module.home.file.pool.FilePool
import java.io.File
import java.io.FileFilter
import java.util.Locale

open class FileSearch {

    companion object FileSearchHelper {

        /**
         * hasSupportedExtension checks these as substrings of the lowercased file name, not as
         * suffixes, so "notes.docx.bak" passes because it contains "doc".
         */
        private val SUPPORTED_EXTENSIONS = setOf(
            "png",
            "jpg",
            "gif",
            "jpeg",
            "txt",
            "pdf",
            "doc",
            "docx",
            "xls",
            "xlsx",
            "csv",
            "ppt",
            "pptx",
            "zip",
            "rar"
        )
        private var filePool = FilePool(50)

        val supportedExtensions: Set<String> get() = SUPPORTED_EXTENSIONS

        val itemPool: FilePool get() = filePool

        fun matchesExtension(file: File, extension: Set<String>?): Boolean {
            // A null set falls back to the substring test, which has no directory check, unlike
            // the branch below.
            if (extension == null) return hasSupportedExtension(file)
            if (file.isDirectory) return false
            // Only the file side is lowercased, so "A.PNG" matches {"png"} but never matches
            // {"PNG"}.
            return extension.filter { file.extension.lowercase(Locale.getDefault()) == it }.isNotEmpty()
        }

        fun hasSupportedExtension(file: File): Boolean {
            val filterNotNull =
                supportedExtensions.filter { file.name.lowercase(Locale.getDefault()).contains(it) }
            return filterNotNull.isNotEmpty()
        }

        // Position of the entry whose file has the given path, 0 when there is none
        fun indexOfPath(list: List<OpenFileHolder>?, path: String): Int {
            if (list != null) {
                // When paths repeat, the first match wins; a null list also yields 0.
                for (index in list.indices) {
                    if (TextUtils.equals(list[index].file.absolutePath, path)) return index
                }
            }
            return 0
        }

        fun loadFilesByPrefix(directory: File, prefix: String): List<OpenFileHolder> {
            return toFileItems(listFilesWithPrefix(directory, prefix))
        }

        fun listRegularFiles(directory: File): List<File> {
            val filter = NonDirectoryFilter
            return if (directory.exists()) {
                // listFiles returns null when the path is not a readable directory; both null and
                // an empty array end up as an empty list.
                directory.listFiles(filter)?.takeIf { it.isNotEmpty() }?.toList()
                    ?: mutableListOf()
            } else {
                mutableListOf()
            }
        }

        fun listFilesWithPrefix(directory: File, prefix: String): List<File> {
            val filter = PrefixFileFilter(prefix)
            return if (directory.exists()) {
                directory.listFiles(filter)?.toList() ?: mutableListOf()
            } else {
                mutableListOf()
            }
        }

        fun toFileItems(files: List<File>): List<OpenFileHolder> {
            return files.map { file ->
                (itemPool.acquire() ?: OpenFileHolder()).apply { this.file = file }
            }
        }

        fun recycleItem(bean: OpenFileHolder) {
            // Pairs with toFileItems, which draws holders from this same itemPool.
            itemPool.release(bean)
        }

        private object NonDirectoryFilter : FileFilter {
            override fun accept(file: File): Boolean = !file.isDirectory
        }

        private class PrefixFileFilter(private val prefix: String) : FileFilter {
            override fun accept(file: File): Boolean {
                return file.name.startsWith(prefix) && !file.isDirectory
            }
        }
    }
}
