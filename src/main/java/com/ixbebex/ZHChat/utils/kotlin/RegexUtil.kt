/*
 * Compiles a regex on each call and returns match ranges as [start, end] pairs with end exclusive.
 * findAllMatches returns every non-overlapping match and findFirstMatch at most one. No match
 * gives an empty array.
 */
package com.ixbebex.ZHChat.utils.kotlin

import java.util.regex.Pattern

open class RegexUtil {
    companion object {
        fun findAllMatches(input: String, regex: String): Array<Array<Int>> {
            val regArr = arrayListOf<Array<Int>>()
            // Invalid regex syntax throws PatternSyntaxException here.
            val p = Pattern.compile(regex)
            val m = p.matcher(input)
            while (m.find()) {
                regArr.add(arrayOf(m.start(), m.end()))
            }
            return regArr.toTypedArray()
        }

        fun findFirstMatch(input: String, regex: String): Array<Array<Int>> {
            val regArr = arrayListOf<Array<Int>>()
            val p = Pattern.compile(regex)
            val m = p.matcher(input)
            if (m.find())
                regArr.add(arrayOf(m.start(), m.end()))
            return regArr.toTypedArray()
        }
    }
}
