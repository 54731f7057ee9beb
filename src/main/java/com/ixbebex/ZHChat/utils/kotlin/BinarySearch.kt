/*
 * Searches keyed items, which must be sorted ascending under compare, over an inclusive index
 * range by recursing on one half. compareAt ties an index to datas. Subclasses supply compare and
 * may override middle. binarySearch always probes the midpoint; only the first probe of
 * binarySearchWithFallback goes through middle, and its recursion uses plain binarySearch.
 */
package com.ixbebex.ZHChat.utils.kotlin

/**
 * 在一个有序数组中，被查询元素可能存在，可能不存在。
 */
abstract class BinarySearch<T : Any>(val datas: ArrayList<KeyedItem<T>>) {
    interface KeyedItem<T> {
        val key: T
    }

    /**
     * Must return -1 when t sorts before t1 and 0 when they are equal; any other value sends the
     * search to the upper half.
     */
    abstract fun compare(t: T, t1: T): Int

    /**
     * Default probe is the integer midpoint; for example, low 0 and high 5 give 2.
     */
    open fun middle(low: Int, high: Int, key: T): Int {
        return (low + high) / 2
    }

    /**
     * Returns the index of key within low..high, or -1 once the range is empty. A midpoint below 0
     * returns -1.
     */
    fun binarySearch(low: Int, high: Int, key: T): Int {
        if (low > high) return -1
        val mid = (low + high) / 2
        if (mid < 0)
            return -1
        when (compareAt(key, mid)) {
            0 -> return mid
            -1 -> return binarySearch(low, mid - 1, key)
            else -> return binarySearch(mid + 1, high, key)
        }
    }

    // 未找到时由 fallback 决定返回值：-1 取较小一侧的位置，0 返回 -1，1 取较大一侧的位置
    fun binarySearchWithFallback(
        low: Int,
        high: Int,
        key: T,
        fallback: Int
    ): Int {
        if (low > high) return -1
        val mid = middle(low, high, key)
        if (mid < 0)
            return -1
        val sign = compareAt(key, mid)
        if (sign == 0) return mid
        if (sign == -1) {
            val result = binarySearch(low, mid - 1, key)
            if (result == -1) {
                // Example: keys 10, 20, 30 over range 0..2 with key 15. The probe at 1 holds 20,
                // the sign is -1 and 0..0 misses, so fallback 1 returns 1 and fallback -1 returns
                // 0.
                if (fallback == 1) {
                    return mid
                } else if (fallback == -1) {
                    return mid - 1
                } else if (fallback == 0) {
                    return -1
                }
            }
            return result
        } else {
            val result = binarySearch(mid + 1, high, key)
            if (result == -1) {
                if (fallback == 1) {
                    // minOf keeps the index at most high; a fallback other than -1, 0 or 1 falls
                    // through and returns -1.
                    return minOf(mid + 1, high)
                } else if (fallback == -1) {
                    return mid
                } else if (fallback == 0) {
                    return -1
                }
            }
            return result
        }
    }


    fun compareAt(key: T, index: Int): Int {
        return compare(key, datas[index].key)
    }
}
