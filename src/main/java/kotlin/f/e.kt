/*
 * Gives the text after a file name's last dot, or empty.
 */
package kotlin.f

import java.io.File

public val File.extension: String
    get() = name.substringAfterLast('.', "")
