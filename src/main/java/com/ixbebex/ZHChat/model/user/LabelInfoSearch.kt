/*
 * Represents a searchable label with an id, a name and a type that can travel through a Parcel or
 * Java serialization, and finds which positions in a text a search keyword hits. getIndexOfHits
 * first matches the keyword against the pinyin initials of the text, falls back to a plain
 * substring search, and returns one position per keyword character. Equality ignores the id when
 * either side lacks one, and the hash uses only name and type to stay consistent with that rule.
 */
package com.ixbebex.ZHChat.model.user

import android.os.Parcel
import android.os.Parcelable
import com.github.promeg.pinyinhelper.Pinyin
import java.io.Serializable
import java.util.Locale

class LabelInfoSearch() : Serializable, Parcelable {
    /**
     * 标签的唯一标识
     */
    var id: Int ?=null

    /**
     * 标签名
     */
    var labelName: String? = null

    /**
     * 标签类型
     */
    var labelType: String? = null

    var start = 0
    var end = 0

    /**
     * Reads fields in the same order writeToParcel writes them; a null id was written as 0, so it
     * comes back as 0, not null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        labelName = parcel.readString()
        labelType = parcel.readString()
    }

    /**
     * Expands a start index into consecutive positions, one per keyword character; for example,
     * start 2 with keyword "ab" gives [2, 3], and a null start gives [null, null].
     */
    private fun checkSimpleOrComplete(start: Int?, keyword: String): MutableList<Int?> {
        val result = mutableListOf<Int?>()
        for (i in keyword.indices) {
            result.add(if (start != null) start + i else null)
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        var result: Boolean = false
        if (other is LabelInfoSearch) {
            // When either id is null, ids are not compared, only name and type.
            if( id != null && other.id != null){
                if (other.labelName == labelName
                        && other.labelType == labelType &&  other.id == id
                ) {
                    result = true
                }
            }else {
                if (other.labelName == labelName
                        && other.labelType == labelType
                ) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * 命中的下标：先按拼音首字母匹配，否则按完整内容匹配（取第一个）
     * @param content
     * @param keyword
     * @return
     */
    fun getIndexOfHits(content: String?, keyword: String): MutableList<Int?> {
        var result = mutableListOf<Int?>()
        val flag = "#" // 标记名字拼接标志
        // Pinyin.toPinyin joins each character's pinyin with the "#" flag, so splitting on it
        // yields one syllable per character and their first letters form the initials string.
        var newContent = Pinyin.toPinyin(content, flag)
        val simple: String
        val buffer = StringBuilder()
        val allFirstChars = newContent!!.split(flag)

        if (allFirstChars.isNotEmpty()) {
            for (aPinyin in allFirstChars) {
                if (aPinyin.isNotEmpty()) {
                    buffer.append(aPinyin[0])
                }
            }
        }

        simple = buffer.toString()
        // The initials match ignores case, and the index found is used directly as a position in
        // content.
        val indexSimple = simple.lowercase(Locale.getDefault()).indexOf(
                keyword.lowercase(Locale.getDefault())
        )
        // The full-text search is case-sensitive, unlike the initials search, and is null when
        // content is null.
        val indexComplete = content?.indexOf(keyword)
        // A hit on the initials wins over a full-text hit; a null indexComplete falls through to
        // the else branch and yields nulls sized to the keyword.
        result = when {
            indexSimple != -1 -> {
                checkSimpleOrComplete(indexSimple, keyword)
            }
            indexComplete != null && indexComplete == -1 -> {
                // 均未命中，返回空列表
                result
            }
            else -> {
                checkSimpleOrComplete(indexComplete, keyword)
            }
        }
        return result
    }

    /**
     * Leaves out the id so that objects equal under the null-id rule of equals still share a hash
     * code.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (labelName?.hashCode()?:0)
        result = 31 * result + (labelType?.hashCode()?:0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is stored as 0 because writeInt takes a plain int.
        parcel.writeInt(id?:0)
        parcel.writeString(labelName)
        parcel.writeString(labelType)
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LabelInfoSearch> {
        override fun createFromParcel(parcel: Parcel): LabelInfoSearch {
            return LabelInfoSearch(parcel)
        }

        override fun newArray(size: Int): Array<LabelInfoSearch?> {
            return arrayOfNulls(size)
        }
    }
}
