/*
 * Specializes BinarySearch for Long keys. The Division given at construction picks the first probe
 * of binarySearchWithFallback: either the midpoint or an interpolation estimate from the keys at
 * low and high. compareLong returns exactly -1, 0 or 1, as the base search expects.
 */
package com.ixbebex.ZHChat.utils.kotlin

class LongBinarySearch(datas: ArrayList<BinarySearch.KeyedItem<Long>>, private val division: Division) :
    BinarySearch<Long>(datas) {

    sealed class Division {
        open class MidpointDivision : Division()
        open class InterpolationDivision : Division()
    }

    override fun compare(key: Long, key1: Long): Int {
        return compareLong(key, key1)
    }

    fun compareLong(key: Long, key1: Long): Int {
        if (key < key1) {
            return -1
        } else if (key > key1) {
            return 1
        } else
            return 0
    }

    override fun middle(low: Int, high: Int, key: Long): Int {
        return computeMiddle(low, high, key)
    }

    fun computeMiddle(low: Int, high: Int, key: Long): Int {
        when (division) {
            is Division.MidpointDivision -> {
                return (low + high) / 2
            }
            is Division.InterpolationDivision -> {
                val lowKey = datas[low].key
                val highKey = datas[high].key
                // Equal end keys return low, which avoids a division by zero.
                if (highKey == lowKey) return low
                // Example: low 0, high 4, end keys 100 and 500, key 300 gives 0 + 4*200/400 = 2. A
                // key outside the end keys is clamped into low..high.
                return (low + (high - low) * (key - lowKey) / (highKey - lowKey)).coerceIn(low.toLong(), high.toLong()).toInt()
            }
            else -> return super.middle(low, high, key)
        }
    }
}
