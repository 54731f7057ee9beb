/*
 * Turns a string and a set of match ranges into styled text, giving each range a foreground color
 * and bold. highlightKeyword treats the key as a regex and finds the ranges with RegexUtil.
 * buildSpannableText then applies both spans through the two builder extensions and resolves the
 * color through the application. An empty or null key returns the text unstyled.
 */
package com.ixbebex.ZHChat.utils.kotlin

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication

open class SpannableStringUtil {
    companion object {
        fun SpannableStringBuilder.addBoldTypeface(
            indexArray: Array<Array<Int>>
        ): SpannableStringBuilder {
            // Each element must be a [start, end] pair inside the text. SPAN_EXCLUSIVE_INCLUSIVE
            // lets text inserted at a range's end take the style.
            indexArray.forEach {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    it[0],
                    it[1],
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            return this
        }

        fun SpannableStringBuilder.addHighLightColor(
            context: Context,
            indexArray: Array<Array<Int>>,
            color: Int
        ): SpannableStringBuilder {
            indexArray.forEach {
                setSpan(
                    ForegroundColorSpan(context.resources.getColor(color)),
                    it[0],
                    it[1],
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            return this
        }

        fun highlightKeyword(
            text: String,
            regex: String?,
        ): SpannableStringBuilder {
            if (TextUtils.isEmpty(regex)) {
                return SpannableStringBuilder(text)
            }
            // Example: text "a1b22" with regex "\\d+" gives ranges [1,2] and [3,5], both colored
            // with color_25A2F2 and bolded.
            val indexList = RegexUtil.findAllMatches(text, regex!!)
            return buildSpannableText(text, indexList, R.color.color_25A2F2)
        }

        fun highlightKeyword(
            text: String,
            key: String?,
            color: Int,
            hasAllMatch: Boolean,
        ): SpannableStringBuilder {
            if (TextUtils.isEmpty(key)) {
                return SpannableStringBuilder(text)
            }
            // array is assigned in one of the two branches. On a FalseBranch, otherWise runs its
            // block; on a TrueBranch it does nothing.
            lateinit var array: Array<Array<Int>>
            hasAllMatch.yes {
                array = RegexUtil.findAllMatches(text, key!!)
            }.otherWise {
                array = RegexUtil.findFirstMatch(text, key!!)
            }
            return buildSpannableText(text, array, color)
        }

        fun buildSpannableText(
            input: String,
            indexArray: Array<Array<Int>>,
            color: Int
        ): SpannableStringBuilder {
            val builder = SpannableStringBuilder(input)
            // The color is resolved from the application, so no activity context is needed.
            val application = MyApplication.getInstance()
            builder.addHighLightColor(application, indexArray, color)
            builder.addBoldTypeface(indexArray)
            return builder
        }
    }
}
