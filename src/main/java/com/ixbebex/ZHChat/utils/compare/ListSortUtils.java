package com.ixbebex.ZHChat.utils.compare;

/**
 * Sorting lists by the first character of their key, under the name these callers use; it is
 * ClassifySorter's.
 */
public class ListSortUtils extends ClassifySorter {
}
